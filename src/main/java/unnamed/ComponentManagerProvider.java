package unnamed;

import android.content.Context;

/** Provides a ComponentManager for the given context. */
public final class ComponentManagerProvider {

	public static ComponentManager getInstance(Context context) {
		// A new manager on each call; it keeps no state besides the context.
		return new ComponentManager(context);
	}
}
