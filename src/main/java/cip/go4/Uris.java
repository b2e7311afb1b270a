/*
 * Holds string keys for soft keys, dial actions, URI schemes, pushed keys, built-in applications,
 * init requests, app focus control, call-history and directory applications, context menus, speed
 * dial and headset upgrades. Several values end in a colon and act as group prefixes. The APP_*
 * and APPLICATION_* values begin with their group constant, so a startsWith test on the group
 * matches them. Every field is a compile-time constant, so Java inlines the text into each class
 * that reads it, and a changed value reaches a caller only once that caller is recompiled.
 */
package cip.go4;

public final class Uris
{
  /**
   * The group ends in a colon, but the SOFTKEY values below do not carry it: "Select" is the whole
   * text of SOFTKEY_SELECT_URI.
   */
  public static final String SOFTKEY_URI_GROUP   = "SoftKey:";
  public static final String SOFTKEY_SELECT_URI  = "Select";
  public static final String SOFTKEY_EXIT_URI    = "Exit";   
  public static final String SOFTKEY_UPDATE_URI   = "Update";
  public static final String SOFTKEY_SEARCH_URI   = "Search";
  public static final String SOFTKEY_SUBMIT_URI   = "Submit";
  public static final String SOFTKEY_BKSP_URI     = "<<";
  public static final String SOFTKEY_CANCEL_URI   = "Cancel";
  public static final String SOFTKEY_DIAL_URI     = "Dial";
  public static final String SOFTKEY_EDIT_DIAL_URI     = "EditDial";
  public static final String SOFTKEY_NEXT_URI          = "Next";
  public static final String SOFTKEY_BACK_URI          = "Back";

  /**
   * Each of these four ends in a colon, unlike the bare soft-key names above.
   */
  public static final String DIAL_URI       = "Dial:";
  public static final String DIAL_LINE_URI  = "DialLine:";
  public static final String EDIT_DIAL_URI  = "EditDial:";
  public static final String SEND_DIGIT_URI = "SendDigits:";  
  
  /**
   * Scheme prefixes include their colon, so "http:" is not a prefix of "https:" because the fifth
   * character differs; the two need separate tests.
   */
  public static final String HTTP_URI         = "http:";
  public static final String HTTPS_URI        = "https:";
  public static final String MIDLET_SUITE_URI = "midletsuite:";
  public static final String MIDLET_URI       = "midlet:";
  public static final String QUERY_STRING_URI = "QueryStringParam:";

  //
  // PUSHED URIs
  //
  public static final String KEY_APPLICATIONS  = "Key:Applications";
  /**
   * Each pushed key shares the text "Key:", though no group constant for it is declared here.
   */
  public static final String KEY_APPMENU       = "Key:AppMenu";
  public static final String KEY_SETTINGS      = "Key:Settings";
  public static final String KEY_DIRECTORIES   = "Key:Directories";
  public static final String KEY_CONTACTS      = "Key:Contacts";
  public static final String KEY_MESSAGES      = "Key:Messages";
  public static final String KEY_SERVICES      = "Key:Services";    
  
  /**
   * These values use two different prefixes, "BuildinApp:" for the first three and "BuiltinApp:"
   * for the rest, so a single prefix test matches only one of the two sets.
   */
  public static final String MESSAGES_URI      = "BuildinApp:Messages";
  public static final String SETTINGS_URI      = "BuildinApp:Settings";
  public static final String CONTACTS_URI      = "BuildinApp:Contacts";    
  public static final String INFORMATION_URI   = "BuiltinApp:Info";    
  public static final String CONF_SETTINGS_URI = "BuiltinApp:ConfSettings";
  public static final String STATUS_URI        = "BuiltinApp:Status";
  public static final String SERVICES_URI      = "BuiltinApp:Services";    
  public static final String DIRECTORIES_URI   = "BuiltinApp:Directories";
  public static final String CALL_HISTORY_URI  = "BuiltinApp:CallHistory";
  public static final String USER_PREF_URI     = "BuiltinApp:UserPref";
  public static final String PHONEINFO_URI     = "BuiltinApp:PhoneInfo";
  public static final String MENU_APP_URI      = "BuiltinApp:Applications";
  public static final String ACCESSORIES_URI   = "BuiltinApp:Accessories";  
  
  //
  // INIT URIs
  //
  public static final String INIT_HELP_URI         = "Init:Help";
  /**
   * All share the text "Init:", but no group constant is declared for it.
   */
  public static final String INIT_SERVICES_URI     = "Init:Services";
  public static final String INIT_MESSAGES_URI     = "Init:Messages";
  public static final String INIT_DIRECTORIES_URI  = "Init:Directories";
  public static final String INIT_CALL_HISTORY_URI = "Init:CallHistory";
  public static final String INIT_MENU_APP_URI     = "Init:Applications";
  public static final String INIT_ACCESSORIES_URI  = "Init:Accessories";    
  public static final String INIT_MIGRATION_URI    = "Init:Migration";
  
  
  //
  // APP URIs
  //     
  public static final String APP_URI_GROUP = "App:";  
  /**
   * Each starts with APP_URI_GROUP and also ends in a colon, so "App:Close:" matches a startsWith
   * test on "App:".
   */
  public static final String APP_REQUESTFOCUS_URI   = "App:RequestFocus:";
  public static final String APP_RELEASEFOCUS_URI   = "App:ReleaseFocus:";
  public static final String APP_MINIMIZE_URI       = "App:Minimize:";
  public static final String APP_CLOSE_URI          = "App:Close:";

  public static final String NOTIFY_URI_GROUP = "Notify:";

  public static final String APPLICATION_URI_GROUP = "Application:";
  /**
   * Concatenating two constants is itself a constant expression, so this value is "Application:"
   * followed directly by its suffix, with no separator added.
   */
  public static final String APPLICATION_MISSED_CALLS_URI     = APPLICATION_URI_GROUP + "Cisco/MissedCalls";
  public static final String APPLICATION_ALL_CALLS_URI        = APPLICATION_URI_GROUP + "Cisco/AllCalls";
  public static final String APPLICATION_RECEVIED_CALLS_URI   = APPLICATION_URI_GROUP + "Cisco/ReceivedCalls";
  public static final String APPLICATION_PLACED_CALLS_URI     = APPLICATION_URI_GROUP + "Cisco/PlacedCalls";
  public static final String APPLICATION_INTERCOM_CALLS_URI   = APPLICATION_URI_GROUP + "Cisco/IntercomCalls";
  public static final String APPLICATION_SPAM_CALLS_URI       = APPLICATION_URI_GROUP + "Cisco/SpamCalls";
  public static final String APPLICATION_TELEM_CALLS_URI      = APPLICATION_URI_GROUP + "Cisco/TelemCalls";
  public static final String APPLICATION_PERSONAL_DIRECTORY_URI    = APPLICATION_URI_GROUP + "Cisco/PersonalDirectory";
  public static final String APPLICATION_CORPORATE_DIRECTORY_URI   = APPLICATION_URI_GROUP + "Cisco/CorporateDirectory";
  public static final String APPLICATION_VOICE_MAIL_URI       = APPLICATION_URI_GROUP + "Cisco/Voicemail";
  public static final String APPLICATION_VISUAL_VOICE_MAIL_URI       = APPLICATION_URI_GROUP + "Cisco/VisualVoiceMail";
  public static final String APPLICATION_EDGE_URI             = APPLICATION_URI_GROUP + "Cisco/Edge";
  
  //
  // CONTEXT URIs
  //
  public static final String CONTEXT_URI_GROUP        = "Context:";
  /**
   * These begin with "Context" but not with CONTEXT_URI_GROUP, because the character after
   * "Context" is a letter rather than a colon.
   */
  public static final String CONTEXT_SERVICES_URI     = "ContextServices:";
  public static final String CONTEXT_MESSAGES_URI     = "ContextMessages:";
  public static final String CONTEXT_DIRECTORIES_URI  = "ContextDirectories:";
  
  /**
   * The speed-dial entry uses "Internal:" while editing uses "SpeedDialEdit:", so the two share no
   * prefix.
   */
  public static final String SPEED_DIAL_URI           = "Internal:SpeedDial";
  public static final String SPEED_DIAL_EDIT_URI      = "SpeedDialEdit:";
  public static final String ALL_LINES_CALL_HISTORY_URI = "AllLines:CallHistory";  

  //
  // HEADSET URIs  
  //
  public static final String HEADSET_UPGRADE_AUX_URI = "Headeset:Upgrade:AUX";
  /**
   * Both share the text "Headeset:Upgrade:" and differ only in the final part.
   */
  public static final String HEADSET_UPGRADE_USB_URI = "Headeset:Upgrade:USB";    

  /**
   * Private and empty, so the class, which is also final, cannot be instantiated from outside or
   * subclassed, and its members are reached through the class name.
   */
  private Uris()
  {
  }

}
