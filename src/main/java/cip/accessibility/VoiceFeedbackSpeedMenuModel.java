/*
 * Presents the voice feedback speed as a selection menu of five radio items, speeds 1 to 5, and
 * writes the chosen speed back to the vf_speed property. initialize reads the property, builds the
 * items and marks the one holding the current speed. The default action moves the mark to the
 * focused row. Save commits the marked item's speed only when it differs from the value read at
 * start, while Cancel leaves without writing. onSetSelectedIndexVF maps a focused item's spoken
 * label back to its speed number before handing it to the speech service.
 */
package cip.accessibility;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.Property;
import cip.props.VoiceFeedbackSpeedProperty;
import cip.util.ListValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/*
 * VF speed setting
 */
public class VoiceFeedbackSpeedMenuModel extends SLMenuModel
{
    private VoiceFeedbackSpeedProperty voiceFeedbackSpeedProperty;
    /**
     * List position of the marked item, which is the speed value minus one because items are added
     * in speed order.
     */
    private int enabledIndex;
    /**
     * Speed read in initialize; Save compares against it so an unchanged choice is not written.
     */
    private int initialValue;
    
    public VoiceFeedbackSpeedMenuModel()
    {
        super("VoiceFeedbackSpeedMenu", SLComponentTypeAccessibility.TYPE_SELECTION);
        setTitle(PhraseTags.getPhraseText(5370));
    }
    
    protected void initialize()
    {
        // The cast assumes the property registered under this key is a VoiceFeedbackSpeedProperty.
        voiceFeedbackSpeedProperty = (VoiceFeedbackSpeedProperty) Property.getProperty("device.accessibility.vf_speed.ui");
        initialValue = voiceFeedbackSpeedProperty.getValue();
        setDynamicFeatures(getFeatures());

        createMenuItems();
        updateWholeMenu();
    }
    
    private void createMenuItems()
    {
        int currentPropertyValue = voiceFeedbackSpeedProperty.getValue();
        // Speeds 1..5 map to list positions 0..4, so a stored 3 gives index 2, the third item; the
        // mapping relies on the stored value lying in that range.
        enabledIndex = currentPropertyValue - 1;
        
        ListValue list = getList();
        ListItemModel voiceFeedbackSpeedMenuItem;
        
	    // Each item carries its speed both as display value and as Integer data; the boolean after
	    // null is true only for the item whose speed equals the stored value, and featureInvoked
	    // later reads the data back to decide what to save.
	    voiceFeedbackSpeedMenuItem = new ListItemModel(0, "vf_slowest", 1, (PhraseTags.getPhraseText(5372)), String.valueOf(1), null, currentPropertyValue == 1, true, null, ListItemTypeAccessibility.TYPE_RADIOBUTTON);
		voiceFeedbackSpeedMenuItem.setData(new Integer(1));
	    list.addLast(voiceFeedbackSpeedMenuItem);

	    voiceFeedbackSpeedMenuItem = new ListItemModel(0, "vf_slower", 2, (PhraseTags.getPhraseText(4717)), String.valueOf(2), null, currentPropertyValue == 2, true, null, ListItemTypeAccessibility.TYPE_RADIOBUTTON);
		voiceFeedbackSpeedMenuItem.setData(new Integer(2));
	    list.addLast(voiceFeedbackSpeedMenuItem);

	    voiceFeedbackSpeedMenuItem = new ListItemModel(0, "vf_normal", 3, (PhraseTags.getPhraseText(5373)), String.valueOf(3), null, currentPropertyValue == 3, true, null, ListItemTypeAccessibility.TYPE_RADIOBUTTON);
		voiceFeedbackSpeedMenuItem.setData(new Integer(3));
	    list.addLast(voiceFeedbackSpeedMenuItem);

	    voiceFeedbackSpeedMenuItem = new ListItemModel(0, "vf_faster", 4, (PhraseTags.getPhraseText(4716)), String.valueOf(4), null, currentPropertyValue == 4, true, null, ListItemTypeAccessibility.TYPE_RADIOBUTTON);
		voiceFeedbackSpeedMenuItem.setData(new Integer(4));
	    list.addLast(voiceFeedbackSpeedMenuItem);

	    voiceFeedbackSpeedMenuItem = new ListItemModel(0, "vf_fastest", 5, (PhraseTags.getPhraseText(5374)), String.valueOf(5), null, currentPropertyValue == 5, true, null, ListItemTypeAccessibility.TYPE_RADIOBUTTON);
		voiceFeedbackSpeedMenuItem.setData(new Integer(5));
	    list.addLast(voiceFeedbackSpeedMenuItem);

	    // Focus starts on the row of the currently stored speed.
	    setSelectedIndex(enabledIndex);
    }
    
    private void setEnabled(int newEnabledIndex)
    {
        Object object;
        // Does nothing when the row is already marked or holds no ListItemModel; otherwise the
        // flag moves from the old row to the new one and the whole menu is redrawn.
        if ((newEnabledIndex != enabledIndex)
                && ((object = getListItem(newEnabledIndex)) != null)
                && (object instanceof ListItemModel))
        {
            ((ListItemModel) getListItem(enabledIndex)).setEnabled(false);
            ((ListItemModel) object).setEnabled(true);
            enabledIndex = newEnabledIndex;
            updateWholeMenu();
        }
    }

    protected Feature[] getFeatures()
    {
        return createSaveCancelSet();
    }
        
    private Feature[] createSaveCancelSet()
    {
        // Slot 0 is left empty; slots 1 and 2 carry Cancel and Save.
        Feature [] sf = new Feature[3];
        sf[0] = null;
		sf[1] = Features.createApplicationFeature(Features.CANCEL, 0);
		sf[2] = Features.createApplicationFeature(Features.SAVE, 0);
		return sf;
    }

    protected void featureInvoked(Feature feat, int index)
    {
        ListItemModel selectedItem;
        
        if (feat.getData().equals(Features.SAVE))
        {
            Object object;
            if (   (object = getListItem(enabledIndex)) != null
                && (object instanceof ListItemModel) ) 
            {   
                selectedItem = (ListItemModel) object;
                // This local holds the item's speed value 1..5, not a list index, and hides the
                // field of the same name.
                int enabledIndex = ((Integer) selectedItem.getData()).intValue();
                // Nothing is written or committed when the marked speed equals the one read in
                // initialize; the menu closes either way.
                if (initialValue != enabledIndex)
                {
                    voiceFeedbackSpeedProperty.setValue(((Integer) selectedItem.getData()).intValue());
                    voiceFeedbackSpeedProperty.commit();
                }
            }
            removeMe();
        }
        else
            if (feat.getData().equals(Features.CANCEL))
                removeMe();
            else
                super.featureInvoked(feat, index);
    }
    
    public void performDefaultAction()
    {
        int Index = getSelectedIndex();
        // An empty list or a selection of -1 leaves no row to mark, so the call returns without
        // change.
        if (getList().get().size() == 0 || Index == -1)
        {
            return;
        }
        else
        {
            setEnabled(Index);            
        }
    }

    public void onSetSelectedIndexVF(ListItemModel selectedItem)
    {
        String[] vfStrings;
        Collection summaryTextVF;
        List textList = new ArrayList();
        int selectedNumber = 0;

        // Summary text for VF mode 2; when it is null or empty nothing is spoken.
        summaryTextVF = selectedItem.getSummaryTextVF(2);
        if (summaryTextVF != null && !summaryTextVF.isEmpty())
        {
            textList.addAll(summaryTextVF);
        }
        
        if (textList.size() > 0)
        {
            vfStrings = (String[]) textList.toArray(new String[textList.size()]);
            
            // Each string is compared with the five speed labels; a later match overrides an
            // earlier one, and selectedNumber stays 0 when none match.
            for (int i = 0; i < vfStrings.length; i ++)
            {
                if (vfStrings[i].equals(PhraseTags.getPhraseText(5372)))
                {
                    selectedNumber = 1;
                }
                else if (vfStrings[i].equals(PhraseTags.getPhraseText(4717)))
                {
                    selectedNumber = 2;
                }
                else if (vfStrings[i].equals(PhraseTags.getPhraseText(5373)))
                {
                    selectedNumber = 3;
                }
                else if (vfStrings[i].equals(PhraseTags.getPhraseText(4716)))
                {
                    selectedNumber = 4;
                }
                else if (vfStrings[i].equals(PhraseTags.getPhraseText(5374)))
                {
                    selectedNumber = 5;
                }
            }
            
            // The matched number goes in as the third argument of getUnifiedParams together with
            // the mode-2 parameters.
            int iParams = VF_Service.getUnifiedParams(getParamsVF(2), 0, selectedNumber);

            VF_Service.vf_doTTS((String[]) textList.toArray(new String[textList.size()]), iParams, getTypeVF(2),
                getFlagsVF(2),getVFStringParams());
        }        
    }
}
