package cip.appmenu;

import cip.app.ApplicationDataIF;
import cip.app.Feature;
import cip.app.SLApplicationFeature;
import cip.app.SLApplicationManager;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuFullDisplay;
import cip.go4.Features;
import cip.go4.LaunchMenuModel;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;
import cip.l10n.PhraseTags;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;

import java.util.List;

//
// RunningApps (RunningApps.java)
//

// The Running Applications application: lists the applications open now; Switch to brings
// one to the front, Close closes it (asking first when it has unsaved data).
public class RunningApps extends SLApplication
{
	private final SLApplicationFeature feature = new SLApplicationFeature(PhraseTags.getPhraseText(3583), 2, true, 0, null, 0);

	protected boolean myAppLoad()
	{
		return true;
	}

	protected void myAppUnload()
	{
	}

	protected SLApplicationFeature getApplicationFeature()
	{
		return feature;
	}

	protected void featureInvoked(Feature f, int context)
	{
		RunningAppsModel model = new RunningAppsModel();
		new SLComponentView(model, new SLMenuFullDisplay(""));
		if (theTaskContainer == null)
		{
			overviewModel = new OverviewModel(this, model);
			overviewView = new OverviewView(overviewModel, new SLFullDisplay(""));
			theTaskContainer = overviewModel;
			overviewModel.initialize();
		}
		else
		{
			overviewModel.setTopComponent(model);
		}
		raise();
	}

	// It does not list itself
	public boolean isShownInRunningApps()
	{
		return false;
	}

	protected String getResourceName()
	{
		return null;
	}

	protected void setHelpIds()
	{
	}

	// The list of the running applications
	static final class RunningAppsModel extends LaunchMenuModel
	{
		RunningAppsModel()
		{
			super("RunningApps");
		}

		protected void initialize()
		{
			setTitle(PhraseTags.getPhraseText(3583));
			List apps = ((SLApplicationManager)SystemManager.getApplicationManager()).getRunningAppData();
			cip.util.List items = new DoublyLinkedList();
			for (int i = 0; i < apps.size(); i++)
			{
				ApplicationDataIF app = (ApplicationDataIF)apps.get(i);
				items.add(new ListItemModel(7, app.getApplicationId(), i, app.getDisplayName(), app.getIconName(), null, true, false, app));
			}
			setList(items);
			setDynamicFeatures(getFeatures());
		}

		protected Feature[] getFeatures()
		{
			boolean any = getSize() > 0;
			Feature[] features = new Feature[3];
			features[0] = Features.createApplicationFeature(Features.EXIT);
			features[1] = Features.createApplicationFeature(Features.SWITCH_TO);
			features[1].setEnabled(any);
			features[2] = Features.createApplicationFeature(Features.CLOSE_APP);
			features[2].setEnabled(any);
			return features;
		}

		public void performDefaultAction()
		{
			if (getSize() > 0)
			{
				openSelectedApp();
			}
		}

		// The closed application leaves the list
		protected void appCloseRequested(String moduleName)
		{
			removeListItem((ListItemModel)getSelectedEntry(), true);
			setDynamicFeatures(getFeatures());
		}

		protected int getLaunchContext()
		{
			return 1;
		}

		protected SLComponentModel createChildModel(ListItemModel item)
		{
			return null;
		}
	}
}
