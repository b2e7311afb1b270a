package cip.vpn;

import cip.app.Feature;
import cip.app.SLApplicationFeature;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLEditMenuModel;
import cip.comp.SLFullDisplay;
import cip.comp.StringPasswordModel;
import cip.go4.Features;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.util.DoublyLinkedList;
import cip.util.List;

//
// Vpn (Vpn.java)
//

// The VPN application: the state of the VPN tunnel, brought up and down with the VPN client
public class Vpn 
	extends SLApplication 
{
	private SLApplicationFeature feature = new SLApplicationFeature(PhraseTags.getPhraseText(1133), 2, true, 0, null, 0);

	public static boolean isVpnConfigured()
	{
		return Property.propertyExists("device.vpn.configured") && ((BooleanProperty) Property.getProperty("device.vpn.configured")).getValue();
	}

	public static boolean isConnected()
	{
		return VpnStateProperty.isVpnConnected();
	}

	protected boolean myAppLoad()
	{
		return true;
	}

	protected void myAppUnload()
	{
	}

	protected String getResourceName()
	{
		return null;
	}

	protected SLApplicationFeature getApplicationFeature()
	{
		return feature;
	}

	protected void featureInvoked(Feature feature, int instance)
	{
		if (!this.isActive())
		{
			SLComponentModel topItem = new VpnModel();
			new SLComponentView(topItem, new SLFullDisplay(""));
			if (overviewModel == null)
			{
				overviewModel = new OverviewModel(this, topItem);
				overviewView = new OverviewView(overviewModel, new SLFullDisplay(""));
				theTaskContainer = overviewModel;
				overviewModel.initialize();
			}
			else
			{
				overviewModel.setTopComponent(topItem);
			}
		}
		this.raise();
	}

	protected void setHelpIds()
	{
	}

	protected Object getDynamicFeatureBundle()
	{
		return null;
	}

	public int getBundleId()
	{
		return 0;
	}

	// The VPN page: the tunnel state; once a VPN is configured, the user name and password that
	// Connect hands to the VPN client, and Connect or Disconnect
	static class VpnModel 
		extends SLEditMenuModel 
		implements IPropertyListener 
	{
		private InputItemModel userItem;
		private InputItemModel passwordItem;

		VpnModel()
		{
			super("Vpn");
			needMediator = false;
		}

		protected void initialize()
		{
			setTitle(PhraseTags.getPhraseText(1133));
			if (Property.propertyExists(VpnStateProperty.PROPERTY_NAME))
			{
				Property.getProperty(VpnStateProperty.PROPERTY_NAME).addListener(this);
			}
			IVpn vpn = VpnServiceability.getVpn();
			if (isVpnConfigured() && vpn != null)
			{
				userItem = createInputItem("userid", 1, PhraseTags.getPhraseText(503), "", KateProperty.KATE_ALPHA, null, true, true);
				userItem.setDefaultText(vpn.getVpnClientUserId());
				passwordItem = new StringPasswordModel("passwd", 2, null);
				passwordItem.setLabel(PhraseTags.getPhraseText(504));
			}
			update();
		}

		private void update()
		{
			List items = new DoublyLinkedList();
			String state = isVpnConfigured() ? VpnServiceability.getVpnStatus() : PhraseTags.getPhraseText(1166);
			items.add(new ListItemModel(6, "vpnstate", 0, PhraseTags.getPhraseText(4277), state.trim(), null, true, false));
			if (userItem != null)
			{
				items.add(userItem);
				items.add(passwordItem);
			}
			setMenuItems(items.toArray());
			setDynamicFeatures(getFeatures());
		}

		protected void dispose()
		{
			if (Property.propertyExists(VpnStateProperty.PROPERTY_NAME))
			{
				Property.getProperty(VpnStateProperty.PROPERTY_NAME).removeListener(this);
			}
			super.dispose();
		}

		protected Feature[] getFeatures()
		{
			Feature[] features = new Feature[3];
			features[0] = Features.createApplicationFeature(Features.EXIT, 0);
			IVpn vpn = VpnServiceability.getVpn();
			if (isVpnConfigured() && vpn != null)
			{
				features[1] = Features.createApplicationFeature(isConnected() ? Features.DISCONNECT : Features.CONNECT);
				features[2] = bkspFeature;
			}
			return features;
		}

		protected void featureInvoked(Feature feature, int reason)
		{
			IVpn vpn = VpnServiceability.getVpn();
			if (vpn != null && feature.getData().equals(Features.CONNECT))
			{
				connect(vpn);
			}
			else if (vpn != null && feature.getData().equals(Features.DISCONNECT))
			{
				vpn.controlVpnClientTunnel(0);
			}
			else
			{
				super.featureInvoked(feature, reason);
			}
		}

		// Hands the user name and password to the VPN client and brings the tunnel up; a refusal shows at once
		private void connect(IVpn vpn)
		{
			if (isModelReceivingKeypad)
			{
				stopEdit();
			}
			vpn.setVpnClientUserId(userItem.getDataString());
			vpn.setVpnClientPassword(passwordItem.getDataString(), passwordItem.getDataString());
			if (vpn.controlVpnClientTunnel(1) != 0)
			{
				update();
				displayValidateError(vpn.getVpnClientNotification().getMessage());
			}
		}

		public void propertyChanged(Property property)
		{
			update();
		}

		public void propertyAdded(Property property)
		{
		}

		public void propertyRemoved(Property property)
		{
		}
	}
}
