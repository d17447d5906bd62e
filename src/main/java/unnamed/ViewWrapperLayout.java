/*
 * Wraps a view in a FrameLayout that takes over the view's layout params while the view fills it.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

// keeps the wrapped view's saved state from being frozen or thawed with its children
final class ViewWrapperLayout extends FrameLayout {
    static ViewGroup wrapView(View view) {
        ViewWrapperLayout wrapper = new ViewWrapperLayout(view.getContext());
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        if (layoutParams != null) {
            wrapper.setLayoutParams(layoutParams);
        }

        // Replaced after the original params went to the wrapper, so the child fills the wrapper's
        // whole area.
        view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        wrapper.addView(view);

        return wrapper;
    }

    private ViewWrapperLayout(Context context) {
        super(context);
    }

    @Override
    protected final void dispatchSaveInstanceState(SparseArray array) {
        // Both overrides use the self-only variants, so only the wrapper's own onSaveInstanceState
        // and onRestoreInstanceState run during this dispatch.
        dispatchFreezeSelfOnly(array);
    }

    @Override
    protected final void dispatchRestoreInstanceState(SparseArray array) {
        dispatchThawSelfOnly(array);
    }
}
