package cip.comp;

import cip.app.Feature;
import cip.go4.Features;
import cip.props.BooleanProperty;
import cip.props.StringProperty;
import cip.util.DoublyLinkedList;
import cip.util.List;

/**
 * This class contains the model for the demo Ethernet IPv4 settings screen.
 */
public class DemoSettingsEthIPv4Model extends SLComponentModel {
    static final String pageId = "demoSettingsEthIPv4";

    /**
     * This method constructs the model.
     */
    public DemoSettingsEthIPv4Model() {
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

        newList.add(new ListItemModel(3, "dhcp", 0, "DHCP Enabled", "Network Setup",
                    new BooleanProperty(true), true, true));
        newList.add(new ListItemModel(4, "ip", 1, "IP Address", "IP Address",
                    new StringProperty("10.74.37.118"), false, false));
        newList.add(new ListItemModel(4, "subnet", 1, "Subnet Mask", "Subnet Mask",
                    new StringProperty("255.255.255.0"), false, false));
        newList.add(new ListItemModel(4, "tftp1", 1, "TFTP Address 1", "TFTP Address 1",
                    new StringProperty("10.74.63.67"), true, true));
        newList.add(new ListItemModel(4, "tftp2", 1, "TFTP Address 2", "TFTP Address 2",
                    new StringProperty("10.74.63.69"), true, true));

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
            // toggle the DHCP setting
            ListItemModel toggled = (ListItemModel) getSelectedEntry();

            if ((toggled != null) && toggled.getId().equals("dhcp")) {
                BooleanProperty data = (BooleanProperty) toggled.getProperty();
                data.setPersistentValue(new BooleanProperty(!data.getValue()));
				setListItem(getSelectedIndex(), toggled);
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
        // the only selectable setting has a toggle to change the value
        // and has no sub screen
        return null;
    }

    protected Feature[] getFeatures() {
        Feature[] featureList;
        featureList = new Feature[4];

        // Exit
        featureList[0] = Features.createApplicationFeature(Features.EXIT, 0);
        featureList[0].setEnabled(true);

        // Apply
        featureList[1] = Features.createApplicationFeature(Features.APPLY, 0);
        featureList[1].setEnabled(true);

        // Revert
        featureList[2] = Features.createApplicationFeature(Features.REVERT, 0);
        featureList[2].setEnabled(true);

        // Backspace
        featureList[3] = Features.createApplicationFeature(Features.BACKSPACE, 0);
        featureList[3].setEnabled(true);

        return featureList;
    }
}
