/*
 * Runs the phone information application and builds its menu model lazily: loading does nothing.
 * Each time the feature is invoked while the application is inactive, a fresh PhoneInfoModel is
 * created, wrapped in a view and set as the overview's top component before the application is
 * raised. The first build also creates the OverviewModel, its view and the task container, and
 * later builds reuse them. Its application id is one that AppMenu closes under settings
 * restrictions.
 */
package cip.appmenu;

import cip.app.ApplicationEnvironment;
import cip.app.Feature;
import cip.app.SLApplicationFeature;
import cip.comp.LogListFullDisplay;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;
import cip.l10n.PhraseTags;

public class PhoneInfoApp extends SLApplication {
	PhoneInfoModel topItem;

	
	private SLApplicationFeature feature = new SLApplicationFeature(PhraseTags.getPhraseText(3620),
			2, true, 0, null, 0);

	protected final boolean myAppLoad() {

		return true;

	}

	protected final void myAppUnload() {}

	protected void onGotFocus(ApplicationEnvironment from) {

		super.onGotFocus(from);
	}

	protected String getApplicationId() {
		return "Cisco/PhoneInfo";
	}

	protected SLApplicationFeature getApplicationFeature() {
		return feature;
	}

	/**
	 * When already active, the application is only raised, so the existing model and its state are
	 * kept.
	 */
	protected void featureInvoked(Feature f, final int context) {
		if(!isActive()) {
			createTopModel();
			overviewModel.setTopComponent(topItem);
			raise();
		}
		else {
			raise();
		}
	}


	private void createTopModel() {
		topItem =  new PhoneInfoModel(PhraseTags.getPhraseText(3620), null);
		SLFullDisplay fd = null;

		// keepFocus picks the display: a plain full display when true, a log list display
		// otherwise.
		if(topItem.keepFocus())
			new SLComponentView(topItem,
					new SLFullDisplay(""));							
		else
			new SLComponentView(topItem,
					new LogListFullDisplay(""));							

		// On the first call, theTaskContainer and overviewModel are set to the same OverviewModel;
		// on later calls only the top component is replaced.
		if(theTaskContainer == null) {
			theTaskContainer = new OverviewModel(this, topItem);
			fd = new SLFullDisplay("");
			overviewView = new OverviewView((OverviewModel)theTaskContainer, fd);
			overviewModel = (OverviewModel)theTaskContainer;

			theTaskContainer.initialize();
		}
		else {
			(((OverviewModel)theTaskContainer)).setTopComponent(topItem);
		}
	}
	
	public boolean isShownInRunningApps() {
		return true;
	}

	protected final void setHelpIds(){
	}

	public final int getBundleId() {
		return 0;
	}

	protected final Object getDynamicFeatureBundle() {
		return null;
	}

	protected String getResourceName() {
		return null;
	}
}
