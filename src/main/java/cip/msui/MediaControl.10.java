package cip.msui;
import cip.accessories.AccessoryData;
import cip.accessories.AuxDevice;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.base.HeadsetHelper;
import cip.cfg.DeviceMediaOutputCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.headsetmgr.NativeHeadSetManager;
import cip.logger.Level;
import cip.mmgr.AudioPathFeature;
import cip.mmgr.DeviceG722AdvertiseProperty;
import cip.mmgr.HookSwitchFeature;
import cip.mmgr.IMediaManager;
import cip.mmgr.IMediaManagerMultiMedia;
import cip.mmgr.IMediaManagerPrivate;
import cip.mmgr.IMediaManagerStreaming;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.IMediaResourceManager;
import cip.mmgr.SliderFeature;
import cip.mmgr.SystemG722AdvertiseProperty;
import cip.mmgr.ToneDirection;
import cip.mmgr.ToneType;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.PropertyManagerServices;
import cip.sessionmgr.JniNativeMsApi;
import cip.sessionmgr.api.ISessionListener;
import cip.sessionmgr.impl.AVSession;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.msprovider.HFUSession;
import cip.sessionmgr.impl.msprovider.MsProvider;
import cip.sessionmgr.impl.msprovider.MsRTPHandler;
import cip.setg.USBPortStatusProperty;
import cip.setg.WideBandAdminHandsetProperty;
import cip.sys.ITimerListener;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.vieo.IVieo;
import com.cisco.sessionapi.Session;

public class MediaControl implements IPropertyListener, IFeatureListener, ISessionListener, IMediaManager, IMediaManagerMultiMedia,
		IMediaManagerUserInput, IMediaManagerStreaming, IMediaManagerPrivate, IMediaResourceManager, IVieo, Service
{

	// Slider feature
	private final SliderFeature sliderFeature = new SliderFeature("", false, 0, null);

	// Local copy of an audio path feature
	private final Feature audioPathFeature = new AudioPathFeature("", false, 0, null);

	// Media control listener to interact with the view
	private MediaControlListener mediaListener;

	// Session manager reference
	private SessionManagerImpl sessionMgr = null;

	// MS Provider reference
	private MsProvider msProvider = null;

	// Timer listener proxy
	private ITimerListener.Proxy timerProxy;

	// timer for timing out volume display
	private Timer volumeDisplayTimer;

	private int curDefaultAudioPath = 0;

	private boolean isHandsetOnTheCradle = true;

	private boolean isExtSpeaker = false;

	// max steps for speaker
	private int speakerVolumeMaxSteps = 16;

	// max steps for headset
	private int headsetVolumeMaxSteps = 16;

	private int handsetVolumeMaxSteps = 16;

	// speaker volume level
	private IntegerProperty speakerVolumeProperty;

	private IntegerProperty extSpeakerVolumeProperty;

	// Headset volume level
	private IntegerProperty headsetVolumeProperty;

	// handset volume level
	private IntegerProperty handsetVolumeProperty;

	// bt headset volume level
	private HeadsetProperty btHeadsetProperty;

	private IntegerProperty usbHeadsetVolumeProperty;

	// default headset
	private IntegerProperty curDefaultHeadsetProperty;

	private int curDefaultHeadset = 1;
	
	private int curConnectedBTHeadset = -1;
	
	private IntegerProperty hookSwitchStateProperty;

	private BooleanProperty speakerActiveProperty;

	private BooleanProperty headsetActiveProperty;

	private Session primaryRingerSession = null;

	private boolean volumeRingerDone = true;
	
	private boolean isInBandRinging = false;

	private int tmpSpeakerVolume = 0;

	private int tmpHeadsetVolume = 0;

	private int tmpHandsetVolume = 0;

	private void setDefaultAudioPath(final int audioPath)
	{
		final BooleanProperty isHeadsetDefaultAudio = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
				"device.settings.isheadsetdefaultaudio");

		if (curDefaultAudioPath == 2 && audioPath == 2)
		{
			// if we are already using headset for media
			// we really can't switch over to headset but we can switch to the handset or speaker
			if (isHandsetOnTheCradle == true)
			{
				curDefaultAudioPath = 1;
			}
			else
			{
				curDefaultAudioPath = 3;
			}

			isHeadsetDefaultAudio.setValue(false);
			isHeadsetDefaultAudio.commit();

			if (TraceDefaults.checkLevel(Level.DEBUG))
			{
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", "curDefaultAudioPath : "
						+ audioPathToString(curDefaultAudioPath));
			}

			return;
		}
		else if (curDefaultAudioPath == 2 && audioPath != 2)
		{
			isHeadsetDefaultAudio.setValue(false);
			isHeadsetDefaultAudio.commit();
		}

		curDefaultAudioPath = audioPath;

		if (curDefaultAudioPath == 3)
		{
			isHandsetOnTheCradle = false;
			msProvider.setHandsetStatus(isHandsetOnTheCradle);
			hookSwitchStateProperty.setValue(HookSwitchFeature.OFF_HOOK.getId());
			hookSwitchStateProperty.commit();
		}

		if (curDefaultAudioPath == 2)
		{
			isHeadsetDefaultAudio.setValue(true);
			isHeadsetDefaultAudio.commit();
		}

		if (TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(getClass().getName(), "?", "curDefaultAudioPath : "
					+ audioPathToString(curDefaultAudioPath));
		}
	}

	private void stopFeedbackRinger()
	{
		if (!volumeRingerDone)
		{
			primaryRingerSession.pause();

			volumeRingerDone = true;
		}

	}

	/**
	 * Common method to set audio path volume. Requirement: need synchronize the changes of local volume for remote config to native code
	 * 
	 * @param audioPath
	 * @param headset
	 * @param volume
	 * @return
	 */
	private int setAudioPathVolume(int audioPath, int headset, int volume)
	{
		if (DeviceOtherCapabilities.supportsBtHFP())
		{
			mediaListener.setBtHfuVolume(volume);
		}
		
		int retVolume = msProvider.setAudioPathVolume(audioPath, headset, volume);
		
		// only the headset path is synchronized to the local config
		if (audioPath != 5)
		{
			notice("ignore updating local volume " + retVolume + " for remote config, " + "audioPath="
					+ audioPathToString(audioPath));
			return retVolume;
		}

		notice("updating local volume " + retVolume + " for remote config, " + "headset="
				+ headsetToString(headset) + ", cisco usb connected=" + HeadsetHelper.isCiscoUsbHeadsetConnected()
				+ ", cisco aux connected=" + HeadsetHelper.isCiscoAuxHeadsetConnected());
				
		if (headset == 2 && HeadsetHelper.isCiscoUsbHeadsetConnected())
		{
			NativeHeadSetManager.updateLocalConfig(1, 32, retVolume);
		}
		else if (headset == 1 && HeadsetHelper.isCiscoAuxHeadsetConnected())
		{
			AuxDevice.getInstance().setVolume(retVolume);
			NativeHeadSetManager.updateLocalConfig(1, 32, retVolume);
		}

		return retVolume;
	}

	public int getUSBHeadsetVolume()
	{
		return usbHeadsetVolumeProperty.getValue();
	}

	public int getAuxHeadsetVolume()
	{
		return headsetVolumeProperty.getValue();
	}

	public void setUSBHeadsetVolume(int volume)
	{
		usbHeadsetVolumeProperty.setValue(volume);
		usbHeadsetVolumeProperty.commit();
		msProvider.setUSBVolumeFromRemote(volume);
	}

	public void setAuxHeadsetVolume(int volume)
	{
		headsetVolumeProperty.setValue(volume);
		headsetVolumeProperty.commit();
		// update aux headset volume
		AuxDevice.getInstance().setVolume(volume);
	}

	public void setCurrentVolume(int volume)
	{
		int audioPath = 6;
		if (curDefaultAudioPath == 2)
		{
			if (curDefaultHeadset == 1)
			{
				headsetVolumeProperty.setValue(volume);
				headsetVolumeProperty.commit();
			}
			else if (curDefaultHeadset == 2)
			{
				usbHeadsetVolumeProperty.setValue(volume);
				usbHeadsetVolumeProperty.commit();
			}
			else if (curDefaultHeadset == 3)
			{
				if (curConnectedBTHeadset == -1)
					return;
				btHeadsetProperty.headsets[curConnectedBTHeadset].volume = volume;
				btHeadsetProperty.setPropertyChanged();
				btHeadsetProperty.commit();
			}

			audioPath = 5;
			showVolumeSlider(false, headsetVolumeMaxSteps, volume);
		}
		else if (curDefaultAudioPath == 1)
		{
			if (isExtSpeaker == false)
			{
				speakerVolumeProperty.setValue(volume);
				speakerVolumeProperty.commit();
				audioPath = 4;
			}
			else
			{
				extSpeakerVolumeProperty.setValue(volume);
				extSpeakerVolumeProperty.commit();
				audioPath = 7;
			}

			showVolumeSlider(false, speakerVolumeMaxSteps, volume);
		}
		else if (curDefaultAudioPath == 3)
		{
			handsetVolumeProperty.setValue(volume);
			handsetVolumeProperty.commit();
			showVolumeSlider(false, handsetVolumeMaxSteps, volume);
			audioPath = 6;
		}

		// always set volume to local config
		setAudioPathVolume(audioPath, curDefaultHeadset, volume);
	}

	public void syncVolumeToSmartPhone()
	{
		int vol = 8;
		if (curDefaultAudioPath == 2)
		{
			if (curDefaultHeadset == 1)
			{
				vol = headsetVolumeProperty.getValue();
			}
			else if (curDefaultHeadset == 2)
			{
				vol = usbHeadsetVolumeProperty.getValue();
			}
			else if (curDefaultHeadset == 3)
			{
				if (curConnectedBTHeadset == -1)
				{
					return;
				}
				vol = btHeadsetProperty.headsets[curConnectedBTHeadset].volume;
			}
		}
		else if (curDefaultAudioPath == 1)
		{
			if (isExtSpeaker == false)
			{
				vol = speakerVolumeProperty.getValue();
			}
			else
			{
				vol = extSpeakerVolumeProperty.getValue();
			}
		}
		else if (curDefaultAudioPath == 3)
		{
			vol = handsetVolumeProperty.getValue();
		}
		if (DeviceOtherCapabilities.supportsBtHFP())
		{
			mediaListener.setBtHfuVolume(vol);
		}
	}

	public boolean IgnoreHfuToMedia()
	{
		if ((curDefaultAudioPath == 2)
				&& (isInBandRinging || mediaListener.bIshfuCall()) && curDefaultHeadset == 3)
		{
			return true;
		}

		return false;
	}

	public int getSelectedAudioPath()
	{
		return msProvider.getSelectedAudioPath();
	}

	public void setAudioPath()
	{
		debug("set Audio Path curDefaultAudioPath = " + audioPathToString(curDefaultAudioPath) + " curDefaultHeadset= "
				+ curDefaultHeadset + " isInBandRinging= " + isInBandRinging);
		HFUSession hfuSession = (HFUSession) sessionMgr.getHFUSession();
		// BT headset on an HFU line: stop the HFU session and clear the selected audio path
		if (IgnoreHfuToMedia())
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
			{
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", "cannot set audio to BT headset for HFU line");
			}

			if (hfuSession != null)
			{
				hfuSession.stop();
				msProvider.setSelectedAudioPath(0, 0);
			}
		}
		else
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
			{
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", "setting audio path to : "
						+ audioPathToString(curDefaultAudioPath));
			}
		}

		// start the HFU session when the BT headset is not the selected audio path
		if (!((curDefaultAudioPath == 2) && (curDefaultHeadset == 3))
				&& (isInBandRinging || mediaListener.bIshfuCall()) && hfuSession != null)
		{
			hfuSession.start();
		}

		if (!IgnoreHfuToMedia())
		{
			msProvider.setSelectedAudioPath(curDefaultAudioPath, curDefaultHeadset);
		}

		int currVolume = 0;
		int audioPath = 6;
		if (curDefaultAudioPath == 1)
		{
			if (isExtSpeaker == false)
			{
				currVolume = speakerVolumeProperty.getValue();
				audioPath = 4;
			}
			else
			{
				currVolume = extSpeakerVolumeProperty.getValue();
				audioPath = 7;
			}
			tmpSpeakerVolume = currVolume;
		}
		else if (curDefaultAudioPath == 2)
		{
			if (curDefaultHeadset == 1)
			{
				currVolume = headsetVolumeProperty.getValue();
			}
			else if (curDefaultHeadset == 2)
			{
				currVolume = usbHeadsetVolumeProperty.getValue();
			}
			else if (curDefaultHeadset == 3)
			{
				if (curConnectedBTHeadset >= 0)
				{
					currVolume = btHeadsetProperty.headsets[curConnectedBTHeadset].volume;
				}
			}
			audioPath = 5;
			tmpHeadsetVolume = currVolume;
		}
		else
		{
			currVolume = handsetVolumeProperty.getValue();
			audioPath = 6;
			tmpHandsetVolume = currVolume;
		}

		AVSession rtpSession = (AVSession) sessionMgr.getRTPSession();
		int volume;
		if ((rtpSession != null) && (MsRTPHandler.getRxVolume() != -1))
		{
			volume = (MsRTPHandler.getRxVolume() * speakerVolumeMaxSteps / 100) * (1);
			if (TraceDefaults.checkLevel(Level.DEBUG))
			{
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", "Set rtp session volume level. "
						+ "volume=" + volume);
			}

			if (!IgnoreHfuToMedia())
			{
				setAudioPathVolume(audioPath, curDefaultHeadset, volume);
			}
		}
		else
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
			{
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", "set rtp default audio: " + "audioPath="
						+ audioPath + " curDefaultHeadset=" + curDefaultHeadset + " currVolume=" + currVolume);
			}

			if (!IgnoreHfuToMedia())
			{
				if (currVolume != -1)
					setAudioPathVolume(audioPath, curDefaultHeadset, currVolume);
				else
					setAudioPathVolume(audioPath, curDefaultHeadset, 8);
			}
		}

		if (curDefaultAudioPath == 1)
		{
			speakerActiveProperty.setValue(true);
		}
		else
		{
			speakerActiveProperty.setValue(false);
		}

		if (curDefaultAudioPath == 2)
		{
			headsetActiveProperty.setValue(true);
		}
		else
		{
			headsetActiveProperty.setValue(false);
		}

		saveIntegerProperty("device.settings.mediamanager.activeaudiopath", audioPathFeature.getState(), false);
		saveBooleanProperty("device.settings.mediamanager.ehookactive", (audioPathFeature.getState() == AudioPathFeature.HEADSET_STATE
				.getId()), false);
	}

	public void disableBTHeadset()
	{
		// don't do discovery, just disable
		if (curDefaultHeadset == 3)
		{
			TraceDefaults.traceInterface.debug(getClass().getName(), "?", "disableBTHeadset: setting audio path to "
					+ "AUDIO_PATH_NONE");

			msProvider.setSelectedAudioPath(0, 0);
			// make sure 'speaker' notification volume is not too loud
			int volume = 8;
			setAudioPathVolume(0, 0, volume);
		}
	}

	private void saveIntegerProperty(String theProperty, int theValue, boolean ifNew)
	{
		PropertyManagerServices props = SystemManager.getPropertyManager();

		if (props != null)
		{
			if (props.propertyExists(theProperty))
			{
				final IntegerProperty p = (IntegerProperty) props.getProperty(theProperty);
				p.setValue(theValue);
				p.commit();
			}
			else
			{
				props.addProperty(new IntegerProperty(theValue), theProperty, true);
			}
		}

	}

	private void saveBooleanProperty(String theProperty, boolean theValue, boolean ifNew)
	{
		PropertyManagerServices props = SystemManager.getPropertyManager();

		if (props != null)
		{
			if (props.propertyExists(theProperty))
			{
				final BooleanProperty p = (BooleanProperty) props.getProperty(theProperty);
				p.setValue(theValue);
				p.commit();
			}
			else
			{
				props.addProperty(new BooleanProperty(theValue), theProperty, true);
			}
		}

	}

	public void unlitMuteLEDforMic()
	{
		MediaLedController.setMediaLed(0, 1);
	}

	private void unlitMuteLED()
	{
		MediaLedController.setMediaLed(0, 1);
	}

	private void litMuteLED()
	{
		MediaLedController.setMediaLed(1, 0);
	}

	private void showVolumeSlider(boolean isMicMuted, int maxSteps, int currVolume)
	{
		debug("---------showVolumeSlider-----" + "maxSteps=" + maxSteps + ";" + "currVolume=" + currVolume);
		mediaListener.showVolumeSlider(isMicMuted, maxSteps, currVolume);
		if (volumeDisplayTimer == null)
		{
			volumeDisplayTimer = new Timer(timerProxy, 4000L, 1, "VolumeDisplayTimer");
		}
		else
		{
			volumeDisplayTimer.setInterval(4000L);
		}
	}

	private final void setDeviceBandwidth(final String thePropertyName)
	{
		final BooleanProperty p1 = (BooleanProperty) SystemManager.getPropertyManager().getProperty(thePropertyName);

		int whichDevice;
		int whatBandwidth;
		if (thePropertyName.equals("device.settings.mediamanager.widebandheadset"))
		{
			whichDevice = 2;

			// headset UI control ?
			final BooleanProperty p2 = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
					"device.settings.config.vendorconfig.headsetwidebanduicontrol");
			final BooleanProperty p3 = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
					"device.settings.config.vendorconfig.headsetwidebandenable");
			if (p2.getValue())
			{
				whatBandwidth = p1.getValue() ? 2 : 1;
			}
			else
			{
				whatBandwidth = p3.getValue() ? 2 : 1;
			}
		}
		else if (thePropertyName.equals("device.settings.mediamanager.widebandhandset"))
		{
			whichDevice = 3;
			if (DeviceMediaOutputCapabilities.supportsWideBandHandSetOnly())
			{
				whatBandwidth = 2;
			}
			else
			{
				// handset UI control ?
				final BooleanProperty p2 = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
						"device.settings.config.vendorconfig.handsetwidebanduicontrol");
				final WideBandAdminHandsetProperty p3 = (WideBandAdminHandsetProperty) SystemManager.getPropertyManager().getProperty(
						"device.settings.config.vendorconfig.handsetwidebandenable");
				if (p2.getValue())
				{
					whatBandwidth = p1.getValue() ? 2 : 1;
				}
				else
				{
					whatBandwidth = p3.isAdminWidebandHandsetEnabled() ? 2 : 1;
				}
			}
		}
		else
		{
			if (TraceDefaults.checkLevel(Level.ERROR))
			{
				TraceDefaults.traceInterface.error(this.getClass().getName(), "?",
						"setDeviceBandwidth--ERROR(thePropertyName:" + thePropertyName + ")");
			}
			return;
		}

		final int rc = msProvider.setDeviceBandwidth(whichDevice, whatBandwidth);

		notice("whichDevice=" + whichDevice + ";" + "whatBandwidth=" + whatBandwidth + ";" + "rc=" + rc);
	}

	private final void setDeviceG722Codec()
	{
		final SystemG722AdvertiseProperty systemG722Property = (SystemG722AdvertiseProperty) SystemManager.getPropertyManager()
				.getProperty("device.settings.mediamanager.systemg722");

		final DeviceG722AdvertiseProperty deviceG722Property = (DeviceG722AdvertiseProperty) SystemManager.getPropertyManager()
				.getProperty("device.settings.mediamanager.deviceg722");

		boolean enabled = false;
		if (deviceG722Property.isEnabled())
		{
			enabled = true;
		}
		else
		{
			if (deviceG722Property.isDefaultToSystem())
			{
				if (systemG722Property.isEnabled())
				{
					enabled = true;
				}
			}
		}

		if (TraceDefaults.checkLevel(Level.INFO))
		{
			TraceDefaults.traceInterface.info(this.getClass().getName(), "?",
					"setDeviceG722Codec--(systemG722Property.getValue():" + systemG722Property.getValue() + ","
							+ "deviceG722Property.getValue():" + deviceG722Property.getValue() + "," + "enabled:" + enabled + ")\n");
		}
		msProvider.setConfiguration(3, enabled);
	}

	protected final void removeMSUIPrompts()
	{
	}

	/**
	 * No media timer handler
	 * 
	 */
	private void handleNoMediaTimer()
	{
		mediaMgrSm.invokeOnHookSwitchFeature();
	}

	private void handleNoMediaFeedbackTimer()
	{
		msProvider.startTone(ToneType.ZIP_ZIP_TONE.getId(), ToneDirection.NETWORK);
	}

	/**
	 * Volume Display Timer handler
	 * 
	 */
	private void handleVolumeDisplayTimer()
	{
		sliderFeature.setEnabled(false);
	}

	private void handleUSBShutdownTimer()
	{
		USBPortStatusProperty pro1 = (USBPortStatusProperty) SystemManager.getPropertyManager().getProperty(
				"device.settings.config.vendorconfig.usb1status");

		USBPortStatusProperty pro2 = (USBPortStatusProperty) SystemManager.getPropertyManager().getProperty(
				"device.settings.config.vendorconfig.usb2status");

		if (pro1 != null && pro1.isShutdown())
		{
			mediaListener.alertUSBPortShutdown(1);
		}

		if (pro2 != null && pro2.isShutdown())
		{
			mediaListener.alertUSBPortShutdown(2);
		}
	}

	private void syncMuteState()
	{
		if (SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.mutestate"))
		{
			JniNativeMsApi.setMute(((BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.mutestate"))
					.getValue());
		}
	}

	public int getCurDefaultAudioPath()
	{
		return curDefaultAudioPath;
	}

	private void setCurDefaultHeadset(int headset)
	{
		curDefaultHeadset = headset;
		curDefaultHeadsetProperty.setValue(headset);
		curDefaultHeadsetProperty.commit();
		AccessoryData.setDefaultHeadset(getCurrentHeadset());
	}
}
