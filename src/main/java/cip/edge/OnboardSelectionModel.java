/*
 * Shows an onboarding list with two entries. The "edgeSetting" entry opens a login screen, the
 * automatic one on devices with native video and the manual one otherwise. The "migrationSetting"
 * entry launches a migration app at the URL from the migration-service property. The Select
 * softkey runs the default action on the chosen entry, and the class builds its own softkey array,
 * returned as-is by getFeatures.
 */
package cip.edge;

import cip.app.AppDataRepository;
import cip.app.Feature;
import cip.app.XsiAppData;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.PropertyHelper;
import cip.srvc.Url;

public class OnboardSelectionModel extends EdgeLoginModel
{
    /**
     * This array hides any inherited field of the same name and is the one getFeatures returns.
     */
    protected Feature[] myFeatureSet;
    protected Feature setSoftkey = Features.createApplicationFeature(Features.SELECT);

    protected OnboardSelectionModel()
    {
        super("OnboardSelection");
        myFeatureSet = null;
    }

    public OnboardSelectionModel(String s)
    {
        super(s);
        myFeatureSet = null;
    }

    protected void initialize()
    {
        setTitle(PhraseTags.getPhraseText(5080));

        // Must run before getFeatures below, since getFeatures returns the array without building
        // it.
        initFeatureSet();

        // The ids "edgeSetting" and "migrationSetting" are what createChildModel matches on.
        ListItemModel somelistItem = new ListItemModel(1, "edgeSetting", 0, PhraseTags.getPhraseText(5493), "", null, true, false);
        getList().addLast(somelistItem);

        ListItemModel mlistItem = new ListItemModel(1, "migrationSetting", 1, PhraseTags.getPhraseText(5492), "", null, true, false);
        getList().addLast(mlistItem);

        notifyUpdateToView(9);

        setDynamicFeatures(getFeatures());

    }

    protected void initFeatureSet()
    {
        if (myFeatureSet == null)
        {
            // Select always sits in slot 1. Settings fills slot 3 only without a menu button, and
            // the remaining slots stay null as empty positions.
            if (DeviceInputCapabilities.hasMenuAppButton())
            {
                myFeatureSet = new Feature[2];
                myFeatureSet[1] = setSoftkey;
            }
            else
            {
                myFeatureSet = new Feature[4];
                myFeatureSet[1] = setSoftkey;
                myFeatureSet[3] = settingsSoftkey;
            }

        }
    }

    protected  void featureInvoked( Feature feature, int specifier)
    {
        Object featureKey = feature.getData();

        if (featureKey.equals(Features.SELECT))
        {
            performDefaultAction();
        }
        else
        {
            super.featureInvoked(feature, specifier);
        }
    }


    protected SLComponentModel createChildModel (ListItemModel item)
    {
        if(item.getId().equals("edgeSetting"))
        {
            SLComponentModel model = null;
            // A manual login screen opened from here shows its Back key and removes itself on
            // Back, because its parent is this model.
            if(DeviceOtherCapabilities.supportsNativeVideo())
            {
                model = new HEdgeAutoLoginModel();
            }
            else
            {
                model = new HEdgeManualLoginModel();
            }
            model.setView(new SLComponentView(model, new SLFullDisplay("")));
            return model;
        }
        else if (item.getId().equals("migrationSetting"))
        {
            String migrationUrl = PropertyHelper.getStringPropertyValue("device.settings.config.migrationserviceurl");

            // After launching the app this branch still falls through to super.createChildModel.
            XsiAppData data = new XsiAppData(PhraseTags.getPhraseText(5507), null, AppDataRepository.genericIcon, "MigrationApp", new Url(migrationUrl));
            data.launchApp(1);
        }

        return super.createChildModel(item);
    }

    /**
     * Returns null if initialize has not yet run initFeatureSet.
     */
    protected Feature[] getFeatures()
    {
        return myFeatureSet;
    }


    protected void activated( int stateChangeCause )
    {
        super.activated(stateChangeCause);
    }

}
