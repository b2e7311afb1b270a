/*
 * Shows a launch menu of applications as a grid of list items, padded with blank placeholders, and
 * can also open an external URL as it starts. The constructor pads the caller's list and copies it
 * into an array. initialize turns each entry into a list item of type 7 for an application or 8
 * for a blank, restores the selection that the previous instance saved in dispose, and, for a
 * non-empty launch URL, sets the HTTPS lock from its scheme before invoking it. The soft-key array
 * is built lazily with Exit in slot 0, and updateData sets slot 1 to Details or null for the
 * focused entry.
 */
package cip.appmenu;

import cip.app.ApplicationDataIF;
import cip.app.Feature;
import cip.cfg.DeviceNetworkCapabilities;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.go4.Features;
import cip.go4.LaunchMenuModel;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.srvc.ServicesUrl;
import cip.srvc.Url;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;

import java.util.List;

public abstract class AbstractAppMenuModel extends LaunchMenuModel
{
    final static String pageId = "AppMenuRoot";

    /**
     * Static, so it is shared by all instances: dispose writes it and initialize reads it back; -1
     * means nothing has been saved yet.
     */
    static int lastSelectedEntry = -1;

    private int exitHelpId;
    private int detailsHelpId;

    private ApplicationDataIF[] appList;
    private Feature[] myFeatureSet;
    private Feature exitFeature;
    private Feature detailsFeature;

    /**
     * Looked up at field initialisation, so the property must already exist when a menu is
     * constructed.
     */
    private BooleanProperty lockProperty             = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.https.httpslock");


    /**
     * Returning false makes the constructor add no blank entries.
     */
    protected boolean keepBlankItems()
    {
        return true;
    }

    protected abstract void updateTitle();



    /**
     * Blanks are appended to the caller's list itself. Example: 5 apps get 7 blanks for 12
     * entries, 14 apps get 2 for 16, and 16 apps get none. launchUrl must be a ServicesUrl or
     * null, or the cast fails.
     */
    public AbstractAppMenuModel(List applications, Url launchUrl)
    {
        super(pageId);

        if (applications != null)
        {
            int nApps = applications.size();
            int blanksToFillMatrix = 0;

            if (keepBlankItems())
            {
                // pad to at least 12 entries, or to a full row of 4
                if (nApps <= 12)
                    blanksToFillMatrix = 12 - nApps;
                else if (nApps % 4 != 0)
                    blanksToFillMatrix = 4 - (nApps % 4);

                for (int i = 0; i < blanksToFillMatrix; i++)
                {
                    applications.add(ApplicationDataIF.BLANK_DATA );
                }
            }

            this.appList = (ApplicationDataIF[])applications.toArray(new ApplicationDataIF[0]);
        }
        this.url = (ServicesUrl) launchUrl;
    }

     /**
      * Built once. updateData writes slot 1 of this array directly, so getFeatures must run first,
      * which initialize ensures.
      */
     protected Feature[] getFeatures()
    {
        if (myFeatureSet == null)
        {
            myFeatureSet = new Feature[2];
            exitFeature = Features.createApplicationFeature(Features.EXIT, exitHelpId);
            detailsFeature = Features.createApplicationFeature(Features.DETAILS, detailsHelpId);

            myFeatureSet[0] = exitFeature;
            myFeatureSet[1] = null;
        }

        return myFeatureSet;
    }

    protected void initialize()
    {
        updateTitle();

        cip.util.List subList = new DoublyLinkedList();
        int nApps = 0;
        for (int i = 0; i < appList.length; i++)
        {
            if (appList[i] == ApplicationDataIF.BLANK_DATA)
            {
                subList.add(new ListItemModel(8, appList[i].getApplicationId(), i, appList[i].getDisplayName(), appList[i].getIconName(), null,true, false, appList[i]));
            }
            else
            {
                TraceDefaults.debug(this.getClass().getName(), "initialize"," to add application:"+appList[i].getApplicationId());

                subList.add(new ListItemModel(7, appList[i].getApplicationId(), i, appList[i].getDisplayName(), appList[i].getIconName(), null,true, false, appList[i]));
                nApps++;
            }
        }
        setList(subList);
        // Blanks sit after the real apps, so the check 0 < index < nApps restores only an
        // application row; index 0 is left alone.
        if (lastSelectedEntry > 0 && lastSelectedEntry < nApps)
        {
            this.setSelectedIndex(lastSelectedEntry);
        }

        // An "https:" scheme sets the lock and any other scheme clears it; the value is committed
        // before setLockState reads it and before the URL is opened.
        if (url != null && !url.isEmptyUrl())
        {
            if (url.getUrl().startsWith("https:"))
            {
                lockProperty.setValue(true);
            }
            else
            {
                lockProperty.setValue(false);
            }
            lockProperty.commit();
            setLockState(lockProperty.getValue());
            invokeExternalUrl(url);
        }

        setDynamicFeatures(getFeatures());
    }


    protected void openSelectedApp()
    {
        super.openSelectedApp();
    }


    protected String getExternalAppDisplayName()
    {
        return PhraseTags.getPhraseText(4010);
    }

    /**
     * Uses the same type mapping as initialize: 8 for the blank placeholder and 7 for anything
     * else.
     */
    protected ListItemModel getExtAppListItem(ApplicationDataIF adif, int index)
    {
        ListItemModel externalAppListItem;

        if (adif == ApplicationDataIF.BLANK_DATA)
        {
            externalAppListItem = new ListItemModel(8, adif.getApplicationId(), index, adif.getDisplayName(), adif.getIconName(), null,true, false, adif);
        }
        else
        {
            externalAppListItem = new ListItemModel(7, adif.getApplicationId(), index, adif.getDisplayName(), adif.getIconName(), null,true, false, adif);
        }

        return externalAppListItem;
    }

    /**
     * Ignored for an index outside the list or when there is no proxy; otherwise it sets slot 1
     * from supportsDetails and republishes the soft keys.
     */
    protected void updateData(Object newData, int index)
    {
        if ( (index < 0) || (index >= this.getSize()) || (proxy == null) )
            return;

        if (getAppAtIndex(index).supportsDetails() )
        {
            myFeatureSet[1]= detailsFeature;
        }
        else
        {
            myFeatureSet[1]= null;
        }

        setDynamicFeatures(getFeatures());

    }

    protected int getLaunchContext()
    {
        return 1;
    }

    protected void featureInvoked(Feature currentFeature, int currentSimpleId)
    {
        if(currentFeature.getData().equals(Features.OPEN))
        {
            performDefaultAction();
        }
        else if (currentFeature.getData().equals(Features.EXIT))
        {
            // When the device supports WLAN and connectionfail holds 1, listeners are notified
            // again before the menu closes; Back skips this.
            if (DeviceNetworkCapabilities.supportsWlan())
            {
                IntegerProperty cf = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.wlan.connectionfail");
                if (cf.getValue() == 1)
                    cf.notifyChanged();
            }
            removeMe();
        }
        else if (currentFeature.getData().equals(Features.BACK))
        {
            removeMe();
        }
        else
        {
            // Any feature not handled here is passed on through deferFeature.
            this.deferFeature(currentFeature, currentSimpleId);
        }
    }

    public void performDefaultAction()
    {
        // only application entries are opened
        if(((ListItemModel)getSelectedEntry()).getType()==7)
        {
            openSelectedApp();
        }
    }

    protected void pauseMe()
    {
    }



    protected void resumeMe()
    {
    }


    protected void dispose()
    {
        // Saved before super.dispose runs, so that the next instance's initialize can restore it.
        lastSelectedEntry = getSelectedIndex();
        super.dispose();
    }

    protected SLComponentModel createChildModel(ListItemModel model)
    {
        // this menu has no submenus
        return null;
    }
}
