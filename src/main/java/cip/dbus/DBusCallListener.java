package cip.dbus;

import cip.app.Feature;
import cip.callagent.AuthorizationFeature;
import cip.callagent.Call;
import cip.callagent.CallAgent;
import cip.callagent.CallControlFeatureList;
import cip.callagent.CallControlState;
import cip.callagent.CallHandle;
import cip.callagent.CallNumberHandle;
import cip.callagent.ICallListener;
import cip.logger.TraceDefaults;

/**
 * The class implements a dbus-listener for the callCmdSink-phone of a call-object. It
 * delegates callback-methods to the function manageCallStates in DBusModule.
 * 
 */
public class DBusCallListener implements ICallListener
{
    private static DBusModule dbusModule;
    
    /**
     * Constructor.
     * 
     * @param dbusmodule DBusModule
     */
    public DBusCallListener(DBusModule dbusmodule)
    {
        DBusCallListener.dbusModule = dbusmodule;
    }
    
    /**
     * This notification indicates the current state of the call objects internal state
     * machine.
     * 
     * @param callHandle CallNumberHandle
     * @param statusText String
     * @param statusCode int
     * @see ICallListener#callStatus(CallNumberHandle,java.lang.String,int)
     */
    public void callStatus(CallNumberHandle callHandle, String statusText, int statusCode)
    {
        Call call;
        CallControlState callState;
        CallHandle cipCallHandle;
        
        TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
            "DBusCallListener call status called: callHandle=" +
                callHandle + " statusText="+statusText);
        
        if (dbusModule != null && callHandle != null) {
            cipCallHandle = new CallHandle(callHandle.getValue());
            
            CallAgent callAgent = CallAgent.getInstance();
            if (callAgent != null) {
                call = callAgent.getCallByCallHandle(cipCallHandle);
                if (call != null && call.getCallFeature() != null) {
                    callState = call.getCallState();
                    
                    if (callState.equals(CallControlState.RINGIN)) {
                        dbusModule.manageCallStates(callHandle, DBusHelper.CALL_RINGIN_STATE);
                    }
                    else if (callState.equals(CallControlState.RINGOUT)) {
                        dbusModule.manageCallStates(callHandle, DBusHelper.CALL_RINGOUT_STATE);
                    }
                    else if (callState.equals(CallControlState.OFFHOOK)) {
                        dbusModule.manageCallStates(callHandle, DBusHelper.CALL_OFFHOOK_STATE);
                    }
                    else if (callState.equals(CallControlState.CONNECTED)) {
                        dbusModule.manageCallStates(callHandle, DBusHelper.CALL_CONNECTED_STATE);
                    }
                    else if (callState.equals(CallControlState.LOCALHOLD)) {
                        dbusModule.manageCallStates(callHandle, DBusHelper.CALL_HOLD_STATE);
                    }
                }
            }
        }
    }

    /**
     * This notification indicates the current state of the call objects internal state
     * machine.
     * 
     * @param callHandle CallNumberHandle
     * @param statusText String
     * @see ICallListener#callStatus(CallNumberHandle,String)
     */
    public void callStatus(CallNumberHandle callHandle, String statusText)
    {
        Call call;
        CallControlState callState;
        CallHandle cipCallHandle;
        
        TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
            "DBusCallListener call status called: callHandle=" +
                callHandle + " statusText="+statusText);
        
        if (dbusModule != null && callHandle != null) {
            cipCallHandle = new CallHandle(callHandle.getValue());
            
            CallAgent callAgent = CallAgent.getInstance();
            if (callAgent != null) {
                call = callAgent.getCallByCallHandle(cipCallHandle);
                if (call != null && call.getCallFeature() != null) {
                    callState = call.getCallState();
                    
                    if (callState.equals(CallControlState.RINGIN)) {
                        dbusModule.manageCallStates(callHandle, DBusHelper.CALL_RINGIN_STATE);
                    }
                    else if (callState.equals(CallControlState.RINGOUT)) {
                        dbusModule.manageCallStates(callHandle, DBusHelper.CALL_RINGOUT_STATE);
                    }
                    else if (callState.equals(CallControlState.OFFHOOK)) {
                        dbusModule.manageCallStates(callHandle, DBusHelper.CALL_OFFHOOK_STATE);
                    }
                    else if (callState.equals(CallControlState.CONNECTED)) {
                        dbusModule.manageCallStates(callHandle, DBusHelper.CALL_CONNECTED_STATE);
                    }
                    else if (callState.equals(CallControlState.LOCALHOLD)) {
                        dbusModule.manageCallStates(callHandle, DBusHelper.CALL_HOLD_STATE);
                    }
                }
            }  
        }
    }

    /**
     * @param callHandle CallNumberHandle
     * @param features Feature[]
     * @see ICallListener#selectFeatureSet(CallNumberHandle,Feature[])
     */
    public void selectFeatureSet(CallNumberHandle callHandle, Feature[] features)
    {
    // Method does nothing	
    }

    /**
     * @param callHandle CallNumberHandle
     * @param callControlFeatureList CallControlFeatureList
     * @see ICallListener#selectFeatureList(CallNumberHandle,CallControlFeatureList)
     */
    public void selectFeatureList(CallNumberHandle callHandle,
        CallControlFeatureList callControlFeatureList)
    {    	
    // Method does nothing	
    }

    /**
     * @param callHandle CallNumberHandle
     * @param authorizationFeature AuthorizationFeature
     * @see ICallListener#presentAuthorizationRequest(CallNumberHandle,AuthorizationFeature)
     */
    public void presentAuthorizationRequest(CallNumberHandle callHandle,
        AuthorizationFeature authorizationFeature)
    {    	
    // Method does nothing	
    }

    /**
     * @param callHandle CallNumberHandle
     * @see ICallListener#startDigitIntercept(CallNumberHandle)
     */
    public void startDigitIntercept(CallNumberHandle callHandle)
    {    	
    // Method does nothing	
    }

    /**
     * @param callHandle CallNumberHandle
     * @see ICallListener#stopDigitIntercept(CallNumberHandle)
     */
    public void stopDigitIntercept(CallNumberHandle callHandle)
    {
    // Method does nothing	
    }

    /**
     * @param callHandle CallNumberHandle
     * @param digit char
     * @see ICallListener#addDialCharacter(CallNumberHandle,char)
     */
    public void addDialCharacter(CallNumberHandle callHandle, char digit)
    {    	
    // Method does nothing	
    }

    /**
     * @param callHandle CallNumberHandle
     * @param dialString String
     * @see ICallListener#addDialString(CallNumberHandle,String)
     */
    public void addDialString(CallNumberHandle callHandle, String dialString)
    {    	
    // Method does nothing	
    }

    /**
     * @param callHandle CallNumberHandle
     * @see ICallListener#removeDialCharacter(CallNumberHandle)
     */
    public void removeDialCharacter(CallNumberHandle callHandle)
    {    	
    // Method does nothing	
    }

    /**
     * @param callHandle CallNumberHandle
     * @param feature Feature
     * @see ICallListener#featureChanged(CallNumberHandle,Feature)
     */
    public void featureChanged(CallNumberHandle callHandle, Feature feature)
    {
        Call call;
        CallControlState callState;
        CallHandle cipCallHandle;
        
        TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
            "featureChanged called: callHandle=" + callHandle +
                " feature=" + feature);
        
        if (dbusModule != null && callHandle != null) {
            // Check if callstate is on remoteinuse state.
            cipCallHandle = new CallHandle(callHandle.getValue());
            
            CallAgent callAgent = CallAgent.getInstance();
            if (callAgent != null) {
                call = callAgent.getCallByCallHandle(cipCallHandle);
                if (call != null) {
                    callState = call.getCallState();
                    
                    if ((callState != null) && callState.equals(CallControlState.REMOTEINUSE)) {
                        dbusModule.manageCallStates(callHandle, DBusHelper.CALL_REMOTEINUSE_STATE);
                    }
                }
            }  
        }
    }

    /**
     * @param callHandle CallNumberHandle
     * @param active boolean
     * @see ICallListener#activate(CallNumberHandle,boolean)
     */
    public void activate(CallNumberHandle callHandle, boolean active)
    {
    // Method does nothing	
    }
}
