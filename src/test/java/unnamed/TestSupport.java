package unnamed;

import java.lang.reflect.Field;

/** Clears the process-wide singletons of providers, so each test builds them on its own application. */
final class TestSupport {

	static void clearSingletons(Class<?>... providers) throws ReflectiveOperationException {
		for (Class<?> provider : providers) {
			Field instance = provider.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}
}
