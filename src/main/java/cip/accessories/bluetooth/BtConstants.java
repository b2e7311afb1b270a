/*
 * Collects shared integer constants for a Bluetooth accessory layer: length limits,
 * class-of-device bit fields, protocol and service identifiers, UI states, and hands-free call,
 * indicator, audio and mute codes. The class has no methods; other code reads these static final
 * values, which Java inlines as compile-time constants, so a changed value reaches callers only
 * after they are recompiled. Several groups reuse the same small numbers for different meanings,
 * so a value only makes sense together with the group it came from.
 */
package cip.accessories.bluetooth;

/**
 * 
 * Class that defines Bluetooth related definitions and default values
 */
public class BtConstants
{

  /**
   * Fixed size limit matching the manufacturer-name limit below; both are 128, but each is its own
   * constant, so changing one does not change the other.
   */
  public static final int BT_DEVICE_NAME_LEN=128;
  
  public static final int BT_MANUFACTURER_NAME_LEN=128;
  
  public static final boolean BT_FALSE=false;
  public static final boolean BT_TRUE=true;
  
 
  /**
   * Service-class bits start here at bit 13 (1<<13 = 0x2000), then run from bit 16 (0x10000) to
   * bit 23 (0x800000). Each is one distinct bit, so several can be ORed together, and they sit
   * above the device-class values below, which use bits 2 to 12. Example:
   * BT_MAJOR_DEVICE_CLASS_PHONE 0x200 | BT_MINOR_DEVICE_CLASS_PHONE_SMART_PHONE 0x0C |
   * BT_MAJOR_SC_TELEPHONY 0x400000 gives 0x40020C.
   */
  public static final int BT_MAJOR_SC_LIMITED_DISCOVERABLE_MODE=  ((1<<13));
  /* Bits 14-15 are reserved for future use */
  public static final int BT_MAJOR_SC_POSITIONING=                ((1<<16));  
  public static final int BT_MAJOR_SC_NETWORKING=                 ((1<<17));
  public static final int BT_MAJOR_SC_RENDERING=                  ((1<<18));
  public static final int BT_MAJOR_SC_CAPTURING=                  ((1<<19));
  public static final int BT_MAJOR_SC_OBJECT_TRANSFER=          ((1<<20));
  public static final int BT_MAJOR_SC_AUDIO=                      ((1<<21));
  public static final int BT_MAJOR_SC_TELEPHONY=                  ((1<<22));
  public static final int BT_MAJOR_SC_INFORMATION=                ((1<<23));
  /**
   * 0xFFFFFFFF is outside the positive int range and is stored as -1, with all 32 bits set, so
   * ANDing any class word with it returns that word unchanged. The major and minor device class
   * ANY constants have the same value.
   */
  public static final int BT_MAJOR_SC_CLASS_ANY = 0xFFFFFFFF;

  /**
   * A Bluetooth device address is 48 bits, so it takes six bytes.
   */
  public static final int BD_ADDR_SIZE=6;

  /* Bluetooth TCS (Telephony) */
  public static final int          BT_SUPPORTED_SVCS_LEN=   64;
  /**
   * Zero means no access. Each nonzero access mode is a single distinct bit (1, 2 and 16), so
   * modes can be ORed and tested by masking, e.g. discoverable | connectable = 3.
   */
  public static final int          BT_AM_NOT_ACCESSIBLE=    0;
  public static final int          BT_AM_DISCOVERABLE=      1;              
  public static final int          BT_AM_CONNECTABLE=       2;              
  public static final int          BT_AM_LIMITED_ACCESSIBLE= 16;            
  
  public static final int          BT_PIN_CODE_LEN=         16; 
  /* SPP */
  public static final int          BT_SERVICE_NAME_LEN=     32;
  public static final int          BT_SERVICE_DESCRIPTION_LEN= 64; 

  
  /**
   * Major device classes are small numbers shifted left by 8 into bits 8 to 12. MISCELLANEOUS is 0
   * << 8 = 0, which is also what a word with no major-class bits reads as. To get the field, mask
   * with 0x1F00, e.g. 0x40020C & 0x1F00 = 0x200, which is PHONE.
   */
  public static final int          BT_MAJOR_DEVICE_CLASS_MISCELLANEOUS= 0 << 8;
  public static final int          BT_MAJOR_DEVICE_CLASS_COMPUTER= 1 << 8;
  public static final int          BT_MAJOR_DEVICE_CLASS_PHONE= 2 << 8;
  public static final int          BT_MAJOR_DEVICE_CLASS_ACCESS_POINT= 3 << 8;
  public static final int          BT_MAJOR_DEVICE_CLASS_AUDIO_VIDEO= 4 << 8;
  public static final int          BT_MAJOR_DEVICE_CLASS_PERIPHERAL= 5 << 8;
  public static final int          BT_MAJOR_DEVICE_CLASS_IMAGING = 6<< 8;
  public static final int          BT_MAJOR_DEVICE_CLASS_WEARABLE= 7 << 8;  
  public static final int          BT_MAJOR_DEVICE_CLASS_TOY= 8 << 8;
  public static final int          BT_MAJOR_DEVICE_CLASS_MEDICAL= 9 << 8;
  
  /**
   * 31 << 8 = 0x1F00 sets all five major-class bits, so it equals the mask for the whole field and
   * is not part of the 0 to 9 run above.
   */
  public static final int          BT_MAJOR_DEVICE_CLASS_UNCATEGORIZED = 31 << 8;
  /**
   * Compare against this all-ones -1 before masking, because -1 & 0x1F00 gives 0x1F00, which would
   * read as UNCATEGORIZED.
   */
  public static final int          BT_MAJOR_DEVICE_CLASS_ANY = 0xFFFFFFFF;
  /**
   * Minor phone classes are counts shifted left by 2, leaving bits 0 and 1 clear; the values run
   * 0, 4, 8, 12, 16 and 20.
   */
  public static final int          BT_MINOR_DEVICE_CLASS_PHONE_UNCATEGORIZED = 0;
  /** Device is a cellulr device */
  public static final int          BT_MINOR_DEVICE_CLASS_PHONE_CELLULAR = 1 << 2;
  /** Device is a cordless device */
  public static final int          BT_MINOR_DEVICE_CLASS_PHONE_CORDLESS = 2 << 2;
  /** Device is a Smart phone device */
  public static final int          BT_MINOR_DEVICE_CLASS_PHONE_SMART_PHONE = 3 << 2; 
  /** Device is a modem device */
  public static final int          BT_MINOR_DEVICE_CLASS_PHONE_MODEM = 4 << 2;
  /** Device is a ISDN acess devide */
  public static final int          BT_MINOR_DEVICE_CLASS_PHONE_ISDN = 5 << 2; 
  
  /**
   * Audio/video minor values reuse the phone minor numbers: headset 1 << 2 = 4 equals
   * PHONE_CELLULAR, and handsfree 8 equals PHONE_CORDLESS. A minor value can therefore only be
   * read once the major class is known.
   */
  public static final int          BT_MINOR_DEVICE_CLASS_AV_HEADSET = 1 << 2;
  public static final int          BT_MINOR_DEVICE_CLASS_AV_HANDSFREE = 2 << 2;  
  /**
   * All-ones -1 wildcard, matching no single minor value above, so it is told apart by equality
   * rather than by masking.
   */
  public static final int          BT_MINOR_DEVICE_CLASS_ANY = 0xFFFFFFFF;
  private int minorDeviceClass;
  
  // Defines the Protocol UUIDs      
  public static final  int          BT_PROTO_SDP= 0x0001;
  /**
   * These are plain identifiers, not bit flags: RFCOMM 0x0003 is not SDP 0x0001 | 0x0002.
   */
  public static final  int          BT_PROTO_RFCOMM= 0x0003;
  public static final  int          BT_PROTO_OBEX= 0x0008;
  public static final  int          BT_PROTO_FTP= 0x000A;
  public static final  int          BT_PROTO_BNEP= 0x000F;
  /**
   * L2CAP is 0x0100 = 256, the only protocol value above 0xFF, so these identifiers do not fit in
   * a byte.
   */
  public static final  int          BT_PROTO_L2CAP= 0x0100;
  private int protocol;
  
  // Defines the Service UUIDs  
  public static final int          BT_SERVICE_SPP=            0x1101;           
  /**
   * Service identifiers lie in the 0x11xx range, above every protocol value, so a service and a
   * protocol value never compare equal. FTP appears in both groups with different numbers: 0x000A
   * and 0x1106.
   */
  public static final int          BT_SERVICE_DUN=            0x1103;           
  public static final int          BT_SERVICE_OPP=              0x1105;           
  public static final int          BT_SERVICE_FTP=            0x1106;
  public static final int          BT_SERVICE_HEADSET=         0x1108;           
  public static final int          BT_SERVICE_A2DP_SOURCE=            0x110A;           
  public static final int          BT_SERVICE_A2DP_SINK=              0x110B;
  /**
   * Each service and its gateway counterpart are separate identifiers: HEADSET 0x1108 against
   * HEADSET_AG 0x1112, and HANDSFREE 0x111E against HANDSFREE_AG 0x111F.
   */
  public static final int          BT_SERVICE_HEADSET_AG=       0x1112;           
  /** HANDSFREE Protocol ID  */
  public static final int          BT_SERVICE_HANDSFREE=            0x111E;           
  public static final int          BT_SERVICE_HANDSFREE_AG=            0x111F;           
 
  public static final int          BT_SERVICE_HID=            0x1124;
  private int serviceClass;
  
  /* GC error */
  public static final int BT_ERROR_AUTHENTICATION_FAILED = 0x00010005;
 
  /* Bluetooth UI (SDK) definitions */
  public static final int BT_DEVF_ANY = 0x01;
  /**
   * RECENT_DISCOVERED 0x03 equals ANY | PAIRED, so these filters are codes compared by equality,
   * not bits that can be combined.
   */
  public static final int BT_DEVF_PAIRED = 0x02;
  public static final int BT_DEVF_RECENT_DISCOVERED = 0x03;
  
  /**
   * UI states are consecutive codes from 1 to 8 in the order listed. No state is 0, so a zero
   * value matches none of them.
   */
  public static final int BT_UI_STATE_DISCOVERING = 0x01;
  public static final int BT_UI_STATE_DISCOVERED = 0x02;
  public static final int BT_UI_STATE_PAIRING = 0x03;
  public static final int BT_UI_STATE_PAIRED = 0x04;
  public static final int BT_UI_STATE_CONNECTING = 0x05;
  public static final int BT_UI_STATE_CONNECTED = 0x06;
  public static final int BT_UI_STATE_DISCONNECTING = 0x07;
  public static final int BT_UI_STATE_DISCONNECTED = 0x08;
  
  /* Hands Free Unit definitions */
  public static final int ONE_SEC = 1000;
  /**
   * Length limit of 32 for a number string, set apart from the other length constants.
   */
  public static final int BT_HFG_MAX_NUMBER_LEN = 32;
  // Call States
  public static final int BT_HFU_CALL_STATE_NONE = 0;
  /**
   * Call states run from 0 to 7 with NONE at 0. This numbering differs from the HFU_CALL_STATUS
   * codes further down, so a value must be mapped before it is used in the other set: ACTIVE is 1
   * here but 0 there.
   */
  public static final int BT_HFU_CALL_STATE_ACTIVE = 1;
  public static final int BT_HFU_CALL_STATE_HELD = 2;
  public static final int BT_HFU_CALL_STATE_DIALING = 3;
  public static final int BT_HFU_CALL_STATE_ALERTING = 4;
  public static final int BT_HFU_CALL_STATE_INCOMING = 5;
  public static final int BT_HFU_CALL_STATE_WAITING = 6;
  public static final int BT_HFU_CALL_STATE_DISCONNECTED = 7;
  // app status codes
  public static final int HFU_STATUS_OK = 0;
  /**
   * Status results use 0 for success and negatives for failure, so result < 0 catches every
   * failure; NOT_CONNECTED is -2.
   */
  public static final int HFU_STATUS_ERROR = -1;
  public static final int HFU_STATUS_NOT_CONNECTED = -2;
  /**
   * Feature flags are single bits from 0x01 to 0x40, so they can be ORed into a feature mask.
   */
  public static final int HFU_FEATURE_NREC =                           0x01;
  public static final int HFU_FEATURE_CCWA =                           0x02;
  public static final int HFU_FEATURE_CLI_PRESENTATION =               0x04;
  public static final int HFU_FEATURE_VOICE_REC =                      0x08;
  public static final int HFU_FEATURE_REMOTE_VOLUME =                  0x10;
  public static final int HFU_FEATURE_ENHANCED_CALL_STATUS =           0x20;
  public static final int HFU_FEATURE_ENHANCED_CALL_CONTROL =          0x40;
  /**
   * OR of six of the seven flags above: 0x01 + 0x02 + 0x04 + 0x08 + 0x10 + 0x20 = 0x3F (63).
   * ENHANCED_CALL_CONTROL 0x40 is left out, so that bit is clear.
   */
  public static final int HFU_FEATURES_SUPPORTED =
                                      (
                                      HFU_FEATURE_NREC |
                                      HFU_FEATURE_CCWA |
                                      HFU_FEATURE_CLI_PRESENTATION |
                                      HFU_FEATURE_VOICE_REC |
                                      HFU_FEATURE_REMOTE_VOLUME|
                                      HFU_FEATURE_ENHANCED_CALL_STATUS
                                       );
  /* HFP status */
  public static final int HFU_STATUS_EVT_OK =                          0;
  /**
   * Event status follows the same rule as the app status: 0 for success, negatives for error and
   * timeout.
   */
  public static final int HFU_STATUS_EVT_ERROR =                       -1;
  public static final int HFU_STATUS_EVT_TIMEOUT =                     -2;
  
  // HFP
  /* HFP AG Supported features  */
  public static final int HFU_AG_FEATURE_THREE_WAY_CALLING =         0x001;
  /**
   * Gateway feature flags are nine distinct bits from 0x001 to 0x100. The highest is bit 8, so the
   * full mask 0x1FF needs more than a byte.
   */
  public static final int HFU_AG_FEATURE_EC_NR =                     0x002;
  public static final int HFU_AG_FEATURE_VOICE_RECOG =               0x004;
  public static final int HFU_AG_FEATURE_IN_BAND_RING =              0x008;
  public static final int HFU_AG_FEATURE_VOICE_TAG_NUMBER =          0x010;
  public static final int HFU_AG_FEATURE_REJECT_CALL =               0x020;
  public static final int HFU_AG_FEATURE_ENHANCED_CALL_STATUS =      0x040;
  public static final int HFU_AG_FEATURE_ENHANCED_CALL_CONTROL =     0x080;
  public static final int HFU_AG_FEATURE_ENHANCED_ERR_RESULT_CODES = 0x100;
  
  // Enhanced Call Status( +CLCC )
  // Call direction
  public static final int HFU_CALL_DIR_OUTGOING =                       0x00;
  public static final int HFU_CALL_DIR_INCOMING =                       0x01;
  // Call status
  public static final int HFU_CALL_STATUS_ACTIVE =                      0x00;
  /**
   * Status codes 0 to 5 form their own numbering with no none entry; WAITING is 5 here but 6 among
   * the call states.
   */
  public static final int HFU_CALL_STATUS_HELD =                        0x01;
  public static final int HFU_CALL_STATUS_DIALING =                     0x02;
  public static final int HFU_CALL_STATUS_ALERTING =                    0x03;
  public static final int HFU_CALL_STATUS_INCOMING =                    0x04;
  public static final int HFU_CALL_STATUS_WAITING =                     0x05;
  // Call mode
  public static final int HFU_CALL_MODE_VOICE =                         0x00;
  /**
   * Call modes are codes 0 to 2 compared by equality; VOICE is 0, which is also the default of an
   * unset int field.
   */
  public static final int HFU_CALL_MODE_DATA =                          0x01;
  public static final int HFU_CALL_MODE_FAX =                           0x02;
  // Call mpary
  public static final int HFU_CALL_MPARTY_YES =                         0x01;
  /**
   * YES = 1 and NO = 0, so the value can be tested directly against zero.
   */
  public static final int HFU_CALL_MPARTY_NO =                          0x00;
  // no. type
  public static final int HFU_CALL_TYPE_UNKNOWN =                       0x80;
  /**
   * Number types differ only in the upper nibble, 0x80 to 0xC0 in steps of 0x10. All have bit 7
   * set, so each becomes negative if stored in a signed Java byte (0x80 becomes -128).
   */
  public static final int HFU_CALL_TYPE_INTERNATIONAL =                 0x90;
  public static final int HFU_CALL_TYPE_NATIONAL =                      0xa0;
  public static final int HFU_CALL_TYPE_NETWORK_SPEC =                  0xb0;
  public static final int HFU_CALL_TYPE_DEDICATED_ACC =                 0xc0;
  // service type
  public static final int HFU_CALL_SERVICE_VOICE =                      0x04;
  /**
   * Service types are the plain codes 4 and 5, not bits.
   */
  public static final int HFU_CALL_SERVICE_FAX =                        0x05;
  
  /* call hold */
  public static final int HFU_AG_CALL_HOLD_FEATURE_RELEASE_ALL =                 0x001;  /* +CHLD=0 */
  /**
   * Call-hold features are single bits from 0x001 to 0x040, one per command form noted beside it.
   * A supported set is their OR, and one form is tested by masking, e.g. (mask & 0x008) != 0 for
   * SWAP_HELD.
   */
  public static final int HFU_AG_CALL_HOLD_FEATURE_RELEASE_AND_ACCEPT =          0x002;  /* +CHLD=1 */
  public static final int HFU_AG_CALL_HOLD_FEATURE_RELEASE_INDEX =               0x004;  /* +CHLD=1idx */
  public static final int HFU_AG_CALL_HOLD_FEATURE_SWAP_HELD =                   0x008;  /* +CHLD=2 */
  public static final int HFU_AG_CALL_HOLD_FEATURE_SWAP_HELD_INDEX =             0x010;  /* +CHLD=2idx */
  public static final int HFU_AG_CALL_HOLD_FEATURE_ADD_CALL =                    0x020;  /* +CHLD=3 */
  public static final int HFU_AG_CALL_HOLD_FEATURE_CONNECT_2CALLS =              0x040;  /* +CHLD=4 */
  
  /* HFU call held Status */
  public static final int HFU_CALLHELD_EVT_NONE_HELD =                                 0;
  /**
   * Held status codes 0 to 2, compared by equality.
   */
  public static final int HFU_CALLHELD_EVT_HELD_AND_ACTIVE =                           1;
  public static final int HFU_CALLHELD_EVT_CALLS_HELD =                                2;
  
  /* HFU service status */
  public static final int HFU_SERVICE_EVT_SVC_OFF =                                    0;
  /**
   * Service availability is 0 or 1, with 1 for on.
   */
  public static final int HFU_SERVICE_EVT_SVC_ON =                                     1;
  
  /* HFU call status */
  public static final int HFU_CALL_EVT_NO_ACTIVE_CALLS =                               0;
  public static final int HFU_CALL_EVT_HAS_ACTIVE_CALLS =                              1;
  
  /* HFU call setup status */
  public static final int HFU_CALL_SETUP_EVT_NO_SETUP =                                0;
  /**
   * Call setup codes run from 0 to 3, with 0 for no setup.
   */
  public static final int HFU_CALL_SETUP_EVT_INCOMING =                                1;
  public static final int HFU_CALL_SETUP_EVT_OUTGOING =                                2;
  public static final int HFU_CALL_SETUP_EVT_ALERTING =                                3;
  
  /* HFU Signal Status */
  public static final int HFU_SIGNAL_EVT_LEVEL0 =                                      0;
  /**
   * Signal levels run from 0 to 5, and each constant equals its level number, so no lookup is
   * needed.
   */
  public static final int HFU_SIGNAL_EVT_LEVEL1 =                                      1;
  public static final int HFU_SIGNAL_EVT_LEVEL2 =                                      2;
  public static final int HFU_SIGNAL_EVT_LEVEL3 =                                      3;
  public static final int HFU_SIGNAL_EVT_LEVEL4 =                                      4;
  public static final int HFU_SIGNAL_EVT_LEVEL5 =                                      5;
  
  /* HFU BATTCHG status */
  public static final int HFU_BATTCHG_EVT_LEVEL0 =                                     0;
  /**
   * Battery levels use the same 0 to 5 range as the signal levels.
   */
  public static final int HFU_BATTCHG_EVT_LEVEL1 =                                     1;
  public static final int HFU_BATTCHG_EVT_LEVEL2 =                                     2;
  public static final int HFU_BATTCHG_EVT_LEVEL3 =                                     3;
  public static final int HFU_BATTCHG_EVT_LEVEL4 =                                     4;
  public static final int HFU_BATTCHG_EVT_LEVEL5 =                                     5;
  
  /* HFU speaker status */
  public static final int HFU_SPEAKER_EVT_LEVEL0 =                                     0;
  /**
   * Speaker levels span 0 to 15: sixteen steps that fit in four bits.
   */
  public static final int HFU_SPEAKER_EVT_LEVEL1 =                                     1;
  public static final int HFU_SPEAKER_EVT_LEVEL2 =                                     2;
  public static final int HFU_SPEAKER_EVT_LEVEL3 =                                     3;
  public static final int HFU_SPEAKER_EVT_LEVEL4 =                                     4;
  public static final int HFU_SPEAKER_EVT_LEVEL5 =                                     5;
  public static final int HFU_SPEAKER_EVT_LEVEL6 =                                     6;
  public static final int HFU_SPEAKER_EVT_LEVEL7 =                                     7;
  public static final int HFU_SPEAKER_EVT_LEVEL8 =                                     8;
  public static final int HFU_SPEAKER_EVT_LEVEL9 =                                     9;
  public static final int HFU_SPEAKER_EVT_LEVEL10 =                                    10;
  public static final int HFU_SPEAKER_EVT_LEVEL11 =                                    11;
  public static final int HFU_SPEAKER_EVT_LEVEL12 =                                    12;
  public static final int HFU_SPEAKER_EVT_LEVEL13 =                                    13;
  public static final int HFU_SPEAKER_EVT_LEVEL14 =                                    14;
  public static final int HFU_SPEAKER_EVT_LEVEL15 =                                    15;
  
  /* HFU audio connection state */
  public static final int HFU_AUDIO_STATE_EVT_NOT_CONNECTED_TO_AG =                    0;
  /**
   * Audio connection states are codes 0 to 4, with 0 for not connected to the gateway.
   */
  public static final int HFU_AUDIO_STATE_EVT_CLOSED =                                 1;
  public static final int HFU_AUDIO_STATE_EVT_OPEN_PENDING =                           2;
  public static final int HFU_AUDIO_STATE_EVT_OPEN =                                   3;
  public static final int HFU_AUDIO_STATE_EVT_CLOSE_PENDING =                          4;
  
  /* HFU Supported capabilities */
  public static final int HFP_CAP_MUTE_SYNC =                1;
  
  /* mute state: */   
  public static final int  HFP_AG_UNMUTE =                   0x00;
  /**
   * The gateway mute set has two codes, with 0 for unmute and 1 for mute.
   */
  public static final int  HFP_AG_MUTE =                     0x01;
  /**
   * The hands-free set uses 0 for TOGGLE and 1 for UNMUTE, while the gateway set above uses 0 for
   * UNMUTE, so 0 or 1 means different things depending on which set it belongs to.
   */
  public static final int  HFP_HF_MUTE_TOGGLE  =             0x00;                 
  public static final int  HFP_HF_UNMUTE =                   0x01;
  public static final int  HFP_HF_MUTE =                     0x02;
  public static final int  HFP_HF_FORCE_MUTE =               0x03;
}
