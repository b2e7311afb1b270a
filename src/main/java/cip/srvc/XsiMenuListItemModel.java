/*
 * Models a menu list entry holding a drill URL, an icon index, an integer state and an optional
 * icon string. Each constructor picks the item type it passes to the parent from whether the URL
 * starts with "http". The icon is added to the parent's JSON attributes: always when building the
 * full set, and only when its change bit is set when building the changed set.
 */
package cip.srvc;

import cip.comp.ListItemModel;
import cip.util.IntegerValue;
import cip.util.JsonEncoder;

import java.util.List;

public class XsiMenuListItemModel extends ListItemModel
{
    private int iconIndex = -1;
    private String url = null;
    private IntegerValue state = new IntegerValue();
    private String icon = null;

    public XsiMenuListItemModel(int iconIndex, String linkText, String drillUrl, String description, String databaseId)
    {
        // Passes item type 9 for URLs starting with "http" and 6 otherwise; a null drillUrl throws
        // NullPointerException inside getItemType.
        super(getItemType(drillUrl), linkText, 0, description, databaseId, null, true, false, drillUrl);

        this.iconIndex = iconIndex;

        url = drillUrl;

        //associate the data info with the model
        setData(drillUrl);
    }

    public XsiMenuListItemModel(String drillUrl, String linkText, String description)
    {
        super(getItemType(drillUrl), null, 0, linkText, description, null, true, false, drillUrl);
        url = drillUrl;
    }

    public XsiMenuListItemModel(int iconIndex, int type, String linkText, String drillUrl, String description, String icon)
    {
        // Uses the icon item types (15 for "http" URLs, 14 otherwise) with an empty database id,
        // and does not call setData.
        super(getIconItemType(drillUrl), linkText, type, description, "", null, true, false, drillUrl);

        this.iconIndex = iconIndex;

        url = drillUrl;

        // set icon
        this.icon = icon;
    }

    public static int getItemType(String url)
    {
        if (url.startsWith("http"))
            return 9;
        else
            return 6;
    }

    public static int getIconItemType(String url)
    {
        if (url.startsWith("http"))
            return 15;
        else
            return 14;
    }

    /**
     * Bit that setIcon ORs into changeMask so the changed-attribute list includes the icon.
     */
    private static final int FIELD_ICON = 8;

    protected List getAllAttrsInJson()
    {
        List attrList = super.getAllAttrsInJson();

        if(icon != null && icon.length()>0)
        {
            attrList.add(JsonEncoder.makeJsonAttribute("iconValue", icon ));
        }
        return attrList;
    }

    protected List getChangedAttrsInJson()
    {
        List attrList = super.getChangedAttrsInJson();

        // The icon is sent only if its bit is set and it is non-empty, so setIcon("") marks a
        // change but adds no attribute.
        if ( ((changeMask & FIELD_ICON) != 0 ) && icon != null)
        {
            if(icon.length()>0)
                attrList.add(JsonEncoder.makeJsonAttribute("iconValue", icon));
        }
        return attrList;
    }

    public int getIconIndex()
    {
        return iconIndex;
    }

    public void setIconIndex(int iconIndex)
    {
        this.iconIndex = iconIndex;
    }

    public String getUrl()
    {
        return url;
    }

    /**
     * Sets the drill url and associates it with the model as its data.
     *
     * @param url drill url
     */
    public void setUrl(String url)
    {
        this.url = url;
        // Keeps the model's data equal to the URL, as the first constructor does.
        setData(url);
    }

    public final void setState(int state)
    {
        this.state.set(state);
    }

    public final int getState()
    {
        return this.state.get();
    }

    public String getIcon()
    {
        return icon;
    }

    public void setIcon(String icon)
    {
        this.icon = icon;
        // update changemask info
        changeMask |= FIELD_ICON;
    }
}
