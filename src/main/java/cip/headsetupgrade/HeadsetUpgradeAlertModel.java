package cip.headsetupgrade;

import cip.app.Feature;
import cip.comp.SLAlertModel;
import cip.display.EW;
import cip.go4.Features;
import cip.headset.HeadsetBoardingManager;
import cip.headset.HeadsetController;
import cip.headset.HeadsetUtils;
import cip.l10n.PhraseTags;
import cip.sys.CountDown;
import cip.sys.ICountDownListener;

/**
 * The HeadsetUpgradeAlertModel class defines a alert dialog UI to notify user with the upgrading warning message. The
 * dialog has two buttons: upgrade (or update) and postpone.
 * 
 */
public class HeadsetUpgradeAlertModel extends SLAlertModel implements ICountDownListener
{
    private Feature[] alertFeatureSet = null;
    private HeadsetController controller = null;
    private static final int COUNT_DOWN_SECONDS = 30;
    private static final String HEADSET_UPGRADE_DISPLAY_TIMER = "headset_upgrade_display_timer";

    private CountDown countDown;

    HeadsetUpgradeAlertModel(HeadsetController ctrl)
    {
        controller = ctrl;
        if (controller.getLocaleUpdateStatus()) {
            // locale update
            setTitle(PhraseTags.getPhraseText(5554));
            setPrompt(PhraseTags.getPhraseText(5555));
        } else {
            // firmware update
            setTitle(PhraseTags.getPhraseText(5212));
            setCountDownPrompt(COUNT_DOWN_SECONDS);
            countDown = new CountDown(COUNT_DOWN_SECONDS, HEADSET_UPGRADE_DISPLAY_TIMER, this);
        }
    }

    /**
     * Returns the Features for alert UI. There are two buttons in the UI: upgrade (or update) and postpone.
     */
    @Override
    protected Feature[] getFeatures()
    {
        if (alertFeatureSet == null) {
            alertFeatureSet = new Feature[3];
            alertFeatureSet[0] = Features.createApplicationFeature(Features.UNDEFINED);
            alertFeatureSet[1] = Features.createApplicationFeature(Features.POSTPONE);
            alertFeatureSet[2] = controller.getLocaleUpdateStatus() ? Features.createApplicationFeature(Features.UPDATE)
                    : Features.createApplicationFeature(Features.UPGRADE);

        }
        return alertFeatureSet;
    }

    /**
     * The Feature selected event handler.
     */
    @Override
    protected void featureInvoked(Feature feat, int index)
    {
        // Get data from feature.
        Object data = feat.getData();

        if (data.equals(Features.POSTPONE)) {
            if (controller.getLocaleUpdateStatus()) {
                // locale update, cancel locale update
                handleLocalePostpone();
            } else {
                // firmware update, postpone firmware update
                handlePostpone();
            }
        } else if (data.equals(Features.UPGRADE)) {
            // firmware upgrade
            handleUpgrade();
        } else if (data.equals(Features.UPDATE)) {
            // locale update
            handleLocaleUpdate();
        }
    }

    /**
     * Starts the countdown timer, if any, once the alert is activated
     */
    @Override
    public void activated(int fromMS)
    {
        // force the default toast action
        EW.getInstance().doDefaultToastAction();
        super.activated(fromMS);
        if (countDown != null) {
            countDown.start();
        }
    }

    /**
     * Disposes the countdown, if any, and clears the locale update status
     */
    @Override
    protected void dispose()
    {
        super.dispose();
        if (countDown != null) {
            countDown.dispose();
        }
        controller.setLocaleUpdateStatus(false);
    }

    /**
     * Get current model's headset controller
     * @return HeadsetController
     */
    protected HeadsetController getHeadsetController()
    {
        return controller;
    }

    /**
     * Disposes the SLComponentView and HeadsetUpgradeReboot when the postpone labeled button is pressed.
     */
    private void handlePostpone()
    {
        HeadsetUtils.info(this.getClass().getName(), "handlePostpone", "postpone headset upgrade");

        if (countDown != null) {
            countDown.stop();
        }
        removeMe();

        // set upgradePending state to END
        controller.upgradePendingEnd();

        // goto headset connect boarding
        HeadsetBoardingManager.getInstance().boardingRequest("headsetconnect");
    }

    /**
     * Disposes the SLComponentView and close headset upgrade reboot application when the upgrade labeled button is
     * pressed.
     */
    private void handleUpgrade()
    {
        HeadsetUtils.info(this.getClass().getName(), "handleUpgrade", "handle headset upgrade");

        countDown.stop();
        removeMe();

        // apply upgrade
        controller.applyFirmware();
    }

    /**
     * Disposes the SLComponentView and close locale upgrade reboot application when the postpone labeled button is
     * pressed.
     */
    private void handleLocalePostpone()
    {
        removeMe();
    }

    /**
     * Disposes the SLComponentView and applies the locale update
     */
    private void handleLocaleUpdate()
    {
        removeMe();
        // apply locale upgrade
        controller.applyFirmware();
    }

    /**
     * Refresh countdown prompt
     */
    private void setCountDownPrompt(int timeleft)
    {
        setPrompt(PhraseTags.HEADSET_UPGRADE_PROMPT_IN_SECONDS.toString(timeleft), true);
    }

    /*
     * countdown
     */
    public void onBeat(int timeleft)
    {
        setCountDownPrompt(timeleft);
    }

    public void onFinish()
    {
        handleUpgrade();
    }

    public void dismiss()
    {
        handlePostpone();
    }
}
