package cip.comp;

import cip.qt.JniNativeQtApi;

/**
 * LocalQtProxy class is a Qt Proxy impelmentation for local UI Qt
 */
public class LocalQtProxy implements UIRenderInterface {
    /**
     * LocalQtProxy.
     */
    static final LocalQtProxy localQtProxy = new LocalQtProxy();

    /**
     * Creates a LocalQtProxy instance.
     */
    private LocalQtProxy() {
    }
    
    /**
     * Initialize UI
     * @return native api result
     */
    public int initializeUI() {
        return JniNativeQtApi.initializeUI();
    }

    /**
     * Sets title for the current window
     * @param pageName the page name
     * @param pageTitle the title string
     * @return native api result
     */
    public int setTitle(String pageName, String pageTitle) {
        return JniNativeQtApi.setTitle(pageName, pageTitle);
    }

    /**
     * Gets the page information
     * @param pageName the page name
     * @param infoType the information type
     * @return the result information string
     */
    public String getPageInfo(String pageName, int infoType) {
        return JniNativeQtApi.getPageInfo(pageName, infoType);
    }

    /**
     * Sets sub title of the current page
     * @param pageName the page name
     * @param subTitle the sub title
     * @return native api result
     */
    public int setSubTitle(String pageName, String subTitle) {
        return JniNativeQtApi.setSubTitle(pageName, subTitle);
    }

    /**
     * Sets prompt of the current page.
     * @param pageName the page name
     * @param prompt the prompt
     * @return native api result
     */
    public int setPrompt(String pageName, String prompt) {
        return JniNativeQtApi.setPrompt(pageName, prompt);
    }

    /**
     * Sets reserved filed
     * @param pageName the page name
     * @param reserved the reserved
     * @return native api result
     */
    public int setReservedField(String pageName, String reserved) {
        return JniNativeQtApi.setReservedField(pageName, reserved);
    }

    /**
     * Sets text input item current input
     * @param pageName the page name
     * @param input the input text
     * @return native api result
     */
    public int setInput(String pageName, String input) {
        return JniNativeQtApi.setInput(pageName, input);
    }

    /**
     * Sets current page state.
     * @param pageName the page name
     * @param pageState the page state
     * @return native api result
     */
    public int setState(String pageName, int pageState) {
        return JniNativeQtApi.setState(pageName, pageState);
    }

    /**
     * Sets selected index of the page.
     * @param pageName the page name
     * @param index the new selected index
     * @return native api result
     */
    public int setSelectedIndex(String pageName, int index) {     
        return JniNativeQtApi.setSelectedIndex(pageName, index);        
    }
    
    /**
     * Gets the first or last visible index
     * @param pageName the page name
     * @param findLastIndex the find first index or last one
     * @return the result index
     */
    public int getFirstOrLastVisibleIndex(String pageName, boolean findLastIndex) {
        return JniNativeQtApi.getFirstOrLastVisibleIndex(pageName, findLastIndex);
    }
    
    /**
     * Is the list reach edge.
     * @param pageName the page name
     * @param reachTop the top or bottom
     * @return 1 if the edge is reached
     */
    public int isReachEdge(String pageName, boolean reachTop) {
        return JniNativeQtApi.isReachEdge(pageName, reachTop);
    }
    
    /**
     * Reserves the string for the  different screen.
     * @param key the key 
     * @param index the index
     * @param info information to be preserved
     * @return native api result
     */
    public int setPreserveString(String key, String info, int index) {        
        return JniNativeQtApi.setPreserveString(key, info, index);
    }
    
    /**
     * Sets parameter for the widget.
     * @param key the key 
     * @param value the value
     * @return native api result
     */
    public int setParameter(String key, int value) {
        return JniNativeQtApi.setParameter(key, value);
    }
    
    /**
     * Sets list items for a page.
     * @param pageName the page name 
     * @param indexes indexes for the items
     * @param types types for the items
     * @param ids labels for the items
     * @param data data fos the items
     * @param enabled enabled flags for the items
     * @param editable editable flags for the items
     * @return native api result
     */
    public int setListItems(String pageName, int[] indexes, int[] types, String[] ids, Object[] data, boolean[] enabled, boolean[] editable) {
        return JniNativeQtApi.setListItems(pageName, indexes, types, ids, data, enabled, editable);
    }
    
    /**
     * Reset list items for the list widget.
     * @param pageName the page name 
     * @param indexes indexes for the items
     * @param types types for the items
     * @param labels labels for the items
     * @param labelvalues the value of the labels
     * @param data data fos the items
     * @param enabled enabled flags for the items
     * @param editable editable flags for the items
     * @return native api result
     */
    public int replaceListItems(String pageName, int[] indexes, int[] types, String[] labels, String[] labelvalues, Object[] data, boolean[] enabled, boolean[] editable) {
        return JniNativeQtApi.replaceListItems(pageName, indexes, types, labels, labelvalues, data, enabled, editable);
    }
    
    /**
     * Sets a particular list item update.
     * @param pageName the page name 
     * @param index indexes for the items
     * @param type types for the items
     * @param label labels for the items
     * @param value the label value
     * @param enabled enabled flag for the item
     * @param editable editable flag for the item
     * @return native api result
     */
    public int setListItem(String pageName, int index, int type, String label, Object value, boolean enabled, boolean editable) {
        return JniNativeQtApi.setListItem(pageName, index, type, label, value, enabled, editable);
    }
    
    /**
     * Adds a list  item to a list.
     * @param pageName the page name 
     * @param itemId  id for the list item
     * @param index index for the item
     * @return native api result
     */
    public int addListItemByIndex(String pageName, String itemId, int index) {
        return JniNativeQtApi.addListItemByIndex(pageName, itemId, index);
    }
    
    /**
     * Deletes a list item from a list.
     * @param pageName the page name 
     * @param index the internal index of the list item
     * @param itemId the list item id
     * @return the result
     */
    public int delListItem(String pageName, int index, String itemId) {
        return JniNativeQtApi.delListItem(pageName, index, itemId);
    }
    
    /**
     * Sets data to Qt.
     * @param webpage the page name 
     * @param data the data string
     * @return the result
     */
    public int setData2Qt(String webpage, String data) {
        return JniNativeQtApi.setData2Qt(webpage, data);
    }
    
    /**
     * Replaces data to current window.
     * @param key the key name 
     * @param data the data string
     * @return the result
     */
    public int replaceData2Qt(String key, String data) {
        return JniNativeQtApi.replaceData2Qt(key, data);
    }
    
    /**
     * Updates list items.
     * @param pageName page name name 
     * @param updateType the list item  update type
     * @param data the data to reset
     * @return the result
     */
    public int updateListItems(String pageName, int updateType, String data) {
        return JniNativeQtApi.updateListItems(pageName, updateType, data);
    }
   
    /**
     * Sets image data.
     * @param featureName feature name
     * @param jsonData the data string
     * @return the result
     */
    public int setImageData(String featureName, String jsonData) {
        return JniNativeQtApi.setImageData(featureName, jsonData);
    }
    
    /**
     * Sets video data.
     * @param featureName feature name
     * @param data the data string
     * @return the result
     */
    public int setVideoData(String featureName, String data) {
        return JniNativeQtApi.setVideoData(featureName, data);
    }
    
    /**
     * Shows a page.
     * @param pageName the page name
     * @return the result
     */
    public int showPage(String pageName) {
        return JniNativeQtApi.showPage(pageName);
    }
   
    /**
     * Hide page.
     * @param pageName the page name
     * @return the result
     */
    public int hidePage(String pageName) {
        return JniNativeQtApi.hidePage(pageName);
    }
    
    /**
     * Initializes a page.
     * @param pageName the page name
     * @param isInitialized the initialized flag
     * @return the result
     */
    public int initializePage(String pageName, boolean isInitialized) {
        return JniNativeQtApi.initializePage(pageName, isInitialized);
    }
    
    /**
     * Disposes a page
     * @param pageName the page name
     * @return the result
     */
    public int disposePage(String pageName) {
        return JniNativeQtApi.disposePage(pageName);
    }
   
    /**
     * Shows a window.
     * @param windowName the window name
     * @return the result
     */
    public int showWindow(String windowName) {
        return JniNativeQtApi.showWindow(windowName);
    }
   
    /**
     * Hides a window.
     * @param windowName the window name
     * @return the result
     */
    public int hideWindow(String windowName) {
        return JniNativeQtApi.hideWindow(windowName);
    }
	
    /**
     * Launches an application.
     * @return the result
     */
    public int launchApp() {
        return JniNativeQtApi.launchApp();
    }
    
    /**
     * Updates a softkey.
     * @param type the softkey type
     * @param label the softkey label
     * @param visible the visible flag
     * @param enabled the enabled flag
     * @param mappingTag the mapping tag
     * @param eventtoken the event token
     * @param arrowMode the arrow mode
     * @param serviceSelectMode the service select mode
     * @return the result
     */
    public int updateSoftkey(int type, String label,
    						 int visible, boolean enabled,
             				 String mappingTag,String eventtoken, boolean arrowMode, int serviceSelectMode) {
        return JniNativeQtApi.updateSoftkey(type, label,
    									    visible, enabled,
    					 	 			    mappingTag, eventtoken,
    					 	 			    arrowMode, serviceSelectMode);        
   	}
   
   /**
    * Updates a list of softkeys.
    * @param labels soft key labels
    * @param types soft key types
    * @param visibles soft key visibles
    * @param enabled soft key enabled flags
    * @param mappingTags soft key mapping labels
    * @param eventtokens soft key event tokens
    * @param arrowMode the arrow mode
    * @param serviceSelectMode the service select modes
    * @return the result
    */
   public int setSoftkeySet(String[] labels, int[] types,
		                    int[] visibles, boolean [] enabled,
		                    String[] mappingTags, String[] eventtokens, boolean[] arrowMode, int[] serviceSelectMode) {
       		return JniNativeQtApi.setSoftkeySet(labels, types,
    										  visibles, enabled,
    										  mappingTags, eventtokens, arrowMode, serviceSelectMode);
   }
   
   /**
    * Sets tokens for softkey callback.
    * @param token the  callback token
    * @return the result
    */
   public int setSoftkeyCallbackToken(String token) {
       return JniNativeQtApi.setSoftkeyCallbackToken(token);
   }
   
   /**
    * Softkey event handler.
    * @param eventID  the event ID
    * @param type the event ID
    * @param softkeyTag event tag
    * @return the result
    */
   public int softkeyEvent(int eventID, int type, String softkeyTag) {
       return JniNativeQtApi.softkeyEvent(eventID, type, softkeyTag);
   }
   
   /**
    * Sets phone idle Flag
    * @param isPhoneIdle phone idle flag
    * @return the result
    */
   public int setPhoneIdle(boolean isPhoneIdle) {
      return JniNativeQtApi.setPhoneIdle(isPhoneIdle);
   }


   /**
    * Sets phone SRST Flag
    * @param inSRST true SRST s active
    * @return the result
    */
   public int setPhoneSRST(boolean inSRST) {
      return JniNativeQtApi.setPhoneSRST(inSRST);
   }   
   
   /**
    * Updates Registration flag.
    * @param isRegistered registration flag
    * @return the result
    */
   public int setRegistered(boolean isRegistered) {
       return JniNativeQtApi.setRegistered(isRegistered);
   }

   /**
    * Sets common callUI style properties.
    * @param isSymphony 
    * @return
    */
   public int setCallUiStyle(boolean isSymphony) {
       return JniNativeQtApi.setCallUiStyle(isSymphony);
   }
   
   /**
    * Sets common callUI style properties.
    * @param isSymphony 
    * @return
    */
   public int setCallUiSymphony(boolean isSymphony) {
       return JniNativeQtApi.setCallUiSymphony(isSymphony);
   }
   
   /**
    * Sets Huron mode.
    * @param isHuron 
    * @return
    */
   public int setHuronMode(boolean isHuron) {
       return JniNativeQtApi.setHuronMode(isHuron);
   }
   
   public int setSessionVisible(boolean visible)  {
       return JniNativeQtApi.setSessionVisible(visible);
   }
   
   public int setCallSessionSize(int size) {
       return JniNativeQtApi.setCallSessionSize(size);
   }
   
   public int setWallPaper(String wallPaperPath ) {
       return JniNativeQtApi.setWallPaper(wallPaperPath);
   }
   
   /**
    * Sets header prompt.
    * @param iconPrompt icon prompt
    * @param updateTime the update flag 
    * @return
    */
   public int setHeaderPrompt(String iconPrompt, boolean updateTime) {
       return JniNativeQtApi.setHeaderPrompt(iconPrompt, updateTime);
   }
   
   /**
    * Sets header sub prompt.
    * @param subPrompt
    * @return
    */
   public int setHeaderSubPrompt(String subPrompt) {
       return JniNativeQtApi.setHeaderSubPrompt(subPrompt);
   }
   
   /**
    * Sets header Dn.
    * @param headerDn the header Dn 
    * @return
    */
   public int setHeaderDn(String headerDn) {
       return JniNativeQtApi.setHeaderDn(headerDn);
   }
   
   
   /**
    * Sets line label.
    * @param lineLabel the line label 
    * @return
    */
   public int setLineLabel(String lineLabel) {
       return JniNativeQtApi.setLineLabel(lineLabel);
   }
   
   
   /**
    * Sets initials.
    * @param headerInitials the initials 
    * @return
    */
   public int setInitials(String headerInitials) {
       return JniNativeQtApi.setInitials(headerInitials);
   }
   
   /**
    * Sets header dn info.
    * @param dnInfo the dn info
    * @return
    */
   public int setHeaderDnInfo(String dnInfo) {
       return JniNativeQtApi.setHeaderDnInfo(dnInfo);
   }
   
   /**
    * Sets Header label.
    * @param headerLabel 
    * @return
    */
   public int setHeaderLabel(String headerLabel) {
       return JniNativeQtApi.setHeaderLabel(headerLabel);
   }
   
   /**
    * Sets header audio path.
    * @param audioPath
    * @return
    */
   public int setHeaderAudioPath(int audioPath) {
       return JniNativeQtApi.setHeaderAudioPath(audioPath);
   }
   
   public int 	setHeaderHeadsetUpgradeState(boolean headSetUpgrade) {
       return JniNativeQtApi.setHeaderHeadsetUpgradeState(headSetUpgrade);
   }

   /**
    * Sets header headset abnormal flag.
    * @param headSetAbnormal
    * @return
    */
   public int 	setHeaderHeadsetAbnormal(boolean headSetAbnormal) {
       return JniNativeQtApi.setHeaderHeadsetAbnormal(headSetAbnormal);
   }
   
   /**
    * Sets header bluetooth state.
    * @param btState
    * @return
    */
   public int 	setHeaderBtState(int btState) {
       return JniNativeQtApi.setHeaderBtState(btState);
   }

   /**
    * Sets header mobile state.
    * @param mobileState
    * @return
    */
   public int 	setHeaderMobileState(boolean mobileState) {
       return JniNativeQtApi.setHeaderMobileState(mobileState);
   }
   
   /**
    * Sets header dnd state.
    * @param dndState
    * @return
    */
   public int 	setHeaderDNDState(boolean dndState) {
       return JniNativeQtApi.setHeaderDNDState(dndState);
   }

   /**
    * Sets header hlog state.
    * @param hlogState
    * @return
    */
   public int 	setHeaderHlogState(boolean hlogState) {
       return JniNativeQtApi.setHeaderHlogState(hlogState);
   }

   /**
    * Sets header RTP state.
    * @param rtpState
    * @return
    */
   public int 	setHeaderRTPState(int rtpState) {
       return JniNativeQtApi.setHeaderRTPState(rtpState);   
   }
   
   /**
    * Sets header wifi state.
    * @param wifiState
    * @return
    */
   public int 	setHeaderWifiState(int wifiState) {
       return JniNativeQtApi.setHeaderWifiState(wifiState);
   }

   /**
    * Sets header arrow state.
    * @param arrowState
    * @return
    */
   public int 	setHeaderArrow(boolean arrowState) {
       return JniNativeQtApi.setHeaderArrow(arrowState);
   }

   /**
    * Sets text to  header.
    * @param headerText
    * @return
    */
   public int setHeaderTextInData(String headerText, int headerTextType) {
       return JniNativeQtApi.setHeaderTextInData(headerText, headerTextType);
   }
   
   /**
    * Sets Embrace status to header.
    * @param embraceStatus
    * @return
    */   
   public int setHeaderEmbraceStatus(int embraceStatus, int updateMask, boolean batteryStatus) {
       return JniNativeQtApi.setHeaderEmbraceStatus(embraceStatus, updateMask,batteryStatus);
   }
   
   /////////////////////////////////////////////////
   // Line key calls
   ////////////////////////////////////////////////
   /**
    * Replaces line keys for line key pads.
    * @param info the corresponding information string
    * @return
    */
   public int replaceLineKeys(String info) {
       return JniNativeQtApi.replaceLineKeys(info);
   }
   
   /**
    * Updates line keys for line key pads.
    * @param info the corresponding information string
    * @return
    */
   public int updateLineKeys(String info) {
       return JniNativeQtApi.updateLineKeys(info);
   }
   
   /**
    * Replace current sessions.
    * @param pageName the current page
    * @param info the Json formatted information
    * @return the command result
    */
   public int replaceSessions(String pageName, String info) {
       return JniNativeQtApi.replaceSessions(pageName, info);
   }
   
   /**
    * Updates current sessions.
    * @param pageName the current page
    * @param info the Json formatted information
    * @return the command result
    */
   public int updateSessions(String pageName, String info) {
       return JniNativeQtApi.updateSessions(pageName, info);
   }
   
   /**
    * Selects a session for a page.
    * @param pageTagId page tag Id for routing info
    * @param callId call Id for the session
    * @return the command result
    */
   public int selectSession(int pageTagId, int callId) {
       return JniNativeQtApi.selectSession(pageTagId, callId);
   }
   
   /**
    * Loads Phrases
    * @param pharseIds the phrase IDs
    * @param phraseLabels the phrase labels
    * @return
    */
   public int loadPhrases(int[] pharseIds, String[] phraseLabels) {
       return JniNativeQtApi.loadPhrases(pharseIds, phraseLabels);
   }
   
   /**
    * Load pages.
    * @param isFactory factory or not
    * @param uiType  the ui type
    * @return 
    */
   public int loadPages(boolean isFactory, int uiType) {
       return JniNativeQtApi.loadPages(isFactory, uiType);
   }
   
   /**
    * Sets contrast.
    * @param contrastIn contrast input 
    * @return
    */
   public int setContrast(String contrastIn) {
       return JniNativeQtApi.setContrast(contrastIn);
   }  
   
   /**
    * Starts nottification.
    * @param pageTagId the page TAG ID
    * @param notificationId notification ID
    * @param pageName the page name
    * @param infoAdded the added information
    * @param enction reserved field
    * @return
    */
   public int startNotification(int pageTagId, int notificationId, String pageName, String infoAdded, int enction) {
       return JniNativeQtApi.startNotification(pageTagId, notificationId, pageName, infoAdded, enction);
   }
   
   
   
   public int startNotificationHUD(int startIndication, int volume, int xOffset, int yOffset, int width, int height) {
       return JniNativeQtApi.startNotificationHUD(startIndication, volume, xOffset, yOffset, width, height);
   }

   
   /**
    * Stops notification
    * @param pageTagId page TAG ID
    * @param notificationId notification ID
    * @param enction reserved field
    * @return
    */
   public int stopNotification(int pageTagId, int notificationId, int enction) {
       return JniNativeQtApi.stopNotification(pageTagId, notificationId, enction);
   }
   
   
   /**
    * Adjusts Font Size
    * @param index the font size adjustment index
    * @return
    */
   public int setFontSizeAdjust(int index) {
       return JniNativeQtApi.setFontSizeAdjust(index);
   }
   
   
   /**
    * Sets Font Size
    * @param index 
    * @param aIndex1_width
    * @param aIndex1_height
    * @param aIndex0_width
    * @param aindex0_height
    * @return
    */
   public int setFontSize(int index, 
                          int aIndex1_width, 
                          int aIndex1_height, 
                          int aIndex0_width, 
                          int aindex0_height) {
       return JniNativeQtApi.setFontSize(index, aIndex1_width, aIndex1_height, aIndex0_width, aindex0_height);
   }
   
   /**
    * Sets time date.
    * @param input the input string
    * @return
    */
   public int setTimeDate(String input) {
       return JniNativeQtApi.setTimeDate(input);
   }
   
   /**
    * Sets time.
    * @param input the input string
    * @return
    */
   public int setTime(String input) {
       return JniNativeQtApi.setTime(input);
   }
   /**
    * Sets date.
    * @param input the input string
    * @return
    */
   public int setDate(String input) {
       return JniNativeQtApi.setDate(input);
   }
   /**
    * Sets seed time.
    * @param input the seed time
    * @return
    */
   public int setSeedTime(int input) {
       return JniNativeQtApi.setSeedTime(input);
   }
   
   /**
    * Sets application status title.
    * @param input the input string
    * @return
    */
   public int setAppStsTitle(String input) {
       return JniNativeQtApi.setAppStsTitle(input);
   }
   
   /**
    * Sets application status visible.
    * @param input the visible flag
    * @return
    */
   public int setAppStsVisible(boolean input) {
       return JniNativeQtApi.setAppStsVisible(input);
   }
   
   /**
    * Sets application status timer.
    * @param input the input string
    * @return
    */
   public int setAppStsTimer(String input) {
       return JniNativeQtApi.setAppStsTimer(input);
   }
   
   /**
    * Sets application status image data.
    * @param input the input string
    * @return
    */
   public int setAppStsImageData(String input) {
       return JniNativeQtApi.setAppStsImageData(input);
   }
   
   public boolean isValidImage(String input, int defaultWidth, int defaultHeight, int format) {
       return JniNativeQtApi.isValidImage(input,defaultWidth,defaultHeight,format);
   }
   
   public byte[] getAlphaArray(String input1,int input2,int input3,int input4, int input5) {
       return JniNativeQtApi.getAlphaArray(input1, input2, input3, input4, input5);
   }
   
   public byte[] genKemWallpaper( String aWallpaperImage, int aWidth, int aHeight ) {
       return JniNativeQtApi.genKemWallpaper(aWallpaperImage, aWidth, aHeight);
   }
   
   public boolean setAlignment( boolean aAlignmentSetting ) {
       return JniNativeQtApi.setAlignment(aAlignmentSetting);
   }
   
   public String showCommand( int aCommandCode, String aParam ) {
       return JniNativeQtApi.showCommand(aCommandCode, aParam);
   }
   
   public int shutdown() {
       return JniNativeQtApi.shutdown();
   }
   
   public boolean checkFont(String aFontPath) {
       return JniNativeQtApi.checkFont(aFontPath);
   }
   
   public int videoInitialize() {
       return JniNativeQtApi.videoInitialize();
   }
   
   public int showSoftkeyBar(boolean visible) {
       return JniNativeQtApi.showSoftkeyBar(visible);
   }
   
   /**
    * Sets debug trace level running time.
    * @param moudle 
    * @param level 
    */
   public void setDebugQtLevel(String moudle, String level) {
       JniNativeQtApi.setDebugQtLevel(moudle, level);
   }

   /**
    * Sets Player to preservation Mode
    * @param preservation_mode
    * @return native api result
    */   
   public int setPreservationMode (boolean preservation_mode) {
       return JniNativeQtApi.setPreservationMode(preservation_mode);
   }

   /**
    * Send key to QT to simulate the keyboard input
    * @param key the key name
    * @param type the key event type
    */
   public boolean sendKey(String key, String type) {
       return JniNativeQtApi.sendKey(key, type);
   }
   
}
