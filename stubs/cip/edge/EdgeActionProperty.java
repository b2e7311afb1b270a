package cip.edge;

import cip.cfg.IConfig;
import cip.props.StringProperty;
import cip.sys.SystemManager;

import java.util.Timer;
import java.util.TimerTask;

//
// EdgeActionProperty (EdgeActionProperty.java)
//

// Stand-in for the platform's side of device.settings.config.edge.action, the actions the edge
// code asks of the native layer. "BYPASS_TFTP_TIMER:START:<ms>" starts the bypass-TFTP timer:
// when it ends, the edge code is told (EdgeUtilities.bypassTftpTimerFired) and, if that goes on
// to register on premise, the phone asks for its configuration file.
public class EdgeActionProperty
	extends StringProperty
{
	public boolean commit()
	{
		String[] action = getValue().split(":");
		if (action.length == 3 && action[0].equals("BYPASS_TFTP_TIMER") && action[1].equals("START"))
		{
			new Timer(true).schedule(new TimerTask()
			{
				public void run()
				{
					EdgeUtilities.bypassTftpTimerFired();
					if (EdgeUtilities.toContinueRegister)
					{
						((IConfig) SystemManager.getService(IConfig.class).getInterface(IConfig.class)).updateConfigFile();
					}
				}
			}, Long.parseLong(action[2]));
		}
		return super.commit();
	}
}
