/*
 * Shows a digit entry page where the user types an LSC upgrade code and, on submit, stores it in
 * the device's LSC certificate property. initialize builds the input field and looks up the
 * property, and activated puts that field into input mode. Every input update recomputes which
 * features are enabled from the text length and cursor position. Submit, cancel and back all close
 * the page, but only submit writes the code.
 */
package cip.setg;

import cip.app.Feature;
import cip.app.NavigationKey;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.DigitPasswordModel;
import cip.comp.ListItemModel;
import cip.comp.QtProvider;
import cip.comp.SLComponentModel;
import cip.comp.SLInputProxy;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.sec.CertificateProperty;
import cip.sys.SystemManager;

/**
 * Interface model for LSC Upgrade page on user interface for entering
 * an upgrade certificate code for phones that
 * have lsc upgrade capabilities.
 */
public class LscUpgradeModel extends SLComponentModel
{

    static final String pageId = "LSC";   
    private CertificateProperty lscProp;
    Feature[] featureSet;

    /**
     * These features are static, so their enabled state is shared by every instance of this page;
     * getFeatures sets that state again on each call.
     */
    private static Feature bkspFeature = Features.createBackspaceFeature();
    private static Feature backwardFeature = Features.createApplicationFeature(Features.BACKWARD);
    private static Feature forwardFeature = Features.createApplicationFeature(Features.FORWARD);
    private static Feature submitFeature = Features.createApplicationFeature(Features.SUBMIT);

    /** The constructor */
    public LscUpgradeModel()
    {
        super(pageId);
    }

    protected void initialize()
    {
        setTitle(PhraseTags.getPhraseText(3619));
        // The field must exist before initFeatureSet and getFeatures run, because getFeatures
        // reads its text and cursor.
        inputField = new DigitPasswordModel("authStr", 0, null);
        lscProp = (CertificateProperty) SystemManager.getPropertyManager().getProperty("device.settings.security.lscinstalled");

        setFocusElement("INPUT_FIELD");
        initFeatureSet();
        setDynamicFeatures(getFeatures());
    }

    protected void activated(int flags)
    {
        super.activated(flags);
        // Input mode for the field is entered on each activation of the page.
        SLInputProxy.getInstance(getApplicationProxy().getAppName()).enterInputMode(inputField, this, getApplicationProxy());
    }

    protected void featureInvoked(Feature ftr, int flags)
    {
        if (ftr.getData().equals(Features.SUBMIT))
        {
            // The typed digits are passed as text to setCertificate before removeMe, so the code
            // is stored even though the page closes right after.
            String cert = inputField.getData().toString();

            // Set the cert to the property.
            lscProp.setCertificate(cert);

            // Remove the page.
            removeMe();
        }
        else if (ftr.getData().equals(Features.CANCEL) || ftr.getData().equals(Features.BACK))
        {
            removeMe();
        }
        else if (ftr.getData().equals(Features.BKSP))
        {
            backspace();
        }
        else if (ftr.getData() == Features.BACKWARD)
        {
            getView().processNavigationKey(NavigationKey.LEFT);
        }
        else if (ftr.getData() == Features.FORWARD)
        {
            getView().processNavigationKey(NavigationKey.RIGHT);
        }
    }

    private void initFeatureSet()
    {
        // Without left/right navigation buttons, two extra slots hold backward and forward, which
        // move the cursor through processNavigationKey.
        if (!DeviceInputCapabilities.hasNavLeftRightButtons())
            featureSet = new Feature[5];
        else
            featureSet = new Feature[3];
        // cancel, submit and backspace; backward/forward only without left/right nav buttons
        featureSet[0] = Features.createApplicationFeature(Features.CANCEL);
        featureSet[1] = submitFeature;
        featureSet[2] = bkspFeature;
        if (!DeviceInputCapabilities.hasNavLeftRightButtons())
        {
            featureSet[3] = backwardFeature;
            featureSet[4] = forwardFeature;
        }
    }

    public Feature[] getFeatures()
    {
        // Example: with text "123" and the cursor at 0, backspace and backward are disabled and
        // forward is enabled; with the cursor at 3, backspace and backward are enabled and forward
        // is disabled. Submit stays enabled even for empty input.
        boolean inputModified = inputField.getDataString().length() > 0;
        int inputFieldCursorPosition = inputField.getCursorPosition();

        submitFeature.setEnabled(true);
        bkspFeature.setEnabled(inputModified && inputFieldCursorPosition > 0);

        if (!DeviceInputCapabilities.hasNavLeftRightButtons())
        {
            backwardFeature.setEnabled(inputFieldCursorPosition > 0);
            forwardFeature.setEnabled(inputFieldCursorPosition < inputField.getDataString().length());
        }

        return(featureSet);
    }

    public void notifyInputUpdate()
    {
        super.notifyInputUpdate();
        // Features are recomputed after every input change so that the enabled states follow the
        // text and cursor.
        setDynamicFeatures(getFeatures());
    }

    /** no child pages; always returns null */
    protected SLComponentModel createChildModel(ListItemModel sMod)
    {
        return null;
    }

    /* prompt may differ from title*/
    protected String getPromptText()
    {
        String prompt = getPrompt();
        
        if (prompt == null || "".equals(prompt))
        {
            // Falls back to page info from QtProvider for this page name when no prompt is set or
            // the prompt is empty.
            prompt = QtProvider.getPageInfo(getName(), 2);
        }
        
        return prompt;
    }
}
