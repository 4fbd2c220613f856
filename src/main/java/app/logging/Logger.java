/*
 * A static wrapper over android.util.Log that prefixes every tag with "TransportRuntime." and, for
 * debug and warn, formats the message with String.format before logging.
 */
package app.logging;

import android.util.Log;

public final class Logger {
    public static void debug(String component, String format, Object arg) {
        // A format that needs more arguments than the one given throws
        // MissingFormatArgumentException.
        Log.d(tag(component), String.format(format, arg));
    }

    public static void debugWithArgs(String component, String format, Object... args) {
        Log.d(tag(component), String.format(format, args));
    }

    public static void error(String component, String message, Throwable throwable) {
        Log.e(tag(component), message, throwable);
    }

    private static String tag(String component) {
        // For the component "Upload", the tag is "TransportRuntime.Upload".
        return "TransportRuntime." + component;
    }

    public static void info(String component, String message) {
        Log.i(tag(component), message);
    }

    public static void warn(String component, String format, Object arg) {
        Log.w(tag(component), String.format(format, arg));
    }
}
