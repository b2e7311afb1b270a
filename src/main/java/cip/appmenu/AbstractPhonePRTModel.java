package cip.appmenu;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.INotifier;
import cip.comp.InputValidator;
import cip.comp.ListItemModel;
import cip.comp.QtProvider;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLEditMenuModel;
import cip.comp.SLFullDisplay;
import cip.comp.SLInputProxy;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.notif.SLNotification;
import cip.props.Property;
import cip.prt.PRTHttpResults;
import cip.prt.PRTStateProperty;
import cip.prt.ProblemReportingTool;
import cip.prt.PrtUtil;
import cip.sys.SystemManager;
import cip.util.ExecutorLocker;

/**
 * A model class for the phone specific Problem Reporting Tool.
 *
 *  Get config state change from PRTStateProperty and Update the UI
 */
public abstract class AbstractPhonePRTModel extends SLEditMenuModel implements InputValidator {
    /** dynamic features */
    protected Feature[] myFeatureSet = null;

    protected ListItemModel dateOfProblemItem = null;
    protected ListItemModel timeOfProblemItem = null;
    protected ListItemModel problemDescriptionItem = null;

    protected String problemDescription = null;


    protected String reportDate;
    protected String reportTime;

    ProblemReportingTool prt;
    protected PRTHttpResults prtHttpResult;

    PRTStateProperty prtStateProperty;

    private Feature submitFeature;

    private ExecutorLocker prtLocker = null;


    public AbstractPhonePRTModel() {
        super("PhonePRT");
        needMediator = false;
        prtHttpResult = new PRTHttpResults();
    }


    /**
     * Initializes all menu items.
     * Sub-class should overload this method.
     */
    protected abstract void initItemMenu();


    /**
     * Validates the input from the given ListItemModel
     *
     * @param m The list item model
     *
     * @return <code>true</code> if the input pass the validation.
     */
    protected abstract boolean validate(ListItemModel m);


    /**
     * Returns the platform specific ProblemReportingTool
     *
     * @return the platform specific ProblemReportingTool
     */
    protected abstract ProblemReportingTool getPrt();


    protected abstract void initDateAndTime();


    /**
     * Sets the problem description
     *
     * @param displayValue The value string
     * @param value    The data object
     */
    public void setProblemDescription(String displayValue, String value) {
        problemDescription = value;
        if (problemDescriptionItem != null && value != null && displayValue != null) {
            problemDescriptionItem.setLabelValue(displayValue);
        }
    }


    protected void initialize() {
        initDateAndTime();
        setTitle(PhraseTags.getPhraseText(5027));
        initItemMenu();
        initFeatureSet();
        updateItemMenu();
        updateFeatureSet();

        if (!Property.propertyExists("device.settings.config.prt.state")) {
            PRTStateProperty.setState(0);
        }
        prtStateProperty = (PRTStateProperty) Property.getProperty("device.settings.config.prt.state");
    }


    /**
     * Initializes the feature set supported by this model.
     * An extended class should overload this method if it needs to have different features.
     */
    protected void initFeatureSet() {
        if (myFeatureSet == null) {
            submitFeature = Features.createApplicationFeature(Features.SUBMIT, 0);

            myFeatureSet = new Feature[2];
            myFeatureSet[0] =
            Features.createApplicationFeature(Features.EXIT, 0);
            myFeatureSet[1] = submitFeature;
        }
    }


    /**
     * Sets the feature set supported by this model.
     * An extended class can override this method to have the
     * feature set adapted to new menu state.
     */
    protected void updateFeatureSet() {
        if (myFeatureSet == null) {
            initFeatureSet();
        }
        setDynamicFeatures(getFeatures());
    }


    /**
     * Returns the list of the supplementary feature buttons of this model.
     *
     * @return A Feature array
     */
    protected Feature[] getFeatures() {
        if (SLInputProxy.getInstance(getApplicationProxy().getAppName()).isEditing()) {
            return super.getFeatures();
        } else {
            return myFeatureSet;
        }
    }


    /**
     * Initializes the item menu of this model.
     */
    protected void updateItemMenu() {
        if (getSize() <= 0) {
            initItemMenu();
        }
        updateWholeMenu();
    }


    /**
     * Called when the model is turned active.
     */
    protected void activate() {
        submitFeature.setEnabled(problemDescription != null);
        super.activate();
    }


    /**
     * Dispatches a feature event to a proper handler method.
     *
     * @param f The feature object that generates this event.
     * @param i The identifier of the feature that generates this event.
     */
    protected void featureInvoked(Feature f, int i) {
        Object fData = f.getData();

        if (fData.equals(Features.EXIT) || fData.equals(Features.CANCEL)) {
            removeMe();
        } else if (fData.equals(Features.SUBMIT)) {
            submit();
        } else {
            super.featureInvoked(f, i);
        }
    }


    /**
     * Creates a child models for an item.
     *
     * @param m The item for which we want to have a child model
     *
     * @return A child model
     */
    protected SLComponentModel createChildModel(ListItemModel m) {
        if (m.getId().equals("descriptionOfProblem")) {
            PhonePRTDescModel field = new PhonePRTDescModel();
            new SLComponentView(field, new SLFullDisplay(""));

            return field;
        }

        return super.createChildModel(m);
    }


    /**
     * Validates the input data and sends a change event if the new value
     * of the item is legal.
     */
    protected void processApply() {
        if (!validate((ListItemModel) getSelectedEntry())) {
            return;
        }

        SLInputProxy ip = SLInputProxy.getInstance(getApplicationProxy().getAppName());

        if (ip.isEditing() && (ip.getInputWatcher() == this)) {
            cancelEdit();
        }

        setModified(false);

        applyChange(true);
        notifyInputUpdate();
        updateFeatureSet();
    }


    /**
     * Drops the input and back to the previous state.
     */
    protected void processRevert() {
        SLInputProxy ip = SLInputProxy.getInstance(getApplicationProxy().getAppName());

        if (ip.isEditing() && (ip.getInputWatcher() == this)) {
            cancelEdit();
        }

        setModified(false);

        applyChange(false);
        notifyInputUpdate();
        updateFeatureSet();
    }


    /**
     * Apply temporary data (changes) to selected menu entry.
     *
     * @param apply if true apply changes; if false revert changes.
     */
    private void applyChange(boolean apply) {
        ListItemModel currentItem = (ListItemModel) getSelectedEntry();

        if (dateOfProblemItem == currentItem) {
            if (apply) {
                reportDate = dateOfProblemItem.getDisplayValue();
                info("reportDate change to " + reportDate);
            }

            dateOfProblemItem.setData(reportDate);
        } else if (timeOfProblemItem == currentItem) {
            if (apply) {
                reportTime = timeOfProblemItem.getDisplayValue();
                info("reportTime change to " + reportTime);
            }

            timeOfProblemItem.setData(reportTime);
        }
    }


    protected void processBack(Feature f) {
        SLInputProxy ip = SLInputProxy.getInstance(getApplicationProxy().getAppName());

        if (ip.isEditing() && (ip.getInputWatcher() == this)) {
            stopEdit();
        }

        if (f.getData().equals(Features.EXIT)) {
            getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
        } else {
            removeMe();
        }
    }


    /**
     * Returns the InputValidator
     *
     * @return an InputValidator, this model itself
     */
    protected InputValidator getInputValidator() {
        return this;
    }


    /**
     * Submit the problem report with the collected data
     * The submission includes: 1. grab the PRT request and 2. collect the data 3. Upload the data
     */
    private void submit() {

        // lock PRT so that this model is the only module that touches it
        prtLocker = ExecutorLocker.get("PRT");
        prtLocker.lock(this);

        for (int i = 0; i < getDynamicFeatures().length; i++) {
            Feature f = getDynamicFeatures()[i];

            if (f != null) {
                f.setEnabled(false);
            }
        }

        receiveFeatureEvents(false);
        receiveKeypadEvents(false);

        receiveNavigationEvents(false);

        prt = getPrt();

        if (!prt.grabPRTRequest()) {
            reportCompleted(8, null, null, null);
        } else {
            prtStateProperty.addListener(this);
        }
    }


    protected void displayErrorToast(int result) {
        String message;
        if (result == 0) {
            message = PhraseTags.getPhraseText(5025);
        } else {
            message = PhraseTags.getPhraseText(5026);
        }

        SLNotification alertNotify =
        new SLNotification(
        1,
        1000,
        message,
        "",
        5);

        INotifier notifier =
        (INotifier) SystemManager.getService(INotifier.class)
                                 .getInterface(INotifier.class);
        notifier.startToastNotification(alertNotify);
    }


    /**
     * Validates the input data.
     *
     * @param s the string to be validated.
     *
     * @return <code>true</code> if the input is valid.
     */
    public boolean validate(String s) {
        boolean result = validate((ListItemModel) getSelectedEntry());

        SLInputProxy ip = SLInputProxy.getInstance(getApplicationProxy().getAppName());

        if (ip.isEditing() && (ip.getInputWatcher() == this)) {
            cancelEdit();
        }

        setModified(false);

        applyChange(result);
        notifyInputUpdate();
        debug("the input is " + ((result) ? "valid" : "invalid"));

        return result;
    }


    /**
     * Shows a message prompt for the PRT result; on failure offers retry or cancel,
     * on success offers OK.
     *
     * @param result      int
     * @param fileName    String
     * @param linkName    String
     * @param prtHttpResults PRTHttpResults
     */
    private void reportCompleted(int result, String fileName, String linkName, PRTHttpResults prtHttpResults) {
        String prompt = PhraseTags.getPhraseText(5042);
        String msg;
        final Feature[] prtFeatures = new Feature[3];

        if (prtStateProperty != null) {
            prtStateProperty.removeListener(this);
        }

        info("reportCompleted: result:" + result);
        switch (result) {
            case 3:
                msg = PhraseTags.getPhraseText(5042);

                // just provide "OK" button to inform
                prtFeatures[0] = null;
                prtFeatures[1] =
                Features.createApplicationFeature(Features.OK);
                prtFeatures[2] = null;

                break;
            case 6:
                msg = PhraseTags.DATA_UPLOADED_SUCCESSFULLY.toString(fileName);

                // just provide "OK" button to inform
                prtFeatures[0] = null;
                prtFeatures[1] =
                Features.createApplicationFeature(Features.OK);
                prtFeatures[2] = null;

                break;
            case 8:
                msg = "Can not send a problem report. Try again later.";

                prtFeatures[0] = null;
                prtFeatures[1] =
                Features.createApplicationFeature(Features.RETRY);
                prtFeatures[2] =
                Features.createApplicationFeature(Features.CANCEL);

                break;

            case 2: // Collect Failed
                msg = "Failed in collecting logs.";
                prtFeatures[0] = null;
                prtFeatures[1] =
                Features.createApplicationFeature(Features.RETRY);
                prtFeatures[2] =
                Features.createApplicationFeature(Features.CANCEL);
                break;

            case 5:

                prompt = PhraseTags.getPhraseText(556);
                msg =
                PhraseTags.DATA_UPLOADED_FAIL.toString(
                linkName);

                // just provide "OK" button to inform
                prtFeatures[0] = null;
                prtFeatures[1] =
                Features.createApplicationFeature(Features.OK);
                prtFeatures[2] = null;

                break;

            case 7:

                prompt = PhraseTags.getPhraseText(556);
                msg = PhraseTags.getPhraseText(5052);

                // just provide "OK" button to inform
                prtFeatures[0] = null;
                prtFeatures[1] =
                Features.createApplicationFeature(Features.OK);
                prtFeatures[2] = null;

                // reset the PRT state
                PRTStateProperty.setState(0);

                break;

            default:
                msg = "Failed in problem reporting!";
                prtFeatures[0] = null;
                prtFeatures[1] =
                Features.createApplicationFeature(Features.RETRY);
                prtFeatures[2] =
                Features.createApplicationFeature(Features.CANCEL);
                break;
        }

        SLAlertModel prompter = new SLAlertModel(prompt, msg) {
            protected Feature[] getFeatures() {
                return prtFeatures;
            }


            protected void featureInvoked(Feature f, int i) {
                if (f.getData().equals(Features.OK)) {
                    removeMe();
                    AbstractPhonePRTModel.this.prtLocker.release(AbstractPhonePRTModel.this);
                } else if (f.getData().equals(Features.CANCEL)) {
                    getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
                    AbstractPhonePRTModel.this.prtLocker.release(AbstractPhonePRTModel.this);
                } else if (f.getData().equals(Features.RETRY)) {
                    removeMe();
                    AbstractPhonePRTModel.this.submit();
                }
            }
        };

        prompter.setView(new SLComponentView(prompter, new SLFullDisplay("")));
        addChild(prompter);
        openChild(prompter.getName());

        stopThrobber();

        receiveFeatureEvents(true);
        receiveKeypadEvents(true);
        receiveNavigationEvents(true);

        for (int i = 0; i < getDynamicFeatures().length; i++) {
            Feature f = getDynamicFeatures()[i];

            if (f != null) {
                f.setEnabled(true);
            }
        }
    }


    /**
     * Called when a property changed. Updates the UI according to the PRT state.
     *
     * @param p Property
     */
    public void propertyChanged(Property p) {
        super.propertyChanged(p);

        if (p == null) {
            return;
        }

        String propertyName = p.getName();

        try {
            if ("device.settings.config.prt.state".equals(propertyName)) {
                setDynamicFeatures(getFeatures());

                PRTStateProperty prtProp = (PRTStateProperty) p;

                if (PRTStateProperty.getState() == 7) {
                    info("debugsh is running");
                    reportCompleted(PRTStateProperty.getState(), null, null, null);
                } else if (PRTStateProperty.getState() == 1) {
                    info("PRT collecting");
                    setPrompt(PhraseTags.getPhraseText(5041), true);
                    QtProvider.setBusyIndicator(getName(), PhraseTags.getPhraseText(5041));

                    startThrobber();
                } else if (PRTStateProperty.getState() == 2) {
                    info("PRT collecting failed");
                    reportCompleted(PRTStateProperty.getState(), null, null, prtHttpResult);
                } else if (PRTStateProperty.getState() == 3) {
                    String collectedFile = "";
                    String webPageLink = "";

                    if (prt != null) {
                        collectedFile = prt.getCollectedFile();
                        webPageLink = prt.getWebPageLink();
                        info("PRT collected at " + collectedFile);
                        info("PRT collected at webpage-link " + webPageLink);

                        if (!ProblemReportingTool.canUploadPRT()) {
                            reportCompleted(
                                PRTStateProperty.getState(),
                                prt.getCollectedFile(),
                                prt.getWebPageLink(),
                                prtHttpResult);
                        }
                    }
                } else if (PRTStateProperty.getState() == 4) {
                    info("PRT uploading");

                    if (!"???".equals(PhraseTags.getPhraseText(5049))) {
                        setPrompt(PhraseTags.getPhraseText(5049), true);
                        QtProvider.setBusyIndicator(getName(), PhraseTags.getPhraseText(5049));
                    } else {
                        warn("Phrase-id: 5049 has not been translated");
                        setPrompt("Uploading data to server...", true);
                        QtProvider.setBusyIndicator(
                        getName(), "Uploading data to server...");
                    }
                } else if (PRTStateProperty.getState() == 5) {
                    info("PRT uploading failed");

                    // failed to upload PRT, enable web access if forced
                    if (PrtUtil.forceToEnableWebServer()) {
                        PrtUtil.forceToWebAccessAfterPRTUploadFailed();

                        PrtUtil.startPRTTimer();
                    }

                    // adding state to update UI
                    reportCompleted(
                        PRTStateProperty.getState(),
                        prt.getCollectedFile(),
                        prt.getWebPageLink(),
                        prtHttpResult);
                } else if (PRTStateProperty.getState() == 6) {
                    info("PRT uploaded");
                    prtStateProperty.removeListener(this);

                    reportCompleted(
                        PRTStateProperty.getState(),
                        prt.getCollectedFile(),
                        prt.getWebPageLink(),
                        prtHttpResult);
                } else {
                    info("PRT unknown state:" + prtProp.toString());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Dispose method
     */
    public void dispose() {
        if (prtStateProperty != null) {
            prtStateProperty.removeListener(this);
        }

        if (prtLocker != null) {
            prtLocker.dispose();
        }

        super.dispose();
    }


    protected void debug(String data) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(), "?", data);
        }
    }


    protected void info(String data) {
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(getClass().getName(), "?", data);
        }
    }


    protected void warn(String data) {
        if (TraceDefaults.checkLevel(Level.WARN)) {
            TraceDefaults.traceInterface.warn(getClass().getName(), "?", data);
        }
    }
}
