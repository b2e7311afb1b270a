/*
 * Binds lazily to the trace-manager and trace services from SystemManager, registers one
 * level-controlled category and three java-core-dump commands a single time, and forwards debug
 * and notice messages when the configured level allows. Every message goes through checkLevel,
 * which calls isInited, so lookup and registration are retried until both services and interfaces
 * are available. The shared level field starts at NOTICE and is replaced through the category
 * listener's setLevel. The command listeners delegate to SysUtil and answer with
 * newline-terminated text.
 */
package cip.sys;

import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;

import java.io.File;

/**
 * The tracing subsystem of the {@link cip.sys} package.
 */
class TraceDefaults {
	
	public static final String NEWLINE = "\n";
	
	// Not instantiable.
	private TraceDefaults () {
		
	}
	
	/**
	 * Check whether a line of code should be executed or not.
	 * @param id identifier of the code location
	 * @return true = execute, false = don't execute.
	 */
	static boolean decide (String id) {

		// Always returns true, so every guarded location runs.
		return true;
	}


	// Cache interface services and interfaces.
	static Service traceManagerService = SystemManager.getService (TraceDefaults.itraceCmdClass == null ? (TraceDefaults.itraceCmdClass = loadClass( "cip.logger.ITraceCmd")) : TraceDefaults.itraceCmdClass);
	static ITraceCmd traceManager;
	static Service traceService = SystemManager.getService (TraceDefaults.itraceClass == null ? (TraceDefaults.itraceClass = loadClass( "cip.logger.ITrace")) : TraceDefaults.itraceClass );
	static ITrace traceInterface;
	
	/**
	 * Is this trace point initialized?
	 * @return true = Yes, false = No.
	 */
	static boolean isInited () {
		
		// Service lookups are repeated here because the static initializers may have stored null
		// if the services were not yet registered.
		if ( traceManagerService == null )
			traceManagerService = SystemManager.getService (itraceCmdClass == null ? (itraceCmdClass = loadClass( "cip.logger.ITraceCmd")) : itraceCmdClass);
		if ( traceService == null )
			traceService = SystemManager.getService (itraceClass == null ? (itraceClass = loadClass( "cip.logger.ITrace")) : itraceClass );
		if ( traceManagerService == null || traceService == null )
			return false;
		else {
			if ( traceManager == null )
				traceManager = (ITraceCmd)traceManagerService.getInterface (itraceCmdClass == null ? (itraceCmdClass = loadClass( "cip.logger.ITraceCmd")) : itraceCmdClass);
			if ( traceInterface == null )
				traceInterface = (ITrace)traceService.getInterface (itraceClass == null ? (itraceClass = loadClass( "cip.logger.ITrace")) : itraceClass);
			if ( traceManager == null || traceInterface == null )
				return false;
			else  {
				// Registration runs once; init becomes true only after all four calls return, so
				// an exception from any of them leaves init false and registration is tried again
				// on the next call.
				if ( !init ) {
					traceManager.registerCategory (category, listener);
					traceManager.registerCmd (category_create_java_core_dump, listener_createJavaCoreDump);
					traceManager.registerCmd (show_java_core_dump, listener_show_java_core_dump);
					traceManager.registerCmd (category_delete_java_core_heapdump, listener_delete_java_core_heapdump);
					init = true;
				}
				return true;
			}
		}
	}
	

	/**
	 * Verify the trace level to be greater than or equal to the currently-defined level.
	 * If so, return true; otherwise return false.
	 * 
	 * @param level cip.logger.Level
	 * @return true = Yes, false = No.
	 */
	static boolean checkLevel (Level level) {
		
		// Returns false without comparing when the services are unavailable; otherwise the message
		// level is compared with the level last set through the category listener, initially
		// NOTICE.
		return isInited() ? level.isGreaterOrEqual (TraceDefaults.level) : false;
	}
	
	
	static final String TRACE_NAME = "cip.sys";
	static final String TRACE_DISPLAYNAME = "System";
	static final String TRACE_TOOLTIP = "";
	
	private static boolean init = false;
	
	/**
	 * Must stay above the category field, which reads level.toString() during static
	 * initialization; declared later it would still be null there.
	 */
	private static Level level = Level.NOTICE;
	
	public static void debug (String component, String reference, String message) {
		
		// The "" + concatenation turns null arguments into the text "null" before they are passed
		// on.
		if ( checkLevel (Level.DEBUG) )
			traceInterface.debug ("" + component, "" + reference, "" + message);

	}
	
	public static void notice (String component, String reference, String message) {
		
		if ( checkLevel (Level.NOTICE) )
			traceInterface.notice ("" + component, "" + reference, "" + message);
	}
	
	
	
	static final Category category = new Category (TRACE_NAME, "debug", TRACE_DISPLAYNAME, TRACE_TOOLTIP, level.toString());
	static final Category category_create_java_core_dump = new Category (TRACE_NAME, "create", "java-core-dump", "", "" , "");
	static final Category show_java_core_dump = new Category (TRACE_NAME, "show", "java-core-dump", "", "", "");
	static final Category category_delete_java_core_heapdump = new Category (TRACE_NAME, "delete", "java-core-dump", "", "", "" );
	
	static TraceCmdListenerIF listener = new TraceCmdListenerIF () {

		@Override
		public void setLevel(Level level) {
			
			// Replaces the shared level that checkLevel compares against for all later messages.
			TraceDefaults.level = level;
		}

		@Override
		public String userRequest(String command) {
			
			return null;
		}
		
	};
	
	static TraceCmdListenerIF listener_createJavaCoreDump = new TraceCmdListenerIF () {

		@Override
		public void setLevel(Level level) {
			
		}

		@Override
		public String userRequest(String command) {
			
			// Starts generation only when none is pending and answers with a bare newline;
			// otherwise reports the pending run instead of starting another.
			if ( !SysUtil.generatingJavaCoreDumps() ) {
				SysUtil.generateJavaCoreHeapDumps();
				return TraceDefaults.NEWLINE;
			} else 
				return "There is pending java core-dump generating" + TraceDefaults.NEWLINE;

		}
		
	};
	
	
	static TraceCmdListenerIF listener_show_java_core_dump = new TraceCmdListenerIF () {

		@Override
		public void setLevel(Level level) {
			
		}

		@Override
		public String userRequest(String command) {
			
			try {
				// A non-blank argument yields just a newline; only an empty or null command lists
				// the dump file names, one per line.
				if ( command != null && command.trim().length() != 0 )
					return TraceDefaults.NEWLINE;
				File [] coreDumpFiles = SysUtil.getJavaCoreDumpFiles();
				if ( coreDumpFiles == null || coreDumpFiles.length <= 0 )
					return TraceDefaults.NEWLINE;
				StringBuffer temp = new StringBuffer ();
				for (int i = 0; i < coreDumpFiles.length; i ++) {
					temp.append (coreDumpFiles[i].getName());
					temp.append (TraceDefaults.NEWLINE);
				}
				return temp.toString();
			} catch (Exception e) {
				// The exception's message becomes the command reply and may be null.
				return e.getMessage();
			}
		}
	};
	
	
	static TraceCmdListenerIF listener_delete_java_core_heapdump = new TraceCmdListenerIF () {

		@Override
		public void setLevel(Level level) {
			
		}

		@Override
		public String userRequest(String command) {
			try {
				
				// Any failure while removing is reported as the exception's message rather than
				// thrown to the trace manager.
				SysUtil.removeJavaCoreHeapDumps();
				return TraceDefaults.NEWLINE;
			} catch (Exception e) {
				return e.getMessage();
			}
		}
	};
	
	
	/**
	 * These have no initializer, so the values cached by the earlier static initializers are not
	 * reset when this declaration is reached.
	 */
	static Class itraceCmdClass, itraceClass;
	static Class loadClass (String className) {
		try {
			return Class.forName (className);
		} catch (ClassNotFoundException e)  {
			// Wraps the checked exception in an unchecked Error with the original as cause, so
			// loadClass can be called from static field initializers.
			throw (NoClassDefFoundError)(new NoClassDefFoundError().initCause(e));
		}
	}

}
