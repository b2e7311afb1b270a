/*
 * Registers a family of show and set shell commands for headsets with the ITraceCmd service when
 * the class is first initialized, pairing each Category below with a TraceCmdListenerIF in the
 * static block. Each listener's userRequest parses its argument text and checks through
 * HeadsetHelper which headset or dock is attached. It then either calls getters and setters on the
 * shared USB or aux HeadsetController, or builds a byte buffer led by a command ID for
 * processMdTestCmd, which routes it to the USB native API or the aux sidecar manager. Replies go
 * back to the shell as plain strings, with failures reported as text rather than thrown. A static
 * trace level, changed only through the debug category, gates the debug, notice, warn and error
 * wrappers.
 */
package cip.headset;

import cip.accessories.AuxDevice;
import cip.base.HeadsetHelper;
import cip.io.FileSystem;
import cip.l10n.PhraseTags;
import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.sessionmgr.JniNativeMsApi;
import cip.sidecar.NativeSideCarManager;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.util.StringUtil;

import java.io.File;

/**
 * Holds only static members, so class initialization runs the field initializers in textual order
 * and then the static block; merely loading the class is what registers every command, and the
 * service fields must resolve before any category is registered.
 */
public class TraceDefaults {
    /**
     * Shared threshold for the logging wrappers near the end of the class; written only by
     * debug_listener.setLevel and read by checkLevel, starting at NOTICE until the debug category
     * changes it.
     */
    private static Level level = Level.NOTICE;

    // Get the interfaces
    static final Service traceManagerService = SystemManager.getService(ITraceCmd.class);
    static final Service traceService = SystemManager.getService(ITrace.class);
    /**
     * Both casts run at class load; traceManager is the registry every command below is added to,
     * and traceInterface carries the log calls made by the wrappers and by the LED status command.
     */
    static final ITraceCmd traceManager = (ITraceCmd)traceManagerService.getInterface(ITraceCmd.class);
    static final ITrace traceInterface = (ITrace)traceService.getInterface(ITrace.class);
    
    /**
     * Both controllers are fetched once at class load and shared by every listener; a command
     * picks USB or aux by which of these two it passes to the helper methods.
     */
    private static HeadsetController usbHeadsetController = HeadsetController.getUsbHeadsetController();
    private static HeadsetController auxHeadsetController = HeadsetController.getAuxHeadsetController();
    
    // const
    static final String PRIMARY_HS_INDEX = "1";
    
    /**
     * Replies returned to the shell as the whole answer; SUCCESS_EXEC is the only one ending in a
     * newline, and PRIMARY_HS_INDEX is the headset index prefixed when a plain headset command is
     * redirected to a dock command.
     */
    static final String SUCCESS_EXEC = "Successfully executed the command.\n";
    static final String NOT_SUPPORT = "Error: no active headset or not support yet";    // There is no controllable headset or does not support it now
    static final String NOT_SUPPORT_USB = "Error: no active usb headset or not support yet";
    static final String NOT_SUPPORT_AUX = "Error: no active aux headset or not support yet";
    /**
     * Printed by showHeadsetCallStatistics when the statistics manager returns an empty string.
     */
    static final String NO_ACTIVE_CALL = "Error: no effective data";
            
    // Naming conventions are <name>_TOOLTIP
    // Naming conventions of Category are <name>_category
    // Naming conventions of TraceCmdListenerIF are <name>_listener
    
    // Category stuff
    static final String TRACE_NAME = "cip.headset";
    /**
     * The display name and tooltip here are used only by debug_category; every command category
     * shares TRACE_NAME instead.
     */
    static final String TRACE_DISPLAYNAME = "HEADSET";
    static final String TRACE_TOOLTIP = "";
    static final String CATEGORY_SET = "set";
    
    
    /**
     * Each tooltip is both the help text of its category and the usage line appended after
     * "command failed" when a listener rejects its arguments.
     */
    static final String VERSION_TRACE_TOOLTIP = "show cisco headset version";
    static final String SETTINGS_TRACE_TOOLTIP = "show cisco headset settings";
    static final String ADMIN_SETTINGS_TRACE_TOOLTIP = "show cisco headset admin-settings";
    static final String LED_STATUS_TRACE_TOOLTIP = "show cisco headset led";
    /**
     * Arguments are a key name then a press type; the accepted words come from getHeadsetKeyCode
     * and getKeyPressType, which match them without regard to case.
     */
    static final String SET_BUTTON_TRACE_TOOLTIP = "set cisco headset button [call/mute/volume_up/volume_down] [single/double/long/longlong]";
    static final String REBOOT_TRACE_TOOLTIP = "set cisco headset reboot";
    
    static final String PARUSB_TRACE_TOOLTIP = "show cisco headset-usb param";
    static final String PARAUX_TRACE_TOOLTIP = "show cisco headset-aux param";
    static final String CALL_STATISTICS_TRACE_TOOLTIP = "show cisco headset call-statistics";
    static final String DSPG_DATA_TRACE_TOOLTIP = "show cisco headset dspg-data";
    
    /**
     * The 0~6 and 0~4 ranges are checked again in setHeadsetTuning and setHeadsetGain, which print
     * their own error text on out-of-range values.
     */
    static final String TUNING_USB_TRACE_TOOLTIP = "set cisco headset-usb tuning [0~6]";
    static final String TUNING_AUX_TRACE_TOOLTIP = "set cisco headset-aux tuning [0~6]";
    static final String GAIN_USB_TRACE_TOOLTIP = "set cisco headset-usb gain [0~4]";
    static final String GAIN_AUX_TRACE_TOOLTIP = "set cisco headset-aux gain [0~4]";
    static final String SIDETONE_USB_TRACE_TOOLTIP = "set cisco headset-usb sidetone [adaptive/high/medium/low/off]";
    static final String SIDETONE_AUX_TRACE_TOOLTIP = "set cisco headset-aux sidetone [adaptive/high/medium/low/off]";
    static final String VOICEWB_USB_TRACE_TOOLTIP = "set cisco headset-usb voice-wideband [0~1]";
    static final String VOICEWB_AUX_TRACE_TOOLTIP = "set cisco headset-aux voice-wideband [0~1]";
    static final String BT_USB_TRACE_TOOLTIP = "set cisco headset-usb admin-bt [0~1]";
    static final String BT_AUX_TRACE_TOOLTIP = "set cisco headset-aux admin-bt [0~1]";
    static final String CNF_USB_TRACE_TOOLTIP = "set cisco headset-usb conference [0~1]";
    static final String CNF_AUX_TRACE_TOOLTIP = "set cisco headset-aux conference [0~1]";
    static final String GEN1_USB_TRACE_TOOLTIP = "set cisco headset-usb for a usageId with 1 byte value";
    static final String GEN1_AUX_TRACE_TOOLTIP = "set cisco headset-aux for a usageId with 1 byte value";
    /**
     * setHeadsetRadioRange accepts 0, 1 or 2 and prints its own usage line listing that range.
     */
    static final String RADIO_RANGE_TRACE_TOOLTIP = "set cisco headset radio-range [0~1]";   
    static final String LOGLEVEL_USB_TRACE_TOOLTIP = "set cisco headset-usb level [DEBUG/NOTICE/ERROR]";
    
    static final String TEST_GET_INFO_TOOLTIP = "show cisco headset info";
    static final String TEST_GET_PORTS_TOOLTIP = "show cisco headset dock-ports";
    static final String TEST_GET_LEDS_TOOLTIP = "show cisco headset dock-leds";
    static final String TEST_GET_HEADSETS_INFO_TOOLTIP = "show cisco headset headsets-info";
    static final String TEST_GET_HS_LED_TOOLTIP = "show cisco headset headset-led [headset index, 1~4]";
    static final String TEST_GET_HS_SETTINGS_TOOLTIP = "show cisco headset headset-settings [headset 1~4]";
    static final String TEST_SET_BUTTONS_TOOLTIP = "set cisco headset dock-key [phone/pc/mobile/mute/bt] [single/double/long/longlong]";
    /**
     * The index is listed as optional here, but test_set_hs_buttons_listener requires three tokens
     * with the index first; set_button_listener supplies index 1 itself when it redirects to that
     * listener.
     */
    static final String TEST_SET_HS_BUTTONS_TOOLTIP = "set cisco headset headset-key [headset index, 1~4, optional] [mute/volume_up/volume_down/call] [single/double/long/longlong]";
    static final String TEST_GET_PIO_TRACE_TOOLTIP = "show cisco headset-usb pio";
    /**
     * The offset may be written in decimal or with a 0x or 0X prefix in hex; the length is always
     * decimal.
     */
    static final String TEST_SHOW_EEPROM_TOOLTIP = "show cisco headset eeprom [offset] [len]";
    static final String TEST_SHOW_SUB_DATA_TOOLTIP = "show cisco headset sub-data";
    static final String TEST_SHOW_CYW_TOOLTIP = "show cisco headset cyw [audio-status]";
    static final String TEST_SHOW_DSP_FLOW_TOOLTIP = "show cisco headset dsp-flow [spk/mic]";
    static final String TEST_SET_REGION_TOOLTIP = "set cisco headset region [us/eu/la/kr/tw/br/ar/mx]";
    static final String TEST_SHOW_FIRMWARE_SOURCE_TOOLTIP = "show cisco headset firmware-source";
    
    /**
     * The only four-argument Category; it is registered with registerCategory rather than
     * registerCmd and is paired with debug_listener, whose setLevel is the only listener hook that
     * changes state.
     */
    static final Category debug_category =
            new Category(TRACE_NAME, "debug",
                         TRACE_DISPLAYNAME,
                         TRACE_TOOLTIP);
    
    /**
     * Command categories take the trace name, a verb of show or set, the command text, the tooltip
     * and two empty strings; the verb plus command text form the shell command that the static
     * block binds to a listener.
     */
    static final Category show_version_category =
            new Category(TRACE_NAME, "show",
                         "cisco headset version",
                         VERSION_TRACE_TOOLTIP,
                         "",
                         "");
    
    static final Category show_settings_category =
            new Category(TRACE_NAME, "show",
                         "cisco headset settings",
                         SETTINGS_TRACE_TOOLTIP,
                         "",
                         "");
    
    static final Category show_admin_settings_category =
            new Category(TRACE_NAME, "show",
                         "cisco headset admin-settings",
                         ADMIN_SETTINGS_TRACE_TOOLTIP,
                         "",
                         "");
    
    static final Category show_led_status_category =
            new Category(TRACE_NAME, "show",
                         "cisco headset led",
                         LED_STATUS_TRACE_TOOLTIP,
                         "",
                         "");
    
    static final Category set_button_category =
            new Category(TRACE_NAME, "set",
                         "cisco headset button",
                         SET_BUTTON_TRACE_TOOLTIP,
                         "",
                         "");
    
    static final Category reboot_category =
            new Category(TRACE_NAME, "set",
                         "cisco headset reboot",
                         REBOOT_TRACE_TOOLTIP,
                         "",
                         "");
    
    static final Category show_parusb_settings_category =
            new Category(TRACE_NAME, "show",
                         "cisco headset-usb param",
                         PARUSB_TRACE_TOOLTIP,
                         "",
                         "");
    
    static final Category show_paraux_settings_category =
            new Category(TRACE_NAME, "show",
                         "cisco headset-aux param",
                         PARAUX_TRACE_TOOLTIP,
                         "",
                         "");
    
    static final Category show_call_statistics_category =
            new Category(TRACE_NAME, "show",
                         "cisco headset call-statistics",
                         CALL_STATISTICS_TRACE_TOOLTIP,
                         "",
                         "");
    
    static final Category show_dspg_data_category =
            new Category(TRACE_NAME, "show",
                         "cisco headset dspg-data",
                         DSPG_DATA_TRACE_TOOLTIP,
                         "",
                         "");
    
    static final Category settings_tuning_usb_category =
            new Category(TRACE_NAME, "set",
                         "cisco headset-usb tuning",
                         TUNING_USB_TRACE_TOOLTIP,
                         "",
                         "");
    
    static final Category settings_tuning_aux_category =
            new Category(TRACE_NAME, "set",
                         "cisco headset-aux tuning",
                         TUNING_AUX_TRACE_TOOLTIP,
                         "",
                         "");
    
    static final Category settings_gain_usb_category =
            new Category(TRACE_NAME, "set",
                         "cisco headset-usb gain",
                         GAIN_USB_TRACE_TOOLTIP,
                         "",
                         "");
    
    static final Category settings_gain_aux_category =
            new Category(TRACE_NAME, "set",
                         "cisco headset-aux gain",
                         GAIN_AUX_TRACE_TOOLTIP,
                         "",
                         "");
    
    static final Category settings_sidetone_usb_category =
            new Category(TRACE_NAME, "set",
                         "cisco headset-usb sidetone",
                         SIDETONE_USB_TRACE_TOOLTIP,
                         "",
                         "");
    
    static final Category settings_sidetone_aux_category =
            new Category(TRACE_NAME, "set",
                         "cisco headset-aux sidetone",
                         SIDETONE_AUX_TRACE_TOOLTIP,
                         "",
                         "");
    
    static final Category settings_voiceWb_usb_category =
            new Category(TRACE_NAME, "set",
                         "cisco headset-usb voice-wideband",
                         VOICEWB_USB_TRACE_TOOLTIP,
                         "",
                         "");
    
    static final Category settings_voiceWb_aux_category =
            new Category(TRACE_NAME, "set",
                         "cisco headset-aux voice-wideband",
                         VOICEWB_AUX_TRACE_TOOLTIP,
                         "",
                         "");
    
    static final Category settings_bt_usb_category =
            new Category(TRACE_NAME, "set",
                         "cisco headset-usb admin-bt",
                         BT_USB_TRACE_TOOLTIP,
                         "",
                         "");
    
    static final Category settings_bt_aux_category =
            new Category(TRACE_NAME, "set",
                         "cisco headset-aux admin-bt",
                         BT_AUX_TRACE_TOOLTIP,
                         "",
                         "");
    
    static final Category settings_cnf_usb_category =
            new Category(TRACE_NAME, "set",
                         "cisco headset-usb conference",
                         CNF_USB_TRACE_TOOLTIP,
                         "",
                         "");
    
    static final Category settings_cnf_aux_category =
            new Category(TRACE_NAME, "set",
                         "cisco headset-aux conference",
                         CNF_AUX_TRACE_TOOLTIP,
                         "",
                         "");
    
    /**
     * The two gen1 categories reuse the command text of the show param categories and differ only
     * in the set verb, so set and show of the same text reach different listeners.
     */
    static final Category settings_gen1_usb_category =
            new Category(TRACE_NAME, "set",
                         "cisco headset-usb param",
                         GEN1_USB_TRACE_TOOLTIP,
                         "",
                         "");
    
    static final Category settings_gen1_aux_category =
            new Category(TRACE_NAME, "set",
                         "cisco headset-aux param",
                         GEN1_AUX_TRACE_TOOLTIP,
                         "",
                         "");
    
    static final Category settings_radio_range_category =
            new Category(TRACE_NAME, "set",
                         "cisco headset radio-range",
                         RADIO_RANGE_TRACE_TOOLTIP,
                         "",
                         "");
    
    static final Category settings_level_usb_category =
            new Category(TRACE_NAME, "set",
                         "cisco headset-usb level",
                         LOGLEVEL_USB_TRACE_TOOLTIP,
                         "",
                         "");

    /**
     * The upgrade and apply categories carry empty tooltips; their listeners print usage text
     * themselves on bad input.
     */
    static final Category reqUpg_usb_category =
            new Category(TRACE_NAME, "set",
                         "cisco headset-usb upgrade",
                         "",
                         "",
                         "");
    
    static final Category reqUpg_aux_category =
            new Category(TRACE_NAME, "set",
                         "cisco headset-aux upgrade",
                         "",
                         "",
                         "");
    
    static final Category reqApply_usb_category =
            new Category(TRACE_NAME, "set",
                         "cisco headset-usb apply",
                         "",
                         "",
                         "");
    
    static final Category reqApply_aux_category =
            new Category(TRACE_NAME, "set",
                         "cisco headset-aux apply",
                         "",
                         "",
                         "");

    /**
     * Bound in the static block to show_info_listener, not to a test_ listener.
     */
    static final Category test_show_info_category =
            new Category(TRACE_NAME, "show",
                         "cisco headset info",
                         TEST_GET_INFO_TOOLTIP,
                         "",
                         "");
    
    /**
     * Bound to show_headset_pio_usb_listener; the same PIO read is also reached from the LED
     * status command.
     */
    static final Category test_show_headset_pio_category =
            new Category(TRACE_NAME, "show",
                         "cisco headset-usb pio",
                         TEST_GET_PIO_TRACE_TOOLTIP,
                         "",
                         "");
    
    static final Category test_show_ports_category =
            new Category(TRACE_NAME, "show",
                         "cisco headset dock-ports",
                         TEST_GET_PORTS_TOOLTIP,
                         "",
                         "");
    
    static final Category test_show_leds_category =
            new Category(TRACE_NAME, "show",
                         "cisco headset dock-leds",
                         TEST_GET_LEDS_TOOLTIP,
                         "",
                         "");
    
    static final Category test_show_headsets_info_category =
            new Category(TRACE_NAME, "show",
                         "cisco headset headsets-info",
                         TEST_GET_HEADSETS_INFO_TOOLTIP,
                         "",
                         "");
    
    static final Category test_show_hs_led_category =
            new Category(TRACE_NAME, "show",
                         "cisco headset headset-led",
                         TEST_GET_HS_LED_TOOLTIP,
                         "",
                         "");
    
    static final Category test_show_hs_settings_category =
            new Category(TRACE_NAME, "show",
                         "cisco headset headset-settings",
                         TEST_GET_HS_SETTINGS_TOOLTIP,
                         "",
                         "");
    
    static final Category test_set_buttons_category =
            new Category(TRACE_NAME, "set",
                         "cisco headset dock-key",
                         TEST_SET_BUTTONS_TOOLTIP,
                         "",
                         "");
    
    static final Category test_set_hs_buttons_category =
            new Category(TRACE_NAME, "set",
                         "cisco headset headset-key",
                         TEST_SET_HS_BUTTONS_TOOLTIP,
                         "",
                         "");

    static final Category test_show_eeprom_category =
            new Category(TRACE_NAME, "show",
                         "cisco headset eeprom",
                         TEST_SHOW_EEPROM_TOOLTIP,
                         "",
                         "");
    
    static final Category test_show_sub_data_category =
            new Category(TRACE_NAME, "show",
                         "cisco headset sub-data",
                         TEST_SHOW_SUB_DATA_TOOLTIP,
                         "",
                         "");
    
    static final Category test_show_cyw_category =
            new Category(TRACE_NAME, "show",
                         "cisco headset cyw",
                         TEST_SHOW_CYW_TOOLTIP,
                         "",
                         "");
    
    static final Category test_show_dsp_flow_category =
            new Category(TRACE_NAME, "show",
                         "cisco headset dsp-flow",
                         TEST_SHOW_DSP_FLOW_TOOLTIP,
                         "",
                         "");
    
    static final Category test_set_region_category =
            new Category(TRACE_NAME, "set",
                         "cisco headset region",
                         TEST_SET_REGION_TOOLTIP,
                         "",
                         "");
    
    static final Category test_show_firmware_source_category =
            new Category(TRACE_NAME, "show",
                         "cisco headset firmware-source",
                         TEST_SHOW_FIRMWARE_SOURCE_TOOLTIP,
                         "",
                         "");
    
    /**
     * Command IDs placed in byte 0 of every buffer sent through processMdTestCmd; the bytes after
     * it are command-specific parameters built by each listener.
     */
    static final byte TEST_GET_DOCK_INFO_CMD_ID = 0;
    static final byte TEST_GET_PORTS_CMD_ID = 1;
    static final byte TEST_GET_LEDS_CMD_ID = 2;
    static final byte TEST_SET_BUTTONS_CMD_ID = 3;
    static final byte TEST_GET_HS_LED_CMD_ID = 4;
    static final byte TEST_SET_HS_BUTTONS_CMD_ID = 5;
    static final byte TEST_GET_EEPROM_DATA_CMD_ID = 6;
    static final byte TEST_GET_HEADSETS_INFO_CMD_ID = 7;
    static final byte TEST_GET_HS_SETTINGS_CMD_ID = 8;
    static final byte TEST_GET_VERSION_CMD_ID = 9;
    static final byte TEST_SUBSCRIBE_REQ_CMD_ID = 10;
    /**
     * The IDs resume at 48 after the first run ends at 10; each is a single Java byte, so any new
     * ID has to stay within -128 to 127.
     */
    static final byte TEST_GET_DSPG_DATA_CMD_ID = 48;
    static final byte TEST_GET_SUB_DATA_CMD_ID = 49;
    static final byte TEST_CYW_DEBUG_CMD_ID = 50;
    static final byte TEST_GET_DSP_FLOW_CMD_ID = 51;
    static final byte TEST_SET_REGION_CMD_ID = 52;
    static final byte TEST_GET_HS_FIRMWARE_SOURCE = 53;
    
    /**
     * Leads the two-byte buffer that reboot_listener sends without waiting for a reply.
     */
    static final byte TEST_SET_REBOOT = 54;
    
    static final byte TEST_LOG_ENABLE = 64;
    static final byte TEST_CMD_EXECUTE = 65;
    

    // define
    static TraceCmdListenerIF debug_listener = new TraceCmdListenerIF()
    {
    	// Only this listener keeps its level: it stores the requested level in the shared field,
    	// which changes what checkLevel lets through for all four logging wrappers. Its
    	// userRequest returns null because the debug category takes no command text.
    	public void setLevel(Level lvl)
    	{
    	    level = lvl;
    	}
    	
        public String userRequest( String strVal)
        {
            return null;
        }
    };

    static TraceCmdListenerIF show_version_listener = new TraceCmdListenerIF()
    {
    	// Command listeners ignore setLevel; level changes go through debug_listener only.
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            StringBuffer str = new StringBuffer();
            // With no matching headset the reply is NOT_SUPPORT. When both USB and aux are
            // reported, both versions are printed, USB first with a newline between them; if only
            // the general check passes and neither specific one does, the reply is empty.
            if (HeadsetHelper.isCiscoHeadsetConnected()) { 
                if ( HeadsetHelper.isCiscoUsbHeadsetConnected()) {
                    str.append(showHeadsetVersion(usbHeadsetController));
                    str.append("\n");
                }
                
                if ( HeadsetHelper.isCiscoAuxHeadsetConnected()) {
                    str.append(showHeadsetVersion(auxHeadsetController));
                }
            } else {
                str.append(NOT_SUPPORT);
            }

            return str.toString();
        }
    };
    
    static TraceCmdListenerIF show_info_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            StringBuffer str = new StringBuffer();
            // Same USB-then-aux layout as the version command; each block comes from
            // showHeadsetInfo, which starts with its own newline.
            if (HeadsetHelper.isCiscoHeadsetConnected()) { 
                if ( HeadsetHelper.isCiscoUsbHeadsetConnected()) {
                    str.append( showHeadsetInfo(usbHeadsetController));
                    str.append("\n");
                }            

                if (HeadsetHelper.isCiscoAuxHeadsetConnected()) {
                    str.append( showHeadsetInfo(auxHeadsetController));
                }
            } else {
                str.append(NOT_SUPPORT);
            }

            return str.toString();
        }
    };
    
    static TraceCmdListenerIF show_settings_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            StringBuffer str = new StringBuffer();
            if (HeadsetHelper.isCiscoHeadsetConnected()) { 
                if ( HeadsetHelper.isCiscoUsbHeadsetConnected()) {
                    // No separator is added between the USB and aux blocks because
                    // showHeadsetSettings begins and ends each block with a newline.
                    str.append( showHeadsetSettings(usbHeadsetController));
                }

                if (HeadsetHelper.isCiscoAuxHeadsetConnected()) {
                    str.append( showHeadsetSettings(auxHeadsetController));
                }
            } else {
                str.append(NOT_SUPPORT);
            }

            return str.toString();
        }
    };
    
    static TraceCmdListenerIF show_admin_settings_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            StringBuffer str = new StringBuffer();
            // The reply is NOT_SUPPORT for any argument and any connection state.
            str.append(NOT_SUPPORT);
            return str.toString();
        }
    };
    
    static TraceCmdListenerIF show_led_status_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            
            // A null argument fails before anything is logged; an empty one still reaches the
            // checks below.
            if (strVal == null)
                return "\ncommand failed\n" + LED_STATUS_TRACE_TOOLTIP;
            
            // Logs every request that passed the null check at error level through traceInterface
            // directly, bypassing checkLevel and the level held in this class.
            traceInterface.error("[CY]", "debugsh:", "execute cmd - " + strVal);
            
            // With the MD dock present the request is rewritten to ask about headset 1: "mute"
            // becomes "1 mute", and the headset-LED listener parses only the leading index, so the
            // LED word plays no further part.
            if (HeadsetHelper.isCiscoMDDockConnected()) {
                // add dock cmd
                strVal = PRIMARY_HS_INDEX + " " + strVal;
                // test_show_hs_led_listener is declared further down; the field is read when the
                // command runs, after class initialization has finished, so it is already set.
                return test_show_hs_led_listener.userRequest(strVal);
            } else {
                // Without the dock, one further model check from HeadsetHelper lets "mute" and
                // "busy" be answered by reading a PIO line on the USB headset; any other word, or
                // any other headset, falls through to the LED query below.
                if (HeadsetHelper.isCiscoSunkistConnected()) {
                if ( strVal.equals("mute"))
                    return getHeadsetPIOValue("37", usbHeadsetController);   // mute LED PIO
                else if ( strVal.equals("busy"))
                    return getHeadsetPIOValue("44", usbHeadsetController);   // busy light PIO
                }    
            }
            // Fallback for every remaining case: send the LED query ID with a zero parameter byte
            // and wait for a reply, whatever word was given.
            StringBuffer str = new StringBuffer();
            byte[] cmdBytes = new byte[2];
            cmdBytes[0] = TEST_GET_LEDS_CMD_ID;
            cmdBytes[1] = (byte)0;
            str.append( processMdTestCmd(cmdBytes, true));
            return str.toString();
        }
    };
    
    static TraceCmdListenerIF set_button_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            // At least a key and a press type are required even when the request is then forwarded
            // to the dock command.
            if (strVal == null)
                return "\ncommand failed\n" + SET_BUTTON_TRACE_TOOLTIP;
            
            String[] args = StringUtil.split(strVal, ' ');
            if (args.length < 2)
                return "\ncommand failed\n" + SET_BUTTON_TRACE_TOOLTIP;
            
            // On the MD dock the headset-key command does the work: prefixing index 1 turns "mute
            // long" into "1 mute long", which that listener parses as index, key and event using
            // the dock key table.
            if (HeadsetHelper.isCiscoMDDockConnected()) {
                // add one hs cmd
                strVal = PRIMARY_HS_INDEX + " " + strVal;
                // As with the LED redirect, the later-declared listener is read at call time, so
                // it is initialized by then.
                return test_set_hs_buttons_listener.userRequest(strVal);
            }
            
            // Without the dock, getHeadsetKeyCode uses its non-dock table, so "mute" maps to 7 and
            // "volume_up" to 3.
            int key = getHeadsetKeyCode(args[0]);
            if (-1 == key)
                return "\ncommand failed\n" + SET_BUTTON_TRACE_TOOLTIP;
            
            int event = getKeyPressType(args[1]);
            if (-1 == event)
                return "\ncommand failed\n" + SET_BUTTON_TRACE_TOOLTIP;
            
            StringBuffer str = new StringBuffer();
            // Three-byte buffer of ID, key and event. For "mute long" without the dock this is
            // {TEST_SET_BUTTONS_CMD_ID, 7, 2}, the same command ID the dock-key command uses with
            // its own key codes.
            byte[] cmdBytes = new byte[3];
            cmdBytes[0] = TEST_SET_BUTTONS_CMD_ID;
            cmdBytes[1] = (byte)key;
            cmdBytes[2] = (byte)event;
            // Sent without waiting for a reply and the return value is dropped; the output only
            // echoes the numeric key and event, not any result from the device.
            processMdTestCmd(cmdBytes, false);
            str.append("pressed headset button, key=").append(key).append(", event=").append(event);
            
            return str.toString();
        }
    };
    
    static TraceCmdListenerIF reboot_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            // Reboot takes no arguments and runs no connection check; with neither headset
            // attached processMdTestCmd returns an empty string, and SUCCESS_EXEC is appended
            // either way.
            byte[] cmdBytes = new byte[2];
            cmdBytes[0] = TEST_SET_REBOOT;
            cmdBytes[1] = (byte)0;
            StringBuffer str = new StringBuffer();
            str.append(processMdTestCmd(cmdBytes, false));
            str.append(SUCCESS_EXEC);
            return str.toString();
        }
    };
    
    static TraceCmdListenerIF show_parusb_settings_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            StringBuffer str = new StringBuffer();
            // Gated on any headset being reported rather than on a USB one; the param lookup
            // itself always goes to the USB controller.
            if (HeadsetHelper.isCiscoHeadsetConnected()) {     
                str.append( getHeadsetParam(strVal, usbHeadsetController));
            } else {
                str.append(NOT_SUPPORT);
            }
            return str.toString();
        }
    };
    
    static TraceCmdListenerIF show_paraux_settings_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            StringBuffer str = new StringBuffer();
            // Same gate as the USB variant, with the lookup sent to the aux controller.
            if (HeadsetHelper.isCiscoHeadsetConnected()) {     
                str.append( getHeadsetParam(strVal, auxHeadsetController));
            } else {
                str.append(NOT_SUPPORT);
            }
            return str.toString();
        }
    };
    
    static TraceCmdListenerIF show_call_statistics_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            StringBuffer str = new StringBuffer();
            // Statistics come from HeadsetStatisticsMgr, not from the controllers, and are only
            // shown when the MD dock is present.
            if (HeadsetHelper.isCiscoMDDockConnected()) {    
                str.append( showHeadsetCallStatistics());
            } else {
                str.append(NOT_SUPPORT);
            }
            return str.toString();
        }
    };
    
    static TraceCmdListenerIF show_dspg_data_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            
            if (!HeadsetHelper.isCiscoMDDockConnected())
                return NOT_SUPPORT;
            
            StringBuffer str = new StringBuffer();
            // One-byte buffer with no parameters, sent with a reply expected; the output is that
            // reply followed by the newline processMdTestCmd adds.
            byte[] cmdBytes = new byte[1];
            cmdBytes[0] = TEST_GET_DSPG_DATA_CMD_ID;
            str.append( processMdTestCmd(cmdBytes, true));
            return str.toString();
        }
    };
    
    static TraceCmdListenerIF set_tuning_usb_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
    	    String retStr = "";
    	    // The connection check only picks the controller and the error text; value parsing and
    	    // range checks are left to setHeadsetTuning, and the aux listener below follows the
    	    // same split.
    	    if (HeadsetHelper.isCiscoUsbHeadsetConnected())
                retStr = setHeadsetTuning(strVal, usbHeadsetController);
    	    else
    	        retStr = NOT_SUPPORT_USB;
    	    
    		return retStr;
        }
    };
    
    static TraceCmdListenerIF set_tuning_aux_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            String retStr = "";
            if (HeadsetHelper.isCiscoAuxHeadsetConnected())
                retStr = setHeadsetTuning(strVal, auxHeadsetController);
            else
                retStr = NOT_SUPPORT_AUX;
            
            return retStr;
        }
    };
    
    static TraceCmdListenerIF set_sidetone_usb_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            String retStr = "";
            // Word parsing, including the accepted sidetone names, happens in setHeadsetSidetone.
            if (HeadsetHelper.isCiscoUsbHeadsetConnected())
                retStr = setHeadsetSidetone(strVal, usbHeadsetController);
            else
                retStr = NOT_SUPPORT_USB;
        
            return retStr;
        }
    };
    
    static TraceCmdListenerIF set_sidetone_aux_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            String retStr = "";
            if (HeadsetHelper.isCiscoAuxHeadsetConnected())
                retStr = setHeadsetSidetone(strVal, auxHeadsetController);
            else
                retStr = NOT_SUPPORT_AUX;
        
            return retStr;
        }
    };
    
    static TraceCmdListenerIF show_headset_pio_usb_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            String retStr = "";
            // The argument is the PIO number passed straight to getHeadsetPIOValue, so the reply
            // is "on", "off", a failure message or that helper's usage line.
            if (HeadsetHelper.isCiscoUsbHeadsetConnected()) 
                retStr = getHeadsetPIOValue(strVal, usbHeadsetController);
            else
                retStr = NOT_SUPPORT_USB;
            
            return retStr;
        }
    };
    
    static TraceCmdListenerIF set_gain_usb_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            String retStr = "";
            if (HeadsetHelper.isCiscoUsbHeadsetConnected())
                retStr = setHeadsetGain(strVal, usbHeadsetController);
            else
                retStr = NOT_SUPPORT_USB;
            
            return retStr;
        }
    };
    
    static TraceCmdListenerIF set_gain_aux_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            String retStr = "";
            if (HeadsetHelper.isCiscoAuxHeadsetConnected())
                retStr = setHeadsetGain(strVal, auxHeadsetController);
            else
                retStr = NOT_SUPPORT_AUX;
            
            return retStr;
        }
    };
    
    static TraceCmdListenerIF set_voiceWb_usb_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            String retStr = "";
            // Gated on the controller's voice-band capability rather than on a connection check,
            // so the reply depends only on what that controller reports as supported.
            if (usbHeadsetController.isVoiceBandSupported())
                retStr = setHeadsetVoiceWb(strVal, usbHeadsetController);
            else
                retStr = NOT_SUPPORT_USB;
            
            return retStr;
        }
    };
    
    static TraceCmdListenerIF set_voiceWb_aux_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            String retStr = "";
            if (auxHeadsetController.isVoiceBandSupported())
                retStr = setHeadsetVoiceWb(strVal, auxHeadsetController);
            else
                retStr = NOT_SUPPORT_AUX;
            
            return retStr;
        }
    };
    
    static TraceCmdListenerIF set_bt_usb_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            String retStr = "";
            // Same capability-gated pattern for admin BT; the aux listener further down mirrors it
            // with the aux controller.
            if (usbHeadsetController.isBtAdminSupported())
                retStr = setHeadsetAdminBT(strVal, usbHeadsetController);
            else
                retStr = NOT_SUPPORT_USB;
            
            return retStr;
        }
    };
    
    static TraceCmdListenerIF set_radio_range_listener = new TraceCmdListenerIF()
    {
        public void setLevel(Level lvl)
        {
        }
        
        public String userRequest( String strVal)
        {
            // Starts from NOT_SUPPORT and tries the USB controller first; the aux controller is
            // used only when USB does not report radio-range support.
            String retStr = NOT_SUPPORT;
            if (usbHeadsetController.isRadioRangeSupported())
                retStr = setHeadsetRadioRange(strVal, usbHeadsetController);
            else if(auxHeadsetController.isRadioRangeSupported())
                retStr = setHeadsetRadioRange(strVal, auxHeadsetController);
            
            return retStr;
        }
    };
    
    static TraceCmdListenerIF set_bt_aux_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            String retStr = "";
            if (auxHeadsetController.isBtAdminSupported())
                retStr = setHeadsetAdminBT(strVal, auxHeadsetController);
            else
                retStr = NOT_SUPPORT_AUX;
            
            return retStr;
        }
    };
    
    static TraceCmdListenerIF set_level_usb_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            String retStr = "";
            // Requires a USB headset whose model type HeadsetHelper does not classify as DDP; the
            // log level is then set through the native USB API, not through the controller.
            if (HeadsetHelper.isCiscoUsbHeadsetConnected() && !HeadsetHelper.isCiscoDdpHeadset(HeadsetHelper.getUsbHeadsetModelType()))
                retStr = setHeadsetLogLevel(strVal, 2);
            else
                retStr = NOT_SUPPORT_USB;
            
            return retStr;
        }
    };
    
    static TraceCmdListenerIF set_cnf_usb_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            String retStr = "";
            if (usbHeadsetController.isConfStateSupported())
                retStr = setHeadsetConfFeature(strVal, usbHeadsetController);
            else
                retStr = NOT_SUPPORT_USB;
            
            return retStr;
        }
    };
    
    static TraceCmdListenerIF set_cnf_aux_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            String retStr = "";
            if (auxHeadsetController.isConfStateSupported())
                retStr = setHeadsetConfFeature(strVal, auxHeadsetController);
            else
                retStr = NOT_SUPPORT_AUX;
            
            return retStr;
        }
    };
    
    static TraceCmdListenerIF set_gen1_usb_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            String retStr = "";
            // Gated on any headset being reported; the usage ID and value are parsed inside
            // setHeadsetParam.
            if (HeadsetHelper.isCiscoHeadsetConnected())
                retStr = setHeadsetParam(strVal, usbHeadsetController);
            else
                retStr = NOT_SUPPORT;
            
            return retStr;
        }
    };
    
    static TraceCmdListenerIF set_gen1_aux_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            String retStr = "";
            if (HeadsetHelper.isCiscoHeadsetConnected())
                retStr = setHeadsetParam(strVal, auxHeadsetController);
            else
                retStr = NOT_SUPPORT;
            
            return retStr;
        }
    };   
    
    static TraceCmdListenerIF reqUpg_usb_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            String retStr = "";
            if (HeadsetHelper.isCiscoUsbHeadsetConnected()) {
                // Whitespace-only text counts as missing and produces the usage line.
                if (strVal == null || strVal.trim().length() == 0) {
                    retStr = "usage: set cisco headset-usb upgrade filepath" + "\n";
                } else {
                    // Existence is tested on the path after FileSystem.getActualPath maps it,
                    // while the native upgrade call receives the argument exactly as typed; a
                    // missing file gives "bad arguments!" and no upgrade starts.
                    File upgFile = new File(FileSystem.getActualPath(strVal));
                    if (upgFile.exists()) {
                        JniNativeMsApi.usbHeadsetUpgrade(strVal);
                        retStr = SUCCESS_EXEC;
                    } else {
                        retStr = "bad arguments!" + "\n";
                    }
                }
            } else {
                retStr = NOT_SUPPORT_USB;
            }
            
            return retStr;
        }
    };
    
    static TraceCmdListenerIF reqUpg_aux_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            String retStr = "";
            if (HeadsetHelper.isCiscoAuxHeadsetConnected()) {
                if (strVal == null || strVal.trim().length() == 0) {
                    retStr = "usage: set cisco headset-aux upgrade version filepath" + "\n";
                } else {
                    // Exactly two space-separated tokens are required, version then file path; for
                    // "2.1 /tmp/fw.bin" attrs holds those two strings in that order, and any other
                    // token count prints the usage line.
                    String[] attrs = StringUtil.split(strVal, ' ');
                    if (attrs.length == 2) {                    
                        int res = NativeSideCarManager.requestUpgrade(AuxDevice.getInstance().getModuleIndex(), attrs[0], attrs[1]);
                        // A negative result from requestUpgrade is reported as bad arguments; zero
                        // or above counts as success.
                        if (res < 0)
                            retStr = "bad arguments!" + "\n";
                        else
                            retStr = SUCCESS_EXEC;
                    } else {
                        retStr = "usage: set cisco headset-aux upgrade version filepath" + "\n";
                    }
                }
            } else {
                retStr = NOT_SUPPORT_AUX;
            }
            
            return retStr;
        }
    };
    
    static TraceCmdListenerIF reqApply_usb_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            // Apply takes no arguments and runs no connection check; it reports SUCCESS_EXEC once
            // the native call returns.
            JniNativeMsApi.usbHeadsetApply();
            return SUCCESS_EXEC;
        }
    };
    
    static TraceCmdListenerIF reqApply_aux_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            // Applies to the aux module index held by AuxDevice; like the USB variant it has no
            // connection check and reports SUCCESS_EXEC once the call returns.
            NativeSideCarManager.requestApply(AuxDevice.getInstance().getModuleIndex());
            return SUCCESS_EXEC;
        }
    };
    
    static TraceCmdListenerIF test_show_ports_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            
            // The dock test listeners from here on refuse with NOT_SUPPORT unless the MD dock is
            // present, before they look at their arguments.
            if (!HeadsetHelper.isCiscoMDDockConnected())
                return NOT_SUPPORT;
            
            StringBuffer str = new StringBuffer();
            byte[] cmdBytes = new byte[1];
            // The port query is a single-byte buffer; its reply plus a newline is the whole
            // output.
            cmdBytes[0] = TEST_GET_PORTS_CMD_ID;
            str.append( processMdTestCmd(cmdBytes, true));
            return str.toString();
        }
    };
    
    static TraceCmdListenerIF test_show_leds_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
    		
            if (!HeadsetHelper.isCiscoMDDockConnected())
                return NOT_SUPPORT;
            
            StringBuffer str = new StringBuffer();
            byte[] cmdBytes = new byte[1];
            // Same LED query ID as the LED status fallback, but sent as a one-byte buffer with no
            // parameter byte.
            cmdBytes[0] = TEST_GET_LEDS_CMD_ID;
            str.append( processMdTestCmd(cmdBytes, true));
            return str.toString();
    	}
    };
    
	static TraceCmdListenerIF test_show_headsets_info_listener = new TraceCmdListenerIF()
	{
		public void setLevel(Level lvl) {
		}

		public String userRequest(String strVal) {
		    
		    // One query covering all docked headsets; unlike the LED and settings commands it
		    // takes no headset index.
		    if (!HeadsetHelper.isCiscoMDDockConnected())
		        return NOT_SUPPORT;
		    
		    StringBuffer str = new StringBuffer();
		    byte[] cmdBytes = new byte[1];
		    cmdBytes[0] = TEST_GET_HEADSETS_INFO_CMD_ID;
		    str.append(processMdTestCmd(cmdBytes, true));
		    return str.toString();
		}
	};
	
	static TraceCmdListenerIF test_show_hs_led_listener = new TraceCmdListenerIF()
	{
		public void setLevel(Level lvl) {
		}

		public String userRequest(String strVal) {
		    // The dock check comes first, so without the dock even a null argument is answered
		    // with NOT_SUPPORT rather than the usage text.
		    if (!HeadsetHelper.isCiscoMDDockConnected())
		        return NOT_SUPPORT;
		    
		    if (strVal == null)
		        return "\ncommand failed\n" + TEST_GET_HS_LED_TOOLTIP;
		
		    String[] args = StringUtil.split(strVal, ' ');
		
		    // Only the first token is used; anything after the index is ignored.
		    if (args.length < 1)
		        return "\ncommand failed\n" + TEST_GET_HS_LED_TOOLTIP;
		
		    int hsIndex = 0;
		    // Non-numeric text such as "a" is caught here and reported as a failure reply instead
		    // of propagating.
		    try {
		        hsIndex = Integer.parseInt(args[0]);
		    } catch (NumberFormatException e) {
		        return "\ncommand failed\n" + TEST_GET_HS_LED_TOOLTIP;
		    }
		
		    // The index must lie in 1..4; it fits in one byte and is sent unchanged, so "3"
		    // becomes {TEST_GET_HS_LED_CMD_ID, 3}.
		    if (hsIndex < 1 || hsIndex > 4)
		        return "\ncommand failed\n" + TEST_GET_HS_LED_TOOLTIP;
		
		    StringBuffer str = new StringBuffer();
		    byte[] cmdBytes = new byte[2];
		    cmdBytes[0] = TEST_GET_HS_LED_CMD_ID;
		    // 0x01 ~ 0x04
		    cmdBytes[1] = (byte) hsIndex;
		    str.append(processMdTestCmd(cmdBytes, true));
		    return str.toString();
		}
	};
      
    static TraceCmdListenerIF test_show_hs_settings_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            if (!HeadsetHelper.isCiscoMDDockConnected())
                return NOT_SUPPORT;

            if (strVal == null)
                return "\ncommand failed\n" + TEST_GET_HS_SETTINGS_TOOLTIP;

            String[] args = StringUtil.split(strVal, ' ');

            if (args.length < 1)
                return "\ncommand failed\n" + TEST_GET_HS_SETTINGS_TOOLTIP;

            int hsIndex = 0;
            try {
                // Parsed and range-checked exactly like the headset-LED command; only the command
                // ID differs.
                hsIndex = Integer.parseInt(args[0]);
            } catch (NumberFormatException e) {
                return "\ncommand failed\n" + TEST_GET_HS_SETTINGS_TOOLTIP;
            }

            if (hsIndex < 1 || hsIndex > 4)
                return "\ncommand failed\n" + TEST_GET_HS_SETTINGS_TOOLTIP;

            StringBuffer str = new StringBuffer();
            byte[] cmdBytes = new byte[2];
            cmdBytes[0] = TEST_GET_HS_SETTINGS_CMD_ID;
            // 0x01 ~ 0x04
            cmdBytes[1] = (byte) hsIndex;
            str.append(processMdTestCmd(cmdBytes, true));
            return str.toString();
        }
    };
    
    static TraceCmdListenerIF test_set_buttons_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            
            if (!HeadsetHelper.isCiscoMDDockConnected())
                return NOT_SUPPORT;
            
            if (strVal == null)
                return "\ncommand failed\n" + TEST_SET_BUTTONS_TOOLTIP;
            
            String[] args = StringUtil.split(strVal, ' ');
            if (args.length < 2)
                return "\ncommand failed\n" + TEST_SET_BUTTONS_TOOLTIP;
            
            // Dock keys use their own table in getDockKeyCode; "pc double" gives key 2 and event
            // 1, so the buffer is {TEST_SET_BUTTONS_CMD_ID, 2, 1}.
            int key = getDockKeyCode(args[0]);
            if (-1 == key)
                return "\ncommand failed\n" + TEST_SET_BUTTONS_TOOLTIP;
            
            int event = getKeyPressType(args[1]);
            if (-1 == event)
                return "\ncommand failed\n" + TEST_SET_BUTTONS_TOOLTIP;
            
            StringBuffer str = new StringBuffer();
            byte[] cmdBytes = new byte[3];
            cmdBytes[0] = TEST_SET_BUTTONS_CMD_ID;
            cmdBytes[1] = (byte)key;
            cmdBytes[2] = (byte)event;
            // No reply is awaited; the output only echoes the codes that were sent.
            processMdTestCmd(cmdBytes, false);
            str.append("pressed dock, key=").append(key).append(", event=").append(event);
            
            return str.toString();
        }
    };
    
    static TraceCmdListenerIF test_set_hs_buttons_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            
            if (!HeadsetHelper.isCiscoMDDockConnected())
                return NOT_SUPPORT;
            
            if (strVal == null)
                return "\ncommand failed\n" + TEST_SET_HS_BUTTONS_TOOLTIP;
            
            String[] args = StringUtil.split(strVal, ' ');
            // Index, key and event are all mandatory here, in that order.
            if (args.length < 3)
                return "\ncommand failed\n" + TEST_SET_HS_BUTTONS_TOOLTIP;
            
            int hsIndex = 0;
            try {
                hsIndex = Integer.parseInt(args[0]);
            } catch (NumberFormatException e) {
            	return "\ncommand failed\n" + TEST_SET_HS_BUTTONS_TOOLTIP;
            }
            
            if (hsIndex < 1 || hsIndex > 4)
                return "\ncommand failed\n" + TEST_SET_HS_BUTTONS_TOOLTIP;
            
            // Reached only after the dock check passed, so getHeadsetKeyCode uses its dock table:
            // "2 volume_up long" yields index 2, key 2 and event 2, sent as
            // {TEST_SET_HS_BUTTONS_CMD_ID, 2, 2, 2}.
            int key = getHeadsetKeyCode(args[1]);
            if (-1 == key)
                return "\ncommand failed\n" + TEST_SET_HS_BUTTONS_TOOLTIP;
            
            int event = getKeyPressType(args[2]);
            if (-1 == event)
                return "\ncommand failed\n" + TEST_SET_HS_BUTTONS_TOOLTIP;
            
            StringBuffer str = new StringBuffer();
            byte[] cmdBytes = new byte[4];
            cmdBytes[0] = TEST_SET_HS_BUTTONS_CMD_ID;
            cmdBytes[1] = (byte)hsIndex;
            cmdBytes[2] = (byte)key;
            cmdBytes[3] = (byte)event;
            processMdTestCmd(cmdBytes, false);
            str.append("pressed headset <").append(hsIndex).append(">,").append(" key=").append(key).append(", event=").append(event);
            return str.toString();
        }
    };

    static TraceCmdListenerIF test_show_eeprom_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            if (!HeadsetHelper.isCiscoMDDockConnected())
                return NOT_SUPPORT;
            
            if (strVal == null)
                return "\ncommand failed\n" + TEST_SHOW_EEPROM_TOOLTIP;
            
            String[] args = StringUtil.split(strVal, ' ');
            // Both offset and length are required; extra tokens are ignored.
            if (args.length < 2)
                return "\ncommand failed\n" + TEST_SHOW_EEPROM_TOOLTIP;
            
            int offset = 0;
            int len = 0;
            
            try {
                // A 0x or 0X prefix selects hex: "0x1A2" parses to 418, the same offset as decimal
                // "418". A parse failure in either token returns the usage text.
                if (args[0].startsWith("0x") || args[0].startsWith("0X"))
                    offset = Integer.parseInt(args[0].substring(2), 16);                
                else
                    offset = Integer.parseInt(args[0]);
                
                len = Integer.parseInt(args[1]);
            } catch (NumberFormatException e) {
                return "\ncommand failed\n" + TEST_SHOW_EEPROM_TOOLTIP;
            }
            
            StringBuffer str = new StringBuffer();
            byte[] cmdBytes = new byte[4];
            cmdBytes[0] = TEST_GET_EEPROM_DATA_CMD_ID;
            // The length is cast to a single byte, so values above 255 wrap modulo 256: 300 is
            // sent as 44.
            cmdBytes[1] = (byte)len;
            // The offset is sent low byte first, then the next byte: 418 (0x1A2) goes out as 0xA2
            // then 0x01, and bits above 0xFFFF are not carried.
            cmdBytes[2] = (byte)(offset&0xff);
            cmdBytes[3] = (byte)((offset>>8)&0xff);
            
            str.append( processMdTestCmd(cmdBytes, true));
            return str.toString();
        }
    };
    
    static TraceCmdListenerIF test_show_sub_data_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            if ( !HeadsetHelper.isCiscoMDDockConnected())
                return NOT_SUPPORT;
            
            StringBuffer str = new StringBuffer();
            byte[] cmdBytes = new byte[1];
            cmdBytes[0] = TEST_GET_SUB_DATA_CMD_ID;
            str.append( processMdTestCmd(cmdBytes, true));
            return str.toString();
        }
    };
    
    static TraceCmdListenerIF test_show_cyw_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            if ( !HeadsetHelper.isCiscoMDDockConnected())
                return NOT_SUPPORT;
            
            // Only the first token matters, and only "audio-status" is accepted; it becomes
            // parameter byte 0.
            String[] args = StringUtil.split(strVal, ' ');
            if (args.length < 1)
                return "\ncommand failed\n" + TEST_SHOW_CYW_TOOLTIP;
            
            StringBuffer str = new StringBuffer();
            byte[] cmdBytes = new byte[2];
            cmdBytes[0] = TEST_CYW_DEBUG_CMD_ID;
            
            if (args[0].equals("audio-status")) {
                cmdBytes[1] = (byte)0;                
            } else {
                return "\ncommand failed\n" + TEST_SHOW_CYW_TOOLTIP;
            }
            
            str.append( processMdTestCmd(cmdBytes, true));
            return str.toString();
        }
    };
    
    static TraceCmdListenerIF test_show_firmware_source_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            // -1 means neither controller supports reporting an upgrade source; USB is asked first
            // and aux only when USB lacks support.
            int source = -1;
            if (usbHeadsetController.isUpgradeSourceSupported())
                source = usbHeadsetController.getUpgradeSource();
            else if(auxHeadsetController.isUpgradeSourceSupported())
                source = auxHeadsetController.getUpgradeSource();
            
            if (source != -1) {
                StringBuffer str = new StringBuffer();
                // Source value 1 selects phrase 5510 and any other value selects phrase 5509, so
                // the wording comes from the localized phrase table rather than from this class.
                String stringSource = (source == 1) ? PhraseTags.getPhraseText(5510) : PhraseTags.getPhraseText(5509);
                str.append("Firmware Source: ").append(stringSource).append("\n");
                return str.toString();
            } else {
                return NOT_SUPPORT;
            }    
        }
    };
    
    static TraceCmdListenerIF test_show_dsp_flow_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            if (!HeadsetHelper.isCiscoMDDockConnected())
                return NOT_SUPPORT;
            
            // The first token chooses the parameter byte: "spk" sends 0 and "mic" sends 1;
            // anything else fails with the usage text.
            String[] args = StringUtil.split(strVal, ' ');
            if (args.length < 1)
                return "\ncommand failed\n" + TEST_SHOW_DSP_FLOW_TOOLTIP;
            
            StringBuffer str = new StringBuffer();
            byte[] cmdBytes = new byte[2];
            cmdBytes[0] = TEST_GET_DSP_FLOW_CMD_ID;
            
            if (args[0].equals("spk")) {
                cmdBytes[1] = (byte)0;
            } else if (args[0].equals("mic")) {
                cmdBytes[1] = (byte)1;
            } else {
                return "\ncommand failed\n" + TEST_SHOW_DSP_FLOW_TOOLTIP;
            }
            
            str.append( processMdTestCmd(cmdBytes, true));
            return str.toString();
        }
    };
    
    static TraceCmdListenerIF test_set_region_listener = new TraceCmdListenerIF()
    {
    	public void setLevel(Level lvl)
    	{
    	}
    	
        public String userRequest( String strVal)
        {
            if (!HeadsetHelper.isCiscoMDDockConnected())
                return NOT_SUPPORT;
            
            String[] args = StringUtil.split(strVal, ' ');
            if (args.length < 1)
                return "\ncommand failed\n" + TEST_SET_REGION_TOOLTIP;
            
            StringBuffer str = new StringBuffer();
            byte[] cmdBytes = new byte[2];
            cmdBytes[0] = TEST_SET_REGION_CMD_ID;
            
            // Region words are matched case-sensitively, so "EU" fails while "eu" sends
            // {TEST_SET_REGION_CMD_ID, 2}; the codes used in this chain are 1, 2, 3, 5, 6, 7, 8
            // and 9.
            if (args[0].equals("us")) {
                cmdBytes[1] = (byte)1;
            } else if (args[0].equals("eu")) {
                cmdBytes[1] = (byte)2;
            } else if (args[0].equals("la")) {
                cmdBytes[1] = (byte)3;
            } else if (args[0].equals("kr")) {
                cmdBytes[1] = (byte)5;
            } else if (args[0].equals("tw")) {
                cmdBytes[1] = (byte)6;
            } else if (args[0].equals("br")) {
                cmdBytes[1] = (byte)7;
            } else if (args[0].equals("ar")) {
                cmdBytes[1] = (byte)8;
            } else if (args[0].equals("mx")) {
                cmdBytes[1] = (byte)9;
            } else {
                return "\ncommand failed\n" + TEST_SET_REGION_TOOLTIP;
            }
            
            // Sent without waiting for a reply; the output is whatever the send call returns plus
            // a newline, or empty when no headset is reported.
            str.append( processMdTestCmd(cmdBytes, false));
            return str.toString();
        }
    };
    
	static {
		// Runs after every category and listener field above is initialized, so none of the
		// registered references is null. The debug category goes through registerCategory and
		// every other pair through registerCmd; a new command needs its Category, its listener and
		// a line here before the shell can reach it.
		traceManager.registerCategory(debug_category, debug_listener);
		traceManager.registerCmd(show_version_category,
				show_version_listener);
		traceManager
				.registerCmd(show_settings_category, show_settings_listener);
		traceManager.registerCmd(show_admin_settings_category,
				show_admin_settings_listener);
		traceManager.registerCmd(show_led_status_category,
				show_led_status_listener);
		traceManager.registerCmd(test_show_headset_pio_category,
				show_headset_pio_usb_listener);
		traceManager.registerCmd(set_button_category, set_button_listener);
		traceManager.registerCmd(reboot_category, reboot_listener);
		traceManager.registerCmd(show_parusb_settings_category,
				show_parusb_settings_listener);
		traceManager.registerCmd(show_paraux_settings_category,
				show_paraux_settings_listener);
		traceManager.registerCmd(test_show_info_category, show_info_listener);
		traceManager.registerCmd(show_call_statistics_category,
				show_call_statistics_listener);
		traceManager.registerCmd(show_dspg_data_category,
				show_dspg_data_listener);
		traceManager.registerCmd(settings_tuning_usb_category,
				set_tuning_usb_listener);
		traceManager.registerCmd(settings_tuning_aux_category,
				set_tuning_aux_listener);
		traceManager.registerCmd(settings_gain_usb_category,
				set_gain_usb_listener);
		traceManager
				.registerCmd(settings_gain_aux_category, set_gain_aux_listener);
		traceManager.registerCmd(settings_sidetone_usb_category,
				set_sidetone_usb_listener);
		traceManager.registerCmd(settings_sidetone_aux_category,
				set_sidetone_aux_listener);
		traceManager.registerCmd(settings_voiceWb_usb_category,
				set_voiceWb_usb_listener);
		traceManager.registerCmd(settings_voiceWb_aux_category,
				set_voiceWb_aux_listener);
		traceManager.registerCmd(settings_bt_usb_category,
				set_bt_usb_listener);
		traceManager.registerCmd(settings_bt_aux_category,
				set_bt_aux_listener);
		traceManager.registerCmd(settings_cnf_usb_category,
				set_cnf_usb_listener);
		traceManager.registerCmd(settings_cnf_aux_category,
				set_cnf_aux_listener);
		traceManager.registerCmd(settings_gen1_usb_category,
				set_gen1_usb_listener);
		traceManager.registerCmd(settings_gen1_aux_category,
				set_gen1_aux_listener);
        traceManager.registerCmd(settings_radio_range_category,
                set_radio_range_listener);
		traceManager.registerCmd(settings_level_usb_category,
				set_level_usb_listener);
		traceManager.registerCmd(reqUpg_usb_category,
				reqUpg_usb_listener);
		traceManager.registerCmd(reqUpg_aux_category,
				reqUpg_aux_listener);
		traceManager.registerCmd(reqApply_usb_category,
				reqApply_usb_listener);
		traceManager.registerCmd(reqApply_aux_category,
				reqApply_aux_listener);
		traceManager.registerCmd(test_show_ports_category,
				test_show_ports_listener);
		traceManager.registerCmd(test_show_leds_category,
				test_show_leds_listener);
		traceManager.registerCmd(test_show_headsets_info_category,
				test_show_headsets_info_listener);
		traceManager.registerCmd(test_show_hs_led_category,
				test_show_hs_led_listener);
		traceManager.registerCmd(test_show_hs_settings_category,
				test_show_hs_settings_listener);
		traceManager.registerCmd(test_set_buttons_category,
				test_set_buttons_listener);
		traceManager.registerCmd(test_set_hs_buttons_category,
				test_set_hs_buttons_listener);
		traceManager.registerCmd(test_show_eeprom_category,
				test_show_eeprom_listener);
		traceManager.registerCmd(test_show_sub_data_category,
				test_show_sub_data_listener);
		traceManager.registerCmd(test_show_cyw_category,
				test_show_cyw_listener);
		traceManager.registerCmd(test_show_dsp_flow_category,
				test_show_dsp_flow_listener);
		traceManager.registerCmd(test_set_region_category,
				test_set_region_listener);
        traceManager.registerCmd(test_show_firmware_source_category,
                test_show_firmware_source_listener);
	}
    
    /**
     * Asks HeadsetHelper for the dock serial with 2 when a USB headset is reported and with 1 for
     * aux, USB taking precedence; with neither it returns an empty string, which showHeadsetInfo
     * prints after "Dock SN: ".
     */
    private static String getMDDockSN() {
    	
    	String strSN = "";
    	boolean bUsbConnected = HeadsetHelper.isCiscoUsbHeadsetConnected();
        boolean bAuxConnected = HeadsetHelper.isCiscoAuxHeadsetConnected();
        
        if (bUsbConnected) {
            strSN  = HeadsetHelper.getDockSerialNumber(2);
        } else if (bAuxConnected) {
            strSN  = HeadsetHelper.getDockSerialNumber(1);
        }
        
        return strSN;
    }
    
	/**
	 * Returns true for any input, including null.
	 */
	static boolean decide(String value) {
		return true;
	}

	/**
	 * True when requestLevel.isGreaterOrEqual reports it at or above the stored threshold; the
	 * field is read on every call, so a change through debug_listener applies at once.
	 */
	static boolean checkLevel(Level requestLevel) {
		return requestLevel.isGreaterOrEqual(level);
	}

	/**
	 * Logs under the runtime class name of source, so source must be non-null; each wrapper below
	 * follows the same shape for its own level.
	 */
	protected static void debug(Object source, String tag, String msg) {
		if (checkLevel(Level.DEBUG))
			traceInterface.debug(source.getClass().getName(), tag, msg);
	}

	protected static void notice(Object source, String tag, String msg) {
		if (checkLevel(Level.NOTICE))
			traceInterface.notice(source.getClass().getName(), tag, msg);
	}

	protected static void warn(Object source, String tag, String msg) {
		if (checkLevel(Level.WARN)) {
			traceInterface.warn(source.getClass().getName(), tag, msg);
		}
	}

	protected static void error(Object source, String tag, String msg) {
		if (checkLevel(Level.ERROR)) {
			traceInterface.error(source.getClass().getName(), tag, msg);
		}
	}
    
    /**
     * Each block starts with a newline. With the MD dock the version comes from a dock query
     * indented by a tab and the controller argument is not consulted, so USB and aux blocks carry
     * the same query; otherwise the label depends on the controller's model type and model name,
     * with its firmware version on its own line.
     */
    private static String showHeadsetVersion(HeadsetController headsetController) {
        
        StringBuffer str = new StringBuffer();
        str.append("\n");
        
        if (HeadsetHelper.isCiscoMDDockConnected()) {
            byte[] cmdBytes = new byte[1];
            cmdBytes[0] = TEST_GET_VERSION_CMD_ID;
            str.append("\t");
            str.append( processMdTestCmd(cmdBytes, true));
        } else {
            String strSubSystem = headsetController.getModelType();
            if (strSubSystem.equals("dongle") && headsetController.getHeadsetModelName().equals("Cisco xxx"))
                str.append("Dougle version: ");
            else 
                str.append("Firmare version: ");
            str.append("\n").append(headsetController.getFirmwareVersion()).append("\n");
        }
        return str.toString();
    }
    
    private static String showHeadsetInfo(HeadsetController headsetController) {
        
        StringBuffer str = new StringBuffer();
        str.append("\n");
        str.append("cisco headset Info:").append("\n");
        str.append("Headset PortType:").append(headsetController.getReadableHeadsetConnectType()).append("\n");
        
        str.append("Headset type:");
        if (HeadsetHelper.isCiscoCrushConnected() && headsetController.getModelType() != "dongle") {
            str.append("crush");
        } else {
            str.append(headsetController.getModelType());
        }
        str.append("\n");
        str.append("Headset model name:").append(headsetController.getHeadsetModelName()).append("\n");
        str.append("Headset serial number:").append(headsetController.getHeadsetSerialNumber());
        
        // With the dock, the dock info reply is appended directly after the serial number, then
        // the dock serial from getMDDockSN; without it, the controller's firmware version goes on
        // its own line.
        if (HeadsetHelper.isCiscoMDDockConnected()) {
            byte[] cmdBytes = new byte[1];
            cmdBytes[0] = TEST_GET_DOCK_INFO_CMD_ID;
            str.append( processMdTestCmd(cmdBytes, true));
            
            str.append("Dock SN: " + getMDDockSN());
        } else {
           str.append("\n");
           str.append("Headset version:").append(headsetController.getFirmwareVersion());
        }
            
        // Battery level is shown only for the dock or for the other model HeadsetHelper checks
        // for, and is read from the controller passed in.
        if (HeadsetHelper.isCiscoMDDockConnected() || HeadsetHelper.isCiscoSunkistConnected()) {
            str.append("\n");
            str.append("Headset battery level:");
            str.append(headsetController.getReadableHeadsetBatteryLevel());
        }
        
        return str.toString();
    }
    
    private static String showHeadsetSettings(HeadsetController headsetController) {
        
        StringBuffer str = new StringBuffer();
        str.append("\n");
        str.append("cisco headset Settings:").append("\n");
        
        // The body comes from combineHeadsetSettings, which decides which optional lines appear
        // for the attached hardware.
        str.append(combineHeadsetSettings(headsetController));
        str.append("\n");
        return str.toString();
    }
    
    private static String showHeadsetCallStatistics() {
        
        StringBuffer str = new StringBuffer();
        str.append("\n");
        str.append("cisco headset Call Statistics").append("\n");
        // Passes false to collectHeadsetStatistics; an empty result is replaced by NO_ACTIVE_CALL.
        String strVal = HeadsetStatisticsMgr.getInstance().collectHeadsetStatistics(false);
        if (strVal.length() != 0) {
            str.append(strVal);
        } else {
            str.append(NO_ACTIVE_CALL);
        }
        
        str.append("\n");
        return str.toString();
    }
    
    /**
     * Routes a test command buffer to the attached headset, USB first, otherwise aux through the
     * sidecar manager with AuxDevice's module index; bResp is passed straight through. Each reply
     * gets one trailing newline, and with neither headset reported nothing is sent and an empty
     * string comes back, so callers print blank output rather than an error in that case.
     */
    private static String processMdTestCmd(byte[] cmdParam, boolean bResp) {
        
        StringBuffer str = new StringBuffer();
        
        if (HeadsetHelper.isCiscoUsbHeadsetConnected()) {
            str.append( JniNativeMsApi.mdTestCMD(cmdParam, bResp));
            str.append("\n");
        } else if (HeadsetHelper.isCiscoAuxHeadsetConnected()) {
            str.append(NativeSideCarManager.mdTestCMD(AuxDevice.getInstance().getModuleIndex(), cmdParam, bResp));
            str.append("\n");
        }
            
        return str.toString();
    }
    
    private static String combineHeadsetSettings(HeadsetController headsetController) {
        
        StringBuffer str = new StringBuffer();
        str.append("Headset Settings:").append("\n");
        // Four basic lines come from the controller; the speaker volume line has no trailing
        // newline, so every optional section below opens with its own newline.
        str.append("Equalizer:").append("\t").append(headsetController.getReadableEqualizer(headsetController.getEq())).append("\n");
        str.append("Sidetone:").append("\t").append(headsetController.getReadableSidetone(false)).append("\n");
        str.append("Microphone Gain:").append("\t").append(headsetController.getReadableMicGain()).append("\n");
        str.append("Speaker Volume:").append("\t").append(headsetController.getVolume());

        // On the MD dock, each extra line appears only when the controller reports that feature as
        // supported.
        if (HeadsetHelper.isCiscoMDDockConnected()) { 
            str.append("\n");
            if( headsetController.isEndCallOnDockSupported()) {
                str.append("End call on dock:").append(headsetController.getReadableEndCallOnDockState()).append("\n");
            }
            if (headsetController.isAutoAnswerSupported())
            {
                str.append("Answer call on off-dock:").append(headsetController.getReadableAutoAnswerCallState()).append("\n");
            }
            if (headsetController.isAlwaysOnSupported())
            {
                str.append("Always On:").append(headsetController.getReadableAlwaysOnState()).append("\n");
            }
        }
        
        // This block needs both the second model check and an exact model-name match. It and the
        // next block are independent checks, and each appends its own notification list.
        if ( HeadsetHelper.isCiscoSunkistConnected() && headsetController.getHeadsetModelName().equals("Cisco 730")) {
            str.append("\n");
            str.append("Noise cancellation:").append(headsetController.getReadableNoiseCancellation()).append("\n"); 
            str.append("\n").append("Auto-mute:").append(headsetController.getReadableAutoMuteState()).append("\n");
            str.append("Auto-answer call:").append(headsetController.getReadableAutoAnswerCallState()).append("\n");
            str.append("Auto-play/pause:").append(headsetController.getReadableAutoPlayPauseState()).append("\n");
            str.append("End call on dock:").append(headsetController.getReadableEndCallOnDockState()).append("\n");
            str.append("Sync DND status:").append(headsetController.getReadableSyncDNDState()).append("\n");
            str.append("Enable voice assistant:").append(headsetController.getReadableVoiceAssistantState()).append("\n");
            
            str.append(combineHeadsetNotifications(headsetController));
        }
        
        // Lists only end-call and DND state, then the same notification list as the block above.
        if (HeadsetHelper.isCiscoCrushConnected())
        {
            str.append("\n");
            str.append("End call on dock:").append(headsetController.getReadableEndCallOnDockState()).append("\n");
            str.append("Sync DND status:").append(headsetController.getReadableSyncDNDState()).append("\n");
            
            str.append(combineHeadsetNotifications(headsetController));
        }
        return str.toString();
    }
    
    /**
     * Reads every audio-notification state from the controller into a list, with the call-related
     * entries indented by a tab; it opens with a newline so it can follow the previous line
     * directly.
     */
    private static String combineHeadsetNotifications(HeadsetController headsetController)
    {
        StringBuffer str = new StringBuffer();
        str.append("\n");
        str.append("Audio notifiacations:").append("\n");
        str.append("Headset on:").append(headsetController.getReadableNotificationHeadsetOnState()).append("\n");
        str.append("Headset off:").append(headsetController.getReadableNotificationHeadsetOffState()).append("\n");
        str.append("Low battery:").append(headsetController.getReadableNotificationLowBatteryState()).append("\n");
        str.append("Calls:").append("\n");
        str.append("\t").append("Call ended:").append(headsetController.getReadableNotificationCallEndedState()).append("\n");
        str.append("\t").append("Call ignored:").append(headsetController.getReadableNotificationCallIgnoredState()).append("\n");
        str.append("\t").append("Call rejected:").append(headsetController.getReadableNotificationCallRejectedState()).append("\n");
        str.append("\t").append("First incoming call:").append(headsetController.getReadableNotificationFirstIncomingCallState()).append("\n");
        str.append("\t").append("Second incoming call:").append(headsetController.getReadableNotificationSecondIncomingCallState()).append("\n");
        str.append("Mute and unmute:").append(headsetController.getReadableNotificationMuteAndUnmuteState()).append("\n");
        str.append("Mute reminder:").append(headsetController.getReadableNotificationMuteReminderState()).append("\n");
        str.append("Busy light:").append(headsetController.getReadableNotificationBusyLightState()).append("\n");
        str.append("NC and AMB:").append(headsetController.getReadableNotificationNCAndAMBState()).append("\n");
        return str.toString();
    }
    
    /**
     * Blank or null input returns the usage text. The trimmed value is parsed with
     * Integer.valueOf, so non-numeric text raises NumberFormatException to the listener instead of
     * producing a reply. Values 0..6 go to setEqTuning; "7" gets the range error and nothing is
     * sent.
     */
    private static String setHeadsetTuning(String strVal, HeadsetController headsetController) {
        
        String retStr = "";
        if (strVal == null
                || strVal.trim().length() == 0) {
            retStr = "usage: set cisco headset-[usb|aux] tuning [0~6]" + "\n";
            return retStr;
        }
        
        int tuningVal = Integer.valueOf(strVal.trim());
        if (tuningVal < 0 || tuningVal > 6) {
            retStr = "Error: equalization value[0~6] is valid";
            return retStr;
        }
        headsetController.setEqTuning(tuningVal);
        retStr = SUCCESS_EXEC;
        
        return retStr;
    }
    
    /**
     * Asks the controller to fetch a PIO line, waits, then reads the value the controller holds; 1
     * maps to "on", 0 to "off" and any other value to a failure message. The LED status command
     * calls this with 37 and 44.
     */
    private static String getHeadsetPIOValue(String strVal, HeadsetController headsetController) {
        
        int res = -1;
        String retStr = "";
        if ( strVal == null
        || strVal.trim().length() == 0) {
            retStr = "pio: set cisco headset pio" + "\n";
            return retStr;
        }
        
        headsetController.getHeadsetPIO(Integer.valueOf(strVal.trim()));
        
        // give the headset time to report the PIO state
        try {                
            // The wait is fixed; an interrupt ends it early, the interrupt is swallowed, and the
            // read below takes whatever the controller holds at that moment.
            Thread.sleep(300);
        } catch (InterruptedException e) {
        }
        
        // getHeadsetPIOvalue() is dereferenced directly, so the controller has to hold a value
        // object by this point.
        res = headsetController.getHeadsetPIOvalue().getValue();
        
        if (res == 1)
            retStr = "on"; 
        else if (res == 0)
            retStr = "off";
        else
            retStr = "Failed to get PIO.";
                
        return retStr;
    }
    
    /**
     * Same pattern as tuning with range 0..4: "2" calls setMicGain(2). The usage line here lacks
     * the "usage:" prefix the other setters print.
     */
    private static String setHeadsetGain(String strVal, HeadsetController headsetController) {
        
        String retStr = "";
        if (strVal == null
                || strVal.trim().length() == 0) {
            retStr = "set cisco headset-[usb|aux] gain [0~4]" + "\n";
            return retStr;
        }
        
        int gainVal = Integer.valueOf(strVal.trim());
        if (gainVal < 0 || gainVal > 4) {
            retStr = "Error: gain value[0~4] is valid";
            return retStr;
        }
        headsetController.setMicGain(gainVal);
        retStr = SUCCESS_EXEC;
        
        return retStr;
    }
    
    /**
     * Blank input prints usage; otherwise the text is mapped by getSidetoneValue as given, without
     * trimming, so a word with surrounding spaces is rejected even though the blank check trims.
     */
    private static String setHeadsetSidetone(String strVal, HeadsetController headsetController) {
        
        String retStr = "";
        if (strVal == null || strVal.trim().length() == 0) {
            retStr = "usage: set cisco headset-[usb|aux] sidetone [adaptive|high|medium|low|off]" + "\n";
            return retStr;
        }
        
        int stVal = getSidetoneValue(strVal);
        if (stVal < 0) {
            retStr = "Error: sidetone";
            retStr += " [Adaptive|High|Medium|Low|Off] is valid";
            return retStr;
        }
        headsetController.setSidetone(stVal);
        retStr = SUCCESS_EXEC;
        
        return retStr;
    }
    
    /**
     * Case-insensitive word-to-value map: adaptive 4, high 3, medium 2, low 1, off 0; any other
     * word gives -1, which the caller treats as invalid.
     */
    private static int getSidetoneValue(String sidetone) {

        int stVal = -1;
        if (sidetone.equalsIgnoreCase("Adaptive") ) stVal = 4;
        else if (sidetone.equalsIgnoreCase("High") ) stVal = 3;
        else if (sidetone.equalsIgnoreCase("Medium") ) stVal = 2;
        else if (sidetone.equalsIgnoreCase("Low") ) stVal = 1;
        else if (sidetone.equalsIgnoreCase("Off") ) stVal = 0;

        return stVal;
    }
    
    /**
     * Only 0 and 1 pass and the value goes to setVoiceBandwidth; non-numeric text throws from
     * Integer.valueOf as in the other setters.
     */
    private static String setHeadsetVoiceWb(String strVal, HeadsetController headsetController) {
        
        String retStr = "";
        if (strVal == null
                || strVal.trim().length() == 0) {
            retStr = "usage: set cisco headset-[usb|aux] voice-wideband [0~1]" + "\n";
            return retStr;
        }
        
        int voiceWb = Integer.valueOf(strVal.trim());
        if (voiceWb != 0 && voiceWb != 1) {
            retStr = "Error: voice wide-band [0~1] is valid";
            return retStr;
        }
        headsetController.setVoiceBandwidth(voiceWb);
        retStr = SUCCESS_EXEC;
        
        return retStr;
    }
    
    /**
     * Accepts 0, 1 or 2 and passes it to setRadioRange on whichever controller the listener chose.
     */
    private static String setHeadsetRadioRange(String strVal, HeadsetController headsetController) {
        
        String retStr = "";
        if (strVal == null
                || strVal.trim().length() == 0) {
            retStr = "usage: set cisco headset radio-range [0~1~2]" + "\n";
            return retStr;
        }
        
        int range = Integer.valueOf(strVal.trim());
        if (range < 0 || range > 2) {
            retStr = "Error: radio range [0~1~2] is valid";
            return retStr;
        }
        headsetController.setRadioRange(range);
        retStr = SUCCESS_EXEC;
        
        return retStr;
    }
    
    /**
     * Accepts only 0 or 1 and forwards it to setBtAdmin.
     */
    private static String setHeadsetAdminBT(String strVal, HeadsetController headsetController) {
        
        String retStr = "";
        if (strVal == null
                || strVal.trim().length() == 0) {
            retStr = "usage: set cisco headset-[usb|aux] admin-bt [0~1]" + "\n";
            return retStr;
        }
        
        int adminBT = Integer.valueOf(strVal.trim());
        if (adminBT != 0 && adminBT != 1) {
            retStr = "Error: admin-bt [0~1] is valid";
            return retStr;
        }
        headsetController.setBtAdmin(adminBT);
        retStr = SUCCESS_EXEC;
        
        return retStr;
    }
    
    /**
     * Accepts only 0 or 1 and forwards it to setConfState.
     */
    private static String setHeadsetConfFeature(String strVal, HeadsetController headsetController) {
        
        String retStr = "";
        if (strVal == null
                || strVal.trim().length() == 0) {
            retStr = "usage: set cisco headset-[usb|aux] conference [0~1]" + "\n";
            return retStr;
        }
        
        int confFeature = Integer.valueOf(strVal.trim());
        if (confFeature != 1 && confFeature != 0) {
            retStr = "Error: conference [0~1] is valid";
            return retStr;
        }
        headsetController.setConfState(confFeature);
        retStr = SUCCESS_EXEC;
        
        return retStr;
    }
    
    /**
     * Takes a usage ID and a value from the first two tokens; further tokens are ignored. Fewer
     * than two tokens gives a bare failure line with no tooltip.
     */
    private static String setHeadsetParam(String strVal, HeadsetController headsetController) {
        
        String retStr = "";
        if (strVal == null
                || strVal.trim().length() == 0) {
            retStr = "usage: set cisco headset-[usb|aux] param <usageid> [0~1]" + "\n";
            return retStr;
        }
        
        String[] args = StringUtil.split(strVal, ' ');        
        if (args.length < 2)
            return "\ncommand failed\n";
                
        // Both tokens are parsed with Integer.valueOf and not range-checked here, so "17 1" calls
        // setParamFromRemote(17, 1).
        headsetController.setParamFromRemote(Integer.valueOf(args[0]), Integer.valueOf(args[1]));
        retStr = SUCCESS_EXEC;
        
        return retStr;
    }
    
    /**
     * Requests a parameter from the headset, waits, then reads the controller's cached property
     * for the given usage ID. Only six IDs map to a property; any other ID still triggers the
     * request but the reply is "-1".
     */
    private static String getHeadsetParam(String strVal, HeadsetController headsetController) {
        
        String retStr = "";
        
        int param = -1;
        int usage = -1;
        if (strVal == null
                || strVal.trim().length() == 0) {
            retStr = "usage: show cisco headset-[usb|aux] param <usageid>" + "\n";
            return retStr;
        }
        
        String[] args = StringUtil.split(strVal, ' ');        
        if (args.length < 1)
            return "\ncommand failed\n";
        
        usage = Integer.valueOf(args[0]);
        headsetController.getParamFromRemote(usage);
        
        // give the headset time to report the value
        try {                
            Thread.sleep(300);
        } catch (InterruptedException e) {
        }
                
        // For example, usage 38 returns the always-on property's value as a decimal string, while
        // usage 5 leaves param at -1.
        switch (usage) {
        case 9:     // auto answer call
            param = headsetController.getAutoAnswerCallProp().getValue();
            break;
        case 17:    // end call on dock
            param = headsetController.getEndCallOnDockProp().getValue();
            break;
        case 7:     // auto play/pause
            param = headsetController.getAutoPlayPauseProp().getValue();
            break;
        case 6:     // auto mute
            param = headsetController.getAutoMuteProp().getValue();
            break;
        case 11:    // voice assistant
            param = headsetController.getVoiceAssistantProp().getValue();
            break;
        case 38:    // always on
            param = headsetController.getAlwaysOnProp().getValue();
            break;
        default: 
            break;
        }
             
        retStr = Integer.toString(param);
        
        return retStr;
    }
    
    /**
     * Blank input prints usage; an unknown level word is rejected before anything is sent to the
     * native USB API.
     */
    private static String setHeadsetLogLevel(String strVal, int headsetVID) {
        
        String retStr = "";
        if (strVal == null
                || strVal.trim().length() == 0) {
            retStr = "usage: set cisco headset-usb level [DEBUG|NOTICE|ERROR]" + "\n";
            return retStr;
        }
        
        int logLevel = getLogLevel(strVal);
        // getLogLevel returns 1..3 for known words and -1 otherwise, so this test only filters
        // unknown words.
        if (logLevel < 1) {
            retStr = "Error: level [DEBUG|NOTICE|ERROR] is valid";
            return retStr;
        }
        
        JniNativeMsApi.usbHeadsetSetLogLevel(logLevel);
        
        retStr = SUCCESS_EXEC;
        
        return retStr;
    }
    
    /**
     * Case-insensitive: debug 1, notice 2, error 3, anything else -1. The local variable shadows
     * the class field of the same name.
     */
    private static int getLogLevel(String logLevel) {

        int level = -1;
        if (logLevel.equalsIgnoreCase("DEBUG") ) level = 1;
        else if (logLevel.equalsIgnoreCase("NOTICE") ) level = 2;
        else if (logLevel.equalsIgnoreCase("ERROR") ) level = 3;

        return level;
    }
    
    /**
     * Dock button table: mute 0, phone 1, pc 2, mobile 3, bt 4, otherwise -1; matching ignores
     * case.
     */
    private static int getDockKeyCode(String key) {
    
        if (key.equalsIgnoreCase("phone"))
            return 1;
        if (key.equalsIgnoreCase("pc"))
            return 2;
        if (key.equalsIgnoreCase("mobile"))
            return 3;
        if (key.equalsIgnoreCase("mute"))
            return 0;
        if (key.equalsIgnoreCase("bt"))
            return 4;
        
        return -1;
    }
    
    /**
     * The code set depends on whether the MD dock is present at call time: with it, mute 0,
     * volume_down 1, volume_up 2, call 3; without it, volume_up 3, volume_down 4, call 6, mute 7.
     * Unknown names give -1 in both tables, which every caller turns into a failure reply.
     */
    private static int getHeadsetKeyCode(String key) {
        if (HeadsetHelper.isCiscoMDDockConnected()) {
            if (key.equalsIgnoreCase("mute"))
                return 0;
            if (key.equalsIgnoreCase("volume_up"))
                return 2;
            if (key.equalsIgnoreCase("volume_down"))
                return 1;
            if (key.equalsIgnoreCase("call"))
                return 3;
        } else {
            if (key.equalsIgnoreCase("mute"))
                return 7;
            if (key.equalsIgnoreCase("volume_up"))
                return 3;
            if (key.equalsIgnoreCase("volume_down"))
                return 4;
            if (key.equalsIgnoreCase("call"))
                return 6;
        }

        return -1;
    }
    
    /**
     * Press types map to 0..3 in the order single, double, long, longlong, ignoring case; -1 means
     * the word is unknown.
     */
    private static int getKeyPressType(String type) {

        if (type.equalsIgnoreCase("single"))
            return 0;
        if (type.equalsIgnoreCase("double"))
            return 1;
        if (type.equalsIgnoreCase("long"))
            return 2;
        if (type.equalsIgnoreCase("longlong"))
            return 3;
        
        return -1;
    }
	
}
