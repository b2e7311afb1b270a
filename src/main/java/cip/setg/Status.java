/*
 * Builds the status application: invoking its feature while the application is inactive creates a
 * new StatusModel, attaches a full-screen view to it, and plugs it into the inherited overview
 * model, after which the application is raised. The first such invocation also creates the
 * overview model and its view and makes the overview model the task container. Later invocations
 * only swap in the new top component. The load and unload hooks do nothing and always report
 * success.
 */
package cip.setg;

import cip.app.Feature;
import cip.app.SLApplicationFeature;
import cip.comp.QtProvider;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;
import cip.l10n.PhraseTags;
import cip.util.List;

public class Status extends SLApplication {
    /**
     * Built once per instance from a phrase and fixed arguments; getApplicationFeature hands out
     * this same object every time.
     */
    private SLApplicationFeature feature =
      new SLApplicationFeature(PhraseTags.getPhraseText(357),
			       2,
			       true,
			       0, null,
			       0
			       );

    /**
     * Replaced by a new StatusModel each time the feature is invoked while the application is
     * inactive.
     */
    StatusModel topItem;

    protected boolean myAppLoad() {
        return true;
    }

    protected void myAppUnload() {
    }

    protected String
    getResourceName() {
        return null;
    }

    protected SLApplicationFeature
    getApplicationFeature() {
        return feature;
    }

    protected void
    featureInvoked(Feature feature,
		   int           instance
		   ) {
        // Rebuilding only when inactive means raising an application that is already showing keeps
        // its current model and position.
        if (! this.isActive()) {
            getTopModel();
        }
        this.raise();
    }

    private void
    getTopModel() {
        topItem = new StatusModel();
        // The view registers itself with the model
        new SLComponentView(topItem,
			      new SLFullDisplay("") {
                                  // Each data refresh pulls the model's current list and pushes it
                                  // to QtProvider under the model's name.
                                  protected void setData() {
                                      List statusList = view.getModel().getList().get();
                                      QtProvider.replaceListItems(view.getModel().getName(), statusList);
				  }
			      }
			      );
        // The overview model and view are created only once; theTaskContainer is set before
        // initialize runs.
        if (overviewModel == null) {
            overviewModel = new OverviewModel(this, topItem);
            overviewView = new OverviewView(overviewModel, new SLFullDisplay(""));
            theTaskContainer = overviewModel;
            overviewModel.initialize();
        } else {
            overviewModel.setTopComponent(topItem);
        }
    }

    protected void
    setHelpIds() {
    }

    protected Object
    getDynamicFeatureBundle() {
        return null;
    }

    public int getBundleId() {
        return 0;
    }
}
