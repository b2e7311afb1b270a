/*
 * Sets up tracing for cip.sidecar. It keeps a current level that starts at NOTICE, a Category and
 * listener through which that level can change, and handles to the trace services looked up by
 * interface class. A second category and listener accept an aux control command that writes an on
 * or off choice to a boolean device property. Static fields initialize in textual order, and the
 * service fields rely on the Class caches declared at the end.
 */
package cip.sidecar;

import cip.logger.Category;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.props.PropertyHelper;
import cip.util.StringUtil;


class TraceDefaults
{
   static private Level level = Level.NOTICE;

   /**
    * Returns true for every context, so no caller is filtered out here.
    */
   static boolean decide(String a_userContext)
   {
      return true;
   }

   static boolean checkLevel(Level _level)
   {
      // Compares against the current level, which the listener below may change at run time.
      return _level.isGreaterOrEqual(TraceDefaults.level);
   }

   /**
    * The ternary loads the Class once and caches it in traceCmdClass, so the next field reuses it.
    */
   static final cip.sys.Service traceManagerService =
         cip.sys.SystemManager.getService(TraceDefaults.traceCmdClass != null ? TraceDefaults.traceCmdClass : (TraceDefaults.traceCmdClass = loadClass("cip.logger.ITraceCmd")));

   static final cip.logger.ITraceCmd traceManager =
         (cip.logger.ITraceCmd)TraceDefaults.traceManagerService.getInterface(TraceDefaults.traceCmdClass != null ? TraceDefaults.traceCmdClass : (TraceDefaults.traceCmdClass = loadClass("cip.logger.ITraceCmd")));

   static final cip.sys.Service traceService =
         cip.sys.SystemManager.getService(TraceDefaults.traceClass != null ? TraceDefaults.traceClass : (TraceDefaults.traceClass = loadClass("cip.logger.ITrace")));

   static final cip.logger.ITrace traceInterface =
         (cip.logger.ITrace)traceService.getInterface(TraceDefaults.traceClass != null ? TraceDefaults.traceClass : (TraceDefaults.traceClass = loadClass("cip.logger.ITrace")));

   static final String TRACE_NAME = "cip.sidecar";
   static final String TRACE_DISPLAYNAME = "SideCar";
   static final String TRACE_TOOLTIP = "";

   /**
    * level.toString() is read once when the class loads, so the category starts at NOTICE
    * regardless of later setLevel calls.
    */
   static final Category category = new Category(
      TRACE_NAME,
      "debug",
      TRACE_DISPLAYNAME,
      TRACE_TOOLTIP,
      level.toString());

   static TraceCmdListenerIF listener = new TraceCmdListenerIF()
   {
      public void setLevel(Level _level)
      {
         level = _level;
      }

      public String userRequest(String _argv)
      {
         return null;
      }
   };


   static final String TRACE_NAME_AUX = "auto.controlAUX";
   static final String TRACE_DISPLAYNAME_AUX = "control";
   static final String TRACE_HELP_AUX = "aux control [on/off]";
   static final String TRACE_POSSIBLE_VALUES_AUX = "";

   static final Category controlAUX = new Category(
      TRACE_NAME_AUX,
      "aux",
      TRACE_DISPLAYNAME_AUX,
      TRACE_HELP_AUX,
      TRACE_HELP_AUX,
      TRACE_POSSIBLE_VALUES_AUX);

   public static cip.logger.TraceCmdListenerIF controlAUXListener = new cip.logger.TraceCmdListenerIF()
   {
      public void setLevel(Level level)
      {
      }

      public String userRequest(String argv)
      {
         // Only args[0] is checked, against "on" and "off" with case-sensitive equals: "ON" fails,
         // "on" commits true and "off" commits false.
         String[] args = StringUtil.split(argv, ' ');
         if (args.length < 1)
         {
            return "\ncommand failed\n" + TRACE_HELP_AUX;
         }

         String request = args[0];
         if (!("on".equals(request) || "off".equals(request)))
         {
            return "\ncommand failed\n" + TRACE_HELP_AUX;
         }
         PropertyHelper.commitBooleanProperty("device.settings.ehookheadsetenable", "on".equals(request));
         return "success\n";
      }
   };

   /**
    * These have no initializers because static initializers run in textual order. An explicit "=
    * null" would run after the fields above had cached their Class and would wipe it.
    */
   static Class traceCmdClass;
   static Class traceClass;

private TraceDefaults() { }
   private static Class loadClass(String _classname)
   {
      Class result;
      try
      {
         result = Class.forName(_classname);
      }
      catch (ClassNotFoundException e)
      {
         // Thrown during static initialization, this Error propagates unchanged and leaves the
         // class unusable.
         throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
      }
      return result;
   }
}
