/*
 * Base for applications addressed by an external application id. Each process method first
 * compares the id carried in an AppUri with this application's own id. On a match it forwards the
 * request, to the application feature for plain requests or to the task container for focus,
 * minimize and close; otherwise it marks the AppUri as unknown. The external id can be set once
 * only, and getCurrentActiveExternalAppId falls back to the application data's id while it is
 * empty.
 */
package cip.xsi;

import cip.app.AppUri;
import cip.go4.SLApplication;
import cip.srvc.XsiOverviewModel;

//----------------------------------------------------------------------------
//   XsiApplication
//----------------------------------------------------------------------------

/**
********************************************************************************
*
*/
public abstract class XsiApplication extends SLApplication
    implements XsiApplicationIF
{

// --------------------------------------------------------------------------
// --------------------------------------------------------------------------
    protected boolean isIdle;


//----------------------------------------------------------------------------
//   processAppRequest
//----------------------------------------------------------------------------

/**
********************************************************************************
*
*/
    public final void processAppRequest(AppUri appUri)
    {
        // Only the URI part goes to the feature, and success is set after that call returns, so an
        // exception from the feature leaves no success response on the AppUri.
        if (getExternalAppId().equals(appUri.getExternalAppId()))
        {
            getApplicationFeature().processAppRequest(appUri.getUri());
            appUri.setSuccessResponse();
        }
        else
        {
            appUri.setUnKnownExternalAppResponse();
        }
    }
    
//----------------------------------------------------------------------------
//   processAppRequestFocus
//----------------------------------------------------------------------------

/**
********************************************************************************
*
*/
    public final void processAppRequestFocus(AppUri appUri)
    {
        // Assumes theTaskContainer is an XsiOverviewModel; the cast throws ClassCastException
        // otherwise.
        if (getExternalAppId().equals(appUri.getExternalAppId()))
        {
            ((XsiOverviewModel)theTaskContainer).processAppRequestFocus(appUri);
        }
        else
        {
            appUri.setUnKnownExternalAppResponse();
        }
    }
    
//----------------------------------------------------------------------------
//   processAppReleaseFocus
//----------------------------------------------------------------------------

/**
********************************************************************************
*
*/
    public final void processAppReleaseFocus(AppUri appUri)
    {
        // Unlike the other handlers, a mismatched id here gets no response set on the AppUri.
        if (getExternalAppId().equals(appUri.getExternalAppId()))
        {
            ((XsiOverviewModel)theTaskContainer).processAppReleaseFocus(appUri);
        }
    }
    
//----------------------------------------------------------------------------
//   processAppMinimize
//----------------------------------------------------------------------------

/**
********************************************************************************
*
*/
    public final void processAppMinimize(AppUri appUri)
    {
        if (getExternalAppId().equals(appUri.getExternalAppId()))
        {
            ((XsiOverviewModel)theTaskContainer).processAppMinimize(appUri);
        }
        else
        {
            appUri.setUnKnownExternalAppResponse();
        }
    }
    
//----------------------------------------------------------------------------
//   processAppClose
//----------------------------------------------------------------------------

/**
********************************************************************************
*
*/
    public final void processAppClose(AppUri appUri)
    {
        if (getExternalAppId().equals(appUri.getExternalAppId()))
        {
            ((XsiOverviewModel)theTaskContainer).processAppClose(appUri);
        }
        else
        {
            appUri.setUnKnownExternalAppResponse();
        }
    }
    
//----------------------------------------------------------------------------
//   getCurrentActiveExternalAppId
//----------------------------------------------------------------------------

/**
********************************************************************************
*
*/
    public final String getCurrentActiveExternalAppId ()
    {
        // Prefers the id set through setExternalAppId; for example, with no id set and app data
        // whose id is X the result is X, and with neither it is the empty string.
        String externalAppId = "";
        
        if (this.getExternalAppId().length() > 0)
        {
            externalAppId = this.getExternalAppId();
        }
        else if (this.getAppData() != null)
        {
            externalAppId = this.getAppData().getApplicationId();
        }
        
        return externalAppId;
    }    

//----------------------------------------------------------------------------
//   getExternalAppId/setExternalAppId
//----------------------------------------------------------------------------

/**
********************************************************************************
*
*/
    public String getExternalAppId()
    {
        return externalAppId;
    }
    

    public void setExternalAppId(String appId)
    {
        // Write-once: setExternalAppId(A) followed by setExternalAppId(B) leaves A, and the flag
        // turns true even when appId is empty, so an empty first value also locks out later
        // changes.
        if (externalAppIdSet == false)
        {
            externalAppIdSet = true;
            externalAppId = appId;
        }
    }

    public boolean isExternalAppIdSet ()
    {
        return externalAppIdSet;
    }

//----------------------------------------------------------------------------
//   externalAppId
//----------------------------------------------------------------------------

/**
********************************************************************************
*
*/
    private String externalAppId = "";
    private boolean externalAppIdSet = false;    
}
