package cip.logger;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Trace interface used to pass trace messages from the user process
 * to the trace listener.
 */
// must also update ITrace Proxy and Dispatcher
public interface ITrace extends Interface {
    MessageFamily FAMILY = new MessageFamily() {
            public short getID() {
                return 0xCFE;
            }

            public InterfaceProxy createProxy(MessageSink sink) {
                return new Proxy(sink);
            }
        };

    /*
     * The following trace levels mirror the syslog levels.
     */
    /** Debug trace should be used for debugging purposes only */
    void debug(String callerClass, String text, String stackTrace);

    /** Info trace should be used for informational purposes */
    void info(String callerClass, String text, String stackTrace);

    /** Notice trace should be used for notice level events */
    void notice(String callerClass, String text, String stackTrace);

    /** Warning trace should be used for warning events */
    void warn(String callerClass, String text, String stackTrace);

    /** Error trace should be used for error events */
    void error(String callerClass, String text, String stackTrace);

    /** Critical trace should be used for critical events */
    void crit(String callerClass, String text, String stackTrace);

    /**
     * Alert trace should be used for when you want someone to be
     * alerted of special events
     */
    void alert(String callerClass, String text, String stackTrace);

    void emerg(String callerClass, String text, String stackTrace);

    /**
     * Logs a formatted breadcrumb message at info level
     */
    void breadcrumb(String callerClass, String loggerLabel,
            String methodName, String methodParams, String text);

    /**
     * Print the stack trace for any throwable
     * @param exception Throwable exception generated
     */
    void printStackTrace(Throwable exception);


    /**
     * Log info of Message
     * @param level level to log at
     * @param callerClass the class name where the message occured
     * @param text message to print out
     * @param throwable any associated Throwable
     * @param threadName the name of the thread calling the trace
     */
    void logMessage(Level level, String callerClass, String text,
            String throwable, String threadName);


    static final class Dispatcher implements MessageSink {
        private final ITrace listener;

        public Dispatcher(ITrace listener) {
            this.listener = listener;
        }

        public void sinkMessage(Message message) {
            sinkMessage(listener, message);
        }

        public static void sinkMessage(ITrace listener, Message message) {
            if (message.getFamily().getID() == FAMILY.getID()) {
                ParamMessage param = (ParamMessage) message;

                switch (param.getID()) {
                case Proxy.ID_TRACE_REQUEST:
                    listener.logMessage((Level) param.getParam1(),
                        (String) param.getParam2(),
                        (String) param.getParam3(),
                        (String) param.getParam4(),
                        (String) param.getParam5());
                    break;

                case Proxy.ID_TRACE_EXCEPTION_REQUEST:
                    listener.printStackTrace((Throwable) param.getParam1());
                    break;

                default:
                    break;
                }
            }
        }
    } // end class Dispatcher

    static final class Proxy extends InterfaceProxy implements ITrace {
        private static final short ID_TRACE_REQUEST = 1;

        private static final short ID_TRACE_EXCEPTION_REQUEST = 2;

        public Proxy(MessageSink sink) {
            super(sink);
        }

        public void debug(String callerClass, String text, String stackTrace) {
            logMessage(Level.DEBUG, callerClass, text, stackTrace, null);
        }

        public void info(String callerClass, String text, String stackTrace) {
            logMessage(Level.INFO, callerClass, text, stackTrace, null);
        }

        public void notice(String callerClass, String text, String stackTrace) {
            logMessage(Level.NOTICE, callerClass, text, stackTrace, null);
        }

        public void warn(String callerClass, String text, String stackTrace) {
            logMessage(Level.WARN, callerClass, text, stackTrace, null);
        }

        public void error(String callerClass, String text, String stackTrace) {
            logMessage(Level.ERROR, callerClass, text, stackTrace, null);
        }

        public void crit(String callerClass, String text, String stackTrace) {
            logMessage(Level.CRIT, callerClass, text, stackTrace, null);
        }

        public void alert(String callerClass, String text, String stackTrace) {
            logMessage(Level.ALERT, callerClass, text, stackTrace, null);
        }

        public void emerg(String callerClass, String text, String stackTrace) {
            logMessage(Level.EMERG, callerClass, text, stackTrace, null);
        }

        public void breadcrumb(String callerClass, String loggerLabel,
                String methodName, String methodParams, String text) {
            final String customText = "[[MESSAGE_1.0]]: [" + callerClass + "] --> "
                + methodName + "("
                + methodParams + ") --> ["
                + loggerLabel + "] : "
                + text;

            logMessage(Level.INFO, "", "", customText, "");
        }

        public void printStackTrace(Throwable exception) {
            getSink().sinkMessage(
                    new ParamMessage(FAMILY, this, ID_TRACE_EXCEPTION_REQUEST,
                        exception));
        }

        /**
         * Log info of Message
         * @param level level to log at
         * @param callerClass the class name where the message occured
         * @param text message to print out
         * @param throwable any associated Throwable
         * @param threadName the name of the thread calling the trace
         */
        public void logMessage(Level level, String callerClass, String text,
                String throwable, String threadName) {
            getSink().sinkMessage(
                    new ParamMessage(FAMILY, this, ID_TRACE_REQUEST, level,
                        callerClass, text, throwable,
                        (threadName == null) ? getThreadName() : threadName));
        }

        private String getThreadName() {
            return Thread.currentThread().getName();
        }

        private String timeStamp;
    } // end class Proxy
} // end interface ITrace
