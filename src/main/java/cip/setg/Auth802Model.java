/*
 * Builds the 802 authentication settings menu with two items: a device-authentication item and a
 * transaction-status item that opens its own child screen. Whether the device item can be edited
 * follows the EAP authentication control property. A listener is added to that property in
 * initialize and removed in dispose. Whenever the property changes, the listener re-evaluates the
 * item's enabled state, redraws its row and recomputes the dynamic features.
 */
package cip.setg;

import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLEditMenuModel;
import cip.comp.SLMenuFullDisplay;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.util.DoublyLinkedList;
import cip.util.List;

public class Auth802Model extends SLEditMenuModel {
	/**
	 * All models are created with a unique pageId associated with the model
	 */
	static final String pageId = "802Auth";

	/**
	 * Control value that lets the user edit device authentication; any other value makes that item
	 * read-only.
	 */
	private final int EAP_AUTHENTICATION_USER_CONTROLLED = 0;

	/**
	 * Resolved in a field initializer, so the property is available before initialize registers
	 * the listener on it.
	 */
	private IntegerProperty eapAuthenticationControl = (IntegerProperty)getProperty("device.settings.config.vendorconfig.eapauthentication");

    // Whenever the Authentication Control property is changed, 
    // enable or disable the device authentication item as needed.
	private IPropertyListener theEapPropertyListener = new IPropertyListener() {
        public void propertyChanged(Property changedProperty) {
			// Changes to any other property are ignored.
			if (changedProperty.equals(eapAuthenticationControl)) {
				// Enabled state is recomputed first, then the row is redrawn by its index and the
				// features are rebuilt so soft keys match the new state.
				deviceAuth.setEnabled(isEditEnabled(deviceAuth));
				updateListItem(deviceAuth.getIndex());
				setDynamicFeatures(getFeatures());
			}
		}

        public void propertyRemoved(Property removedProperty) {}
        public void propertyAdded(Property addedProperty) {}
    };

	// the model tracks its own children
	private ListItemModel deviceAuth;

	public Auth802Model() {
		super(pageId);
	}

	protected void initialize() {
		eapAuthenticationControl.addListener(theEapPropertyListener);

		// The child items are simple strings as labels.
		List childItemList = new DoublyLinkedList();
		// The editable flag comes from isEditable, so the item starts in step with the current
		// control value before any change event arrives.
		deviceAuth = createListItem(3,
									"deviceAuth",
									0,
									PhraseTags.getPhraseText(904),
									"",
									"device.settings.devauth.mode",
									isEditable(),
									false);
		childItemList.add(deviceAuth);

		// Add the transaction status item.
		childItemList.add(createListItem(1,
					                        "transStatus",
					                        1,
					                        PhraseTags.getPhraseText(912),
					                        "",
					                        null,
					                        true,
					                        false));
		// Set the menu title.
		setTitle(PhraseTags.getPhraseText(907));
		setList(childItemList);

		setDynamicFeatures(getFeatures());
	}

    /**
     * The listener is removed before the superclass tears down so a disposed model receives no
     * further change callbacks.
     */
    protected void dispose() {
		eapAuthenticationControl.removeListener(theEapPropertyListener);
        super.dispose();
    }

	protected boolean isEditEnabled(ListItemModel list) {
		// Matched by identity: only the device item follows the control property, all others use
		// the inherited rule.
		if (list == deviceAuth) {
			return isEditable();
		} else {
			return super.isEditEnabled(list);
		}
	}

	private boolean isEditable() {
		// For example, a control value of 0 returns true and any other value returns false.
		return (eapAuthenticationControl.getValue() == EAP_AUTHENTICATION_USER_CONTROLLED);
	}

	protected SLComponentModel createChildModel(ListItemModel item) {
		SLComponentModel theModel = null;
		// Only the transaction-status item gets a child screen; for every other item this returns
		// null.
		if (item.getId().equals("transStatus")) {
			theModel = new TransactionStatusModel();
			theModel.setView(new SLComponentView(theModel,
					new SLMenuFullDisplay("")));
		}
		return theModel;
	}

}
