package cip.callui;

import cip.app.Feature;
import cip.callagent.CallControlState;
import cip.callagent.DynamicFeature;
import cip.callagent.ForwardProperty;
import cip.callagent.ILine;
import cip.callagent.ILineListener;
import cip.callagent.LineFeature;
import cip.comp.BadgeItemModel;
import cip.l10n.PhraseTags;
import cip.snf.BLFStates;
import cip.util.JsonEncoder;
import cip.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * LineItemModel holds the state information of a line key item.
 */
public class LineItemModel extends BadgeItemModel {
	public static final int LINEKEYTYPE_LINE = 0;
	public static final int LINEKEYTYPE_SPEED_DIAL = 1;
	public static final int LINEKEYTYPE_DFEATURE = 2;
	public static final int LINEKEYTYPE_URI = 3;
	public static final int LINEKEYTYPE_LOCAL_SPEED_DIAL = 4;
	
	public static final int DFEAT_STATE_UNKNOWN = 0;
	public static final int DFEAT_STATE_BLF_IDLE = 1;
	public static final int DFEAT_STATE_BLF_INUSE = 2;
	public static final int DFEAT_STATE_BLF_DND = 3;
	public static final int DFEAT_STATE_BLF_ALERTING = 4;
	public static final int DFEAT_STATE_ON = 5;
	public static final int DFEAT_STATE_OFF = 6;
	
	// mask for model fields
	public static final int FIELD_INDEX = 1 << 5;
	public static final int FIELD_LINE_KEY_TYPE = 1 << 6;
	public static final int FIELD_LINE_TYPE = 1 << 7;
	public static final int FIELD_CALL_STATE = 1 << 8;
	public static final int FIELD_FEATURE_ID = 1 << 9;

	public static final int FIELD_LABEL = 1 << 10;
	public static final int FIELD_SELECTED = 1 << 11;
	public static final int FIELD_CHOSEN = 1 << 12;

	public static final int FIELD_DFEATURE_STATE = 1 << 13;
	public static final int FIELD_MOBILE_STATE = 1 << 14;
	public static final int FIELD_SESSION_COUNT = 1 << 15;
	public static final int FIELD_SIMPLIFIED_DIAL = 1 << 16;
	public static final int FIELD_CALL_FWD_DN = 1 << 17;
	public static final int FIELD_INITIALS = 1 << 18;
	public static final int FIELD_HUNTGROUP = 1 << 19;
	
	private int lineKeyType;
	private int lineType;
	private int featureID;
	private String lineDn;
	private int dynamicFeatureState;
	private boolean selected;
	private boolean chosen;
	private int callState;
	private boolean secureIntercom;
	/**
	 * Holds the unprocessed status of forward all
	 * configuration. Needed by line key operations for determining 
	 * actual forward all enabled/disabled status.
	 */
	private boolean callFwdAll;
	/** 
	 * Set only when call forward all feature act is invoked from softkey 
	 */
	private boolean pendCfwdAllToast;
	private Feature feature;
	private int ledState = 7;
	// mobile line info
	private boolean service;
	private int batteryLevel = 6;
	private int signalLevel = 6;
	private boolean mobileConnected;
	// call controls
	private ILine lineCommandSink;

	private ILineListener.Proxy lineEventProxy;
	// bits from KeyHandler
	private boolean keyPressed = false;
	private boolean featureCanceled = false; // if a feature was canceled as a result of this key action
	private boolean filterNotChanged = false;

	private SessionItemModel topSessionInfo = null; //last/top call session info
	private int sessionCount = 0;
	
	// Simplified dialing flag
	private boolean isSimplifiedDialing = false;
	
	/** stores all expanded session item models for easier processing when doing updates */
	private Map<String, SessionItemModel> filteredSessions = 
		Collections.synchronizedMap(new LinkedHashMap<String, SessionItemModel>());

	private boolean isShowHuntGroupStatus;

	public LineItemModel(int index, int lineKeyType, String label, int callState, Feature feature,
                         int key) {
		super("", index, label);
		this.lineKeyType = lineKeyType;
		this.callState = callState;
		this.feature = feature;
		this.featureID = key;
		this.selected = false;
		this.chosen = false;
		this.dynamicFeatureState = DFEAT_STATE_UNKNOWN;
		this.secureIntercom = false;
	}
	
    public LineItemModel(int index, int lineKeyType, String label,
            String dn, int callState, Feature feature,
            int lineType,
            ILine lineSink, ILineListener.Proxy lineEventProxy) {
        super("", index, label);
        this.lineDn = dn;
        this.lineKeyType = lineKeyType;
        this.callState = callState;
        this.feature = feature;
        this.lineType = lineType;
        this.selected = false;
        this.chosen = false;
        this.dynamicFeatureState = DFEAT_STATE_UNKNOWN;
        this.secureIntercom = false;
        this.lineCommandSink = lineSink;
        this.lineEventProxy = lineEventProxy;
    }

    /**
     * Return the call/session state filter map.
     * 
     * @return the filtered sessions map
     */
	public Map<String, SessionItemModel> getFilteredSessionsMap() {
		return filteredSessions;
	}
	
	public int getLineKeyType() {
		return lineKeyType;
	}
	
	public int getLineType() {
		return lineType;
	}
	
	public void setLabel(String label) {
		super.setLabel(label);
		changeMask |= FIELD_LABEL;
	}
	
	public String getDn() {
		return lineDn;
	}
	
	/**
	 * @return the line initials
	 */
	public String getInitials(){
		String name = getLabel();
		if(name == null || name.length() == 0) {
			name = getDn();
		}
		return StringUtil.convertNameToInitials(name);
	}
	
	public int getFeatureID() {
		return this.featureID;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public boolean isChosen() {
		return chosen;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
		changeMask |= FIELD_SELECTED;
	}
	
	public void setChosen(boolean chosen) {
		this.chosen = chosen;
		changeMask |= FIELD_CHOSEN;
	}
	
	public int getCallState() {
		// an idle line with forward all active reports the forward all state
		if (callState == 7 && isCallForwardAll()) {
			return 8;
		}
		return callState;
	}
	
	public void setCallState(int callState) {
		this.callState = callState;
		changeMask |= FIELD_CALL_STATE;
	}

	/**
	 * Return the LED state.
	 * 
	 * @return the LED state
	 */
	public int getLedState() {
		return ledState;
	}
	
	/**
	 * Set the LED state.
	 * 
	 * @param ledState the LED state
	 */
	public void setLedState(int ledState) {
		this.ledState = ledState;
	}
	
	public int getDynamicFeatureState() {
		return dynamicFeatureState;
	}
	
	public void setDynamicFeatureState(int state) {
		dynamicFeatureState = mapToDynamicFeatureState(state);
		changeMask |= FIELD_DFEATURE_STATE;
	}
	
	public boolean isIntercomLine() {
		return lineType == 2;
	}
	
	public boolean isSecureIntercom() {
		return secureIntercom;
	}
	
	public void setSecureIntercom(boolean secure) {
		this.secureIntercom = secure;
		changeMask |= FIELD_BADGE_TYPE;
		changeMask |= 0x10;
		changeMask |= 0x20;
	}
	
	public Feature getFeature() {
		return feature;
	}
	
    public void setFeature(Feature feature) {
        this.feature = feature;
    }
	
	public void invoke() {
		if(feature != null) {
			feature.invoke();
		}
	}

    public void invoke(int context) {
        if(feature != null) {
            feature.invoke(context);
        }
    }

    public cip.callagent.ILine getLineCommandSink() {
        return lineCommandSink;
    }

    public cip.callagent.ILineListener.Proxy getLineEventProxy() {
        return lineEventProxy;
    }
	
	public boolean isCallForwardAll() {
		return callFwdAll;
	}
	
	/**
	 * Sets the passed in boolean flag for call forward all and marks
	 * the call state and forward DN as changed.
	 * @param callFwdAll true, if call forward active; otherwise false.
	 */
	public void setCallForwardAll(boolean callFwdAll) {
		this.callFwdAll = callFwdAll;
		changeMask |= FIELD_CALL_STATE;
		changeMask |= FIELD_CALL_FWD_DN;
	}
	
	/**
	 * Gets the pending call forward all application toast
	 */
	public boolean isPendCfwdAllToast() {
		return pendCfwdAllToast;
	}
	
	/**
	 * Sets the pending call forward all toast
	 * @param pendCfwdAllToast true if application has to
	 *                         send toast for cfwdall change; otherwise false.
	 */
	public void setPendCfwdAllToast(boolean pendCfwdAllToast) {
		this.pendCfwdAllToast = pendCfwdAllToast;
	}
	
	/*
	 * Maps BLF and dynamic feature states to the DFEAT_STATE_* values.  
	 */
	private int mapToDynamicFeatureState(int state) {
		int retstate = state;
		
		if(featureID == 21 || featureID == 22) {
			if(state == BLFStates.ALERTING.getId()) {
				retstate = DFEAT_STATE_BLF_ALERTING;
			} else if(state == BLFStates.DND.getId()) {
				retstate = DFEAT_STATE_BLF_DND;
			} else if(state == BLFStates.IN_USE.getId()) {
				retstate = DFEAT_STATE_BLF_INUSE;
			} else if(state == BLFStates.IDLE.getId()) {
				retstate = DFEAT_STATE_BLF_IDLE;
			} else if(state == BLFStates.UNKNOWN.getId()) {
				retstate = DFEAT_STATE_UNKNOWN;
			}
		} else if(featureID == 130 || featureID == 19 || featureID == 139) {
			if(state == DynamicFeature.STATE_ON.getId()) {
				retstate = DFEAT_STATE_ON;
			} else {
				retstate = DFEAT_STATE_OFF;
			}
		} else if(featureID == 129){
			retstate = DFEAT_STATE_ON;
		}
		return retstate;
	}

	public boolean isService() {
		return service;
	}

	public void setService(boolean service) {
		this.service = service;
	}
	
	/**
	 * Return the battery level.
	 * 
	 * @return the battery level
	 */
	public int getBatteryLevel() {
		return batteryLevel;
	}
	
	/**
	 * Set the battery level.
	 * 
	 * @param batteryLevel the integer value of the battery level
	 */
	public void setBatteryLevel(int batteryLevel) {
		this.batteryLevel = batteryLevel;
	}
	
	/**
	 * Return the signal level.
	 * 
	 * @return the signal level
	 */
	public int getSignalLevel() {
		return this.signalLevel;
	}
	
	/**
	 * Set the signal level.
	 * 
	 * @param signalLevel the integer value of the signal level
	 */
	public void setSignalLevel(int signalLevel) {
		if(signalLevel == 5){
			this.signalLevel = 4;
		}else{
			this.signalLevel = signalLevel;
		}
	}
	
	public boolean isMobileConnected() {
		return mobileConnected;
	}

	public void setMobileConnected(boolean mobileConnected) {
		this.mobileConnected = mobileConnected;
		changeMask |= FIELD_MOBILE_STATE;
	}

        public boolean isKeyPressed() {
            return keyPressed;
        }
        public void setKeyPressed(boolean keyPressed) {
            this.keyPressed = keyPressed;
        }
	
	public boolean isFeatureCanceled() {
            return featureCanceled;
        }
	public void setFeatureCanceled(boolean featureCanceled) {
            this.featureCanceled = featureCanceled;
        }
	
	public boolean isFilterNotChanged() {
            return filterNotChanged;
        }
	public void setFilterNotChanged(boolean filterNotChanged) {
            this.filterNotChanged = filterNotChanged;
        }
	
	public SessionItemModel getTopSession() {
		return topSessionInfo;
	}
	
	/**
	 * Sets the session info whose badge icon/count is shown 
	 * @param item contains the badge display info
	 */
	public void setTopSessionInfo(SessionItemModel item) {
		topSessionInfo = item;
	}

	/**
	 * Returns the first session that is alerting or on local hold or
	 * parked, else null 
	 * @return SessionItemModel
	 */
	public SessionItemModel getActionableCallForEnhancedLineMode() {
		SessionItemModel actableSession = null;
		synchronized (filteredSessions) {
	        for(Map.Entry<String, SessionItemModel> entry : 
	           filteredSessions.entrySet()) {
	            SessionItemModel sessionInfo = entry.getValue();
	            if (sessionInfo.isLocalHoldOrParkedCall() || sessionInfo.isAlerting()) {
	            	actableSession = sessionInfo;
	            	break;
	            }
	        }
		}
		return actableSession;
	}
	
	/**
	 * Returns the first session that is on local hold, else null
	 * 
	 * @return SessionItemModel
	 */
	public SessionItemModel getJoinableCallForEnhancedLineMode() {
		synchronized (filteredSessions) {
	        for(Map.Entry<String, SessionItemModel> entry : 
	           filteredSessions.entrySet()) {
	            SessionItemModel sessionInfo = entry.getValue();
	            if (sessionInfo.isLocalHoldCall()) {
	            	return sessionInfo;
	            }
	        }
		}
		return null;
	}
	/**
	 * Returns the call session count presented in that line
	 * @return integer call session count
	 */
	public int getSessionCount(){
		return sessionCount;
	}
	
	/**
	 * Sets call session count
	 * @param count
	 */
	public void setSessionCount(int count){
		sessionCount = count;
		changeMask |= FIELD_SESSION_COUNT;
	}
	
	/**
	 * Get the session index of the input session model.
	 * 
	 * @param model the session model to be found
	 * @return the 1-based session index, -1 if not found
	 */
	public int getSessionIndex(SessionItemModel model) {
		int i = 0;
		for (SessionItemModel session : filteredSessions.values()) {
			i++;
			if (model == session) {
				return i;
			}
		}
		return -1;
	}
		
	/**
	 * Get the simplified dialing flag. If the top session model is
	 * not null, the simplified dialing flag is aggregated by the session
	 * model's simplified dialing flag.
	 * 
	 * @return true if simplified dialing is active, false otherwise
	 */
	public boolean isSimplifiedDialing() {
		boolean flag = this.isSimplifiedDialing;
		if (this.topSessionInfo != null) {
			flag |= this.topSessionInfo.isSimplifiedDialing();
		}
		return flag;
	}
	
	/**
	 * Set the simplified dialing flag.
	 * 
	 * @param isSimplified true if active, false otherwise
	 */
	public void setSimplifiedDialing(boolean isSimplified) {
		this.isSimplifiedDialing = isSimplified;
		changeMask |= FIELD_SIMPLIFIED_DIAL;
	}
	
	/**
	 * Return the fully qualified DN used for the call forward all toast
	 * @return String the fully qualified DN, or empty if the feature is no line feature
	 */
	public String getCallFWAToastDN(){
		String lineDn = "";
		if ((feature != null) && (feature instanceof LineFeature)){
			Feature lineFeat = feature;
			lineDn = ((LineFeature)lineFeat).getFullyQualifiedDn();
		}
		return lineDn;
	}

	/**
	 * Return the forward allDn 
	 * @return String forward all DN
	 */
	public String getCallFWADN(){
		String cfwdDn = "";
		if (isCallForwardAll()){		
			cfwdDn = ForwardProperty.getInstance(index+1).getForwardAllNumber();
		}
		return cfwdDn;
	}
	
	/**
	 * Return the callforward all DN
	 * @return String Forward to DN
	 */
	public String  getCallFWDALabelDN() {
		String cfwdLabelDn = "";
		if (isCallForwardAll()){
			cfwdLabelDn = PhraseTags.ForwardTo.toString(getCallFWADN());
		}
		return cfwdLabelDn;
	}
	
	/**
	 * Return the line icon state according to the call state.
	 * 
	 * @return line icon state
	 */
	private int getLineIconState() {
		int linestate = SimpleFilterState.getLineIconState(getCallState());
		return linestate;
	}
	
	protected int getBadgeType() {
		if(isIntercomLine()) {
			if(secureIntercom)
				return 2; // secure intercom badge icon
		}
		return super.getBadgeType();
	}
	
	protected int getBadgeCount() {
		if(isIntercomLine()){
			return 0;
		}
		return super.getBadgeCount();
	
	}
	
	protected int getMwiCount() {
		if(isIntercomLine())
			return 0;
		return super.getMessagesWaitingCount();
	}

	/**
	 * Get updated all attributes in Json array format
	 * @return {@link List} of JSON attributes with all attributes
	 */
	protected List getAllAttrsInJson() {
		List lineJsList = new ArrayList<>();
	
		lineJsList.add(JsonEncoder.makeJsonAttribute("index", getIndex()));
		lineJsList.add(JsonEncoder.makeJsonAttribute("lineKeyType", getLineKeyType()));
		lineJsList.add(JsonEncoder.makeJsonAttribute("lineType", getLineType()));
		lineJsList.add(JsonEncoder.makeJsonAttribute("lineState", getCallState()));
		lineJsList.add(JsonEncoder.makeJsonAttribute("featureId", getFeatureID()));
		lineJsList.add(JsonEncoder.makeJsonAttribute("labelName", getLabel()==null?"":getLabel()));
		lineJsList.add(JsonEncoder.makeJsonAttribute("labelDn", getDn()==null?"":getDn()));
		String fullyQualifiedDn = "";
		if(feature instanceof LineFeature){
			fullyQualifiedDn = ((LineFeature)feature).getFullyQualifiedDn();
		}
		if(fullyQualifiedDn == null) {
			fullyQualifiedDn="";
		}
		lineJsList.add(JsonEncoder.makeJsonAttribute("labelFullQualifiedDn", fullyQualifiedDn));
		lineJsList.add(JsonEncoder.makeJsonAttribute("initials", getInitials()));
		lineJsList.add(JsonEncoder.makeJsonAttribute("selected", isSelected()));
		lineJsList.add(JsonEncoder.makeJsonAttribute("chosen", isChosen()));
		lineJsList.add(JsonEncoder.makeJsonAttribute("featureState", getDynamicFeatureState()));
		lineJsList.add(JsonEncoder.makeJsonAttribute("badgeType", getBadgeType()));
		lineJsList.add(JsonEncoder.makeJsonAttribute("badgeCount", getBadgeCount()));
		lineJsList.add(JsonEncoder.makeJsonAttribute("badgeCountMwi", getMwiCount()));
		if (lineType == 3) {
			lineJsList.add(JsonEncoder.makeJsonAttribute("mobileState", isMobileConnected()));
		}
		if (isCallForwardAll()) {
			lineJsList.add(JsonEncoder.makeJsonAttribute("callFwdDn", getCallFWDALabelDN()));
		}
		lineJsList.add(JsonEncoder.makeJsonAttribute("huntGroupStatus", getHuntGroupStatusText()));
		// Session info
		lineJsList.add(JsonEncoder.makeJsonAttribute("sessionCount", getSessionCount()));
		lineJsList.add(JsonEncoder.makeJsonAttribute("simplifyDial", this.isSimplifiedDialing()));
		if (topSessionInfo != null) {
			lineJsList.addAll(topSessionInfo.getAllAttrsInJson());
		}
		return lineJsList;
	}
	
	/**
	 * Get updated changed attributes in Json array format
	 * @return {@link List} of JSON attributes with actual changed attributes and its values
	 */
	protected List getChangedAttrsInJson() {
		List lineJsList = new ArrayList<>();
		
		if ((changeMask & FIELD_LINE_KEY_TYPE)!=0) {
			lineJsList.add(JsonEncoder.makeJsonAttribute("lineKeyType", getLineKeyType()));
		}
		if ((changeMask & FIELD_LINE_TYPE)!=0) {
			lineJsList.add(JsonEncoder.makeJsonAttribute("lineType", getLineType()));
		}
		if((changeMask & FIELD_CALL_STATE) != 0) {
			lineJsList.add(JsonEncoder.makeJsonAttribute("lineState", getCallState()));
		}
		if((changeMask & FIELD_FEATURE_ID) != 0) {
			lineJsList.add(JsonEncoder.makeJsonAttribute("featureId", getFeatureID()));
		}
		if((changeMask & FIELD_LABEL) != 0) {
			lineJsList.add(JsonEncoder.makeJsonAttribute("labelName", getLabel()==null?"":getLabel()));
			lineJsList.add(JsonEncoder.makeJsonAttribute("labelDn", getDn()==null?"":getDn()));
		}
		if ((changeMask & FIELD_INITIALS) != 0) {
			lineJsList.add(JsonEncoder.makeJsonAttribute("initials", getInitials()));
		}
		if((changeMask & FIELD_SELECTED) != 0) {
			lineJsList.add(JsonEncoder.makeJsonAttribute("selected", isSelected()));
		}
		if((changeMask & FIELD_CHOSEN) != 0) {
			lineJsList.add(JsonEncoder.makeJsonAttribute("chosen", isChosen()));
		}
		if((changeMask & FIELD_DFEATURE_STATE) != 0) {
			lineJsList.add(JsonEncoder.makeJsonAttribute("featureState", getDynamicFeatureState()));
		}
		if((changeMask & 8) != 0) {
			lineJsList.add(JsonEncoder.makeJsonAttribute("badgeType", getBadgeType()));
		}
		if((changeMask & 0x10) != 0) {
			lineJsList.add(JsonEncoder.makeJsonAttribute("badgeCount", getBadgeCount()));
		}
		if ((changeMask & 0x20) != 0) {
			lineJsList.add(JsonEncoder.makeJsonAttribute("badgeCountMwi", getMwiCount()));
		}
		if ((changeMask & FIELD_MOBILE_STATE) != 0) {
			lineJsList.add(JsonEncoder.makeJsonAttribute("mobileState", isMobileConnected()));
		}
		if ((changeMask & FIELD_SESSION_COUNT) != 0) {
			lineJsList.add(JsonEncoder.makeJsonAttribute("sessionCount", getSessionCount()));
		}
		if (((changeMask & FIELD_SIMPLIFIED_DIAL) != 0
				|| topSessionInfo != null && topSessionInfo.isSimplifiedDialingChanged())) {
			lineJsList.add(JsonEncoder.makeJsonAttribute("simplifyDial", isSimplifiedDialing()));
		}
		if ((changeMask & FIELD_CALL_FWD_DN) != 0) {
			lineJsList.add(JsonEncoder.makeJsonAttribute("callFwdDn", getCallFWDALabelDN()));
		}
		if ((changeMask & FIELD_HUNTGROUP) != 0) {
			lineJsList.add(JsonEncoder.makeJsonAttribute("huntGroupStatus", getHuntGroupStatusText()));
		}
		// include the index
		lineJsList.add(JsonEncoder.makeJsonAttribute("index", getIndex()));
		if (topSessionInfo != null) {
			lineJsList.addAll(topSessionInfo.getAllAttrsInJson());
			topSessionInfo.clearChangeMask();
		}
		clearChangeMask();
		return lineJsList;
	}

	/**
	 * Return true if a session is in alerting state.
	 * 
	 * @return true if a session in alerting, false otherwise
	 */
	public boolean isAlerting() {
		
		synchronized (filteredSessions) {
			for (Map.Entry<String, SessionItemModel> ent : filteredSessions.entrySet()) {
				SessionItemModel model = ent.getValue();
				if (model.isAlerting()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Return true if all session |callState| are "in remote".
	 * 
	 * @return true if all session are "in remote" state, false otherwise
	 */
	public boolean isAllCallStateInRemote() {
		
		synchronized (filteredSessions) {
			for(Map.Entry<String, SessionItemModel> entry : filteredSessions.entrySet()) {
			    SessionItemModel model = entry.getValue();
				if (!model.isCallStateInRemote()) {
					return false;
				}
			}
		}
		
		// all are "in remote" state
		return true;
	}

	/**
	 * Return the number of sessions with the call state is in local hold.
	 * 
	 * @return the number of sessions in local hold
	 */
	public int getLocalHoldCallCount() {
		int retVal = 0;
		synchronized(filteredSessions) {
			for(Map.Entry<String, SessionItemModel> entry : filteredSessions.entrySet()) {
			    SessionItemModel model = entry.getValue();
			    if(model.getCallState() == CallControlState.LOCALHOLD.getId()) {
			    	retVal++;
			    }
			}
		}
		return retVal;
	}


    /**
     * Return whether the hunt group status is shown
     * @return boolean
     */
    public boolean isShowHuntGroupStatus() {

		return isShowHuntGroupStatus;
	}

	/**
	 * Set hunt group status
	 * @param status
	 */
	public void setHuntGroupStatus(boolean status) {
		isShowHuntGroupStatus = status;
		changeMask |= FIELD_HUNTGROUP;
	}

	/**
	 * Return hunt group status text
	 * @return String
	 */
	public String getHuntGroupStatusText() {
		String text = "";
		if (isShowHuntGroupStatus()) {
			text = PhraseTags.getPhraseText(5383);
		}
		TraceDefaults.traceInterface.debug(getClass().getName(), "getHuntGroupStatusText", 
				"return: " + text);
		return text;
	}

	/**
	 * Set all changed flags to true and upper layer can retrieve all data when
	 * next time get data from it.
	 */
	public void setAllChanged() {
		changeMask = 0xFFFFF;
	}
}
