/*
 * Holds one Bluetooth event as a mutable record whose public fields carry the raw event code, a
 * status, device or link identifiers, an address, a name and a class-of-device value. Several
 * constructors fill different subsets of these fields, depending on which values an event
 * supplies. Fields a constructor leaves alone keep the Java defaults of 0 or null. The nested Type
 * class maps integer codes to fixed shared constants through get, and the three-int constructor
 * uses it to decide where its third argument goes. Most constructors log some arguments through
 * TraceDefaults, but only when DEBUG is enabled, and before any field is assigned.
 */
package cip.accessories.bluetooth;

import cip.logger.Level;

public class BtEventInfo {
  /**
   * Raw integer code as received. Type.get turns it into a constant, and a code missing from that
   * table gives null.
   */
  public int eventType;
  public int status;
  public int devId;
  /**
   * Only the reference to the caller's array is stored, so later changes to that array show
   * through this field.
   */
  public byte[] bdAddr;
  public String name;
  public int cod;
  public int svcClass;
  /**
   * The three-int constructor puts its third argument here instead of in devId when the event is
   * audio connected or disconnected.
   */
  public int slId;
  public int reason;
  public int channelId;
  /**
   * Only the constructor taking an address and name without a passkey sets this, to two spaces. It
   * stays null after every other constructor.
   */
  public String status_str;
  /**
   * Only the seven-argument constructor sets a value other than 0, and its debug log masks the
   * value.
   */
  public int passkey=0;

  /**
   * Sets the int fields to zero explicitly. bdAddr, name and status_str stay null and channelId
   * stays 0 by default.
   */
  public BtEventInfo() {
    this.eventType = 0;
    this.status = 0;
    this.devId = 0;
    this.cod = 0;
    this.svcClass = 0;
    this.slId = 0;
    this.reason = 0;
  }

  /**
   * Logs the event, status, devId and name but not the address or cod. svcClass, slId and reason
   * are reset to 0.
   */
  public BtEventInfo(int event, int stat, int devIdVal, byte[] bd_addr, String dev_name, int codVal) {
    if (TraceDefaults.checkLevel(Level.DEBUG)) {
      TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "BT UI: the event type is "+ event);
      TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "BT UI: the status is "+ stat);
      TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "BT UI: the devId is "+ devIdVal);
      TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "BT UI: the Device Name is "+ dev_name);
    }
    this.eventType = event;
    this.status = stat;
    this.devId = devIdVal;
    this.cod = codVal;
    this.bdAddr = bd_addr;
    this.name = dev_name;
    this.svcClass = 0;
    this.slId = 0;
    this.reason = 0;
    this.status_str = "  ";
  }

  /**
   * The third argument means different things by event type. Event 18 with devIdVal 5 gives devId
   * 0 and slId 5, while event 11 with 5 gives devId 5 and slId 0.
   */
  public BtEventInfo(int event, int stat, int devIdVal) {
    if (TraceDefaults.checkLevel(Level.DEBUG)) {
      TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "BT UI: the event type is "+ event);
      TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "BT UI: the status is "+ stat);
      TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "BT UI: the devID is "+ devIdVal);
    }
    this.eventType = event;
    this.status = stat;
    // An unknown code makes Type.get return null, which differs from both audio constants, so such
    // codes follow the non-audio path and keep devIdVal in devId.
    if( Type.get(event) != Type.BT_EVENT_AUDIO_CONNECTED &&
        Type.get(event) != Type.BT_EVENT_AUDIO_DISCONNECTED )
    	this.devId = devIdVal;
    else
    	this.devId = 0;
    this.cod = 0;
    this.svcClass = 0;
    if( Type.get(event) != Type.BT_EVENT_AUDIO_CONNECTED &&
        Type.get(event) != Type.BT_EVENT_AUDIO_DISCONNECTED )
    	this.slId = 0;
    else
    	this.slId = devIdVal;
    this.reason = 0;
  }

  /**
   * Carries only a code and status. Every identifier field is zeroed and the reference fields stay
   * null.
   */
  public BtEventInfo(int event, int stat) {
          if (TraceDefaults.checkLevel(Level.DEBUG)) {
           TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "BT UI: the event type is "+ event);
           TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "BT UI: the status is "+ stat);
          }
    this.eventType = event;
    this.status = stat;
    this.devId = 0;
    this.cod = 0;
    this.svcClass = 0;
    this.slId = 0;
    this.reason = 0;
  }

  /**
   * The only constructor that sets reason, so the link-level fields svcClass, slId and reason all
   * come from the caller here.
   */
  public BtEventInfo(int event, int stat, int devIdVal, int svc, int linkId, int reasonVal) {
    if (TraceDefaults.checkLevel(Level.DEBUG)) {
      TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "BT UI: the event type is "+ event);
      TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "BT UI: the status is "+ stat);
    }
    this.eventType = event;
    this.status = stat;
    this.devId = devIdVal;
    this.cod = 0;
    this.svcClass = svc;
    this.slId = linkId;
    this.reason = reasonVal;
  }

  /**
   * Same as the six-int form except that reason is forced to 0. Its log line adds svcClass.
   */
  public BtEventInfo(int event, int stat, int devIdVal, int svc, int linkId) {
    if (TraceDefaults.checkLevel(Level.DEBUG)) {
      TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "BT UI: the event type is "+ event);
      TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "BT UI: the status is "+ stat + " svcClass is "+ svc);
    }
    this.eventType = event;
    this.status = stat;
    this.devId = devIdVal;
    this.cod = 0;
    this.svcClass = svc;
    this.slId = linkId;
    this.reason = 0;
  }

  /**
   * Unlike the other four-or-more-int forms, the fourth argument goes into channelId, not slId.
   * This constructor also writes no debug log.
   */
  public BtEventInfo(int event, int stat, int devIdVal, int linkId) {

    this.eventType = event;
    this.status = stat;
    this.devId = devIdVal;
    this.channelId = linkId;
    this.cod = 0;
    this.svcClass = 0;
    this.slId = 0;
    this.reason = 0;

  }

  /**
   * The log prints the event and masks the passkey. svcClass, slId and reason are not assigned and
   * keep 0, and status_str stays null.
   */
  public BtEventInfo(int event, int stat, int devIdVal, byte[] bd_addr, String dev_name, int codVal,int passkey)
  {
    if (TraceDefaults.checkLevel(Level.DEBUG))
    {
     TraceDefaults.traceInterface.debug(this.getClass().getName(),"?","event = "+event+"passkey = ***");
    }
    this.eventType = event;
    this.status = stat;
    this.devId = devIdVal;
    this.cod = codVal;
    this.passkey = passkey;
    this.bdAddr = bd_addr;
    this.name = dev_name;
  }

  /**
   * The constructor is private, so the constants declared here are the only instances. get always
   * returns these same objects, which lets callers compare them with == or !=.
   */
  public static final class Type {
     public static final Type BT_EVENT_RESERVED = new Type(0, "BT_EVENT_RESERVED");
     public static final Type BT_EVENT_BT_START = new Type(1, "BT_EVENT_BT_START");
     public static final Type BT_EVENT_BT_STOP = new Type(2, "BT_EVENT_BT_STOP");
     public static final Type BT_EVENT_INQUIRY_RESULT = new Type(3, "BT_EVENT_INQUIRY_RESULT");
     public static final Type BT_EVENT_INQUIRY_COMPLETE = new Type(4, "BT_EVENT_INQUIRY_COMPLETE");
     public static final Type BT_EVENT_DEVICE_FOUND = new Type(5, "BT_EVENT_DEVICE_FOUND");
     public static final Type BT_EVENT_DEV_DISCOVERY_COMPLETE = new Type(6, "BT_EVENT_DEV_DISCOVERY_COMPLETE");
     public static final Type BT_EVENT_SVC_DISCOVERY_COMPLETE = new Type(7, "BT_EVENT_SVC_DISCOVERY_COMPLETE");
     public static final Type BT_EVENT_PIN_CODE_REQ = new Type(8, "BT_EVENT_PIN_CODE_REQ");
     public static final Type BT_EVENT_PAIR_IND = new Type(9, "BT_EVENT_PAIR_IND");
     public static final Type BT_EVENT_UNPAIR_IND = new Type(10, "BT_EVENT_UNPAIR_IND");
     public static final Type BT_EVENT_SVC_LINK_CONNECT_IND = new Type(11, "BT_EVENT_SVC_LINK_CONNECT_IND");
     public static final Type BT_EVENT_SVC_LINK_CONNECT_REQ = new Type(12, "BT_EVENT_SVC_LINK_CONNECT_REQ");
     public static final Type BT_EVENT_SVC_LINK_DISCONNECT_IND = new Type(13, "BT_EVENT_SVC_LINK_DISCONNECT_IND");
     public static final Type BT_EVENT_SVC_LINK_AUTO_RECONNECT_FAIL = new Type(14, "BT_EVENT_SVC_LINK_AUTO_RECONNECT_FAIL");
     public static final Type BT_EVENT_SPEAKER_VOLUME = new Type(15, "BT_EVENT_SPEAKER_VOLUME");
     public static final Type BT_EVENT_MIC_VOLUME = new Type(16, "BT_EVENT_MIC_VOLUME");
     public static final Type BT_EVENT_BUTTON_PRESS = new Type(17, "BT_EVENT_BUTTON_PRESS");
     public static final Type BT_EVENT_AUDIO_CONNECTED = new Type(18, "BT_EVENT_AUDIO_CONNECTED");
     public static final Type BT_EVENT_AUDIO_DISCONNECTED = new Type(19, "BT_EVENT_AUDIO_DISCONNECTED");
     public static final Type BT_EVENT_HFG = new Type(20, "BT_EVENT_HFG");
     public static final Type BT_EVENT_HFU = new Type(21, "BT_EVENT_HFU");
     public static final Type BT_EVENT_PBAP = new Type(22, "BT_EVENT_PBAP");
     public static final Type BT_EVENT_CONFIRM_REQ = new Type(23, "BT_EVENT_CONFIRM_REQ");

     /**
      * The desc strings of these two constants differ from their field names, so toString shows
      * the desc text, not the field name.
      */
     public static final Type BT_HID_CONNECT_IND = new Type(24, "BT_EVENT_HID_CONNECT");
     public static final Type BT_HID_DISCONNECT_IND = new Type(25, "BT_EVENT_HID_DISCONNECT");
     public static final Type BT_EVENT_HID = new Type(26, "BT_EVENT_HID");
     public static final Type BT_EVENT_BLE_START = new Type(27, "BT_EVENT_BLE_START");
     public static final Type BT_EVENT_BLE_STOP = new Type(28, "BT_EVENT_BLE_STOP");
     public static final Type BT_EVENT_MUTE = new Type(29, "BT_EVENT_MUTE");
     public static final Type BT_EVENT_CAP = new Type(30, "BT_EVENT_CAP");
     public static final Type BT_EVENT_CISCOHS = new Type(31, "BT_EVENT_CISCOHS");

     /**
      * Codes 0 through 32 are sequential. 255 sits outside that run, so any code from 33 to 254
      * has no constant.
      */
     public static final Type BT_EVENT_MAX = new Type(32, "BT_EVENT_MAX");
     public static final Type BT_EVENT_BTMAN_COMM_ERR = new Type(255, "BT_EVENT_BTMAN_COMM_ERR");

     private int type;
     private String desc;

     private Type(int type, String desc)
     {
         this.type = type;
         this.desc = desc;
     }

     /**
      * Each listed code maps to its shared constant, and any other value, such as 33 or -1, falls
      * through to null. Callers must check for null before calling getValue or toString on the
      * result.
      */
     public static Type get(int type)
     {
         switch(type)
         {
             case 0: return Type.BT_EVENT_RESERVED;
             case 1: return Type.BT_EVENT_BT_START;
             case 2: return Type.BT_EVENT_BT_STOP;
             case 3: return Type.BT_EVENT_INQUIRY_RESULT;
             case 4: return Type.BT_EVENT_INQUIRY_COMPLETE;
             case 5: return Type.BT_EVENT_DEVICE_FOUND;
             case 6: return Type.BT_EVENT_DEV_DISCOVERY_COMPLETE;
             case 7: return Type.BT_EVENT_SVC_DISCOVERY_COMPLETE;
             case 8: return Type.BT_EVENT_PIN_CODE_REQ;
             case 9: return Type.BT_EVENT_PAIR_IND;
             case 10: return Type.BT_EVENT_UNPAIR_IND;
             case 11: return Type.BT_EVENT_SVC_LINK_CONNECT_IND;
             case 12: return Type.BT_EVENT_SVC_LINK_CONNECT_REQ;
             case 13: return Type.BT_EVENT_SVC_LINK_DISCONNECT_IND;
             case 14: return Type.BT_EVENT_SVC_LINK_AUTO_RECONNECT_FAIL;
             case 15: return Type.BT_EVENT_SPEAKER_VOLUME;
             case 16: return Type.BT_EVENT_MIC_VOLUME;
             case 17: return Type.BT_EVENT_BUTTON_PRESS;
             case 18: return Type.BT_EVENT_AUDIO_CONNECTED;
             case 19: return Type.BT_EVENT_AUDIO_DISCONNECTED;
             case 20: return Type.BT_EVENT_HFG;
             case 21: return Type.BT_EVENT_HFU;
             case 22: return Type.BT_EVENT_PBAP;
             case 23: return Type.BT_EVENT_CONFIRM_REQ;
             case 24: return Type.BT_HID_CONNECT_IND;
             case 25: return Type.BT_HID_DISCONNECT_IND;
             case 26: return Type.BT_EVENT_HID;
             case 27: return Type.BT_EVENT_BLE_START;
             case 28: return Type.BT_EVENT_BLE_STOP;
             case 29: return Type.BT_EVENT_MUTE;
             case 30: return Type.BT_EVENT_CAP;
             case 31: return Type.BT_EVENT_CISCOHS;
             case 32: return Type.BT_EVENT_MAX;
             case 255: return Type.BT_EVENT_BTMAN_COMM_ERR;
         }

         return null;
     }

     public int getValue()
     {
         return type;
     }

     /**
      * Builds desc, then the numeric code in parentheses, then desc again. For example, code 9
      * yields "BT_EVENT_PAIR_IND(9)BT_EVENT_PAIR_IND".
      */
     public String toString()
     {
         StringBuffer str = new StringBuffer(desc);
         str.append("(");
         str.append(type);
         str.append(")");
         str.append(desc);
         return str.toString();
     }
  }
}
