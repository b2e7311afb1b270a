/*
 * Shows a full-screen alert that lets the user accept or postpone a headset firmware upgrade on
 * the AUX or USB port. It also keeps header indicators for headset state up to date. Loading
 * builds the overview container, registers four property listeners and binds two upgrade URIs to a
 * queued listener proxy. Unloading disposes the URI entries, removes the proxy and the listeners,
 * then tears down the container. A fired URI picks that port's controller, builds an alert model,
 * makes it the top component and raises the application. Property changes update the header flags
 * and close the alert when its own port's headset is unplugged.
 */
package cip.headsetupgrade;

import cip.app.ApplicationEnvironment;
import cip.app.BuiltInAppFactory;
import cip.app.Feature;
import cip.app.SLApplicationFeature;
import cip.base.HeadsetHelper;
import cip.comp.QtProvider;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;
import cip.headset.HeadsetController;
import cip.headset.HeadsetUtils;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.sys.SystemManager;

/**
 * HeadsetUpgradeReboot class which is an SLApplication that provides an option for the user to postpone/accept upgrading
 * headset firmware.
 */
public class HeadsetUpgradeReboot extends SLApplication implements IPropertyListener, IUriListener
{
    private static final String PROPERTY_HEADSET_AUX_CONNECTED = "device.accessories.aux.headsetconnected";
    private static final String PROPERTY_HEADSET_USB_CONNECTED = "device.accessories.usb.headsetconnected";
    private static final String PROPERTY_HEADSET_AUX_UPGRADING = "device.accessories.aux.headsetupgrading";
    private static final String PROPERTY_HEADSET_USB_UPGRADING = "device.accessories.usb.headsetupgrading";
    /**
     * processHeadsetUris compares incoming URIs against these exact strings, so any change here
     * must match the strings that fire them.
     */
    private static final String HEADSET_UPGRADE_AUX_URI = "Headeset:Upgrade:AUX";
    private static final String HEADSET_UPGRADE_USB_URI = "Headeset:Upgrade:USB";

    private PropertyManagerServices propertyManager = null;
    /**
     * Stays null until the first upgrade URI fires, so initialize hands OverviewModel a null model
     * on the first load.
     */
    private HeadsetUpgradeAlertModel topModel = null;

    // event related
    private IUriListener.Proxy headsetUriListenerProxy;
    private UriRegistryEntry auxHeadsetUpgradeUri;
    private UriRegistryEntry usbHeadsetUpgradeUri;

    /**
     * application Id
     */
    public String getApplicationId()
    {
        return "upgradereboot";
    }

    private void initialize()
    {
        // The guard makes initialize idempotent: a repeated load reuses the existing container and
        // app data instead of building a second overview.
        if (theTaskContainer == null) {
            theTaskContainer = new OverviewModel(this, topModel);
            overviewView = new OverviewView((OverviewModel) theTaskContainer, new SLFullDisplay(""));
            overviewModel = (OverviewModel) theTaskContainer;

            //To create application icon data
            setAppData(BuiltInAppFactory.createAppData(this.getApplicationId()));
        }
    }

    private void uninitialize()
    {
        if (overviewModel != null) {
            overviewModel.dispose();
        }
        if (theTaskContainer != null) {
            theTaskContainer.dispose();
        }
    }

    @Override
    protected boolean myAppLoad()
    {
        initialize();
        // Fetched once and kept, so myAppUnload removes its listeners from the same manager they
        // were added to.
        if (propertyManager == null) {
            propertyManager = SystemManager.getPropertyManager();
        }
        // Each of the four registrations routes changes into propertyChanged, which sorts them
        // into connection or upgrading events by name.
        propertyManager.addListener(this, PROPERTY_HEADSET_AUX_CONNECTED);
        propertyManager.addListener(this, PROPERTY_HEADSET_USB_CONNECTED);
        propertyManager.addListener(this, PROPERTY_HEADSET_AUX_UPGRADING);
        propertyManager.addListener(this, PROPERTY_HEADSET_USB_UPGRADING);

        // create asynchronous proxy
        headsetUriListenerProxy = (IUriListener.Proxy) getQueueManager().createProxy(
                new IUriListener.Dispatcher(this), IUriListener.FAMILY);
        // set uri listener
        auxHeadsetUpgradeUri = new UriRegistryEntry(headsetUriListenerProxy, HEADSET_UPGRADE_AUX_URI);
        // Each entry ties one URI string to the queued proxy, and disposing the entry in
        // myAppUnload stops its delivery.
        usbHeadsetUpgradeUri = new UriRegistryEntry(headsetUriListenerProxy, HEADSET_UPGRADE_USB_URI);
        return true;
    }

    @Override
    protected void myAppUnload()
    {
        // The URI entries are disposed before the proxy they point to is removed from the queue
        // manager.
        auxHeadsetUpgradeUri.dispose();
        usbHeadsetUpgradeUri.dispose();
        // remove the uri listeners
        getQueueManager().removeProxy(headsetUriListenerProxy);
        propertyManager.removeListener(this, PROPERTY_HEADSET_AUX_CONNECTED);
        propertyManager.removeListener(this, PROPERTY_HEADSET_USB_CONNECTED);
        propertyManager.removeListener(this, PROPERTY_HEADSET_AUX_UPGRADING);
        propertyManager.removeListener(this, PROPERTY_HEADSET_USB_UPGRADING);
        uninitialize();
    }

    @Override
    public boolean isShownInRunningApps()
    {
        // Keeps this alert out of the running-applications list.
        return false;
    }

    @Override
    protected String getResourceName()
    {
        return null;
    }

    /**
     * @see cip.go4.SLApplication#getApplicationFeature()
     */
    @Override
    protected SLApplicationFeature getApplicationFeature()
    {
        return null;
    }

    /**
     * @see cip.go4.SLApplication#featureInvoked(cip.app.Feature, int)
     */
    @Override
    protected void featureInvoked(Feature feat, int ms)
    {

    }

    @Override
    protected void setHelpIds()
    {

    }

    @Override
    protected Object getDynamicFeatureBundle()
    {
        return null;
    }

    public int getBundleId()
    {
        return 0;
    }

    /**
     * Always releases the focus for all environments
     */
    @Override
    protected void onLostFocus(ApplicationEnvironment env, boolean all)
    {
        // Passes true whatever the caller gave for all, so focus is released in every environment.
        super.onLostFocus(env, true);
    }

    /*
     * If there is no headset on, not allow to get focus
     */
    @Override
    protected void onGotFocus(ApplicationEnvironment env)
    {
        // Current values are read at focus time rather than taken from earlier change events.
        boolean auxConnected = PropertyHelper.getBooleanPropertyValue(PROPERTY_HEADSET_AUX_CONNECTED);
        boolean usbConnected = PropertyHelper.getBooleanPropertyValue(PROPERTY_HEADSET_USB_CONNECTED);

        // With neither port connected, super is not called and the focus request is silently
        // dropped.
        if (auxConnected || usbConnected) {
            super.onGotFocus(env);
        }
    }

    /**
     * Shows the headset upgrade alert unless this application is already active and in focus
     * 
     * @param controller controller of the headset to upgrade
     */
    private void headsetUpgradeReboot(HeadsetController controller)
    {
        // An alert that is already active and focused is kept, so a second URI for either port
        // does not replace it.
        if (this.isActive() && this.isInFocus()) {
            return;
        }

        HeadsetUtils.info(this.getClass().getName(), "headsetUpgradeReboot",
                "popup the headset upgrade countdown window");
        // create the alert model
        topModel = new HeadsetUpgradeAlertModel(controller);
        // create the view
        new SLComponentView(topModel, new SLFullDisplay(topModel.getName()));

        // add top component and raise itself
        overviewModel.setTopComponent(topModel);
        // Raised only after the new model is the top component, so the raised view shows this
        // alert.
        raise();
    }

    /*
     * @see cip.props.IPropertyListener#propertyChanged(cip.props.Property)
     */
    @Override
    public void propertyChanged(Property property)
    {
        String name = property.getName();
        if (name.equals(PROPERTY_HEADSET_AUX_CONNECTED) || name.equals(PROPERTY_HEADSET_USB_CONNECTED)) {
            boolean headsetConnected = ((BooleanProperty) property).getValue();
            // AUX maps to 1 and USB to 2; the same number is passed to isHeadsetInOTP and compared
            // with the alert controller's port.
            int portType = name.equals(PROPERTY_HEADSET_AUX_CONNECTED) ? 1 : 2;
            // The abnormal flag is true only for a connected headset in OTP, so any disconnect
            // clears it.
            QtProvider.setHeaderHeadsetAbnormal(headsetConnected && HeadsetHelper.isHeadsetInOTP(portType));
            // close the application
            if (isActive() && isInFocus()) {
                // Closes only when the unplugged port is the alert's own port: unplugging AUX (1)
                // while a USB alert (2) is showing leaves the alert open.
                if (topModel.getHeadsetController().getPortType() == portType && headsetConnected == false) {
                    // The close is requested first and the alert model is then dismissed.
                    requestToClose(closeCause);
                    topModel.dismiss();
                }
            }
        } else if (name.equals(PROPERTY_HEADSET_AUX_UPGRADING) || name.equals(PROPERTY_HEADSET_USB_UPGRADING)) {
            // Both upgrading properties trigger the same full recompute; the changed value itself
            // is not read.
            updateHeadsetUpgradeState();
        }
    }

    /*
     * @see cip.props.IPropertyListener#propertyAdded(cip.props.Property)
     */
    @Override
    public void propertyAdded(Property businessObject)
    {

    }

    /*
     * @see cip.props.IPropertyListener#propertyRemoved(cip.props.Property)
     */
    @Override
    public void propertyRemoved(Property businessObject)
    {

    }

    public void updateHeadsetUpgradeState()
    {
        // Derived from the helper's overall check, not from the property that fired.
        boolean isUpgrading = HeadsetHelper.isCiscoHeadsetUpgrading();
        QtProvider.setHeaderHeadsetUpgradeState(isUpgrading);
    }

    /**
     * uri event hook
     * 
     * @see cip.push.IUriListener#uriFired(java.lang.String, cip.push.PendingElement)
     */
    @Override
    public void uriFired(String uri, PendingElement element)
    {
        // Both overloads ignore element, and the second also ignores flags, so delivery options do
        // not change handling.
        processHeadsetUris(uri, element);
    }

    /**
     * uri event hook
     * 
     * @see cip.push.IUriListener#uriFired(java.lang.String, int, cip.push.PendingElement)
     */
    @Override
    public void uriFired(String uri, int flags, PendingElement element)
    {
        processHeadsetUris(uri, element);
    }

    /**
     * Process headset URI
     * 
     * @param uri
     * @param element
     */
    private void processHeadsetUris(String uri, PendingElement element)
    {
        // Any URI other than the two upgrade URIs is ignored.
        if (uri.equals(HEADSET_UPGRADE_AUX_URI)) {
            headsetUpgradeReboot(HeadsetController.getAuxHeadsetController());
        } else if (uri.equals(HEADSET_UPGRADE_USB_URI)) {
            headsetUpgradeReboot(HeadsetController.getUsbHeadsetController());
        }
    }
}
