/*
 * Carries ISidecar calls as messages. A caller holds a Proxy, and each Proxy method packs its
 * arguments into a SidecarInterfaceMessage with an ID for that operation and passes it to a
 * MessageSink. On the receiving side a Dispatcher unpacks each message and calls the same method
 * on a real ISidecar. FAMILY links the two ends: its ID 5376 is set on every message and is what
 * the Dispatcher checks before casting, and its createProxy builds the Proxy. The Proxy, the
 * message constructors and the Dispatcher switch must agree on which field holds which argument;
 * for example, setText travels as param1, stringParam and boolParam1 to boolParam3.
 */
package cip.sidecar;

import cip.callagent.CallControlState;

public interface ISidecar extends cip.sys.Interface
{
   /**
    * Message family shared by Proxy-built messages and the Dispatcher; the Dispatcher recognizes
    * its messages only by this number, so it must not collide with another family's ID.
    */
   public static final cip.sys.MessageFamily FAMILY = new cip.sys.MessageFamily()
   {
      public short getID()
      {
         return 5376;
      }

      // Factory hook for the message system: returns a Proxy that forwards every ISidecar call to
      // _sink.
      public cip.sys.InterfaceProxy createProxy(cip.sys.MessageSink _sink)
      {
         return new Proxy(_sink);
      }
   };

    /**
     * Each operation has a matching ID constant, a SidecarInterfaceMessage constructor that fits
     * its arguments, a Proxy method and a Dispatcher case. Adding or changing one means updating
     * all four, or the call is dropped without error or arrives with the wrong fields.
     */
    public void setText(int line ,String text, boolean clear, boolean clearall, boolean leftjustify);

    public void setState(int state, cip.callagent.CallControlState callcontrolstate, int flagmask, int flag);

    public void setCallInfo(int callid);

    public void setIcon(int iconID, int icontype);

    public void start();

    public void stop();

    public void setContrast(int level, int value);

    public void contrastUp(int level, int value);

    public void contrastDown(int level, int value);

    public void setBrightness(int level, int value);

    public void brightnessUp(int level, int value);

    public void brightnessDown(int level, int value);

    public void displayOn();

    public void displayOff();

    public void setPage(int pageID);

    public void addListener(cip.userio.IInputListener input, int type);

    public void removeListener(cip.userio.IInputListener input, int type);

	public void auxHeadsetCallState(boolean callActive, boolean  lineInUse);
	
	public void setHeadsetDectLink(boolean linked);
	
	public void syncHeadsetMute(boolean mute);
	
	public void auxHeadsetRingerPref(int preference);
	
    public final static class Proxy extends cip.sys.InterfaceProxy implements ISidecar
    {
        public Proxy(cip.sys.MessageSink _sink)
        {
            super(_sink);
        }

        public void setText(int line ,String text, boolean clear, boolean clearall, boolean leftjustify)
        {
            // Packs line into param1, text into stringParam and the three flags into boolParam1 to
            // boolParam3, in the order the Dispatcher reads them back.
            getSink().sinkMessage(new SidecarInterfaceMessage(this, SidecarInterfaceMessage.ID_SET_TEXT, line, text, clear, clearall, leftjustify));
        }

        public void setState(int state ,CallControlState callcontrolstate, int param3, int param4)
        {
            // Uses the CallControlState constructor: state goes to param1, callcontrolstate to
            // callState, and param3 and param4 to the fields of the same names, while param2 stays
            // 0.
            getSink().sinkMessage(new SidecarInterfaceMessage(this, SidecarInterfaceMessage.ID_SET_STATE, state, callcontrolstate, param3, param4));
        }
 
        public void setIcon(int iconID ,int icontype)
        {
            getSink().sinkMessage(new SidecarInterfaceMessage(this, SidecarInterfaceMessage.ID_SET_ICON, iconID, icontype));
        }

        public void setCallInfo(int display)
        {
            // The int goes to param1 through the single-int constructor, and the Dispatcher passes
            // it on to setCallInfo.
            getSink().sinkMessage(new SidecarInterfaceMessage(this, SidecarInterfaceMessage.ID_SET_CALL_INFO,display));
        }

        public void start()
        {
            getSink().sinkMessage(new SidecarInterfaceMessage(this, SidecarInterfaceMessage.ID_START));
        }

        public void stop()
        {
            getSink().sinkMessage(new SidecarInterfaceMessage(this, SidecarInterfaceMessage.ID_STOP));
        }

        public void contrastUp(int param1, int param2)
        {
            getSink().sinkMessage(new SidecarInterfaceMessage(this, SidecarInterfaceMessage.ID_CONTRAST_UP,param1,param2));
        }

        public void contrastDown(int param1, int param2)
        {
            getSink().sinkMessage(new SidecarInterfaceMessage(this, SidecarInterfaceMessage.ID_CONTRAST_DOWN,param1,param2));
        }

        public void setContrast(int level, int value)
        {
            getSink().sinkMessage(new SidecarInterfaceMessage(this, SidecarInterfaceMessage.ID_SET_CONTRAST,level,value));
        }

        public void brightnessUp(int param1, int param2)
        {
            getSink().sinkMessage(new SidecarInterfaceMessage(this, SidecarInterfaceMessage.ID_BRIGHTNESS_UP,param1,param2));
        }

        public void brightnessDown(int param1, int param2)
        {
            getSink().sinkMessage(new SidecarInterfaceMessage(this, SidecarInterfaceMessage.ID_BRIGHTNESS_DOWN,param1,param2));
        }

        public void setBrightness(int level, int value)
        {
            getSink().sinkMessage(new SidecarInterfaceMessage(this, SidecarInterfaceMessage.ID_SET_BRIGHTNESS,level,value));
        }

        public void displayOn()
        {
            getSink().sinkMessage(new SidecarInterfaceMessage(this, SidecarInterfaceMessage.ID_DISPLAY_ON));
        }

        public void displayOff()
        {
            getSink().sinkMessage(new SidecarInterfaceMessage(this, SidecarInterfaceMessage.ID_DISPLAY_OFF));
        }

        public void setPage(int pageID)
        {
            getSink().sinkMessage(new SidecarInterfaceMessage(this, SidecarInterfaceMessage.ID_SET_PAGE,pageID));
        }

        public void addListener(cip.userio.IInputListener input, int type)
        {
            // The listener object reference itself rides in the message, with type in param1.
            getSink().sinkMessage(new SidecarInterfaceMessage(this, SidecarInterfaceMessage.ID_ADD_LISTENER, input, type));
        }

        public void removeListener(cip.userio.IInputListener input, int type)
        {
            getSink().sinkMessage(new SidecarInterfaceMessage(this, SidecarInterfaceMessage.ID_REMOVE_LISTENER, input, type));
        }

		public void auxHeadsetCallState(boolean callActive, boolean  lineInUse)
		{
	        // Uses the two-boolean constructor: callActive goes into boolParam1 and lineInUse into
	        // boolParam2.
	        getSink().sinkMessage(new SidecarInterfaceMessage(this, SidecarInterfaceMessage.ID_AUX_HEADSET_CALL_STATE, callActive, lineInUse));                
		}
	
		public void setHeadsetDectLink(boolean linked)
		{
	        // The single-boolean constructor puts linked in boolParam1; syncHeadsetMute below uses
	        // the same constructor, and only the ID tells the two apart.
	        getSink().sinkMessage(new SidecarInterfaceMessage(this, SidecarInterfaceMessage.ID_SET_HEADSET_DECT_LINK, linked));                
		}
		
		public void syncHeadsetMute(boolean mute)
		{
	        getSink().sinkMessage(new SidecarInterfaceMessage(this, SidecarInterfaceMessage.ID_SET_HEADSET_MUTE, mute));                			
		}
		
		public void auxHeadsetRingerPref(int preference)
		{
	        // preference travels in param1 through the single-int constructor.
	        getSink().sinkMessage(new SidecarInterfaceMessage(this, SidecarInterfaceMessage.ID_AUX_HEADSET_RINGER_PREF, preference));                
		}
}

    /**
     * Receiver side: wraps one ISidecar and turns each incoming message back into the method call
     * that built it.
     */
    public static final class Dispatcher implements cip.sys.MessageSink
    {
        public Dispatcher(ISidecar _listener)
        {
            listener = _listener;
        }

        public void sinkMessage(cip.sys.Message _msg)
        {
            sinkMessage(listener, _msg);
        }

        private final ISidecar listener;

        private static void sinkMessage(ISidecar _listener, cip.sys.Message _msg)
        {
            // Messages of any other family are ignored without error.
            if(_msg.getFamily().getID() == ISidecar.FAMILY.getID())
            {
                // Any message whose family ID is 5376 is taken to be a SidecarInterfaceMessage; a
                // different message class using that ID would make this cast throw
                // ClassCastException.
                SidecarInterfaceMessage msg = (SidecarInterfaceMessage)_msg;
                switch(_msg.getID())
                {
                case SidecarInterfaceMessage.ID_SET_TEXT:
                    _listener.setText(msg.param1,msg.stringParam, msg.boolParam1, msg.boolParam2, msg.boolParam3);
                    break;
                case SidecarInterfaceMessage.ID_SET_STATE:
                    // param2 is skipped because the setState constructor never fills it.
                    _listener.setState(msg.param1, msg.callState, msg.param3, msg.param4);
                    break;
                case SidecarInterfaceMessage.ID_SET_ICON:
                    _listener.setIcon(msg.param1,msg.param2);
                    break;
                case SidecarInterfaceMessage.ID_SET_CALL_INFO:
                    _listener.setCallInfo(msg.param1);
                    break;
                case SidecarInterfaceMessage.ID_START:
                    _listener.start();
                    break;
                case SidecarInterfaceMessage.ID_STOP:
                    _listener.stop();
                    break;
                case SidecarInterfaceMessage.ID_CONTRAST_UP:
                    _listener.contrastUp(msg.param1,msg.param2);
                    break;
                case SidecarInterfaceMessage.ID_CONTRAST_DOWN:
                    _listener.contrastDown(msg.param1,msg.param2);
                    break;
                case SidecarInterfaceMessage.ID_SET_CONTRAST:
                    _listener.setContrast(msg.param1,msg.param2);
                    break;
                case SidecarInterfaceMessage.ID_BRIGHTNESS_UP:
                    _listener.brightnessUp(msg.param1,msg.param2);
                    break;
                case SidecarInterfaceMessage.ID_BRIGHTNESS_DOWN:
                    _listener.brightnessDown(msg.param1,msg.param2);
                    break;
                case SidecarInterfaceMessage.ID_SET_BRIGHTNESS:
                    _listener.setBrightness(msg.param1,msg.param2);
                    break;
                case SidecarInterfaceMessage.ID_DISPLAY_ON:
                    _listener.displayOn();
                    break;
                case SidecarInterfaceMessage.ID_DISPLAY_OFF:
                    _listener.displayOff();
                    break;
                case SidecarInterfaceMessage.ID_SET_PAGE:
                    _listener.setPage(msg.param1);
                    break;                    

                case SidecarInterfaceMessage.ID_ADD_LISTENER:
                    // For both listener messages, param1 holds the listener type rather than a
                    // line or display number.
                    _listener.addListener(msg.listener, msg.param1);
                    break;
                case SidecarInterfaceMessage.ID_REMOVE_LISTENER:
                    _listener.removeListener(msg.listener, msg.param1);
                    break;
					
				case SidecarInterfaceMessage.ID_AUX_HEADSET_CALL_STATE:
					_listener.auxHeadsetCallState(msg.boolParam1, msg.boolParam2);
					break;
				
				case SidecarInterfaceMessage.ID_SET_HEADSET_DECT_LINK:
					_listener.setHeadsetDectLink(msg.boolParam1);
					break;
				
				case SidecarInterfaceMessage.ID_SET_HEADSET_MUTE:
					_listener.syncHeadsetMute(msg.boolParam1);
					break;
					
				case SidecarInterfaceMessage.ID_AUX_HEADSET_RINGER_PREF:
					_listener.auxHeadsetRingerPref(msg.param1);
					break;    
					
                // Unknown IDs within the family land here and are dropped with no error.
                default:
                    break;
                }
            }
        }
    }

    /**
     * One class carries every operation. Which fields mean something depends on the ID and the
     * constructor used, and the rest keep their defaults of 0, false or null.
     */
    public final static class SidecarInterfaceMessage extends cip.sys.ParamMessage
    {
        /**
         * IDs need only be unique within this family. The values are not contiguous (10 to 15 and
         * 26 to 31 are not assigned), so check any new ID against all of these.
         */
        private static final short ID_SET_TEXT = 1;
        private static final short ID_SET_STATE = 2;
        private static final short ID_SET_CALL_INFO = 3;
        private static final short ID_START = 4;
        private static final short ID_STOP = 5;
        private static final short ID_SET_ICON = 6;

        private static final short ID_CONTRAST_UP = 7;
        private static final short ID_CONTRAST_DOWN = 8;
        private static final short ID_SET_CONTRAST = 9;
        private static final short ID_BRIGHTNESS_UP = 16;
        private static final short ID_BRIGHTNESS_DOWN = 17;
        private static final short ID_SET_BRIGHTNESS = 18;
        private static final short ID_DISPLAY_ON = 19;
        private static final short ID_DISPLAY_OFF = 20;
        private static final short ID_SET_PAGE = 21;

        private static final short ID_ADD_LISTENER = 22;
        private static final short ID_REMOVE_LISTENER = 23;
		
		private static final short ID_AUX_HEADSET_CALL_STATE = 24;
		private static final short ID_SET_HEADSET_DECT_LINK = 25;
		private final static short ID_SET_HEADSET_MUTE = 32;
		private final static short ID_AUX_HEADSET_RINGER_PREF = 33;
		
        /**
         * Used by setCallInfo, setPage and auxHeadsetRingerPref, each of which carries one int in
         * param1.
         */
        public SidecarInterfaceMessage(Object _owner, short _id, int firstParam)
        {
            super(FAMILY, _owner, _id);
            param1 = firstParam;
        }

        /**
         * For operations with no arguments: start, stop, displayOn and displayOff.
         */
        public SidecarInterfaceMessage(Object _owner, short _id)
        {
            super(FAMILY, _owner, _id);
        }

        /**
         * Proxy.setState passes its state as displayid and its param3 and param4 as state and
         * flagmask; the Dispatcher reads them back from param1, param3 and param4.
         */
        public SidecarInterfaceMessage(Object _owner, short _id, int displayid, CallControlState callstate, int state, int flagmask)
        {
            super(FAMILY, _owner, _id);
            param1 = displayid;
            callState = callstate;
            param3 = state;
            param4 = flagmask;
        }

        /**
         * Serves setIcon and the six contrast and brightness calls, holding their two ints in
         * param1 and param2.
         */
        public SidecarInterfaceMessage(Object _owner, short _id, int param1, int param2)
        {
            super(FAMILY, _owner, _id);
            this.param1 = param1;
            this.param2 = param2;
        }

        public SidecarInterfaceMessage(Object _owner, short _id, cip.userio.IInputListener inputlistener, int type)
        {
            super(FAMILY, _owner, _id);
            listener = inputlistener;
            param1 = type;
        }
        
        public SidecarInterfaceMessage(Object _owner, short _id, int param1, int param2, int param3, int param4)
        {
            super(FAMILY, _owner, _id);
            this.param1 = param1;
            this.param2 = param2;
            this.param3 = param3;
            this.param4 = param4;
        }

        /**
         * The only constructor that sets stringParam; setText uses it.
         */
        public SidecarInterfaceMessage(Object _owner, short _id, int param1, String param2, boolean clear, boolean clearall, boolean leftjustify)
        {
            super(FAMILY, _owner, _id);
            this.param1 = param1;
            this.stringParam = param2;
            this.boolParam1 = clear;
            this.boolParam2 = clearall;
            this.boolParam3 = leftjustify;
        }
		
		/**
		 * Used by auxHeadsetCallState, whose values the Dispatcher reads from boolParam1 and
		 * boolParam2.
		 */
		public SidecarInterfaceMessage(Object _owner, short _id, boolean callActive, boolean lineInUse)
		{
			super(FAMILY, _owner, _id);
			this.boolParam1 = callActive;
			this.boolParam2 = lineInUse;
		}
		
		/**
		 * Shared by setHeadsetDectLink and syncHeadsetMute; the ID alone decides which method
		 * receives the value.
		 */
		public SidecarInterfaceMessage(Object _owner, short _id, boolean linked)
		{
			super(FAMILY, _owner, _id);
			this.boolParam1 = linked;
		}
		
        public int param1;
        public int param2;
        public int param3;
        public int param4;
        /**
         * Private, yet the Dispatcher reads it; Java allows this because both classes are nested
         * in the same top-level interface.
         */
        private String stringParam;
        public cip.callagent.CallControlState callState;
        /**
         * Listener reference for add and remove messages, passed unchanged to the target.
         */
        public cip.userio.IInputListener listener;
        public boolean boolParam1;
        public boolean boolParam2;
        public boolean boolParam3;
    }
}
