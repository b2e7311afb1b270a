/*
 * Reacts to device configuration changes for the gateway, Huron and MRA sign-in flow by
 * dispatching on the property name in propertyChanged. It caches the access mode, the registration
 * flag and two domain settings, so that changes can be compared with or logged against earlier
 * values. Status text goes to the status log through logStateChange, which drops consecutive
 * duplicates. Edge state changes go to Edge's toast and state handlers, gateway error
 * notifications set the edge state and are forwarded before the notify property is reset, and
 * registration or a switch to CUCM mode closes the application.
 */
package cip.edge;

import cip.cfg.DeviceNetworkCapabilities;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.setg.IpStacksStateProperty;
import cip.setg.StatusProperty;

/**
 * The edge property listener
 */
public class EdgePropertyListener implements IPropertyListener {
    /**
     * The access mode captured at construction and after each deploymode change, used to log
     * old-to-new mode transitions.
     */
    private int oldMode = 0;
    /**
     * Updated when the fullyregistered property changes; it is also printed in the gateway error
     * log line.
     */
    private boolean fullyRegistered = false;
    /**
     * The activation domain URL read at construction, used only as the "from" value when a change
     * is logged.
     */
    private String activationDomainUrl = "";
    /**
     * The last accepted MRA service domain. While it is empty, the first non-empty domain is only
     * stored, without a call to updateMraServiceDomain.
     */
    private String mraServiceDomain = "";
    /**
     * The last message written by logStateChange, kept to suppress repeats.
     */
    private String prevStatusMsg = "";
    
    /** 
     * Constructs an EdgePropertyListener
     */
    public EdgePropertyListener() {    
        oldMode = DeviceAccessModeProperty.getMode();
        // Each cached value keeps its default when its property does not exist yet.
        if (Property.propertyExists("device.settings.fullyregistered")) {
            fullyRegistered = ((BooleanProperty) 
                    Property.getProperty("device.settings.fullyregistered")).getValue();
        }
        if (Property.propertyExists("device.settings.config.activationdomainurl")) {
            activationDomainUrl = ((StringProperty)
                    Property.getProperty("device.settings.config.activationdomainurl")).getValue();
        }
        if (Property.propertyExists("device.settings.config.mraservicedomain")) {
            mraServiceDomain = ((StringProperty)
                    Property.getProperty("device.settings.config.mraservicedomain")).getValue();
        }
    }     
    
    private void recordStateChangeAsStatusMessage() {
        // Record the current device access mode and connection state
        // in the status message log.
        if (DeviceNetworkCapabilities.supportsEdgeHuron()
                && (EdgeUtilities.isInEdgeMode() || EdgeUtilities.isInHuronMode()
                        || EdgeUtilities.isInMraMode())) {
            // Logged only on devices that support Edge/Huron while in Edge, Huron or MRA mode, as
            // the mode text, a colon, and "connected" or "disconnected".
            String mode = DeviceAccessModeProperty.deviceAccessModeToString(
                    DeviceAccessModeProperty.getMode(), false);
            String connection = (EdgeUtilities.isEdgeOrHuronConnected() 
                    ? "connected" : "disconnected"); /* nogc */
            logStateChange(mode + ":" + connection);
        }
    }

    /* 
     * (non-Javadoc).
     *
     * @see cip.props.IPropertyListener#propertyChanged(
     *      cip.props.Property)
     */
    public void propertyChanged(final Property property) {
        String propName = property.getName();

        TraceDefaults.traceInterface.debug(
            "EdgePropertyListener", "propertyChanged", propName);

        if (propName.equals("device.settings.fullyregistered")) {
            // to close edge/huron Application when the phone is registered
            fullyRegistered = ((BooleanProperty) property).getValue();
            EdgeUtilities.debug(
                    "[EdgePropertyListener] propertyChanged => " +  propName 
                     + " changed to " + fullyRegistered
                     + ",isLoginWindowRunning:" 
                     + EdgeUtilities.isLoginWindowRunning());
            // Once the phone is registered, the application closes; in off-premises mode without a
            // gateway connection, the edge state is also set to 3.
            if (fullyRegistered && Edge.getInstance() != null) {
                EdgeUtilities.debug(
                        "to close edge/huron application"
                        + " after phone get registered");

                Edge.getInstance().closeEdgeApp();

                if (EdgeUtilities.isInOffPremMode() && 
                        !EdgeUtilities.isEdgeOrHuronConnected()) {
                    EdgeStateProperty.setState(3);
                }
            }            
        } else if (propName.equals("device.settings.config.deploymode")) {
            // Switching to CUCM mode closes the application.
            if (EdgeUtilities.isInCUCMMode() && Edge.getInstance() != null) {
                EdgeUtilities.debug(
                        "to close edge/huron application" 
                        + " after the device access mode is changed to cucm");

                Edge.getInstance().closeEdgeApp();                
            }

            // Log the latest mode change as a status message.
            int newMode = DeviceAccessModeProperty.getMode();
            // With TFTP bypassed the log records the old and the new mode, otherwise only the new
            // mode; oldMode is then refreshed for the next change.
            if (EdgeUtilities.isTftpBypassed()) {
                String prevMode = DeviceAccessModeProperty.deviceAccessModeToString(
                        oldMode, false);
                String currentMode = DeviceAccessModeProperty.deviceAccessModeToString(
                        newMode, false);
                logStateChange(
                        "Service-Mode-Change: \"" 
                        + prevMode
                        + " to \""
                        + currentMode + "\"");
            } else {
                logStateChange("Service-Mode-Change: " + 
                        DeviceAccessModeProperty.deviceAccessModeToString(newMode, false));
            }
            oldMode = DeviceAccessModeProperty.getMode();
          
        } else if (propName.equals("device.settings.config.edge.state")) {
            int state = EdgeStateProperty.getState();
            // Toast first, then the state update on Edge, then the status log. State 2 shows toast
            // 1, states 4 and 7 show toast 0, and other states show none.
            promptEdgeToast(state);
            updateEdgeState(state);
            recordStateChangeAsStatusMessage();            
        } else if (propName.equals("device.settings.config.edge.pwdpersistent")) {
            // store/removeStore the persistent edge info
            if (DeviceNetworkCapabilities.supportsEdgeHuron()
                    && EdgeUtilities.isInEdgeMode()
                    && EdgeUtilities.isEdgeOrHuronConnected()) {
                // Acts only when supported, in Edge mode and connected: true stores the
                // credentials and marks them persistent with 1, and false removes them and marks
                // 0.
                if (((BooleanProperty) property).getValue()) {
                    HEdgeProvider.persistentEdgeInfo();
                    HEdgeProvider.setCECredentialsPersistent(1);
                } else {
                    HEdgeProvider.removePersistentEdgeInfo(false);               
                    HEdgeProvider.setCECredentialsPersistent(0);
                }
            }        
        } else if (propName.equals("device.settings.istftpavailable")) {
            // Reads the property from the registry rather than the argument, and only logs
            // availability.
            BooleanProperty isTFTPAvailable = (BooleanProperty)
                    Property.getProperty(
                            "device.settings.istftpavailable");
            if (isTFTPAvailable.getValue()) {
                EdgeUtilities.notice("tftp changed to available");
            } else {
                EdgeUtilities.notice("tftp changed to unavailable");
            }
        } else if (propName.equals("device.settings.edge.notify")) {
            // an error reported by the gateway; the property is reset afterwards
            IntegerProperty edgeNotifyProp = (IntegerProperty) property;
            // The sentinel value is skipped, so if the reset in the finally block raises a change
            // event of its own, that event does nothing here.
            if (edgeNotifyProp.getValue() != Edge.EDGE_NOTIFIER_NO_NOTIFIER) {
                EdgeUtilities.notice("received error:" 
                        + edgeNotifyProp.getValue() 
                        + " from Edge_Gateway");
                try {
                    boolean isNetWorkReady = IpStacksStateProperty.isNetWorkReady();
                    final int edgeloginstate = EdgeStateProperty.getState();
                    EdgeUtilities.notice("***TokenRefresh***: isNetWorkReady=" 
                        + isNetWorkReady
                        + ",edgeState=" 
                        + EdgeStateProperty.toString(edgeloginstate, false)
                        + ", CE/Huron login window running?"
                        + EdgeUtilities.isLoginWindowRunning()
                        + ",fullyRegistered=" 
                        + fullyRegistered);

                    // Acts only when the network is ready and an Edge instance exists; the error
                    // message is recorded for the current mode.
                    if (isNetWorkReady && Edge.getInstance() != null) {
                        if (EdgeUtilities.isInHuronMode()) {
                            HEdgeProvider.setHuronErrorMsg(
                                    edgeNotifyProp.getValue());
                        } else if (EdgeUtilities.isInEdgeMode()) {
                            HEdgeProvider.setCEErrorMsg(
                                    edgeNotifyProp.getValue());
                            
                        }

                        int collaborationError = edgeNotifyProp.getValue();

                        // In Huron or MRA mode the state is always set to 7. Codes 108, 109, 110,
                        // 114 and 167 are forwarded unchanged, and any other code is forwarded as
                        // 1; for example, 120 becomes notify(1).
                        if (EdgeUtilities.isInHuronMode() || EdgeUtilities.isInMraMode()) {
                            EdgeStateProperty.setState(7);
                            // Huron mode or MRA mode: these error codes are passed on as they are
                            if (collaborationError == 108
                                    || collaborationError == 109
                                    || collaborationError == 110
                                    || collaborationError == 114
                                    || collaborationError == 167)
                            {
                                Edge.getInstance().notify(collaborationError);
                            } else {
                                Edge.getInstance().notify(1);
                            }
                        } else {
                            // In Edge mode the state is set to 7 and the raw error is stored; in
                            // other modes the state is left as it is. Code 108 is forwarded as 1
                            // only when no login window is running.
                            if (EdgeUtilities.isInEdgeMode()) {
                                EdgeStateProperty.setState(7);
                                EdgeStateProperty.setErrorValue(collaborationError);
                            }
                            if (collaborationError == 108 
                                    && !EdgeUtilities.isLoginWindowRunning()) {
                                Edge.getInstance().notify(1);
                            }
                        } 
                    }
                } finally {
                    // Runs even when the network is not ready or an exception is thrown, so each
                    // notification is consumed once.
                    EdgeUtilities.notice("reset the EDGE_NOTIFY property to EDGE_NOTIFIER_NO_NOTIFIER");
                    edgeNotifyProp.setValue(Edge.EDGE_NOTIFIER_NO_NOTIFIER);
                }
            }
        } else if (propName.equals("device.settings.hedge.notify")) {
            handleStatusMessageNotification();

        } else if (propName.equals("device.settings.config.activationdomainurl")) {
            String newUrl = ((StringProperty)
                    Property.getProperty("device.settings.config.activationdomainurl")).getValue();
            // Logs the change against the URL read at construction, then hands the new URL to
            // EdgeUtilities.
            EdgeUtilities.notice("Property ACTIVATION_DOMAIN_URL changed"
                    + " from " + activationDomainUrl
                    + " to " + newUrl);
            EdgeUtilities.handleActivationDomainUrlChange(newUrl);

        } else if (propName.equals("device.settings.config.mraservicedomain")) {
            String newDomain = ((StringProperty)
                    Property.getProperty("device.settings.config.mraservicedomain")).getValue();
            EdgeUtilities.notice("Property MRA_SERVICE_DOMAIN changed"
                    + " from " + mraServiceDomain
                    + " to " + newDomain);

            String value = newDomain;
            // An empty new domain is ignored entirely, and the cached value stays.
            if (value.equals("")) {
                // ignore an empty domain
                return;
            }

            // Only in MRA mode: the first non-empty domain is just cached, and later ones call
            // updateMraServiceDomain before the cache is replaced. Outside MRA mode the cache is
            // not updated.
            if (EdgeUtilities.isInMraMode()) {
                if (!mraServiceDomain.equals("")) {
                    EdgeUtilities.updateMraServiceDomain(value);
                }
                mraServiceDomain = value;
            }
        } else if (propName.equals("device.settings.config.mratrusthash")) {
            String newHash = ((StringProperty)
                    Property.getProperty("device.settings.config.mratrusthash")).getValue();
            // The trust hash is only logged.
            EdgeUtilities.notice("Property MRA_TRUST_HASH changed"
                    + " to [" + newHash + "]");

        } else {
            // Any other property is only traced.
            TraceDefaults.traceInterface.debug(
                "EdgePropertyListener", "propertyChanged",
                "ignore the property :" + propName);
        }
    }
  
    private void handleStatusMessageNotification() {

        HEdgeNotifyProperty hedgeNotifyProp = (HEdgeNotifyProperty)
        Property.getProperty("device.settings.hedge.notify");

        /* Generate status log unless cleared
         */
        String hedgeNotifyString = hedgeNotifyProp.getValue();
        // An empty string means nothing is pending. After logging the code and description, the
        // value is cleared, so a change raised by clearing logs nothing further.
        if (!hedgeNotifyString.equals("")) {
            EdgeUtilities.debug("HEdge-notification:" + hedgeNotifyString);
            logStateChange(HEdgeNotifyProperty.getStatusMessage(
                    HEdgeNotifyProperty.getNotificationCode(hedgeNotifyString),                       
                    HEdgeNotifyProperty.getNotificationDescription(hedgeNotifyString)));
            // clear the notification once logged
            hedgeNotifyProp.setValue("");
        }
    }

    
    /* 
     * (non-Javadoc).
     *
     * @see cip.props.IPropertyListener#propertyAdded(
     *      cip.props.Property)
     */
    public void propertyAdded(final Property property) {        
    }

    /* 
     * (non-Javadoc).
     *
     * @see cip.props.IPropertyListener#propertyRemoved(
     *      cip.props.Property)
     */
    public void propertyRemoved(final Property property) {        
    }
    
    private void updateEdgeState(int state) {
        Edge.getInstance().updateEdgeState(state);
    }
    
    private void promptEdgeToast(int state) {
        // Only states 2, 4 and 7 show a toast; 2 uses argument 1, and 4 and 7 use argument 0.
        if (state == 2) {
            Edge.getInstance().startEdgeToast(1);
        } else if (state == 4 
                || state == 7) {
            Edge.getInstance().startEdgeToast(0);
        } 
    }
    
    private void logStateChange(String statusMsg) {
        // Only consecutive duplicates are dropped: the sequence A, A, B logs A then B, and a later
        // A is logged again.
        if (!statusMsg.equals(prevStatusMsg)) {
            StatusProperty.logStatusMessage(statusMsg);
            prevStatusMsg = statusMsg;
        }
    }       
}
