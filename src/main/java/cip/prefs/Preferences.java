/*
 * Implements the preferences application: it makes sure the preference properties exist, shows the
 * preferences menu, and serves pushed personalization requests for wallpaper and ring tones.
 * onPreload runs first and registers trace commands, creates any missing properties with default
 * values, and subscribes to factory-reset notices. myAppLoad then listens to three settings
 * properties, registers five XML push types, and prepares the HTTP requestor, the TFTP service and
 * the wallpaper property. Property changes can load rings or fetch wallpaper and KEM images by
 * TFTP, with one retry after a failure. Pushed requests are served one at a time through
 * previousPendingElm, which the HTTP callbacks also answer, and myAppUnload undoes the
 * registrations.
 */
package cip.prefs;

import cip.accessories.kem.KEMCapabilities;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.SLApplicationFeature;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.ComponentFeature;
import cip.comp.QtProvider;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLEditMenuModel;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;
import cip.headset.HeadsetRingerProperty;
import cip.http.HttpClientResponse;
import cip.http.IHttpClientListener;
import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.push.IXmlListener;
import cip.push.PendingElement;
import cip.push.XmlRegistryEntry;
import cip.setg.LineRingProperty;
import cip.setg.PersonalizationProperty;
import cip.setg.RingListProperty;
import cip.setg.SettingsMediatorFactory;
import cip.setg.StatusProperty;
import cip.setg.XmlCancelBgPreview;
import cip.setg.XmlSetBackground;
import cip.setg.XmlSetBackgroundPreview;
import cip.setg.XmlSetRingTone;
import cip.setg.XmlSetRingTonePreview;
import cip.srvc.Url;
import cip.srvc.XsiRequestor;
import cip.sys.IReset;
import cip.sys.IResetListener;
import cip.sys.ResetService;
import cip.sys.SystemManager;
import cip.tftp.ITftp;
import cip.tftp.ITftpListener;
import cip.userio.InputManager;
import cip.xml.XmlDocument;

import java.io.File;
import java.io.FileFilter;
import java.util.Enumeration;

/******************************************************************************
* This Class implements the entry point for the Preferences Overview UIs.
******************************************************************************/
public class Preferences extends SLApplication implements IPropertyListener
{

   // top-level preferences menu

    PrefsMenuModel prefsItem;

    public static final int NONE                       = 0;
    public static final int PREFERENCES_UI             = 1;
    public static final int PERSONALIZATION_REQ        = 2;

    public static final int PERSONALIZATION_APP_ID     = 100;


    /**
     * Desktop directory number. 
     * The phone downloads the images that have the size of 800x480x24 from the folder Desktops 
     */
    public static final int PHONE_DIRECTORY = 0;

    /**
     * Desktop directory number. 
     * The phone downloads the images that have the size of 272x480x24 from the folder Desktops 
     */
    public static final int LKEM_DIRECTORY = 1;

    /**
     * Desktop directory number. 
     * The phone downloads the images that have the size of 320x480x24 from the folder Desktops 
     */
    public static final int WKEM_DIRECTORY = 2;

    // other properties
    private RingListProperty theRingListProperty;
    /**
     * Holds the secvalid flag read in myAppLoad. propertyChanged loads the line rings once this
     * flag is true, and myAppUnload removes the listener and drops the reference.
     */
    private Property secValidProp;

    /**
     * HTTP requestor obtained under the application id in myAppLoad. It downloads wallpaper
     * preview images, and the set-background and ring-tone handlers also receive it. It is
     * disposed and nulled in myAppUnload.
     */
    private XsiRequestor myRequestor = null;
    /**
     * Queue proxy that delivers pushed XML documents to theXmlListener on this application's
     * queue. myAppLoad registers it for five document types, and myAppUnload removes it.
     */
    private IXmlListener.Proxy xmlProxy = null;
    /**
     * Continues only when the base preload succeeds, and returns its result unchanged. Each
     * property below is created only when none exists yet, so values already loaded keep their
     * state. A failed add is only traced at INFO level and does not stop the other steps.
     */
    protected boolean onPreload()
    {
        boolean bReturn = false;
        bReturn = super.onPreload();
        if (bReturn)
        {
            // register category
            TraceDefaults.traceManager.registerCategory(TraceDefaults.category,
                                                        TraceDefaults.listener);
            // register commands
            TraceDefaults.traceManager.registerCmd(TraceDefaults.show_brightness,
                                                   TraceDefaults.listener_brightness);
            // The contrast command exists only on devices without color support. myAppUnload tests
            // the same condition so that each registration has a matching removal.
            if (!DeviceOtherCapabilities.supportsColor())
            {
              TraceDefaults.traceManager.registerCmd(TraceDefaults.show_contrast,
                                                     TraceDefaults.listener_contrast);
            }
            // The bandwidth command is registered only where native video is supported, mirrored
            // by the same test in myAppUnload.
            if (DeviceOtherCapabilities.supportsNativeVideo())
            {
              TraceDefaults.traceManager.registerCmd(TraceDefaults.showBandwidth,
                                                     TraceDefaults.showBandwidthListener);
            } 
            // Reuses the ring list when it was already loaded. Otherwise a fallback list holding a
            // single ring name is created and added. This guarantees theRingListProperty is
            // non-null after a successful preload, which propertyChanged and myAppUnload depend
            // on.
            if (Property.propertyExists(
                    RingListProperty.PROPERTY_NAME))
            {
                // Get the handle to the property that we have
                // already loaded via XML.
                theRingListProperty = (RingListProperty)
                       Property.getProperty(RingListProperty.PROPERTY_NAME); 
            }
            else // we must create one on our own to make sure the property exists
            {
                String[] ringNames = { "Sunrise", };
                theRingListProperty = new RingListProperty(ringNames);
                Property.addProperty(RingListProperty.PROPERTY_NAME,
                                     theRingListProperty, true);
            }
            
            // The line ring property gets the values of its default constructor when it has not
            // been defined yet.
            if (!Property.propertyExists(LineRingProperty.PROPERTY_NAME))
            {
                LineRingProperty property = new LineRingProperty();
                    
                try
                {
                    Property.addProperty(LineRingProperty.PROPERTY_NAME, property,
                                         true);
                }
                catch (PropertyException obj)
                {
                    if (TraceDefaults.checkLevel(Level.INFO))    
                    TraceDefaults.traceInterface.info(getClass().getName(), "?",
                                                      "Failed to add property: "
                                                      + property); 
                }
            } 

            // Create customer property
            if (!Property.propertyExists("device.settings.config.promptForBarge"))
            {
                // Barge prompting defaults to off when nothing has defined the property.
                BooleanProperty property = new BooleanProperty(false);
                    
                try
                {
                    Property.addProperty("device.settings.config.promptForBarge", property,
                                         true);
                }
                catch (PropertyException obj)
                {
                    if (TraceDefaults.checkLevel(Level.INFO))    
                    TraceDefaults.traceInterface.info(getClass().getName(), "?",
                                                      "Failed to add property: "
                                                      + property);
                }
            } 


            // Create customer property
            if (!Property.propertyExists("device.settings.config.navigationled"))
            {
                // The navigation LED setting defaults to on, unlike the other boolean defaults
                // here.
                BooleanProperty property = new BooleanProperty(true);
                    
                try
                {
                    Property.addProperty("device.settings.config.navigationled", property,
                                         true);
                }
                catch (PropertyException obj)
                {
                    if (TraceDefaults.checkLevel(Level.INFO))    
                    TraceDefaults.traceInterface.info(getClass().getName(), "?",
                                                      "Failed to add property: "
                                                      + property);
                }
            } 

            // Camera available property
            if (!Property.propertyExists("device.prefs.cameraavail"))
            {
                // Camera availability starts as false until something else sets it.
                BooleanProperty property = new BooleanProperty(false);
                try
                {
                    Property.addProperty("device.prefs.cameraavail", property,
                                         true);
                }
                catch (PropertyException obj)
                {
                    if (TraceDefaults.checkLevel(Level.INFO))    
                    TraceDefaults.traceInterface.info(getClass().getName(), "?",
                                                      "Failed to add property: "
                                                      + property);
                }
            } 

            // Camera shutter state property (not persisted)
            if (!Property.propertyExists("device.prefs.camerashutterstate"))
            {
                // The shutter state starts closed. It is read from the input manager only on
                // native-video devices, so every other device starts with false.
                boolean bShutterOpen = false;
            
                if (DeviceOtherCapabilities.supportsNativeVideo()) 
                { 
                    InputManager theInput = 
                        (InputManager) SystemManager.getService(
                                         InputManager.class).getInterface(
                                                                          InputManager.class);
                        
                    bShutterOpen = theInput.isShutterOpen();
                } 
            
                BooleanProperty property = new BooleanProperty(bShutterOpen);

                try
                {
                    // The final argument is false here, while the other properties get true. This
                    // matches the comment above that calls this state not persisted.
                    Property.addProperty("device.prefs.camerashutterstate", property,
                                         false);
                }
                catch (PropertyException obj)
                {
                    if (TraceDefaults.checkLevel(Level.INFO))    
                    TraceDefaults.traceInterface.info(getClass().getName(), "?",
                                                      "Failed to add property: "
                                                      + property);
                }

            } 

            // Create Headset Ringer property
            if (!Property.propertyExists("device.preferences.headsetringer"))
            {
                // The headset ringer property is created with its default constructor values when
                // it is missing.
                HeadsetRingerProperty property =
                    new HeadsetRingerProperty();
                try
                {
                    Property.addProperty("device.preferences.headsetringer", property,
                                         true);
                }
                catch (PropertyException obj)
                {
                    if (TraceDefaults.checkLevel(Level.INFO))    
                    TraceDefaults.traceInterface.info(getClass().getName(), "?",
                                                      "Failed to add property: "
                                                      + property);
                }
            }

            // Setg registers for properties
            SettingsMediatorFactory.getMediator().initialize();

            // Preload all call properties.
            AllCallsFilterManager.getInstance().preloadProperties();

            // Factory Reset
            theReset = (IReset) SystemManager.getService(IReset.class).getInterface(IReset.class);
            // The reset listener is wrapped in a queue proxy so that reset notices run on this
            // application's queue. The same proxy is passed back to factoryResetComplete and
            // removed in myAppUnload.
            theReset_Proxy = (IResetListener.Proxy) getQueueManager().createProxy(new IResetListener.Dispatcher(theReset_listener),
                                                                                  IResetListener.FAMILY);
            if (TraceDefaults.checkLevel(Level.NOTICE)) 
            TraceDefaults.traceInterface.notice(getClass().getName(), "onPreload",
                                                "[Preferences] to subscribe factory-reset listener");
            theReset.subscribe(theReset_Proxy, true);
        }
        return bReturn;
    }

    /**
     * Second startup stage, run after onPreload. If the property setup throws, only that part is
     * skipped and traced. XML, HTTP, TFTP and wallpaper setup still run, and the method always
     * returns true.
     */
    protected boolean myAppLoad()
    {
        // Setup the Feature Set
        new PreferencesFeatureSets();

        // Init the other properties
        try
        {
            // If this lookup throws PropertyException, none of the three listener registrations
            // below happen, because they share this try block.
            secValidProp =
                SystemManager.getPropertyManager().getProperty("device.settings.network.secvalid");
            PropertyManagerServices pms = SystemManager.getPropertyManager();
            // Property changes are delivered through a queue proxy to this object's
            // propertyChanged, so they run on the application's queue.
            propertyListener = (IPropertyListener.Proxy)
                getQueueManager().createProxy(new IPropertyListener.Dispatcher(this),
                                              IPropertyListener.FAMILY);
            pms.addListener(propertyListener,
                            "device.settings.network.secvalid");
            pms.addListener(propertyListener, 
                            "device.settings.configprocessed");
            pms.addListener(propertyListener,
                "device.settings.fullyregistered");
            // Calls propertyChanged directly with the current secvalid value. This loads the rings
            // now if the flag is already true, rather than waiting for the next change.
            propertyChanged(secValidProp);
        }
        catch( PropertyException e )
        {
            if (TraceDefaults.checkLevel(Level.WARN))   
            TraceDefaults.traceInterface.warn(getClass().getName(), "Preferences.myLoad", e.toString());
        }
        
        // The XML proxy must exist before the registry entries below, since each entry ties one
        // document class to it.
        xmlProxy = (IXmlListener.Proxy) getQueueManager().createProxy(
                new IXmlListener.Dispatcher(theXmlListener), IXmlListener.FAMILY);
        //register XMlSetBackgroundPreview XML type
        new XmlRegistryEntry(xmlProxy, XmlSetBackgroundPreview.class);
        //register XMlSetBackground XML type
        new XmlRegistryEntry(xmlProxy, XmlSetBackground.class);
        //register XmlCancelBgPreview XML type
        new XmlRegistryEntry(xmlProxy, XmlCancelBgPreview.class);  
        //register XmlSetRingTonePreview XML type
        new XmlRegistryEntry(xmlProxy, XmlSetRingTonePreview.class);      
        //register XmlSetRingTone XML type
        new XmlRegistryEntry(xmlProxy, XmlSetRingTone.class);
        
        //Preferences myrequestor to handle XSI Http Request
        myRequestor = XsiRequestor.getInstance("Cisco/UserPrefs");
        // The requestor is bound to this application's queue manager, so its HTTP callbacks to
        // httpLsnr arrive on the same queue as the XML pushes.
        myRequestor.initialize(getQueueManager());
        // The TFTP service is used by makeRequest for wallpaper and KEM image downloads.
        tftpInterface = (ITftp) SystemManager.getService(ITftp.class).getInterface(ITftp.class);
        //Registry WallpaperProperty
        desktopProp = (WallpaperProperty)SystemManager.getPropertyManager().getProperty("device.preferences.wallpaper");
        // Runs on every load and removes leftover candidate image files from flash storage.
        clearTmpImageFileOnFlash();
        return true;
    }
    

    /**
     * Scans the flash root for files whose names begin with "F". It deletes each one that
     * QtProvider accepts as an 800x480 image (with 3 as the last argument), and keeps and traces
     * the rest. Any exception ends the scan and is only traced at ERROR level.
     */
    private void clearTmpImageFileOnFlash()
    {
        try 
        {
            String sFolder = FileSystem.getActualPath("");
            File folder = new File(sFolder);
            // Nothing can be cleaned when the root path does not exist.
            if (!folder.exists())
            {
                return;
            }
            // The filter also rejects a null file or name, so only names starting with "F" are
            // checked further.
            File[] files = folder.listFiles(new FileFilter() 
            {
                public boolean accept(File file) 
                {
                    if ( null != file && null != file.getName() && 
                            file.getName().startsWith("F")) 
                    {
                        return true;
                    }
                    return false;
                }
            });
            // File.listFiles returns null when the path is not a directory or cannot be read, and
            // the loop is then skipped.
            if (null != files)
            {
                for (int i=0; i<files.length; i++) 
                {
                    String sImageName = files[i].getName();
                    // Builds the full path from the bare name, because the check takes a path and
                    // not a File.
                    if (QtProvider.isValidImage(FileSystem.getActualPath(sImageName), 800, 480, 3))
                    {
                        if (TraceDefaults.checkLevel(Level.NOTICE))
                        TraceDefaults.traceInterface.notice(getClass().getName(), "myAppLoad", "delete image:" + sImageName);
                        files[i].delete();
                    }
                    else
                    {
                        if (TraceDefaults.checkLevel(Level.NOTICE))
                        TraceDefaults.traceInterface.notice(getClass().getName(), "myAppLoad", "not a image:" + sImageName);
                    }
                }
            }
        } 
        catch (Exception e) 
        {
            if (TraceDefaults.checkLevel(Level.ERROR)) 
            TraceDefaults.traceInterface.printStackTrace(e);
        }
    }
    /**
     * Builds a new top menu model and view on each call. The overview container is created only on
     * the first call, when theTaskContainer is null. On later calls the same container is kept and
     * only its top component is replaced.
     */
    private void createTopModel()
    {
        prefsItem = new PrefsMenuModel();
        SLMenuFullDisplay fullDisplay = new SLMenuFullDisplay("");
        new SLComponentView(prefsItem, fullDisplay);
        // On first creation the container is stored in both theTaskContainer and overviewModel.
        // preferences() depends on overviewModel having been set here.
        if (theTaskContainer == null)
        {
            theTaskContainer = new OverviewModel(this, prefsItem);
            SLFullDisplay fullDisplay2 = new SLFullDisplay("");
            overviewView = new OverviewView(
                (OverviewModel) theTaskContainer, fullDisplay2);
            overviewModel = (OverviewModel) theTaskContainer;
            theTaskContainer.initialize();
        }
        else
        {
            OverviewModel om = (OverviewModel) theTaskContainer;
            om.setTopComponent(prefsItem);
        }
    }
    
    /**
     * Called from httpRsp after a 200 response whose image has passed validation. It points the
     * wallpaper property at the downloaded file, then shows that file in a preview model. The
     * preview uses the same overview container as the menu, creating the container if none exists
     * yet.
     */
    private void xsiWallpaperPreview(HttpClientResponse rsp)
    {
        // The resolved path of the response file is passed as both the first and second file name.
        desktopProp.setFilename(FileSystem.getActualPath(rsp.getResponseFileName()), FileSystem.getActualPath(rsp.getResponseFileName()), null, 3, false);
        WallpaperPreviewModel wallpaperPreviewModel = new WallpaperPreviewModel(FileSystem.getActualPath(rsp.getResponseFileName()));
        new SLComponentView(wallpaperPreviewModel, new SLFullDisplay(""));
        if (theTaskContainer == null)
        {
            theTaskContainer = new OverviewModel(this, wallpaperPreviewModel);
            SLFullDisplay fullDisplay2 = new SLFullDisplay("");
            overviewView = new OverviewView(
                (OverviewModel) theTaskContainer, fullDisplay2);
            overviewModel = (OverviewModel) theTaskContainer;
            theTaskContainer.initialize();
        }
        else
        {
            OverviewModel om = (OverviewModel) theTaskContainer;
            om.setTopComponent(wallpaperPreviewModel);
        }
    }
    
    /**
     * Brings up the Preferences UI.
     */
    protected void preferences()
    {
        // The application key toggles the UI. When in focus, it asks to close. When not active, it
        // builds a new top menu and raises it. When active but not focused, it only raises the
        // existing UI.
        if (isInFocus()) {   
          requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
        }
        else if (!isActive())
        {
            createTopModel();
            // Also replaces a wallpaper preview left as the top component by an earlier push.
            overviewModel.setTopComponent(prefsItem);
            raise();
        }
        else {
            raise();
        }
    }

    /**
     * Same identifier string used to obtain and dispose of the XSI requestor.
     */
    protected String getApplicationId()
    {
        return "Cisco/UserPrefs";
    }

    /**
     * No resource name, help ids or dynamic feature bundle are supplied. These overrides return
     * null, do nothing, or return a bundle id of 0.
     */
    protected String getResourceName()
    {
        return null;
    }

    protected void setHelpIds()
    {
    }

    protected Object getDynamicFeatureBundle()
    {
        return null;
    }

    public int getBundleId()
    {
        return 0;
    }


    /**
     * Only value changes matter; adding or removing a watched property is ignored.
     */
    public void propertyAdded(Property property)
    {}

    public void propertyRemoved(Property property)
    {}

    /**
     * Checks to see if there are any unsaved changes in this model
     * Called as a result of a key press
     */
    public boolean isDataUnsaved()
    {
        // The focused model decides which check runs. Brightness and contrast alerts check only
        // their own property. Otherwise the whole menu tree is searched, and for a call-list model
        // that list's filter property is checked too. theTaskContainer must already exist.
        if ( theTaskContainer.theFocusModel instanceof BrightnessAlertModel)
        {
            BrightnessProperty bp = ( BrightnessProperty)SystemManager.getPropertyManager().getProperty("device.preferences.brightnessproperty");
            if ( bp.hasChanged() )
            {   
                return true;
            }   
        }
        else if ( theTaskContainer.theFocusModel instanceof ContrastAlertModel)
        {
            ContrastProperty cp = ( ContrastProperty)SystemManager.getPropertyManager().getProperty("device.preferences.contrastproperty");
            if ( cp.hasChanged() )
            {   
                return true;
            }   
        }
        else
        {
            // A modified setting anywhere in the menu tree wins at once, before the call filter is
            // looked at.
            if( isModelModified(prefsItem) )
            {
                return true;       
            }
            if (theTaskContainer.theFocusModel instanceof AllCallsListModel)
            {
                long arrayIndex;
                // The filter index of the focused list selects which per-index filter property is
                // looked up by name.
                arrayIndex = ((AllCallsListModel)(theTaskContainer.theFocusModel)).getFilterIndex();
                AllCallsFilterProperty ThisFilter = (AllCallsFilterProperty) SystemManager.getPropertyManager().getProperty(AllCallsFilterProperty.getPropertyName(arrayIndex));
                if( ThisFilter.hasChanged() )
                {
                    // One of the properties has changed
                    return true;
                }
            }
        }
        return false;
    }      

    /**
     * Depth-first search of the menu tree. Each SLEditMenuModel child is checked by name with the
     * settings mediator, and each SLMenuModel child is searched recursively. The first modified
     * entry returns true. A null model counts as unmodified.
     */
    private boolean isModelModified(SLComponentModel theModel)
    {
        if(theModel != null)
        {
            Enumeration list = theModel.getChildren();
            while(list.hasMoreElements())
            {
                Object obj = list.nextElement();
                if(obj instanceof SLEditMenuModel)
                {         
                    SLEditMenuModel subMenu = (SLEditMenuModel) obj;
                    if(SettingsMediatorFactory.getMediator().isModified(subMenu.getName()))
                    {
                        return true; // at least one is modified
                    }
                }

                if(obj instanceof SLMenuModel)
                {
                    if (isModelModified((SLMenuModel) obj))
                    {
                        return true;
                    }
                }

            }
        }
        return false;
    }
    
    /**
     * Static, so it is shared by every instance. It is set from outside through setIsPreviewing.
     * When a cancel or background-preview push arrives, it decides between updating an open
     * preview and starting a download.
     */
    private static boolean isPreviewing = false;

    public static void setIsPreviewing(boolean bPreview)
    {
        isPreviewing = bPreview;
    }

    public static boolean getIsPreviewing()
    {
        return isPreviewing;
    }
    /**
     * Last accepted pushed request. A new push is refused with 503 while this one's response is
     * incomplete. The HTTP callbacks reply to this element.
     */
    private PendingElement previousPendingElm = null;
    /**
     * Wildcard pattern for the preference properties removed on factory reset.
     */
    private final static String PREFERENCES_PROPERTIES = "device.preferences.*";
    /**
     * Event types passed to sendPreviewEvent; a cancel carries no data.
     */
    public final static String PREVIEW_CANCEL = "Prefs:Preview/Cancel";
    public final static String PREVIEW_UPDATE = "Prefs:Preview/Update";
    
    /**
     * Builds a ComponentFeature that carries either Features.CANCEL for a cancel or the given data
     * for an update.
     */
    private void sendPreviewEvent(String type , Object data)
    {
        Object value = null;

        if(type == PREVIEW_CANCEL)
        {
            //no data
            ComponentFeature feature = new ComponentFeature("" , true , 0 ,Features.CANCEL);
        }
        else
        {
            ComponentFeature feature = new ComponentFeature("" , true , 0 ,data);
        }
    }
    
    
    /**
     * Unload the Preferences application.
     */
    protected void myAppUnload()
    {
        // Undoes what onPreload and myAppLoad set up. Both must have run, because secValidProp,
        // theRingListProperty and myRequestor are used here without null checks.
        secValidProp.removeListener(this);
        secValidProp = null;

        // Remove the listeners
        PropertyManagerServices pms = SystemManager.getPropertyManager();
        pms.removeListener(propertyListener,
                           "device.settings.network.secvalid");
        pms.removeListener(propertyListener, 
                           "device.settings.configprocessed");
        pms.removeListener(propertyListener,
            "device.settings.fullyregistered");

        // Ring files are closed before the list reference is dropped.
        theRingListProperty.closeRings();    // close all ring files
        theRingListProperty = null;

        //Destroy the objects that we created
        //Unregister All Listeners
        myRequestor.unsubscribe(httpLsnr);
        myRequestor.dispose("Cisco/UserPrefs");
        myRequestor = null;

        // unregister category
        TraceDefaults.traceManager.unregisterCategory(TraceDefaults.category);
        // unregister commands
        TraceDefaults.traceManager.unregisterCmd(TraceDefaults.show_brightness);
        // Uses the same device tests as onPreload, so only commands that were registered get
        // removed.
        if (!DeviceOtherCapabilities.supportsColor())
        {
          TraceDefaults.traceManager.unregisterCmd(TraceDefaults.show_contrast);
        }
        if (DeviceOtherCapabilities.supportsNativeVideo())
        {
           TraceDefaults.traceManager.unregisterCmd(TraceDefaults.showBandwidth);
        }
        previousPendingElm = null;
        // Factory Reset
        getQueueManager().removeProxy(theReset_Proxy);
        theReset_Proxy = null;
        theReset = null;
        
        getQueueManager().removeProxy(xmlProxy);
        xmlProxy = null;

        getQueueManager().removeProxy(propertyListener);
        propertyListener = null;
    }

    /**
     * Every invocation of the application feature goes through preferences(), whatever the index,
     * so it acts as the open/close toggle.
     */
    protected void featureInvoked(Feature feature, int i)
    {
        preferences();
    }

    /**
     * 
     * @param nType  0: phone directory, 1: Lkem directory, 2: Wkem directory
     */
    protected String getDirectory(int nType)
    {
        // Maps a directory type to a relative folder path, with the platform separator after each
        // part. For example, with "/" as separator, type 2 gives "Desktops/320x480x24/". Any type
        // other than 0, 1 or 2 returns the empty string.
        String sDir = "";
        String size = "";
        switch(nType)
        {
            case PHONE_DIRECTORY:
                size = "800x480x24";
                break;
                
            case LKEM_DIRECTORY:
                size = "272x480x24";
                break;
                
            case WKEM_DIRECTORY:
                size = "320x480x24";
                break;
                
            default:
                return sDir;
        }
        sDir = "Desktops" + FileSystem.getDirectorySeparator() + size
                + FileSystem.getDirectorySeparator();
        return sDir;
    }
    
    /**
     * Wallpaper property read in myAppLoad. It is updated by TFTP results for the phone and KEM
     * images and by XSI preview downloads.
     */
    private WallpaperProperty desktopProp = null;
    
    /**
     * Counts retries of a failed TFTP download. Example: on the first failure it is 0, so the file
     * is requested again and the count becomes 1. On a second failure the status message is set
     * and the count returns to 0.
     */
    int retryCount = 0;
    
    private Features invokedFeature = null;
         
    /**
     * see PropertyListener 
     */
    public void propertyChanged(Property property)
    {
        // A secvalid value of true loads the rings assigned to lines; false is ignored. myAppLoad
        // also calls this method directly with the current value.
        if (property.getName().equals("device.settings.network.secvalid"))
        {
            if(((BooleanProperty)property).getValue())
            {
                if (theRingListProperty != null)
                {
                    if (TraceDefaults.checkLevel(Level.NOTICE)) 
                    TraceDefaults.traceInterface.notice(getClass().getName(), "Preferences.propertyChanged",
                                                        "Loading the rings that were assigned to lines..");
                    theRingListProperty.loadRings();
                }
                else 
                {
                    if (TraceDefaults.checkLevel(Level.NOTICE)) 
                    TraceDefaults.traceInterface.notice(getClass().getName(), "Preferences.propertyChanged",
                                                        "theRingListProperty does not exist..so not loading the rings");
                }                
            }
        }   
        else if (property.getName().equals("device.settings.configprocessed")) 
        {
            // When config processing finishes, this either refreshes only the KEM image for the
            // current wallpaper or forces the configured default wallpaper onto the phone and any
            // KEM.
            if (((BooleanProperty) property).getValue())
            {
                BooleanProperty bgimageProp = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.backgroundimageaccess");
                StringProperty defaultImage = (StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.defaultwallpaperfile");
                // Takes the refresh-only path when background access is allowed or when the
                // default wallpaper name is null or empty. The default image is forced only when
                // access is denied and a default name is configured.
                if (bgimageProp.getValue() || (defaultImage.getValue() == null || defaultImage.getValue().length() <= 0))
                {
                    //User has permission to set bg or no default image is configured,
                    //only refresh the KEM image for the current wallpaper
                    if (KEMCapabilities.isWhiteHarbor() || KEMCapabilities.isLagniappe())
                    {
                        String szName = "";
                        // The KEM file name is cleared first. It is set again only after the TFTP
                        // callback accepts the downloaded KEM image.
                        desktopProp.clearKemFilename();
                        String oldWallpaper = desktopProp.getFilename();
                        // With the default image in use there is no file name to fetch for the
                        // KEM.
                        if (oldWallpaper.equals(WallpaperProperty.DEFAULT_IMAGE))
                        {
                            //nothing to do
                        }
                        else
                        {
                            // Keeps only the file name after the last separator and requests it
                            // from the KEM folder that matches the module type. Example:
                            // "/x/Desktops/800x480x24/sky.png" gives "sky.png", and on a WKEM
                            // module the source becomes "Desktops/320x480x24/sky.png".
                            szName = oldWallpaper.substring(oldWallpaper.lastIndexOf(FileSystem.getDirectorySeparator()) + 1);
                            TraceDefaults.traceInterface.debug(getClass().getName(), "Preferences.propertyChanged",
                                    "try to download kem image file: " + szName);
                            String szSrcFile = getDirectory(KEMCapabilities.isWhiteHarbor() ? WKEM_DIRECTORY : LKEM_DIRECTORY) + szName;
                            makeRequest(szSrcFile, FileUtil.createScratchFileName());
                        }
                    }
                }
                else
                {
                    //User does not have permission to change bg and a default image is configured,
                    //set the specific bg image
                    retryCount = 0;
                    // retryCount has just been reset, so these downloads get one retry. A KEM
                    // image is requested only when a matching module type is detected, but the
                    // phone image below is always requested.
                    String szSrcFile = "";
                    if (KEMCapabilities.isWhiteHarbor())
                    {
                        desktopProp.clearKemFilename();
                        szSrcFile = getDirectory(WKEM_DIRECTORY) + defaultImage.getValue();
                        String destFile = FileUtil.createScratchFileName();
                        makeRequest(szSrcFile, destFile);
                    }
                    else if (KEMCapabilities.isLagniappe())
                    {
                        desktopProp.clearKemFilename();
                        szSrcFile = getDirectory(LKEM_DIRECTORY) + defaultImage.getValue();
                        String destFile = FileUtil.createScratchFileName();
                        makeRequest(szSrcFile, destFile);
                    }
                    szSrcFile = getDirectory(PHONE_DIRECTORY) + defaultImage.getValue();
                    String destFile = FileUtil.createScratchFileName();
                    makeRequest(szSrcFile, destFile);
                }
            }
        }
        else if(property.getName().equals("device.settings.fullyregistered")) 
        {
            // Once registration completes, the call filter properties preloaded in onPreload are
            // loaded.
            if(((BooleanProperty)property).getValue())
            {
                // Load all call properties.
                AllCallsFilterManager.getInstance().loadProperties();
            }
        }
    }
    
    /**
     * Starts an asynchronous TFTP download into dest. The outcome arrives at tftpListener, which
     * routes it by the directory named in source.
     */
    private void makeRequest(String source, String dest)
    {
        if (TraceDefaults.checkLevel(Level.NOTICE))
        {
            TraceDefaults.traceInterface.notice(getClass().getName(), "Preferences", "Preferences.makeRequest: srcFilename=" + source);
        }
        
        tftpInterface.tftpRequest(source, dest, tftpListener);
    }
    
    /**
     * Handles pushed personalization XML on the application queue, serving one request at a time.
     * Every document needs personalization set to 1. The three background documents also need
     * device support and background image access, while ring tone documents go straight to their
     * handlers.
     */
    private IXmlListener theXmlListener = new IXmlListener()
    {
        public void xmlPushed(XmlDocument document, PendingElement pendingElem)
        {
            try 
            {
                // The first push is accepted at once, because nothing is pending yet.
                if (previousPendingElm == null)
                {
                    previousPendingElm = pendingElem;
                }
                else
                {
                    // A 503 busy reply leaves previousPendingElm pointing at the request still in
                    // progress, so HTTP callbacks keep answering it.
                    if (!previousPendingElm.isResponseComplete())
                    {
                        PersonalizationHandler.sendErrorResponse(pendingElem, "Busy", "Processing another request, service unavailable", 503);
                        return;
                    }
                    previousPendingElm = pendingElem;
                }
                
                boolean bgimageaccess = 
                    ((BooleanProperty) SystemManager.getPropertyManager().
                     getProperty("device.settings.config.backgroundimageaccess")).
                    getValue();

                PersonalizationProperty personalProp = ((PersonalizationProperty) SystemManager
                        .getPropertyManager().getProperty("device.settings.config.personalization"));
                Class xmlClass = document.getClass();
                // Any personalization value other than 1 rejects every document type with status
                // 400.
                if (personalProp.getValue() != 1)
                {
                    PersonalizationHandler.sendErrorResponse(pendingElem,
                            "Unsupported Operation", "Personalization is disabled", 400);
                }
                else if (xmlClass == XmlCancelBgPreview.class)
                {
                    if(!DeviceInputCapabilities.supportsBackgroundImage())
                    {
                        PersonalizationHandler.sendErrorResponse(pendingElem, "Unsupported Operation", 
                                "Device doesn't support this operation", 400);
                    }
                    else
                    {
                        if (!bgimageaccess)
                        {
                            TraceDefaults.traceInterface.error(getClass().getName(), "xmlPushed", "The phone could not access the wallpaper list");
                            PersonalizationHandler.sendErrorResponse(pendingElem, "Unsupported Operation", "Device doesn't support this operation", 400);
                        }
                        else
                        {
                            // A cancel reports success even when no preview is showing; a preview
                            // event is sent only if one is.
                            if(getIsPreviewing() == true)
                            {
                                sendPreviewEvent(PREVIEW_CANCEL,null);
                            }
                            pendingElem.addUriResponse("", "Success", 0);
                        }
                    }
                }
                else if(xmlClass == XmlSetBackgroundPreview.class)
                {
                    if(!DeviceInputCapabilities.supportsBackgroundImage())
                    {
                        PersonalizationHandler.sendErrorResponse(pendingElem, "Unsupported Operation", 
                                "Device doesn't support this operation", 400);
                    }
                    else
                    {
                        if (!bgimageaccess)
                        {
                            TraceDefaults.traceInterface.error(getClass().getName(), "xmlPushed", "The phone could not access the wallpaper list and the wallpaper could not be previewed");
                            PersonalizationHandler.sendErrorResponse(pendingElem, "Unsupported Operation", "Device doesn't support this operation", 400);
                        }
                        else
                        {
                            // An open preview has its data updated through a preview event.
                            // Otherwise the image URL is fetched over HTTP, and httpRsp answers
                            // this element, which is now previousPendingElm.
                            if(getIsPreviewing() == true)
                            {
                                PreviewBgModel.MyData myData = new PreviewBgModel.MyData(document, pendingElem, null);
                                //update data
                                sendPreviewEvent(PREVIEW_UPDATE, myData);
                            }
                            else
                            {
                                myRequestor.subscribe(httpLsnr);
                                Url imageUrl = new Url(((XmlSetBackgroundPreview) document).getImageFile());
                                myRequestor.makeHttpRequest(imageUrl);
                            }
                        }
                    }
                }
                else if (xmlClass == XmlSetBackground.class)
                {
                    if(!DeviceInputCapabilities.supportsBackgroundImage())
                    {
                        PersonalizationHandler.sendErrorResponse(pendingElem, "Unsupported Operation", 
                                "Device doesn't support this operation", 400);
                    }
                    else
                    {
                        if (!bgimageaccess)
                        {
                            TraceDefaults.traceInterface.error(getClass().getName(), "xmlPushed", "The phone could not access the wallpaper list and the wallpaper could not be changed");
                            PersonalizationHandler.sendErrorResponse(pendingElem, "Unsupported Operation", "Device doesn't support this operation", 400);
                        }
                        else
                        {
                            // to handle the xml
                            new SetBackgroundHandler(document, pendingElem,myRequestor);
                        }
                    }
                }
                else if (xmlClass == XmlSetRingTonePreview.class)
                {
                    // Ring tone documents skip the background support and access checks; only the
                    // personalization check applies.
                    new PreviewRingToneHandler(document, pendingElem,myRequestor);
                }
                else if (xmlClass == XmlSetRingTone.class)
                {
                    new SetRingToneHandler(document, pendingElem,myRequestor);
                }
                else
                {
                    // Unrecognised document classes are answered with the text "Unknown XML" and
                    // code 0.
                    pendingElem.addUriResponse("", "Unknown XML", 0);
                }
            }
            catch (Exception e)
            {
                // Any exception while dispatching is traced and answered on the pending element
                // with the exception text.
                if (TraceDefaults.checkLevel(Level.ERROR)) TraceDefaults.traceInterface.printStackTrace(e);
                pendingElem.addUriResponse("", e.toString(), 0);
            }
        }
    };
    
    /**
     * On a factory-reset request, removes every device.preferences.* property and the call filter
     * properties. Completion is reported in finally, so it is sent even when the removal throws.
     */
    private IResetListener theReset_listener = new IResetListener()
    {
        public void statusChanged(ResetService.ResetStatusData data)
        {
            if (data.isFactoryResetRequested())
            {
                try 
                {
                    SystemManager.getPropertyManager().removeProperties(PREFERENCES_PROPERTIES);
                    AllCallsFilterManager.getInstance().removeProperties();
                } catch (PropertyException e) 
                {
                    if (TraceDefaults.checkLevel(Level.DEBUG))
                        TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.toString());
                } finally 
                {
                    if (TraceDefaults.checkLevel(Level.NOTICE))
                        TraceDefaults.traceInterface.notice(getClass().getName(), "?", "Preferences: performed factory-reset");
                    
                    theReset.factoryResetComplete(theReset_Proxy);
                }
            }
        }
    };
    
    /**
     * Routes each finished download by which desktop folder its source path contains. Valid phone
     * images become the wallpaper and valid KEM images set the KEM file. Invalid images and
     * unmatched paths are deleted from scratch storage.
     */
    private ITftpListener tftpListener = new ITftpListener()
    {
        public void tftpRequest(String srcFilename, String destFilename, int result)
        {
            // Result codes 0 and 18 are both handled as a successful download.
            if(result == 0 || result == 18)
            {
                //download success
                if (TraceDefaults.checkLevel(Level.NOTICE))
                TraceDefaults.traceInterface.error(getClass().getName(), "Preferences",
                                                   "TFTP request successfully: srcFilename=" + srcFilename + ";destFilename=" + FileSystem.getActualPath(destFilename));
                
                try
                {
                    // Phone images must pass an 800x480 check with 2 as the last argument, while
                    // KEM images are checked at 320x480 or 272x480 with 1.
                    if( srcFilename.indexOf(getDirectory(PHONE_DIRECTORY)) >= 0)
                    {
                        //Local Image
                        if (!QtProvider.isValidImage(FileSystem.getActualPath(destFilename), 800, 480, 2))
                        {
                            TraceDefaults.traceInterface.error(getClass().getName(), "Preferences",
                                                               "The file " + srcFilename + " is invalid to display on the screen, keep the old wallpaper.");
                            FileUtil.deleteFile(destFilename);
                        }
                        else
                        {
                            // The last-modified source is zeroed before the new file names are
                            // set. The change is then committed and listeners are notified.
                            desktopProp.setLastModifiedSource(0);
                            desktopProp.setFilename(srcFilename, destFilename, null,
                                                    3, false);
                            desktopProp.commitPropertyAndNotify();
                        }
                    }
                    else if( srcFilename.indexOf(getDirectory(WKEM_DIRECTORY)) >= 0)
                    {
                        //WhiteHarbor KEM Image
                        if (!QtProvider.isValidImage(FileSystem.getActualPath(destFilename), 320, 480, 1))
                        {
                            TraceDefaults.traceInterface.error(getClass().getName(), "Preferences",
                                                               "The file " + srcFilename + " is invalid to display on wkem, clear it.");
                            FileUtil.deleteFile(destFilename);
                        }
                        else
                        {
                            desktopProp.setKemFilename(destFilename);
                        }
                    }
                    else if( srcFilename.indexOf(getDirectory(LKEM_DIRECTORY)) >= 0)
                    {
                        //Lagniappe KEM Image
                        if (!QtProvider.isValidImage(FileSystem.getActualPath(destFilename), 272, 480, 1))
                        {
                            TraceDefaults.traceInterface.error(getClass().getName(), "Preferences",
                                                               "The file " + srcFilename + " is invalid to display on lkem, clear it.");
                            FileUtil.deleteFile(destFilename);
                        }
                        else
                        {
                            desktopProp.setKemFilename(destFilename);
                        }
                    }
                    else 
                    {
                        TraceDefaults.traceInterface.error(getClass().getName(), "Preferences",
                                                           "The file " + srcFilename + " is invalid of directory.");
                        FileUtil.deleteFile(destFilename);
                    }
                }
                catch (Exception e)
                {
                    // Any exception during validation or update deletes the downloaded file.
                    TraceDefaults.traceInterface.error(getClass().getName(), "Preferences",
                                                       "The file " + srcFilename + " is not an invalid image file.");
                    FileUtil.deleteFile(destFilename);
                }
            }
            else
            {
                //download fail
                TraceDefaults.traceInterface.error(getClass().getName(), "Preferences",
                                                   "TFTP request failed, error code=" + result);
                // The scratch file is deleted on every failure, before deciding whether to retry.
                FileUtil.deleteFile(destFilename);
               //retry once
                if (retryCount >= 1) 
                {
                    //retry failed
                    TraceDefaults.traceInterface.error(getClass().getName(), "Preferences",
                                                       "TFTP request failed more than allowed maximized times.");
                    // The status message phrase depends on the result code, with separate phrases
                    // for 2, 4 and 7 and one shared phrase for every other code. It is followed by
                    // the source name.
                    switch(result)
                    {
                        case 2:
                            ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).persistValue(
                                PhraseTags.getPhraseText(467) + " : " + srcFilename); 
                            break;
                        case 4:
                            ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).persistValue(
                                PhraseTags.getPhraseText(468) + " : " + srcFilename); 
                            break;
                        case 7:
                            ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).persistValue(
                                PhraseTags.getPhraseText(403) + " : " + srcFilename); 
                            break;
                        default:
                            ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).persistValue(
                                PhraseTags.getPhraseText(469) + " : " + srcFilename); 
                            break;
                    }
                    // Resets the counter so the next failing download gets one retry again.
                    retryCount = 0;
                }
                else
                {
                    //retry again
                    TraceDefaults.traceInterface.error(getClass().getName(), "Preferences",
                                                       "TFTP request failed and try again.");
                    // The retry writes to a new scratch name, because the previous file was just
                    // deleted.
                    String destFile = FileUtil.createScratchFileName();
                    makeRequest(srcFilename, destFile);
                    retryCount++;
                }
            }
        }
    };
    /**
     * Callbacks for the XSI wallpaper preview download. Every reply goes to previousPendingElm,
     * which still refers to the request that started the download, because later pushes are
     * refused until it completes.
     */
    private IHttpClientListener httpLsnr = new IHttpClientListener()
    {
        // A connection failure is reported to the pending request as status 400, with the failure
        // reason.
        public void httpFailed (int reason)
        {
            // Couldnt open the connection for URL. Send error message
            PersonalizationHandler.sendErrorResponse(previousPendingElm, "InvalidURL",
                                                     "Reason is " + reason, 400);
        }

        public void httpAuth (HttpClientResponse params)
        {
            // An authentication response is reported with status 401, the URL and the result type.
            PersonalizationHandler.sendErrorResponse(previousPendingElm, "InvalidURL",
                                                     params.getUrl() + " - Http Error code : " + params.getResultType(),
                                                     401);
        }

        public void httpRsp (HttpClientResponse params)
        {
            // Only a 200 result goes on to validation. The element gets Success, and the preview
            // is shown and raised, only when validateImage accepts the file.
            if (params.getResultType()==200)
            {
                if(PersonalizationHandler.validateImage(previousPendingElm, params.getResponseFileName()))
                {
                    previousPendingElm.addUriResponse("", "Success", 0);
                    xsiWallpaperPreview(params);
                    raise();
                }
            }
            else
            {
                // Error code returned by the server. Send back the error
                PersonalizationHandler.sendErrorResponse(previousPendingElm, "InvalidURL",
                                                         params.getUrl() + " - Http Error code : " + params.getResultType(),
                                                         400);
            }
        }

        // Refresh notices need no action here.
        public void httpRefresh()
        {
        }
    };

    /**
     * TFTP service obtained in myAppLoad and used by makeRequest.
     */
    private ITftp tftpInterface;
    private IResetListener.Proxy theReset_Proxy;
    private IReset theReset; 
    
    /**
     * Queue proxy for this object as property listener. It is added for three property names in
     * myAppLoad and removed for the same names in myAppUnload.
     */
    IPropertyListener.Proxy propertyListener;
    // Feature describing the Preferences application
    private SLApplicationFeature feature = new SLApplicationFeature(
    PhraseTags.getPhraseText(3894),
    2, true, 0, null,
    0);

    /**
     * Returns the application feature built when the instance is created; its invocation reaches
     * featureInvoked.
     */
    protected SLApplicationFeature getApplicationFeature()
    {
        return feature;
    }
}
