package cip.sys;

import cip.logger.Level;

import java.util.ArrayList;

//
// ResetService (ResetService.java)
//

// The module behind IReset: tells its subscribers the reset state, waits for the factory reset
// of the subscribers that registered a proxy for it, and resets the phone (ends this program,
// the phone then starts again).
public final class ResetService 
	extends Module 
	implements IReset 
{
	// DHCP options of a dhcpRequest
	public static enum DhcpOptions 
	{
		DHCP_FAST, DHCP_COLDBOOT
	}

	// Reset states told to the subscribers
	public static enum ResetStates 
	{
		FACTORY_RESET, MEMORY_LEAK_REBOOT_WAIT_FOR_USER, MEMORY_LEAK_REBOOT_USER_DEFER, MEMORY_LEAK_REBOOT_RESET_REQUEST
	}

	// What the subscribers are told
	public static final class ResetStatusData 
	{
		public final ResetStates resetState;
		public final boolean showDefer;

		ResetStatusData(ResetStates resetState, boolean showDefer) 
		{
			this.resetState = resetState;
			this.showDefer = showDefer;
		}

		public boolean isFactoryResetRequested() 
		{
			return this.resetState == ResetStates.FACTORY_RESET;
		}

		public String toString() 
		{
			return "ResetStatusData[" + this.resetState + ", showDefer=" + this.showDefer + "]";
		}
	}

	// Private Instance Variables
	private final ArrayList<IResetListener> subscribers = new ArrayList<IResetListener>();
	private final ArrayList<IResetListener> factoryResetters = new ArrayList<IResetListener>();
	private final ArrayList<IResetListener> factoryResetPending = new ArrayList<IResetListener>();
	private boolean factoryResetting;

	// Module Methods
	protected boolean onPreload() 
	{
		this.getQueueManager().createProxy(new IReset.Dispatcher(this), IReset.FAMILY);
		SystemManager.registerService(IReset.class, this);
		return true;
	}

	protected void onUnload() 
	{
		SystemManager.unregisterService(IReset.class);
	}

	// Subscribers
	public void subscribe(IResetListener proxy) 
	{
		this.subscribers.add(proxy);
	}

	// hasRegisterProxy: the subscriber takes part in a factory reset and answers factoryResetComplete(proxy)
	public void subscribe(IResetListener proxy, boolean hasRegisterProxy) 
	{
		this.subscribers.add(proxy);
		if (hasRegisterProxy)
		{
			this.factoryResetters.add(proxy);
		}
	}

	public void unsubscribe(IResetListener proxy) 
	{
		this.subscribers.remove(proxy);
		this.factoryResetters.remove(proxy);
		this.factoryResetComplete(proxy);
	}

	// Factory Reset
	public void factoryResetRequest() 
	{
		this.factoryResetting = true;
		this.factoryResetPending.clear();
		this.factoryResetPending.addAll(this.factoryResetters);
		this.tell(ResetStates.FACTORY_RESET, false);
		this.factoryResetComplete(null);
	}

	public void factoryResetComplete(IResetListener proxy) 
	{
		this.factoryResetPending.remove(proxy);
		if (this.factoryResetting && this.factoryResetPending.isEmpty())
		{
			this.reset("factory reset");
		}
	}

	// Memory Leak Reboot
	public void memoryLeakRebootRequest() 
	{
		this.tell(ResetStates.MEMORY_LEAK_REBOOT_WAIT_FOR_USER, true);
	}

	public void resetMemoryDone(ResetDialogActions action) 
	{
		if (action == ResetDialogActions.RESETDIALOGACTION_DEFER)
		{
			this.tell(ResetStates.MEMORY_LEAK_REBOOT_USER_DEFER, true);
		}
		else
		{
			this.tell(ResetStates.MEMORY_LEAK_REBOOT_RESET_REQUEST, true);
			this.reset("memory leak reboot");
		}
	}

	public void cancelResetMemory() 
	{
		this.tell(ResetStates.MEMORY_LEAK_REBOOT_USER_DEFER, true);
	}

	// Reset Dialog (restart after an upgrade)
	public void resetDialogDone(ResetDialogActions action) 
	{
		if (action != ResetDialogActions.RESETDIALOGACTION_DEFER)
		{
			this.reset("reset dialog " + action);
		}
	}

	public void cancelResetDialog() 
	{
	}

	// Resets
	public void loadUpdateResetRequest() 
	{
		this.reset("load update");
	}

	public void rebootRequest() 
	{
		this.reset("reboot");
	}

	public void hardResetRequest() 
	{
		this.reset("hard reset");
	}

	public void softResetRequest() 
	{
		this.reset("soft reset");
	}

	public void powerDownResetRequest() 
	{
		this.reset("power down");
	}

	public void dualStackPhoneResetRequest(int ipMode) 
	{
		this.reset("dual stack reset, ip mode " + ipMode);
	}

	// The network layer of the phone renews its lease; nothing to reset here
	public void dhcpRequest(DhcpOptions options) 
	{
		this.notice("dhcp request " + options);
	}

	// Registration and reset progress of the call control, for the trace only
	public void stopRegistration() 
	{
		this.notice("stop registration");
	}

	public void startRegistration() 
	{
		this.notice("start registration");
	}

	public void pauseRegistration() 
	{
		this.notice("pause registration");
	}

	public void resetReady() 
	{
		this.notice("reset ready");
	}

	public void resetComplete() 
	{
		this.notice("reset complete");
	}

	public void noReset() 
	{
		this.notice("no reset");
	}

	// Private Methods
	private void tell(ResetStates state, boolean showDefer) 
	{
		ResetStatusData data = new ResetStatusData(state, showDefer);
		for (int i = 0; i < this.subscribers.size(); i++)
		{
			this.subscribers.get(i).statusChanged(data);
		}
	}

	private void reset(String reason) 
	{
		this.notice("phone reset: " + reason);
		// the phone's launcher (./phone) starts the phone again on this exit code
		System.exit(3);
	}

	private void notice(String text) 
	{
		if (TraceDefaults.checkLevel(Level.NOTICE))
		{
			TraceDefaults.traceInterface.notice(this.getClass().getName(), "?", text);
		}
	}
}
