/*
 * A task model that holds one top component as its child and keeps it attached across activation.
 * setTopComponent swaps that child, passes it the application proxy, and calls activate again if
 * the task is already active. activate adds the child if it is absent and, in foreground mode,
 * opens both the task and the child. deactivated disposes and drops the top component and all
 * other children, and the task closes itself once its last child is removed.
 */
package cip.go4;

import cip.app.Application;
import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLTaskModel;

public class OverviewModel extends SLTaskModel {
   public SLComponentModel topComponent;

   private boolean activated = false;

   /**
    * Read by activate: when false, activate only attaches the top component and opens nothing.
    */
   private boolean activateInForeground = true;

   public OverviewModel (Application app, SLComponentModel menu) {
      super (app);
      setTopComponent (menu);
   }

   public OverviewModel (Application app, SLComponentModel menu, boolean activateInForeground) {
      this (app, menu);
      this.activateInForeground = activateInForeground;
   }

   public void activateInForeground (boolean b){
      activateInForeground = b;
   }

   boolean getActivateInForeground(){
      return activateInForeground;
   }

   public void setTopComponent (SLComponentModel newTopComponent) {
      // Passing the current instance returns early, so it is not removed and added back.
      if (newTopComponent == topComponent) {
         return;
      }

      if (topComponent != null) {
         removeChild (topComponent, false);
      }

      topComponent = newTopComponent;
      // newTopComponent must be non-null, because the proxy is set on it without a check.
      topComponent.setApplicationProxy (getApplicationProxy());

      // An already active task adds and opens the new component at once.
      if (activated) {
         activate();
      }
   }

   public boolean hasTopMenuItemSet() {
      return (topComponent != null);
   }

   public void childRemoved(String childName) {
      if (!hasChildren()) {
         closeMe();
      }
   }

   protected void childRemovedNotifyAccessibility(String childName) {
      // Forward to childRemoved so the task closes once its last child is gone
      childRemoved(childName);
   }

   protected void featureInvoked (Feature featureId, int context) {}

   public void childUpdate (int updateType, Object updateData, Object childInfo) {}

   public void initialize() {}

   public void dispose () {
      if (topComponent != null) {
         topComponent.disposeHierarchyControl();
      }
   }

   public void deactivated () {
      activated = false;
      super.deactivated();

      // Setting this to null makes hasTopMenuItemSet return false; setTopComponent must run again
      // before the next activate.
      if (topComponent != null) {
         topComponent.disposeHierarchyControl();
         removeChild (topComponent);
         topComponent = null;
      }

      removeAllChildren();
   }

   public void activate () {
      activated = true;

      // Checking first means a repeated activate does not add the same child twice.
      if (getChild (topComponent.getName()) == null) {
         addChild (topComponent);
      }

      if (activateInForeground) {
         openMe();
         openChild (topComponent.getName());
      }
   }

   public void pauseMe() {}

   public void resumeMe() {}

   protected SLComponentModel createChildModel (ListItemModel li) {
      return null;
   }

   protected Feature[] getFeatures() {
      return null;
   }
}
