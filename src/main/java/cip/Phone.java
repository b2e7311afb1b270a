package cip;

import cip.accessories.bluetooth.BtHfgEventManager;
import cip.accessories.kem.KeyExpansionModule;
import cip.app.AppDataRepository;
import cip.app.SLApplicationManager;
import cip.appmenu.AppMenu;
import cip.callagent.CallAgent;
import cip.callhist.CallHistoryService;
import cip.callhist.Favorites;
import cip.callui.CallUi;
import cip.cfg.ConfigService;
import cip.cfg.IConfig;
import cip.comp.UILibLoader;
import cip.contacts.ContactsApp;
import cip.dbus.DBusModule;
import cip.edge.EdgeActionProperty;
import cip.edge.EdgeApp;
import cip.edge.EdgeUtilities;
import cip.go4.Go4Manager;
import cip.headset.Headset;
import cip.headsetupgrade.HeadsetUpgradeReboot;
import cip.http.HttpTask;
import cip.l10n.KateProperty;
import cip.l10n.NetworkLocaleProperty;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.TraceManagerService;
import cip.msg.MessagesApp;
import cip.msui.MediaControlUI;
import cip.props.LongProperty;
import cip.props.NativePropertyManager;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.props.StringListProperty;
import cip.push.PushService;
import cip.sec.ISecurity;
import cip.sec.SecurityService;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.setg.SettingsMediatorFactory;
import cip.sidecar.Sidecar;
import cip.sipcc.SipCcAdapter;
import cip.srvlt.Monitor;
import cip.sys.IUpgradeService;
import cip.sys.ResetService;
import cip.sys.SystemManager;
import cip.sys.TimerManager;
import cip.sys.UpgradeService;
import cip.tftp.TftpService;
import cip.userio.InputManagerImpl;
import cip.userio.NativeInput;
import cip.vpn.IVpn;
import cip.vpn.VpnClient;
import cip.wlan.jniNativeWlan;
import cip.xsi.NotificationModule;
import cip.xsi.XsiPushModule;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

//
// Phone (Phone.java)
//

// The start of the phone, as its launcher does it: the kernel (trace, properties, timers, reset),
// the device's identity, the services and modules, the application manager with its frame, the
// built-in applications and the idle call screen in focus; then the typed lines of standard input
// are the phone's keys and the network's side of its calls. Settings: -Dcip.fs.root (the file
// system root, default fs), -Dcip.props.dir (where the property store keeps its values), -Dcip.mac,
// -Dcip.model and -Dcip.load (the device's MAC, model and firmware load).
public final class Phone
{
	private Phone()
	{
	}

	public static void main(String[] args) throws IOException
	{
		start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine())
		{
			if (!NativeInput.type(line) && !SipCcAdapter.handleLine(line) && !KeyExpansionModule.handleLine(line) && line.trim().length() > 0)
			{
				System.out.println("unknown '" + line.trim() + "'; " + NativeInput.KEYS + "; KEM: kem N K; network: call NUMBER [NAME], hangup");
			}
		}
		System.exit(0);
	}

	// The kernel: trace, the property store with the platform's properties, timers, reset, input
	public static synchronized void bootKernel()
	{
		if (SystemManager.getPropertyManager() != null)
		{
			return;
		}
		if (System.getProperty("cip.fs.root") == null)
		{
			System.setProperty("cip.fs.root", "fs");
		}
		loadNativeLibraries();

		TraceManagerService trace = new TraceManagerService();
		SystemManager.registerService(ITrace.class, trace);
		SystemManager.registerService(ITraceCmd.class, trace);
		PropertyManagerServices properties = new PropertyManagerServices();
		SystemManager.setPropertyManager(properties);
		platformProperties(properties);
		properties.loadStoredProperties();
		SystemManager.loadModule("TimerManager", new TimerManager());
		SystemManager.loadModule("ResetService", new ResetService());
		SystemManager.loadModule("InputManager", new InputManagerImpl());
	}

	// Everything else, once: the services and modules, the applications, the idle screen
	public static synchronized void start()
	{
		if (SystemManager.getApplicationManager() != null)
		{
			return;
		}
		bootKernel();
		SettingsMediatorFactory.getMediator().initialize();
		jniNativeWlan.wlanInit();
		SystemManager.registerService(ISecurity.class, new SecurityService());
		SystemManager.registerService(IVpn.class, new VpnClient());
		SystemManager.registerService(IUpgradeService.class, new UpgradeService());

		SLApplicationManager manager = new SLApplicationManager();
		SystemManager.setApplicationManager(manager);
		SystemManager.loadModule("ApplicationManager", manager);
		UILibLoader.initializeUI();
		UILibLoader.loadUILib();
		UILibLoader.loadUILibPhrases();
		UILibLoader.loadPages();

		SystemManager.loadModule("TftpService", new TftpService());
		SystemManager.loadModule("ConfigService", new ConfigService());
		SystemManager.loadModule("SessionManager", new SessionManagerImpl());
		SystemManager.loadModule("kem", new KeyExpansionModule());
		SystemManager.loadModule("CallAgent", new CallAgent());
		SystemManager.loadModule("HttpTask", new HttpTask());
		SystemManager.loadModule("PushService", new PushService());
		SystemManager.loadModule("XsiPushModule", new XsiPushModule());
		SystemManager.loadModule("CallHistoryService", new CallHistoryService());
		SystemManager.loadModule("Go4Manager", new Go4Manager());
		// the media module reads the ring settings of Preferences; the other startup applications need the media module
		manager.loadStartupApp(AppDataRepository.BuiltInApplicationsId.USER_PREFS);
		SystemManager.loadModule("bthfgeventmanager", new BtHfgEventManager());
		SystemManager.loadModule("MediaManager", new MediaControlUI());
		manager.loadStartupApps();
		SystemManager.loadModule("Sidecar", new Sidecar());
		SystemManager.loadModule("NotificationModule", new NotificationModule());
		SystemManager.loadModule("DBusModule", new DBusModule());
		manager.loadApplication("appmenu", new AppMenu());
		manager.loadApplication("contacts", new ContactsApp());
		manager.loadApplication("messages", new MessagesApp());
		manager.loadApplication("favorites", new Favorites());
		manager.loadApplication("edge", new EdgeApp());
		manager.loadApplication("ciscoheadset", new Headset());
		manager.loadApplication("upgradereboot", new HeadsetUpgradeReboot());
		// the call screen raises itself as it loads: the idle screen
		manager.loadApplication("callui", new CallUi());

		// the network is up: the phone decides its service mode and, unless that goes on by itself (off
		// premise, or the bypass-TFTP window), asks for its configuration file
		if (!EdgeUtilities.probeEdge())
		{
			((IConfig) SystemManager.getService(IConfig.class).getInterface(IConfig.class)).updateConfigFile();
		}
	}

	// What the phone's platform holds before the Java side starts: the device, the system state
	// (3: running), the phone's web servlets, the text input modes, the network locale, when the
	// running load was installed, the DBus services (bgb_native), the native voice feedback and
	// download settings
	private static void platformProperties(PropertyManagerServices properties)
	{
		PropertyHelper.createStringProperty("device.settings.modelnumber", System.getProperty("cip.model", "CP-8845"), false, false);
		PropertyHelper.createStringProperty("device.settings.loadid", System.getProperty("cip.load", "sip88xx.14-2-1-0001-14"), false, false);
		PropertyHelper.createIntegerProperty("device.system.systemstate", 3, true, false);
		properties.addProperty(new StringListProperty(new String[] { "Monitor" }), "device.servlets");
		PropertyHelper.createStringProperty("device.servlets.Monitor", Monitor.class.getName(), true, false);
		PropertyHelper.createStringProperty("device.servlets.Monitor.path", "Monitor", true, false);
		properties.addProperty(new KateProperty(), "device.localization.kate");
		properties.addProperty(new NetworkLocaleProperty(), "device.settings.config.localization.networklocale");
		properties.addProperty(new LongProperty(System.currentTimeMillis()), "device.settings.lastupgradetime");
		PropertyHelper.createBooleanProperty("device.feature.bgb_native", true, false, false);
		properties.addProperty(new EdgeActionProperty(), "device.settings.config.edge.action");
		try
		{
			// the native store's values of the voice feedback process and of the download layer
			if (NativePropertyManager.getPropertyIndex("device.accessibility.vf_locale") < 0)
			{
				NativePropertyManager.setStringProperty("device.accessibility.vf_locale", "en_US");
				NativePropertyManager.setBooleanProperty("device.accessibility.vf_enabled", false);
				NativePropertyManager.setBooleanProperty("device.settings.config.unSignedFileDnldHttps", false);
			}
		}
		catch (NativePropertyManager.SetPropFailedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	// The stand-in native libraries on java.library.path, loaded as the phone's launcher does
	private static void loadNativeLibraries()
	{
		String[] dirs = System.getProperty("java.library.path", "").split(File.pathSeparator);
		for (int i = 0; i < dirs.length; i++)
		{
			File[] files = new File(dirs[i]).listFiles();
			for (int j = 0; files != null && j < files.length; j++)
			{
				if (files[j].getName().startsWith("lib") && files[j].getName().endsWith(".so"))
				{
					System.load(files[j].getAbsolutePath());
				}
			}
		}
	}
}
