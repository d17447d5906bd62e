package de.d360.android.sdk.v2.utils;

import android.util.Log;

/*****************************************************************************
 * Interface to the Android Log class to encapsulate the logging.
 * Messages are only logged if DEBUG is set; debug and verbose messages are never logged.
 *****************************************************************************/
public class D360Log {

    /**
     * Defines the SDK prefix for all SDK log statements.
     */
    public static final String LOG_DEVELOPMENT = "D360SDK";
    public static final String LOG_INTEGRATOR = "360dialog";

    /**
     * Flag for development, set to 'false' in production code.
     */
    public static Boolean DEBUG = false;

    /**
     * Logs the given message to the info channel.
     *
     * @param message The message to log.
     */
    public static void i(String message) {
        i(LOG_DEVELOPMENT, message);
    }

    /**
     * Logs the given message to the info channel.
     *
     * @param tag The tag of the message to log.
     * @param message The message to log.
     */
    public static void i(String tag, String message) {
        // Output depends on the mutable DEBUG flag. It is false by default, so nothing is logged
        // unless it is switched on at runtime.
        if (DEBUG) {
            Log.i(tag, message);
        }
    }

    /**
     * Debug messages are not logged.
     *
     * @param message The message to log.
     */
    public static void d(String message) {
        if (DEBUG) {
        }
    }

    /**
     * Debug messages are not logged.
     *
     * @param tag The tag of the message to log.
     * @param message The message to log.
     */
    public static void d(String tag, String message) {
        if (DEBUG) {
        }
    }

    /**
     * Logs the given message to the error channel.
     *
     * @param message The message to log.
     */
    public static void e(String message) {
        e(LOG_DEVELOPMENT, message);
    }

    /**
     * Logs the given message to the error channel.
     *
     * @param tag The tag of the message to log.
     * @param message The message to log.
     */
    public static void e(String tag, String message) {
        if (DEBUG) {
            Log.e(tag, message);
        }
    }

    /**
     * Verbose messages are not logged.
     *
     * @param message The message to log.
     */
    public static void v(String message) {
        if (DEBUG) {
        }
    }

    /**
     * Verbose messages are not logged.
     *
     * @param tag The tag of the message to log.
     * @param message The message to log.
     */
    public static void v(String tag, String message) {
        if (DEBUG) {
        }
    }

    /**
     * Logs the given message to the warning channel.
     *
     * @param message The message to log.
     */
    public static void w(String message) {
        w(LOG_DEVELOPMENT, message);
    }

    /**
     * Logs the given message to the warning channel.
     *
     * @param tag The tag of the message to log.
     * @param message The message to log.
     */
    public static void w(String tag, String message) {
        if (DEBUG) {
            Log.w(tag, message);
        }
    }

    /**
     * Write the call stack to the error channel.
     *
     * @param exception The exception to write to the log.
     */
    public static void handleException(Exception exception) {
        // Each stack frame is logged as its own error line, prefixed with the exception class
        // name.
        if (DEBUG) {
            String className = exception.getClass().getName();
            e(className + " cause: " + exception.getCause());
            for (StackTraceElement ste : exception.getStackTrace()) {
                e(className + ": " + ste.toString());
            }
        }
    }
}
