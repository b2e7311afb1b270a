package cip.dbus;

import cip.app.Feature;
import cip.callagent.Call;
import cip.callagent.CallAgent;
import cip.callagent.CallHandle;
import cip.callagent.CallNumberHandle;
import cip.callagent.ICall;
import cip.callagent.ICallListener;
import cip.callagent.ILineListener;
import cip.logger.TraceDefaults;

/**
 * The class implements a dbus-listener for the line event server. It delegates callback-
 * methods to the function manageCallStates in DBusModule. On construction it creates a
 * proxy for the dbus-callListener, which is subscribed to every newly created call.
 * 
 */
public class DBusLineListener implements ILineListener
{
    private static DBusModule dbusModule;
    private static DBusCallListener dbusCallListener;
    private static ICallListener.Proxy callListenerProxy;
    
    /**
     * Constructor.
     * 
     * @param dbusmodule DBusModule
     */
    public DBusLineListener(DBusModule dbusmodule)
    {
        DBusLineListener.dbusModule = dbusmodule;
        if (dbusModule != null)
        {
            synchronized (dbusModule)
            {
            	if (dbusCallListener == null) {
            		dbusCallListener = new DBusCallListener(dbusModule);
            		callListenerProxy = (ICallListener.Proxy) dbusModule.getQueueManager().
                            createProxy(new ICallListener.Dispatcher(dbusCallListener),
                                            ICallListener.FAMILY);
            	}
            }
        }
    }

    /**
     * @param callHandle CallNumberHandle
     * @param callObject ICall
     * @see ILineListener#callCreated(CallNumberHandle,ICall)
     */
    public void callCreated(CallNumberHandle callHandle, ICall callObject)
    {
        TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
            "DBusLineListener call was created.");

        if (dbusModule != null) {
            callObject.subscribe(callListenerProxy);
            dbusModule.manageCallStates(callHandle, "callCreated");
        }
    }

    /**
     * @param callHandle CallNumberHandle
     * @see ILineListener#callDisposed(CallNumberHandle)
     */
    public void callDisposed(CallNumberHandle callHandle)
    {
        TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
            "DBusLineListener call was disposed." );
        Call call;
        CallHandle cipCallHandle;
        
        CallAgent callAgent = CallAgent.getInstance();
        if (callAgent != null && callHandle != null) {
            cipCallHandle = new CallHandle(callHandle.getValue());
            call = callAgent.getCallByCallHandle(cipCallHandle);
            if (call != null) {
                call.getCallCmdSink().unsubscribe(callListenerProxy);
            }
        }
    }

    /**
     * @param callHandle CallNumberHandle
     * @see ILineListener#callBegin(CallNumberHandle)
     */
    public void callBegin(CallNumberHandle callHandle)
    {
        TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
            "DBusLineListener call has begun." );
        if (dbusModule != null) {
            dbusModule.manageCallStates(callHandle, DBusHelper.CALL_BEGIN_STATE);
        }
    }
    
    /**
     * @param callHandle CallNumberHandle
     * @param linePc int
     * @param callObjectExists boolean
     * @see ILineListener#callEnd(CallNumberHandle,int,boolean)
     */
    public void callEnd(CallNumberHandle callHandle, int linePc,
        boolean callObjectExists)
    {
        TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
            "DBusLineListener call has ended." );
        if (dbusModule != null) {
            dbusModule.manageCallStates(callHandle, DBusHelper.CALL_END_STATE);
        }
    }

    /**
     * @param callOrders CallOrderArray
     * @param wasUpdated boolean
     * @see ILineListener#callOrder(CallOrderArray,boolean)
     */
    public void callOrder(ILineListener.CallOrderArray callOrders, boolean wasUpdated)
    {    	
    // Method does nothing	
    }

    /**
     * @param bring_to_front boolean
     * @param zorder int
     * @param callPc long
     * @see ILineListener#activate(boolean,int,long)
     */
    public void activate(boolean bring_to_front, int zorder, long callPc)
    {    	
    // Method does nothing	
    }

    /**
     * @see ILineListener#deactivate()
     */
    public void deactivate()
    {    	
    // Method does nothing	
    }	

    /**
     * @param zorder int
     * @param callPc long
     * @see ILineListener#alternate(int,long)
     */
    public void alternate(int zorder, long callPc)
    {    	
    // Method does nothing	
    }

    /**
     * @param callPc int
     * @param lineWeight long
     * @see ILineListener#setLineWeight(int,long)
     */
    public void setLineWeight(int callPc, long lineWeight)
    {    	
    // Method does nothing	
    }

    /**
     * @param feat Feature
     * @see ILineListener#featureChanged(Feature)
     */
    public void featureChanged(Feature feat)
    {    	
    // Method does nothing	
    }

    /**
     * @param privacy boolean
     * @param callPc int
     * @see ILineListener#crossLineFeature(boolean,int)
     */
    public void crossLineFeature(boolean privacy, int callPc)
    {    	
    // Method does nothing	
    }

    /**
     * @param appName String
     * @see ILineListener#notifyInFocusAppName(String)
     */
    public void notifyInFocusAppName(String appName)
    {    	
    // Method does nothing	
    }
}
