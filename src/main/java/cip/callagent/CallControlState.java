/*
 * Models call states as a fixed set of shared instances, each carrying a numeric id used by
 * getState for lookup and a weight that ranks states by priority. Predicates such as isConnected,
 * isOffhook, isRingin and isHeld group the states by identity comparison, and static wrappers
 * delegate to the instance versions. toXml writes the state's string form inside a CallState or
 * LineState element through an XmlFrameableImpl.
 */
package cip.callagent;

import cip.app.State;
import cip.io.FileWriter;
import cip.xml.XmlFrameable;
import cip.xml.XmlFrameableImpl;

/**
 An immutable CallControlState.
*/
public class CallControlState extends State implements XmlFrameable
{	
	
	// the shift value is used to build the state weights.  A state with
	// a higher weight is a higher priority state.
	private static final int SHIFT_VALUE = 19;
	
	/**
	 * Each weight is its rank shifted left by 19, leaving the low 19 bits zero; for example
	 * CONNECTED is 10 << 19 = 5242880, and MAX is 11 << 19 = 5767168, above every state weight.
	 */
	private final static int MAX_STATE_WEIGHT       = 11 << SHIFT_VALUE;
	private final static int STATE_CONNECTED_WEIGHT   = 10 << SHIFT_VALUE;
	private final static int STATE_RING_OUT_WEIGHT  = 9 << SHIFT_VALUE;
	/**
	 * Ringing in ranks 3: below remote hold (4) and every local state, above only remote-in-use
	 * (2), whisper (1) and on-hook (0).
	 */
	private final static int STATE_RING_IN_WEIGHT  = 3 << SHIFT_VALUE;
	private final static int STATE_HOLDREVERTED_WEIGHT  = 8 << SHIFT_VALUE; 
	private final static int STATE_LOCAL_HOLD_WEIGHT  = 7 << SHIFT_VALUE;
	private final static int STATE_PARKREVERTED_WEIGHT  = 6 << SHIFT_VALUE; 
	private final static int STATE_PARKED_WEIGHT      = 5 << SHIFT_VALUE;
	private final static int STATE_REMOTE_HOLD_WEIGHT   = 4 << SHIFT_VALUE;
	private final static int STATE_REMOTE_IN_USE_WEIGHT = 2 << SHIFT_VALUE;
	private final static int STATE_WHISPER_WEIGHT =    1 << SHIFT_VALUE;
	
	private final static int STATE_ONHOOK_WEIGHT =0;
	
    /**
     * Ids run from 0x01 to 0x0f with no duplicates, so getState can map each back to exactly one
     * instance.
     */
    private static final int CALL_STATE_ID_INACTIVE		= 0x01;
    private static final int CALL_STATE_ID_OFFHOOK		= 0x02;
    private static final int CALL_STATE_ID_DIALING		= 0x03;
    private static final int CALL_STATE_ID_PROCEEDING	= 0x04;
    private static final int CALL_STATE_ID_RINGOUT		= 0x05;
    private static final int CALL_STATE_ID_RINGIN		= 0x06;
    private static final int CALL_STATE_ID_CONNECTED	= 0x07;
    private static final int CALL_STATE_ID_REMOTEINUSE	= 0x08;
    private static final int CALL_STATE_ID_LOCALHOLD	= 0x09;
    private static final int CALL_STATE_ID_REMOTEHOLD	= 0x0a;
    private static final int CALL_STATE_ID_CLAIMED    	= 0x0b;
    private static final int CALL_STATE_ID_HOLDREVERTED = 0x0c;
    private static final int CALL_STATE_ID_WHISPER      = 0x0d;
    private static final int CALL_STATE_ID_PARKREVERTED = 0x0e;
    private static final int CALL_STATE_ID_PARKED       = 0x0f;
    
    public static final CallControlState INACTIVE  			= new CallControlState("INACTIVE", CALL_STATE_ID_INACTIVE, STATE_ONHOOK_WEIGHT);
    /**
     * OFFHOOK, DIALING and PROCEEDING share the connected weight, and CLAIMED shares the
     * remote-in-use weight, so weight alone cannot tell these states apart.
     */
    public static final CallControlState OFFHOOK   			= new CallControlState("OFFHOOK",CALL_STATE_ID_OFFHOOK, STATE_CONNECTED_WEIGHT);
    public static final CallControlState DIALING 			= new CallControlState("DIALING",CALL_STATE_ID_DIALING, STATE_CONNECTED_WEIGHT);
    public static final CallControlState PROCEEDING			= new CallControlState("PROCEEDING",CALL_STATE_ID_PROCEEDING, STATE_CONNECTED_WEIGHT);
    public static final CallControlState RINGOUT			= new CallControlState("RINGOUT",CALL_STATE_ID_RINGOUT, STATE_RING_OUT_WEIGHT);
    public static final CallControlState RINGIN			    = new CallControlState("RINGIN",CALL_STATE_ID_RINGIN, STATE_RING_IN_WEIGHT);
    public static final CallControlState CONNECTED  		= new CallControlState("CONNECTED",CALL_STATE_ID_CONNECTED, STATE_CONNECTED_WEIGHT);
    public static final CallControlState REMOTEINUSE  		= new CallControlState("REMOTEINUSE",CALL_STATE_ID_REMOTEINUSE, STATE_REMOTE_IN_USE_WEIGHT);
    public static final CallControlState LOCALHOLD  		= new CallControlState("LOCALHOLD",CALL_STATE_ID_LOCALHOLD, STATE_LOCAL_HOLD_WEIGHT);
    public static final CallControlState REMOTEHOLD 		= new CallControlState("REMOTEHOLD",CALL_STATE_ID_REMOTEHOLD, STATE_REMOTE_HOLD_WEIGHT);
    public static final CallControlState CLAIMED  			= new CallControlState("CLAIMED",CALL_STATE_ID_CLAIMED, STATE_REMOTE_IN_USE_WEIGHT);
    public static final CallControlState HOLDREVERTED  		= new CallControlState("HOLDREVERTED",CALL_STATE_ID_HOLDREVERTED, STATE_HOLDREVERTED_WEIGHT);
    public static final CallControlState WHISPER            = new CallControlState("WHISPER",CALL_STATE_ID_WHISPER, STATE_WHISPER_WEIGHT);
    /**
     * Constructed with the name PARKREV rather than PARKREVERTED.
     */
    public static final CallControlState PARKREVERTED       = new CallControlState("PARKREV",CALL_STATE_ID_PARKREVERTED, STATE_PARKREVERTED_WEIGHT);
    public static final CallControlState PARKED             = new CallControlState("PARKED",CALL_STATE_ID_PARKED, STATE_PARKED_WEIGHT);
     
	private int callStateId;
	
	private final XmlFrameableImpl myFramer = new XmlFrameableImpl()
	{
		private final static String MY_TAG = "CallState";
		
		protected void printValue(FileWriter writer)
		{
			writer.print(CallControlState.this.toString());
		}
		
		protected void printTagName(FileWriter writer)
		{
			writer.print(MY_TAG);
		}
	};
		
	private final int weight;
    /**
     @param name the state name
     @param id the call state id
     @param wt the state weight
	 */
    private CallControlState(String name, int id, int wt)
	{
		super(name);
		callStateId = id;
		weight = wt;
	}

	/**
	 * Tests the id against each constant in turn; any id not listed, such as 0 or 0x10, falls
	 * through to INACTIVE rather than null, so callers cannot tell an unknown id from a real
	 * inactive one.
	 */
	static public CallControlState getState(int id)
	{
		if (id == INACTIVE.getId())
		{
			return INACTIVE;
		}
		else if (id == OFFHOOK.getId())
		{
			return OFFHOOK;
		}
		else if (id == DIALING.getId())
		{
			return DIALING;
		}
		else if (id == PROCEEDING.getId())
		{
			return PROCEEDING;
		}
		else if (id == RINGOUT.getId())
		{
			return RINGOUT;
		}
		else if (id == RINGIN.getId())
		{
			return RINGIN;
		}
		else
		if (id == CONNECTED.getId())
		{
			return CONNECTED;
		}
		else 
		if (id == REMOTEINUSE.getId())
		{
			return REMOTEINUSE;
		}
		else 
		if (id == LOCALHOLD.getId())
		{
			return LOCALHOLD;
		}
		else 
		if (id == REMOTEHOLD.getId())
		{
			return REMOTEHOLD;
		}
		else 
		if (id == CLAIMED.getId())
		{
			return CLAIMED;
		}
		else 
		if (id == HOLDREVERTED.getId())
		{
			return HOLDREVERTED;
		}
		else 
		if (id == WHISPER.getId())
		{
			return WHISPER;
		}
		else if (id == PARKED.getId())
		{
			return PARKED;
		}
		else if (id == PARKREVERTED.getId())
		{
			return PARKREVERTED;
		}
		// default to INACTIVE
		return INACTIVE;
	}
	
	/**
	 * Package-private; a larger value means a higher-priority state, per the weight table above.
	 */
	int getWeight()
	{
		return weight;
	}
	
	static int getMaxWeight()
	{
		return MAX_STATE_WEIGHT;
	}

	public boolean isConnected()
	{
		// RINGOUT is included through isOffhook, so a ringing-out call counts as connected even
		// though isStreaming is false for it.
		return  isOffhook() || this == CONNECTED;
	}
	
	/**
	 * The state must be non-null, because the call dereferences it.
	 */
	public static boolean isConnected( CallControlState state )
	{
		return  state.isConnected();
	}
	
	public boolean isOffhook() 
	{
		return (this == OFFHOOK || 
				this == DIALING || 
				this == PROCEEDING || 
			
				this == RINGOUT);
   
	}
	
	
	public static boolean isOffhook( CallControlState state )
	{
		return  state.isOffhook();
	}
 
 
	
	public boolean isStreaming()
	{
		return this == CONNECTED;
    }
    
	public static boolean isStreaming( CallControlState state )
	{
	    return state.isStreaming();
	}
	
	public boolean isWhispering()
	{
		return this == WHISPER;
	}
	
    public int getId()
		{
			return callStateId;
		}
	
	public void toXml(FileWriter writer)
	{
		toXml(writer, false);
	}

	/**
	 * A new anonymous XmlFrameableImpl is built on each call so that its tag name can be the local
	 * MY_TAG chosen from isLineState.
	 */
	public void toXml(FileWriter writer, boolean isLineState)
	{
		final String MY_TAG;
	    if(isLineState)
	    {
	      MY_TAG = "LineState" ;
	    }
	    else
	    {
	  	 MY_TAG = "CallState";
	    }
        new XmlFrameableImpl()
	    {
	  
	  protected void printValue(FileWriter writer)
	  {
	  	writer.print(CallControlState.this.toString());
	  }
	  
	  protected void printTagName(FileWriter writer)
	  {
	  	writer.print(MY_TAG);
	  }
	}.toXml(writer);
	}

	public boolean isRingin()
	{
		// Reverted hold and park calls count as ringing in, although their weights (8 and 6) sit
		// well above RINGIN's 3.
		return (this == RINGIN || this == HOLDREVERTED || this == PARKREVERTED);
	}
	
	public boolean isHeld()
	{
		// HOLDREVERTED and PARKREVERTED are not treated as held; they fall under isRingin instead.
		return (this == LOCALHOLD || this == REMOTEHOLD || this == PARKED);
	}

}
