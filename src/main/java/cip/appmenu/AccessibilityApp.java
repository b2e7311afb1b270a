/*
 * Registers two voice-feedback preference properties while the application preloads, and shows an
 * accessibility menu when the application's feature is invoked. On invocation, an inactive
 * application builds a new AccessibilityModel and places it as the top component of a shared
 * OverviewModel task container before raising itself. An active one is only raised. The container
 * and its full-screen OverviewView are created on the first invocation and reused after that. The
 * property listener callbacks are left empty.
 */
package cip.appmenu;

import cip.app.ApplicationEnvironment;
import cip.app.Feature;
import cip.app.SLApplicationFeature;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuFullDisplay;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.VoiceFeedbackProperty;
import cip.props.VoiceFeedbackSpeedProperty;

/**
 *
 * The accessibility preference manager class.
 *
 * This class is the display for accessibility preferences.
 *
 */
public class AccessibilityApp extends SLApplication
    implements IPropertyListener {
    /**
     * Stays null until the first feature invocation. It is replaced by a new AccessibilityModel
     * each time createTopModel runs.
     */
    AccessibilityModel topItem;

    /**
     * Built once per instance, with the phrase text looked up when the field is initialized.
     * getApplicationFeature returns this same object every time.
     */
    private SLApplicationFeature feature = new SLApplicationFeature(PhraseTags.getPhraseText(5368), 2, true,
        0, null,
        0);

    protected boolean onPreload() {
        boolean success = super.onPreload();

        // Both properties are registered only when the base preload succeeded. The base result is
        // returned unchanged, so a failed registration never fails the preload.
        if (success) {

            //Add Voice Feedback Property to Registry if it does not
            //exist.
            if(!Property.propertyExists("device.accessibility.vf_enabled.ui")) {
                TraceDefaults.traceInterface.notice(getClass().getName(), "?", "Creating Property: VOICE FEEDBACK ENABLED" );
                VoiceFeedbackProperty newProp = new VoiceFeedbackProperty();
                try {
                    Property.addProperty("device.accessibility.vf_enabled.ui", newProp,false);
                } catch(PropertyException e) {
                    // A rejected registration is only logged, and only when INFO tracing is
                    // enabled. The property is then simply absent, and preloading continues.
                    if (TraceDefaults.checkLevel(Level.INFO)) {
                        TraceDefaults.traceInterface.info(getClass().getName(), "?",  "Failed to add property: " + newProp);
                    }
                }
            }
            // Checked independently of the enabled property, so either one can be created on its
            // own if only that one is missing.
            if(!Property.propertyExists("device.accessibility.vf_speed.ui")) {
                TraceDefaults.traceInterface.notice(getClass().getName(), "?", "Creating Property: VOICE FEEDBACK SPEED" );
                VoiceFeedbackSpeedProperty newProp = new VoiceFeedbackSpeedProperty();
                try {
                    Property.addProperty("device.accessibility.vf_speed.ui", newProp,false);
                } catch(PropertyException e) {
                    if (TraceDefaults.checkLevel(Level.INFO)) {
                        TraceDefaults.traceInterface.info(getClass().getName(), "?",  "Failed to add property: " + newProp);
                    }
                }
            }
        }

        return success;
    }


    protected final boolean myAppLoad() {
        TraceDefaults.traceInterface.error(getClass().getName(), "myAppLoad", " is being called.");
        return true;
    }


    protected final void myAppUnload() {
        TraceDefaults.traceInterface.error(getClass().getName(), "myAppUnload:", " is being called.");
    }


    protected void onGotFocus(ApplicationEnvironment env) {
        super.onGotFocus(env);
    }


    protected String getApplicationId() {
        TraceDefaults.traceInterface.error(getClass().getName(), "getApplicationId", " is being called.");

        return "Cisco/Accessibility";
    }


    protected SLApplicationFeature getApplicationFeature() {
        TraceDefaults.traceInterface.error(getClass().getName(), "getApplicationFeature:", " is being called.");

        return feature;
    }


    protected void featureInvoked(Feature feature, int index) {
        TraceDefaults.traceInterface.error(getClass().getName(), "featureInvoked:", " is being called.");
        // When inactive, a fresh menu model replaces any earlier one, so the menu starts over.
        // When already active, the current menu and its position are kept and the window is only
        // brought forward.
        if (!isActive()) {
            createTopModel();
            overviewModel.setTopComponent(topItem);
            raise();
        } else {
            raise();
        }
    }


    /**
     * Create the top model for this application
     */
    private void createTopModel() {
        TraceDefaults.traceInterface.error(getClass().getName(), "createTopModel:", " is being called.");
        topItem = new AccessibilityModel();
        new SLComponentView(topItem, new SLMenuFullDisplay(""));
        // The container is created lazily on the first call only, so overviewView and
        // overviewModel are assigned just once. Later calls swap in the new top model.
        if (theTaskContainer == null) {
            theTaskContainer = new OverviewModel(this, topItem);
            SLFullDisplay display = new SLFullDisplay("");
            overviewView = new OverviewView((OverviewModel) theTaskContainer,
                display); //create the overview window view
            overviewModel = (OverviewModel) theTaskContainer;
            // Runs after both the model and its view exist, and only on the first creation. Reused
            // containers are not initialized again.
            theTaskContainer.initialize();
        } else {
            ((OverviewModel) theTaskContainer).setTopComponent(topItem);
        }
    }


    protected final void setHelpIds() {
    }


    /**
     * Always zero, and declared final, so subclasses cannot supply a different bundle id.
     */
    public final int getBundleId() {
        return 0;
    }


    /**
     * Always null. The final modifier stops subclasses from supplying a dynamic feature bundle.
     */
    protected final Object getDynamicFeatureBundle() {
        return null;
    }


    /**
     * Returns null, so this application names no resource. Unlike the methods above, it is not
     * final and can be overridden.
     */
    protected String getResourceName() {
        return null;
    }


    /**
     * Callback method for IPropertyListener interface.
     */
    public void propertyAdded(Property p) {
    }


    /**
     * Callback method for IPropertyListener interface.
     */
    public void propertyChanged(Property p) {
    }


    /**
     * Callback method for IPropertyListener interface.
     */
    public void propertyRemoved(Property p) {
    }
}
