/*
 * Fronts a session provider made of a call-control part and a media-services part. The constructor
 * asks the queue manager for a Proxy of FAMILY aimed at a new Dispatcher, keeps both providers in
 * static fields, and builds the media accessor around that Proxy. Some Proxy methods wrap their
 * arguments in a ParamMessage tagged with an ID and hand it to the sink; the Dispatcher matches
 * that ID and calls the same method on the media implementation, or removes the session. Others,
 * mostly those returning a value, cast the stored media provider to MsProviderImpl and call it
 * directly, so the constructor must have run first.
 */
package cip.sessionmgr.impl;

import cip.app.KeypadKey;
import cip.mmgr.ToneDirection;
import cip.sessionmgr.api.IFeatureListener;
import cip.sessionmgr.impl.msprovider.MsProvider;
import cip.sessionmgr.impl.msprovider.MsProviderImpl;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;
import cip.sys.SystemManager;

import com.cisco.sessionapi.Session;
import com.cisco.sessionapi.SessionProvider;

/**
 * Its own session and feature calls only forward to the Proxy built in the constructor, so they
 * travel as messages rather than reaching a provider directly.
 */
public class SessionProviderImpl implements SessionProvider {

	// An Application to single instance of accessor realization
    protected Proxy sProxy = null;
	/**
	 * These are static because the static Proxy and Dispatcher classes reach the providers only
	 * through these fields; each construction replaces them for every Proxy and Dispatcher.
	 */
	private static SessionProvider ccprovider = null;
	/**
	 * Must be an MsProviderImpl, since Proxy and Dispatcher cast it on every direct call; another
	 * type throws ClassCastException, and null before construction throws NullPointerException.
	 */
	private static SessionProvider msprovider = null;
	/**
	 * Returned by getAccessor for "SIPPROVIDER"; it is the same call-control provider passed to
	 * the constructor, not a wrapper.
	 */
	private static SessionProvider ccpAccessor = null;
	/**
	 * Returned for "MSPROVIDER"; it wraps this instance's Proxy, so media calls take the Proxy's
	 * message or direct paths.
	 */
	private static SessionProvider mspAccessor = null;
	
	
	/***
	 * 
	 * @param c - CallControl Provider Impl
	 * @param m - Media Services Provider impl
	 */
	public SessionProviderImpl(SessionProvider c, SessionProvider m){
		// The cast assumes the queue manager returns the object that FAMILY.createProxy builds,
		// which is always a Proxy; anything else throws ClassCastException.
		sProxy = (Proxy)SystemManager.getApplicationManager().getQueueManager().createProxy(
				new Dispatcher(), FAMILY );
		
		ccprovider = c;
		// Set before any direct Proxy call can run, because those calls cast this field.
		msprovider = m;
		
	    ccpAccessor = ccprovider;
		// Built after sProxy exists, so the accessor is bound to the Proxy just created.
		mspAccessor = new MsProvider(sProxy);

	}

    /* (non-Javadoc)
     * @see com.cisco.sessionapi.SessionProvider#getAccessor(java.lang.String)
     */
    public SessionProvider getAccessor(String Name){
    	// Matching ignores case, so "SipProvider" or "sipprovider" also return the call-control
    	// accessor; a null Name throws NullPointerException.
    	if (Name.equalsIgnoreCase("SIPPROVIDER")){
    		return ccpAccessor;
    	}else if (Name.equalsIgnoreCase("MSPROVIDER")){
    		return mspAccessor;
    	}else{
    		// Unknown names yield null rather than an exception, so callers must check the result.
    		return null;
    	}
	}

    /**
     * Forwarded to the Proxy, which posts it as a ParamMessage instead of calling a provider.
     */
    public void invokeFeature(String action) {
    	sProxy.invokeFeature(action);
    }

    /**
     * Example: dial(s, '7') becomes a message with ID_SESSION_DIAL whose parameters are s and the
     * one-element array {'7'}.
     */
    public void dial(Session session, char digit) {
    	sProxy.dial(session, digit);
    }

    public void dial(Session session, String number) {
    	sProxy.dial(session, number);
    }

    public void invokeCallFeature(Session session, String feature) {
    	sProxy.invokeCallFeature(session, feature);
    }

    /**
     * Posted as ID_SESSION_REMOVAL; the Dispatcher then asks the SessionManagerImpl singleton to
     * remove the session.
     */
    public void removeSession(Session session) {
    	sProxy.removeSession(session);
    }
    
	/** The source side of the com.cisco.sessionapi.SessionProvider API.
     * It routes the com.cisco.sessionapi.SessionProvider calls
     * to the correct implementation layer.
     * 
     *
     * <!-- InconsistentMethodCount --> 
     */
	static public final class Proxy extends InterfaceProxy implements SessionProvider {
    	
        //
        // IDs of the messages that get sent over the queue to the
        // sink side (Dispatcher) of the interface family.
        private static final short ID_PROVIDER_INVOKE_FEATURE = 0x1;
        
        // The Media Service Provider messages
        private static final short ID_MSPROVIDER_INIT = 0x11;
        /**
         * Once the family matches, the Dispatcher picks its action by this ID alone, so each ID
         * here must be unique; the 0x1x, 0x2x and 0x3x bands hold the media IDs.
         */
        private static final short ID_MSPROVIDER_SET_AUDIO_PATH = 0x12;
        private static final short ID_MSPROVIDER_GET_AUDIO_PATH = 0x13;
        private static final short ID_MSPROVIDER_SET_RINGER_HANDLE = 0x14;
        private static final short ID_MSPROVIDER_SET_MUTE = 0x15;
        private static final short ID_MSPROVIDER_GET_FACTORY_VOLUME = 0x16;
        private static final short ID_MSPROVIDER_GET_VOLUME_MAX = 0x17;
        private static final short ID_MSPROVIDER_SET_AUDIO_PATH_VOLUME = 0x18;
        private static final short ID_MSPROVIDER_START_TONE = 0x21;
        private static final short ID_MSPROVIDER_UPDATE_TONE_TABLE = 0x22;
        private static final short ID_MSPROVIDER_SET_BEEP_TONE = 0x23;
        private static final short ID_MSPROVIDER_GET_MEDIA_STATISTICS = 0x24;
        private static final short ID_MSPROVIDER_GET_DSP_VERSION = 0x25;
        private static final short ID_MSPROVIDER_GET_RTP_SESSION = 0x26;
        private static final short ID_MSPROVIDER_PLAY_RINGER = 0x27;
        private static final short ID_MSPROVIDER_SET_CONFIGURATION = 0x28;
        private static final short ID_MSPROVIDER_SET_DEVICE_BANDWITH = 0x29;
        private static final short ID_MSPROVIDER_DTMF_ON = 0x31;
        private static final short ID_MSPROVIDER_DTMF_OFF = 0x32;
        private static final short ID_MSPROVIDER_DTMF_BURST = 0x33;
        private static final short ID_MSPROVIDER_SET_MLPP_RINGER_HANDLE = 0x34;
        private static final short ID_MSPROVIDER_START_TONE_TO_SESSION = 0x35;
       
        // The CCProvider messages
     
        private static final short ID_SESSION_DIAL = 0x81;
        /**
         * Session IDs start at 0x81, outside the media bands, so a session message cannot be read
         * as a media one.
         */
        private static final short ID_SESSION_DIALSTR = 0x82;
        private static final short ID_SESSION_INVOKE_CALL_FEATURE = 0x83;
        
    	/**
    	 * 0x101 is 257, which fits a short but not a byte; the short type keeps it distinct from
    	 * 0x01.
    	 */
    	private static final short ID_SESSION_REMOVAL = 0x101;
    	

    	/** This Constructor will create an instance of the Proxy instance
        	* @param target
        	*
        	*/
		    public Proxy (MessageSink target ){
		    // The target becomes what getSink returns, so every message from this Proxy ends at
		    // that sink.
		    super( target );
    	}

    		public void invokeFeature(String action) {
    			//  getSink() will return what is passed in to Proxy constructor
    			ParamMessage paramMsgToSink =
    				new ParamMessage(FAMILY, this, ID_PROVIDER_INVOKE_FEATURE, action);
    	    	getSink().sinkMessage( paramMsgToSink );
    		}
	  		/**
	  		 * Does nothing: the listener is neither stored nor registered.
	  		 */
	  		public void addFeatureListener(String action, IFeatureListener featureListener) {
	  			
	  		}

	  		/**
	  		 * Runs on the caller's thread through the cast implementation, not through the message
	  		 * path.
	  		 */
	  		public int initMsProvider() {
	  			return ((MsProviderImpl)msprovider).initMsProvider();
	  		}

	  		public void setSelectedAudioPath(int mediaDevice, int usage) {
	  			//  getSink() will return what is passed in to Proxy constructor
	        	ParamMessage paramMsgToSink =
	        	    new ParamMessage(FAMILY, this, ID_MSPROVIDER_SET_AUDIO_PATH, 
	        	    		new Integer(mediaDevice), new Integer(usage));
	        	// Ints are boxed as Integer because ParamMessage carries objects; the Dispatcher
	        	// unboxes them, so setSelectedAudioPath(2, 1) reaches the implementation as (2,
	        	// 1).
	        	getSink().sinkMessage( paramMsgToSink );
	  		}

	  		public int getSelectedAudioPath() {
	  			// Read directly rather than queued, so it reflects only audio-path changes the
	  			// Dispatcher has already applied.
	  			return ((MsProviderImpl)msprovider).getSelectedAudioPath();
	  		}

	  		public void setLineRingerHandle(int lineNumber, int ringNumber) {
	  			ParamMessage paramMsgToSink =
	        	    new ParamMessage(FAMILY, this, ID_MSPROVIDER_SET_RINGER_HANDLE, 
	        	    		new Integer(lineNumber), new Integer(ringNumber));
	        	getSink().sinkMessage( paramMsgToSink );
	  		}
	  		public void setMlppRingerHandle(int ringNumber) {
	  			ParamMessage paramMsgToSink =
	          	    new ParamMessage(FAMILY, this, ID_MSPROVIDER_SET_MLPP_RINGER_HANDLE, 
	          	    		new Integer(ringNumber));
	          	getSink().sinkMessage( paramMsgToSink );
	    		
	  		}

	  		public void setMute(boolean mute) {
	  			ParamMessage paramMsgToSink =
	        	    new ParamMessage(FAMILY, this, ID_MSPROVIDER_SET_MUTE, 
	        	    		new Boolean(mute));
	        	// The Boolean is unboxed again by the Dispatcher's SET_MUTE case.
	        	getSink().sinkMessage( paramMsgToSink );
	        	
	  		}

	  		/**
	  		 * Methods that must return a value call the implementation directly, because a posted
	  		 * message carries no reply back to the caller.
	  		 */
	  		public int getFactoryVolume(int mediaDevice) {
	  			return ((MsProviderImpl)msprovider).getFactoryVolume(mediaDevice);
	  		}

	  		public int getVolumeMaxSteps(int mediaDevice) {
	  			return ((MsProviderImpl)msprovider).getVolumeMaxSteps(mediaDevice);
	  		}

	  		public int setAudioPathVolume(int mediaDevice, int volume, int max) {
	  			return ((MsProviderImpl)msprovider).setAudioPathVolume(
	  					mediaDevice, volume, max);
	  		}
	  		
	  		public int setUSBVolumeFromRemote(int vol_steps) {
	  			return ((MsProviderImpl)msprovider).setUSBVolumeFromRemote(vol_steps);
	  		}

	  		public int setHeadsetSidetone(int side_tone) {
	  			return ((MsProviderImpl)msprovider).setHeadsetSidetone(side_tone);
	  		}
	  		public int setHandsetSidetone(int side_tone) {
	  			return ((MsProviderImpl)msprovider).setHandsetSidetone(side_tone);
	  		}

	  		public void startTone(int tone, int outGoing) {
	  			//  getSink() will return what is passed in to Proxy constructor
	        	ParamMessage paramMsgToSink =
	        	    new ParamMessage(FAMILY, this, ID_MSPROVIDER_START_TONE, 
	        	    		new Integer(tone), new Integer(outGoing));
	        	getSink().sinkMessage( paramMsgToSink );
	  		}
	  		/**
	  		 * The Dispatcher reads tone, dialog id and the start/stop flag back as Param1 to
	  		 * Param3, so the order here must match it.
	  		 */
	  		public void startToneToSession(int tone, int dialogId, boolean startStop){
	  			ParamMessage paramMsgToSink =
	        	    new ParamMessage(FAMILY, this, ID_MSPROVIDER_START_TONE_TO_SESSION, 
	        	    		new Integer(tone), new Integer(dialogId), new Boolean(startStop));
	        	getSink().sinkMessage( paramMsgToSink );
	  			
	  		}
	  		public int updateToneTable(int systemToneNumber,
	  				short systemToneName, short[] frequenciesNum,
	  				int frequenciesNumNum, short[] FrequenciesLev,
	  				short[] RepetTimeOn, short[] RepetTimeOff) {
	  			// Direct call; the arrays are passed on as given, with no length check against
	  			// frequenciesNumNum here.
	  			return ((MsProviderImpl)msprovider).updateToneTable(systemToneNumber, systemToneName, frequenciesNum
	  					,frequenciesNumNum, FrequenciesLev, RepetTimeOn, RepetTimeOff);
	  		}

	  		public int setBeepToneConfiguration(int configuredToneSystemId,
	  				short systemToneNumber, short[] frequenciesNum, int frequenciesNumSize, short[] FrequenciesLev,
	  				short[] RepetTimeOn, int duration, int frequency,
	  				int volume) {
	  			return ((MsProviderImpl)msprovider).setBeepToneConfiguration(configuredToneSystemId, systemToneNumber, frequenciesNum, 
	  					frequenciesNumSize, FrequenciesLev, RepetTimeOn, duration, frequency, volume);
	  		}

	  		public int[] getMediaStatistics(int sessionHandle) {
	  			return ((MsProviderImpl)msprovider).getMediaStatistics(sessionHandle);
	  		}

	  		public String getDspVersion(int deviceStreamID) {
	  			return ((MsProviderImpl)msprovider).getDspVersion(deviceStreamID);
	  		}


			public int[] getRTPSessions() {
				return ((MsProviderImpl)msprovider).getRTPSessions();
			}

			/**
			 * Queued like the other void media setters; the Dispatcher unboxes ringNumber and loop
			 * in this order.
			 */
			public void playRinger(int ringNumber, boolean loop) {
				ParamMessage paramMsgToSink =
	        	    new ParamMessage(FAMILY, this, ID_MSPROVIDER_PLAY_RINGER, 
	        	    		new Integer(ringNumber), new Boolean(loop));
	        	getSink().sinkMessage( paramMsgToSink );
			}

			public int setConfiguration(int selectedAudioPath, boolean i_espType) {
				return ((MsProviderImpl)msprovider).setConfiguration(selectedAudioPath, i_espType);
			}

			public int setDeviceBandwidth(int deviceStreamID, int bandwidth) {
				return ((MsProviderImpl)msprovider).setDeviceBandwidth(deviceStreamID, bandwidth);
			}

			public int dtmfOn(KeypadKey digit, ToneDirection localPlayout) {
				// Called directly, so its int result comes straight from the implementation.
				return ((MsProviderImpl)msprovider).dtmfOn(digit, localPlayout);
			}

			public int dtmfOff() {
				return ((MsProviderImpl)msprovider).dtmfOff();
			}

			public int dtmfBurst(KeypadKey digit, ToneDirection localPlayout, int duration) {
				ParamMessage paramMsgToSink =
	        	    new ParamMessage(FAMILY, this, ID_MSPROVIDER_DTMF_BURST, 
	        	    		digit, localPlayout, new Integer(duration) );
	        	// KeypadKey and ToneDirection objects travel unboxed; only the duration is
	        	// wrapped.
	        	getSink().sinkMessage( paramMsgToSink );
				// Because the burst is queued, the implementation's own result never reaches here;
				// 0 is returned whatever it later reports.
				return 0;
			}

			/**
			 * Direct call; nothing is queued.
			 */
			public void setNativeDtmf(boolean enable) {
		           ((MsProviderImpl)msprovider).setNativeDtmf(enable);       
		      }

			public void dial(Session session, char digit) {
				ParamMessage paramMsgToSink =
	        	    new ParamMessage(FAMILY, this, ID_SESSION_DIAL, 
	        	    		session, new char[]{digit});
	        	getSink().sinkMessage( paramMsgToSink );
				
			}

			public void dial(Session session, String number) {
				ParamMessage paramMsgToSink =
	        	    new ParamMessage(FAMILY, this, ID_SESSION_DIALSTR, 
	        	    		session, number);
	        	getSink().sinkMessage( paramMsgToSink );		
			}

			public void invokeCallFeature(Session session, String feature) {
				ParamMessage paramMsgToSink =
	        	    new ParamMessage(FAMILY, this, ID_SESSION_INVOKE_CALL_FEATURE, session,feature);
	        	getSink().sinkMessage( paramMsgToSink );
				
			}

			public void removeSession(Session session) {
				ParamMessage paramMsgToSink =
	        	    new ParamMessage(FAMILY, this, ID_SESSION_REMOVAL, session);
	        	getSink().sinkMessage( paramMsgToSink );

			}


	}

    /** The interface implementation layer of this SessionProviderImpl.
        * The dispatcher is the target of the SessionProviderImpl proxy.
        * It will dispatch message to inner com.cisco.sessionapi.SessionProvider Instance
        */
       public final static class Dispatcher implements MessageSink {

	    /** sinkMessage - To handle the com.cisco.sessionapi.SessionProvider message.
		 * @param message
	     */
    	 public void sinkMessage( Message message ){
    		MessageFamily theFamily = message.getFamily();
    		// Messages of another family are ignored, so a sink shared by several families acts
    		// only on this one's.
    		if (theFamily.getID() == FAMILY.getID()) {		//Check for the SessionProvider family
    			// The cast holds for every message this family's Proxy builds, since each is a
    			// ParamMessage.
    			ParamMessage paramMsg = (ParamMessage) message;
    			// IDs with no case fall out of the switch and are ignored, since there is no
    			// default branch.
    			switch(paramMsg.getID()) {
	           		// Integer parameters are auto-unboxed into int arguments, so a null parameter
	           		// would throw NullPointerException.
	           		case Proxy.ID_MSPROVIDER_SET_AUDIO_PATH:
	           			((MsProviderImpl)msprovider).setSelectedAudioPath(
	           					(Integer)paramMsg.getParam1(), (Integer) paramMsg.getParam2());
	           			break;
	           			
	           		case Proxy.ID_MSPROVIDER_SET_RINGER_HANDLE:
	           			((MsProviderImpl)msprovider).setLineRingerHandle(
	           					(Integer)paramMsg.getParam1(), (Integer)paramMsg.getParam2());
	           			break;
	           		case Proxy.ID_MSPROVIDER_SET_MLPP_RINGER_HANDLE:
	           			((MsProviderImpl)msprovider).setMlppRingerHandle(
	           					(Integer)paramMsg.getParam1());
	           			break;
	           		case Proxy.ID_MSPROVIDER_SET_MUTE:	
	           			((MsProviderImpl)msprovider).setMute(
	           					(Boolean)paramMsg.getParam1());
	           			break;
	           		case Proxy.ID_MSPROVIDER_START_TONE:
	           			((MsProviderImpl)msprovider).startTone(
	           					(Integer)paramMsg.getParam1(),
	           					(Integer)paramMsg.getParam2());
	           			break;
	           		case Proxy.ID_MSPROVIDER_START_TONE_TO_SESSION:
	           			((MsProviderImpl)msprovider).startToneToSession(
	           					(Integer)paramMsg.getParam1(),
	           					(Integer)paramMsg.getParam2(), 
	           					(Boolean)paramMsg.getParam3());
	           			break;
	           		case Proxy.ID_MSPROVIDER_PLAY_RINGER:
	           			((MsProviderImpl)msprovider).playRinger(
	           					(Integer)paramMsg.getParam1(), 
	           					(Boolean)paramMsg.getParam2());
	           			break;
	           		case Proxy.ID_MSPROVIDER_DTMF_ON:
	           			((MsProviderImpl)msprovider).dtmfOn(
	           					(KeypadKey)paramMsg.getParam1(), 
	           					(ToneDirection)paramMsg.getParam2());
	           			break;
	           		case Proxy.ID_MSPROVIDER_DTMF_OFF:
	           			((MsProviderImpl)msprovider).dtmfOff();
	           			break;
	           		case Proxy.ID_MSPROVIDER_DTMF_BURST:
	           			((MsProviderImpl)msprovider).dtmfBurst(
	           					(KeypadKey)paramMsg.getParam1(), 
	           					(ToneDirection)paramMsg.getParam2(),
	           					(Integer)paramMsg.getParam3());
	           			break;
	           		case Proxy.ID_SESSION_REMOVAL:
	           			// Session removal goes to the SessionManagerImpl singleton, not to either
	           			// provider.
	           			SessionManagerImpl.getInstance().removeSession((Session)paramMsg.getParam1());
	           			break;
    			}
    		}
    	}
    }
    
    /////////////////////////////////////////////////////////////////////////////////////////////
    // Implementation of Message Family Interface
    /////////////////////////////////////////////////////////////////////////////////////////////
 	/**
	 * @link aggregation
	 * @supplierCardinality 1 
	 * @label <<holder>>
	 * @directed*/
	public final static MessageFamily FAMILY = new MessageFamily() {
	    public  short getID() {
		// The Dispatcher compares this value with each incoming message's family ID, so it must
		// differ from any other family whose messages reach the same sink.
		return (short) 0x5606;//return the message family id
	    }
	    
	    //Creates a proxy object of this particular type supplying the target.
   		public InterfaceProxy createProxy(MessageSink target) {
	        // Each call builds a new Proxy; the SessionProviderImpl constructor relies on this
	        // when it casts the queue manager's result.
	        return new Proxy(target);
	    }
	};

}
