package unnamed;

/** Provides access to the AppWidget API on Android. */
public interface AppWidgetChecker {
  
	/** Returns true if an instance of the provided AppWidget class exists. */
	boolean hasAppWidget(@SuppressWarnings("rawtypes") Class providerClass);
}
