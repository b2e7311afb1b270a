/*
 * Holds the constants shared across the call UI: model-to-view message names, fixed session types
 * and ids, session filter values, persona icon codes, URI prefixes, numeric field update codes and
 * icon states. The field codes are what a model passes to its view's update method, and
 * CallUiFullDisplay.update switches on several of them. CallUi registers the fixed-feature URIs
 * and seeds two device properties from the filter and persona defaults. The class has only static
 * members and a private constructor.
 */
package cip.callui;

public class CallUiConstants
{
	// Messages from the model to the view
	public final static String	M2V_INSERVICE = "model2view_inservice";
	public final static String	M2V_OUTOFSERVICE = "model2view_outofservice";
	public final static String	M2V_UPDATE_HEADER = "model2view_updateheader";
	public final static String	M2V_CALLPRESERVATIONENDED = "model2view_callpreservationended";
	
	// Fixed sessions
	public final static int TYPE_NEWCALL 			= 0;
	public final static int TYPE_VOICEMAIL 			= 1;
	public final static int TYPE_MISSEDCALLS 		= 2;
	public final static int TYPE_ALLCALLS 			= 3;
	public final static int TYPE_CALLSESSION 		= 4;
	
	/**
	 * The four idle session ids are consecutive, and EXPANDED_SESSION_SESSIONID_MODIFIER is the
	 * next value after them, so it equals none of the four.
	 */
	public final static int IDLE_SESSION_NEW_CALL_ID 		= 536870912;
	public final static int IDLE_SESSION_VOICEMAIL_ID 		= 536870913;
	public final static int IDLE_SESSION_MISSED_CALLS_ID 	= 536870914;
	public final static int IDLE_SESSION_ALL_CALLS_ID 		= 536870915;
	public final static int EXPANDED_SESSION_SESSIONID_MODIFIER	= 536870916;
	
	// Session Filter options
	public final static int SESSION_FILTER_ALL 		= 0;
	public final static int SESSION_FILTER_IDLE 	= -1;
	public final static int SESSION_FILTER_ALERTING	= -2;
	
	//Re-filter delay after call state change.
	public final static long REFILTER_DELAY	 = 500;

	// Persona icon codes
	public final static int PERSONA_ICON_NONE 		= 0;
	/**
	 * RXTX is 3, the bitwise OR of RX (1) and TX (2), so the codes combine as flags. NONE (0) is
	 * the default that onPreload gives device.sessionui.personaicon.
	 */
	public final static int PERSONA_ICON_RTP_RX		= 1;
	public final static int PERSONA_ICON_RTP_TX		= 2;
	public final static int PERSONA_ICON_RTP_RXTX	= 3;
	
	//URI definitions
	public static final String APPSTATUS_URI = "Init:AppStatus";
	public static final String URI_LINE = "Key:Line";
	public static final int MAX_FEATURE_URIS = 120;
	public static final String URI_FEATURE = "Key:Feature";
	public static final String URI_SESSION = "Key:Session";
	public static final int MAX_SESSION_URIS = 5;
	public static final String URI_RELEASE = "Key:Release";
	/**
	 * Package-private base for the three fixed-feature URIs; for example, URI_FIXED_FEATURE2 is
	 * Key:FixedFeature2. CallUi registers all three and matches incoming URIs by prefix.
	 */
	static final String URI_FIXED_FEATURE = "Key:FixedFeature";
	static final String URI_FIXED_FEATURE1 = URI_FIXED_FEATURE + "1";
	static final String URI_FIXED_FEATURE2 = URI_FIXED_FEATURE + "2";
	static final String URI_FIXED_FEATURE3 = URI_FIXED_FEATURE + "3";
	
	//Field offset values
	public final static int FIELD_CALLUI_OFFSET = 1000;
	/**
	 * FIELD_LINE_OFFSET and FIELD_SESSION_OFFSET are bases for separate code ranges well above the
	 * call UI codes built on FIELD_CALLUI_OFFSET.
	 */
	public final static int FIELD_LINE_OFFSET = 256256;
	public final static int FIELD_SESSION_OFFSET = 512512;	

	//Field definitions
	public final static int FIELD_PHONE_IDLE = FIELD_CALLUI_OFFSET + 1;
	public final static int FIELD_REGISTERED = FIELD_CALLUI_OFFSET + 2;
	public final static int FIELD_HEADER_PROMPT = FIELD_CALLUI_OFFSET + 3;
	public final static int FIELD_HEADER_DN = FIELD_CALLUI_OFFSET + 4;
	public final static int FIELD_HEADER_LABEL = FIELD_CALLUI_OFFSET + 5;
	public final static int FIELD_HEADER_AUDIO_PATH = FIELD_CALLUI_OFFSET + 6;
	public final static int FIELD_HEADER_BT_STATE = FIELD_CALLUI_OFFSET + 7;
	public final static int FIELD_HEADER_MOBILE_STATE = FIELD_CALLUI_OFFSET + 8;
	public final static int FIELD_HEADER_ARROW = FIELD_CALLUI_OFFSET + 9;
	public final static int FIELD_SESSIONS_DURATION = FIELD_CALLUI_OFFSET + 10;
	public final static int FIELD_APPSTS_TITLE = FIELD_CALLUI_OFFSET + 11;
	public final static int FIELD_APPSTS_TIMER = FIELD_CALLUI_OFFSET + 12;
	public final static int FIELD_APPSTS_IMAGEDATA = FIELD_CALLUI_OFFSET + 13;
	public final static int FIELD_APPSTS_VISIBLE = FIELD_CALLUI_OFFSET + 14;
	public final static int FIELD_SESSION_VISIBLE = FIELD_CALLUI_OFFSET + 15;
	public final static int FIELD_VIDEO = FIELD_CALLUI_OFFSET + 16;
	public final static int FIELD_DECODE_RESOLUTION = FIELD_CALLUI_OFFSET + 17;
	public final static int FIELD_SELFVIEW_RESOLUTION = FIELD_CALLUI_OFFSET + 18;
	public final static int FIELD_VIDEO_MUTE = FIELD_CALLUI_OFFSET + 19;
	public final static int FIELD_DECODE_MUTE = FIELD_CALLUI_OFFSET + 20;
	public final static int FIELD_HEADER_DND_STATE = FIELD_CALLUI_OFFSET + 21;
	public final static int FIELD_LINES_DURATION = FIELD_CALLUI_OFFSET + 22;
	public final static int FIELD_HEADER_HLOG_STATE = FIELD_CALLUI_OFFSET + 23;
	public final static int FIELD_PHONE_SRST = FIELD_CALLUI_OFFSET + 24;

	//Values to pass to Activity View for ImageView field
	public final static int ICON_STATE_UNKNOWN = 0;
	/**
	 * Icon states run from 0 to 10 without gaps, with 0 for an unknown state.
	 */
	public final static int ICON_STATE_OFFHOOK = 1;
	public final static int ICON_STATE_ONHOOK = 2;
	public final static int ICON_STATE_ALERTING = 3;
	public final static int ICON_STATE_HOLD = 4;
	public final static int ICON_STATE_VIDEO = 5;
	public final static int ICON_STATE_CALLFWDALL = 6;
	public final static int ICON_STATE_WHISPER = 7;
	public final static int ICON_STATE_REMHELD = 8;
	public final static int ICON_STATE_REMINUSE = 9;
	public final static int ICON_STATE_HOLDREVERT = 10;
	
	
	/**
	 * Private, so the class is used only through its static members.
	 */
	private CallUiConstants() { }	//Prevent Object Construction

	public static final int MAX_EMBRACE_CALLS = 3;

}
