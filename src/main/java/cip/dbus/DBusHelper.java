package cip.dbus;

import org.freedesktop.dbus.UInt16;

/**
 * The class provides some constants as well as two static methods.
 * 
 */
public class DBusHelper
{
    /** Address of dbus. */
    public static String DBUS_ADDRESS = "unix:path=/var/run/dbus/system_bus_socket";
    
    /** Name of remote service. */
    public static String SERVICE_NAME = "cip.dbus.CallControl";
    
    /** Name of remote object. */
    public static String OBJECT_PATH = "/cip/dbus/CallControl";
    
    /** State is for Call States. */
    public static UInt16 NO_STATE = new UInt16(0);
    
    /** State is for Call States.*/
    public static UInt16 CALL_BEGIN = new UInt16(1);
    
    /** State is for Call States. */
    public static UInt16 CALL_OFFHOOK = new UInt16(2); 
    
    /** State is for Call States. */
    public static UInt16 CALL_RINGIN = new UInt16(3); 
    
    /** State is for Call States. */
    public static UInt16 CALL_RINGOUT = new UInt16(4); 
    
    /** State is for Call States. */
    public static UInt16 CALL_CONNECTED = new UInt16(5); 
    
    /** State is for Call States. */
    public static UInt16 CALL_REMOTEINUSE = new UInt16(6);
    
    /** State is for Call States. */
    public static UInt16 CALL_HOLD = new UInt16(7); 
    
    /** State is for Call States. */
    public static UInt16 CALL_END = new UInt16(8); 
    
    // Call Types
    /** Type of state: meeting / natural CIP Program. */
    public static UInt16 MEETING = new UInt16(1); 
    
    /** Type of state: phone / "analog" CIP Program. */
    public static UInt16 PHONE = new UInt16(2); 
    
    // Call States
    /** Definition of callstate as string. */
    public static String CALL_BEGIN_STATE = "callBegin"; 
    
    /** Definition of callstate as string. */
    public static String CALL_OFFHOOK_STATE = "offhook"; 
    
    /** Definition of callstate as string. */
    public static String CALL_RINGIN_STATE = "ringin"; 
    
    /** Definition of callstate as string. */
    public static String CALL_RINGOUT_STATE = "ringout"; 
    
    /** Definition of callstate as string. */
    public static String CALL_CONNECTED_STATE = "connected"; 
    
    /** Definition of callstate as string. */
    public static String CALL_REMOTEINUSE_STATE = "remoteinuse"; 
    
    /** Definition of callstate as string. */
    public static String CALL_HOLD_STATE = "hold"; 
    
    /** Definition of callstate as string. */
    public static String CALL_END_STATE = "callEnd"; 
    
    /** State is for boolean values. */
    public static UInt16 FALSE = new UInt16(0);
    
    /** State is for boolean values. */
    public static UInt16 TRUE = new UInt16(1);
    
    /** Maximum number of retries. */
    public static int maxRetries = 10;
    
    /**
     * Wrapper for the state-transformation.
     * 
     * @param callstate String
     * @return UInt16
     */
    public static UInt16 stateToUInt(String callstate)
    {
        UInt16 returnState = NO_STATE;
        if (callstate != null) {
            if (callstate.equalsIgnoreCase(CALL_BEGIN_STATE)) {
                returnState = DBusHelper.CALL_BEGIN;
            }
            else if (callstate.equalsIgnoreCase(CALL_OFFHOOK_STATE)) {
                returnState = DBusHelper.CALL_OFFHOOK;
            }
            else if (callstate.equalsIgnoreCase(CALL_RINGIN_STATE)) {
                returnState = DBusHelper.CALL_RINGIN;
            }
            else if (callstate.equalsIgnoreCase(CALL_RINGOUT_STATE)) {
                returnState = DBusHelper.CALL_RINGOUT;
            }
            else if (callstate.equalsIgnoreCase(CALL_CONNECTED_STATE)) {
                returnState = DBusHelper.CALL_CONNECTED;
            }
            else if (callstate.equalsIgnoreCase(CALL_REMOTEINUSE_STATE)) {
                returnState = DBusHelper.CALL_REMOTEINUSE;
            }
            else if (callstate.equalsIgnoreCase(CALL_HOLD_STATE)) {
                returnState = DBusHelper.CALL_HOLD;
            }
            else if (callstate.equalsIgnoreCase(CALL_END_STATE)) {
                returnState = DBusHelper.CALL_END;
            }
        }
        return returnState;
    }
    
    /**
     * Wrapper for the boolean-transformation.
     * 
     * @param calltype boolean
     * @return UInt16
     */
    public static UInt16 typeToUInt(boolean calltype)
    {
        UInt16 returnType = DBusHelper.NO_STATE;
        if (calltype) {
            returnType = DBusHelper.MEETING;
        }
        else {
            returnType = DBusHelper.PHONE;
        }
        
        return returnType;
    }
}
