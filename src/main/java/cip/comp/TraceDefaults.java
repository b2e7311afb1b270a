/*
 * Gates the component's trace output behind one shared threshold level and connects that level to
 * the trace command service. At class load it looks up the trace command and trace services from
 * SystemManager and registers the "cip.comp" category with a listener. After that, any listener's
 * setLevel replaces the shared threshold, which debug, notice and warn check before forwarding to
 * the trace interface. The Qt listeners also pass the new level name and their module name to
 * QtProvider.
 */
package cip.comp;

import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.sys.Service;
import cip.sys.SystemManager;

public class TraceDefaults
{
	/**
	 * Single threshold read by checkLevel; it starts at NOTICE and holds whatever the most recent
	 * setLevel call from any listener in this class wrote.
	 */
	private static Level level = Level.NOTICE;
	
	static final Service traceManagerService = SystemManager.getService(ITraceCmd.class);
	
	/**
	 * Resolved once at class load; if getService returned null, getInterface would be called on
	 * null and initialization of this class would fail with an exception.
	 */
	static final ITraceCmd traceManager = (ITraceCmd)traceManagerService.getInterface(ITraceCmd.class);
	
	static final Service traceService = SystemManager.getService(ITrace.class);
	
	public static final ITrace traceInterface = (ITrace)traceService.getInterface(ITrace.class);

	static final String TRACE_NAME = "cip.comp";

	static final String TRACE_DISPLAYNAME = "Component";

	static final String TRACE_TOOLTIP = "";
	
	static final Category category = new Category(TRACE_NAME, "debug", TRACE_DISPLAYNAME, TRACE_TOOLTIP);

	static TraceCmdListenerIF listener = new TraceCmdListenerIF() 
	{
		public void setLevel(Level targetLevel) 
		{
			level = targetLevel;
		}
		
		public String userRequest(String request)
		{
			return null;
		}
	};

	/**
	 * Static initializers run in textual order, so this block sees category and listener already
	 * assigned; placed above their declarations it would register nulls.
	 */
	static
	{
		traceManager.registerCategory(category, listener);
	}
	
	//QT-Begin
	static final String QT_ALL = "ALL";
	static final String QT_VIDEO = "VIDEO";
	static final String QT_PAGE = "PAGE";
	static final String QT_JNI = "JNI";
	static final String QT_AUTOMATION = "AUTOMATION";
	
	/**
	 * level.toString() is read once, during class initialization, so these categories carry the
	 * threshold in effect then, not later changes.
	 */
	static final Category category_qt_all = new Category(TRACE_NAME, "debug", QT_ALL, "open qt log", level.toString(), "qt");
	static final Category category_qt_video = new Category(TRACE_NAME, "debug", QT_VIDEO, "qt video log", level.toString(), "qt");
	static final Category category_qt_page = new Category(TRACE_NAME, "debug", QT_PAGE, "qt page log", level.toString(), "qt");
	static final Category category_qt_jni = new Category(TRACE_NAME, "debug", QT_JNI, "qt jni log", level.toString(), "qt");
	static final Category category_qt_automation = new Category(TRACE_NAME, "debug", QT_AUTOMATION, "qt automation log", level.toString(), "qt");
	
	/**
	 * Besides updating the shared threshold, it forwards the new level name with the module name
	 * "ALL" to QtProvider; the four listeners below do the same with their own module names.
	 */
	static TraceCmdListenerIF listener_qt_all = new TraceCmdListenerIF() 
	{
		public void setLevel(Level targetLevel) 
		{
			level = targetLevel;
			QtProvider.setDebugQtLevel(level.toString(), QT_ALL);
		}
		
		public String userRequest(String request)
		{
			return null;
		}
	};
	
	static TraceCmdListenerIF listener_qt_video = new TraceCmdListenerIF() 
	{
		public void setLevel(Level targetLevel) 
		{
			level = targetLevel;
			QtProvider.setDebugQtLevel(level.toString(), QT_VIDEO);
		}
		
		public String userRequest(String request)
		{
			return null;
		}
	};
	
	static TraceCmdListenerIF listener_qt_page = new TraceCmdListenerIF() 
	{
		public void setLevel(Level targetLevel) 
		{
			level = targetLevel;
			QtProvider.setDebugQtLevel(level.toString(), QT_PAGE);
		}
		
		public String userRequest(String request)
		{
			return null;
		}
	};
	
	static TraceCmdListenerIF listener_qt_jni = new TraceCmdListenerIF() 
	{
		public void setLevel(Level targetLevel) 
		{
			level = targetLevel;
			QtProvider.setDebugQtLevel(level.toString(), QT_JNI);
		}
		
		public String userRequest(String request)
		{
			return null;
		}
	};
	
	static TraceCmdListenerIF listener_qt_automation = new TraceCmdListenerIF() 
	{
		public void setLevel(Level targetLevel) 
		{
			level = targetLevel;
			QtProvider.setDebugQtLevel(level.toString(), QT_AUTOMATION);
		}
		
		public String userRequest(String request)
		{
			return null;
		}
	};
	
	//QT-End
	
	private TraceDefaults()
	{
	}

	/**
	 * Ignores the request and returns true for every input.
	 */
	static boolean decide(String request)
	{
		return true;
	}
	
	/**
	 * Compares the requested level against the shared threshold using Level.isGreaterOrEqual.
	 */
	static boolean checkLevel(Level targetLevel)
	{
		return targetLevel.isGreaterOrEqual(level);
	}

	protected static void debug(final String category, final String method, final String message)
	{

		// A message goes out only when the level gate passes and the service lookup at class load
		// produced a trace interface.
		if (checkLevel(Level.DEBUG) && traceInterface != null)
		{
			traceInterface.debug(category, method, message);
		}
	}
	
	protected static void notice(final String category, final String method, final String message)
	{

		if (checkLevel(Level.NOTICE) && traceInterface != null)
		{
			traceInterface.notice(category, method, message);
		}
	}
	
	protected static void warn(final String category, final String method, final String message)
	{

		if (checkLevel(Level.WARN) && traceInterface != null)
		{
			traceInterface.warn(category, method, message);
		}
	}
	
	/**
	 * Unlike the three message helpers, this one skips the level check; it only guards against a
	 * null throwable or a null trace interface.
	 */
	protected static void printStackTrace(final Throwable e)
	{
		if (e != null && traceInterface != null)
		{
			traceInterface.printStackTrace(e);
		}
	}
	
}
