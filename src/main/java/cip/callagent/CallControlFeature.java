/*
 * Defines a fixed set of named call-control features as shared static instances, plus a generator
 * for numbered dynamic ones, each an ApplicationFeature tagged with a system application id.
 * Whether a feature is enabled combines three things: the inherited flag, the ApplicationEnabler
 * state for that id, and the device.callagent.callfeaturesenabled property. When that property is
 * absent or false, features matched by isCallFeature are reported disabled. setManager ties the
 * feature's ApplicationEnabler subscription to attaching and detaching a FeatureManager, while
 * equality and getFeatureId rely on the inherited data object rather than the label.
 */
package cip.callagent;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.app.FeatureManager;
import cip.sys.SystemManager;

/**
 * A call control feature.
 */
public class CallControlFeature extends ApplicationFeature
{
    // Call Control Features
    
    public static final CallControlFeature HOLD    = new CallControlFeature( "HOLD");

    public static final CallControlFeature TRANSFER   = new CallControlFeature( "TRANSFER");
            
    /**
     * Only ANSWER, RESUME, BARGE and CBARGE (mode 1) and END and DIVERT (mode 2) go through the
     * mode constructor; every other constant is built without calling setMode.
     */
    public static final CallControlFeature ANSWER = new CallControlFeature( 1, "ANSWER");
    
    public static final CallControlFeature RESUME    = new CallControlFeature( 1, "RESUME");
    
    public static final CallControlFeature END    = new CallControlFeature( 2, "END");
    
    public static final CallControlFeature DIVERT    = new CallControlFeature( 2, "DIVERT");
    
    public static final CallControlFeature CONFERENCE   = new CallControlFeature( "CONFERENCE");
        
    public static final CallControlFeature COMPLETE_CONF    = new CallControlFeature("COMPLETE_CONF");
    
    public static final CallControlFeature COMPLETE_TRSF   = new CallControlFeature("COMPLETE_TRSF");
    
    public static final CallControlFeature DIRECT_CONFERENCE= new CallControlFeature("DIRECT_CONFERENCE");
    
    public static final CallControlFeature CANCEL_XFRCONF   = new CallControlFeature("CANCEL_XFRCONF");
    
    public static final CallControlFeature CALLBACK= new CallControlFeature("CALLBACK");
    
    public static final CallControlFeature REDIAL     = new CallControlFeature("REDIAL");
    
    public static final CallControlFeature NEW_CALL     = new CallControlFeature("NEW_CALL");
    
    public static final CallControlFeature CALL_FWD_ALL= new CallControlFeature("CALL_FWD_ALL");
    
    public static final CallControlFeature CALL_FWD_BUSY= new CallControlFeature("CALL_FWD_BUSY");
    
    public static final CallControlFeature CALL_FWD_NO_ANS=new CallControlFeature("CALL_FWD_NO_ANS");
    
    public static final CallControlFeature PARK     = new CallControlFeature("PARK");
    
    public static final CallControlFeature RECORD   = new CallControlFeature("RECORD");
    
    public static final CallControlFeature JOIN     = new CallControlFeature("JOIN");
    
    public static final CallControlFeature PICKUP   = new CallControlFeature("PICKUP");
    
    public static final CallControlFeature GROUP_PICKUP   = new CallControlFeature("GROUP_PICKUP");
    
    public static final CallControlFeature REMOVE_LAST_CONF = new CallControlFeature("REMOVE_LAST_CONF");

    public static final CallControlFeature BARGE     = new CallControlFeature(1, "BARGE");
    
    public static final CallControlFeature CBARGE   = new CallControlFeature(1, "CBARGE");
    
    public static final CallControlFeature DND      = new CallControlFeature("DND");

    public static final CallControlFeature BACKSPACE  = new CallControlFeature("BACKSPACE");

    public static final CallControlFeature MEET_ME_CONF  = new CallControlFeature("MEET_ME_CONF");

    public static final CallControlFeature INFO  = new CallControlFeature("INFO");

    public static final CallControlFeature CALL_DETAIL  = new CallControlFeature("CALL_DETAIL");
  
    public static final CallControlFeature OFFHOOK  = new CallControlFeature("OFFHOOK");

    public static final CallControlFeature ONHOOK  = new CallControlFeature("ONHOOK");
    
    public static final CallControlFeature ABBRDIAL = new CallControlFeature("ABBRDIAL");
    
    public static final CallControlFeature DIRTRFR = new CallControlFeature("DIRTRFR");
    
    public static final CallControlFeature SELECT = new CallControlFeature("SELECT");
    
    public static final CallControlFeature STOP_RECORD = new CallControlFeature("STOP_RECORD");
    
    // Precedence Features
    public static final CallControlFeature PRECEDENCE_LEVEL = new CallControlFeature("PrecLevel");
    
    /**
     * The precedence constants carry labels that differ from their field names, so toString() of
     * PRECEDENCE_OVERRIDE_FEAT yields Immediate and that of PRECEDENCE_LEVEL yields PrecLevel.
     */
    public static final CallControlFeature PRECEDENCE_PRIORITY_FEAT = new CallControlFeature("Priority"); 
    
    public static final CallControlFeature PRECEDENCE_OVERRIDE_FEAT = new CallControlFeature("Immediate");
    
    public static final CallControlFeature PRECEDENCE_FLASH_FEAT = new CallControlFeature("Flash");  
    
    public static final CallControlFeature PRECEDENCE_FLASH_OVERRIDE_FEAT = new CallControlFeature("Flash Override");
    
    public static final CallControlFeature PRECEDENCE_EXECUTIVE_OVERRIDE_FEAT = new CallControlFeature("Executive Override");

 // Other features 
    public static final CallControlFeature HFU_IGNORE = new CallControlFeature("HFU_IGNORE");
    
    public static final CallControlFeature HFU_DECLINE = new CallControlFeature("HFU_DECLINE");
    
    public static final CallControlFeature HFU_VOICE = new CallControlFeature("HFU_VOICE");
    
    public static final CallControlFeature HFU_MOVEAUDIO = new CallControlFeature("HFU_MOVEAUDIO");
    
    public static final CallControlFeature HFU_ENDANSWER = new CallControlFeature("HFU_ENDANSWER");
    
    public static final CallControlFeature FLAG_CALL = new CallControlFeature("FLAG_CALL");
    
    /**
     * Shared counter for both createDynamicFeature methods; it is pre-incremented, so the first
     * dynamic feature is labelled DYNAMIC-1 and each later call takes the next number.
     */
    private static int nexOrdinal = 0;
    
    
    /**
     * System application id handed to ApplicationEnabler for enable checks and subscription; it
     * stays 0 for features built with the label-only or mode constructors unless setSystemAppId is
     * called.
     */
    private int systemAppId;
    
    
    /**
     * Payload kept only for callers of setFeatureData and getFeatureData; equals, copy and
     * getEnabled do not read it.
     */
    private Object featureData;
    
    
    /**
     * String ctor. 
     */
    private CallControlFeature( String label )
    {
        super( label, false, 0, null);;
    }
    
 
    /**
     * String ctor that also sets the system application id.
     */
    private CallControlFeature( String label, int systemAppId)
    {
        super( label, false, 0, null);
        this.systemAppId=systemAppId;
    }

    
    /**
     * String ctor that also sets the enable mode.
     */
    private CallControlFeature( int mode, String label )
    {
        super( label, false, 0, null);
        
        setMode( mode );
    }
    
    public void setFeatureData(Object featureData)
    {   
        this.featureData=featureData;
    }
    
    
    public Object getFeatureData() 
    {
        return featureData;
    }

    public String toString()
    {
        return super.getLabel();
    }

    
    /////////////////////////////////////////////////////////////////////////////////
    // CALL CONTROL FEATURE UTILS
    /////////////////////////////////////////////////////////////////////////////////
    
    public static CallControlFeature createDynamicFeature()
    {
        // Example: with the counter at 4, this call raises it to 5 and returns a feature labelled
        // DYNAMIC-5 with system application id 0.
        return new CallControlFeature("DYNAMIC-" + ++nexOrdinal );
    }

    
    public static CallControlFeature createDynamicFeature(int systemAppId)
    {
        return new CallControlFeature("DYNAMIC-"+ ++nexOrdinal,systemAppId);
    }
    
    /**
     * Two distinct instances are equal only when this one's data is non-null and equals the
     * other's data; with null data only the same instance matches, and labels are not compared.
     */
    public boolean equals(Object obj)
	{
		if (obj == null || !(obj instanceof CallControlFeature))
			return false;
		if (this == obj)
			return true;

		Object myData = getData();
		if (myData != null)
			return myData.equals(((CallControlFeature) obj).getData());
		return false;
	}

    
    
    
    /**
	 * Copies the feature, returning a new instance.
	 * 
	 * @return the copied feature.
	 */
	public Feature copy()
	{
		// Builds a fresh instance from the label and system application id, then copy(Feature)
		// lets ApplicationFeature copy its own state and sets the id again; featureData is not
		// carried over.
		return copy(new CallControlFeature( getLabel(), getSystemAppId()));
	}

    
    
    /**
     * The argument must be a CallControlFeature, since the cast below throws ClassCastException
     * otherwise.
     */
    protected Feature copy( Feature feature)
    {
        super.copy( feature );
        ((CallControlFeature) feature).setSystemAppId(systemAppId);
        return feature;
    }
    
    public void setSystemAppId( int systemAppId )
    {
        this.systemAppId = systemAppId;
    }

    public int getSystemAppId()
    {
        return systemAppId;
    }
    
    /**
     * Example: a feature whose data is Integer 2, enabled in the superclass and for its system
     * application, returns false when the property is missing or false, and true when the property
     * exists with value true.
     */
    public boolean getEnabled()
    {
    	
        // to be enabled a feature must be enabled in the super class and enabled for the system application
        boolean enabled = super.getEnabled() && ApplicationEnabler.getInstance().getIsEnabled( systemAppId );
        boolean callFeaturesEnabled = false;
        // The property is read only if it exists; a missing property counts as false, which hides
        // every feature that isCallFeature matches.
        if( SystemManager.getPropertyManager().propertyExists("device.callagent.callfeaturesenabled") )
        {
            callFeaturesEnabled = ((CallFeaturesProperty) 
            SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled")).getValue();
        }
       // if the property is true (call feats enabled) then we just return the enabled value

        if(callFeaturesEnabled)
        {
            return enabled;
        }
        

         // With call features turned off, this returns true only for features that are enabled and
         // not matched by isCallFeature.
         return enabled && !isCallFeature(this); 

    }
    
    /**
     * Final so subclasses cannot bypass the subscribe and unsubscribe bookkeeping around the
     * inherited setManager.
     */
    public final void setManager( FeatureManager manager )
    {
        if( manager == null)
        {
             
            // Passing null always unsubscribes, even when no manager was set before.
            ApplicationEnabler.getInstance().unsubscribe( this, systemAppId );
        }
        else if( getManager() == null )
        {
            ApplicationEnabler.getInstance().subscribe( this, systemAppId );
        }
        super.setManager( manager );
    }

    public int getFeatureId()
    {
        // Casts the inherited data to Integer, so data must be a non-null Integer here; null gives
        // NullPointerException and any other type ClassCastException.
        return (  (Integer) this.getData()).intValue();
    }
    /**
     * OFFHOOK is matched by identity before any data is read. Otherwise the data, taken as an
     * Integer, is compared with a fixed list of ids; null data maps to 0, which is not in the
     * list, so such a feature is not a call feature.
     */
    private boolean isCallFeature( CallControlFeature feature)
    {
        if (feature == OFFHOOK)
        {
            return true;
        }
        
        int flaglabel = 0;
        if (feature.getData() != null) 
        {
            flaglabel = ((Integer)(feature).getData()).intValue();
        }
        
        // feature ids that are disabled unless call features are enabled
        if (flaglabel == 2  ||
           flaglabel == 11  ||
           flaglabel == 21  ||
           flaglabel == 32  ||
           flaglabel == 10  ||
           flaglabel == 14  ||
           flaglabel == 4   ||
           flaglabel == 17 ||
           flaglabel == 786498 ||
           flaglabel == 18 ||
           flaglabel == 34 ||
           flaglabel == 1  ||
           flaglabel == 16 ||
           flaglabel == 5  ||
           flaglabel == 102 ||
           flaglabel == 23||
           flaglabel == 71 ||
           flaglabel == 100 )
        {

            return true;
        }
        return false;
    }
 
}
