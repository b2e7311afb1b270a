package cip.setg;

import cip.app.Feature;
import cip.comp.InputItemModel;
import cip.comp.InputValidator;
import cip.comp.ListItemModel;
import cip.comp.SLEditMenuModel;
import cip.comp.StringPasswordModel;
import cip.go4.Features;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.ListIterator;
import cip.wlan.WlanProvider;
import cip.wlan.WlanUtil;

//
// WlanSignInModel (WlanSignInModel.java)
//

// The Wi-Fi sign-in page: the user id and the password the phone signs in to the Wi-Fi
// network with. Sign In stores them and starts the connection with them; the page closes once
// the phone joined the network, or tells the connection failure.
public class WlanSignInModel 
	extends SLEditMenuModel 
{
	static final String pageId = "WlanSignIn";

	// set when the user signed in; the Wi-Fi setup page takes the new values as its own then
	public static boolean signedIn = false;

	private InputValidator validator = new InputValidator()
	{
		public boolean validate(String input)
		{
			ListItemModel item = (ListItemModel) getSelectedEntry();
			Property prop = item.getProperty();
			validationSucess = true;
			if (prop != null && !item.getPropertyValue().equals(input))
			{
				validationSucess = prop.getProvisionalIF().setProvisionalValue(input);
				if (validationSucess)
				{
					setModified(true);
				}
			}
			return validationSucess;
		}
	};

	// set from Sign in until the phone joined the network or failed to
	private boolean connecting = false;

	private IPropertyListener wlanListener = new IPropertyListener()
	{
		public void propertyChanged(Property property)
		{
			int value = ((IntegerProperty) property).getValue();
			if (!connecting || value <= 0 || (property.getName().equals("device.settings.wlan.state") && value != 9))
			{
				return;
			}
			connecting = false;
			setTitle(PhraseTags.getPhraseText(4043), true);
			if (value == 9)
			{
				removeMe();
			}
			else
			{
				displayValidateError((value == 2 ? PhraseTags.WLAN_CAN_NOT_FIND_NETWORK : PhraseTags.WLAN_ERROR_UNABLE_TO_JOIN_NETWORK).toString(WlanUtil.getCurrentSSID()));
			}
		}

		public void propertyAdded(Property property)
		{
		}

		public void propertyRemoved(Property property)
		{
		}
	};

	public WlanSignInModel()
	{
		super(pageId);
	}

	protected void initialize()
	{
		setTitle(PhraseTags.getPhraseText(4043));
		setPrompt(WlanUtil.getCurrentSSID());
		List items = new DoublyLinkedList();
		items.add(createInputItem("userid", 0, PhraseTags.getPhraseText(503), "", KateProperty.KATE_ALPHA, "device.settings.wlan.username",
				WlanProvider.enableWifiUidPwdChange(), false));
		StringPasswordModel password = new StringPasswordModel("passwd", 1, getProperty("device.settings.wlan.passwd"));
		password.setLabel(PhraseTags.getPhraseText(504));
		password.setEnabled(WlanProvider.enableWifiUidPwdChange());
		items.add(password);
		setList(items);
		setDynamicFeatures(getFeatures());
		getProperty("device.settings.wlan.state").addListener(wlanListener);
		getProperty("device.settings.wlan.connectionfail").addListener(wlanListener);
	}

	protected void dispose()
	{
		getProperty("device.settings.wlan.state").removeListener(wlanListener);
		getProperty("device.settings.wlan.connectionfail").removeListener(wlanListener);
		super.dispose();
	}

	protected InputValidator getInputValidator()
	{
		return validator;
	}

	protected Feature[] getFeatures()
	{
		Feature[] features = new Feature[3];
		features[0] = Features.createApplicationFeature(Features.CANCEL, 0);
		features[1] = Features.createApplicationFeature(Features.SIGN_IN);
		features[2] = bkspFeature;
		return features;
	}

	protected void featureInvoked(Feature feature, int reason)
	{
		if (feature.getData().equals(Features.SIGN_IN))
		{
			signIn();
		}
		else if (feature.getData().equals(Features.CANCEL) || feature.getData().equals(Features.BACK))
		{
			revert();
			removeMe();
		}
		else
		{
			super.featureInvoked(feature, reason);
		}
	}

	// Stores the user id and the password and connects with them
	private void signIn()
	{
		if (isModelReceivingKeypad)
		{
			stopEdit();
		}
		ListIterator it = getList().get().listIterator();
		while (it.hasNext())
		{
			Property prop = ((ListItemModel) it.next()).getProperty();
			if (prop != null && prop.getProvisionalIF().hasProvisionalValue())
			{
				prop.getProvisionalIF().commitProvisionalValue();
			}
		}
		setModified(false);
		signedIn = true;
		connecting = true;
		setTitle(PhraseTags.getPhraseText(4914), true);
		WlanProvider.updateWlanProfile();
	}

	private void revert()
	{
		ListIterator it = getList().get().listIterator();
		while (it.hasNext())
		{
			Property prop = ((ListItemModel) it.next()).getProperty();
			if (prop != null)
			{
				prop.getProvisionalIF().revertProvisionalValue();
			}
		}
		setModified(false);
	}

	public void inputTextChanged(String text)
	{
		bkspFeature.setEnabled(text.length() > 0);
		ListItemModel item = (ListItemModel) getSelectedEntry();
		if (item instanceof InputItemModel && !item.getPropertyValue().equals(text))
		{
			setModified(true);
		}
		setDynamicFeatures(getFeatures());
	}
}
