/*
 * A full-screen alert that counts down whole seconds in its subtitle and closes the edge app when
 * the count reaches zero. The constructor turns the gap in milliseconds into seconds. Activation
 * subscribes a timer proxy and starts the timer; deactivation cancels it and unsubscribes. The
 * Select softkey and the Select navigation key both call EdgeUtilities.pressSelectKey.
 */
package cip.edge;

import cip.app.AppSoftkeyFeature;
import cip.app.Feature;
import cip.app.NavigationFeature;
import cip.app.NavigationKey;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.go4.Features;
import cip.sys.ITimerListener;
import cip.sys.Timer;

public class EdgeBypassTftpAlertModel extends SLComponentModel implements ITimerListener {
   public static final String pageId = "EdgeBypassTFTPAlertModel";
   private long counter = 0; // remaining seconds of the countdown
   private ITimerListener.Proxy timerProxy;

   // countdown timer
   private static final String Timer_Name = "timer_edge_bypass_tftp_timer";
   private Timer currentTimer = null;
   private final long timer_interval = 1000;

   protected Feature settingsSoftkey = new AppSoftkeyFeature(Features.SETTINGS);

   public EdgeBypassTftpAlertModel() {
      super(pageId);
   }

   public EdgeBypassTftpAlertModel(String title, String prompt, long gap) {
      super(pageId);

      setTitle(title);
      setPrompt(prompt);
      if (gap > 0) {
         // Integer division drops the remainder: a gap of 5500 gives counter 5, and 500 gives 0. A
         // counter of 0 starts no timer on activation.
         counter = gap / 1000;
         setSubTitle(String.valueOf(counter));
      }
   }

   protected void activated(int reasonCode) {
      super.activated(reasonCode);

      // The currentTimer check prevents a second timer if the model is activated again before
      // being deactivated.
      if ((counter > 0) && (getApplicationProxy() != null)) {
         if (currentTimer == null) {
            EdgeUtilities.debug("[activated] to start timer");
            timerProxy = (ITimerListener.Proxy) getApplicationProxy().subscribe(ITimerListener.FAMILY,
                  new ITimerListener.Dispatcher(this));
            currentTimer = new Timer(timerProxy, timer_interval, (int) counter, Timer_Name);
         }
      }
   }

   /**
    * The timer is cancelled before its proxy is unsubscribed, and only then does superclass
    * deactivation run.
    */
   public void deactivated() {
      if (currentTimer != null) {
         EdgeUtilities.debug("[deactivated] to stop timer");
         currentTimer.cancel();
         currentTimer = null;
      }
      if (timerProxy != null) {
         getApplicationProxy().unsubscribe(timerProxy);
         timerProxy = null;
      }

      super.deactivated();
   }

   protected void featureInvoked(Feature feat, int keyIndex) {
      // Select is matched by the feature's data. Otherwise, only features whose class is exactly
      // AppSoftkeyFeature, not subclasses, launch their app.
      if (feat.getData().equals(Features.SELECT)) {
         EdgeUtilities.debug("EdgeBypassTftpAlertModel: catch one Select softkey event");
         EdgeUtilities.pressSelectKey();
      } else if (feat.getClass().equals(AppSoftkeyFeature.class)) {
         ((AppSoftkeyFeature) feat).invokeApp();
      }
   }

   protected void invokeNavigationFeature(Feature feat, int keyIndex) {
      if (((NavigationFeature) feat).getKey() == NavigationKey.SELECT) {
         EdgeUtilities.debug("EdgeBypassTftpAlertModel: catch one Select Key event");
         EdgeUtilities.pressSelectKey();
      } else {
         super.invokeNavigationFeature(feat, keyIndex);
      }
   }

   protected void initialize() {
      if (!DeviceInputCapabilities.hasNavLeftRightButtons()) {
         setDynamicFeatures(getFeatures());
      }
   }

   protected SLComponentModel createChildModel(ListItemModel listItem) {
      // there are no children for this model
      return null;
   }

   /**
    * Devices with left/right navigation buttons get no softkeys. Other devices get two slots: the
    * settings softkey, or null when the device has a menu app button, followed by Select.
    */
   public Feature[] getFeatures() {
      if (DeviceInputCapabilities.hasNavLeftRightButtons()) {
         return null;
      } else {
         Feature[] ret = new Feature[2];

         ret[0] = (DeviceInputCapabilities.hasMenuAppButton() ? null : settingsSoftkey);
         ret[1] = Features.createApplicationFeature(Features.SELECT, 0);

         return ret;
      }
   }

   public void timerFired(Timer timer) {
      // The name check ignores other timers delivered to this listener. For example, counter 3
      // shows 2, 1 and then 0, and the edge app is closed on that last tick.
      if (timer.timerName.equals(Timer_Name)) {
         counter--;
         EdgeUtilities.debug("[timerFired] counter:" + counter);
         (this).setSubTitle(String.valueOf(counter), true);

         if (counter == 0) {
            Edge.getInstance().closeEdgeApp();
         }
      }
   }

   public void timerCanceled(Timer timer) {
   }
}
