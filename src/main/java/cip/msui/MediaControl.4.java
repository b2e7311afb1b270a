package cip.msui;
import cip.accessories.AccessoryListProperty;
import cip.accessories.BTDevice;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.app.KeyAction;
import cip.app.KeypadKey;
import cip.base.HeadsetHelper;
import cip.callagent.CallAgent;
import cip.callagent.CallHandle;
import cip.io.IpAddress;
import cip.logger.Level;
import cip.mmgr.IMediaManager;
import cip.mmgr.IMediaManagerListener;
import cip.mmgr.IMediaManagerMultiMedia;
import cip.mmgr.IMediaManagerPrivate;
import cip.mmgr.IMediaManagerStreaming;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.IMediaResourceManager;
import cip.mmgr.InputFeature;
import cip.mmgr.MediaCapabilities;
import cip.mmgr.OpenChannelAckIF;
import cip.mmgr.PortReqAckIF;
import cip.mmgr.ToneDirection;
import cip.mmgr.ToneType;
import cip.mmgr.VideoCommandIF;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.PropertyHelper;
import cip.sessionmgr.JniNativeMsApi;
import cip.sessionmgr.api.ISessionListener;
import cip.sessionmgr.impl.msprovider.FilePlayerSession;
import cip.sessionmgr.impl.msprovider.MsProvider;
import cip.sessionmgr.impl.msprovider.MsRTPHandler;
import cip.sessionmgr.impl.msprovider.RTPSession;
import cip.sys.Interface;
import cip.sys.ListenerManager;
import cip.sys.RingerReservation;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.vieo.IVieo;

import com.cisco.sessionapi.FilePlayerEvent;
import com.cisco.sessionapi.RTPSessionEvent;
import com.cisco.sessionapi.Session;
import com.cisco.sessionapi.SessionEvent;
import java.util.List;

public class MediaControl implements IPropertyListener, 
                                                 IFeatureListener, 
                                                 ISessionListener,
                                                 IMediaManager,
                                                 IMediaManagerMultiMedia,
                                                 IMediaManagerUserInput,
                                                 IMediaManagerStreaming,
                                                 IMediaManagerPrivate,
                                                 IMediaResourceManager,
                                                 IVieo,
                                                 Service  
{



   private InputFeature      muteFeature;

   // listeners interfaces
   private MediaControlListener mediaListener;

   private IMediaManager mediaManagerInterface;                
   private IMediaManagerStreaming mediaStreamingInterface;     
   private IMediaManagerMultiMedia mediaMultiMediaInterface;    
   private IMediaManagerUserInput mediaUserInputInterface;     
   private IVieo vieoInterface;

   private Timer             noMediaTimer = null;
   private Timer             noMediaFeedbackTimer = null;


   private MsProvider msProvider = null;

   private HeadsetProperty btHeadsetProperty;
   private IntegerProperty usbHeadsetVolumeProperty;

   
   private int curDefaultHeadset = 1;
   private int newDefaultHeadset = 1;
   private int curConnectedBTHeadset = -1;
   private int curConnectedUSBHeadset = 0;
  

   private RingerReservation ringerReservation;
   private Session primaryRingerSession = null;

   private boolean volumeRingerDone = true;


   private boolean hfpMuteResult = false;
   private boolean ringerUpdatePending = false;

   public void toggleHeadsetHookSwitch()
   {
      buttonHeadset( KeyAction.DOWN);
      buttonHeadset( KeyAction.UP);
   }

   public void auxMute()
   {
      if ( isAuxHeadsetOn())
      {
         buttonMute( KeyAction.DOWN);
         buttonMute( KeyAction.UP);
      }
   }

   public void auxVolumeUp()
   {
      if ( isAuxHeadsetOn() || isAlertingCallOnCiscoAuxHeadset()) {
         buttonVolumeUp(KeyAction.DOWN);
         buttonVolumeUp(KeyAction.UP);
      }
   }

   public void auxVolumeDown()
   {
      if ( isAuxHeadsetOn()|| isAlertingCallOnCiscoAuxHeadset()){
         buttonVolumeDown(KeyAction.DOWN);
         buttonVolumeDown(KeyAction.UP);
      }
   }
   
   public void btMute(){
      if(isBtHeadsetOn()) {      
         buttonMute( KeyAction.DOWN);
         buttonMute( KeyAction.UP);
      }
      
   }
   public void hfpMuteConfirmed(boolean result){
      if (!isBtHeadsetOn()) return;
      hfpMuteResult = result;
      mediaMgrSm.execute(17);
   }
   
   /* --------------------------------------------------------
    * from interface IMediaManagerUserInput 
    * for MSUI and Keypad local function
    * --------------------------------------------------------
    */
   // -----------------------------------
   // Muting Directive
   public Feature getMuteFeature() {
      return muteFeature;
  }

   /* --------------------------------------------------------
    * interface IMediaManagerMultiMedia
    * --------------------------------------------------------
    */
   // -----------------------------------
   // Multimedia Channel Directive
   public int openMultiMediaEgress(
         int            callRef,
         int            sessionID,
         int            egrNodeId,
         int            compressionType,
         int[]          compressionTypeArray,
         int            silenceCompressionType,
         int[]          mediaBufferLatency,
         CallHandle             callHandle,
         OpenChannelAckIF        openChannelAck,
         VideoCommandIF       videoCommand) 
    {
      return 0;
    }

      
   public int closeMultiMediaEgress(
         int         callRef,
         int         mediaStreamId,
         CallHandle     callHandle)
    {
      return 0;
    }

   public int openMultiMediaIngress(
         int        callRef,
         int         mmID,
         int         compressionType,
         IpAddress       remoteAddr,
         int         remotePortNum,
         CallHandle  callHandle, 
         int[]       ingressSupportedCompressionTypes,
         int         silCompType,
         int[]       mediaBufferLatency,
         VideoCommandIF videoCommand)
   {
      return 0;
   }

      
   public int closeMultiMediaIngress(
         int      callRef,
         int      mmID,
         CallHandle  callHandle)
   {
      return 0;
   }

   public int requestMultiMediaPort(
         int             callRef,
         CallHandle          callHandle,
         int             mediaType,
         int             numPorts,
         int             lowPort,
         int             highPort,
         PortReqAckIF    respHandler)
    {
      return 0;
    }

   public int closeMultiMediaPort(
         int         callRef,
         CallHandle     callHandle,
         int         portsBlockId,
         int         numPorts)
    {
      return 0;
    }

   // -----------------------------------
   // Video Command Callbacks
   
   public int miscVideoCommand(
      int                     callRef,
      int                      mediaType,
      CallHandle                handle,
      int                     vidCmdMask,
      int[]                   vidCmdArray)
   {
      return 0;
   }


   
   public int flowControlNotify(
       int                           callRef,
       int                           mediaStreamId,
       int                           mediaType,
       int                           flowControlID
       ) 
   {
      return 0;
   }
    
   public int flowControlCommand(
      int                      callRef,
      int                      mediaType,
      CallHandle                handle,
      int                     flowControlID
      )
   {
      return 0;
   }
      
   // -----------------------------------
   // Get Media Capability Info
   public MediaCapabilities.CapabilityList getMediaCapabilityList()
   {
      return null;
   }

   // get video media capability list
   public int[] getVideoCapabilityList( )
   {
      return null;
   }

   // ringerDoneCallback
   public int ringerDoneCallback(int ringerId, int reason) {
      return 0;
   }

   //dspStartedCallback
   public int dspStartedCallback() {
      return 0;
   }


   /* ---------------------------------------------
    * for interface - IMediaManagerStreaming
    * ---------------------------------------------
    */
   public int reserveChannel(
         int         callRef,
         int         sessionID,
         int         mediaDirection,
         short       channelUsage )
   {
      return 0;
   }

   public int releaseChannel(
         int         callRef,
         int         sessionID,
         int         channelId )
   {
      return 0;
   }

   public int setDtmfConfig(
         int         dtmfConfig )
   {
      return JniNativeMsApi.configureDTMF( dtmfConfig );
   }

   public short openEgressChannel(
         int         callRef,
         int         sessionID,
         CallHandle     callHandle,
         int         encAlgID,
         int         compressionType,
         short       frameSize,
         IpAddress       remoteAddr,
         int[]       remoteRtpPortArray,
         int         remoteRtpPorts,
         int         packetPeriod,
         short       mmfmtp,
         short       rfc2833port,
         byte[]      cryptoKey,
         byte[]      cryptoSalt,
         int         ssrc,
         cip.mmgr.MixingMode mixMode,
         cip.mmgr.MixingParty pipartyMode ) 
   {
      return 0;
   }

   public int updateEgressChannelPacketPeriod(
         int         callRef,
         int         sessionID,
         CallHandle     callHandle,
         int         mmID,
         int         encAlgID,
         int         packetPeriod )
   {
      return 0;
   }

   public int closeEgressChannel(
         int      callRef,
         int      sessionID,
         CallHandle  callHandle,
         int      portRequestIn )
   { 
      return 0;
   }     

   public int[] openIngressChannel(
         int         callRef,
         int         sessionID,
         CallHandle     callHandle,
         IpAddress      remoteAddr,
         short       remoteRtpPort,
         int         mediaType,
         int         compressionType,
         boolean     silSupression,
         int         bufferFormatSize,
         int         packetPeriod,
         short       mmfmtp,
         short       rfc2833port,
         byte[]      cryptoKey,
         byte[]      cryptoSalt,
         int         ssrc,
         cip.mmgr.MixingMode mixMode,
         cip.mmgr.MixingParty pipartyMode )
   {
      return null;
   }

   public int closeIngressChannel(
         int         callRef,
         int         sessionID,
         CallHandle     callHandle,
         int         mmID )
   {
    
      return 0;
   }

   public int openHootNHollerEgressChannel(
         int         callRef,
         int         sessionID,
         int         encAlgID,
         int         compressionType,
         IpAddress       remoteAddr,
         short       remoteRtpPort,
         int         packetPeriod )
   {
      return 0;
   }
  
   // -----------------------------------
   //  closeHootNHollerEgressChannel
   public int closeHootNHollerEgressChannel(
         int         callRef,
         int         sessionID )
   {
      return 0;
   }

   //-----------------------------------------
   // openHootNHollerIngressChannel
   public int openHootNHollerIngressChannel(
         int         callRef,
         int         sessionID,
         int         encAlgID,
         int         compressionType,
         IpAddress       remoteAddr,
         short       remoteRtpPort,
         boolean     silSupression )
   {
      return 0;
   }

   // -----------------------------------
   // closeHootNHollerIngressChannel
   public int closeHootNHollerIngressChannel(
         int         callRef,
         int         sessionID )
   {
      
      return 0;
   }

   /* --------------------------------------------------------
    * IF:    IMediaManagerPrivate
    *
    */

   // -----------------------------------
   // startTone
   public int startTone(
         ToneType    toneType,
         ToneDirection  toneSource, 
         int         volLevel,
         boolean        onHeadsetOnly )
   {
      return 0;
   }

   public int setSpeakerMode(boolean speakerMode)
   {
      return 0;
   }
   
   public int startCustomTone(
        short  toneFrequency,
        short[] toneType,
        int    toneRunTime,
        short[] toneCadence,
        short[] WaveFormCmpTogParam,
        ToneDirection  toneSource,
        boolean        onHeadsetOnly )

   {
      return 0;
   }

   // -----------------------------------
   // toneInit
   public int toneInit(int enable)
   {
      return 0;
   }

   // -----------------------------------
   // toneSetSeq
   public void toneSetSeq(int deskPhone, int callMgr)
   {
      // does nothing - required by interface
   }
   
   // -----------------------------------
   // toneCommon
   public int toneCommon(int arg1, int arg2, int arg3)
   {
      return 0;
   }

   /* =============================================================================
    *
    * class Mediacontrol
    *
    * contains:   local functions to upper layer application, like MSUI etc.
    *
    * =============================================================================
    */


   private int translateKeypadKey( KeypadKey code)
   {
      if (code.equals( KeypadKey.ONE ))
         return 1;
      else if (code.equals( KeypadKey.TWO ))
         return 2;
      else if (code.equals( KeypadKey.THREE ))
         return 3;
      else if (code.equals( KeypadKey.FOUR ))
         return 4;
      else if (code.equals( KeypadKey.FIVE ))
         return 5;
      else if (code.equals( KeypadKey.SIX ))
         return 6;
      else if (code.equals( KeypadKey.SEVEN ))
         return 7;
      else if (code.equals( KeypadKey.EIGHT ))
         return 8;
      else if (code.equals( KeypadKey.NINE ))
         return 9;
      else if (code.equals( KeypadKey.ZERO ))
         return 0;
      else if (code.equals( KeypadKey.STAR ))
         return 10;
      else if (code.equals( KeypadKey.POUND ))
         return 11;
      else if (code.equals( KeypadKey.A ))
         return 12;
      else if (code.equals( KeypadKey.B ))
         return 13;
      else if (code.equals( KeypadKey.C ))
         return 14;
      else if (code.equals( KeypadKey.D ))
         return 15;
      else
         return (11);
   }


   public Interface getInterface( Class intf )
   {
      Interface result = null;

      if ( intf.equals( IMediaManager.class ))
         result = mediaManagerInterface;
      else if ( intf.equals( IMediaManagerStreaming.class ))
         result = mediaStreamingInterface;
      else if ( intf.equals( IMediaManagerMultiMedia.class  ))
         result = mediaMultiMediaInterface;
      else if ( intf.equals( IMediaManagerUserInput.class ))
         result = mediaUserInputInterface;
      else if ( intf.equals( IVieo.class))
         result = vieoInterface;
      
      return result;
   }

   public void sessionUpdate(SessionEvent event) {
    
      if (event instanceof FilePlayerEvent) {
         FilePlayerEvent fileEvent = (FilePlayerEvent)event;
         FilePlayerSession fileSession = (FilePlayerSession)fileEvent.getSession();
         if (primaryRingerSession != null && fileSession.getSid().intValue() == primaryRingerSession.getSid().intValue()) {
            // 300: file playback done
            if (fileEvent.getID() == 300 ) { 
               volumeRingerDone = true;
               ringerReservation.yield();
               ringerReservation.setRequested(false);
               if (ringerUpdatePending) {
                  updateRingers();
               }
            }
         }
      } else if (event instanceof RTPSessionEvent) {
         RTPSessionEvent rtpEvent = (RTPSessionEvent)event;
         RTPSession rtpSession = (RTPSession)rtpEvent.getSession();

         if (!rtpSession.isRawRTP()) {
            // Only deal with raw RTP sessions...
            return;
         }
       
         TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                            "?",
                                            "MediaManager: SessionUpdate: raw RTP event: " 
                                            + rtpEvent.getID() + " direction: " + rtpSession.getDirection());
         // 1: stream active, 2: stream inactive; direction 1 is receive
         if (rtpEvent.getID() == 1) {
            if (rtpSession.getDirection() == 1) {
               if (MsRTPHandler.getRTPRxSession() == null) {
                  mediaMgrSm.execute(11); //Commence Receive
               } else {
                  setMicMode(false, true);
               }
               
            } else {
               if (MsRTPHandler.getRTPTxSession() == null) {
                  mediaMgrSm.execute(13); //Commence Transmit
               } 
            }
            //Notify listeners
            ListenerManager listenersEvent = new ListenerManager( IMediaManagerListener.class);
            Interface[] listeners = listenersEvent.getListeners( IMediaManagerListener.class);
            for (int pos = 0; pos < listeners.length; pos ++) {
               IMediaManagerListener listener = (IMediaManagerListener)listeners[pos];
               if (listener != null) {
                  listener.startStream(CallHandle.NO_CALL_HANDLE, 
                                       (rtpSession.getDirection() == 1 ? 1 : 2), 
                                       1, 
                                       "",
                                       "", 
                                       (short)0, (short)0, 0, 0, 
                                       0, 0, 0);
               }
            }

         } else if (rtpEvent.getID() == 2) {
            if (rtpSession.getDirection() == 1) {
               if (MsRTPHandler.getRTPRxSession() == null) {
                  mediaMgrSm.execute(12); //Stop Receive
               } else {
                  setMicMode(true, false);
               }
               
            } else {
               if ((CallAgent.getInstance().isConnected() == false || CallAgent.getInstance().isOffHook()) &&
                    CallAgent.getInstance().isWhispering() == false) {
                  if (MsRTPHandler.getRTPTxSession() == null) {
                     mediaMgrSm.execute(14); //Stop Transmit
                  } 
               }
            }
            //Notify listeners
            ListenerManager listenersEvent = new ListenerManager( IMediaManagerListener.class);
            Interface[] listeners = listenersEvent.getListeners( IMediaManagerListener.class);
            for (int pos = 0; pos < listeners.length; pos ++) {
               IMediaManagerListener listener = (IMediaManagerListener)listeners[pos];
               if (listener != null) {
                  listener.stopStream(CallHandle.NO_CALL_HANDLE,
                                      (rtpSession.getDirection() == 1 ? 1 : 2));
               }
            }
         }
      }
   }

   public void setHeadsetRemoteVolumeCapability(boolean isNewHeadset, int headsetId) {
   

      if(isNewHeadset && headsetId == 1) { // Bluetooth
         if (curConnectedBTHeadset < 0 || curConnectedBTHeadset >= 50) {
             if (TraceDefaults.checkLevel(Level.NOTICE)) {
                 TraceDefaults.traceInterface.notice(this.getClass().getName(), 
                                                     "?",
                                                     "MediaManager: setHeadsetRemoteVolumeCapability: current index is out of bounds");
             }
             return;
         }
         btHeadsetProperty.headsets[curConnectedBTHeadset].volume = 8;
         btHeadsetProperty.setPropertyChanged();
         btHeadsetProperty.commit();
      
    } else if (!isNewHeadset) {
         if (headsetId == 1) {
            // -1 means the volume was never set, default it to 8
            if (usbHeadsetVolumeProperty.getValue() == -1) {
               usbHeadsetVolumeProperty.setValue(8);
               usbHeadsetVolumeProperty.commit();
            }
            if(isUsbHeadsetOn())
                    setAudioPathVolume(5, 2,
                      usbHeadsetVolumeProperty.getValue());
            
         } else {
            // Clear the stored USB headset volume
            usbHeadsetVolumeProperty.setValue(-1);
            usbHeadsetVolumeProperty.commit();
         }
      } 
   } 


   public void switchHeadsets() {
      if (noMediaTimer.getIsRunning())
         noMediaTimer.cancel();

      if (noMediaFeedbackTimer.getIsRunning())
         noMediaFeedbackTimer.cancel();

      setCurDefaultHeadset(newDefaultHeadset);
      setAudioPath();
   }

   public void setNewDefaultHeadsetToBeBT() {
      newDefaultHeadset = 3;
   }
   
   
    public boolean isBtHeadsetInAccList(String addr)
    {
        AccessoryListProperty accessoryListProperty;
        accessoryListProperty = (AccessoryListProperty) SystemManager.getPropertyManager().getProperty("device.settings.accessories.accessorylist");
        List btDevices =  accessoryListProperty.getDevices(8);//BLUETOOTH        
        for (int i = 0; i < btDevices.size(); i++)
        {
            if( ((BTDevice)btDevices.get(i)).getDeviceAddr().equals(addr) )
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * this one for usb
     */
    private boolean isUsbHeadsetSunkist() {
       String usbHeadsetName = HeadsetHelper.getUsbHeadsetModelType();
       return HeadsetHelper.isCiscoSunkistHeadset( usbHeadsetName );

    }

    
     /**
     * this one for bt: checks the name of the connected bt headset
     */
    public boolean isBtHeadsetSunkist() {
        String curBtName = getConnectedBTHeadsetName(); //Product name from bt device

        if( (curBtName.length() > 0) && (curBtName.indexOf("730") != -1) ) {//730 is sunkist headset
            TraceDefaults.traceInterface.debug("MSUI | MediaControll", "isBtHeadsetSunkist", "It is sunkist bt device");
           return true;
        } else {
           return false;
        }
    }

    public boolean isBtHeadsetCisco() {

        return PropertyHelper.getBooleanPropertyValue("device.settings.accessories.isciscovendor");
    }
    
    private void updateHeadsetList() {

        //clear stored bt headsets that are no longer in the accessory list
        for (int  i =0; i < 50; i++) {
            if ((btHeadsetProperty.headsets[i].mac_addr.length() != 0) &&
            (!isBtHeadsetInAccList(btHeadsetProperty.headsets[i].mac_addr))) {  
                System.out.println("MSUI: updateHeadsetList: " + btHeadsetProperty.headsets[i].mac_addr + "removed" );
                btHeadsetProperty.headsets[i].mac_addr = new String("");
            } 
        }

         btHeadsetProperty.setPropertyChanged();
         btHeadsetProperty.commit();        
    }
       
    
       
    public void headsetConnected(boolean isNewHeadset, int headsetId, String mac_addr, String device_name) {
 
       TraceDefaults.traceInterface.info(getClass().getName(), 
                                         "headsetConnected", 
                                         "isBlueTooth: " + isNewHeadset + ", headsetId: " 
                                         + headsetId + ", mac_addr: " + mac_addr 
                                         + ", device_name: " + device_name);
       int i;
       
       if(isNewHeadset) { // Bluetooth 
            if (device_name.length() > 0) {
                setDeviceName(device_name);                
                TraceDefaults.traceInterface.info(getClass().getName(), 
                                                  "headsetConnected", 
                                                  "device_name:" + device_name);
            } else {
                TraceDefaults.traceInterface.info(getClass().getName(), 
                                                  "headsetConnected", 
                                                  "no device name");
               setDeviceName("");
            }
            for (i=0; i<50; i++) 
            {
               if (mac_addr.equals(btHeadsetProperty.headsets[i].mac_addr)) 
               {
                  break;
               } 
            }
            if (i == 50) 
            {
               // Not stored yet: take the first free slot
               for (i=0; i<50; i++) 
               {
                  if (btHeadsetProperty.headsets[i].mac_addr.equals("")) 
                  {
                     btHeadsetProperty.headsets[i].mac_addr = new String(mac_addr);
                     btHeadsetProperty.headsets[i].volume = -1;
                     msProvider.discoverRemoteVolumeCapability(isNewHeadset);
                     break;
                  }
               }
            }         
            
            if (i == 50) 
            {
               return;
            } 
            else if (btHeadsetProperty.headsets[i].volume != -1) 
            {
               if (!mediaListener.bIshfuCall())
               setAudioPathVolume(5,
                  3,
                  btHeadsetProperty.headsets[i].volume);
            }
            if (headsetId != 0) 
               btHeadsetProperty.headsets[i].id = headsetId;

            btHeadsetProperty.setPropertyChanged();
            btHeadsetProperty.commit(); 
         
            curConnectedBTHeadset = i;
       
       } else {
          removeMSUIPrompts();
          curConnectedUSBHeadset = headsetId;
          msProvider.discoverRemoteVolumeCapability(isNewHeadset);
       }
       
       if(isNewHeadset)
       {
           newDefaultHeadset = 3;
           /* Scenario: Sunkist bt headset connected while a sunkist usb headset is present:
            * clear the usb state.
            */
           if(getDeviceName().indexOf("730") != -1 && isUsbHeadsetSunkist()) {
              if (TraceDefaults.checkLevel(Level.INFO)) {
                 TraceDefaults.traceInterface.info(getClass().getName(), 
                                                   "headsetConnected", 
                                                   "sunkist Bt plugin, clear sunkist Usb state");
              }
              clearUsbCallState();
           }
       } else {
            if(curDefaultHeadset == 3 && isBtHeadsetSunkist() && isUsbHeadsetSunkist()) {
               if (TraceDefaults.checkLevel(Level.INFO)) {
                  TraceDefaults.traceInterface.info(getClass().getName(), 
                                                    "headsetConnected", 
                                                    "sunkist Bt is current default, sunkist usb plugin clear Usb state");
               }
               clearUsbCallState();
            } else {
               if (TraceDefaults.checkLevel(Level.INFO)) {
                  TraceDefaults.traceInterface.info(getClass().getName(), 
                                                    "headsetConnected",
                                                    "usb plugin set to new default headset");
               }
               newDefaultHeadset = 2;
            }
       }
       
       if (TraceDefaults.checkLevel(Level.INFO)) {
          TraceDefaults.traceInterface.info(getClass().getName(), 
                                            "headsetConnected", 
                                            "isBlueTooth=" + isNewHeadset + ", curDefaultHeadset=" + curDefaultHeadset + ", newDefaultHeadset=" + newDefaultHeadset);
       } 
       mediaMgrSm.execute( 9 );
   }
}
