/*
 * Provides a menu page for choosing a problem description in the problem report flow. The first
 * initialize fills two tables. rptDescList holds the localized labels shown to the user.
 * rptDescMap maps the ids "1" to "12" to fixed English descriptions. Each activation adds one list
 * item per label. Choosing an item passes both its label and its mapped English text to the parent
 * PhonePRTModel and closes the page. Cancel closes the page without changing the parent.
 */
package cip.appmenu;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhonePRTDescModel extends SLMenuModel {
	static final String pageId = "ProblemDesc";
	List rptDescList = new ArrayList();
	Map rptDescMap = new HashMap();
	
	public PhonePRTDescModel() {
		super(pageId);
	}
	
	protected void activated(final int context) {
		super.activated(context);
		updateDescList();
	}

	protected void initialize() {
		theList = getList();
		setTitle(PhraseTags.getPhraseText(5023));
		
		initRPTDesc();
		
		setDynamicFeatures(getFeatures());
	}

	public void performDefaultAction() {
		ListItemModel selectedItem = (ListItemModel) getSelectedEntry();
		// The selected item's id has to be a key of rptDescMap; if it is not, get returns null and
		// toString throws. The parent has to be a PhonePRTModel for the cast.
		Object rptId = selectedItem.getId();
		((PhonePRTModel)getParent()).setProblemDescription(selectedItem.getLabel(), rptDescMap.get(rptId).toString() );
		removeMe();
	}

	protected void featureInvoked(Feature f, final int context) {
		if (f.getData().equals(Features.CANCEL))
			removeMe();
		else
			super.featureInvoked(f, context);
	}

	protected Feature[] getFeatures() {
		// Slot 0 is left null; slot 1 holds Cancel and slot 2 holds Select.
		Feature[] f = new Feature[3];
		f[0] = null;
		f[1] = Features.createApplicationFeature(Features.CANCEL, 0);
		f[1].setEnabled(true);
		f[2] = Features.createApplicationFeature(Features.SELECT);		
		
		return f;
	}
	
	public void updateDescList() {
		for(int i = 0; i < rptDescList.size(); i++) {
			// The id is passed as String.valueOf(i+1): index 0 gets "1" and index 11 gets "12",
			// which lines the ids up with the keys of rptDescMap.
			ListItemModel menuItem = (ListItemModel) createListItem(0,
					String.valueOf(i+1), i, (String)rptDescList.get(i), "", null, true, false);
			theList.addLast(menuItem);
		}
		
		notifyUpdateToView(9);
	}
	
	private void initRPTDesc(){
		// The size guards let initialize run again without adding duplicate entries.
		if( rptDescList.size() == 0 ) {
			rptDescList.add(PhraseTags.getPhraseText( 5028 ));
			rptDescList.add(PhraseTags.getPhraseText( 5029 ));
			rptDescList.add(PhraseTags.getPhraseText( 5030 ));
			rptDescList.add(PhraseTags.getPhraseText( 5031 ));

			rptDescList.add(PhraseTags.getPhraseText( 5032 ));
			rptDescList.add(PhraseTags.getPhraseText( 5033 ));
			rptDescList.add(PhraseTags.getPhraseText( 5034 ));
			rptDescList.add(PhraseTags.getPhraseText( 5035 ));

			rptDescList.add(PhraseTags.getPhraseText( 5036 ));
			rptDescList.add(PhraseTags.getPhraseText( 5037 ));
			rptDescList.add(PhraseTags.getPhraseText( 5038 ));
			rptDescList.add(PhraseTags.getPhraseText( 5039 ));

		}

		// The key order here has to match the order of the labels in rptDescList, so that label
		// n+1 maps to the text for its own problem.
		if( rptDescMap.size() == 0 ) {
			rptDescMap.put("1", "Phone disconnect or reboot" );
			rptDescMap.put("2", "Network connection failure" );
			rptDescMap.put("3", "Phone registration failure" );
			rptDescMap.put("4", "Failed to place a call" );

			rptDescMap.put("5", "Cannot answer a call" );
			rptDescMap.put("6", "Call features do not work" );
			rptDescMap.put("7", "Poor audio/video quality" );
			rptDescMap.put("8", "One-way audio/video" );

			rptDescMap.put("9", "No audio/video" );
			rptDescMap.put("10", "Slow UI response" );
			rptDescMap.put("11", "UI display error" );
			rptDescMap.put("12", "Other" );
		}

	}
}
