/*
 * Provides the base page for choosing how one headset notification event is signalled. Subclass
 * constructors fill eventId, phraseIndex and methodList, and initialize turns each method code
 * into an item labelled by HeadsetController.getReadableNotificationMethod. Only the item matching
 * the controller's current method for eventId is enabled. Exit removes the page, and Set calls
 * performDefaultAction, which writes a changed choice through setNotificationEventValue and copies
 * it to related ids for events 3, 6 and 28.
 */
package cip.headset;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.util.DoublyLinkedList;
import cip.util.List;

import java.util.ArrayList;

/**
 * Notification Event super class implementation 
 * which are alerts on different options for headset
 */
public class NotificationEventModel extends SLMenuModel {

    // -- members

    Feature[] myFeatureSet = null;
    HeadsetController headsetController;
    /**
     * Key used both to read the current method through getNotificationMethodData and to write it
     * through setNotificationEventValue.
     */
    int eventId;
    /**
     * A single phrase index serves as both the title and the prompt.
     */
    int phraseIndex;
    /**
     * Holds Integer method codes whose order sets the item order; subclasses empty it in dispose.
     */
    ArrayList methodList = new ArrayList();

    /**
     * Creates the item model and sets the page id.
     */
    public NotificationEventModel(HeadsetController controller, String pageId) {
        super(pageId);
        headsetController = controller;
    }


    /**
     * Initialize items on model creation.
     * 
     * Overrides SLMenuModel.initialize()
     */
    protected void initialize() {
        setTitle(PhraseTags.getPhraseText(phraseIndex)); // "Title"

        List listItems = new DoublyLinkedList();
        
        // With methodList [0, 2], items get ids "0" and "1" but data 0 and 2, so the data, not the
        // position, carries the method code.
        for (int i=0;i<methodList.size();i++) {
            listItems.add(new ListItemModel(3,
                                              String.valueOf(i),
                                              i,
                                              headsetController.getReadableNotificationMethod(((Integer)methodList.get(i)).intValue()),
                                              "",
                                              null,
                                              isItemEnabled(((Integer)methodList.get(i)).intValue()),
                                              true,
                                              new Integer(((Integer)methodList.get(i)).intValue())));
        }
        
        setMenuItems(listItems.toArray());

        setPrompt(PhraseTags.getPhraseText(phraseIndex)); // "Prompt"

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

    public void processSelect() {
        // The enabled flag marks the active choice, so only the selected index stays enabled
        // before the view is notified.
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
            if (data.intValue() == headsetController.getNotificationMethodData(eventId)) {
                return;
            }
            processSelect();
            // some events are mirrored to their related event ids
            if (eventId == 3) {
                headsetController.setNotificationEventValue(3,data);
                headsetController.setNotificationEventValue(4,data);
            } else if (eventId == 28) {
                for (int i=28;i<=31;i++) {
                    headsetController.setNotificationEventValue(i,data);
                }
            } else if (eventId == 6) {
                headsetController.setNotificationEventValue(6,data);
                headsetController.setNotificationEventValue(7,data);
            } else {
                headsetController.setNotificationEventValue(eventId,data);
            }
        }
    }

    /**
     * True only for the method code the controller currently reports for eventId.
     */
    public boolean isItemEnabled(int data) {
        return (headsetController.getNotificationMethodData(eventId) == data) ? true : false; 
    }
}
