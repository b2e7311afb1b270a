/*
 * Models a badge row that shows either a voicemail or a missed-call icon together with a count.
 * The messages-waiting flag picks the badge type and so the icon, while the count sent is the
 * missed-call count for both types. Setters mark bits in the inherited changeMask, and the JSON
 * methods append icon and count to the parent's attributes.
 */
package cip.comp;

import cip.util.JsonEncoder;

import java.util.List;

public class BadgeItemModel extends ListItemModel
{
    public static final int FIELD_BADGE_TYPE             = 0x08;
    public static final int FIELD_BADGE_COUNT            = 0x10;
    public static final int FIELD_MWI_COUNT              = 0x20;

    public static final int BADGE_TYPE_VOICE_MAIL        = 0;
    public static final int BADGE_TYPE_MISSED_CALL       = 1;
    public static final int BADGE_TYPE_SECURE_INTERCOM   = 2;


    public static final String ICON_VOICE_MAIL           = "voicemail";
    public static final String ICON_MISSED_CALL          = "missedcall";

    protected int missedCallCount              = 0;
    protected int messagesWaitingCount         = 0;
    protected boolean messagesWaiting          = false;

    public BadgeItemModel(String inLabel, int inActionId, String inTag)
    {
        super(24, inLabel, inActionId, inTag, "", null, true, false );
    }

    public int getMissedCallCount()
    {
        return missedCallCount;
    }
    /**
     * Each setter in this class marks its bit on every call, even when the new value equals the
     * old one.
     */
    public void setMissedCallCount(int count)
    {
        missedCallCount = count;
        changeMask |= FIELD_BADGE_COUNT;
    }

    public int getMessagesWaitingCount()
    {
        return messagesWaitingCount;
    }
    public void setMessagesWaitingCount(int MWIcount)
    {
        messagesWaitingCount = MWIcount;
        changeMask |= FIELD_MWI_COUNT;
    }

    public boolean getMessageWaiting()
    {
        return messagesWaiting;
    }

    public void setMessageWating(boolean inMessageWaiting)
    {
        messagesWaiting = inMessageWaiting;
        changeMask |= FIELD_BADGE_TYPE;
    }

    protected int getBadgeType()
    {
        // true gives BADGE_TYPE_VOICE_MAIL (0) and so the voicemail icon; false gives
        // BADGE_TYPE_MISSED_CALL (1) and the missed-call icon.
        return getMessageWaiting() ? BADGE_TYPE_VOICE_MAIL : BADGE_TYPE_MISSED_CALL;
    }

    /**
     * Returns the missed-call count for both badge types; messagesWaitingCount is not read here.
     */
    protected int getBadgeCount()
    {
        return missedCallCount;
    }

    protected String getBadgeIcon()
    {


        switch (getBadgeType())
        {
        case BADGE_TYPE_VOICE_MAIL:

        return ICON_VOICE_MAIL;

        default:

        return ICON_MISSED_CALL;
        }
    }


    protected List getAllAttrsInJson()
    {
        List attrsToSend = super.getAllAttrsInJson();
        attrsToSend.add(JsonEncoder.makeJsonAttribute("iconValue", getBadgeIcon()));
        attrsToSend.add(JsonEncoder.makeJsonAttribute("count", getBadgeCount()));

        return attrsToSend;
    }


    protected List getChangedAttrsInJson()
    {
        List attrsToSend = super.getChangedAttrsInJson();

        // A type change adds only iconValue and a count change adds only count, each appended to
        // whatever the parent reports as changed.
        if((changeMask&FIELD_BADGE_TYPE)!=0)
            attrsToSend.add(JsonEncoder.makeJsonAttribute("iconValue", getBadgeIcon()));
        if((changeMask&FIELD_BADGE_COUNT)!=0)
            attrsToSend.add(JsonEncoder.makeJsonAttribute("count", getBadgeCount()));

        return attrsToSend;
    }


}
