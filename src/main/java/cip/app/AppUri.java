package cip.app;

import cip.logger.Level;
import cip.srvc.Uri;
import cip.util.StringUtil;

/**
 * The External Application URI consists of 3 to 5 tokens - seperated by ':'s.
 * The general format is:
 * {External Application Protocol}:{Action}:{Priority}:{Idletime(in seconds)}:{External Application ID}
 * 
 * For ex: App:RequestFocus:2:60:Gaming
 * {Action} could be one of RequestFocus, ReleaseFocus, Minimize or Close.
 * {Priority} could be one of '0' for IMMEDIATE_PRIORITY, '1' for WHENIDLE_PRIORITY or '2' for IFIDLE_PRIORITY.
 * {IdleTime} is the number of seconds the application will be idle for it to receive focus (valid only if
 * WHENIDLE_PRIORITY or IFIDLE_PRIORITY is specified).
 */
public class AppUri extends Uri
{
    // External Application URI token.
    private static final String APP_URI_TOKEN = "App";

    // Min/max number of tokens allowed.
    private static final int MIN_TOKENS = 3;
    private static final int MAX_TOKENS = 5;

    // All the possible external app actions.
    public static final String ACTION_REQUESTFOCUS = "RequestFocus";
    public static final String ACTION_RELEASEFOCUS = "ReleaseFocus";
    public static final String ACTION_MINIMIZE = "Minimize";
    public static final String ACTION_CLOSE = "Close";

    // All possible priorities.
    public static final int MIN_PRIORITY = 0;
    
    public static final int IMMEDIATE_PRIORITY = 0;
    public static final int WHENIDLE_PRIORITY = 1;
    public static final int IFIDLE_PRIORITY = 2;
    public static final int MAX_PRIORITY = 2;
    
    // Min/max time we will allow user's applications to be idle.
    private static final long MIN_IDLETIME = 10000;
    private static final long MAX_IDLETIME = (1000*60*60*24);
    private static final long DEFAULT_IDLETIME = (1000*60); // 1min.

    // Status for various requests.
    public static final String STATUS_SUCCESS = "Success";
    public static final String STATUS_INVALIDURI = "Invalid URI";
    public static final String STATUS_UNKNOWNAPP = "Unknown Application ID";
    public static final String STATUS_INACTIVEAPP = "Application is Not Active";

    // Response values and parsed properties.
    private int responseCode = 0;
    private String responseData = STATUS_SUCCESS;
    private String action;
    private String externalAppId;
    private int priority;
    private long idleTime;
    private boolean valid = false;
    
    /**
     * Constructor.
     *
     * @param   uri The uri of the element.
     */
    public AppUri(String uri)
    {
        super(uri);
        idleTime = 0;
        externalAppId = "";
    }

    /**
     * Parse the URI and call the necessary setters to set all the values.
     *
     * @return  true on success, false otherwise.
     */
    public final boolean parseUri()
    {
        // First parse it by ':'.
        String url = getUri();
        String[] tokens = StringUtil.split(url,':');

        // Min/max the number of tokens.
        int numTokens = tokens.length;
        if ((numTokens < MIN_TOKENS) || (numTokens > MAX_TOKENS))
        {
            // Invalid the number of tokens.
            if (TraceDefaults.checkLevel(Level.WARN))
                TraceDefaults.traceInterface.warn(getClass().getName(),"?", "AppUri::parseUri--(Invalid URI--(Too few or too many tokens)"+url+")\n");
            setInvalidUriResponse();
            return valid;
        }

        for (int i=0; i<numTokens; i++)
        {
            switch(i)
            {
                case 0:
                {
                    // Application uri, ex: App.
                    if (!tokens[i].equals(APP_URI_TOKEN))
                    {
                        // Mismatch.
                        if (TraceDefaults.checkLevel(Level.WARN))
                            TraceDefaults.traceInterface.warn(getClass().getName(),"?", "AppUri::parseUri--(Invalid URI--(Invalid Command)"+url+")\n");
                        setInvalidUriResponse();
                        return valid;
                    }
                    break;
                }
                case 1:
                {
                    // Action, ex: RequestFocus, ReleaseFocus, Minimize, Close.
                    String thisAction = tokens[i];
                    if (!thisAction.equals(ACTION_REQUESTFOCUS) &&
                        !thisAction.equals(ACTION_RELEASEFOCUS) &&
                        !thisAction.equals(ACTION_MINIMIZE) &&
                        !thisAction.equals(ACTION_CLOSE))
                    {
                        if (TraceDefaults.checkLevel(Level.WARN))
                            TraceDefaults.traceInterface.warn(getClass().getName(),"?", "AppUri::parseUri--(Invalid URI--(Invalid Action)"+url+")\n");
                        setInvalidUriResponse();
                        return valid;
                    }
                    action = thisAction; 
                    break;
                }
                case 2:
                {
                    // Priority.
                    int thisPriority;
                    try
                    {
                        thisPriority = Integer.parseInt(tokens[i]);
                        if ((thisPriority > MAX_PRIORITY) || (thisPriority < MIN_PRIORITY))
                        {
                            if (TraceDefaults.checkLevel(Level.WARN))
                                TraceDefaults.traceInterface.warn(getClass().getName(),"?", "AppUri::parseUri--(Invalid URI--(Invalid Priority)"+url+")\n");
                            setInvalidUriResponse();
                            return valid;
                        }
                    }
                    catch(NumberFormatException nfe)
                    {
                        if (TraceDefaults.checkLevel(Level.WARN))
                            TraceDefaults.traceInterface.warn(getClass().getName(),"?", "AppUri::parseUri--(Invalid URI--(Invalid Priority)"+url+")\n");
                        setInvalidUriResponse();
                        return valid;        
                    }
                    priority = thisPriority;
                    break;
                }
                case 3:
                {
                    // IdleTime.
                    long thisIdleTime;
                    if (priority == IMMEDIATE_PRIORITY)
                    {
                        // Enforce empty.
                        if (!tokens[i].equals(""))
                        {
                            // Empty not specified.
                            if (TraceDefaults.checkLevel(Level.WARN))
                                TraceDefaults.traceInterface.warn(getClass().getName(),"?", "AppUri::parseUri--(Invalid URI--(Cannot Specify IdleTime for Immediate Priority)"+url+")\n");
                            setInvalidUriResponse();
                            return valid;
                        }
                        // Idle time is left unchanged for immediate priority.
                        break;
                    }
                    else
                    {
                        if (tokens[i].equals(""))
                        {
                            // Assign default value of 1 min.
                            thisIdleTime = DEFAULT_IDLETIME;
                        }
                        else
                        {
                            // Try to parse.
                            try
                            {
                                // Value given in seconds.
                                thisIdleTime = 1000*Integer.parseInt(tokens[i]);    // .. convert to msec
                                if ((thisIdleTime > MAX_IDLETIME) || (thisIdleTime < MIN_IDLETIME))
                                {
                                    if (TraceDefaults.checkLevel(Level.WARN))
                                        TraceDefaults.traceInterface.warn(getClass().getName(),"?", "AppUri::parseUri--(Invalid URI--(Invalid IdleTime)"+url+")\n");
                                    setInvalidUriResponse();
                                    return valid;
                                }
                            }
                            catch(NumberFormatException nfe)
                            {
                                if (TraceDefaults.checkLevel(Level.WARN))
                                    TraceDefaults.traceInterface.warn(getClass().getName(),"?", "AppUri::parseUri--(Invalid URI--(Invalid IdleTime)"+url+")\n");
                                setInvalidUriResponse();
                                return valid;
                            }
                        }
                    }
                    idleTime = thisIdleTime;
                    break;
                }
                case 4:
                {
                    // External Application ID.
                    externalAppId = tokens[i];
                    break;
                }
                default:
                {
                    // Too many tokens.
                    if (TraceDefaults.checkLevel(Level.WARN))
                        TraceDefaults.traceInterface.warn(getClass().getName(),"?", "AppUri::parseUri--(Invalid URI--(Too many tokens)"+url+")\n");
                    setInvalidUriResponse();
                    return valid;
                }
            }
        }

        // We get here, means we got a valid URI.
        valid = true;
        return valid;
    }

    //
    // Accessors.
    //

    public final String getAction()
    {
        return action;
    }

    public final int getPriority()
    {
        return priority;
    }

    public final long getIdleTime()
    {
        return idleTime;
    }

    public final String getExternalAppId()
    {
        return externalAppId;
    }

    public final boolean isValid()
    {
        return valid;
    }

    /**
     * Method to set the data for invalid URI.
     */
    public final void setInvalidUriResponse()
    {
        responseCode = 1;
        responseData = STATUS_INVALIDURI;
    }

    /**
     * Method to set the data for an unknown external application.
     */
    public final void setUnKnownExternalAppResponse()
    {
        responseCode = 6;
        responseData = STATUS_UNKNOWNAPP;
    }

    /**
     * Method to set the data for an inactive external application.
     */
    public final void setInactiveExternalAppResponse()
    {
        responseCode = 6 ;
        responseData = STATUS_INACTIVEAPP;
    }

    /**
     * Method to set the data for successful URI.
     */
    public final void setSuccessResponse()
    {
        responseCode = 0;
        responseData = STATUS_SUCCESS;
    }    
    
    public final int getResponseCode()
    {
        return responseCode;
    }

    public final String getResponseData()
    {
        return responseData;
    }

    public final boolean isSuccessResponse()
    {
        return responseData.equals(STATUS_SUCCESS);
    }
    
    public final boolean isInactiveAppResponse()
    {
        return responseData.equals(STATUS_INACTIVEAPP);
    }    
}
