/*
 * Top-level status menu. initialize always lists status messages, network statistics and call
 * statistics, adds the WLAN statistics and access-point entries only when isWifiEnabled holds, and
 * adds a VPN entry when VPN is supported and configured. Choosing an entry makes createChildModel
 * build the matching model and attach its view, keyed by the item id string. Because the entry set
 * is fixed at initialize time, a listener on the VPN-configured and vendor Wi-Fi properties calls
 * removeMe whenever either one changes. dispose drops that listener before the base teardown.
 */
package cip.setg;

import cip.app.Feature;
import cip.cfg.DeviceNetworkCapabilities;
import cip.comp.ListItemModel;
import cip.comp.LogListFullDisplay;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.List;

public class StatusModel extends SLMenuModel {
    static final String pageId = "AdminStatus";

	/**
	 * Each of these fields is set only when its entry is added in initialize and stays null
	 * otherwise.
	 */
	private ListItemModel wlanstatisticsItem = null;
	private ListItemModel wlanApInfoItem = null;
	private ListItemModel vpnStatusItem = null;

    /**
     * Both watched properties get the same response and any other property name is ignored. Add
     * and remove events are not acted on.
     */
    private IPropertyListener propertyListener = new IPropertyListener() {
		public void propertyChanged (Property p){
			if(p.getName().equals("device.vpn.configured"))
			{
					removeMe();
			}
			else if(p.getName().equals("device.settings.config.vendorconfig.wifi"))
			{
					removeMe();
			}
		}
		public void propertyAdded (Property p){
		}

		public void propertyRemoved (Property p){
	        }
     };


    public StatusModel() {
        super(pageId);
    }

    protected void initialize() {
        setTitle(PhraseTags.getPhraseText(357));

        List theList = new DoublyLinkedList();
	// i counts up only for items that are actually added, so the indexes stay consecutive.
	// Example: Wi-Fi off and VPN on gives StatusMessages 0, NetworkStatistics 1, CallStatistics 2
	// and VpnStatisticsMenu 3.
	int i = 0;
        theList.add(new ListItemModel(1, "StatusMessages",
				      i++,
				      PhraseTags.getPhraseText(375),
				      "", null, true, false));
        theList.add(new ListItemModel(1, "NetworkStatistics",
				      i++,
				      PhraseTags.getPhraseText(382),
				      "", null, true, false));
        // isWifiEnabled is evaluated separately here and for the access-point entry, so both
        // entries depend on the property values at the time each check runs.
        if(isWifiEnabled())
        {
            wlanstatisticsItem = new ListItemModel(1, "WlanStatistics",
                    i++,
                    PhraseTags.getPhraseText(3814),
                    "", null, true, false);
            theList.add(wlanstatisticsItem);
        }
        theList.add(new ListItemModel(1, "CallStatistics",
				      i++,
				      PhraseTags.getPhraseText(339),
				      "", null, true, false));
        if(isWifiEnabled())
        {
        wlanApInfoItem = new ListItemModel(1, "WlanApInfo",
        		i++,
				     PhraseTags.getPhraseText(3846),
				     "", null, true, false);
        theList.add(wlanApInfoItem);
        }
        // VPN menu option
        if ( DeviceNetworkCapabilities.supportVpn() &&
        	((BooleanProperty)getProperty("device.vpn.configured")).getValue() ){
        	vpnStatusItem = new ListItemModel(1, "VpnStatisticsMenu",
    				      i++,
    				     PhraseTags.getPhraseText(4277),
    				     "", null, true, false);
        	theList.add(vpnStatusItem);
        }
        setMenuItems(theList.toArray());
        setDynamicFeatures(getFeatures());

        // The listener is registered only for properties that exist; for the VPN property, VPN
        // support is also required.
        if (DeviceNetworkCapabilities.supportVpn() &&
      		  (SystemManager.getPropertyManager().propertyExists("device.vpn.configured")))
      		  SystemManager.getPropertyManager().addListener(propertyListener, "device.vpn.configured");
        if(SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.wifi"))
	         SystemManager.getPropertyManager().addListener(propertyListener, "device.settings.config.vendorconfig.wifi");

    }

    protected SLComponentModel createChildModel(ListItemModel lim) {System.out.println("====>> StatusModel.createChild for: "+lim.getId());
        // The ids compared here must match the ones given to the list items in initialize; an id
        // that matches none returns null.
        if ("StatusMessages".equals(lim.getId())) {
            StatusMessagesModel statusModel = new StatusMessagesModel();
	    // Each child gets a view built around it, which is then stored back into the model with
	    // setView. The VPN child below only constructs its view.
	    SLComponentView statusMessagesCompView =
	      new SLComponentView(statusModel, new StatusMessagesFullDisplay(""));
	    statusModel.setView(statusMessagesCompView);
            return statusModel;
        }
		else if ("WlanStatistics".equals(lim.getId())) {
			WlanStatisticsModel wlanStatsModel = new WlanStatisticsModel();
            SLComponentView wlanStatsView = new SLComponentView(wlanStatsModel, new LogListFullDisplay(""));
            wlanStatsModel.setView(wlanStatsView);
            return wlanStatsModel;
        }
        else if ("NetworkStatistics".equals(lim.getId())) {
            NetworkStatisticsModel nwstatsModel = new NetworkStatisticsModel();
	    SLComponentView nwStatisticsCompView =
	      new SLComponentView(nwstatsModel, new NetworkStatisticsFullDisplay(""));
	    nwstatsModel.setView(nwStatisticsCompView);
            return nwstatsModel;
        }
        else if ("CallStatistics".equals(lim.getId())) {
            CallStatisticsModel callStatsModel = new CallStatisticsModel();
            SLComponentView callStatsView = new SLComponentView(callStatsModel, new LogListFullDisplay(""));
            callStatsModel.setView(callStatsView);
            return callStatsModel;
        }
        else if ("WlanApInfo".equals(lim.getId())) {
			WlanApModel wlanApModel = new WlanApModel();
			SLComponentView wlanApView = new SLComponentView(wlanApModel, new LogListFullDisplay(""));
			wlanApModel.setView(wlanApView);
			return wlanApModel;
        }
        else if ("VpnStatisticsMenu".equals(lim.getId())) {
			VpnStatisticsModel vpnModel = new VpnStatisticsModel();
			new SLComponentView(vpnModel, new SLFullDisplay(""));
			return vpnModel;
       }
        else {
	    return null;
	}
    }

    protected Feature[] getFeatures() {
        // A new array is built on every call, holding only the enabled exit feature.
        Feature[] featureSet = new Feature[1];
	featureSet[0] = Features.createApplicationFeature(Features.EXIT, 0);
	featureSet[0].setEnabled(true);

        return featureSet;
    }

    protected void dispose() {
	// Removal is guarded only by whether each property exists.
	if (SystemManager.getPropertyManager().propertyExists("device.vpn.configured"))
		      SystemManager.getPropertyManager().removeListener(propertyListener, "device.vpn.configured");
	if(SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.wifi"))
	    SystemManager.getPropertyManager().removeListener(propertyListener, "device.settings.config.vendorconfig.wifi");

       super.dispose();
    }

    // Wi-Fi menu items are shown only when WLAN is supported and enabled in the vendor config
    private boolean isWifiEnabled() {
  	  // The vendor Wi-Fi property is read and cast only when WLAN support is reported, because &&
  	  // short-circuits.
  	  return  (DeviceNetworkCapabilities.supportsWlan() &&
  			  ( ( (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.wifi")).getValue()) );
  }

}
