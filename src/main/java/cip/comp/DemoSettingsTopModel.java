package cip.comp;

import cip.app.Feature;
import cip.go4.Features;
import cip.setg.NetworkSettingModel;
import cip.util.DoublyLinkedList;
import cip.util.List;

/**
 * This class contains the model for the top level demo settings screen.
 */
public class DemoSettingsTopModel extends SLComponentModel {
    static final String pageId = "DemoSettingsTop";

    /**
     * This method constructs the model.
     */
    public DemoSettingsTopModel() {
        super(pageId);
    }

    protected void pauseMe() {
    }

    protected void resumeMe() {
    }

    /**
     * This method initializes the model. Should be called once during
     * construction of the model.
     */
    protected void initialize() {
        List newList = new DoublyLinkedList();

        newList.add(new ListItemModel(1, "network", 0, "Network Setup", "Network Setup",
                    null, true, false));
        newList.add(new ListItemModel(1, "security", 1, "Security Setup", "Security Setup",
                    null, true, false));
        newList.add(new ListItemModel(1, "status", 2, "Status", "Status",
                    null, true, false));
        newList.add(new ListItemModel(1, "reset", 3, "Reset Settings", "Reset Settings",
                    null, true, false));

        // set list
        setList(newList);

        // set dynamic features
        setDynamicFeatures(getFeatures());
    }

    /**
     * This method disposes of the model. Should be called once during
     * destruction of the model.
     */
    protected void dispose() {
        theList.get().clear();
    }

    /**
     * This method executes the selected feature for this model's "action".
     *
     * @param theFeat the selected feature, passed in as an arg
     * @param groupId the ID of the group of features in which this feature
     *                resides
     */
    protected void featureInvoked(Feature theFeat, int groupId) {
        if (theFeat.getData().equals(Features.SELECT)) {
            Object selected = getSelectedEntry();

            if ((selected != null) && (selected instanceof ListItemModel)) {
                performDefaultAction();
            }
        } else if (theFeat.getData().equals(Features.EXIT)) {
            removeMe();
        } else if (theFeat.getData().equals(Features.BACK)) {
            removeMe();
        } else {
            deferFeature(theFeat, groupId);
        }
    }

    // SLComponentModel methods
    protected SLComponentModel createChildModel(ListItemModel listItem) {
        String id = (String) listItem.getId();

        if (id.equals("network")) {
            NetworkSettingModel thisModel = new NetworkSettingModel();
            thisModel.setView(new SLComponentView(thisModel, new SLFullDisplay("")));
            return thisModel;
        }

        return null;
    }

    protected Feature[] getFeatures() {
        Feature[] featureList;
        featureList = new Feature[4];

        // Exit
        featureList[0] = Features.createApplicationFeature(Features.EXIT, 0, 0);
        featureList[0].setEnabled(true);

        // Apply
        featureList[1] = Features.createApplicationFeature(Features.APPLY, 0, 1);
        featureList[1].setEnabled(true);

        // Revert
        featureList[2] = Features.createApplicationFeature(Features.REVERT, 0, 2);
        featureList[2].setEnabled(true);

        // Backspace
        featureList[3] = Features.createApplicationFeature(Features.BACKSPACE, 0);
        featureList[3].setEnabled(true);

        return featureList;
    }
}
