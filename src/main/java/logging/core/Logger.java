/*
 * A static facade over android.util.Log. Every static method writes through one shared Tree on the
 * default tag, and tag() hands out a fresh Tree bound to another tag. The many aliases (d, debug,
 * log; i, info; withTag, getLogger) forward to the same few calls and differ only by name.
 * Formatting happens in Tree.format before the message reaches logcat.
 */
package logging.core;

import android.util.Log;

/**
 * The app's logger. The code reaches it under several names (logging.*.Logger, log.*.Logger,
 * util.log.Logger, app.log(ging).Logger); they all stand for this class. Messages go to logcat,
 * formatted with String.format when arguments are given.
 */
public final class Logger {
    private static final String DEFAULT_TAG = "DcLife";
    /**
     * Created once when the class loads; all the static shortcuts log through it, so they share
     * DEFAULT_TAG.
     */
    private static final Tree DEFAULT = new Tree(DEFAULT_TAG);

    private Logger() {
    }

    public static Tree tag(String tag) {
        // A null or empty tag falls back to DEFAULT_TAG; each call builds a new Tree, and nothing
        // is cached.
        return new Tree(tag == null || tag.isEmpty() ? DEFAULT_TAG : tag);
    }

    public static Tree withTag(String tag) {
        return tag(tag);
    }

    public static Tree getLogger(String tag) {
        return tag(tag);
    }

    public static void d(String message, Object... args) {
        DEFAULT.d(message, args);
    }

    public static void debug(String message, Object... args) {
        DEFAULT.d(message, args);
    }

    public static void log(String message, Object... args) {
        DEFAULT.d(message, args);
    }

    /**
     * Takes no arguments, so the message never passes through String.format and a literal % stays
     * as written.
     */
    public static void print(String message) {
        DEFAULT.i(message);
    }

    public static void info(String message, Object... args) {
        DEFAULT.i(message, args);
    }

    public static void warn(String message, Object... args) {
        DEFAULT.warn(message, args);
    }

    public static void error(String message, Object... args) {
        DEFAULT.error(message, args);
    }

    /** A logger bound to one tag. */
    public static final class Tree {
        private final String tag;

        Tree(String tag) {
            this.tag = tag;
        }

        public void d(String message, Object... args) {
            Log.d(tag, format(message, args));
        }

        public void debug(String message, Object... args) {
            d(message, args);
        }

        public void log(String message, Object... args) {
            d(message, args);
        }

        public void print(String message) {
            i(message);
        }

        public void i(String message, Object... args) {
            Log.i(tag, format(message, args));
        }

        public void info(String message, Object... args) {
            i(message, args);
        }

        public void warn(String message, Object... args) {
            Log.w(tag, format(message, args));
        }

        public void error(String message, Object... args) {
            Log.e(tag, format(message, args));
        }

        private static String format(String message, Object... args) {
            if (message == null) return "null";
            // With no arguments the message is logged as written, so a stray % never reaches the
            // formatter. With arguments String.format applies, so ("%d items", 3) gives "3 items",
            // and a pattern that doesn't match its arguments throws an IllegalFormatException.
            return args == null || args.length == 0 ? message : String.format(message, args);
        }
    }
}
