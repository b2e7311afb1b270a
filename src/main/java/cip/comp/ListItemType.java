/*
 * Integer codes for the kind of list row, stored in ListItemModel.type and emitted as its "type"
 * JSON attribute. The values run from 0 to 28 with no gaps or repeats. ListItemModel defaults to
 * TYPE_NORMAL, and in its spoken summary TYPE_APPMENU rows speak only their label and leave out
 * the value text. LogListModel builds its rows with TYPE_VALUE.
 */
package cip.comp;

public class ListItemType
{
    public static final int TYPE_NORMAL        = 0;
    public static final int TYPE_MENU          = 1;
    public static final int TYPE_TEXTFILED     = 2;
    public static final int TYPE_TOGGLE        = 3;
    public static final int TYPE_IPV4_ADDR     = 4;
    public static final int TYPE_IPV6_ADDR     = 5;
    public static final int TYPE_VALUE         = 6;
    public static final int TYPE_APPMENU       = 7;
    public static final int TYPE_BLANK         = 8;
    public static final int TYPE_VALUEMENU     = 9;
    public static final int TYPE_CALLHISTORY   = 10;
    public static final int TYPE_TRUSTINFO     = 11;
    public static final int TYPE_CALLDETAIL    = 12;
    public static final int TYPE_SESSIONITEM   = 13;
    public static final int TYPE_ICONITEM      = 14;
    public static final int TYPE_ICONMENUITEM  = 15;
    public static final int TYPE_XSIMENU       = 16;
    public static final int TYPE_TEXTFILED_WITHPREFIX  = 17;
    public static final int TYPE_ICONTOGGLEITEM = 18;
    public static final int TYPE_VVM_MSG        = 19;
    public static final int TYPE_NOTEITEM        = 20;
    public static final int TYPE_BLFITEM        = 21;
    public static final int TYPE_SEGMENTAL_INPUT= 22;
    public static final int TYPE_WLAN_SSID_ITEM = 23;
    public static final int TYPE_BADGEITEM        = 24;
    public static final int TYPE_FAVORITE       = 25;
    public static final int TYPE_CUSTOM       = 26;
    public static final int TYPE_FAVORITES_SD=27;
    public static final int TYPE_CONTACTS_DETAILS=28;
}
