/*
 * Builds a two-entry selection page. Each entry comes from levels, is labelled by
 * HeadsetController.getReadableButtonFunc, and is enabled only when its level equals the integer
 * property named by prop. Exit removes the page, and Set runs performDefaultAction. That method
 * compares the selected entry's data with the property and, only if they differ, enables just the
 * selected entry, refreshes the view and sends the value through
 * headsetController.setParamFromRemote.
 */
package cip.headset;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.PropertyHelper;
import cip.util.DoublyLinkedList;
import cip.util.List;

public class MultifuncButtonModel extends SLMenuModel {

    // -- constants

    static final String pageId = "HeadsetNoiseCancellation";
    static final String prop = "device.settings.mediamanager.usbheadsetvoiceassistant";

    // -- members

    private Feature[] myFeatureSet = null;
    private HeadsetController headsetController;
    /**
     * Each level becomes an entry's Integer data and is compared with the property value, so the
     * list order here is the menu order.
     */
    int[] levels = { 0x0, 0x01};

    public MultifuncButtonModel(HeadsetController controller) {
        super(pageId);
        this.headsetController = controller;
        setTitle(PhraseTags.getPhraseText(5560));
    }

    /**
     * Item i gets id String.valueOf(i) and position i, while its data holds levels[i];
     * performDefaultAction reads that data back.
     */
    protected void initialize() {
        // Initialize stuff for these levels
        List l = new DoublyLinkedList();
        for (int i = 0; i < levels.length; i++) {
            l.add(new ListItemModel(3, String.valueOf(i), i,
                                    headsetController.getReadableButtonFunc(true, levels[i]), "", null,
                                    isItemEnabled(levels[i]), true,
                                    new Integer(levels[i])));
        }

        setMenuItems(l.toArray());
        setPrompt(PhraseTags.getPhraseText(5560));
        setDynamicFeatures(getFeatures());
    }

    // -- SLMenuModel methods

    protected Feature[] getFeatures() {
        // The feature array is built on first use and the same array is returned afterwards.
        if (myFeatureSet == null) {
            myFeatureSet = new Feature[2];

            myFeatureSet[0] = Features.createApplicationFeature(Features.EXIT);
            myFeatureSet[1] = Features.createApplicationFeature(Features.SET);
        }

        return myFeatureSet;
    }

    /**
     * Transforms feature events into model actions.
     */
    protected void featureInvoked(Feature f, int status) {
        if (f.getData().equals(Features.EXIT)) {
            removeMe();
        }
        else if (f.getData().equals(Features.SET)) {
            performDefaultAction();
        }
        else {
            super.featureInvoked(f, status);
        }
    }

    // -- business methods

    private void processSelect() {
        // The enabled flag marks the chosen entry, so after the loop only the selected index is
        // enabled.
        int oldDataIndex =  getSelectedIndex();

        for (int i = 0; i < getSize(); i++) {
                ((ListItemModel) getListItem(i)).setEnabled((oldDataIndex == i) ? true : false);
        }
        notifyUpdateToView(8);
    }

    public void performDefaultAction() {
        ListItemModel itemModel = (ListItemModel) getSelectedEntry();
        if (itemModel != null) {
            Integer data = (Integer)itemModel.getData();
            // nothing to do if the value is unchanged
            if (data.intValue() == PropertyHelper.getIntegerPropertyValue(prop)) {
                return;
            }
            processSelect();
            headsetController.setParamFromRemote(11,data);
        }
    }

    /**
     * True only for the level that equals the current property value; that entry shows as the
     * active choice when the page is built.
     */
    private boolean isItemEnabled(int level) {
        return (level == PropertyHelper.getIntegerPropertyValue(prop)) ? true : false;
    }
}
