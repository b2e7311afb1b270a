package cip.prefs;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.Property;
import cip.sessionmgr.JniNativeMsApi;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.setg.LineRingProperty;
import cip.setg.RingListProperty;
import cip.sys.SystemManager;
import cip.tftp.ITftp;
import cip.tftp.ITftpListener;

import com.cisco.sessionapi.Session;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

//
// RingListModel (RingListModel.java)
//

// The ringtones a line may take: the built-in rings and those of the ring list file of the TFTP
// server (<CiscoIPPhoneRingList><Ring><DisplayName/><FileName/></Ring>...). Play plays the
// selected ring once (fetching its file first), Set gives it to the line.
public class RingListModel 
	extends SLMenuModel 
{
	static final String pageId = "RingList";

	private final int lineNumber;
	private final int toneIdx;
	private final String ringFile;

	private final String listFile = FileUtil.createScratchFileName("RINGLIST");

	private Session previewSession;

	// the ring file a Play waits for, or null
	private String pendingPreview;

	private ITftpListener tftpListener = new ITftpListener()
	{
		public void tftpRequest(String srcFilename, String destFilename, int result)
		{
			boolean ok = result == 0 || result == 18;
			if (srcFilename.equals(ringFile))
			{
				stopThrobber();
				if (ok)
				{
					addRings(destFilename);
				}
				FileUtil.deleteFile(destFilename);
			}
			else if (ok && srcFilename.equals(pendingPreview))
			{
				pendingPreview = null;
				play(srcFilename);
			}
		}
	};

	public RingListModel(int lineNumber, int toneIdx, String ringFile)
	{
		super(pageId);
		this.lineNumber = lineNumber;
		this.toneIdx = toneIdx;
		this.ringFile = ringFile;
	}

	protected void initialize()
	{
		setTitle(PhraseTags.getPhraseText(3884));
		RingListProperty rings = getRingList();
		String current = rings.getValue(toneIdx).getDisplayName();
		for (int i = 0; i < RingListProperty.DEFAULT_RINGS.length; i++)
		{
			addRing(RingListProperty.DEFAULT_RINGS[i], "", current);
		}
		notifyUpdateToView(9);
		setDynamicFeatures(getFeatures());
		startThrobber();
		getTftp().tftpRequest(ringFile, listFile, tftpListener);
	}

	private void addRing(String displayName, String fileName, String current)
	{
		int index = getSize();
		ListItemModel item = new ListItemModel(3, "ring" + index, index, displayName, "", null, displayName.equals(current), false);
		item.setData(fileName);
		getList().addLast(item);
		if (displayName.equals(current))
		{
			setSelectedIndex(index);
		}
	}

	// Adds the rings of the downloaded ring list file
	private void addRings(String fileName)
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document doc = factory.newDocumentBuilder().parse(new File(FileSystem.getActualPath(fileName)));
			NodeList rings = doc.getElementsByTagName("Ring");
			String current = getRingList().getValue(toneIdx).getDisplayName();
			for (int i = 0; i < rings.getLength(); i++)
			{
				Element ring = (Element) rings.item(i);
				String name = text(ring, "DisplayName");
				String file = text(ring, "FileName");
				if (name.length() > 0 && file.length() > 0 && ("/" + file.replace('\\', '/') + "/").indexOf("/../") < 0)
				{
					addRing(name, file, current);
				}
			}
		}
		catch (Exception e)
		{
			if (TraceDefaults.checkLevel(Level.WARN))
			{
				TraceDefaults.traceInterface.warn(getClass().getName(), "addRings", "bad ring list " + ringFile + ": " + e);
			}
		}
		notifyUpdateToView(9);
		setDynamicFeatures(getFeatures());
	}

	private static String text(Element parent, String tag)
	{
		NodeList nodes = parent.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
	}

	protected Feature[] getFeatures()
	{
		Feature[] features = new Feature[3];
		features[0] = Features.createApplicationFeature(Features.BACK, 0);
		features[1] = Features.createApplicationFeature(previewSession != null ? Features.STOP : Features.PLAY);
		features[2] = Features.createApplicationFeature(Features.SET);
		return features;
	}

	protected void featureInvoked(Feature feature, int reason)
	{
		ListItemModel item = (ListItemModel) getSelectedEntry();
		if (feature.getData().equals(Features.PLAY) && item != null)
		{
			preview(item);
		}
		else if (feature.getData().equals(Features.STOP))
		{
			stopPreview();
		}
		else if (feature.getData().equals(Features.SET) && item != null)
		{
			performDefaultAction();
		}
		else
		{
			super.featureInvoked(feature, reason);
		}
	}

	// Gives the selected ring to the line
	public void performDefaultAction()
	{
		ListItemModel item = (ListItemModel) getSelectedEntry();
		if (item == null)
		{
			return;
		}
		stopPreview();
		String name = item.getLabel();
		String file = (String) item.getData();
		RingListProperty rings = getRingList();
		int slot = file.length() > 0 ? rings.getRingNumberByFile(file) : rings.getRingNumber(name);
		if (slot < 0)
		{
			slot = rings.getEmptyRingSlot();
			rings.setRing(file, name, slot);
		}
		LineRingProperty lineRings = (LineRingProperty) Property.getProperty(LineRingProperty.PROPERTY_NAME);
		lineRings.set(lineNumber, slot);
		lineRings.commit();
		rings.loadRings();
		removeMe();
	}

	// Plays the ring once; a ring file comes from the TFTP server first
	private void preview(ListItemModel item)
	{
		stopPreview();
		String file = (String) item.getData();
		if (file.length() > 0 && !new File(FileSystem.getActualPath(FileSystem.CACHE_FILESYSTEM + file)).exists())
		{
			pendingPreview = file;
			getTftp().tftpRequest(file, FileSystem.CACHE_FILESYSTEM + file, tftpListener);
			return;
		}
		if (file.length() > 0)
		{
			play(file);
		}
		else
		{
			playUri(getRingList().getRingUri("", itemRingNumber(item), 0, 0));
		}
	}

	private int itemRingNumber(ListItemModel item)
	{
		return getRingList().getValue(0).ringNameToRingNumber(item.getLabel());
	}

	private void play(String file)
	{
		playUri(getRingList().getRingUri("", FileSystem.CACHE_FILESYSTEM + file, RingListProperty.TYPE_FILE, 0, 0));
	}

	private void playUri(String uri)
	{
		previewSession = SessionManagerImpl.getInstance().createSession(uri);
		if (previewSession != null)
		{
			JniNativeMsApi.playRinger(previewSession.getSid().intValue(), false);
		}
		setDynamicFeatures(getFeatures());
	}

	private void stopPreview()
	{
		pendingPreview = null;
		if (previewSession != null)
		{
			previewSession.close();
			SessionManagerImpl.getInstance().removeSession(previewSession);
			previewSession = null;
			setDynamicFeatures(getFeatures());
		}
	}

	protected void dispose()
	{
		stopPreview();
		super.dispose();
	}

	protected SLComponentModel createChildModel(ListItemModel item)
	{
		return null;
	}

	private static RingListProperty getRingList()
	{
		return (RingListProperty) Property.getProperty(RingListProperty.PROPERTY_NAME);
	}

	private static ITftp getTftp()
	{
		return (ITftp) SystemManager.getService(ITftp.class).getInterface(ITftp.class);
	}
}
