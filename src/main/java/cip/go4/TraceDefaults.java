/*
 * Routes debug, info, warn and error messages for the "cip.go4" trace category to a trace service
 * looked up through SystemManager, and drops any message that fails a level check. Static
 * initialization resolves the command and trace interfaces, builds the category from the starting
 * level, and registers it with a listener. That listener's setLevel replaces the shared threshold
 * that every logging method consults.
 */
package cip.go4;

import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.sys.Service;
import cip.sys.SystemManager;

class TraceDefaults {
    /**
     * Shared threshold. It must be declared above category, because static fields initialize in
     * textual order and category reads level.toString().
     */
    private static Level level = Level.NOTICE;

    // Lazily loaded class literals
    static Class iTraceCmdClass;

    static Class iTraceClass;

    /**
     * iTraceCmdClass is still null here, so loadClass runs once and the next initializer reuses
     * the cached literal.
     */
    static final Service traceManagerService = SystemManager
            .getService((iTraceCmdClass == null ? (iTraceCmdClass = loadClass("cip.logger.ITraceCmd")) : iTraceCmdClass));

    static final ITraceCmd traceManager = (ITraceCmd) traceManagerService.getInterface((iTraceCmdClass == null
            ? (iTraceCmdClass = loadClass("cip.logger.ITraceCmd")) : iTraceCmdClass));

    static final Service traceService = SystemManager
            .getService((iTraceClass == null ? (iTraceClass = loadClass("cip.logger.ITrace")) : iTraceClass));

    static final ITrace traceInterface = (ITrace) traceService
            .getInterface((iTraceClass == null ? (iTraceClass = loadClass("cip.logger.ITrace")) : iTraceClass));

    static final String TRACE_NAME = "cip.go4";

    static final String TRACE_DISPLAYNAME = "Go4";

    static final String TRACE_TOOLTIP = "";

    static final Category category = new Category(TRACE_NAME, "debug",
            TRACE_DISPLAYNAME, TRACE_TOOLTIP, level.toString());

    static TraceCmdListenerIF listener = new TraceCmdListenerIF() {
        public void setLevel(Level l) {
            level = l;
        }

        public String userRequest(String command) {
            return null;
        }
    };

    static {
        // Runs after category and listener exist, because static blocks run in textual order along
        // with the field initializers.
        traceManager.registerCategory(category, listener);
    }

    private TraceDefaults() {}

    /**
     * Ignores its argument and returns true for every class name.
     */
    static boolean decide(String classname) {
        return true;
    }

    /**
     * Returns true when the requested level l isGreaterOrEqual the threshold last set through the
     * listener, which starts at NOTICE.
     */
    static boolean checkLevel(Level l) {
        return l.isGreaterOrEqual(level);
    }

    public static void debug(String thread, String ctx, String msg) {
        if (checkLevel(Level.DEBUG)) {
            // Concatenating with "" turns a null argument into the text "null" before it reaches
            // the trace interface.
            traceInterface.debug(thread + "", ctx + "", msg + "");
        }
    }

    public static void info(String thread, String ctx, String msg) {
        if (checkLevel(Level.INFO)) {
            traceInterface.info(thread + "", ctx + "", msg + "");
        }
    }

    public static void warn(String thread, String ctx, String msg) {
        if (checkLevel(Level.WARN)) {
            traceInterface.warn(thread + "", ctx + "", msg + "");
        }
    }

    public static void error(String thread, String ctx, String msg) {
        if (checkLevel(Level.ERROR)) {
            traceInterface.error(thread + "", ctx + "", msg + "");
        }
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException classNotFoundException) {
            // Rethrows as an unchecked error with the original cause attached, so a static field
            // initializer can call this without a try block.
            throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause(classNotFoundException);
        }
    }
}
