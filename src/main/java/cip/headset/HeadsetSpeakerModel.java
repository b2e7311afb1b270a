/*
 * Builds the headset speaker settings menu and opens a submenu for whichever entry is chosen.
 * initialize adds an EQ tuning entry and a sidetone entry, each only when the controller reports
 * support for it. createChildModel maps an entry's id to a new child model with its own view, and
 * every child shares this menu's controller. Each time this menu becomes active again, the
 * sidetone entry's label is re-read from the controller, so a level set in the sidetone submenu or
 * elsewhere shows up.
 */
package cip.headset;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.util.DoublyLinkedList;
import cip.util.List;

public class HeadsetSpeakerModel extends HeadsetConfigModel
{
    /**
     * These are the item ids, and createChildModel matches on the same strings, so both places
     * must stay in agreement.
     */
    private static final String SPEAKER_TUNNING = "Speaker_Tunning";
    private static final String SPEAKER_SIDETONE = "Speaker_Sidetone";

    public HeadsetSpeakerModel(HeadsetController headsetController)
    {
        super("HeadsetSpeaker", headsetController);
	}
	
	protected void initialize()
	{
        HeadsetUtils.debug(this.getClass().getName(), "initialize", "HeadsetSpeakerModel init");

        setTitle(PhraseTags.getPhraseText(5332));

        // index advances only when an entry is added, so if EQ tuning is unsupported the sidetone
        // entry gets ordinal 0.
        int index = 0;

        // construct menu items
        List list = new DoublyLinkedList();

        // EQ tuning
        if (headsetController.isEqSupported())
        {
            ListItemModel item = new ListItemModel(1, SPEAKER_TUNNING, index++,
                    PhraseTags.getPhraseText(5338), "", null, true, false);
            list.add(item);
        }

        //Sidetone
        if (headsetController.isSideToneSupported())
        {
            ListItemModel item = new ListItemModel(1, SPEAKER_SIDETONE, index++,
                    PhraseTags.getPhraseText(5340), headsetController.getReadableSidetone(true), null, true, false);
            list.add(item);
        }

        setMenuItems(list.toArray());

        setDynamicFeatures(getFeatures());
    }

    protected void featureInvoked(Feature feature, int ordinal)
    {
        Object object = feature.getData();

        // Back and Exit both close this menu; any other feature is passed on to the parent model.
        if (object.equals(Features.BACK) || object.equals(Features.EXIT))
        {
            removeMe();
        } else
        {
            super.featureInvoked(feature, ordinal);
        }
    }

    protected SLComponentModel createChildModel(ListItemModel lim)
    {
        SLComponentModel model = null;

        // A null entry, or an id that matches neither known entry, leaves the result null.
        if (lim != null)
        {
            String id = lim.getId();

            SLFullDisplay fp = null;

            if (id.equals(SPEAKER_TUNNING)) {
                model = new HeadsetAdjustTuneModel(PhraseTags.getPhraseText(5343),
                        headsetController);
                fp = new HeadsetAdjustFullDisplay("");
                model.setView(new SLComponentView(model, fp));

            } else if (id.equals(SPEAKER_SIDETONE)) {
                model = new HeadsetSidetoneModel(headsetController);
                fp = new SLFullDisplay("");
                model.setView(new SLComponentView(model, fp));
            }
        }
        return model;
    }

	protected void activate()
	{
        // Sidetone level changed from other app, update the menu item.
        updateSidetoneItem();
        // The label is refreshed before the parent's activation runs, so the menu is already
        // current by then.
        super.activate();
	}

    private void updateSidetoneItem()
    {
        ListItemModel lim = (ListItemModel) getListItem(SPEAKER_SIDETONE);
        if (lim != null)
        {
            lim.setLabelValue(headsetController.getReadableSidetone(true));
        }

    }
}
