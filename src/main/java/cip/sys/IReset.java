/*
 * Defines a message contract for reset, reboot, registration and reset-dialog requests. A Proxy
 * turns each call into a ParamMessage, and a Dispatcher turns such messages back into calls on a
 * real IReset. Each Proxy method builds a message tagged with FAMILY and a short ID, plus up to
 * two parameters, and hands it to its sink. On the receiving side, Dispatcher.sinkMessage checks
 * the family, switches on the ID and unpacks the parameters by cast. Adding a method therefore
 * needs a new ID, a Proxy method and a matching Dispatcher case.
 */
package cip.sys;

import cip.util.IntEnum;

//
// IReset (IReset.java)
//


public interface IReset 
	extends Interface 
{
	// Message Family
	public static final MessageFamily FAMILY = new MessageFamily() {												
								// Factory the family supplies, so code holding only a
								// MessageFamily can build an IReset.Proxy around a sink.
								public InterfaceProxy createProxy(MessageSink sink) { return new IReset.Proxy(sink); }
								// The Dispatcher compares this ID to accept a message; it must
								// differ from other families' IDs, or their messages would be
								// decoded with this family's ID table.
								public short getID() { return 0x605; }
							};

	// Public Methods
	public abstract void loadUpdateResetRequest();
	public abstract void memoryLeakRebootRequest();
	public abstract void rebootRequest();
	public abstract void factoryResetRequest();
	public abstract void hardResetRequest();
	public abstract void softResetRequest();
	public abstract void powerDownResetRequest();
	public abstract void stopRegistration();	
	public abstract void startRegistration();
	public abstract void pauseRegistration();
	public abstract void dualStackPhoneResetRequest(int ipMode);
	public abstract void dhcpRequest(ResetService.DhcpOptions options);
	
	public abstract void resetDialogDone(ResetDialogActions action);
	public abstract void resetMemoryDone(ResetDialogActions action);
	public abstract void cancelResetDialog();
	public abstract void cancelResetMemory();
	public abstract void resetReady();
	public abstract void resetComplete();
	public abstract void factoryResetComplete(IResetListener proxy);
	public abstract void noReset();
	public abstract void subscribe(IResetListener proxy);
	public abstract void subscribe(IResetListener proxy, boolean hasRegisterProxy);
	public abstract void unsubscribe(IResetListener proxy);

	// Interface Dispatcher
	final static class Dispatcher 
		implements MessageSink 
	{
		// Private Instance Variables
		private final IReset listener;

		// Constructor
		public Dispatcher(IReset o) 
		{
			// This listener receives every decoded call; it is not checked, so a null here
			// surfaces as a NullPointerException on the first message of this family.
			this.listener = o;
		}

		// MessageSink Method
		public void sinkMessage(Message m) 
		{
			// Delegates to the static form, so code that already holds an IReset can decode a
			// message without building a Dispatcher.
			IReset.Dispatcher.sinkMessage(this.listener, m);
		}

		// Message Handler (Static)
		public static void sinkMessage(IReset listener, Message message) 
		{
			// Messages of other families are dropped silently, so the same message can be offered
			// to dispatchers of several families.
			if(message.getFamily().getID() == IReset.FAMILY.getID()) 
			{
				// Assumes every message of this family is a ParamMessage, which each Proxy method
				// below sends; any other Message type with this family ID throws
				// ClassCastException.
				ParamMessage paramMessage = (ParamMessage)message;
				
				// An ID with no case falls through the switch and is ignored without error.
				switch(paramMessage.getID()) 
				{
					case Proxy.ID_LOAD_UPDATE_RESET_REQUESTED:
						listener.loadUpdateResetRequest();
						break;
				
					case Proxy.ID_MEMORY_LEAK_RESET_REQUEST:
						listener.memoryLeakRebootRequest();
						break;
				
					case Proxy.ID_REBOOT_REQUESTED:
						listener.rebootRequest();
						break;
						
					case Proxy.ID_FACTORY_RESET_REQUESTED:
						listener.factoryResetRequest();
						break;
				
					case Proxy.ID_HARD_RESET_REQUESTED:
						listener.hardResetRequest();
						break;

					case Proxy.ID_POWERDOWN_RESET_REQUESTED:
						listener.powerDownResetRequest();
						break;

					case Proxy.ID_SOFT_RESET_REQUESTED:
						listener.softResetRequest();
						break;

					// The proxy folds ipMode into two IDs, so 0 comes back as 0 and any other
					// value comes back as 1; ipMode 2 sent through the proxy arrives as
					// dualStackPhoneResetRequest(1).
					case Proxy.ID_DUAL_STACK_RESET_REQUESTED_IPV4:
						listener.dualStackPhoneResetRequest(0);
						break;
				
					case Proxy.ID_DUAL_STACK_RESET_REQUESTED_IPV6:
						listener.dualStackPhoneResetRequest(1);
						break;				
				
					case Proxy.ID_DHCP_REQUESTED:
						// Parameter one must be a DhcpOptions, as dhcpRequest stores it; a null
						// passes through as null.
						listener.dhcpRequest((ResetService.DhcpOptions)paramMessage.getParam1());
						break;

					case Proxy.ID_RESET_COMPLETE:
						listener.resetComplete();
						break;
						
					case Proxy.ID_FACTORY_RESET_COMPLETE:
						listener.factoryResetComplete((IResetListener)paramMessage.getParam1());
						break;

					case Proxy.ID_STOP_REGISTRATION:
						listener.stopRegistration();
						break;

					case Proxy.ID_PAUSE_REGISTRATION:
						listener.pauseRegistration();
						break;

					case Proxy.ID_START_REGISTRATION:
						listener.startRegistration();
						break;

					case Proxy.ID_RESET_READY:
						listener.resetReady();
						break;

					case Proxy.ID_NO_RESET:
						listener.noReset();
						break;

					case Proxy.ID_RESET_DIALOG_DONE:
						listener.resetDialogDone((ResetDialogActions)paramMessage.getParam1());
						break;
						
					case Proxy.ID_CANCEL_RESET_DIALOG:
						listener.cancelResetDialog();
						break;						
					
					case Proxy.ID_RESET_MEMORY_DONE:
						listener.resetMemoryDone((ResetDialogActions)paramMessage.getParam1());
						break;
						
					case Proxy.ID_CANCEL_RESET_MEMORY:
						listener.cancelResetMemory();
						break;						

					case Proxy.ID_SUBSCRIBE_EXT:
						// Parameter two is the boxed flag; a missing or non-Boolean second
						// parameter throws here rather than defaulting.
						listener.subscribe((IResetListener)paramMessage.getParam1(), ((Boolean)paramMessage.getParam2()).booleanValue());
						break;

					case Proxy.ID_SUBSCRIBE:
						listener.subscribe((IResetListener)paramMessage.getParam1());
						break;

					case Proxy.ID_UNSUBSCRIBE:
						listener.unsubscribe((IResetListener)paramMessage.getParam1());
						break;
				}
			}
		}
	}

	// Interface Proxy
	final static class Proxy 
		extends InterfaceProxy
		implements IReset
	{
		// Message IDs
		private static final short ID_LOAD_UPDATE_RESET_REQUESTED		= 14;	
		/**
		 * The Dispatcher switch matches these values, so each must stay distinct within the
		 * family; declaration order carries no meaning.
		 */
		private static final short ID_MEMORY_LEAK_RESET_REQUEST			= 26;
		private static final short ID_REBOOT_REQUESTED					= 18;
		private static final short ID_FACTORY_RESET_REQUESTED			= 13;
		private static final short ID_HARD_RESET_REQUESTED 				= 1;
		private static final short ID_SOFT_RESET_REQUESTED 				= 2;
		private static final short ID_DHCP_REQUESTED		 			= 3;
		private static final short ID_RESET_COMPLETE 					= 4;
		private static final short ID_DUAL_STACK_RESET_REQUESTED_IPV4	= 15;
		private static final short ID_DUAL_STACK_RESET_REQUESTED_IPV6	= 16;
		private static final short ID_STOP_REGISTRATION 				= 5;
		private static final short ID_PAUSE_REGISTRATION				= 7;
		private static final short ID_START_REGISTRATION				= 6;
		private static final short ID_RESET_READY						= 8;
		private static final short ID_SUBSCRIBE          				= 10;
		private static final short ID_UNSUBSCRIBE        				= 11;
		private static final short ID_NO_RESET           				= 12;		
		private static final short ID_FACTORY_RESET_COMPLETE			= 21;
		private static final short ID_POWERDOWN_RESET_REQUESTED			= 17;
		private static final short ID_RESET_DIALOG_DONE					= 19;
		private static final short ID_CANCEL_RESET_DIALOG				= 20;
		private static final short ID_SUBSCRIBE_EXT 					= 22;
		private static final short ID_RESET_MEMORY_DONE					= 23;
		private static final short ID_CANCEL_RESET_MEMORY				= 24;

		// Constructor
		public Proxy(MessageSink sink) 
		{
			// The sink receives every message this proxy builds; whether delivery is immediate or
			// queued depends on the sink.
			super(sink);
		}

		// Proxy Methods
		public void loadUpdateResetRequest()
		{
			// Requests without arguments carry only the family, this proxy as sender, and the ID.
			this.getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_LOAD_UPDATE_RESET_REQUESTED));
		}
		
		public void memoryLeakRebootRequest()
		{
			this.getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_MEMORY_LEAK_RESET_REQUEST));
		}
				
		public void rebootRequest() 
		{
			this.getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_REBOOT_REQUESTED));
		}
		
		public void factoryResetRequest() 
		{
			this.getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_FACTORY_RESET_REQUESTED));		
		}
		
		public void hardResetRequest() 
		{
			this.getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_HARD_RESET_REQUESTED));
		}
		
		public void softResetRequest() 
		{
			this.getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_SOFT_RESET_REQUESTED));
		}
		
		public void powerDownResetRequest() 
		{
			this.getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_POWERDOWN_RESET_REQUESTED));
		}
		
		public void stopRegistration() 
		{
			this.getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_STOP_REGISTRATION));		
		}
		
		public void pauseRegistration() 
		{
			this.getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_PAUSE_REGISTRATION));		
		}
		
		public void startRegistration() 
		{
			this.getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_START_REGISTRATION));		
		}
		
		public void dualStackPhoneResetRequest(int ipMode) 
		{
	        // Only 0 selects the IPv4 message; every other value, including negatives, selects
	        // IPv6.
	        if (ipMode == 0)
	        {
	            /* Send a Dual Stack IPv4 message */
	            this.getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_DUAL_STACK_RESET_REQUESTED_IPV4));
	        }
	        else
	        {
	            /* Send a Dual Stack IPv6 message */
	            this.getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_DUAL_STACK_RESET_REQUESTED_IPV6));
	        }
		}
				
		public void dhcpRequest(ResetService.DhcpOptions options) 
		{
			// Options travel in parameter one, where the Dispatcher casts them back.
			this.getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_DHCP_REQUESTED, options));	
		}
		
		public void resetDialogDone(ResetDialogActions action)
		{
			// resetDialogDone and resetMemoryDone both carry a ResetDialogActions in parameter one
			// but use separate IDs, so the receiver can tell them apart.
			this.getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_RESET_DIALOG_DONE, action));	
		}

		public void resetMemoryDone(ResetDialogActions action)
		{
			this.getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_RESET_MEMORY_DONE, action));	
		}

		public void cancelResetDialog()
		{
			this.getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_CANCEL_RESET_DIALOG));	
		}

		public void cancelResetMemory()
		{
			this.getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_CANCEL_RESET_MEMORY));	
		}

		public void resetReady() 
		{
			this.getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_RESET_READY));		
		}
		
		public void resetComplete() 
		{
			this.getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_RESET_COMPLETE));		
		}

		public void subscribe(IResetListener listener) 
		{
			this.getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_SUBSCRIBE, listener));		
		}

		public void subscribe(IResetListener listener, boolean hasRegisterProxy)
		{
			// The flag is boxed to fit a message parameter; this overload uses ID_SUBSCRIBE_EXT,
			// so the Dispatcher reads parameter two, while the one-argument form sends
			// ID_SUBSCRIBE with no second parameter.
			this.getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_SUBSCRIBE_EXT, listener, new Boolean(hasRegisterProxy)));		
		}
		
		public void unsubscribe(IResetListener listener) 
		{
			this.getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_UNSUBSCRIBE, listener));		
		}

		public void noReset() 
		{
			this.getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_NO_RESET));		
		}

		public void factoryResetComplete(IResetListener proxy)
		{
			// The listener proxy goes in parameter one, the same slot subscribe uses.
			this.getSink().sinkMessage(new ParamMessage(FAMILY, this, ID_FACTORY_RESET_COMPLETE, proxy));		
		}	
	}
	
	/**
	 * Fixed set of three dialog outcomes built on IntEnum, with ids 0, 1 and 2, carried by the
	 * dialog and memory completion messages; as a member of an interface it is implicitly public
	 * and static.
	 */
	final class ResetDialogActions extends IntEnum 
	{
		  /** RESETDIALOGACTION_TIMER_EXPIRED */
		  public static final ResetDialogActions RESETDIALOGACTION_TIMER_EXPIRED = new ResetDialogActions(0);

		  /** RESETDIALOGACTION_NOW */
		  public static final ResetDialogActions RESETDIALOGACTION_NOW = new ResetDialogActions(1);

		  /** RESETDIALOGACTION_DEFER */
		  public static final ResetDialogActions RESETDIALOGACTION_DEFER = new ResetDialogActions(2);

		  /** Private constructor. 
		      @param id The ID. */
		  private ResetDialogActions(int id) 
		  {
		      // IntEnum keeps the id that toString compares through getId.
		      super( id );
		  }

		  /** Returns the string representation. 
	      	@return String */
		  public String toString() 
		  {
			// Compares ids rather than references, so any instance with id 0 prints TIMER_EXPIRED.
			if (super.getId() == RESETDIALOGACTION_TIMER_EXPIRED.getId())
			{
		        return "TIMER_EXPIRED";
			}
		    else 
		    if (super.getId() == RESETDIALOGACTION_NOW.getId())
		    {
		        return "NOW";
		    }
		    else 
		    if (super.getId() == RESETDIALOGACTION_DEFER.getId())
		    {
		        return "DEFER";
		    }
		    // Reached for an id other than 0, 1 or 2.
		    return "Unknown State";
		  }
	}
}
