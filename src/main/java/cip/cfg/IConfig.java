package cip.cfg;

import cip.sys.Interface;
import cip.sys.InterfaceMethodResult;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.MethodCanceledException;
import cip.sys.ParamMessage;
import cip.xml.XmlDocument;

/**
 * The IConfig interface allows access to configuration information within the module.
 *
 */
public interface IConfig extends Interface
{
    /**
     * NONE_EMCC_MODE EMCC mode, EMCC is not enabled.
     */
    int NONE_EMCC_MODE = 0;

    /**
     * NORMAL_EMCC_MODE EMCC mode, EMCC will override primary phone configuration.
     */
    int NORMAL_EMCC_MODE = 1;

    /**
     * LOCAL_OVERRIDE_MODE EMCC mode, EMCC is enabled but normal phone configuration will not
     * be overridden.
     */
    int LOCAL_OVERRIDE_MODE = 2;


    /**
     * Marshalls the message.
     */
    MessageFamily FAMILY = new MessageFamily()
    {
        public short getID()
        {
            return (5632);
        }
        public InterfaceProxy createProxy(MessageSink sink)
        {
            return(new Proxy(sink));
        }
    };


    /**
     * Method to merge phone features and from the OS defaults config file
     * into the in-memory network config file
     */
    void updateConfigFile();

    /**
     * Method to merge headset details and from the OS defaults config file
     * into the in-memory headset config file
     */
    void updateHeadsetConfigFile();
    
    /**
     * Method to update the in-memory per-group ctl list
     */
    void updateCtlFile();

    /**
     * Method to delete the saved network config file.
     *
     * @param wack flag passed on with the delete request
     */
    void deleteConfig(boolean wack);

    /**
     * Method to update the in-memory network/phonefeature properties
     * 
     * @param doc XmlDocument containing xml update
     */
    void updateConfigProperties(XmlDocument doc);
    
    /**
     * <code>applyConfig</code> API to apply Key/Value pairs to Xml Objects directly.
     *
     * @param consume
     *            if network consume
     */
    void applyConfig(String networkKey, String networkValue, 
    		         String whistleKey, String whistlevalue,
    		         String headsetKey, String headsetValue, 
                     String otherKey, String otherValue,
                     String otherKey2, String otherValue2,
                     boolean consume);
    
	/**
	 * Logs out of EMCC mode and issue a reset request.
	 */
	void emccLogoutAndReset();

	/**
	 * Reset phone properties associated with EMCC.
	 */
	void emccResetProperties();
	
	
	/**
	 * Reset phone properties associated with EMCC without image download.
	 */
	void emccResetSIPConfig();
	
    /**
     * Set the EMCC mode.
     *
     * @return the result of the operation, -1 on failure
     */
    int setEMCCMode(int emccMode);
    
    /**
     * Dispatches IConfig messages to a listener.
     */
    public static final class Dispatcher implements MessageSink
    {
        /**
         * The listener that will receive the message.
         */
        private final IConfig listener;

        /**
         * <code>Dispatcher</code> cosntructor.
         *
         * @param listener the listener that will receive the message
         */
        public Dispatcher(IConfig listener)
        {
            this.listener = listener;
        }

        public void sinkMessage(Message message)
        {
            sinkMessage(this.listener, message);
        }

        public static void sinkMessage(IConfig listener, Message message)
        {
            if (message.getFamily().getID() == IConfig.FAMILY.getID())
            {
                ParamMessage pMessage = (ParamMessage)message;

                switch (pMessage.getID())
                {
                case Proxy.ID_UPDATE_CFG:
                    listener.updateConfigFile();
                    break;

                case Proxy.ID_UPDATE_CTL:
                    listener.updateCtlFile();
                    break;

                case Proxy.ID_EMCC_LOGOUT:
                    listener.emccLogoutAndReset();
                    break;

                case Proxy.ID_EMCC_RESET:
                    listener.emccResetProperties();
                    break;
                case Proxy.ID_EMCC_RESET_SIP_CONFIG:
                    listener.emccResetSIPConfig();
                    break;

                case Proxy.ID_DELETE_CFG:
                    listener.deleteConfig(((Boolean)pMessage.getParam1()).booleanValue());
                    break;

                case Proxy.ID_SET_EMCC_MODE:
                    int mode = ((Integer)pMessage.getParam1()).intValue();
                    ((ConfigParamMessage)pMessage).setIntResult(listener.setEMCCMode(mode));
                    break;

                case Proxy.ID_APPLY_CFG:
                    listener.applyConfig((String)pMessage.getParam1(), (String)pMessage.getParam2(),
                                         (String)pMessage.getParam3(), (String)pMessage.getParam4(),
                                         (String)pMessage.getParam5(), (String)pMessage.getParam6(),
                                         (String)pMessage.getParam7(), (String)pMessage.getParam8(),
                                         (String)pMessage.getParam9(), (String)pMessage.getParam10(),
                                         ((Boolean)pMessage.getParam11()).booleanValue());
                    break;
                case Proxy.ID_UPDATE_CONFIG_PROPERTIES:
                	listener.updateConfigProperties((XmlDocument)pMessage.getParam1());
                	break;
                
                case Proxy.ID_UPDATE_HS_CFG:
                	listener.updateHeadsetConfigFile();
                default:
                    break;
                }
            }
        }
    }

    /**
     * <code>Proxy</code> will marshall messages from the caller onto the
     * system (which handles the message and then finds its way to the noted
     * IConfig listener.
     */
    public static final class Proxy extends InterfaceProxy implements IConfig
    {
        /**
         * Update config file Id.
         */
        private static final short ID_UPDATE_CFG = 1;

        /**
         * Update ctl file Id.
         */
        private static final short ID_UPDATE_CTL = 2;

        /**
         * Delete config file Id.
         */
        private static final short ID_DELETE_CFG = 3;

        /**
         * Logout from EMCC mode Id.
         */
        private static final short ID_EMCC_LOGOUT = 4;

        /**
         * EMCC reset Id.
         */
        private static final short ID_EMCC_RESET = 5;

        /**
         * EMCC reset SIP Configuration Id, reset without image download.
         */
        private static final short ID_EMCC_RESET_SIP_CONFIG = 6;

        /**
         * Set EMCC mode Id.
         */
        private static final short ID_SET_EMCC_MODE = 7;

        /**
         * API Id for ApplyConfig.
         */
        private static final short ID_APPLY_CFG = 8;

        /**
         * API Id for Update Config Properties.
         */
        private static final short ID_UPDATE_CONFIG_PROPERTIES = 9;

        /**
         * Update headset config file Id.
         */
        private static final short ID_UPDATE_HS_CFG = 10;

        /**
         * <code>Proxy</code> cosntructor.
         *
         * @param sink the sink that will receive the messages.
         */
        public Proxy(MessageSink sink)
        {
            super(sink);
        }

        public void updateConfigFile()
        {
            ParamMessage message =
                new ParamMessage(IConfig.FAMILY, this, ID_UPDATE_CFG);

            getSink().sinkMessage(message);
        }

        public void updateHeadsetConfigFile()
        {
            ParamMessage message =
                new ParamMessage(IConfig.FAMILY, this, ID_UPDATE_HS_CFG);

            getSink().sinkMessage(message);
        }
        
        public void updateCtlFile()
        {
            ParamMessage message =
                new ParamMessage(IConfig.FAMILY, this, ID_UPDATE_CTL);

            getSink().sinkMessage(message);
        }

        public void updateConfigProperties(XmlDocument doc)
        {
        	ParamMessage message = new ParamMessage(IConfig.FAMILY, this, ID_UPDATE_CONFIG_PROPERTIES, doc);
        	getSink().sinkMessage(message);
        }
        
        public void deleteConfig(boolean wack)
        {
            ParamMessage message =
                new ParamMessage(IConfig.FAMILY,
                                 this,
                                 ID_DELETE_CFG, 
                                 new Boolean(wack));

            getSink().sinkMessage(message);
        }

        public void applyConfig(String key1, String value1,
        		                String key2, String value2,
        		                String key3, String value3,
        		                String key4, String value4,
        		                String key5, String value5,
        		                boolean consume)
        {
            getSink().sinkMessage(new ParamMessage(IConfig.FAMILY,
                                              this,
                                              ID_APPLY_CFG,
                                              key1, value1,
                                              key2, value2,
                                              key3, value3,
                                              key4, value4,
                                              key5, value5, 
                                              new Boolean(consume)));
        }

        public void emccLogoutAndReset()
        {
            getSink().sinkMessage(new ParamMessage(IConfig.FAMILY, this,  ID_EMCC_LOGOUT));
        }

        public void emccResetProperties()
        {
            getSink().sinkMessage(new ParamMessage(IConfig.FAMILY, this,  ID_EMCC_RESET));
        }
        
        public void emccResetSIPConfig() 
        {
        	 getSink().sinkMessage(new ParamMessage(IConfig.FAMILY, this,  ID_EMCC_RESET_SIP_CONFIG));
		}
        
        public int setEMCCMode(int emccMode)
        {
            ConfigParamMessage pMessage =
                new ConfigParamMessage(IConfig.FAMILY, this, ID_SET_EMCC_MODE,
                                    new Integer(emccMode));
            getSink().sinkMessage(pMessage);
            return (pMessage.getIntResult());
        }
    }

    /**
     * <code>ParamMessage</code> with extra methods to get and set integer results.
     *
     */
    public static final class ConfigParamMessage extends ParamMessage 
    {
        /**
         * The result of performing the operation.
         */
        public final InterfaceMethodResult result = new InterfaceMethodResult();

        /**
         * <code>Message</code> cosntructor.
         *
         * @param family the family this message belongs to
         * @param source the source of the message
         * @param id the message id
         * @param param1 the first parameter
         */
        public ConfigParamMessage(MessageFamily family,
                                  Object source,
                                  short id,
                                  Object param1)
        {
            super(family, source, id, param1);
        }

        /**
         * Set the result of performing the operation
         * @param value result value
         */
        public void setIntResult(int value)
        {
            result.setResult(new Integer(value));
        }

        /**
         * Get the result from performing the operation
         * @return value result value
         */
        public int getIntResult()
        {
            try
            {
                if(result.waitComplete())
                {
                    return(((Integer)result.getResult()).intValue());
                }
            }
            catch(MethodCanceledException mce)
            {
                // canceled, report failure below
            }
            return(-1);
        }
    }
}
