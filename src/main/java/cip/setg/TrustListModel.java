/*
 * Menu of three trust entries, with ids ctl, itl and config. Selecting one makes createChildModel
 * build the matching info model and give it a TrustListFullDisplay view. Any other id is handed to
 * the SLMenuModel default. The only offered feature is exit.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.util.DoublyLinkedList;
import cip.util.List;

public class TrustListModel extends SLMenuModel {
    static final String pageId = "TrustList";

    public TrustListModel() {
	super(pageId);
    }

    protected void initialize() {
	List theList = new DoublyLinkedList();
	// All three items are created with 0 as their index argument, unlike the counting index used
	// in StatusModel.
	theList.add(new ListItemModel(1, "ctl",
				      0,
				      PhraseTags.getPhraseText(788),
				      "",
				      null, true, false));
	theList.add(new ListItemModel(1, "itl",
				      0,
				      PhraseTags.getPhraseText(1164),
				      "",
				      null, true, false));
	theList.add(new ListItemModel(1, "config",
				      0,
				      PhraseTags.getPhraseText(1165),
				      "",
				      null, true, false));
	setTitle(PhraseTags.getPhraseText(780));
	setList(theList);
    setDynamicFeatures(getFeatures());
    }

    protected SLComponentModel createChildModel(ListItemModel lim) {
	// Each branch creates the model, wraps it in a view, and stores that view back into the model
	// with setView before returning it.
	if (lim.getId().equals("ctl")) {
        CtlInfoModel ctlInfoModel = new CtlInfoModel();
	    SLComponentView ctlCompView =
	      new SLComponentView(ctlInfoModel, new TrustListFullDisplay(""));
	    ctlInfoModel.setView(ctlCompView);
	    return ctlInfoModel;
	} else if (lim.getId().equals("itl")) {
	    ItlInfoModel itlInfoModel = new ItlInfoModel();
	    SLComponentView itlCompView =
	      new SLComponentView(itlInfoModel, new TrustListFullDisplay(""));
	    itlInfoModel.setView(itlCompView);
	    return itlInfoModel;
	} else if (lim.getId().equals("config")) {
	    SignedConfigModel configModel = new SignedConfigModel();
	    SLComponentView configCompView = new SLComponentView(configModel, new TrustListFullDisplay(""));
	    configModel.setView(configCompView);
	    return configModel;
	} else {
	    // Ids other than the three above fall back to the base menu behaviour.
	    return super.createChildModel(lim);
	}
    }
    protected Feature[] getFeatures() {
        // A new array is built on every call, holding only the enabled exit feature.
        Feature[] featureSet = new Feature[1];
		featureSet[0] = Features.createApplicationFeature(Features.EXIT, 0);
		featureSet[0].setEnabled(true);

        return featureSet;
    }
}
