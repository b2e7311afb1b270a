package cip.dbus;

import cip.app.Feature;
import cip.callagent.CallAgent;
import cip.callagent.ICallAgentListener;
import cip.callagent.ILine;
import cip.callagent.ILineListener;
import cip.callagent.LineFeature;
import cip.callagent.LineInfoIF;
import cip.callagent.SpeedDialFeature;
import cip.logger.TraceDefaults;

/**
 * 
 *         Call Agent Listener object that handles Line and Call events It
 *         implements its own listener object, DBusLineListener to penetrate the
 *         information received on the MessageBus
 */
public class DBusCallAgentListener implements ICallAgentListener {

	/**
	 * Proxy for sending messages to the Line listener
	 */
	private static ILineListener.Proxy lineListenerProxy;

	/**
	 * Line Listener to handle Line events from Call Agent
	 */
	private static DBusLineListener dbusLineListener;

	/**
	 * 
	 * Reference to DBusModule, needed for passing to listener
	 */
	private static DBusModule dbusModule;

	/**
	 * Constructor, defines the dbusModule
	 * 
	 * @param dbusModule
	 */
	public DBusCallAgentListener(DBusModule dbusModule) {
		DBusCallAgentListener.dbusModule = dbusModule;
		if (dbusModule != null) {
			synchronized (dbusModule) {
				// Check if the Line Listener is instantiated
				if (dbusLineListener == null) {
					// Line Listener created with the dbusModule
					dbusLineListener = new DBusLineListener(dbusModule);
					// Proxy to handle line updates
					lineListenerProxy = (ILineListener.Proxy) dbusModule
					        .getQueueManager().createProxy(
					                new ILineListener.Dispatcher(
					                        dbusLineListener),
					                ILineListener.FAMILY);
				}
			}
		}

	}

	/**
	 * ICallAgent method invoked at startup time
	 */

	public void available() {
		TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
		        "DBusCallAgentListener available");
	}

	/**
	 * ICallAgent method invoked at shutdown time
	 */

	public void unavailable() {

	}

	/**
	 * Called when a line is created; subscribes the line listener to it.
	 */

	public void createLine(int instance, LineFeature feature,
	        Feature cancelAutoAnswerFeature, ILine line) {

		TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
		        "DBusCallAgentListener createLine");
		if (dbusModule != null) {
			if (line != null) {
				line.subscribe(lineListenerProxy);
			}
		}
	}

	/**
	 * Called when a line is disposed; unsubscribes the line listener from it.
	 */

	public void disposeLine(LineFeature feature) {
		TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
		        "DBusCallAgentListener disposeLine");
		// retrieve the instance id from the Line Feature
		int instance = feature.getInstance();
		// look up the line for this instance
		LineInfoIF iLine = CallAgent.getInstance().getLine(instance);
		if (iLine != null) {
			// unregister the line's listener proxy
			iLine.getCmdSink().unsubscribe(lineListenerProxy);
		}
	}

	/**
	 * Method called to set a Line Feature Required to matches the DBus Listener
	 * Class Implements empty methods and methods not used
	 */

	public void setLineFeature(LineFeature feature) {

	}

	/**
	 * Required to matches the DBus Listener Class Implements an empty method
	 */

	public void createSpeed(int index, SpeedDialFeature feature) {

	}

	/**
	 * Required to matches the DBus Listener Class Implements an empty method
	 */

	public void disposeSpeed(SpeedDialFeature feature) {

	}

	/**
	 * Required to matches the DBus Listener Class Implements an empty method
	 */

	public void setSpeedFeature(SpeedDialFeature feature) {

	}

	/**
	 * Required to matches the DBus Listener Class Implements an empty method
	 */

	public void createDynamicFeature(int instance, Feature feature) {

	}

	/**
	 * Required to matches the DBus Listener Class Implements an empty method
	 */

	public void disposeDynamicFeature(Feature feature) {

	}

	/**
	 * Required to matches the DBus Listener Class Implements an empty method
	 */

	public void setDynamicFeature(Feature feature) {

	}

	/**
	 * Required to matches the DBus Listener Class Implements an empty method
	 */

	public void selectFeatureSet(Feature[] featureSet) {

	}

	/**
	 * Required to matches the DBus Listener Class Implements an empty method
	 */

	public void statusDisplay(String info) {

	}

	/**
	 * Required to matches the DBus Listener Class Implements an empty method
	 */

	public void notifyDisplay(String info, int time) {

	}

	/**
	 * Required to matches the DBus Listener Class Implements an empty method
	 */

	public void notifyDisplay(String info, int time, int priority) {

	}

	/**
	 * Required to matches the DBus Listener Class Implements an empty method
	 */

	public void notifyDisplay(String info, int time, int priority, int style) {

	}

	/**
	 * Required to matches the DBus Listener Class Implements an empty method
	 */

	public void notifyClear(int actKey) {

	}

	/**
	 * Required to matches the DBus Listener Class Implements an empty method
	 */

	public void activate(boolean active) {

	}

	/**
	 * Required to matches the DBus Listener Class Implements an empty method
	 */

	public void mobileConnected(int resume, int softKey) {

	}

	/**
	 * Required to matches the DBus Listener Class Implements an empty method
	 */

	public void mobileDisconnected(int hold, int state) {

	}

	/**
	 * Required to matches the DBus Listener Class Implements an empty method
	 */

	public void updateLineDn(int lineInstance, int status, String number,
	        String displayName, String externalNumber, int type) {

	}

	/**
	 * Required to matches the DBus Listener Class Implements an empty method
	 */

	public void mobileBatteryStatus(int resume, int softKey, int status) {

	}

	/**
	 * Required to matches the DBus Listener Class Implements an empty method
	 */

	public void mobileSignalStatus(int resume, int softKey, int status) {

	}

	/**
	 * Required to matches the DBus Listener Class Implements an empty method
	 */

	public void mobileServiceStatus(int resume, int softKey, boolean status) {

	}

}
