package cip.msui;
import cip.app.IFeatureListener;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceOtherCapabilities;
import cip.cfg.PropertyNames;
import cip.io.FileSystem;
import cip.l10n.TonesProperty;
import cip.logger.Level;
import cip.mmgr.IMediaManager;
import cip.mmgr.IMediaManagerMultiMedia;
import cip.mmgr.IMediaManagerPrivate;
import cip.mmgr.IMediaManagerStreaming;
import cip.mmgr.IMediaManagerUserInput;
import cip.mmgr.IMediaResourceManager;
import cip.mmgr.ToneDirection;
import cip.mmgr.ToneType;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.PropertyException;
import cip.sessionmgr.api.ISessionListener;
import cip.sessionmgr.impl.SessionImpl;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.msprovider.MsProvider;
import cip.setg.LineRingProperty;
import cip.setg.RecordingToneProperty;
import cip.setg.RingListProperty;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.vieo.IVieo;
import com.cisco.sessionapi.Session;

public class MediaControl implements IPropertyListener, IFeatureListener, ISessionListener,
       IMediaManager, IMediaManagerMultiMedia, IMediaManagerUserInput, IMediaManagerStreaming, IMediaManagerPrivate, IMediaResourceManager, IVieo, Service
{
    /* access subordinate objects */
    private ISessionListener.Proxy sessionLsnrProxy = null;

    private SessionManagerImpl sessionMgr = null;

    private MsProvider msProvider = null;
    
    /* ringer properties/settings */
    private LineRingProperty lineRingProperty;
    private RingListProperty ringListProperty;
    private BooleanProperty ringerActiveProperty;
    
    /* recording tone duration default */
    private int defaultRecToneDuration; 
    
    /* handle sessions to play ringer tones */
    private Session primaryRingerSession = null;
    private Session mlppRingerSession;
    private boolean volumeRingerDone = true;
    private boolean ringerUpdatePending = false;
    private String[] ringfiles = null;
    private int[] lineRingerArray = null;
    private Session[] ringerSessions = null;
    
    private void closeSession(Session session)
    {
        if(session != null)
        {
             session.close();
    	      SessionManagerImpl.getInstance().getSessionProvider().removeSession(session);
        }
    }
    
    private void updateLineRingers()
    {
        for (int i = 0; i < DeviceLines.getEffectiveLineFeatureCount(); i++)
        {   if(ringerSessions[lineRingProperty.get(i + 1)] != null && (ringerSessions[lineRingProperty.get(i + 1)].getSid().intValue() != lineRingerArray[i]))
       {  
            lineRingerArray[i] = ringerSessions[lineRingProperty.get(i + 1)].getSid().intValue();
            
            /* 
             * tell the media server there's a new mapping of line number to session ID
             */
            msProvider.setLineRingerHandle(i + 1, lineRingerArray[i]);            
        }
        }
    }
    
    private void updateRingers()
    {
        // ensure that we're not in a ringing state
        if (ringerActiveProperty.getValue())
        {
            if (TraceDefaults.checkLevel(Level.DEBUG))
            {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "Phone is ringing. Delay ringer update until phone stops ringing");
            }
            ringerUpdatePending = true;
            return;
        }
        
        if (!volumeRingerDone) {
        	if (TraceDefaults.checkLevel(Level.DEBUG)) {
        		TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "Ringer is playing. Delay ringer update until sessionUpdate for FILEPLAYER_PLAYED is processed");
        	}     	
        	return;
        }
        
        ringerUpdatePending = false;
        /* access the property information */
        ringListProperty = (RingListProperty) SystemManager.getPropertyManager().getProperty(PropertyNames.RING_INFO);
        lineRingProperty = (LineRingProperty) SystemManager.getPropertyManager().getProperty(PropertyNames.RING_LINES);

        if (ringfiles == null)
        {
        	ringfiles = new String[7];
        }

        if (ringerSessions == null)
        {
            ringerSessions = new Session[7];
        }
        
        if (lineRingerArray == null)
        {
            lineRingerArray = new int[DeviceLines.getMaxLineCount()];
            for(int i=0; i< lineRingerArray.length; i++)
                    lineRingerArray[i] =0;
        }
        
        /* now check the ring list... */
        for (int i = 0; i < 7; i++)
        {
            /* if it has changed... */
            if(DeviceOtherCapabilities.useRTLikeSoftkeyTemplate())
            {
                /* ringtone type 2 is compared by display name */
                if(ringListProperty.getValue(i).getRingtoneType() == 2) { 
                    if (ringListProperty.getValue(i).getDisplayName().length() != 0 &&
                         (!ringListProperty.getValue(i).getDisplayName().equals(ringfiles[i])))
                    {
                        closeSession(ringerSessions[i]);
                        if (TraceDefaults.checkLevel(Level.INFO))
                        {
                            TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "++++++++++creating a ringer for file: " +
                                ringListProperty.getValue(i).getDisplayName() + "and Filename is: " + ringListProperty.getValue(i).getFilename() );
                        }
                        String getRingUri = ringListProperty.getRingUri(ringListProperty.getValue(i).getDisplayName(),
                                FileSystem.CACHE_FILESYSTEM + ringListProperty.getValue(i).getFilename(), 
                                ringListProperty.getValue(i).getRingtoneType(),0,0);
                        ringerSessions[i] = sessionMgr.createSession(getRingUri);    // create a loop=ringing session for this file
                        ringfiles[i] = new String(ringListProperty.getValue(i).getDisplayName());
                    }
                } else if ((ringListProperty.getValue(i).getFilename().length() != 0 && 
                         (!ringListProperty.getValue(i).getFilename().equals(ringfiles[i]))) ||
                         (ringListProperty.getValue(i).getRingtoneType() == 2))
                {
                    closeSession(ringerSessions[i]);
                    System.out.println("+++++++++++++creating a ringer for file: " + ringListProperty.getValue(i).getFilename());
                    String getRingUri = ringListProperty.getRingUri(ringListProperty.getValue(i).getDisplayName(),
                            FileSystem.CACHE_FILESYSTEM + ringListProperty.getValue(i).getFilename(), 
                            ringListProperty.getValue(i).getRingtoneType(),0,0);
                    ringerSessions[i] = sessionMgr.createSession(getRingUri);   // create a loop=ringing session for this file
                    ringfiles[i] = new String(ringListProperty.getValue(i).getFilename());                  
                }
            } else if (ringListProperty.getValue(i).getDisplayName().length() != 0 &&
                         (!ringListProperty.getValue(i).getDisplayName().equals(ringfiles[i])))
            {
                closeSession(ringerSessions[i]);
		 String getRingUri = ringListProperty.getRingUri(FileSystem.CACHE_FILESYSTEM + ringListProperty.getValue(i).getFilename(), 
                            ringListProperty.getValue(i).ringNameToRingNumber(ringListProperty.getValue(i).getDisplayName()),0,0);
		if (TraceDefaults.checkLevel(Level.INFO))
                {
                    TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "++++++++++creating a ringer for file: " +
                        ringListProperty.getValue(i).getDisplayName() + "and Filename is: " + ringListProperty.getValue(i).getFilename() + "getRingUir: "+getRingUri);
                }
                
		 ringerSessions[i] = sessionMgr.createSession(getRingUri);    // create a loop=ringing session for this file
                 ringfiles[i] = new String(ringListProperty.getValue(i).getDisplayName());
            }
        }
        
        if (TraceDefaults.checkLevel(Level.INFO))
        {
            TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "Checkpoint: LineCount: " + DeviceLines.getEffectiveLineFeatureCount() +
                    " lineRingProperty length: " + lineRingProperty.get().length);
        }
        /* get each line's ring setting */
        updateLineRingers();
        // primaryRingerSession maps to Line1
        
        if (primaryRingerSession != null)
        {
            ((SessionImpl)primaryRingerSession).removeListener(this.sessionLsnrProxy);
            closeSession(primaryRingerSession);
        }
        /* createa new primary ringer session */
        int defaultLine = lineRingProperty.get(1);
        String getRingUri;
        // get RingUri
        if(DeviceOtherCapabilities.useRTLikeSoftkeyTemplate())
        {
            getRingUri = ringListProperty.getRingUri(ringListProperty.getValue(defaultLine).getDisplayName(), 
                         FileSystem.CACHE_FILESYSTEM + ringListProperty.getValue(defaultLine).getFilename(), 
                         ringListProperty.getValue(defaultLine).getRingtoneType(),0,1);
        } else {
            getRingUri = ringListProperty.getRingUri(FileSystem.CACHE_FILESYSTEM + ringListProperty.getValue(defaultLine).getFilename(), 
                         ringListProperty.getValue(defaultLine).ringNameToRingNumber(ringListProperty.getValue(defaultLine).getDisplayName()),0,1);
        }
        primaryRingerSession = sessionMgr.createSession(getRingUri);
        if (primaryRingerSession != null)
        {
            ((SessionImpl)primaryRingerSession).addListener(this.sessionLsnrProxy);
        }
        else 
            if (TraceDefaults.checkLevel(Level.WARN))
            {
                TraceDefaults.traceInterface.warn(this.getClass().getName(), "?", "failed to create primaryRingerSession for " + getRingUri);
            }
        /* recreate the mlpp ringer */     
        if  (mlppRingerSession!= null)
               closeSession(mlppRingerSession);
        
        if (DeviceOtherCapabilities.useRTLikeSoftkeyTemplate())
        {
            getRingUri = ringListProperty.getRingUri("Chirp1","token/chirp1.raw",2,0,1);
        } else {
            getRingUri = ringListProperty.getRingUri("token/chirp1.raw",1,0,1);
        }
        /* ring the preemption */
        mlppRingerSession = sessionMgr.createSession(getRingUri);
        if (mlppRingerSession != null)
        {
            
            msProvider.setMlppRingerHandle(mlppRingerSession.getSid().intValue());
        }
        else
        {
            if (TraceDefaults.checkLevel(Level.WARN))
            {
                TraceDefaults.traceInterface.warn(this.getClass().getName(), "?", "failed to create mlppRingerSession for " + getRingUri);
            }
        }
    } //updateRingers
    
    private static final int getDefaultRecToneDuration()
    {
        short nlcadencepairs[] = null;
        try
        {
            TonesProperty recordingProperty = (TonesProperty) TonesProperty.getProperty("device.localization.tones");
            nlcadencepairs = recordingProperty.getCadencePairs(TonesProperty.TONES_RECORDING);
        }
        catch (Exception exception)
        {
            return TonesProperty.DEFAULT_RECORDING_TONE_CADENCE_TIMES[0];
        }
        return nlcadencepairs[0];
    }
    
    private void updateDefaultRecToneDuration()
    {
        int currentDefault = getDefaultRecToneDuration();
        if (currentDefault == defaultRecToneDuration)
        {
            return;
        }
        
        IntegerProperty recToneDuration = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.recordingtoneduration");
        int recToneDurationValue = recToneDuration.getValue();

        if (TraceDefaults.checkLevel(Level.INFO))
        {
            TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "updateDefaultRecToneDuration--" +
                "(currentDefault:" + currentDefault + 
                ",defaultRecToneDuration:"+ defaultRecToneDuration + 
                ",recToneDurationValue:" + recToneDurationValue +
                ")" + "\n");
        }

        if (recToneDurationValue == defaultRecToneDuration)
        {
            recToneDuration.setValue(currentDefault);
            recToneDuration.commit();
        }
        
        defaultRecToneDuration = currentDefault;
    }
    
    private void setRecordingToneConfiguration()
    // update the recording tone parameters in the MediaTermination object 
    {
        // get the local and remote volume 
        IntegerProperty recordingToneLocalVolumeProperty=null;
        IntegerProperty recordingToneRemoteVolumeProperty=null;
        IntegerProperty recordingToneDurationProperty=null;
        try
        {
            recordingToneLocalVolumeProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.recordingtonelocalvolume");
            recordingToneRemoteVolumeProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.recordingtoneremotevolume");          
            recordingToneDurationProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.recordingtoneduration");
        }
        catch (PropertyException exception)
        {
            if (TraceDefaults.checkLevel(Level.ERROR))
            {
                TraceDefaults.traceInterface.printStackTrace(exception);
            }
            return;
        }
        short                nlrecordingToneN1=1; 
        int                nlrecordingToneInterval=65535;
        int                nlrecordingToneCadenceTimesTemp=0;
        short             nlrecordingToneYTemp[]=TonesProperty.DEFAULT_RECORDING_TONE_YN2;
        short                nlcoefficients[]=TonesProperty.DEFAULT_RECORDING_TONE_COEF;
        short nlcadencepairs[] =new short[8];
        short                nlrecordingToneDuration=(short)recordingToneDurationProperty.getValue();    
        try
        {
            TonesProperty recordingProperty = (TonesProperty) TonesProperty.getProperty("device.localization.tones");
            nlrecordingToneYTemp = recordingProperty.getMemory(TonesProperty.TONES_RECORDING);
            nlcoefficients = recordingProperty.getCoefficients(TonesProperty.TONES_RECORDING);
            
            short nlrecordingtonecadencepairs[] = recordingProperty.getCadencePairs(TonesProperty.TONES_RECORDING);
            for (int i =0 ; i < nlcadencepairs.length; i ++)
            {
                nlcadencepairs[i]= nlrecordingtonecadencepairs[i];
            }
            for (int i =0 ; i < nlcadencepairs.length; i ++)
            {
                nlrecordingToneCadenceTimesTemp +=    nlcadencepairs[i];
            }
            nlrecordingToneN1=recordingProperty.getDescriptor(TonesProperty.TONES_RECORDING);
            nlrecordingToneInterval=recordingProperty.getRepeatCount(TonesProperty.TONES_RECORDING);
                              
            /* Be reasonable about how the recording tone duration can be interpreted */
            if(nlrecordingToneDuration <= nlrecordingToneCadenceTimesTemp/3)
            {
                nlcadencepairs[0]=nlrecordingToneDuration;
            }
            else if (TraceDefaults.checkLevel(Level.INFO))
            {
                TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "setRecordingTone--, " +
                "WARNING:DURATION VALUE SPECIFIED EXCEEDED LIMIT, USING DEFAULTS" +
                "(recordingToneDurationValue:" + nlrecordingToneDuration + 
                ",nl_recordingToneInterval/3:"	  + nlrecordingToneCadenceTimesTemp/3 + 
                ")" + "\n");
            }

            if (TraceDefaults.checkLevel(Level.INFO))
            {
                TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "setPeriodicTone, VALUES PASSED " +
                    "TO MEDIATERMINATION--" + recordingProperty.printString(TonesProperty.TONES_RECORDING) +
                    "Local Volume = " + recordingToneLocalVolumeProperty.getValue() + '\n' + 
                    "Remote Volume = " + recordingToneRemoteVolumeProperty.getValue() + '\n' + 
                    "ToneType = " + ToneType.RECORDING_TONE.getId());
            }
        }
        catch (PropertyException exception)
        {                        /* Use defaults */
            nlrecordingToneN1=1;
            nlrecordingToneInterval=65535;
            nlrecordingToneYTemp=TonesProperty.DEFAULT_RECORDING_TONE_YN2;
            nlcoefficients=TonesProperty.DEFAULT_RECORDING_TONE_COEF;
            nlcadencepairs=TonesProperty.DEFAULT_RECORDING_TONE_CADENCE_TIMES;
            if (TraceDefaults.checkLevel(Level.INFO))
            {
                TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "setRecordingTone--, " +
                    "EXCEPTION, DEFAULTS USED--()" + "\n");
            }
        }
        msProvider.setBeepToneConfiguration(ToneType.RECORDING_TONE.getId(), nlrecordingToneN1, 
            nlcadencepairs, nlrecordingToneInterval, nlrecordingToneYTemp, nlcoefficients, 
            recordingToneLocalVolumeProperty.getValue(), recordingToneRemoteVolumeProperty.getValue(),
            ToneDirection.NETWORK_PCM.getId());
    }     
    private void setMonitoringToneConfiguration()
    { 
        TonesProperty monitoringProperty = 
                (TonesProperty) TonesProperty.getProperty("device.localization.tones");;
        if(monitoringProperty != null)
        {        
            if (TraceDefaults.checkLevel(Level.INFO))
            {
                TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "setPeriodicTone, VALUES PASSED " +
                    "TO MEDIATERMINATION--" +  monitoringProperty.printString(TonesProperty.TONES_MONITORING) +
                    "Local Volume = " +  100 + '\n' + 
                    "Remote Volume = " + 50 + '\n' + 
                    "ToneType = " + ToneType.MONITORING_TONE.getId());
            }
        System.out.println("setting beep tone configuration");
            msProvider.setBeepToneConfiguration(ToneType.MONITORING_TONE.getId(), 
                monitoringProperty.getDescriptor(TonesProperty.TONES_MONITORING),
                         monitoringProperty.getCadencePairs(TonesProperty.TONES_MONITORING),
                         monitoringProperty.getRepeatCount(TonesProperty.TONES_MONITORING),
                monitoringProperty.getMemory(TonesProperty.TONES_MONITORING) ,
                         monitoringProperty.getCoefficients(TonesProperty.TONES_MONITORING),
                100,
                50,
                ToneDirection.NETWORK_PCM.getId());
        }
    }
    
    private int controlRecordingToneConfiguration()
    // enable or disable the recording tone in the MediaTermination object 
    {
        int result = -1;
        // get the enabled/disabled setting
        boolean recordingToneEnabled = false; 
        try
        {
            RecordingToneProperty recordingToneEnabledProperty = (RecordingToneProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.recordingtone");
            recordingToneEnabled = recordingToneEnabledProperty.isEnabled();
        }
        catch (PropertyException exception)
        {
            if (TraceDefaults.checkLevel(Level.ERROR))
            {
                TraceDefaults.traceInterface.printStackTrace(exception);
            }
        }

        if (TraceDefaults.checkLevel(Level.INFO))
        {
            TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "controlRecordingToneConfiguration, " +
                "VALUES PASSED TO MEDIATERMINATION--" + 
                "(type:2" + 
                ",recordingToneEnabled:"	  + recordingToneEnabled + 
                ")" + "\n");
        }
        result = msProvider.setConfiguration(2, recordingToneEnabled);
        return result;
    }  
}
