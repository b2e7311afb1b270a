/*
 * Abstract alert model that always registers under the page id "AlertModel" and is built from a
 * title, a prompt and a numeric state, where the boolean constructor stores 1 for true and 0 for
 * false. Subclasses supply the features that initialize installs, and the default action removes
 * the alert. Opening it opens its own view and then tells the parent view a child opened without
 * hiding the parent, while pause and resume hide and show the parent view. Up and down navigation
 * moves the selected index only while the native list has not reached that edge.
 */
package cip.comp;

import cip.app.Feature;
import cip.app.NavigationFeature;
import cip.app.NavigationKey;

public abstract class SLAlertModel extends SLComponentModel {

  public static final String pageId = "AlertModel";

  public SLAlertModel() {
      super(pageId);
  }

  public SLAlertModel(String title, String prompt) {
      super(pageId);
      setTitle(title);
      setPrompt(prompt);
      setState(0);
  }

  public SLAlertModel(String title, String prompt, boolean flag) {
      super(pageId);
      setTitle(title);
      setPrompt(prompt);
      setState(flag ? 1 : 0);
  }

  public SLAlertModel(String title, String prompt, int state) {
      super(pageId);
      setTitle(title);
      setPrompt(prompt);
      setState(state);
  }

  protected void initialize() {
      setDynamicFeatures(getFeatures());
  }

  protected abstract Feature[] getFeatures();

  public void performDefaultAction() {
      removeMe();
  }

  protected SLComponentModel createChildModel(ListItemModel listitemmodel) {
      return null;
  }

  protected void pauseMe() {
      if (hasParent()) {
          getParent().getView().hide();
      }
  }

  protected void resumeMe() {
      if (hasParent()) {
          getParent().getView().show();
      }
  }

  protected final void openMe() {
      getView().processOpen();
      if (hasParent()) {
          getParent().getView().processChildOpened(false);
      }
  }

  protected void invokeNavigationFeature(Feature feature, int i) {
	NavigationKey navkey = ((NavigationFeature) feature).getKey();
	// Clamping at 0 keeps an up press from selecting -1; the selection changes before the
	// superclass handles the same feature.
	if(navkey == NavigationKey.UP && !reachListViewBeginning()){
		int selected = getSelectedIndex() - 1;
		if(selected < 0) selected = 0;
		TraceDefaults.debug(getClass().getName(), "invokeNavigationFeature", "NAV-up, old-selectedIndex:" + getSelectedIndex());
		setSelectedIndex(selected);
	}
	
	if(navkey == NavigationKey.DOWN && !reachListViewEnd()){
		TraceDefaults.debug(getClass().getName(), "invokeNavigationFeature", "NAV-down");
		setSelectedIndex(getSelectedIndex() + 1);
	}
	
      super.invokeNavigationFeature(feature, i);
  }

  protected boolean reachListViewEnd() {
	// The boolean picks the edge (false for the end, true for the beginning), and only a result of
	// exactly 1 counts as reached.
	int ret = QtProvider.isReachEdge(pageId, false);
	return ret == 1;
  }

  protected boolean reachListViewBeginning() {
	int ret = QtProvider.isReachEdge(pageId, true);
	return ret == 1;
  }
}
