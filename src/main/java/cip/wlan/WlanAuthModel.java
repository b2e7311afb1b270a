/*
 * Abstract edit-menu model for a Wi-Fi sign-in page: a subclass builds the list items and
 * validates the input, while this class handles connecting, softkeys and rollback. On initialize
 * it snapshots the current band, certificate type, security mode and credential properties,
 * registers one listener on the WLAN and network properties, builds the items and computes the
 * softkey array. Connect validates, starts a throbber that blocks editing, applies the edits and
 * asks WlanProvider to connect; the state and failure listeners then close the page or show an
 * alert. Cancel reverts the edits and, after a failed connect, restores the snapshot and
 * reconnects to the previously connected SSID; dispose removes the listener and reverts pending
 * provisional values.
 */
package cip.wlan;

import cip.app.Feature;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceNetworkCapabilities;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLEditMenuModel;
import cip.comp.SLFullDisplay;
import cip.comp.SLInputProxy;
import cip.go4.Features;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.setg.PortConfigProperty;
import cip.setg.WlanBandConfigProperty;
import cip.setg.WlanClientCertType;
import cip.setg.WlanConnectState;
import cip.setg.WlanSecConfigProperty;
import cip.setg.WlanSecurityMode;
import cip.sys.SystemManager;
import cip.util.Iterator;
import cip.util.ListIterator;
import cip.util.StringEnum;

/**
 * Subclasses must supply createListItems, which initialize calls after the listener is set up, and
 * validLoginInfo, which connect consults before anything is applied.
 */
public abstract class WlanAuthModel extends SLEditMenuModel
{
    
    //the ssid info
    protected WlanSsidInfo ssidInfo;
    /**
     * True from startConnectThrottle until stopConnectThrottle; while it is set, isConnecting is
     * true, isEditEnabled refuses every item, connect issues no request and the Connect, Backspace
     * and URI softkeys are disabled.
     */
    protected boolean connectingThrobber;
    /**
     * Whether the band item may be edited; the two-argument constructor narrows it from the SSID
     * info, and isEditEnabled and create80211ModeListItem combine it with bandModeItemEnabled.
     */
    protected boolean enable80211ModeOption = true;

	/**
	 * Called once from initialize, after the base initialize and the listener setup and before the
	 * first softkey computation.
	 */
	protected abstract void createListItems();
    
	/**
	 * Returns null when the entered data may be submitted; otherwise connect shows the returned
	 * alert's title and content and stops without applying anything or connecting.
	 */
	protected abstract WlanAlert validLoginInfo();
	
	/**
	 * Override this method, to intercept properties of "device.settings.wlan.*"
	 */
    protected void propertyValueChanged(Property prop)
    {
    }
    
    /**
     * Set by both constructors and cleared in dispose; getInstance returns it, so it holds the
     * page constructed last and becomes null after any page is disposed.
     */
    private static WlanAuthModel instance;

    //for restoring when Cancel softkey is pressed 
    private Object originalBand;
    /**
     * Band and certificate-type snapshots taken in rememberOriginalValues; childRemoved compares
     * them to mark the page modified, and the fallback on Cancel writes them back. For the
     * certificate type, -1 on either side skips the comparison.
     */
    private int originalCertType;
    
    //For Connect Failure rollback 
    private boolean failed = false;
    /**
     * Security-mode snapshot, held as the boxed Integer the property returns; its numeric value
     * decides which of the credential snapshots below is filled and which one the fallback
     * restores.
     */
    public Object originalSecurityMode;
    /**
     * Only the credential snapshots matching the original security mode are filled; the others
     * stay null.
     */
    private String originalWEPKey;
    private String originalPSKPassphrase;
    private String originalUserName;
    private String originalPassword;
    
    /**
     * The SSID that was connected when the page opened; the fallback on Cancel reconnects to it,
     * and no fallback happens when it is null.
     */
    private WlanSsidInfo connectedSsidInfo;

    /**
     * Per-item edit permissions read by isEditEnabled and passed as the enabled flag when items
     * are created; updateItemsEnableState clears all of them for a disallowed remote profile and
     * all but the credential ones for a restricted profile.
     */
    protected boolean securityModeItemEnabled = true;
    protected boolean userNameItemEnabled = true;
    protected boolean passwodItemEnabled = true;
    protected boolean certTypeItemEnabled = true;
    protected boolean bandModeItemEnabled = true;
    /**
     * When false, initFeatureSet leaves the Connect, Backspace and URI slots empty, so only Cancel
     * and the navigation softkeys remain.
     */
    protected boolean enableNonCancelSoftkeys = true;
    /**
     * Looked up only when WLAN is supported and the property exists; otherwise they stay null and
     * removePropertyListener skips them.
     */
    protected IntegerProperty wlanStateProperty;
    protected IntegerProperty wlanConnFailProperty;
    
    /**
     * One listener instance is registered on every watched property; the same reference must be
     * passed to removeListener in dispose.
     */
    protected IPropertyListener propertyListener;
    
    protected WlanPasswordModel sharedSecret;
    /**
     * Softkey slots: 0 Cancel, 1 Connect, 2 Backspace, 3 input-mode toggle, and on devices without
     * left/right navigation keys 4 backward and 5 forward; a null entry is an empty slot.
     */
    protected Feature[] myFeatureSet = null;
    /**
     * Unlike the other constructor, this one leaves ssidInfo null and the item permissions at
     * their defaults, so every item is editable and the given title is kept.
     */
    public WlanAuthModel(String title)
    {
    	super(title);
    	instance = this;
    }
    
    /**
     * The given title is replaced by the SSID, or by a phrase when the SSID is missing or empty.
     * For a scanned SSID, band selection is offered only when the same SSID was seen on another
     * band; for a profile SSID it stays on unless a remote profile exists and is disallowed or
     * restricted.
     */
    public WlanAuthModel(String title, WlanSsidInfo ssidInfo)
    {
    	super(title);
    	setTitle(ssidInfo);

    	this.ssidInfo = ssidInfo;
    	
        if(ssidInfo != null)
        {
            if( !ssidInfo.isFromWlanProfile() )
            {
                enable80211ModeOption = ssidInfo.hasDuplicatedSsidWithDifferentBand();
            }else{
            	if( WlanProvider.getRemoteWlanProfile() != null )
                {
                    enable80211ModeOption = !WlanProvider.hasDisallowedOrRestrictedRemoteProfile();
                }
            }
        }
        // Must run after ssidInfo is assigned, since it reads the remote-profile flags from it.
        updateItemsEnableState();
        instance = this;
    }
    
    /**
     * Does nothing without a remote profile, so all permissions stay true. The restricted check
     * runs second, so if both flags were reported the restricted settings win and the credential
     * fields and softkeys stay enabled.
     */
    private void updateItemsEnableState()
    {
        if(ssidInfo != null && ssidInfo.getRemoteWlanProfile() != null)
		{
        	//disallow then all disabled
			if( ssidInfo.isFromDisallowedRemoteWlanProfile() )
			{
				securityModeItemEnabled = false;
				bandModeItemEnabled = false;
				certTypeItemEnabled = false;
				userNameItemEnabled = false;
				passwodItemEnabled = false;
				this.enableNonCancelSoftkeys = false;
			}
			//restrict then part-enbabled
			if( ssidInfo.isFromRestrictedRemoteWlanProfile() )
			{
				securityModeItemEnabled = false;
				bandModeItemEnabled = false;
				certTypeItemEnabled = false;
				userNameItemEnabled = true;
				passwodItemEnabled = true;
				this.enableNonCancelSoftkeys = true;
			}
		}
    }

    /**
     * Returns false both when there is no SSID info and when it carries no remote profile, so
     * callers treat those cases as unrestricted.
     */
    protected boolean isSsidFromDisallowedProfile()
    {
        if(null == ssidInfo || null == ssidInfo.getRemoteWlanProfile())
        {
            return false;
        }
        return ssidInfo.isFromDisallowedRemoteWlanProfile();
    }

	/**
	 * Falls back to a fixed phrase when the SSID info is null or its SSID is null or empty;
	 * stopConnectThrottle calls this to replace the title shown while connecting.
	 */
	private void setTitle(WlanSsidInfo ssidInfo)
	{
		String title = ssidInfo != null ? ssidInfo.getSSID() : "";
		if(title == null || title.length() == 0 || ssidInfo == null)
		{
			setTitle(PhraseTags.getPhraseText(1483));
		} else {
			setTitle(ssidInfo.getSSID());
		}		
	}
    /**
     * Steps run in order: validate, start the throbber, apply the pending edits, then request the
     * connection. A press while already connecting still validates but issues no second request;
     * the outcome arrives later through the state and failure property listeners.
     */
    protected void connect(String from)
    {
        debug("connect", "<= [" + from + "]");
        
        WlanAlert warning = validLoginInfo();
        if(null != warning)
        {
            //pop up warning or error
            displayAlert(warning.getTitle(), warning.getContent());  
            return;
        }
        if (!connectingThrobber)
        {
            // Sets connectingThrobber first, which disables editing and the non-Cancel softkeys
            // before processApply and the connect request run.
            startConnectThrottle();
            
            processApply();
            
            //issue connect here
            if(ssidInfo != null)
            {
                debug("connect", "ssid:" + ssidInfo.toString());
            }
            // The request is built even when ssidInfo is null; handleWlanStateChange then closes
            // the page on any connected state.
            WlanProvider.connect(new WlanAuth(ssidInfo));
        }
    }

    /**
     * Snapshots the original values before the base initialize and before any item is created,
     * since creating the band and security-mode items can set provisional values on those
     * properties.
     */
    protected void initialize()
    {
        debug("initialize", "enter");
    	rememberOriginalValues();
    	
    	super.initialize();

    	initPropertyListener();
        createListItems(); 
       //update dynamic softkeys at initializing
        notifyUpdateToView(9);      
       
    	// Computes the softkeys without pushing them as dynamic features; the initial set is
    	// reported through getFeatures.
    	updateFeatureSet(false);
    	
        debug("initialize", "exit");
    }

    /**
     * Reads the band, cert type and security mode through their static accessors, then only the
     * credential properties the mode uses: the first WEP key, the PSK passphrase, or the username
     * and password. A missing credential property leaves its snapshot null, and the fallback
     * passes that null to resetStringProperty.
     */
    protected void rememberOriginalValues()
    {
    	originalBand = WlanBandConfigProperty.getPropertyValue();
        originalCertType = WlanClientCertType.getWlanClientCertType();
        originalSecurityMode = WlanSecConfigProperty.getPropertyValue();
        if(originalSecurityMode != null)
        {
            int mode = ((Integer)originalSecurityMode).intValue();
            if(WlanSecurityMode.isSecWEP(mode))
            {
                if(Property.propertyExists("device.settings.wlan.wepkey1"))
                {
                    originalWEPKey = ((StringProperty)Property.getProperty("device.settings.wlan.wepkey1")).getValue();
                }
            }else if(WlanSecurityMode.isSecPSK(mode)){
                if(Property.propertyExists("device.settings.wlan.passphrase"))
                {
                    originalPSKPassphrase = ((StringProperty)Property.getProperty("device.settings.wlan.passphrase")).getValue();
                }
            }else if(WlanSecurityMode.isSecUsingUIDAndPwd(mode)){
                if(Property.propertyExists("device.settings.wlan.username"))
                {
                    originalUserName = ((StringProperty)Property.getProperty("device.settings.wlan.username")).getValue();
                }
                if(Property.propertyExists("device.settings.wlan.passwd"))
                {
                    originalPassword = ((StringProperty)Property.getProperty("device.settings.wlan.passwd")).getValue();
                }
            }
        }

        // Captured once at page open, so the fallback reconnects to the network that was active
        // before this page.
        connectedSsidInfo = WlanUtil.getConnectedSsidInfo();
        
        debug("rememberOriginalValues", "original-band:" + originalBand
                                        + ", original-cert-type:" + originalCertType 
                                        + ", original-security-mode:" + originalSecurityMode);
    }
    
    /**
     * Builds the shared listener, then registers it only when the device supports WLAN; the two
     * network properties are fetched without a check, while each of the three WLAN properties is
     * checked with propertyExists first.
     */
    protected void initPropertyListener()
    {
        propertyListener = new IPropertyListener()
        {
        	public void propertyChanged(Property prop)
            {
                String propertyName = prop.getName();
                debug("propertyChanged", "property " + propertyName + " changed");

                
                // Dispatches by property name; any name not matched here goes to the overridable
                // propertyValueChanged hook.
                if(propertyName.equals("device.settings.wlan.state"))
                {
                    handleWlanStateChange();
                }else if( propertyName.equals("device.settings.wlan.connectionfail") )
                {
                    handleConnectFailure();
                    // The reset runs even when handleConnectFailure ignored the failure because no
                    // connect was pending.
                    WlanProvider.resetConnFailProperty();
                }else if( propertyName.equals("device.settings.network.activeinterface") ) {
                    
                    handleActiveInterfaceChange();
                }else if(propertyName.equals("device.settings.network.swportstatus") )
                {
                    handleSWPortStatusChange();
                }
                else if(propertyName.equals("device.settings.wlan.cucmprofileupdated"))
                {
                    handleCUCMWlanProfileChanged();
                }
                else
                {
                    propertyValueChanged(prop);
                }
            }

            // Additions and removals of properties are ignored; only value changes are handled.
            public void propertyAdded(Property p)
            {
            }

            public void propertyRemoved(Property p)
            {
            }
        };
        
        if(DeviceNetworkCapabilities.supportsWlan())
        {
            activeInterfaceProp = (IntegerProperty)Property.getProperty("device.settings.network.activeinterface");
            swPortStatusProp = (PortConfigProperty)Property.getProperty("device.settings.network.swportstatus");
            
            activeInterfaceProp.addListener(propertyListener);
            swPortStatusProp.addListener(propertyListener);
            
	        if(Property.propertyExists("device.settings.wlan.state"))
	        {
	            wlanStateProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.wlan.state");
	            wlanStateProperty.addListener(propertyListener);
	        }
	        if(Property.propertyExists("device.settings.wlan.connectionfail"))
	        {
	            wlanConnFailProperty = (IntegerProperty) Property.getProperty("device.settings.wlan.connectionfail");
	            wlanConnFailProperty.addListener(propertyListener);
	        }   
	        //to support detecting new profile pulled-down or changed
	        if( Property.propertyExists("device.settings.wlan.cucmprofileupdated") )
	        {
	            cucmWlanProfileChangedProperty = (BooleanProperty)Property.getProperty("device.settings.wlan.cucmprofileupdated");
	            cucmWlanProfileChangedProperty.addListener(propertyListener);
	        } 
        }
    }
    /**
     * Acts only on the connected value. It closes the page when the connected SSID matches this
     * page's SSID or when the page has no SSID; a connection to some other SSID leaves the page
     * open with the throbber still running.
     */
    private void handleWlanStateChange()
    {
        notice("handleWlanStateChange", "wlan-state:" + WlanConnectState.getStateString(WlanUtil.getWlanState()) 
                + "(" + WlanUtil.getWlanState() + ")" 
                + ", connect failed with reason:" + WlanConnectState.getFailResonString(WlanUtil.getWlanFailReason()) 
                + "(" + WlanUtil.getWlanFailReason() + ")" );
        // 9: connected
        if(wlanStateProperty.getValue() == 9)
        {
            // Cleared on any connected state, even for another SSID, so a later Cancel skips the
            // fallback reconnect.
            failed = false;
            
            String connectedSSID = WlanProvider.getConnectedSSID();
            notice("handleWlanStateChange", "wlan-state changed to connected"
                    + ", state:" + wlanStateProperty.getValue()
                    + ", connected-ssid:" + connectedSSID);  
            
            if(ssidInfo != null && connectedSSID.equals(ssidInfo.getSSID()))
            {
                notice("handleWlanStateChange", "wlan-state changed to connected, flag the related ssid info as connected, ssidInfo:" + ssidInfo.toString()); 
                ssidInfo.setConnected(true);
                stopConnectThrottle();
                removeMe();
            }else if(ssidInfo == null){
                stopConnectThrottle();
                removeMe();
            }
        }
    }
    
    /**
     * Returns an empty string rather than null so the failure messages can format it directly.
     */
    protected String getSSID()
    {
        if(ssidInfo != null)
        {
            return ssidInfo.getSSID();
        }else{
            return "";
        }
    }
    
    /**
     * Failures reported while this page is not connecting are only logged. Values 1 and 2 each
     * stop the throbber, set failed unless the state already reads connected, and show an alert
     * naming the SSID, with a join-failure or not-found message respectively; any other value is
     * only logged.
     */
    protected void handleConnectFailure()
    {
        notice("handleConnectFailure", "fail-reason:" + WlanConnectState.getFailResonString(WlanUtil.getWlanFailReason()) + "(" + WlanUtil.getWlanFailReason() + ")" 
                + ", wlan-state:" + WlanConnectState.getStateString(WlanUtil.getWlanState()) + "(" +  WlanUtil.getWlanState() + ")");

         if(!isConnecting())
         {
             notice("handleConnectFailure", "ignore backend-connect failure: " + wlanConnFailProperty.getValue());
             return;
         }else{
             notice("handleConnectFailure", "connect failed with reason:" + wlanConnFailProperty.getValue());
         }
        
         if( wlanConnFailProperty.getValue() == 1)
         {
            stopConnectThrottle(); 
            
            // set the failed flag to true, when wlan-state not connected.
            int wlanState = WlanUtil.getWlanState();
            // If the state already reads connected, failed stays as it was, so this failure alone
            // does not make Cancel fall back to the previous SSID.
            if(wlanState != 9)
            {
                failed = true;
            }
            
            displayAlert(PhraseTags.getPhraseText(556), PhraseTags.WLAN_ERROR_UNABLE_TO_JOIN_NETWORK.toString(getSSID())); 
         }else if( wlanConnFailProperty.getValue() == 2)
         {
             stopConnectThrottle();

             int wlanState = WlanUtil.getWlanState();
             if(wlanState != 9)
             {
                 failed = true;
             }

             displayAlert(PhraseTags.getPhraseText(556), PhraseTags.WLAN_CAN_NOT_FIND_NETWORK.toString(getSSID()));
         }
    }
    
    
    /**
     * Looked up in initPropertyListener only when WLAN is supported; null otherwise, which the
     * handlers and removePropertyListener check.
     */
    private IntegerProperty activeInterfaceProp;
    private PortConfigProperty swPortStatusProp;

    //for detecting when new-profile pulled down from CUCM
    private BooleanProperty cucmWlanProfileChangedProperty;

    /**
     * Only logs the switch-port status and whether it reports no link; the page itself does
     * nothing.
     */
    protected void handleSWPortStatusChange()
    {
        if(swPortStatusProp != null)
        {
            debug("handleSWPortStatusChange", "SW-Port status changed to "
                    + "\"" + swPortStatusProp.toString(false) + "\""
                    + " (No-link?" + (swPortStatusProp.isNoLink() ? "yes" : "no") + ")"
            );
        }
    }
    
    /**
     * For an active-interface value of 0 this only logs; per the log text the page stays open and
     * the SSID-list scan window closes it instead.
     */
    protected void handleActiveInterfaceChange()
    {
        if( (activeInterfaceProp != null) && (activeInterfaceProp.getValue() == 0) )
        {
            notice("handleActiveInterfaceChange", "do not close the Wi-Fi sign-in window after uplink-port goes up in that SSID-list scan window will close it");
        }
    }

    /**
     * Closes the window when a new profile is pulled down from CUCM.
     */
    protected void handleCUCMWlanProfileChanged()
    {
        // Acts only when the flag reads true; a change to false is ignored. The edits are reverted
        // before the throbber stops and the page closes.
        if(cucmWlanProfileChangedProperty.getValue())
        {
        	
            notice("handleCUCMWlanProfileChanged", "cucm wlan profile changed, to close the window");
            processRevert();
            
            //when the page is closing, need to stop-throttle firstly
            stopConnectThrottle();
            removeMe();
        }
    }
    
    /**
     * Order: base dispose, listener removal, provisional revert, then clearing the static
     * instance, so getInstance returns null from then on.
     */
    protected void dispose()
    {
        debug("dispose", "enter, is modified?" + isModified());
        super.dispose();
        removePropertyListener();
        tryToRevertProvisionalProperties();
        instance = null;
        debug("dispose", "exit");
    }

	/**
	 * Checks only ListItemModel entries that are bound to a property, and reverts only a
	 * provisional value that is still pending, such as the band and security mode preset when the
	 * items were created.
	 */
	private void tryToRevertProvisionalProperties() 
	{
        //revert all unsaved provisional properties
        if(theList != null)
        {
            ListIterator it = theList.get().listIterator();
            while(it.hasNext())
            {
                Object o = it.next();
                if(o instanceof ListItemModel)
                {
                    ListItemModel listItem = (ListItemModel)o;
                    if(listItem.getProperty() != null)
                    {
                        if(listItem.getProperty().getProvisionalIF().hasProvisionalValue())
                        {
                            listItem.getProperty().getProvisionalIF().revertProvisionalValue();
                        }
                    }
                }
            }
        }
	}
    /**
     * Each removal is guarded because any of these properties may never have been looked up, for
     * example on a device without WLAN support.
     */
    private void removePropertyListener()
    {
        if(activeInterfaceProp != null)
            activeInterfaceProp.removeListener(propertyListener);
        if(swPortStatusProp != null)
            swPortStatusProp.removeListener(propertyListener);
        if(wlanStateProperty != null)
            wlanStateProperty.removeListener(propertyListener);
        if(wlanConnFailProperty != null)
            wlanConnFailProperty.removeListener(propertyListener);    	
        if(cucmWlanProfileChangedProperty != null)
            cucmWlanProfileChangedProperty.removeListener(propertyListener);
    }
    
    /**
     * Returns the child page for an enabled security-mode, certificate-type or band item; any
     * other item, or a disabled one, yields null. Each model is wrapped in a full-display view,
     * and the band branch returns the model through the view's getModel.
     */
    protected SLComponentModel createChildModel(ListItemModel listItemModel)
    {
        WlanOptionListModel componentModel = null;
        if(listItemModel.getId().equals("wlan_securitymode") && listItemModel.isEnabled())
        {
            componentModel = new WlanEAPModeModel();
            new SLComponentView(componentModel,new SLFullDisplay(""));
        }
        else if(listItemModel.getId().equals("wlan_eaptls_cert_type") && listItemModel.isEnabled())
        {
            componentModel = new WlanCertTypeModel();
            new SLComponentView(componentModel,new SLFullDisplay(""));
        }
        else if(listItemModel.getId().equals("wlan_80211mode") && listItemModel.isEnabled())
        {
            WlanBandModeModel bandModeModel = new WlanBandModeModel();
            return new SLComponentView(bandModeModel,new SLFullDisplay("")).getModel();
        }

        return componentModel;
    }

    /**
     * Ignores the default action when nothing is selected or the selected item is disabled, so a
     * disabled item does not open its child page.
     */
    public void performDefaultAction()
    {
        ListItemModel item = (ListItemModel)getSelectedEntry();
        if(item == null || !item.isEnabled())
        {
            return;
        }else{
            super.performDefaultAction();
        }
    }

    //////////////////////////////////////////////////////////

    protected void initFeatureSet()
    {
        // Rebuilds the slot array from scratch on every call. Devices with left/right navigation
        // keys get four slots; others get six, with the shared backward and forward features
        // disabled here and re-enabled by updateFeatureSet from the cursor position. With
        // non-Cancel softkeys disabled, slots 1 to 3 start null.
        clearFeatureSet();
        
        if(DeviceInputCapabilities.hasNavLeftRightButtons())
        {
            myFeatureSet = new Feature[4];
         
            myFeatureSet[0] = Features.createApplicationFeature(Features.CANCEL, 0);
            myFeatureSet[1] = enableNonCancelSoftkeys ? Features.createApplicationFeature(Features.CONNECT) : null;
            myFeatureSet[2] = enableNonCancelSoftkeys ? Features.createBackspaceFeature() : null;
            myFeatureSet[3] = (isInputItemInFocus()&&enableNonCancelSoftkeys) ? Features.createApplicationFeature(Features.URI_DIAL) : null;
        }else{
        
            myFeatureSet = new Feature[6];
            
            myFeatureSet[0] = Features.createApplicationFeature(Features.CANCEL, 0);
            myFeatureSet[1] = enableNonCancelSoftkeys ? Features.createApplicationFeature(Features.CONNECT) : null;
            myFeatureSet[2] = enableNonCancelSoftkeys ? Features.createBackspaceFeature() : null;
            myFeatureSet[3] = (isInputItemInFocus()&&enableNonCancelSoftkeys) ? Features.createApplicationFeature(Features.URI_DIAL) : null;
            
            myFeatureSet[4] = backwardFeature;
            backwardFeature.setEnabled(false);
            myFeatureSet[5] = forwardFeature;
            forwardFeature.setEnabled(false);
        }
    }
    
    /**
     * Nulls each entry before dropping the array; getFeatures returns null between this and the
     * next initFeatureSet.
     */
    protected void clearFeatureSet()
    {
        if(myFeatureSet != null)
        {
            for(int i = 0; i < myFeatureSet.length; i++)
            {
                myFeatureSet[i] = null;
            }
            myFeatureSet = null;
        }
    }
    
    /**
     * True only when the selected entry is an InputItemModel; no selection gives false.
     */
    private boolean isInputItemInFocus()
    {
        if(getSelectedEntry() == null)
        {
            return false;
        }
        if(((ListItemModel)getSelectedEntry()) instanceof InputItemModel)
        {
            return true;
        }
        return false;
    }
    
    /**
     * Recomputes every slot from the selected item and the connecting flag; pass true to also push
     * the array to setDynamicFeatures, which every caller except initialize and onItemSelected
     * does.
     */
    protected void updateFeatureSet(boolean updateDynamic)
    {
        initFeatureSet();
        
        ListItemModel item = (ListItemModel)getSelectedEntry();
        
        // While connecting, the slots are kept but disabled, except Cancel, which stays usable to
        // abort the connect.
        if(isConnecting())
        {
            if(myFeatureSet[1] != null)
            {
                myFeatureSet[1].setEnabled(false);
            }
            if(myFeatureSet[2] != null)
            {
                myFeatureSet[2].setEnabled(false);
            }
            if(myFeatureSet[3] != null)
            {
                // The URI key label is still synced to the field's input mode even though the key
                // is disabled.
                if(myFeatureSet[3].getData() != null && myFeatureSet[3].getData().equals(Features.URI_DIAL) && item instanceof InputItemModel)
                {
                	updateURIKeyLabel(myFeatureSet[3], ((InputItemModel)item).getInputMode());
                }

                myFeatureSet[3].setEnabled(false);
            }
            if(!DeviceInputCapabilities.hasNavLeftRightButtons())
            {
                backwardFeature.setEnabled(false);
                forwardFeature.setEnabled(false);
            }
        }else{
            if(myFeatureSet[0] != null)
            {
                myFeatureSet[0].setEnabled(true);
            }
            if(myFeatureSet[1] != null)
            {
            	
                // A Save key needs the page modified and every input filled; Connect needs only
                // every input filled. For example, one empty password field makes allFilled false
                // and disables Connect.
                if(myFeatureSet[1].getData().equals(Features.SAVE))
                {
                    debug("updateFeatureSet", "is page modified?" + isModified());
                    myFeatureSet[1].setEnabled(isModified() && allFilled() && enableNonCancelSoftkeys);
                }
                else
                {
                	myFeatureSet[1].setEnabled(allFilled() && enableNonCancelSoftkeys);
                }
            }
            //For InputItemModel and WlanPasswordModel
            if(item instanceof InputItemModel || item instanceof WlanPasswordModel)
            {
                //Support Backspace softkey
                if(myFeatureSet[2] == null && enableNonCancelSoftkeys)
                {
                    myFeatureSet[2] = Features.createBackspaceFeature();
                }
                if(myFeatureSet[2] != null)
                {
                    // Backspace is kept for text and password items and enabled only when there is
                    // text before the cursor; a WlanPasswordModel that is not an InputItemModel
                    // keeps the key but disabled, since isBKSPEnabledItem only inspects
                    // InputItemModel. Other items lose the slot.
                    myFeatureSet[2].setEnabled(isBKSPEnabledItem(item) && enableNonCancelSoftkeys);
                }
            }else{
                //Remove Backspace softkey if the listitem unsupported
                myFeatureSet[2] = null;
            }
            // The input-mode key exists only for InputItemModel fields, and its label names the
            // mode that the next press switches to.
            if(item instanceof InputItemModel) 
            {
                //Support URIDialing softkey
                if(myFeatureSet[3] == null && enableNonCancelSoftkeys)
                {
                    myFeatureSet[3] = Features.createApplicationFeature(Features.URI_DIAL);
                }
                if(myFeatureSet[3] != null)
                {
                    myFeatureSet[3].setEnabled(enableNonCancelSoftkeys);
                    updateURIKeyLabel(myFeatureSet[3], ((InputItemModel)item).getInputMode());
                }
            }else{
                //Remove URIDialing softkey if the listitem unsupported
            	debug("updateFeatureSet", "item is null?" + (item == null));
                myFeatureSet[3] = null;
            }
            // Backward and forward exist only on six-slot devices; for non-input items both slots
            // are cleared, and the shared feature objects stay disabled as initFeatureSet left
            // them.
            if(!DeviceInputCapabilities.hasNavLeftRightButtons())
            {
                //Backward & Forward
                if(item instanceof InputItemModel || item instanceof WlanPasswordModel)
                {
                    backwardFeature.setEnabled(isBackwardSoftkeyEnabledItem(item));
                    forwardFeature.setEnabled(isForwardwardSoftkeyEnabledItem(item));
                }else{
                    //Remove Backward & Forward softkeys
                    myFeatureSet[4] = null;
                    myFeatureSet[5] = null;
                }
            }      
        }
        
        if(updateDynamic)
        {
            setDynamicFeatures(myFeatureSet);
        }
    }
    
    /**
     * Selecting an input field goes straight to performDefaultAction; other items only refresh the
     * softkeys without pushing them.
     */
    protected void onItemSelected(ListItemModel item)
    {
        if(item instanceof InputItemModel)
        {
            performDefaultAction();
        }else{
            updateFeatureSet(false);
        }
    }

    
    
    /**
     * Marks the page modified only when the selected input's text differs from its property value;
     * typing back the original text does not clear the flag. Softkeys are refreshed and pushed on
     * every call, so Connect follows allFilled as the user types.
     */
    public void inputTextChanged(String changedInput)
    {
        debug("inputTextChanged", "inputTextChanged");
        ListItemModel item = (ListItemModel)getSelectedEntry();
        
        //if the modfiy event is from input
        if((item instanceof InputItemModel) && !item.getPropertyValue().equals(changedInput))
        {
        	//only when the input is modified, set to be true
        	setModified(true);        	
        }      
        
        //update the softkey status
        updateFeatureSet(true);
    }

    /**
     * The flag is set before updateFeatureSet so the softkeys are computed in their disabled,
     * connecting form.
     */
    protected void startConnectThrottle()
    {
        //to start throttle
        connectingThrobber = true;
        setTitle(PhraseTags.getPhraseText(4914), true);
        startThrobber();     
		updateFeatureSet(true);
    }
    
    /**
     * Restores the SSID title through setTitle(WlanSsidInfo) and re-enables the softkeys; callers
     * run it before removeMe or before showing a failure alert.
     */
    protected void stopConnectThrottle()
    {
        connectingThrobber = false;
        setTitle(ssidInfo);        
        stopThrobber();
        
		updateFeatureSet(true);
    }
    
    protected final boolean isConnecting()
    {
        if(connectingThrobber)
        {
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Enabled only for an editable field with text and the cursor past position 0; for data "abc",
     * cursor 0 gives false and cursor 2 gives true.
     */
    protected boolean isBKSPEnabledItem(ListItemModel item)
    {
        boolean ret = false;
        if(item instanceof InputItemModel)
        {
            InputItemModel inputItem = (InputItemModel)item;
            int dataLen = inputItem.getDataString().length();
            int cursorPos = inputItem.getCursorPosition();
            ret = inputItem.isEditable() && dataLen > 0 && cursorPos > 0;
        }
        return ret;
    }
    /**
     * Backward is enabled at any cursor position above 0, and forward while the cursor is before
     * the end; for "abc", cursor 0 disables backward and cursor 3 disables forward.
     */
    protected boolean isBackwardSoftkeyEnabledItem(ListItemModel item)
    {
        boolean ret = false;
        if(item instanceof InputItemModel)
        {
            InputItemModel inputItem = (InputItemModel)item;
            int pos = inputItem.getCursorPosition();
            ret = pos > 0;
        }
        return ret;
    }
    protected boolean isForwardwardSoftkeyEnabledItem(ListItemModel item)
    {
        boolean ret = false;
        if(item instanceof InputItemModel)
        {
            InputItemModel inputItem = (InputItemModel)item;
            ret = inputItem.getCursorPosition() < inputItem.getDataString().length();
        }
        return ret;
    }
    /**
     * Scans every list item and returns false at the first input field whose text is empty; a
     * field with a null data string counts as filled, and a list with no input fields returns
     * true.
     */
    protected boolean allFilled()
    {
    	        
      Iterator it = theList.get().iterator();
       boolean ret = true;
       while(it.hasNext())
       {
           ListItemModel item = (ListItemModel) it.next();
           if(!(item instanceof InputItemModel))
           {
               continue;
           }
           InputItemModel input = (InputItemModel) item;

           if(input.getDataString() != null && input.getDataString().length() == 0)
           {
               ret = false;
               break;
           }
       }
       
       return ret;
    }
    
    /**
     * <code>updateURIKeyLabel</code> method
     *
     * @param feature the softkey to relabel
     * @param inputMode the current input mode
     */
    protected final void updateURIKeyLabel(Feature feature,StringEnum inputMode)
    {
    	debug("updateURIKeyLabel", "enter");
        // A null feature is ignored, which happens when the URI slot was cleared.
        if(feature == null)
        {
            return;
        }
        // Numeric input gets the label "A B C" and every other mode gets "1 2 3", matching the
        // mode switchInputMethod would select next.
        if(KateProperty.KATE_NUMERIC == inputMode)
        {
        	debug("updateURIKeyLabel", "input model:numberic");
            feature.setLabel("A B C");
        }
        else
        {        	
            debug("updateURIKeyLabel", "input model:ABC");
        	feature.setLabel("1 2 3");           
        }
    }
    //softkey report
    protected Feature[] getFeatures()
    {
        // Returns the array from the last initFeatureSet; null entries are empty softkey
        // positions.
        return myFeatureSet;
    }
    protected void featureInvoked(Feature feature, int invokeType)
    {
        // Dispatches on the feature's data tag; Connect and Save both lead to connect, and unknown
        // tags fall through to the base class.
        Object tag = feature.getData();
        if(tag.equals(Features.CANCEL))
        {
            processCancelSoftkey();
        }else if(tag.equals(Features.CONNECT)){
            processConnectSoftkey();
        }else if(tag.equals(Features.SAVE)){
            processSaveSoftkey();
        }else if(tag.equals(Features.URI_DIAL)){
		    switchInputMethod();
		}else if(tag.equals(Features.BACK)){
		    removeMe();
		}else
        {
            super.featureInvoked(feature, invokeType);
        }
    }
    
    /**
     * Order: cancel a pending connect in the SSID list, revert the edits, optionally reconnect to
     * the previous SSID, then close.
     */
    private void processCancelSoftkey()
    {
    	debug("processCancel", "Cancel softkey pressed");
        if(isConnecting())
        {
            WlanSSIDListModel.getInstance().cancledPendingConnecting();
        }
        
        processRevert();
        
        tryToFallbackToPreviousConnectedSSID();
        
        removeMe();
    }
	
    /**
     * Runs only after a failed connect, with both a previously connected SSID and a security-mode
     * snapshot. It writes back the security mode if it differs, then only that mode's credentials,
     * then the band if it differs, and finally reconnects. For example, with an original PSK mode
     * only the passphrase is written back and the username and password properties are left as
     * they are.
     */
    private void tryToFallbackToPreviousConnectedSSID()
    {
    	//if connecting failed, restore the previously connected SSID's settings and reconnect to it
        if(connectedSsidInfo != null && failed && originalSecurityMode != null)
        {
            //restore old security-mode property
        	if(Property.propertyExists("device.settings.wlan.securitymode"))
            {

                WlanSecConfigProperty securityModeProp = (WlanSecConfigProperty)Property.getProperty("device.settings.wlan.securitymode");
                
                int origSecMode = ((Integer)originalSecurityMode).intValue();
                // Set and committed only when the value differs, so an unchanged mode causes no
                // commit.
                if(securityModeProp.getValue() !=  origSecMode )
                {
                    debug("tryToFallbackToPreviousConnectedSSID", "to restore security mode to " + WlanSecConfigProperty.getConfiguredValue(origSecMode, false));
                    securityModeProp.setValue(origSecMode);
                    securityModeProp.commit();
                }
                //to restore the security username & password property and WEP key
                if( WlanSecurityMode.isSecWEP(origSecMode) )
                {
                    debug("tryToFallbackToPreviousConnectedSSID", "to restore WEP Key");
                    WlanUtil.resetStringProperty("device.settings.wlan.wepkey1", originalWEPKey);
                }
                else if( WlanSecurityMode.isSecPSK(origSecMode) )
                {
                    debug("tryToFallbackToPreviousConnectedSSID", "to restore PSK Passphrase");
                    WlanUtil.resetStringProperty("device.settings.wlan.passphrase", originalPSKPassphrase);
                }
                else if( WlanSecurityMode.isSecUsingUIDAndPwd(origSecMode) )
                {
                    debug("tryToFallbackToPreviousConnectedSSID", "to restore EAP username");
                    WlanUtil.resetStringProperty("device.settings.wlan.username", originalUserName);
                    debug("tryToFallbackToPreviousConnectedSSID", "to restore EAP password");
                    WlanUtil.resetStringProperty("device.settings.wlan.passwd", originalPassword);
                }
                else if( WlanSecurityMode.isSecEAPTLS(origSecMode) )
                {
                    // EAP-TLS restores the certificate type rather than a string credential;
                    // originalCertType was snapshotted whatever the mode.
                    debug("tryToFallbackToPreviousConnectedSSID", "to restore EAP-TLS user-cert type to " + originalCertType);
                    WlanUtil.resetIntegerProperty("device.settings.wlan.clientcerttype", originalCertType);
                }
           
            }
            //revert old freq-band settings
            if(originalBand != null && Property.propertyExists("device.settings.wlan.80211mode"))
            {               
               int origBand = ((Integer)originalBand).intValue();
               WlanBandConfigProperty bandProp = (WlanBandConfigProperty)Property.getProperty("device.settings.wlan.80211mode");
               if(bandProp.getValue() !=  origBand )
               {
                   debug("tryToFallbackToPreviousConnectedSSID", "to restore wifi-frequence to " + origBand);
                   bandProp.setValue(origBand);
                   bandProp.commit();
               }               
            }
            
            //finally connect back to OLD SSID
            notice("tryToFallbackToPreviousConnectedSSID", "to fallback to " + connectedSsidInfo.getSSID());
            // The reconnect runs even when the security-mode property does not exist, using
            // whatever settings are then current.
            WlanProvider.connect(new WlanAuth(connectedSsidInfo));
        }
    }

    private void processConnectSoftkey()
    {
        connect("processConnectSoftkey");
    }
    
    private void processSaveSoftkey()
    {
        connect("processSaveSoftkey");
    }
    
    /**
     * Only one alert is open at a time: if a child named AlertModel exists, the new message is
     * dropped. The alert's only key is OK, which closes it; when the AlertModel child is removed,
     * childRemoved refreshes the whole menu.
     */
    protected void displayAlert(String title, String content)
    {
        if(this.hasChildren() && this.getChild("AlertModel") != null)
        {
            notice("displayAlert", "alert has been opened");
            return;
        }
        
        SLAlertModel alertModel = new SLAlertModel(title, content)
        { 
			protected Feature[] getFeatures()
			{
			     Feature[] features = new Feature[3];
			     features[0] = null;
			     features[1] = null;
			     features[2] = Features.createApplicationFeature(Features.OK);
			     features[2].setMode(0);
			     return features;
			}
			
			protected void featureInvoked(Feature feature, int state)
			{
			     if(feature.getData().equals(Features.OK))
			     {
			     	  removeMe();
			     }
			}
        };
		        
		SLFullDisplay display = new SLFullDisplay("");
		
		new SLComponentView(alertModel, display);
		addChild(alertModel);
		openChild(alertModel.getName());
		
    }

    //All the following functions contain code to do editing
    protected void stopEdit()
    {
        // The input proxy is fetched by this application's name, so stopEdit and cancelEdit act on
        // this application's input session.
        SLInputProxy.getInstance( getApplicationProxy().getAppName() ).stopInput(true);
    }
    
    protected void cancelEdit()
    {
        SLInputProxy.getInstance( getApplicationProxy().getAppName() ).escapeInputMode();
    }
	
    /**
     * Switches alpha to numeric and any other mode to alpha, then relabels slot 3. It is reached
     * from the URI key, which exists only while an InputItemModel is selected.
     */
    protected void switchInputMethod()
    {
        InputItemModel input = (InputItemModel)getSelectedEntry();
        if(input != null)
        {
            //toggle inputmode between alpha and numeric
            if(input.getInputMode() == KateProperty.KATE_ALPHA)
            {
                input.setInputMode(KateProperty.KATE_NUMERIC);
            }
            else
            {
                input.setInputMode(KateProperty.KATE_ALPHA);
            }
            
            updateURIKeyLabel(myFeatureSet[3],input.getInputMode());
        }
    }

    
    /**
     * Input fields are valid only with non-empty text; every other item is valid.
     */
    protected boolean isValidItem(ListItemModel item)
    {
        if(item instanceof InputItemModel)
        {
            InputItemModel inputItem = (InputItemModel)item;
            String data = inputItem.getDataString();
            if(data.length() <= 0)
            {
                return false;
            }else
            {
                return true;
            }
        }
        return true;
    }
    
    /**
     * Refreshes and pushes the softkeys each time the page becomes active again, for example after
     * a child page or alert closes.
     */
    protected void activated(int topActivatedCount)
    {
        super.activated(topActivatedCount);
        updateFeatureSet(true);
    }
    
    
    
    /**
     * Every item of this page is a WlanListItemModel bound to the property looked up by name; the
     * factory methods below cast back to that type.
     */
    protected ListItemModel createListItem(int type, String id, int entryID, String imageLabel, String imagePath,
            String pName, boolean IsEnabled, boolean isHighlighted)
    {
        WlanListItemModel newItem = new WlanListItemModel(type, id, entryID, imageLabel, imagePath, 
                                getProperty(pName), IsEnabled, isHighlighted);
   
        return newItem;
    }
    
    /**
     * Returns false for every item while connecting. Otherwise it maps item ids to the permission
     * flags: the band item needs both enable80211ModeOption and bandModeItemEnabled, and all
     * credential fields share passwodItemEnabled. Other ids are editable.
     */
    protected boolean isEditEnabled(ListItemModel item)
    {
        if(isConnecting())
        {
            return false;
        }else if(item == null){
            return false;
        }else if(item.getId() == "wlan_securitymode")
        {
            return securityModeItemEnabled;
        }else if(item.getId() == "wlan_80211mode")
        {
            return (enable80211ModeOption && bandModeItemEnabled);
        }else if(item.getId() == "userid")
        {
            return userNameItemEnabled;
        }else if(item.getId() == "passwd")
        {
            return passwodItemEnabled;
        }else if(item.getId() == "psk_phrase")
        {
            return passwodItemEnabled;
        }else if(item.getId() == "wepkey")
        {
            return passwodItemEnabled;
        }else if(item.getId() == "wlan_eaptls_cert_type")
        {
            return certTypeItemEnabled;
        }else{
            return true;
        }
    }
    
    /**
     * Returns null for a negative order or without SSID info. When the band has no provisional
     * value and this SSID is not the connected one, the SSID's scanned band is preset as
     * provisional; an existing provisional value is kept, and dispose reverts whatever is still
     * pending.
     */
    public WlanListItemModel create80211ModeListItem(int order)
    {
        if(order < 0 || ssidInfo == null)
        {
            return null;
        }
        WlanBandConfigProperty band = (WlanBandConfigProperty) SystemManager.getPropertyManager().getProperty("device.settings.wlan.80211mode");
        if(!band.getProvisionalIF().hasProvisionalValue() && !ssidInfo.isConnected() )
        {
            band.getProvisionalIF().setProvisionalValue(new Integer(ssidInfo.getBand()));
        }
        
        return (WlanListItemModel)createListItem(9,
                "wlan_80211mode", 
                order, 
                PhraseTags.getPhraseText(3719), 
                "",
                "device.settings.wlan.80211mode", 
                enable80211ModeOption && bandModeItemEnabled, 
                false);
    }
    
    /**
     * Returns null for a negative order, missing SSID info or an invalid mode. For an SSID that is
     * not connected, the given mode always overwrites the provisional security mode, unlike the
     * band item, which keeps an existing provisional value.
     */
    public WlanListItemModel createSecurityModeListItem(int order, int realValue)
    {
        if(order < 0 || ssidInfo == null)
        {
            return null;
        }
        else if(!WlanSecurityMode.isValidSecurityMode(realValue))
        {
            return null;
        }else if(!ssidInfo.isConnected()){
            WlanSecConfigProperty securityMode = (WlanSecConfigProperty) SystemManager.getPropertyManager().getProperty("device.settings.wlan.securitymode");
            securityMode.getProvisionalIF().setProvisionalValue(new Integer(realValue));
        }
        WlanListItemModel securityModeItem = (WlanListItemModel)createListItem(9,
                "wlan_securitymode", order, 
                PhraseTags.getPhraseText(3722), 
                "",
                "device.settings.wlan.securitymode", 
                securityModeItemEnabled, 
                false);
                                
  
        return securityModeItem;
    }

    ////////////////
    public static WlanAuthModel getInstance()
    {
        // Returns the field as is: null before any page is constructed and after dispose.
        if( instance == null )
        {
           return null;
        }
        else
        {
            return instance;
        }
            
    }
    
    /**
     * After a child page closes, compares the property with its snapshot and marks the page
     * modified on a difference; returning to the original value does not clear the flag. For the
     * cert type, -1 on either side skips the comparison. Closing an alert refreshes the whole
     * menu.
     */
    public void childRemoved(String id)
    {
        debug("childRemoved", "childRemoved child:" + id);

        //notice the security mode model is popped
        if("WlanSecurityMode".equals(id))
        {
            Object value = WlanSecConfigProperty.getPropertyValue();
            debug("childRemoved", "original security-mode:" + originalSecurityMode + ", new security-mode:" + value);

            if(value != null && originalSecurityMode != null && !value.equals(originalSecurityMode)){
            	debug("childRemoved", "original security-mode:" + originalSecurityMode 
                                        + ", new security-mode:" + value + ", to modify page");
            	setModified(true);
            }
        }else if("EapTlsConfig".equals(id))
        {
            int certType = WlanClientCertType.getWlanClientCertType();
            debug("childRemoved", "original cert type:" + originalCertType + ", new cert type:" + certType);

            if(certType != -1 && originalCertType != -1 && certType != originalCertType){
            	debug("childRemoved", "original cert type:" + originalCertType
                        + ", new cert type:" + certType + ", to modify page");
                setModified(true);
            }
        }else if("WlanBandMode".equals(id)){
            Object value = WlanBandConfigProperty.getPropertyValue();
            debug("childRemoved", "original frequency-band:" + originalBand + ", new freqency-band:" + value);

            if(value != null && originalBand != null && !value.equals(originalBand)){
            	debug("childRemoved", "original frequency-band:" + originalBand
                        + ", new freqency-band:" + value + ", to modify page");
                setModified(true);
            }
        }else if("AlertModel".equals(id)){
            //to re-enable wifi options after the alert is closed
        	TraceDefaults.debug(getClass().getName(), "childRemoved", "to re-enable wi-fi authentication items after alert is closed");
            updateWholeMenu();
        }
        
        super.childRemoved(id);
    }
    
	/**
	 * Pushes refreshed softkeys after each input update, so Backspace and the cursor keys follow
	 * the cursor.
	 */
	public void notifyInputUpdate()
	{
        super.notifyInputUpdate();
        updateFeatureSet(true);
	}
	
	/**
	 * The log helpers tag each message with the runtime class name, so subclass pages log under
	 * their own name.
	 */
	protected void debug(String methodName, String message)
	{
		TraceDefaults.debug(this.getClass().getName(), methodName, message);
	}
	
    protected void notice(String methodName, String message)
    {
        TraceDefaults.notice(this.getClass().getName(), methodName, message);
    }
    
    protected void warn(String methodName, String message)
    {
        TraceDefaults.warn(this.getClass().getName(), methodName, message);
    }
}
