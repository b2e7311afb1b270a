package cip.embracecc;

import cip.accessories.bluetooth.jniNativeBt;
import cip.app.KeypadKey;
import cip.callagent.CallControlState;
import cip.callagent.CallHandle;
import cip.callagent.CallInfo;
import cip.callagent.ICallControl;
import cip.callagent.ICtiListener;
import cip.logger.Level;
import cip.mmgr.IMediaManagerUserInput;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;

/**
 * Manages the operation of the EMBRACE CallControl dialer.
 */
public final class Dialer
{
    private static final Dialer instance = new Dialer();

    private boolean sendDigit;
    private String finishedDialing;
    private boolean calledDialedDigit;

    private String calledPartyNumber;
    private String calledPartyNumberSubset;
    private int calledPartyNumberPosition;
    private KeypadKey theKey;
    // default values
    private boolean inactiveCallState = false;
    private boolean sipURI = false;
    private ICallControl theCallControl;
    private ICtiListener ctiListener;
    private MessageQueueManager messageQueueManager;
    private int serviceLinkId;
    private boolean dialerStarted = false;
    private CallHandle callHandle;
    private CallControlState savedCallState;
    private CallHandle savedCallHandle;
    private boolean callStateCalled = false;
    private String externalAppId = "";
    private int useExternalAppUI = 0;
    private int audibleFeedback = 1;
    private int sourceForDialedString;
    private char lastProcessedKey;

    /**
     * Construct an <code>EmbraceDialer</code>
     */
    private Dialer()
    {
        sendDigit = false;
        finishedDialing = "DIAL";
        calledDialedDigit = false;
        sourceForDialedString = 0;

        audibleFeedback = 1;

        // initialize the last processed key to an unused key (comma)
        lastProcessedKey = ',';
    }

    /**
     * Return the <code>Dialer</code> singleton.
     */
    public static Dialer getInstance()
    {
        return instance;
    }

    /**
     * Determine if the character is a visual separator in a dial string
     * 
     * @param key
     *            The character to check
     * @return The result of the check.
     */
    boolean isVisualSeparator(char key)
    {
        if (key == ',')
        {
            return true;
        }
        if (key == '-')
        {
            return true;
        }
        if (key == '(')
        {
            return true;
        }
        if (key == ')')
        {
            return true;
        }
        if (key == '.')
        {
            return true;
        }
        if (key == ' ')
        {
            return true;
        }
        return false;
    }

    /**
     * Determine whether the number string is a Session Initiation Protocol
     * (SIP) Universal Resource Identifier (URI)
     * 
     * @param calledParty_in
     *            The number string to check
     * @return The result of the check. true == it is a SIP URI, false == it is
     *         not.
     */
    boolean isSipURI(String calledParty_in)
    {
        // A dialed string containing any character other than
        // a KeypadKey or isVisualSeparator()
        // is assumed to be a SIP URI
        //
        for (int i = 0; i < calledParty_in.length(); i++)
        {
            if (KeypadKey.getKey(calledParty_in.charAt(i)) == null && isVisualSeparator(calledParty_in.charAt(i)) == false)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the dial process. This method
     * invokes <code>startDialerEnbloc</code>.
     * 
     * @param sl_id
     *            The service link ID.
     * @param originalCalledParty
     *            The called party number.
     * @param ctiListener_in
     *            The call listener interface.
     * @param theCallControl_in
     *            The call control interface.
     * @param lastCallState
     *            The <code>CallControlState</code> of the original call.
     * @param lastCallHandle
     *            The previous call handle.
     */
    void startDialer(int sl_id, String originalCalledParty, ICtiListener ctiListener_in, CallControlState lastCallState, CallHandle lastCallHandle,
            ICallControl theCallControl_in)
    {
        startDialerEnbloc(sl_id, originalCalledParty, ctiListener_in, lastCallState, lastCallHandle, theCallControl_in);
    }

    /**
     * Starts the dial process. This method
     * invokes <code>startDialerEnbloc</code>.
     * 
     * @param sl_id
     *            The service link ID.
     * @param originalCalledParty
     *            The called party number.
     * @param ctiListener_in
     *            The call listener interface.
     * @param theCallControl_in
     *            The call control interface.
     */
    void startDialer(int sl_id, String originalCalledParty, ICtiListener ctiListener_in, ICallControl theCallControl_in)
    {
        startDialerEnbloc(sl_id, originalCalledParty, ctiListener_in, theCallControl_in);
    }

    /**
     * Starts an enbloc dial process. This method invokes <code>startDialerEnbloc</code>.
     * 
     * @param sl_id
     *            The service link ID.
     * @param originalCalledParty
     *            The called party number.
     * @param ctiListener_in
     *            The call listener interface.
     * @param lastCallState
     *            The <code>CallControlState</code> of the original call.
     * @param lastCallHandle
     *            The previous call handle.
     * @param theCallControl_in
     *            The call control interface.
     */
    void startDialerEnbloc(int sl_id, String originalCalledParty, ICtiListener ctiListener_in, CallControlState lastCallState, CallHandle lastCallHandle, ICallControl theCallControl_in)
    {
        startDialerEnbloc(sl_id, originalCalledParty, ctiListener_in, theCallControl_in);
    }

    /**
     * Invoked to start the dial process.
     * 
     * @param sl_id
     *            The service link ID
     * @param calledPartyNumber_in
     *            The called party number
     * @param ctiListener_in
     *            The call listener interface
     * @param theCallControl_in
     *            The call control interface
     */
    void startDialerEnbloc(int sl_id, String calledPartyNumber_in, ICtiListener ctiListener_in, ICallControl theCallControl_in)
    {
        this.calledPartyNumber = calledPartyNumber_in;
        this.serviceLinkId = sl_id;
        // reset the position index
        calledPartyNumberPosition = 0;
        sipURI = isSipURI(calledPartyNumber_in);
        this.ctiListener = ctiListener_in;
        this.theCallControl = theCallControl_in;

        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.tr.debug(this.getClass().getName(), "?", "EmbraceDialer::startDialer: sl_id: " + sl_id);
        }

        jniNativeBt.btHfuDialNumber(sl_id, calledPartyNumber_in);
    }

    /**
     * Invoked when the dial process is stopped.
     */
    void stopDialer()
    {
        if (ctiListener != null)
        {
            System.out.println("Stop Dialer callback");
            ctiListener.callStatus(ICtiListener.CtiResultCodes.OK, CallInfo.NULL_CALL_INFO, CallControlState.INACTIVE, "");
        }
        theCallControl = null;
        externalAppId = "";
        lastProcessedKey = ',';
        useExternalAppUI = 0;
        audibleFeedback = 1;
        sendDigit = false;
        calledDialedDigit = false;
        sourceForDialedString = 0;
    }

    /**
     * Initializes the <code>Dialer</code> singleton.
     * 
     * @param messageQueueManager_in
     *            The message queue manager for the process.
     */
    void initialize(MessageQueueManager messageQueueManager_in)
    {
    	    this.messageQueueManager = messageQueueManager_in;
    }

	/**
	 * Disposes of the singleton.
	 */
	void dispose()
	{
		messageQueueManager = null;
		this.theCallControl = null;
	}

	/**
	 * Retrieves the <code>IMediaManagerUserInput</code> interface.
	 * 
	 * @return The media manager interface.
	 */
	private static IMediaManagerUserInput getMediaManager()
	{
		return (IMediaManagerUserInput)SystemManager.getService(mediaManagerUserInputClass != null ? mediaManagerUserInputClass : (mediaManagerUserInputClass = classForName("cip.mmgr.IMediaManagerUserInput"))).getInterface(mediaManagerUserInputClass != null ? mediaManagerUserInputClass : (mediaManagerUserInputClass = classForName("cip.mmgr.IMediaManagerUserInput")));
	}

    void setExternalAppInfo(String externalAppId_in, int useExternalAppUI_in, int audibleFeedback_in)
    {
        this.externalAppId = externalAppId_in;
        this.useExternalAppUI = useExternalAppUI_in;
        this.audibleFeedback = audibleFeedback_in;

        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.tr.debug(this.getClass().getName(), "?", "EmbraceDialer::" + "setExternalAppInfo--(" + "externalAppId: " + externalAppId_in + ", " + "useExternalAppUI: " + useExternalAppUI_in + ", "
                    + "audibleFeedback: " + audibleFeedback_in + ")");
        }
    }

    public final String getExternalAppId()
    {
        return externalAppId;
    }

    public final int getUseExternalAppUI()
    {
        return useExternalAppUI;
    }

    public final int getAudibleFeedback()
    {
        return audibleFeedback;
    }

    void setAudibleFeedbackInfo(int audibleFeedback_in)
    {
        this.audibleFeedback = audibleFeedback_in;
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.tr.debug(this.getClass().getName(), "?", "EmbraceDialer::" + "setAudibleFeedbackInfo--(" + "audibleFeedback: " + audibleFeedback_in + ")");
        }
    }

    void setExternalAppSource(int sourceForDialedString_in)
    {
        this.sourceForDialedString = sourceForDialedString_in;
        if (this.sourceForDialedString == 2)
        {
            sendDigit = true;
        }
    }

    public void setCallStateCalled(boolean called)
    {
        if (TraceDefaults.checkLevel(Level.INFO))
        {
            TraceDefaults.tr.info(this.getClass().getName(), "?", "Dialer::setCallStateCalled" + "called=" + called);
        }
        callStateCalled = called;
    }
    static Class mediaManagerUserInputClass;

    static Class classForName(String s)
    {
            try
            {
                    return Class.forName(s);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
            }
    }

}
