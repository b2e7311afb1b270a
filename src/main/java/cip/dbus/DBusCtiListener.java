package cip.dbus;

import cip.callagent.CallControlState;
import cip.callagent.CallInfo;
import cip.callagent.ICtiListener;

/**
 * The class implements a dbus-listener for the cti call event server. It currently
 * provides no functionality.
 * 
 */
public class DBusCtiListener implements ICtiListener
{
    
    /**
     * @param resultCode ICtiListener.CtiResultCodes
     * @param callInfo CallInfo
     * @param state CallControlState
     * @param statusText String
     * @see ICtiListener#callStatus(ICtiListener.CtiResultCodes,CallInfo,CallControlState,String)
     */
    public void callStatus(ICtiListener.CtiResultCodes resultCode, CallInfo callInfo,
        CallControlState state, String statusText)
    {
    // Method does nothing	
    }
}
