/*
 * Registers debug-shell trace categories and text commands with the trace manager so that console
 * commands can query and control the edge sign-in state. Each command is an anonymous listener
 * whose userRequest parses the argument string, calls HEdgeProvider, EdgeUtilities or property
 * lookups, and returns the reply text, with failures reported as "error:" lines rather than
 * thrown. The service handles and categories are static fields built in textual order before the
 * static block runs, and that block registers them once the class is initialized. The edge-only
 * commands are registered only when DeviceNetworkCapabilities.supportsEdgeHuron() is true, while
 * the onprem login and onboard status commands are always registered.
 */
package cip.edge;

import cip.cfg.DeviceNetworkCapabilities;
import cip.logger.Category;
import cip.logger.ITrace;
import cip.logger.ITraceCmd;
import cip.logger.Level;
import cip.logger.TraceCmdListenerIF;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.props.StringProperty;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.util.StringUtil;

class TraceDefaults
{

    /**
     * Returns true for every input, including null, without reading the argument.
     */
    static boolean decide(String s)
    {
        return true;
    }
    
    /**
     * Current trace threshold, shared by checkLevel and the main listener's setLevel; it must be
     * declared before category, whose initializer reads level.toString().
     */
    private static Level level = Level.NOTICE;
	
	/**
	 * Compares the given level against the current threshold using Level.isGreaterOrEqual, so the
	 * result changes whenever the trace manager pushes a new level through listener.setLevel.
	 */
	static boolean checkLevel(Level l)
	{
		return l.isGreaterOrEqual(level);
	}


  private TraceDefaults()
  { // static I/F only
  }

  final public static String NEWLINE = "\n";
  final public static String EOT = "\n";

    /**
     * Lazily cached Class objects; the ternary in each initializer fills the cache on first use so
     * classForName runs at most once per interface.
     */
    static Class iTraceCmdClass;
    static Class iTraceClass;

    /**
     * Static initializers run top to bottom, so the service lookups complete before any category
     * is built or registered; a missing interface class fails class initialization here.
     */
    final static Service traceManagerService
     = SystemManager.getService(iTraceCmdClass == null ? (iTraceCmdClass = classForName("cip.logger.ITraceCmd")) : iTraceCmdClass);
    final static ITraceCmd traceManager = (ITraceCmd)traceManagerService.getInterface(iTraceCmdClass == null ? (iTraceCmdClass = classForName("cip.logger.ITraceCmd")) : iTraceCmdClass);

    final static Service traceService
     = SystemManager.getService(iTraceClass == null ? (iTraceClass = classForName("cip.logger.ITrace")) : iTraceClass);
    final static ITrace traceInterface = (ITrace)traceService.getInterface(iTraceClass == null ? (iTraceClass = classForName("cip.logger.ITrace")) : iTraceClass);


    final static String TRACE_NAME = "cip.edge";
    final static String TRACE_DISPLAYNAME = "CE";
    final static String TRACE_TOOLTIP = "";
    /**
     * Category under which the main listener receives level changes; its last argument seeds the
     * initial level string from the NOTICE default.
     */
    final static Category category = new Category(TRACE_NAME,"debug", TRACE_DISPLAYNAME, TRACE_TOOLTIP,level.toString());
    final static Category category_cmd = new Category(TRACE_NAME,"show", TRACE_DISPLAYNAME, TRACE_TOOLTIP,"");

    /**
     * Command categories pair the trace name with a verb and an object, which gives, for example,
     * "reset servicemode" and "login onprem".
     */
    final static Category category_resetServiceMode = new Category(TRACE_NAME,"reset", "servicemode", "","","");
    final static Category category_loginHuron = new Category(TRACE_NAME,"login","huron","","","");
    final static Category category_loginCE = new Category(TRACE_NAME,"login","ce","","","");
    final static Category category_bypassTFTP = new Category(TRACE_NAME,"bypass","tftp","","","");

    final static Category category_loginOnprem = new Category(TRACE_NAME,"login","onprem","","","");

    //command "show onboard status"
    final static Category category_showOnboardStatus = new Category(TRACE_NAME,"show", "onboard status", "","","");
    
    /**
     * Main listener, used both for level changes and for the plain "show" command, which returns
     * the CE info text.
     */
    static TraceCmdListenerIF listener = new TraceCmdListenerIF()
    {
		public void setLevel(Level l)
		{
			level = l;
		}

		public String userRequest(String arg)
		{
			return EdgeUtilities.getCEInfo();
		}
    };
    
     static TraceCmdListenerIF listener_loginHuron = new TraceCmdListenerIF()
    {
		public void setLevel(Level l)
		{
		    //do nothing
		}

		public String userRequest(String arg)
		{
		    // A null, empty or all-whitespace argument yields the usage message instead of a
		    // sign-in attempt.
		    if (arg!=null && arg.trim().length()!=0)
		    {
		        try
		        {
		            String result = HEdgeProvider.getInstance().signInFromDebugshForEdgeWithActivationCode(arg);
		            return ""+result+"\n";
		        }
		        catch (Exception e)
		        {
		            return "error:"+e.getMessage()+"\n";
		        }
		    }
		    else
		    {
		        return "error: usage=> login huron <activation-code>\n";
		    }
		}
    };
    
    static TraceCmdListenerIF listener_loginCE = new TraceCmdListenerIF()
    {
		public void setLevel(Level l)
		{
		    //do nothing
		}

		public String userRequest(String arg)
		{
		    // Shared usage text for both error branches below.
		    String usage = "usage=> \n" +
		                   "       login ce <serviceDomain> <userName> <password>\n"+
		                   "   OR\n"+
		                   "       login ce <activation code>\n";

		    if (arg!=null && arg.trim().length()!=0)
		    {
		        try    
		        {
		            // Splits on single spaces, so "<domain> <user> <pass>" gives three tokens and
		            // a credential sign-in, while one token is treated as an activation code; any
		            // other count, such as two tokens, returns the usage error.
		            String[] tokens = StringUtil.split(arg, ' ');

		            if (tokens.length == 3)
		            {
		                String result = HEdgeProvider.getInstance().signInFromDebugsh(tokens[0], tokens[1], tokens[2]);
		                return ""+result+"\n";
		            }
		            else
		            if (tokens.length == 1)
		            {
		                String result = HEdgeProvider.getInstance().signInFromDebugshForEdgeWithActivationCode(tokens[0]);
		                // Unlike the three-token branch, the activation-code result is returned
		                // without an appended newline.
		                return result;
		            }
		            else
		            {
		                return "error:"+usage;
		            }
		            
		        }
		        catch (Exception e)
		        {
		            return "error:"+e.getMessage()+"\n";
		        }
		    }
		    else
		    {
		        return "error:"+usage;
		    }
		}
    };
      
   static TraceCmdListenerIF listener_resetServiceMode = new TraceCmdListenerIF()
    {
		public void setLevel(Level l)
		{
		    // no op
		}

		// Checks run in order and return at the first failure: capability, then pending call, then
		// upgrade in progress; the reset happens only when all three pass.
		public String userRequest(String arg)
		{
		    if (DeviceNetworkCapabilities.supportResetServiceMode() == false)
		    {
		        return "error: does not support \"reset service mode\"\n";
		    }
		    
		    if (EdgeUtilities.hasCall())
		    {
		        return "error: there is pending call\n";
		    }

		    if (EdgeUtilities.isPhoneUpgrading())
		    {
		        return "error: phone is upgrading\n";
		    }
		    
		    EdgeUtilities.resetServiceMode();

            return "Success\n";
		}
    };  
   
   static TraceCmdListenerIF listener_bypassTFTP = new TraceCmdListenerIF()
   {
		public void setLevel(Level l)
		{
		    // no op
		}

		// The capability check comes before argument parsing, so unsupported devices get the same
		// error whatever the argument is.
		public String userRequest(String arg)
		{
		    if (DeviceNetworkCapabilities.supportBypassTftp() == false)
		    {
		        return "error: does not support to bypass tftp\n";
		    }

		    if (arg!=null && arg.trim().length()!=0)
		    {
		        try
		        {
		            // Only the first token is read, so "ON extra" turns the bypass on; text
		            // matching is case-insensitive, but "1" and "0" must match exactly, and
		            // anything else such as "2" gives "error: invalid cmd".
		            String[] tokens = StringUtil.split(arg, ' ');
		            if ( (tokens == null) || (tokens.length == 0))
		            {
		                EdgeUtilities.bypassTftp(true);
		                return "success\n";
		            }
		            else
		            if (tokens[0].equalsIgnoreCase("true") || tokens[0].equals("1") || tokens[0].equalsIgnoreCase("yes") || tokens[0].equalsIgnoreCase("on"))
		            {
		                EdgeUtilities.bypassTftp(true);
		                return "success\n";
		            }
		            else
		            if (tokens[0].equalsIgnoreCase("false") || tokens[0].equals("0") || tokens[0].equalsIgnoreCase("no") || tokens[0].equalsIgnoreCase("off"))
		            {
		                EdgeUtilities.bypassTftp(false);
		                return "success\n";
		            }
		            else
		            {
		                return "error: invalid cmd";
		            }
		        }
		        catch (Exception e)
		        {
		            return "error:"+e.getMessage()+"\n";
		        }
		    }
		    else
		    {
		        return "error: usage=> bypass tftp [true | yes | on | 1 | false | no | off | 0]\n";
		    }
		}
   };   
    
   static TraceCmdListenerIF listener_loginOnprem = new TraceCmdListenerIF()
    {
		public void setLevel(Level l)
		{
		    //do nothing
		}

		public String userRequest(String arg)
		{
		    if (arg!=null && arg.trim().length()!=0)
		    {
		        try
		        {
		            // The whole untrimmed argument is passed on as the activation code, with no
		            // splitting.
		            String result = HEdgeProvider.getInstance().signInFromDebugshForOnPrem(arg);
		            return ""+result+"\n";
		        }
		        catch (Exception e)
		        {
		            return "error:"+e.getMessage()+"\n";
		        }
		    }
		    else
		    {
		        return "error: usage=> login onprem <activation-code>\n";
		    }
		}
    };
    
    //command "show onboard status"
    static TraceCmdListenerIF listener_showOnboardStatus = new TraceCmdListenerIF()
    {
        public void setLevel(Level l)
        {
            //do nothing
        }
        
        // Builds a fixed multi-line report; each property lookup yields "N/A" when the key is
        // absent or empty, and TFTP1 and TFTP2 share one line.
        public String userRequest(String arg)
        {
            String result = "";
            result += "Deployment Mode: ";
            result += DeviceAccessModeProperty.deviceAccessModeToString(DeviceAccessModeProperty.getMode(), false);
            
            result += "\nMRA Service Domain: ";
            result += getPropertyValue("device.settings.config.mraservicedomain");      
            
            result += "\nDate of XMLDefault.cnf.xml: ";
            result += getPropertyValue("device.onboardstatus.xmldefaultdate");
            
            result += "\nModel Supported: ";
            result += getPropertyValue("device.onboardstatus.modelsupported");
            
            result += "\nActivation Domain URL: ";
            result += getPropertyValue("device.onboardstatus.activationdomainurl");
                        
            result += "\nAuto Registration Configuration: ";
            result += getPropertyValue("device.onboardstatus.autoreg");
            
            result += "\nOnboard Status: ";
            result += getPropertyValue("device.onboardstatus.status");
                        
            result += "\nTFTP1: ";
            result += getPropertyValue("device.settings.network.tftpaddress1");
            
            result += "        TFTP2: ";
            result += getPropertyValue("device.settings.network.tftpaddress2");
            
            result += "\nOAuth Mode: ";
            // Read as an integer property rather than through getPropertyValue, so the "N/A"
            // fallback does not apply here.
            result += String.valueOf( PropertyHelper.getIntegerPropertyValue("device.settings.config.sipOAuthMode"));      
            
            result += "\nToken Status: ";
            result += HEdgeProvider.getInstance().getTokenStatus();
            
            result += "\n";
            return result;
        }
        
        // Looks up a string property by key; a key that does not exist returns "N/A" without any
        // cast.
        private String getPropertyValue(String key)
        {
            String value = "N/A";
            if (Property.propertyExists(key)) 
            {
                value = ((StringProperty)(Property.getProperty(key))).getValue();
                // An empty or null value becomes "N/A", except the MRA service domain, which first
                // tries NativeEdge.getDomain() and uses "N/A" only if that is also empty.
                if (value == null || value.length() == 0)
                {
                    //special case: fall back to the native edge domain
                    if (key.equals("device.settings.config.mraservicedomain"))
                    {
                        value = NativeEdge.getDomain();
                        if (value == null || value.length() <= 0)
                        {
                            value = "N/A";
                        }

                    }
                    else
                    {
                        value = "N/A";
                    }
                }
            }
            return value;
        }
    };

    /**
     * Runs after all listener fields are assigned, since they are declared earlier in the class,
     * so no null listener is registered.
     */
    static
    {

    	// On edge-capable devices the main category and the "show" command are registered here and
    	// then again by the unconditional calls below.
    	if (DeviceNetworkCapabilities.supportsEdgeHuron())
    	{
	        traceManager.registerCategory(category,listener);
	        traceManager.registerCmd(category_cmd,listener);
            traceManager.registerCmd(category_resetServiceMode,listener_resetServiceMode);
            traceManager.registerCmd(category_bypassTFTP,listener_bypassTFTP);
	        traceManager.registerCmd(category_loginHuron,listener_loginHuron);
	        traceManager.registerCmd(category_loginCE,listener_loginCE);

    	}

        // These four registrations happen on every device, whatever its edge capability.
        traceManager.registerCategory(category,listener);
		traceManager.registerCmd(category_cmd,listener);
        traceManager.registerCmd(category_loginOnprem,listener_loginOnprem);
        traceManager.registerCmd(category_showOnboardStatus,listener_showOnboardStatus);
    }


        /**
         * Loads a class by name for the cached interface fields above.
         */
        static Class classForName(String s)
        {
                try
                {
                        return Class.forName(s);
                }
                catch(ClassNotFoundException classnotfoundexception)
                {
                        // Rethrows as an unchecked Error, keeping the original exception as its
                        // cause, so the method can be used in static field initializers that
                        // cannot declare checked exceptions.
                        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
                }
        }

}
