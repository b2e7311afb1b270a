/*
 * Presents a one-choice menu of headset equalizer levels and applies the chosen one through
 * HeadsetController. Each row's enabled flag marks the level the controller currently reports, so
 * enabling serves as the selection mark. SET or the default action sends a different level to the
 * controller and moves that mark to the chosen row.
 */
package cip.headset;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.util.DoublyLinkedList;
import cip.util.List;

public class HeadsetSunkistEqualizerModel extends SLMenuModel {
    private Feature[] myFeatureSet = null;

    private HeadsetController headsetController = null;

    static final String pageId = "HeadsetEqualizer";

    /**
     * Display order of the levels; row i carries levels[i] as its Integer data, which
     * performDefaultAction reads back.
     */
    int[] levels = { 1, 2, 0 };

    public HeadsetSunkistEqualizerModel(HeadsetController headsetController)
    {
        super(pageId);
        this.headsetController = headsetController;

        setTitle(PhraseTags.getPhraseText(5338));
    }

    protected void initialize()
    {
        List items = new DoublyLinkedList();

        //generate equalizer levels
        int i = 0;
        for(; i < levels.length; i++)
        {
            items.add(new ListItemModel(3, String.valueOf(i),
                    i, headsetController.getReadableEqualizer(levels[i]),
                    "", null, isItemEnabled(levels[i]),
                    true, new Integer(levels[i])));
        }

        setMenuItems(items.toArray());
        setPrompt(PhraseTags.getPhraseText(5338));
        setDynamicFeatures(getFeatures());
    }

    /*
     * Create and return an array of features that specify the menu softkeys
     */
    protected Feature[] getFeatures() {
        // Built once and reused, so later calls hand back the same EXIT and SET features.
        if (myFeatureSet == null) {
            myFeatureSet = new Feature[2];
            myFeatureSet[0] = Features.createApplicationFeature(Features.EXIT);
            myFeatureSet[1] = Features.createApplicationFeature(Features.SET);
        }

        return myFeatureSet;
    }

    /*
     * This method is invoked when a feature is selected
     */
    protected void featureInvoked(Feature feature, int selectedIndex) {
        if (feature.getData().equals(Features.EXIT)) {
            removeMe();
        }// process the SET key
        else if (feature.getData().equals(Features.SET)) {
            performDefaultAction();
        }else{
            super.featureInvoked(feature, selectedIndex);
        }
    }

    private void processSelect(){
        int toChange = getSelectedIndex();
        // Enables only the selected row and disables the rest, matching the one-current-level rule
        // used by isItemEnabled.
        for (int i = 0; i < getSize(); i++){
            ListItemModel item = (ListItemModel)getListItem(i);
            item.setEnabled(toChange == i);
        }
        //notify view refresh !!!
        notifyUpdateToView(8);
    }

    public void performDefaultAction()
    {

        ListItemModel lim = (ListItemModel)getSelectedEntry();
        // Picking the level already in use does nothing; otherwise the row mark is moved before
        // the new level is sent.
        if(lim != null){
            Integer key = (Integer)(lim.getData());
            if (key.intValue() != headsetController.getEq())
            {
                processSelect();
                headsetController.setEqTuning(key);
            }
        }

    }

    private boolean isItemEnabled(int level) {
        boolean isItemEnabled = headsetController.getEq() == level;
        return isItemEnabled;
    }
}
