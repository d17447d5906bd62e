package de.meldalio.as.roamingmanager.widget;

import android.appwidget.AppWidgetProvider;

/** The app widget that RoamingUtils.isWidgetInstalled looks for. */
public class RoamingWidgetProvider extends AppWidgetProvider {
}
