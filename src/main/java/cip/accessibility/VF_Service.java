package cip.accessibility;

import cip.app.Feature;
import cip.callagent.CallAgent;
import cip.callagent.CallControlFeature;
import cip.callui.CallUi;
import cip.callui.CallUiModel;
import cip.comp.TraceDefaults;
import cip.dbus.DBusModule;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.msui.MediaControlUI;
import cip.props.NativePropertyManager;
import cip.props.VoiceFeedbackProperty;
import cip.sys.SystemManager;

import com.cisco.VoiceFeedbackInterface1;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import org.freedesktop.dbus.UInt64;

public class VF_Service {
	
	 public static HashSet phraseQueue = new HashSet();
	 static String keyLabel = null;
	 static long keyPressTs = 0;
	 static UInt64 keyHandle = new UInt64(0);
	 static long selectkeyFirstPressTs = 0;
	 static long selectkeySecondPressTs = 0;
	 static boolean isEnabled = false;
	 static boolean isLocaleSupported = false;
	 //Threshold to consider quick two consecutive presses
	 static long keyPressThreshold = 500; //msec
	 // Threshold to 3rd key press is done consecutively from the 2nd press
	 static long selectKeyPressThreshold = 750; //msec
	 //To schedule after the user stopped pressing key so that the TTS is only for the last key pressed
	 static long keyScheduler = 400; //msec
	 static boolean do_vf = true;
	 static String[] convert;
	 //Used for initial scheduling of the DoTTS call so that secondary presses can override it
	 static Timer keyResetTimer = new Timer();
    
  public static final int VF_CONTEXT_UNSPECIFIED = 0;
  public static final int VF_CONTEXT_INITIALIZED = 1;
	public static final int VF_CONTEXT_LIST_SELECTION = 2;
	public static final int VF_CONTEXT_NAV_SELECT = 3;
	public static final int VF_CONTEXT_SLIDER_INCRMENT_DECREMENT = 4;
	
	public static boolean DISABLE_VOICEFEEDBACK = false;
	public static boolean ENABLE_VOICEFEEDBACK = true;
  public static final int VFB_FLAG_UNSPECIFIED = 0;
  public static final int VFB_FLAG_LOW_PRIORITY_REQUEST = 1;
  public static final int VFB_FLAG_HIGH_PRIORITY_REQUEST = 2;
  public static final int VFB_FLAG_BEEP = 4;
  
  public static final int VF_SPEED_SLOWEST = 1;
  public static final int VF_SPEED_SLOWER = 2;
  public static final int VF_SPEED_NORMAL = 3;
  public static final int VF_SPEED_FASTER = 4;
  public static final int VF_SPEED_FASTEST = 5;
  
  public static final double REDUCE_RINGER_VOLUME_HIGH = 0.3;
  public static final double REDUCE_RINGER_VOLUME_MEDIUM = 0.2;
  public static final double REDUCE_RINGER_VOLUME_LOW = 0.1;
    
  public static boolean check_key_voice_feedback(Feature feature) {
    String labelStr = feature.getLabel();
    
    if (labelStr.equals("<<") || labelStr.equals(">>") ) {
      Object data = feature.getData();
    	if (data.equals(Features.BKSP) || feature.equals(CallControlFeature.BACKSPACE)) {
       labelStr = PhraseTags.getPhraseText(577);
      }
      else if(data.equals(Features.DOWN)) {
        labelStr = PhraseTags.getPhraseText(588);
      }
      else if(data.equals(Features.UP)) {
        labelStr = PhraseTags.getPhraseText(587);
      }
      else {
    	    TraceDefaults.traceInterface.debug(VF_Service.class.getName(), "check_key_voice_feedback",
    	    		"other feature");  
    	    //Not handling other feature for voice feedback
      }
    }    
    return check_key_voice_feedback(labelStr);
  }
    
	public static boolean check_key_voice_feedback(String keyLabel) {
		
		do_vf = true;
		
		long currentTime = System.currentTimeMillis();
		
		if (VF_Service.keyHandle.longValue() != 0) {
			TraceDefaults.traceInterface.debug(VF_Service.class.getName(), "check_key_voice_feedback",
    		                                  "Stop announcing previous key");
			VF_Service.vf_stopTTS(VF_Service.keyHandle, 0, 0);
			VF_Service.keyHandle = new UInt64(0);
		}
		
		if ((currentTime - VF_Service.keyPressTs) <= keyPressThreshold &&
		    VF_Service.keyLabel !=null && VF_Service.keyLabel.equals(keyLabel)) {
			TraceDefaults.traceInterface.debug(VF_Service.class.getName(), "check_key_voice_feedback",
    		    			                     "Cancel keyResetTimer - Double press detected");
			VF_Service.keyResetTimer.cancel();
			VF_Service.do_vf = false;
			VF_Service.keyPressTs = 0;
			VF_Service.keyLabel = null;
		}
		else {
			VF_Service.keyPressTs = currentTime;
			VF_Service.keyLabel = keyLabel;
			VF_Service.convert = new String[1];
			VF_Service.convert[0] = keyLabel;
			
			VF_Service.keyResetTimer.cancel();
			final TimerTask keyScheduledTask = new TimerTask() {
		        public void run()
		        {

		    			TraceDefaults.traceInterface.debug(VF_Service.class.getName(), "check_key_voice_feedback",
		    			                                  "keyScheduledTask executed");
		    			VF_Params params = new VF_Params();
		    			
		    	    VF_Service.keyHandle = VF_Service.vf_doTTS(VF_Service.convert, 0, 0, 0, params);
		    			
		        }               
		    };
		  VF_Service.keyResetTimer = new Timer();
			  VF_Service.keyResetTimer.schedule(keyScheduledTask, VF_Service.keyScheduler);
			  VF_Service.do_vf = true;
			TraceDefaults.traceInterface.debug(VF_Service.class.getName(), "check_key_voice_feedback",
			                                   "keyScheduledTask scheduled to run in " + VF_Service.keyScheduler + " msec");
		}

	  return do_vf;
	}
	
	public static void check_selectkey_threepress()
	{
		String[] convert;
		
		CallUiModel callUIModel = CallUi.getCallUIModel();
	  if (callUIModel != null && callUIModel.getLineListModel().getActiveSession() == null) {	
			if (selectkeyFirstPressTs >0) {
				if (selectkeySecondPressTs >0) {
					long third_Press_Ts = System.currentTimeMillis();
					if ((third_Press_Ts - selectkeySecondPressTs) <= selectKeyPressThreshold) {
						convert = new String[1];
						convert[0] = "";
		        TraceDefaults.traceInterface.debug(VF_Service.class.getName(),
		                      "?",
		                      "Third press done - " + third_Press_Ts + "msec");
		       
		        VF_Service.updateConfig();
		        
		        if(isEnabled == true) {
		        	VoiceFeedbackProperty prop = (VoiceFeedbackProperty)SystemManager.getPropertyManager().getProperty("device.accessibility.vf_enabled.ui");
		        	prop.setValue(false);
		        	prop.commit();
		        	VF_Service.isEnabled = false;
		        	convert = new String[1];
		        	convert[0] = PhraseTags.getPhraseText(5369) +" "+PhraseTags.getPhraseText(472);
		        }
		        else {
		        	VoiceFeedbackProperty prop = (VoiceFeedbackProperty)SystemManager.getPropertyManager().getProperty("device.accessibility.vf_enabled.ui");
		        	prop.setValue(true);
		        	prop.commit();
		        	VF_Service.isEnabled = true;
		        	convert = new String[1];
		        	convert[0] = PhraseTags.getPhraseText(5369) +" "+PhraseTags.getPhraseText(474)+" "+
		        	             PhraseTags.getPhraseText(5422);
		        }
		        
		           VF_Params params = new VF_Params();
		    	     
		           VF_Service.vf_doTTS(convert, 0, 0, 0, params);

					}
					selectkeyFirstPressTs = 0;
					selectkeySecondPressTs = 0;
				} else { 
					 selectkeySecondPressTs = System.currentTimeMillis();	
					 reset_time_stamps();
	         TraceDefaults.traceInterface.debug(VF_Service.class.getName(),
	                         "?",
	                         "Second press done " + selectkeySecondPressTs + "msec");
						
					//Check threshold between first and second press
					if ((selectkeySecondPressTs - selectkeyFirstPressTs) > selectKeyPressThreshold) {
		         TraceDefaults.traceInterface.debug(VF_Service.class.getName(),
		                         "?",
		                         "Diff between first and second press is - " + (selectkeySecondPressTs - selectkeyFirstPressTs) + "msec");
		         selectkeyFirstPressTs = 0;
			       selectkeySecondPressTs = 0;			
					}
				}
			} else { 
				 selectkeyFirstPressTs = System.currentTimeMillis();
         reset_time_stamps();
         TraceDefaults.traceInterface.debug(VF_Service.class.getName(),
                           "?",
                           "First press done - " + selectkeyFirstPressTs + "msec");
			}
		}		
	}
	
	public static boolean isEnabled() {
		return isEnabled;
	}
	
	public static boolean isLocaleSupported() {
		return isLocaleSupported;
	}

	public static void updateConfig() {
		
		TraceDefaults.traceInterface.info(VF_Service.class.getName(), "?", 
		"Configure voice feedback service");
		
		String vf_locale = "";

    try{   
    	vf_locale = (String)NativePropertyManager.getStringProperty( "device.accessibility.vf_locale" );
    }
  	catch( NativePropertyManager.GetPropFailedException ex )
  	{       
  		TraceDefaults.traceInterface.error(VF_Service.class.getName(), "?", 
  				"exception" + ex.getMessage());
  		VF_Service.isLocaleSupported = false;
  		VF_Service.isEnabled = false;
  		return;    
  	}
		
		if (vf_locale.equals("en_US")) {
	  	VF_Service.isLocaleSupported = true;

      try{ 
      	  VF_Service.isEnabled = (boolean)NativePropertyManager.getBooleanProperty( "device.accessibility.vf_enabled");
      }
    	catch( NativePropertyManager.GetPropFailedException ex )
    	{       
    		TraceDefaults.traceInterface.error(VF_Service.class.getName(), "?", 
    				"exception" + ex.getMessage());
    		VF_Service.isEnabled = false;
    	}	    
		}
		else {
			VF_Service.isLocaleSupported = false;
			VF_Service.isEnabled = false;
      VoiceFeedbackProperty prop = (VoiceFeedbackProperty)SystemManager.getPropertyManager().getProperty("device.accessibility.vf_enabled.ui");
    	prop.setValue(false);
    	prop.commit();
			
      try { 
      	NativePropertyManager.setBooleanProperty("device.accessibility.vf_enabled", false);
      }
    	catch( NativePropertyManager.SetPropFailedException ex )
    	{       
    		TraceDefaults.traceInterface.error(VF_Service.class.getName(), "?", 
    				"exception" + ex.getMessage());
    	}
		}
	}
	
	public static void reset_time_stamps() {
		
		TimerTask tsReset = new TimerTask() {
	        public void run()
	        {
        	    selectkeyFirstPressTs = 0;
  			    selectkeySecondPressTs = 0;
	  			   TraceDefaults.traceInterface.debug(VF_Service.class.getName(),
	                         "?",
	                         "Reset voice feedback enable/disable timestamps");
	        }               
	    };
	    new Timer().schedule(tsReset, selectKeyPressThreshold);
	  TraceDefaults.traceInterface.debug(VF_Service.class.getName(),
                       "?",
                       "Set voice feedback enable/disable reset timer");
	}
	
	public static boolean sessionVoiceFeedbackCheck(String key_label ) {
		if (VF_Service.isEnabled()) {
		  if(key_label == null) 	{
		  	key_label = "";
		  }
		  if (VF_Service.check_key_voice_feedback(key_label) == false) {	      	          
			  return true;
			}
		  else {
		    return false;
		  }
		}
		else {
			return true;
		}
	}
	
	public static UInt64 vf_doTTS(String[] text, int parameters, int handle, int speed, VF_Params params)
	{
		UInt64 vf_playHandle = new UInt64(0);

		MediaControlUI mediaControlUI = MediaControlUI.getInstance();
		
		if (mediaControlUI != null) {
			if (mediaControlUI.getCurDefaultAudioPath() == 2 && mediaControlUI.getCurDefaultHeadset() == 3 &&
				  mediaControlUI.getSelectedAudioPath() == 0) {
	        TraceDefaults.traceInterface.debug(VF_Service.class.getName(),
	                         "?",
	                         "vf_doTTS: Setting Audio Path to AUDIO_PATH_HEADSET/HEADSET_BT");
				mediaControlUI.setAudioPath();            
			}
		}
				
		VoiceFeedbackInterface1 vfInterface =	DBusModule.getVFInterface();
		
		if( vfInterface != null ) {
			try{
				/*
				 *  Transform string  
				 */
				String[] transformed_text = VF_Service.transformString(text, params);				
				vf_playHandle = vfInterface.DoTTSAndPlay(transformed_text, parameters, 
				                                         handle, speed );
				if (vf_playHandle.longValue() != 0) {
					VF_Service.phraseQueue.add(new Long(vf_playHandle.longValue()));
				}        
			}
			catch( RuntimeException e )
			{
				TraceDefaults.traceInterface.error(VF_Service.class.getName(),
                        "?",
                        "exception:"+e.getMessage());
			}
		}
		
		return vf_playHandle;
	}
	
	public static int getUnifiedParams (int parameters, int speed, int handle)
	{
		int nCombinedParams = 0;

		nCombinedParams = (((speed & 0x00FF) << 8) | (handle & 0x0007));
		nCombinedParams = (nCombinedParams | parameters);
		
		return nCombinedParams;
	}
	
	public static UInt64 vf_stopTTS(UInt64 handle, int trans_param, int stop_param)
	{
		UInt64 stop_play = new UInt64(0);
		VoiceFeedbackInterface1 vfInterface =	DBusModule.getVFInterface();
		
		if( vfInterface != null ) {
			try{
				stop_play = vfInterface.StopTTSPlay(handle, trans_param, stop_param);
			}
			catch( RuntimeException e )
			{
				TraceDefaults.traceInterface.error(VF_Service.class.getName(),
                        "?",
                        "exception:"+e.getMessage());
			}
		}
		
		return stop_play;
	}
	
	public static void handleDBusSignal(long ttsHandle) {
		if (VF_Service.isEnabled && ttsHandle != 0 && !VF_Service.phraseQueue.isEmpty()) {
			VF_Service.phraseQueue.remove(new Long(ttsHandle));

			if (VF_Service.phraseQueue.isEmpty()) {
				CallAgent callAgent = CallAgent.getInstance();
				
				if (callAgent != null && callAgent.getConnectedCall() == null) { 					
				  MediaControlUI mediaControlUI = MediaControlUI.getInstance();
				  if (mediaControlUI !=null && mediaControlUI.getCurDefaultAudioPath() == 2 
				    	  && mediaControlUI.getCurDefaultHeadset() == 3 &&
				    		mediaControlUI.getSelectedAudioPath() != 0){
				    TraceDefaults.traceInterface.debug(VF_Service.class.getName(),
                               "?",
                               "handleDBusSignal: Setting Audio Path to AUDIO_PATH_NONE");
				    mediaControlUI.disableBTHeadset();
				  }
			  }
		  }			
		}
	}
	
	public static boolean isPhraseQueueEmpty() {
		if (VF_Service.isEnabled) {
			if (VF_Service.phraseQueue.isEmpty()) {
				return true;
			}
			else {
				return false;
			}
		}		
		else
			return true;
	}
	
	public static String[] separateNumbers(String[] text) {
		
		ArrayList result = new ArrayList();
		
		for (int i = 0; i < text.length; ++i) {
			boolean isSimpleString = true;
			String str = text[i];
			for (int j = 0; j < str.length(); ++j) {
				char current = str.charAt(j);
				
				if (Character.isDigit(current)) {
					isSimpleString = false;
					if (j != 0) {
						result.add(str.substring(0,j)); 
						result.add(Character.toString(current));
					}
					else {
						result.add(Character.toString(current));
					}
					
					// +1 to skip current digit
					str = str.substring(j+1,str.length());
					j = -1;
				}
				else if(j == str.length() -1) {
					isSimpleString = false;
					result.add(str);
				}
			}
			
			if (isSimpleString) {
				result.add(str);
			}
		}
		return (String [])(result.toArray(new String[result.size()]));
	}
	
	public static void printStringArray(String[] str_array) {

		String str = "{ ";
		for (int i = 0; i < str_array.length ; ++i) {
			str += " [ ";
			str += str_array[i];
			str += " ] ";
		}
		str += " }";
	  TraceDefaults.traceInterface.debug(VF_Service.class.getName(),
              "?",
              "printStringArray: " + str);
	}	
	
	public static String[] charToWord(String[] str_array, String charStr, String word) {
		
		if ( charStr ==null || (charStr != null && charStr.equals("")) || word == null 
		   || (word !=null && word.equals("")) || str_array == null ) {
			return str_array;
		}
		
		ArrayList result = new ArrayList();
		for (int i = 0; i < str_array.length; ++i) {
			String currentStr = str_array[i];
			int index = -1;
			index = currentStr.indexOf(charStr);
			while (index != -1) {
				if (index == 0) {
					currentStr = currentStr.substring(charStr.length(),currentStr.length());
					result.add(word);
				}
				else if (index == currentStr.length() - charStr.length()) {
					result.add(currentStr.substring(0,index));
					result.add(word);
					currentStr = "";
				}
				else {
					result.add(currentStr.substring(0,index));
					result.add(word);
					currentStr = currentStr.substring(index+charStr.length(),currentStr.length());
				}
		    index = currentStr.indexOf(charStr);
			}
			if(!currentStr.equals("") || result.size() <= 0 ) {
				result.add(currentStr);
			}
		}
		return (String [])(result.toArray(new String[result.size()]));
	}
	
	public static String[] removeWhiteSpaceAndEmpty(String[] text) {
		
		if (text == null) {
			return text;
		}
		
		ArrayList result = new ArrayList();
		for (int i = 0; i < text.length; ++i) {
			String str = text[i];
			if (!str.equals("")) {
				result.add(str.trim());
			}
		}
		
		if (result.size() == 0) {
			result.add("");
		}
		
		for (int i = 0; i < text.length; ++i) {
			System.out.println("[ " + text[i] + " ]");
		}
		return (String [])(result.toArray(new String[result.size()]));
	}
	
	public static String[] transformString(String[] text, VF_Params params) {
		
		String[] transformed_text = text;
		
		if (params.getSeparateNumbers()) { 
			transformed_text = separateNumbers(text);
		}
		
		if (params.getPeriodAsDot()) {
			transformed_text = charToWord(transformed_text, ".", PhraseTags.getPhraseText(5427));
		}
		
		transformed_text = charToWord(transformed_text, "-", PhraseTags.getPhraseText(5426));
		transformed_text = charToWord(transformed_text, "::", PhraseTags.getPhraseText(5428));
		transformed_text = removeWhiteSpaceAndEmpty(transformed_text);
    return(transformed_text);
	}
}
