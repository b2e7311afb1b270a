/*
 * Builds a two-row accessibility menu that turns voice feedback on or off and opens a speed
 * submenu, backed by the vf_enabled and vf_speed UI properties. initialize fetches both properties
 * and registers this model as their listener before it fills the list and sets the soft keys, and
 * dispose removes those listeners. The soft keys depend on the selected row and on the current
 * voice-feedback value. Selecting a row, or pressing On or Off, goes through performDefaultAction,
 * which toggles and commits the value, refreshes both rows and the soft keys, then has VF_Service
 * reload its configuration; nothing changes unless VF_Service reports the locale as supported.
 */
package cip.appmenu;

import cip.accessibility.VF_Service;
import cip.accessibility.VoiceFeedbackSpeedMenuModel;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.VoiceFeedbackProperty;
import cip.sys.SystemManager;

public abstract class AbstractAccessibilityModel extends SLMenuModel implements IPropertyListener
{
    /**
     * Page identifier handed to the superclass constructor.
     */
    final static String pageId = "AccessibilityMenu";

    /**
     * Null until initialize runs, so createMenuItems, getFeatures and performDefaultAction must
     * not be reached before it.
     */
    private VoiceFeedbackProperty voiceFeedback = null;
    private IntegerProperty voiceFeedbackSpeed = null;


    /**
     * These trace helpers forward to TraceDefaults only when that level is enabled, passing the
     * runtime class name and "?" as the method name.
     */
    private void debug(String traceMsg)
    {
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(this.getClass().getName(),"?", traceMsg);
        }
    }

    private void info(String traceMsg)
    {
        if (TraceDefaults.checkLevel(Level.INFO))
        {
            TraceDefaults.traceInterface.info(this.getClass().getName(),"?", traceMsg);
        }
    }

    private void error(String traceMsg)
    {
        if (TraceDefaults.checkLevel(Level.ERROR))
        {
            TraceDefaults.traceInterface.error(this.getClass().getName(),"?", traceMsg);
        }
    }


    /** Constructs the accessibility menu screen.
     */
    public AbstractAccessibilityModel ()
    {
        super(pageId);

        error("constructor called");
    }


    /**
     * Order matters: the properties are fetched before createMenuItems because the rows read
     * voiceFeedback, removeAllElements keeps a repeated call from duplicating rows, and the
     * selection is set before setDynamicFeatures because getFeatures reads the selected row.
     */
    protected void initialize()
    {
        error("initialize called");

        this.voiceFeedback = (VoiceFeedbackProperty)cip.sys.SystemManager.getPropertyManager().getProperty("device.accessibility.vf_enabled.ui");
        this.voiceFeedbackSpeed = (IntegerProperty)cip.sys.SystemManager.getPropertyManager().getProperty("device.accessibility.vf_speed.ui");

        cip.sys.SystemManager.getPropertyManager().addListener(this, "device.accessibility.vf_enabled.ui");
        cip.sys.SystemManager.getPropertyManager().addListener(this, "device.accessibility.vf_speed.ui");

        setTitle(PhraseTags.getPhraseText(5368));
        theList =getList();
        removeAllElements();
        createMenuItems();
        setSelectedIndex(0);
        setShowIndex(false);
        setDynamicFeatures(getFeatures());
    }

    /**
     * idx++ numbers the rows 0 for vf_enable and 1 for vf_speed; the speed row is editable only
     * when the locale is supported and voice feedback is on.
     */
    protected void createMenuItems()
    {
        error("createMenuItems called");

        int idx = 0;

        IconListItemModel lm = new IconListItemModel(18, "vf_enable", idx++, PhraseTags.getPhraseText(5369), "", this.voiceFeedback, "");
        lm.setEditable( VF_Service.isLocaleSupported() );
        getList().addLast(lm);

        IconListItemModel ls = new IconListItemModel(15, "vf_speed", idx++, PhraseTags.getPhraseText(5370), "", this.getProperty("device.accessibility.vf_speed.ui"),"");
        ls.setEditable( VF_Service.isLocaleSupported() && this.voiceFeedback.getValue() );
        getList().addLast(ls);
    }


    /**
     * Only the vf_speed row has a child: a VoiceFeedbackSpeedMenuModel, with a full-display view
     * built around it before it is returned; any other id yields null.
     */
    protected SLComponentModel createChildModel(ListItemModel model)
    {
        SLComponentModel submod = null;

        if (model.getId().equals("vf_speed"))
        {
            submod = new VoiceFeedbackSpeedMenuModel();
            SLComponentView ph = new SLComponentView(submod, new SLFullDisplay(""));

            return submod;
        }

        return submod;
    }

    /**
     * Requires a selected row. On vf_enable the second key is the opposite of the current state,
     * so Off shows while feedback is on and On shows while it is off; every other row gets Exit
     * alone.
     */
    protected Feature[] getFeatures()
    {
        error("getFeatures called");

        ListItemModel currentSelection=(ListItemModel)getSelectedEntry();

        if (currentSelection.getId().equals("vf_enable"))
        {
            if (this.voiceFeedback.getValue())
                return createAccessibilityDisableSet();
            else
                return createAccessibilityEnableSet();
        }
        else
        {
            return createExitSet();
        }
    }

    /**
     * Exit plus On, with On greyed out when the locale is unsupported.
     */
    private Feature[] createAccessibilityEnableSet()
    {
        Feature [] enabledFeatureSet = new Feature[2];

        enabledFeatureSet[0] = Features.createApplicationFeature(Features.EXIT, 0);
        enabledFeatureSet[1] = Features.createApplicationFeature(Features.ON,   0);
        enabledFeatureSet[1].setEnabled(VF_Service.isLocaleSupported());

        return enabledFeatureSet;
    }

    /**
     * Same as the enable set, but the second key is Off.
     */
    private Feature[] createAccessibilityDisableSet()
    {
        Feature [] disabledFeatureSet = new Feature[2];

        disabledFeatureSet[0] = Features.createApplicationFeature(Features.EXIT, 0);
        disabledFeatureSet[1] = Features.createApplicationFeature(Features.OFF,  0);
        disabledFeatureSet[1].setEnabled(VF_Service.isLocaleSupported());

        return disabledFeatureSet;
    }

    private Feature[] createExitSet()
    {
        Feature [] exitOnlySet = new Feature[1];

        exitOnlySet[0] = Features.createApplicationFeature(Features.EXIT, 0);

        return exitOnlySet;
    }

    /**
     * Select, On and Off all lead to performDefaultAction, which acts on the selected row; Exit
     * and Back ask the proxy to close the application with cause EXIT_INACTIVE; any other feature
     * is ignored.
     */
    protected void featureInvoked(Feature currentFeature, int currentSimpleId)
    {
        error("featureInvoked called");

        ListItemModel currentSelection=(ListItemModel)getSelectedEntry();

        if(currentFeature.getData().equals(Features.SELECT) || currentFeature.getData().equals(Features.ON) || currentFeature.getData().equals(Features.OFF))
        {
            if (currentSelection != null && currentSelection instanceof ListItemModel)
            {
                performDefaultAction();
            }
        }
        else if(currentFeature.getData().equals(Features.EXIT) || currentFeature.getData().equals(Features.BACK))
        {
            this.getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
        }
    }


    /**
     * Example: with feedback off, selecting vf_enable sets it to true and commits it, the label
     * shows "true", the speed row becomes editable, and the soft key switches from On to Off. The
     * speed row only reaches the superclass action, which opens its submenu, while feedback is on.
     */
    public void performDefaultAction()
    {
        if (VF_Service.isLocaleSupported())
        {

            ListItemModel currentSelection=(ListItemModel)this.getSelectedEntry();

            if(currentSelection == null)
                return;
            else if (currentSelection.getId().equals("vf_enable"))
            {
                this.voiceFeedback.setValue(!this.voiceFeedback.getValue());
                this.voiceFeedback.commit();

                // The label is taken from the persistent value after commit, and + "" turns the
                // boolean into a string.
                currentSelection.setLabelValue(this.voiceFeedback.getPersistentValue()+"");
                ListItemModel vfSpeed = (ListItemModel)getListItem("vf_speed");
                vfSpeed.setEditable(this.voiceFeedback.getValue());

                // Both rows are redrawn because the speed row's editability has changed, and the
                // soft keys are rebuilt because On or Off depends on the new value.
                this.updateListItem(currentSelection.getIndex());
                this.updateListItem(vfSpeed.getIndex());
                setDynamicFeatures(this.getFeatures());

                // Called after commit, so VF_Service reloads with the new setting.
                VF_Service.updateConfig();
            }
            else if (currentSelection.getId().equals("vf_speed"))
            {
                if(this.voiceFeedback.getValue())
                {
                    super.performDefaultAction();
                }
            }
            else
            {
                super.performDefaultAction();
            }

        }
    }


    /** Property removed notification callback.
     * @param property The property that has been removed.
     */
    public void propertyRemoved(cip.props.Property property)
    {
    }


    /** Property added notification callback.
     * @param property The property that has been added.
     */
    public void propertyAdded(cip.props.Property property)
    {
    }



    /** Property change notification callback.
     * @param property The property that has changed.
     */
    public void propertyChanged(cip.props.Property property)
    {
        // Only logs the new persistent value; the rows are not refreshed here.
        String propertyName =  property.getName();

        if (propertyName.equals("device.accessibility.vf_enabled.ui"))
        {
            error("VoiceFeedback property has changed to = "+property.getPersistentValue());
        }
        else if (propertyName.equals("device.accessibility.vf_speed.ui"))
        {
            error("VoiceFeedbackSpeed property has changed to = "+property.getPersistentValue());
        }
    }


    protected void resumeMe()
    {
        error("resumeMe called");
    }


    protected void pauseMe()
    {
        error("pauseMe called");
    }


    /**
     * Undoes the two addListener calls made in initialize and clears the rows.
     */
    protected void dispose()
    {
        error("dispose called");

        cip.sys.SystemManager.getPropertyManager().removeListener(this, "device.accessibility.vf_enabled.ui");
        cip.sys.SystemManager.getPropertyManager().removeListener(this, "device.accessibility.vf_speed.ui");
        removeAllElements();
    }
}
