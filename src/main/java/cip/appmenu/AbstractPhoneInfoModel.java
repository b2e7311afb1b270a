/*
 * Shows a phone information list built from two parallel lists: labels from phrase tags and values
 * from device properties and the upgrade service, paired by index into rows. initialize looks up
 * the watched properties, registers this model as listener on each and as an upgrade subscriber,
 * then builds the list. Any watched property change or upgrade status change rebuilds every row
 * through updateInfo, and upgrade changes also refresh the softkeys. pauseMe and dispose detach
 * the listeners, and resumeMe attaches them again and rebuilds. Subclasses supply keepFocus and
 * may add rows through the microphone hooks.
 */
package cip.appmenu;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.callagent.CallAgentListProperty;
import cip.callagent.CallAgentListProperty.ListItem;
import cip.cfg.DeviceLocaleCapabilities;
import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.comp.LogListFullDisplay;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuModel;
import cip.edge.DeviceAccessModeProperty;
import cip.edge.EdgeUtilities;
import cip.edge.NativeEdge;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.ByteArrayProperty;
import cip.props.IPropertyListener;
import cip.props.LongProperty;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.props.StringProperty;
import cip.setg.IPAddressingModeProperty;
import cip.setg.IpStacksStateProperty;
import cip.sys.IUpgradeListener;
import cip.sys.IUpgradeService;
import cip.sys.SysUtil;
import cip.sys.SystemManager;
import cip.sys.UpgradeStatusIF;
import cip.util.TimeFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public abstract class AbstractPhoneInfoModel extends SLMenuModel implements IUpgradeListener, IPropertyListener
{

	/**
	 * The constructor hands this id to the superclass as the page id; the constructor's name
	 * argument is not passed on.
	 */
	static final String pageId = "PhoneInfo";
	CallAgentListProperty callAgentListProperty;
	/**
	 * Looked up once when the object is built and used for subscribe and unsubscribe; getFeatures,
	 * getNames and getValues each look the service up again.
	 */
	IUpgradeService upgradeService = ((IUpgradeService)SystemManager.getService(
        IUpgradeService.class).getInterface(
        IUpgradeService.class));

	IPAddressingModeProperty ipAddressModeProp;

	StringProperty ipv4AddressProp;
	StringProperty ipv6AddressProp;

	StringProperty wipv4AddressProp;
	StringProperty wipv6AddressProp;

	DeviceAccessModeProperty deviceAccessModeProp;

	private static final String COPYRIGHT_NAME = "copyright";
	/**
	 * Three softkey slots: exit, report problem, and details or null. The same array is refilled
	 * and returned by every getFeatures call.
	 */
	private Feature[] myFeatureSet = new Feature[3];

	/**
	 * Set by updateCallManagerInfo and read by getInfo for the two server rows. The value is an
	 * empty string when no server has that role or its security level is neither 1 nor 2.
	 */
	private String activeServerIcon;
	private String standbyServerIcon;
	private static final String ICON_SECURITY = "security";
	private static final String ICON_CERTIFIED = "certified";
	/**
	 * Set by updateCallManagerInfo on each rebuild, and null when no call agent has the matching
	 * status.
	 */
	private ListItem activeServerItem;
	private ListItem standbyServerItem;

	private void debug(String msg)
	{
	    if (TraceDefaults.checkLevel(Level.DEBUG))
	    {
	        TraceDefaults.traceInterface.debug("PhoneInfoModel", "?", msg);
	    }
	}

	private void info(String msg)
	{
		if (TraceDefaults.checkLevel(Level.INFO))
		{
			TraceDefaults.traceInterface.info("PhoneInfoModel", "?", msg);
		}
	}

	public AbstractPhoneInfoModel(String name, Feature feature)
	{
		super(pageId, feature);
		setShowIndex(false);
	}

    /**
     * When true, getInfo moves the selection back to the row whose label was selected before the
     * rebuild.
     */
    protected abstract boolean keepFocus();

	/**
	 * Properties are fetched and listeners added before updateInfo, because getNames and getValues
	 * read ipAddressModeProp and callAgentListProperty.
	 */
	protected void initialize()
	{
	    if(DeviceLocaleCapabilities.useSystemInformationInsteadOfPhoneInformation())
        {
            setTitle(PhraseTags.getPhraseText(5294));
        }
        else
        {
            setTitle(PhraseTags.getPhraseText(3620));
        }
		callAgentListProperty = (CallAgentListProperty)Property.getProperty("device.settings.ccmlist");
		callAgentListProperty.addListener(this);

		ipAddressModeProp = (IPAddressingModeProperty)Property.getProperty("device.settings.config.ipaddressingmode");
		ipAddressModeProp.addListener(this);

		ipv4AddressProp = (StringProperty)Property.getProperty("device.settings.network.hostipaddress");
		ipv4AddressProp.addListener(this);
		wipv4AddressProp = (StringProperty)Property.getProperty("device.settings.wlan.network.hostipaddress");
		wipv4AddressProp.addListener(this);

		ipv6AddressProp = (StringProperty)Property.getProperty("device.settings.network.ipv6hostipaddress");
		ipv6AddressProp.addListener(this);
		wipv6AddressProp = (StringProperty)Property.getProperty("device.settings.wlan.network.ipv6hostipaddress");
		wipv6AddressProp.addListener(this);

		addExMicListener();

		// The deploy mode property is optional, so deviceAccessModeProp can stay null; pauseMe,
		// resumeMe and dispose check for that.
		if (Property.propertyExists("device.settings.config.deploymode"))
		{
			deviceAccessModeProp = (DeviceAccessModeProperty)Property.getProperty("device.settings.config.deploymode");
			deviceAccessModeProp.addListener(this);
		}

		upgradeService.subscribe(this);

		// theList must be set before updateInfo, since getInfo appends every row to it.
		theList = getList();
		updateInfo();
		setDynamicFeatures(getFeatures());
	}

	/**
	 * Only upgrade status 0 or 2 offers the details softkey. For example, status 1 yields [EXIT,
	 * REPORT_PROBLEM, null].
	 */
	protected Feature[] getFeatures()
	{
		int index = 0;
        EdgeUtilities.getDeviceAccessMode();
		myFeatureSet[index++] = Features.createApplicationFeature(Features.EXIT);

        myFeatureSet[1] = Features.createApplicationFeature(Features.REPORT_PROBLEM);

		IUpgradeService upgradeService = (IUpgradeService)SystemManager.getService(
            IUpgradeService.class).getInterface(
            IUpgradeService.class);
		UpgradeStatusIF upgradeStatus = upgradeService.getUpgradeStatus();
		int status = upgradeStatus.getStatus();

		if ((status == 0)
			|| (status == 2))
		{
            myFeatureSet[2] = Features.createApplicationFeature(Features.DETAILS);
		}
		else
		{
			myFeatureSet[2] = null;
		}
		return myFeatureSet;
	}

	/**
	 * Exit and back close the application. Report problem and details each build a fresh child
	 * model with its own view on every press, add it as a child and open it by name.
	 */
	protected void featureInvoked(Feature feature, int type)
	{
		if (feature.getData().equals(Features.EXIT) || feature.getData().equals(Features.BACK))
		{
		    getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
		}
		else if (feature.getData().equals(Features.REPORT_PROBLEM))
		{
			info("PhoneInfoModel => featureInvoked to Report problem ");
			PhonePRTModel prtModel = new PhonePRTModel();
			new SLComponentView(prtModel, new SLFullDisplay(""));
			addChild(prtModel);
			openChild(prtModel.getName());
		}
		else if (feature.getData().equals(Features.DETAILS))
		{
			PhoneUpgradeModel phoneUpgradeModel = new PhoneUpgradeModel("PhoneInfoDetail", (Feature)null);
			LogListFullDisplay virtualList = new LogListFullDisplay("");
			new SLComponentView(phoneUpgradeModel, virtualList);
			addChild(phoneUpgradeModel);
			openChild(phoneUpgradeModel.getName());
		}
	}

	/**
	 * Every recognised property name leads to a full rebuild, and unknown names are ignored. The
	 * microphone status property is listened to only if a subclass registers it in
	 * addExMicListener.
	 */
	public void propertyChanged(Property property)
	{
		String name = property.getName();

		info("PhoneInfoModel => propertyChanged for " + name);

		if (name.equals("device.settings.ccmlist"))
		{
			updateInfo();
		}
		else if (name.equals("device.settings.config.ipaddressingmode"))
		{
			debug("PhoneInfoModel => propertyChanged for " + name + ", value:"
					+ ((IPAddressingModeProperty)property).toString());
			updateInfo();
		}
		else if (name.equals("device.settings.network.hostipaddress")
			|| name.equals("device.settings.wlan.network.hostipaddress"))
		{
			debug("PhoneInfoModel => propertyChanged for " + name + ", value:"
					+ ((StringProperty)property).getValue());
			updateInfo();
		}
		else if (name.equals("device.settings.network.ipv6hostipaddress")
			|| name.equals("device.settings.wlan.network.ipv6hostipaddress"))
		{
			debug("PhoneInfoModel => propertyChanged for " + name + ", value:"
					+ ((StringProperty)property).getValue());
			updateInfo();
		}
		else if (name.equals("device.settings.config.deploymode"))
		{
			debug("PhoneInfoModel => propertyChanged for " + name + ", value:"
					+ ((DeviceAccessModeProperty)property).toString());
			updateInfo();
		}
		else if (name.equals("device.settings.exmic.devicestatus"))
		{
		    debug("PhoneInfoModel => propertyChanged for " + name + ", value:"
					+ ((ByteArrayProperty)property).toString());
		    updateInfo();
		}
	}

	/**
	 * synchronized, so rebuilds started from property callbacks and upgrade callbacks on this
	 * instance run one at a time.
	 */
	private synchronized void updateInfo()
	{
		getInfo();
		notifyUpdateToView(9);
	}

	public void propertyRemoved(Property property)
	{
	}

	public void propertyAdded(Property property)
	{
	}

	/**
	 * Upgrade status drives both the details softkey and the last upgrade value, so both are
	 * refreshed.
	 */
	public void statusChanged(UpgradeStatusIF upgradeStatus)
	{
		if (TraceDefaults.checkLevel(Level.INFO))
		{
			TraceDefaults
				.traceInterface
				.info(
					this.getClass().getName(),
					"?",
					"PhoneInfoModel.statusChanged(): receive UpgradeStatusIF update. status="
						+ upgradeStatus.getStatus());
		}
		refreshUpgradeStatus();
	}

	private void refreshUpgradeStatus()
	{
		setDynamicFeatures(getFeatures());
		updateInfo();
	}

	/**
	 * Names and values are built separately and joined by index, so both lists must hold the same
	 * rows in the same order. When the sizes differ, both lists are logged entry by entry before
	 * the rows are built.
	 */
	public void getInfo()
	{

		List name = getNames();
		List values = getValues();

		info("getInfo() ipAddressModeProp=" + ipAddressModeProp + "("
				+ ipAddressModeProp.getValue() + ")" + ",name-size:" + name.size()
				+ ",values.size():" + values.size());

		if (name.size() != values.size())
		{
			for (int i = 0; i < name.size(); i++)
			{
				if (TraceDefaults.checkLevel(Level.INFO))
				{
					TraceDefaults.traceInterface.info(this.getClass().getName(), "?",
							"getInfo() names[" + i + "]=" + name.get(i).toString());
				}
			}
			for (int i = 0; i < values.size(); i++)
			{
				if (TraceDefaults.checkLevel(Level.INFO))
				{
					TraceDefaults.traceInterface.info(this.getClass().getName(), "?",
							"getInfo() values[" + i + "]=" + values.get(i).toString());
				}
			}
		}

		// Index of the active server row, with the standby row right after it. In mode 0 the
		// values are model, address, host name, load, last upgrade, active and standby, so active
		// is row 5 and standby is row 6.
		int firstIconPos = 5;
				
		// with both address kinds listed, the server rows move down by one
		if (ipAddressModeProp.getValue() == 2)
		{
		    firstIconPos = 6;
		}
		
		try
		{
			String currentItemName = "";
			// The selected label is captured before the list is cleared so focus can follow that
			// label after the rebuild. A negative index skips this.
			int selectedIndex = this.getSelectedIndex();
			int newIndex = selectedIndex;
			if(keepFocus() && selectedIndex >= 0 && getListItem(selectedIndex) != null)
			{
				currentItemName = ((ListItemModel) getListItem(selectedIndex)).getLabel();
			}
	    	removeAllElements();
	    	
			for (int i = 0; i < name.size(); i++)
			{
				String label = name.get(i).toString();
				String info = values.get(i).toString();
				ListItemModel item = null;
				// Only the two server rows become icon items, carrying the icon names chosen in
				// updateCallManagerInfo; every other row is a plain item.
				if ( ( i >= firstIconPos ) && ( i <= ( firstIconPos + 1 ) ) ) 
				{		
					if ( i == firstIconPos) 
					{
						item = new IconListItemModel(15, "phoneinfo" + i, i, label, info, null, activeServerIcon);
					}
					else if ( i == ( firstIconPos + 1 ) )
					{
						item = new IconListItemModel(15, "phoneinfo" + i, i, label, info, null, standbyServerIcon);
					}
				}
				else
				{
				    item = new ListItemModel(6, "phoneinfo" + i, i, label, info, null, false, false);
				}
				// If several rows share the saved label, the last of them becomes the new
				// selection.
				if(label.equals(currentItemName))
				{
					newIndex = i;
				}
				theList.addLast(item);
			}
			// The selection is changed only when the remembered label now sits at a different
			// index.
			if(keepFocus() && newIndex != -1 && newIndex != selectedIndex)
			{
				    this.setSelectedIndex(newIndex);
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	private List getNames()
	{
		List result = new ArrayList();

		IUpgradeService upgradeService = (IUpgradeService)SystemManager.getService(
            IUpgradeService.class).getInterface(
            IUpgradeService.class);
		upgradeService.getUpgradeStatus();

		result.add(PhraseTags.getPhraseText(625));			
		if (ipAddressModeProp.getValue() == 0)
		{			
		    result.add(PhraseTags.getPhraseText(4487));
		}
		else if (ipAddressModeProp.getValue() == 1)
		{
            result.add(PhraseTags.getPhraseText(974));
		}
		else if (ipAddressModeProp.getValue() == 2)
		{
            result.add(PhraseTags.getPhraseText(4487));		    
            result.add(PhraseTags.getPhraseText(974));
		}		
		result.add(PhraseTags.getPhraseText(202));			
		result.add(PhraseTags.getPhraseText(1457));			
		result.add(PhraseTags.getPhraseText(1459));			
		result.add(PhraseTags.getPhraseText(1460));
		result.add(PhraseTags.getPhraseText(3633));			
		addExMicsItem(result);
		if (EdgeUtilities.isInOffPremMode())
        {
            result.add(PhraseTags.getPhraseText(5002));
        }		
		result.add(COPYRIGHT_NAME);
		return result;
	}

	/**
	 * Each value is placed at the same position as its label in getNames. The load id is cut at
	 * ".loads", so "abc.loads.x" becomes "abc", and an id without it is kept whole.
	 */
	private List getValues()
	{

		String modelId = SystemManager.getPropertyManager().getProperty("device.settings.modelnumber").toString();
		String deviceName = SystemManager.getPropertyManager().getProperty("device.settings.network.hostname").toString();
		String loadId = SystemManager.getPropertyManager().getProperty("device.settings.loadid").toString();
		int idx = loadId.indexOf(".loads");
		if (idx != -1)
		{
			loadId = loadId.substring(0, idx);
		}
		IUpgradeService upgradeService = (IUpgradeService)SystemManager.getService(
            IUpgradeService.class).getInterface(
            IUpgradeService.class);
		UpgradeStatusIF upgradeStatus = upgradeService.getUpgradeStatus();

		// Status 0 and 2 map to fixed phrases, and 1, 3 and 4 show the stored last upgrade time
		// formatted. Any other status leaves the value "Unknown".
		String lastUpgrade = "Unknown";
		int status = upgradeStatus.getStatus();
		if (status == 0)
		{
		    lastUpgrade = PhraseTags.getPhraseText(1365);
		}
		else if ((status == 1)
				|| (status == 4)
				|| (status == 3))
		{
			LongProperty upgradeTimeProp = (LongProperty)Property.getProperty("device.settings.lastupgradetime");
			lastUpgrade = TimeFormat.formatDateTimeString(new Date(upgradeTimeProp.getValue()), false);
		}
		else if (status == 2)
		{
		    lastUpgrade = PhraseTags.getPhraseText(1364);
		}

		if (TraceDefaults.checkLevel(Level.INFO))
		{
			TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "UpgradeStatus.getStatus=" + status);
		}

		// Must run before the server names are read below, because it sets activeServerItem and
		// standbyServerItem.
		updateCallManagerInfo();
		List temp = new Vector();
		temp.add(modelId);

		// The stack state is used here only for the debug trace.
		IpStacksStateProperty ipStacksProp = (IpStacksStateProperty)SystemManager.getPropertyManager().getProperty(
				"device.settings.network.ipstacksstate");

		debug("[PhoneInfoModel getValues] ipv4-stack-state:" + ipStacksProp.IPv4StatetoString() + " ("
				+ ipStacksProp.isIPv4Valid() + ")" + ", ipv6-stack-state:" + ipStacksProp.IPv6StatetoString() + " ("
				+ ipStacksProp.isIPv6Valid() + ")");

		String currentAddress = null;
		if (ipAddressModeProp.getValue() == 0)
		{
			currentAddress = SystemManager.getPropertyManager().getProperty("device.settings.network.activeipaddress").toString();
			temp.add(currentAddress);
		}
		else if (ipAddressModeProp.getValue() == 1)
		{
			currentAddress = SystemManager.getPropertyManager().getProperty(
					"device.settings.network.activeipv6address").toString();
			temp.add(currentAddress);
		}
		else if (ipAddressModeProp.getValue() == 2)
		{
			currentAddress = SystemManager.getPropertyManager().getProperty("device.settings.network.activeipaddress").toString();
            temp.add(currentAddress);
			currentAddress = SystemManager.getPropertyManager().getProperty(
					"device.settings.network.activeipv6address").toString();
            temp.add(currentAddress);
		}
		temp.add(deviceName);
		temp.add(loadId);
		temp.add(lastUpgrade);
		String activeServerName = CallAgentListProperty.getServerName(activeServerItem);
		temp.add(activeServerName);

        // Each rebuild also commits the active and standby server names to their own string
        // properties.
        PropertyHelper.commitStringProperty("device.settings.activeserver", activeServerName);

		String standByServerName = CallAgentListProperty.getServerName(standbyServerItem);
		temp.add(standByServerName);

	    PropertyHelper.commitStringProperty("device.settings.standbyserver", standByServerName);
		addExMicsValue(temp);
		if (EdgeUtilities.isInOffPremMode())
        {
            String domainServerName = NativeEdge.getDomain();
            temp.add(domainServerName);
        }		
		temp.add(SysUtil.getCopyRightText());
		return temp;
	}

	/**
	 * By default the list is returned unchanged. An override that appends labels here must append
	 * the same number of values, in the same order, in addExMicsValue, or the rows after them stop
	 * matching.
	 */
	protected List addExMicsItem(List resultList)
    {
        return resultList;
        
    }
	
    protected List addExMicsValue(List resultList)
    {
        return resultList;
        
    }
    
	
	/**
	 * Called from initialize before the first build. A subclass can use it to register for the
	 * microphone status property handled in propertyChanged.
	 */
	protected void addExMicListener()
	{
	}
	
	/**
	 * Clears the previous result and then scans every call agent entry. Status 2 marks the active
	 * server and status 1 the standby; if several entries share a status, the last one wins.
	 */
	private void updateCallManagerInfo()
	{	 
		activeServerItem = null;
		standbyServerItem = null;
		activeServerIcon = "";
		standbyServerIcon = "";
		
		IPAddressingModeProperty ipAddressingModeProperty = (IPAddressingModeProperty) Property.getProperty("device.settings.config.ipaddressingmode");
		
		if (callAgentListProperty.getListSize() > 0)
        {
            info("[updateCallManagerInfo] " + callAgentListProperty.toString());
        }
		
		for (int i = 0; i < callAgentListProperty.getListSize(); i++)
		{
			ListItem item = callAgentListProperty.getCcmItem(i);		
			if ( item != null )
			{
			    int ccmStatus = item.getStatusOrdinal();
				
				info("ccmStatus= "+ ccmStatus);
				if ( ccmStatus == 2 )
				{
				    activeServerIcon = getIconValue( item.getSecurityLevel() );
					activeServerItem = item;
				}
				else if ( ccmStatus == 1 )
				{
				    standbyServerItem = item;
				    standbyServerIcon = getIconValue( item.getSecurityLevel() );
				}
			}
			
		} // for
		info("[updateCallManagerInfo] Active Server: " + activeServerItem);
		info("[updateCallManagerInfo] Stand-by Server: " + standbyServerItem);
	}

	/**
	 * Security level 2 maps to the security icon and 1 to the certified icon; any other level
	 * gives an empty string.
	 */
	private String getIconValue( int security )
	{
	    if ( security == 2 )
		{
			return ICON_SECURITY;
		}
	    else if ( security == 1 )
	    {
	        return ICON_CERTIFIED;
	    }
		return "";
	}
	
	/**
	 * Reattaches the listeners that pauseMe removed, then refreshes the softkeys and rebuilds,
	 * because changes made while paused were not delivered.
	 */
	protected void resumeMe()
	{
		upgradeService.subscribe(this);
		callAgentListProperty.addListener(this);

		ipAddressModeProp.addListener(this);

		ipv4AddressProp.addListener(this);
		wipv4AddressProp.addListener(this);

		ipv6AddressProp.addListener(this);
		wipv6AddressProp.addListener(this);

		if (deviceAccessModeProp != null)
		{
			deviceAccessModeProp.addListener(this);
		}

		refreshUpgradeStatus();
	}

	/**
	 * Detaches the same listeners resumeMe attaches, so no rebuilds happen while the page is
	 * paused.
	 */
	protected void pauseMe()
	{
		upgradeService.unsubscribe(this);
		callAgentListProperty.removeListener(this);
		ipAddressModeProp.removeListener(this);

		ipv4AddressProp.removeListener(this);
		wipv4AddressProp.removeListener(this);
		ipv6AddressProp.removeListener(this);
		wipv6AddressProp.removeListener(this);

		if (deviceAccessModeProp != null)
		{
			deviceAccessModeProp.removeListener(this);
		}
	}

	/**
	 * Detaches the same set as pauseMe. The null check covers devices without the deploy mode
	 * property.
	 */
	protected void dispose()
	{
		upgradeService.unsubscribe(this);
		callAgentListProperty.removeListener(this);
		ipAddressModeProp.removeListener(this);
		ipv4AddressProp.removeListener(this);
		wipv4AddressProp.removeListener(this);
		ipv6AddressProp.removeListener(this);
		wipv6AddressProp.removeListener(this);
		if (deviceAccessModeProp != null)
		{
			deviceAccessModeProp.removeListener(this);
		}
	}

}
