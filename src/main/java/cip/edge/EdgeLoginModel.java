/*
 * Builds a two-row sign-in form (user ID and password) that sends the typed credentials to the
 * gateway through Edge and reacts to login-state updates. initialize builds the rows, redraws the
 * menu and publishes the softkey array from getFeatures. getFeatures runs again after each text
 * change, on state 2 updates and when the throbber starts or stops, so each softkey's enabled flag
 * follows the field contents, the cursor position and isLoginLocked. The connectingThrobber flag,
 * set by startConnectThrottle and cleared by stopConnectThrottle, locks editing and navigation
 * while a connection attempt runs. Invalid input and gateway errors appear in one EdgeAlertModel
 * child, and removing that child can close the form.
 */
package cip.edge;

import cip.app.AppSoftkeyFeature;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLComponentView;
import cip.comp.SLEditMenuModel;
import cip.comp.SLFullDisplay;
import cip.comp.StringPasswordModel;
import cip.go4.Features;
import cip.go4.OverviewModel;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.util.DoublyLinkedList;
import cip.util.Iterator;
import cip.util.List;
import cip.util.StringEnum;

/**
 * Implements the edge gateway login model
 *
 */
public class EdgeLoginModel extends SLEditMenuModel {

    /**
     * Creates an EdgeLoginModel
     */
    protected EdgeLoginModel() {
        super("EdgeLogin");
        // The title comes from a phrase-table entry; stopConnectThrottle restores this same entry
        // when a connection attempt ends.
        setTitle(PhraseTags.getPhraseText(1483));
    }

    /**
     * Creates an EdgeLoginModel
     *
     * @param name The name of this menu.
     */
    protected EdgeLoginModel(String name) {
        super(name);
        setTitle(PhraseTags.getPhraseText(1483));
    }

    /**
     * Softkey array built once by initFeatureSet. Its length and slot order depend on the device's
     * buttons, and getFeatures returns this same array after updating each entry's enabled flag.
     */
    protected Feature[] myFeatureSet = null; /* nogc */
    /**
     * Set only by initItemMenu when the menu is empty; validLoginInfo and connectToAppGateway read
     * both row fields.
     */
    private ListItemModel userNameItem = null; /* nogc */
    private ListItemModel passwordItem = null; /* nogc */

    // feature
    protected Feature settingsSoftkey = new AppSoftkeyFeature(Features.SETTINGS); /* nogc */
    protected Feature signInSoftkey = Features.createApplicationFeature(Features.SIGN_IN, 0); /* nogc */
    protected Feature deleteSoftkey = Features.createBackspaceFeature(); /* nogc */
    /**
     * Its data is URI_DIAL, so invoking it reaches toggleABC123, and getURIKey finds it by that id
     * to relabel it.
     */
    protected Feature inputMethodSwitchSoftkey = Features.createApplicationFeature(Features.URI_DIAL); /* nogc */
    /**
     * True between startConnectThrottle and stopConnectThrottle. isLoginLocked treats it like a
     * locked login state, and submit does not start a second connection while it is set.
     */
    protected boolean connectingThrobber = false;

    protected boolean showCancelSoftkey() {
        // True only when TFTP is bypassed, the mode is still unknown and the last edge mode was
        // not decided by the activation-code check.
        return EdgeUtilities.isTftpBypassed() && EdgeUtilities.isModeUnknown()
            && !EdgeUtilities.lastModeIsEdgeByCheckActivationCode;
    }

    /**
     * initialize the menu item and its dynamic features
     */
    protected void initialize() {
        EdgeUtilities.debug(getClass().getName() + " initialize()");
        // The order matters: the rows must exist before getFeatures casts the selected entry to
        // InputItemModel and reads its input mode.
        initItemMenu();
        updateItemMenu();
        setDynamicFeatures(getFeatures());
        setState(0, true);
    }

    /**
     * Returns false at the first InputItemModel whose data string is empty. Other row types and
     * entries with a null data string are skipped, so an empty list yields true. getFeatures uses
     * the result to enable sign-in.
     */
    protected final boolean allFilled() {
        boolean result = true;

        Iterator itor = theList.get().iterator();
        while (itor.hasNext()) {
            ListItemModel item = (ListItemModel) itor.next();
            if (!(item instanceof InputItemModel)) {
                continue;
            }
            InputItemModel entry = (InputItemModel) item;
            if (entry.getDataString() != null) {
                if (entry.getDataString().length() == 0) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    protected void initFeatureSet() {

        // Built only once; later calls keep the existing array, so device capabilities are read
        // only on first use.
        if (myFeatureSet != null) {
            return;
        }

        // With left/right navigation keys there are four slots: slot 0 stays empty, then sign-in,
        // backspace and the input-mode switch, with no back, forward or settings softkeys.
        if (DeviceInputCapabilities.hasNavLeftRightButtons()) {
            myFeatureSet = new Feature[4]; /* nogc */

            // 0 is unused, 1 is signIn
            myFeatureSet[0] = null;
            myFeatureSet[1] = signInSoftkey;

            // 2 is backspace
            myFeatureSet[2] = deleteSoftkey;

            // 3 is ABC_123
            myFeatureSet[3] = inputMethodSwitchSoftkey;

        } else {
            // Otherwise there are five slots when a menu/app button exists and six when it does
            // not, so that slot 5 can hold the settings softkey.
            if (DeviceInputCapabilities.hasMenuAppButton()) {
                myFeatureSet = new Feature[5]; /* nogc */
            } else {
                myFeatureSet = new Feature[6]; /* nogc */
            }

            // 0 is signIn
            myFeatureSet[0] = signInSoftkey;

            // 1 is backspace
            myFeatureSet[1] = deleteSoftkey;

            // 2 is ABC_123
            myFeatureSet[2] = inputMethodSwitchSoftkey;

            // 3 is back
            myFeatureSet[3] = backwardFeature;
            // Back and forward start disabled; getFeatures later enables them from the cursor
            // position of the selected entry.
            backwardFeature.setEnabled(false);

            // 4 is forward
            myFeatureSet[4] = forwardFeature;
            forwardFeature.setEnabled(false);

            // 5 is settings
            if (DeviceInputCapabilities.hasMenuAppButton()) {
                // do nothing
            } else {
                myFeatureSet[5] = settingsSoftkey;
            }
        }
    }

    protected Feature[] getFeatures() {
        // check item, enable or disabled menu feature.
        if (myFeatureSet == null) {
            initFeatureSet();
        }

        // Requires the selection to be an input item, because its input mode is read at the end to
        // label the toggle key.
        InputItemModel item = (InputItemModel) getSelectedEntry();

        if (DeviceInputCapabilities.hasNavLeftRightButtons()) {
            // While locked (throbber running, or edge state 1, 2 or 3), every non-null softkey in
            // the set is disabled.
            if (isLoginLocked()) {
                signInSoftkey.setEnabled(false);
                deleteSoftkey.setEnabled(false);
                inputMethodSwitchSoftkey.setEnabled(false);
            } else {
                // Sign-in is enabled only when no input field is empty. Backspace is enabled only
                // for an editable, non-empty field whose cursor is past position 0.
                signInSoftkey.setEnabled(allFilled());

                deleteSoftkey.setEnabled(isBKSPEnabledItem(item));
                inputMethodSwitchSoftkey.setEnabled(true);
            }
        } else {
            if (isLoginLocked()) {
                signInSoftkey.setEnabled(false);
                deleteSoftkey.setEnabled(false);
                inputMethodSwitchSoftkey.setEnabled(false);
                backwardFeature.setEnabled(false);
                forwardFeature.setEnabled(false);
                if (DeviceInputCapabilities.hasMenuAppButton()) {
                    // do nothing
                } else {
                    settingsSoftkey.setEnabled(false);
                }
            } else {
                signInSoftkey.setEnabled(allFilled());

                deleteSoftkey.setEnabled(isBKSPEnabledItem(item));
                inputMethodSwitchSoftkey.setEnabled(true);
                if (DeviceInputCapabilities.hasNavLeftRightButtons()) {
                    // do nothing
                } else {
                    // Back needs the cursor past 0 and forward needs it before the text end; for
                    // example, text "abc" with the cursor at 3 enables back only.
                    backwardFeature.setEnabled(isBackwardSoftkeyEnabledItem(item));
                    forwardFeature.setEnabled(isForwardwardSoftkeyEnabledItem(item));
                }
                if (DeviceInputCapabilities.hasMenuAppButton()) {
                    // do nothing
                } else {
                    settingsSoftkey.setEnabled(true);
                }
            }
        }

        // Relabels the toggle key for the selected entry's current mode on every refresh.
        updateURIKeyLabel(inputMethodSwitchSoftkey, item.getInputMode());
        return myFeatureSet;
    }

    protected void initItemMenu() {
        if (getSize() <= 0) {
            // Runs only when the menu is empty, so repeated calls keep existing rows and their
            // text. Initial values come from the stored userid and password properties, both
            // fields select all and reset when input starts, and the user ID starts in alphabetic
            // mode.
            List items = new DoublyLinkedList(); /* nogc */

            // add userNameItem
            userNameItem = new InputItemModel(
                "edgeUserID", 0, KateProperty.KATE_ALPHA,
                getProperty("device.settings.config.edge.userid")); /* nogc */

            // add password Item
            passwordItem = new StringPasswordModel(
                "edgePassword", 1,
                getProperty("device.settings.config.edge.password")); /* nogc */

            // config items
            ((InputItemModel) userNameItem).setAutoSelectAllOnInputStart(true);
            ((InputItemModel) passwordItem).setAutoSelectAllOnInputStart(true);

            ((InputItemModel) userNameItem).setNeedResetOnInputStart(true);
            ((InputItemModel) passwordItem).setNeedResetOnInputStart(true);

            // set label
            userNameItem.setLabel(PhraseTags.getPhraseText(503));
            passwordItem.setLabel(PhraseTags.getPhraseText(504));

            // The list order sets the indexes: user ID is row 0 and password is row 1, which is
            // the order selectInputItem scans.
            items.add(userNameItem);
            items.add(passwordItem);
            setMenuItems(items);
        }
    }

    protected void updateItemMenu() {
        if (getSize() <= 0) {
            initItemMenu();
        }
        // Redraws every row, for example after a connect call or a state change.
        updateWholeMenu();
    }

    protected final boolean isLoginLocked() {
        // Locked while the throbber runs or while the edge state property is 1, 2 or 3; any other
        // state, such as 4 or 7, unlocks the form.
        final int edgeloginstate = EdgeStateProperty.getState();
        if (connectingThrobber || edgeloginstate == 1
                || edgeloginstate == 2
                || edgeloginstate == 3) {
            return true;
        }
        return false;
    }

    protected boolean isEditEnabled(ListItemModel item) {
        // The item argument is ignored; no field can be edited while the login is locked.
        return !isLoginLocked();
    }

    protected void featureInvoked(final Feature feature, final int count) {

        // Dispatches on the feature's data id; EXIT does nothing here.
        Object id = feature.getData();

        if (id.equals(Features.EXIT)) {
            // Exit of this application
        } else if (id.equals(Features.SIGN_IN)) {
            // Applies the edits and then submits; submit checks both fields and sends their data
            // strings.
            processApply();
            submit();
        } else if (id.equals(Features.BACK)) {
            // cannot exit login window if it's the root of overview
            if (getParent() instanceof OverviewModel) {
                return;
            }

            // Back is ignored under an OverviewModel parent; otherwise the form closes itself only
            // when it has a parent and no login is in progress.
            if (getParent() != null && !isLoginLocked()) {
                removeMe();
            }
        } else if (id.equals(Features.URI_DIAL)) {
            toggleABC123();
        } else if (feature.getClass().equals(AppSoftkeyFeature.class)) {
            // Any other feature whose exact class is AppSoftkeyFeature, such as settings, launches
            // its app; subclasses go to the superclass handler instead.
            AppSoftkeyFeature appsk = (AppSoftkeyFeature) feature;
            appsk.invokeApp();
        } else {
            super.featureInvoked(feature, count);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * cip.comp.SLEditMenuModel#activated
     * (int)
     * select the first unfilled text item
     */
    protected void activated(int previousstate) {
        // After activation, and likewise after resume, focus moves to the first row that is not
        // filled.
        super.activated(previousstate);
        selectInputItem();
    }
    
    protected void resumeMe() {
    	super.resumeMe();
    	selectInputItem();
    }
    
    /**
     * Scans the rows in order for the first one that isValidItem rejects (an empty input or any
     * non-input row), and setting i to cursor ends the loop. If every row is valid, itemindex
     * stays equal to the size and falls back to row 0. For example, with the user ID filled and
     * the password empty, row 1 is selected.
     */
    private void selectInputItem() {
        ListItemModel item = null;
        int itemindex = 0;
        int cursor = 0;
        int i = 0;
        
        cursor = getSize();        
        itemindex = getSize();
        // With an empty menu nothing is selected.
        if (itemindex>0) {
            for (i = 0; i < cursor; i++) {
                item = (ListItemModel) getListItem(i);
                if (item!=null) {
                    if (!isValidItem(item)) {
                        itemindex = i;
                        i = cursor;
                    }
                }
            }
            if (itemindex == cursor) {
                itemindex = 0;

            }
            setSelectedIndex(itemindex);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * cip.comp.SLEditMenuModel#onItemSelected
     * (cip.comp.ListItemModel)
     * switch to edit mode
     */
    protected void onItemSelected(ListItemModel old) {
        // Runs the default action only when the previously selected row is an input item.
        if (old instanceof InputItemModel) {
            performDefaultAction();
        }
    }

    /*
     * (non-Javadoc)
     * @see cip.comp.SLEditMenuModel#inputTextChanged(java.lang.String)
     *
     * set sign in feature enabled or disabled
     */
    public void inputTextChanged(String text) {
        // Every keystroke recomputes the softkey states, so sign-in becomes enabled once both
        // fields hold text.
        setDynamicFeatures(getFeatures());
    }

    protected void toggleABC123() {
        // switch the input mode of the selected item
        InputItemModel entry = (InputItemModel) getSelectedEntry();
        if (entry != null) {
            // Alphabetic mode switches to numeric, and any other mode switches to alphabetic.
            if (entry.getInputMode() == KateProperty.KATE_ALPHA) {
                entry.setInputMode(KateProperty.KATE_NUMERIC);
            } else {
                entry.setInputMode(KateProperty.KATE_ALPHA);
            }
            // Passing null makes updateURIKeyLabel find the toggle key in the feature set.
            updateURIKeyLabel(null, entry.getInputMode());
        }
    }

    protected Feature getURIKey() {
        Feature toggle = null;
        if (myFeatureSet == null) {
            return toggle;
        }

        // Searches from the end for the entry whose data is URI_DIAL and skips null slots such as
        // slot 0 on devices with navigation keys. Returns null before the set is built or when no
        // such entry exists.
        for (int i = myFeatureSet.length - 1; i >= 0; i--) {
            Feature tool = myFeatureSet[i];

            if (tool != null) {
                Object id = tool.getData();
                if (id.equals(Features.URI_DIAL)) {
                    toggle = tool;
                    break;
                }
            }
        }

        return toggle;
    }

    protected final void updateURIKeyLabel(Feature toggle, StringEnum mode) {
        if (toggle == null) {
            toggle = getURIKey();
        }

        if (toggle != null) {
            // The label shows the mode a press switches to: numeric mode shows "A B C", and any
            // other mode shows "1 2 3".
            if (mode == KateProperty.KATE_NUMERIC) {
                toggle.setLabel("A B C");
            } else {
                toggle.setLabel("1 2 3");
            }
        }
    }

    public void updateEdgeState(int edgeloginstate) {

        // State 3 stops the throbber and asks the app to close. States 4 and 7 stop it, redraw the
        // rows and show the provider's error text. State 2 refreshes the rows and softkeys only
        // when this form has no connection attempt running. Other states are ignored.
        if (edgeloginstate == 3) {
        	// stop any throttle/throbber if running
        	stopConnectThrottle();
            getApplicationProxy().requestCloseApp(
                IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);

        } else if (edgeloginstate == 4
            || edgeloginstate == 7) {
            stopConnectThrottle();
            updateItemMenu();
            displayEdgeAlert(HEdgeProvider.getHedgeErrorMsg());
        } else if (edgeloginstate == 2
            && !connectingThrobber) {
            updateItemMenu();
            setDynamicFeatures(getFeatures());
        }
    }

    protected void submit() {
        // Connect to the application gateway
        EdgeUtilities.debug(getClass().getName() + "::submit()"
            + "-ready to connect to Application Gateway");
        // Both credential fields must be non-empty, otherwise an alert is shown; a second press
        // while a connection is running does nothing.
        if (validLoginInfo()) {
            if (!connectingThrobber) {
                // The throbber starts first, so the softkeys are already locked when the
                // connection begins.
                startConnectThrottle();
                connectToAppGateway();
            }
        } else {
            // show alert window
            displayEdgeAlert(PhraseTags.getPhraseText(5009));
        }
    }

    protected void connectToAppGateway() {
        EdgeUtilities.debug(getClass().getName() + "::connectToAppGateway()"
            + "-Start to connect to Edge");
        // Sends the current data strings of both fields as they are, then redraws the rows.
        Edge.getInstance().connectEdge(
            ((InputItemModel) userNameItem).getDataString(),
            ((InputItemModel) passwordItem).getDataString());
        updateItemMenu();
    }

    protected boolean isValidItem(ListItemModel item) {
        boolean valid = false;
        if (item instanceof InputItemModel) {
            // Only input items with at least one character count as valid; other row types never
            // do. Requires a non-null data string for input items.
            if (((InputItemModel) item).getDataString().length() > 0) {
                valid = true;
            }
        }
        return valid;
    }

    protected boolean isBKSPEnabledItem(ListItemModel item) {
        boolean valid = false;
        if (item instanceof InputItemModel) {
            InputItemModel entry = (InputItemModel) item;
            int total = entry.getDataString().length();

            int pos = entry.getCursorPosition();
            // For example, text "ab" with the cursor at 0 disables backspace, and the same text
            // with the cursor at 1 enables it.
            if (entry.isEditable() && total > 0 && pos > 0) {
                valid = true;
            }
        }
        return valid;
    }

    protected boolean isBackwardSoftkeyEnabledItem(ListItemModel item) {
        boolean valid = false;
        if (item instanceof InputItemModel) {
            InputItemModel entry = (InputItemModel) item;
            int pos = entry.getCursorPosition();
            if (pos > 0) {
                valid = true;
            }
        }
        return valid;
    }

    protected boolean isForwardwardSoftkeyEnabledItem(ListItemModel item) {
        boolean valid = false;

        if (item instanceof InputItemModel) {
            InputItemModel entry = (InputItemModel) item;
            int pos = entry.getCursorPosition();
            int total = entry.getDataString().length();
            // Enabled while the cursor is before the end of the text; text "ab" with the cursor at
            // 2 disables it.
            if (pos < total) {
                valid = true;
            }

        }
        return valid;
    }


    protected boolean validLoginInfo() {
        // The same non-empty check as sign-in enablement, limited to the two credential rows.
        return (isValidItem(userNameItem) && isValidItem(passwordItem)) ?
            true : false;
    }

    protected void displayEdgeAlert(String errorMsg) {
        // If a child named AlertModel exists, only a warning is logged, so repeated errors do not
        // stack alerts. Otherwise an EdgeAlertModel is built with a full-display view, added and
        // opened by its name.
        if (hasChildren() && getChild("AlertModel") != null) {
            EdgeUtilities.warn(getClass().getName()
                + "::displayEdgeAlert() alert has been opened");
        } else {
            // set information
            EdgeUtilities.debug(getClass().getName() + "::displayEdgeAlert()-"
                + "errorMsg=" + errorMsg);
            final String title = PhraseTags.getPhraseText(556);
            EdgeAlertModel alert = new EdgeAlertModel(
                title, errorMsg); /* nogc */
            new SLComponentView(alert,
                new SLFullDisplay("")); /* nogc */

            addChild(alert);
            openChild(alert.getName());
        }
    }

    protected void startConnectThrottle() {
        // The flag is set before the softkeys are refreshed, so getFeatures sees a locked login
        // and disables them.
        connectingThrobber = true;
        // set title
        setTitle(PhraseTags.getPhraseText(4914), true);
        // set throbber
        startThrobber();
        // set key
        setDynamicFeatures(getFeatures());
    }
    
    protected void stopConnectThrottle() {
        // Clears the flag, restores the normal title and re-enables the softkeys according to the
        // field contents.
        connectingThrobber = false;
        // set title
        setTitle(PhraseTags.getPhraseText(1483), true);
        stopThrobber();
        // set key
        setDynamicFeatures(getFeatures());
    }
    
    /*
     * (non-Javadoc)
     * @see cip.comp.BaseModel#childRemoved(java.lang.String)
     * remove login window when CE alert is removed
     */
    public void childRemoved(final String childName) {
        // When the current error code is 156, closing the alert clears the CE error message, calls
        // canNotParseServiceDomain and closes the form; any other case gets the default handling.
        if (HEdgeProvider.getHedgeErrorCode() == 156) {
            EdgeUtilities.notice("[childRemoved] CE alert removed");
            HEdgeProvider.setCEErrorMsg(0);
            EdgeUtilities.canNotParseServiceDomain();
            removeMe();
        } else {
            super.childRemoved(childName);
        }
    }
}
