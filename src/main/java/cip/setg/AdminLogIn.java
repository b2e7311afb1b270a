package cip.setg;

import cip.app.Feature;
import cip.app.NavigationKey;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLInputProxy;
import cip.comp.StringPasswordModel;
import cip.go4.Features;
import cip.go4.OverviewModel;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.sys.SystemManager;

/**
 * This is the popup model for displaying the initial screen for accessing
 * the administrative settings menus.<p>
 *
 * The user must enter the password correctly in order to view the
 * settings.
 */
public class AdminLogIn extends SLComponentModel {

	static final String pageId = "AdminLogIn";

	// The features for the popup
	private Feature[] myFeatureSet;
	private Feature bkspFeature = Features.createBackspaceFeature();
	private Feature signInFeature = Features.createApplicationFeature(Features.SIGN_IN);

	private static Feature backwardFeature = Features.createApplicationFeature(Features.BACKWARD);
	private static Feature forwardFeature = Features.createApplicationFeature(Features.FORWARD);

	/**
	 * All models are created with a unique pageId associated with the model
	 */
	public AdminLogIn() {
		super(pageId);
	}

	/**
	 * This method is called by the framework as part of the model creation
	 * process.
	 *
	 * A model must call setDynamicFeatures(f[]) in order to define the
	 * features which should appear on the features bar for the model
	 */
	protected void initialize() {
		setTitle(PhraseTags.getPhraseText(1497));

		inputField = new StringPasswordModel("adminPassword",
											 0,
											 null);
		setFocusElement("INPUT_FIELD");
		initFeatureSet();
		setDynamicFeatures(getFeatures());
	}

	/**
	 * This is called by the framework when the model is activated.
	 * Input mode is entered so that the password can be typed.
	 */
	protected void activated(int activationCause) {
		super.activated(activationCause);
		enterInput();
	}

	// Enables key events and enters input mode for the password field
	private void enterInput() {
		// Start to enable the key events' listener
		startKeyEvents();

		SLInputProxy.getInstance(getApplicationProxy().getAppName())
				.enterInputMode(inputField, this, getApplicationProxy());
	}


	protected void featureInvoked(Feature theFeature, int phoneKey) {
		if (theFeature.getData().equals(Features.SIGN_IN)) {
			// Exit input mode
			SLInputProxy.getInstance(getApplicationProxy().getAppName()).escapeInputMode();

			// Disable the key event
			stopKeyEvents();

			// Get the entered password
			String password = inputField.getDataString();
			// user entered the password, so we must verify if it matches
			// the admin password; if matched, the settings model replaces
			// this one as the top component.

			String phAdminPwd = null;
			try {
				StringProperty pwdProperty = (StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.password");
				phAdminPwd = pwdProperty.getValue();
			}
			catch(cip.props.PropertyException e) {
				if (cip.appmenu.TraceDefaults.checkLevel(Level.INFO)) {
					cip.appmenu.TraceDefaults.traceInterface.info(getClass().getName(), "?", "Failed to get property: device.settings.password");
				}
			}

			if (password.equals(phAdminPwd)) {
		        cip.appmenu.TraceDefaults.traceInterface.notice(getClass().getName(), "verifyPassword",
		                                                "successfully unlocked LCD");
		        // Must create a model and its view *before* attempting to show it.
		        // The settings model is not a sub menu of this model; it takes the
		        // place of this model as the top component.
				SettingsModel theModel = new SettingsModel();
				SLComponentView theViewer = new SLComponentView(theModel, new SLFullDisplay(""));
				( (OverviewModel) this.getParent()).setTopComponent(theModel);

			} else {
		        cip.appmenu.TraceDefaults.traceInterface.notice(getClass().getName(), "verifyPassword",
                        "rejected unlock LCD attempt");
				displayIncorrectPasswordAlert();
				inputField.setData("");
			}

		} else if (theFeature.getData().equals(Features.CANCEL) ||
				   theFeature.getData().equals(Features.BACK)) {
			removeMe();
		} else if (theFeature.getData().equals(Features.BKSP)) {
			backspace();

		} else if(theFeature.getData() == Features.BACKWARD) {
			getView().processNavigationKey(NavigationKey.LEFT);
		} else if(theFeature.getData() == Features.FORWARD) {
			getView().processNavigationKey(NavigationKey.RIGHT);
		}
	}

	// Initialize the featureset
	private void initFeatureSet() {
		int size = (!DeviceInputCapabilities.hasNavLeftRightButtons()) ? 5 : 3;
		myFeatureSet = new Feature[size];
		myFeatureSet[0] =
				Features.createApplicationFeature(Features.CANCEL);
		myFeatureSet[1] = signInFeature;
		myFeatureSet[2] = bkspFeature;
		if(!DeviceInputCapabilities.hasNavLeftRightButtons()) {
			myFeatureSet[3] = backwardFeature;
			myFeatureSet[4] = forwardFeature;
		}
	}

	public Feature[] getFeatures() {
		// If the input has at least one character, then enable Sign In; enable Backspace only
		// if the cursor is not at the first position
		boolean enable = (inputField.getDataString().length() > 0);

		// cursorPosition is the index of character that the cursor is before
		int cursorPos = inputField.getCursorPosition();
		bkspFeature.setEnabled(enable && (cursorPos > 0));
		signInFeature.setEnabled(enable);

		if(!DeviceInputCapabilities.hasNavLeftRightButtons()) {
			backwardFeature.setEnabled(cursorPos > 0);
			forwardFeature.setEnabled(
			   cursorPos < (inputField.getDataString().length()));
		}

		return myFeatureSet;
	}

	public void notifyInputUpdate() {
		super.notifyInputUpdate();
		setDynamicFeatures(getFeatures()); // re-fill the feature set
	}

	protected SLComponentModel createChildModel(ListItemModel parent) {
		return null;
	}

	/**
	 * This just creates the alert and adds it to the child model in the proper way.
	 */
	private void displayIncorrectPasswordAlert() {
	    String title = PhraseTags.getPhraseText(3617);
		String message = PhraseTags.getPhraseText(4069);

		SLAlertModel thePopup = new SLAlertModel(title, message) {
			/**
			 * There should be only an OK soft key
			 */
			protected Feature[] getFeatures() {
				Feature[] fset = new Feature[3];
				fset[0] = null;
				fset[1] = null;
				fset[2] = Features.createApplicationFeature(Features.OK);
				fset[2].setMode(0);
				return fset;
			}

			/**
			 * When OK is pressed, the default action is performed
			 */
			protected void featureInvoked(Feature theFeature, int phoneKey) {
				if (theFeature.getData().equals(Features.OK)) {
					performDefaultAction();
				}
			}

			/**
			 * Closes the alert and returns to password input.
			 */
			public void performDefaultAction() {
				removeMe();
				AdminLogIn.this.enterInput();
			}
		};
		thePopup.setView(new SLComponentView(thePopup,
											 new SLFullDisplay("")));
		// need to add the child popup in its actual place, relative to this item
		addChild(thePopup);

		openChild(thePopup.getName());
	}

}
