package cip.callhist;

import cip.callagent.CallHistoryProperty;
import cip.callagent.CallPartyId;
import cip.callui.CallUi;
import cip.callui.DialModel;
import cip.comp.SLComponentModel;
import cip.l10n.PhraseTags;
import cip.snf.BLFSubscriptionData;
import cip.srch.SearchListItemModel;
import cip.util.JsonEncoder;
import cip.util.StringUtil;
import cip.util.TimeFormat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Model of a call history item.
 */
public class CallHistoryItemModel extends SearchListItemModel {
    
    private final int lineInstance;
    private final int disposition;
    private final String callName;
    private final String callNumber;
    private final String callUri;
    private final Date callTime;
    private final CallHistoryProperty.CallHistoryItem callHistoryItem;
    private boolean isTelem;
    private int combinedCallCount;

    private int triggerCombineRowText = 0;
    private String primaryRowText = "";
    private String secondRowText = "";
    private static final String DELIMETER = " | ";
    
    /**
     * Constructor.
     *
     * @param itemType Type of this item.
     * @param name The name of this call.
     * @param number The number of this call.
     * @param uri The URI of this call.  If no URI exists, "" is passed.
     * @param disposition   The call's disposition.
     * @param time The time of the call.
     * @param lineInstance  The line instance on which the call was made or received.
     * @param callHistoryItem The Call History Item corresponding to the call.
     * @param blfData BLF data for this item.
     * @param telem Whether the caller is flagged as a telemarketer.
     */
    public CallHistoryItemModel(final int itemType, final String name, final String number,
            final String uri, final int disposition, final Date time, final int lineInstance, CallHistoryProperty.CallHistoryItem callHistoryItem, 
            BLFSubscriptionData blfData,boolean telem) {

        super(name, blfData);
        type = itemType;
        this.callName = name;
        this.callNumber = number;
        this.callUri = uri;
        this.disposition = disposition;
        this.callTime = time;
        this.lineInstance = lineInstance;
        this.callHistoryItem = callHistoryItem;
        this.isTelem = telem;
    }
    
    /**
     * Constructor using the call history item type.
     *
     * @param name The name of this call.
     * @param number The number of this call.
     * @param uri The URI of this call.  If no URI exists, "" is passed.
     * @param disposition   The call's disposition.
     * @param time The time of the call.
     * @param lineInstance  The line instance on which the call was made or received.
     * @param callHistoryItem The Call History Item corresponding to the call.
     * @param blfData BLF data for this item.
     * @param telem Whether the caller is flagged as a telemarketer.
     */
    public CallHistoryItemModel(final String name, final String number, final String uri,
            final int disposition, final Date time, final int lineInstance, CallHistoryProperty.CallHistoryItem callHistoryItem, 
            BLFSubscriptionData blfData,boolean telem) {

        this(10, name, number, uri, disposition, time, lineInstance, callHistoryItem, blfData,telem);
    }

    /**
     * Gets the item type of the model.
     * 
     * @return item type.
     */
    public int getItemType() {

        return type;
    }

     /**
     * Gets the line type.
     * 
     * @return line type.
     */
    public int getLineType() {

        return 1;
    }

    /*
     * Call Duration
     */
    public String getCallDuration() {
        return callHistoryItem.getCallDuration();
    }

    /**
     * Returns the call name.
     *
     * @return the call name.
     */
    public String getName() {
        if (callName == null || callName.length() == 0) {
            return PhraseTags.getPhraseText(879);
        }
        return callName;
    }
    
    
    /**
     * @return the phone number of the call or the default dial string
     */
    public String getDn() {
        return callNumber;
    }
    
    /**
     * @return the uri for direct dial of the call
     */
    public String getUri() {
        return callUri;
    }

    /**
     * Returns the string displayed for this call.
     *
     * @return the display string.
     */
    public String getDisplayString() {
        String returnString;
        if (callHistoryItem.getCallDisposition() == 2) {
            if (callHistoryItem.isDialByUri() && callUri.length() > 0) {
                returnString = callUri;
            } else {
                returnString = callNumber;
            }
        } else {
            returnString = (new CallPartyId(getName(), callNumber, "", callUri)).getCallPartyDisplay();
        }
        return returnString;
    }
    
    /**
     * Returns the original dialable string of this list item.
     * @return the original dialable string.
     */
    protected String getOriginalDialString() {

        return getDisplayString(); 
    }
    
    /**
     * Returns the dial string of this list item.
     *
     * @return the original dialable string.
     */
    public String getDialString(boolean abbr) {
        return getOriginalDialString();
    }

    
    /**
     * Returns the disposition of this call.
     *
     * @return The disposition of this call.
     */
    public int getDisposition() {
        return disposition;
    }
    
    /**
     * @return whether the caller is flagged as a telemarketer.
     */
    public boolean getIsTelem() {
        return isTelem;
    }

    /**
     * Gets the description of this call.
     *
     * @return the description.
     */
    public String getDescription() {
        boolean inbound = callHistoryItem.isRemote();
        String text;
        if (disposition == 0) {
            text = PhraseTags.getPhraseText(1342);
        } else if (disposition == 1) {
            text = (inbound) ? PhraseTags.getPhraseText(1345) 
                    : PhraseTags.getPhraseText(1343);
        } else {
            text = (inbound) ? PhraseTags.getPhraseText(1344)
                : PhraseTags.getPhraseText(1341);
        }
        return text;
    }
    
    public String getSubDescription() {
        if (CallUi.getCallUIModel().isActiveFilterAllCalls() || CallUi.getCallUIModel().isActiveFilterAlertingCalls()) {
            if (disposition == 2) {
                return PhraseTags.FROM_LINE.toString(callHistoryItem.getDn());
            }
            else{
                return PhraseTags.ON_LINE.toString(callHistoryItem.getDn());
            }
        }
        return "";
    }

    /**
     * Returns the time of the call.
     *
     * @return the call time.
     */
    public Date getCallTime() {
        return callTime;
    }

    /**
     * Returns the line instance of the call.
     *
     * @return line instance.
     */
    public int getLineInstance() {
        return lineInstance;
    }

    /**
     * Returns the call history item corresponding to this model.
     *
     * @return call history item.
     */
    public CallHistoryProperty.CallHistoryItem getCallHistoryItem() {
        return callHistoryItem;
    }

    /**
     * Returns the combined count.
     *
     * @return combined call count.
     */
    public String getCombinedCallCount() {

        String combinedCount = "";
        if (callHistoryItem.getCallerIdCount() != 2) {
            if (combinedCallCount > 1 && combinedCallCount < 100) {
                StringBuffer sb = new StringBuffer();
                sb.append("(");
                sb.append(combinedCallCount);
                sb.append(")");
                combinedCount = sb.toString();
            } else if (combinedCallCount >= 100) {
                combinedCount = "(99)";
            } 
        }
        return combinedCount;
    }

    /**
     * Sets the combined call count.
     
     * @param count combined call count.
     */
    public void setCombinedCallCount(int count) {

        combinedCallCount = count;
    }

    /**
     * Returns call history call item data in JSON format.
     *
     * @return list containing JsonAttributes with call item data.
     */
    protected List getAllAttrsInJson() {
        //set call name and number
        calculateCallNameAndNumber();

        List callItemJsonAttributes = new ArrayList();

        callItemJsonAttributes.add(JsonEncoder.makeJsonAttribute("type", type));
        callItemJsonAttributes.add(JsonEncoder.makeJsonAttribute("callName", primaryRowText));
        callItemJsonAttributes.add(JsonEncoder.makeJsonAttribute("dn", secondRowText));
        callItemJsonAttributes.add(JsonEncoder.makeJsonAttribute("disposition", disposition));
        callItemJsonAttributes.add(JsonEncoder.makeJsonAttribute("desc", getDescription()));
        callItemJsonAttributes.add(JsonEncoder.makeJsonAttribute("subDesc", getSubDescription()));
        callItemJsonAttributes.add(JsonEncoder.makeJsonAttribute("time", getCallTimeHM()));
        callItemJsonAttributes.add(JsonEncoder.makeJsonAttribute("date", getCallDate()));
        callItemJsonAttributes.add(JsonEncoder.makeJsonAttribute("duration",
                ((getCallDuration() == null) ? "" : getCallDuration())));
        callItemJsonAttributes.add(JsonEncoder.makeJsonAttribute("count", getCombinedCallCount()));
        callItemJsonAttributes.add(JsonEncoder.makeJsonAttribute("multilegCallHistory", isMultiLeg()));
        callItemJsonAttributes.add(JsonEncoder.makeJsonAttribute("blfEnabled", isBlfEnabled()));        
        callItemJsonAttributes.add(JsonEncoder.makeJsonAttribute("blfState", getBlfIconState(getState())));
        callItemJsonAttributes.add(JsonEncoder.makeJsonAttribute("istelemarketer", getIsTelem()));
        return callItemJsonAttributes;
    }

    /**
     * Returns whether this call is a near end scenario or multileg call.
     *
     * @return flag for multileg or near end scenario
     */
    public boolean isMultiLeg() {

        return callHistoryItem.getCallerIdCount() == 2;
    }

    /*
     * Orders the most recent call first.
     */
    public int compareTo(Object obj) {

        return ((CallHistoryItemModel) obj).getCallTime().compareTo(getCallTime());
    }

   /**
     * For search list grouping. Decides, whether given CallHistoryItemModel 
     * and this instance match criteria to form a group in SearchList.
     *
     * @param newItem for which matching check is to be proceeded.
     * @return match result.
     */
    public boolean matchGroupingCriteria(CallHistoryItemModel newItem) {
        if (callHistoryItem.getCallerIdCount() == 2
                || (!callHistoryItem.getHuntPilotNumber().equalsIgnoreCase(""))
                || newItem.getCallHistoryItem().getCallerIdCount() == 2 
                || (!newItem.getCallHistoryItem().getHuntPilotNumber().equalsIgnoreCase(""))) {
            return false;
        }
        
        if (callNumber.equalsIgnoreCase("") && callUri.equalsIgnoreCase("")) {
            return false;
        }

        if (!callNumber.equals(newItem.getDn())) {
            return false;
        }

        if (!getName().equals(newItem.getName())) {
            return false;
        }
        
        if (!callUri.equals(newItem.getUri())) {
            return false;
        }

        if (disposition != 0 && newItem.getDisposition() != 0) {
            // both calls of disposition other than 0 must also share the display string
            if (!getDisplayString().equals(newItem.getDisplayString())) {
                return false;
            }
        } else if (disposition != newItem.getDisposition()) {
            return false;
        }

        return true;
    }

   /**
     * For screen reader option on SearchListDisplay page. 
     * Return modelinfo of this instance of CallHistoryItemModel
     *
     * @return modelInfoItem.
     */
    public String getModelInfoItemName() {
        StringBuffer sb = new StringBuffer();
        sb.append(getName());
        sb.append(getCombinedCallCount());        
        return sb.toString();
    }

    /**
     * For screen reader option on SearchListDisplay page. 
     * Return modelinfo of this instance of CallHistoryItemModel
     *
     * @return modelInfoItem.
     */
    public String getModelInfoItemValue() {
        final String date = TimeFormat.formatRelativeDateString(getCallTime().getTime(), true, true);

        StringBuffer sb = new StringBuffer();
        sb.append(getDn());
        sb.append(", ");
        sb.append(date);
        return sb.toString();
    }

    /**
     * Determine if the call item is from a hunt.
     *
     * @return true if the call item is part of a hunt.
     */
    public boolean isHunt() {
        return !callHistoryItem.getHuntPilotNumber().equals("") || !callHistoryItem.getHuntPilotName().equals("");
    }

    /**
     * Returns the hunt group label of this call.
     *
     * @return the hunt label, or "" if the call is not from a hunt.
     */
    public String getHuntLabel() {

        String huntLabel = "";

        // hunt pilot label
        if (isHunt()) {
            String huntPilotName  = callHistoryItem.getHuntPilotName();
            String huntPilotNumber = callHistoryItem.getHuntPilotNumber();

            // set hunt name
            String huntName = "";
            if (huntPilotName.length() > 0) {
                StringBuffer sb = new StringBuffer();
                sb.append(huntPilotName);
                sb.append(" ");
                sb.append(huntPilotNumber);

                huntName = sb.toString();
            } else {
                huntName = huntPilotNumber;
            }

            huntLabel = PhraseTags.HuntGroup.toString(huntName);
        }

        return huntLabel;
    }

    /**
     * @param input search character string.
     * @return true if matched text.
     */
    public boolean matchCallHistory(String input) {
        if (isHunt()) {
            if (callName == null || callName.length() == 0) {
                return (getDisplayString().startsWith(input) || getName().startsWith(input) || getHuntLabel().startsWith(input));
            } else {
                return (getDisplayString().startsWith(input) || getHuntLabel().startsWith(input));
            }           
        } else {
            return (getDisplayString().startsWith(input) || getName().startsWith(input));
        }
    }
    
    /*
     * Returns the labels read out for this item.
     */
    public Collection getLabelVF() {
        ArrayList alLabel = new ArrayList();
        
        // get call type
        String phdesc = getDescription(); 
        if (phdesc.equals(PhraseTags.getPhraseText(1345))
                || phdesc.equals(PhraseTags.getPhraseText(1343))) {
            alLabel.add(PhraseTags.getPhraseText(3921));
        } else if (phdesc.equals(PhraseTags.getPhraseText(1344))
                 || phdesc.equals(PhraseTags.getPhraseText(1341))) {
            alLabel.add(PhraseTags.getPhraseText(5379));            
        } else {
            alLabel.add(PhraseTags.getPhraseText(5381));
        }
        
        // get name/alphabet
        String vfName = getName();  
        if (vfName != null && vfName.length() > 0) {
            if (vfName.equals(PhraseTags.getPhraseText(879))) {
                // read out digit by digit
                char[] da = getDn().toCharArray();
                for (int i = 0; i < da.length; i++) {
                    alLabel.add(Character.toString(da[i]));
                }
            } else {
                alLabel.add(vfName);
            }
        }
        
        // combined count
        if (combinedCallCount > 1) {
            alLabel.add(PhraseTags.getPhraseText(5380));
        }
        
        if (alLabel.isEmpty()) {
            TraceDefaults.traceInterface.warn(getClass().getName(), "getLabelVF - ", "could not fetch label");
        }
        return alLabel;
    }
    
    
    
    /**
     * Setter for primary and secondary row content. Content differ based on feature.
     * 0 - No concatenation , 1 - Dial feature , 2- History feature
     * @param trigger int 
     */
    public void setTriggerCombineRowText(int trigger) {
        triggerCombineRowText = trigger;
    }
    
    /** 
     * Calculate primary and secondary row text
     */
    private void calculateCallNameAndNumber() {
        String name = getName();
        String number = getDisplayString();
        boolean enableHighlight = (triggerCombineRowText == 2);
        
        if (triggerCombineRowText == 0) {
            primaryRowText = name;
            secondRowText = number;
        } else {
            String combinedCount = getCombinedCallCount(); 
            combinedCount = combinedCount != "" ? " "+combinedCount : "";
            
            String outgoing = "";
            
            if (triggerCombineRowText == 1) {
                outgoing = (isMultiLeg() ? " - " + PhraseTags.getPhraseText(3918) : "");
    
            }else if (triggerCombineRowText == 2)  {
            
                outgoing = (isMultiLeg() 
                    && false == name.equalsIgnoreCase(PhraseTags.getPhraseText(152)) ?
                    " - " + PhraseTags.getPhraseText(3918) : "");
            }
    
            boolean unnamed = name.equalsIgnoreCase(PhraseTags.getPhraseText(879))
                    || name.equalsIgnoreCase(PhraseTags.getPhraseText(3995));
            boolean makeOnePrimary = unnamed || number.length() == 0; 
    
            name = (unnamed ? number : name ) + combinedCount + outgoing;
            String input = getInputStr();
            
            name = matchAndHighlight( input , name);
            
            if(isHunt() && enableHighlight ) {
                String text = (makeOnePrimary ? "" : (number.length() == 0 ? "" : number + DELIMETER )) 
                + getHuntLabel(); 
                primaryRowText = name;
                secondRowText = matchAndHighlight( input , text);
            } else {
                primaryRowText = makeOnePrimary ? "" : name; 
                secondRowText = makeOnePrimary ? name : matchAndHighlight( input , number);
            }
        }
    }

    /**
     * Search string based on feature
     * @return String
     */
    private String getInputStr() {
        String input = "";
        if( triggerCombineRowText == 0) {
            return input;
        }
    
        if (triggerCombineRowText == 1) {
            SLComponentModel compModel = CallUi.getCallUIModel().getChild("NewCall");
            if(compModel != null && compModel instanceof DialModel) {
                input =  ((DialModel)compModel).getInputFieldString();
            }
        } else if (triggerCombineRowText == 2) {
            input =  CallHistoryModel.getInstance().getInputFieldString();
        }
    
        return input;
    }
    
    /**
     * If content starts with the match string, that leading part is highlighted 
     * in content
     * @param matchStr 
     * @param content 
     * @return String
     */
    private String matchAndHighlight(String matchStr , String content) {
        
        if(matchStr.length() == 0 || content.length() == 0) {
            return content;
        }
        
        String highlightStr = content;
        int index = content.indexOf(matchStr);

        if (index == 0) {
            String highlightTag = new StringBuffer().append("<b>").append(matchStr).append("</b>").toString(); 
            highlightStr = StringUtil.replaceFirstInstance(content, matchStr, highlightTag);
        }
        
        return highlightStr;
    }
    
    /**
     * @return formatted time String
     */
    private String getCallTimeHM() {
        //time format specific to call history
        return TimeFormat.formatTimeString(new Date(callTime.getTime()), false, true, " ");
    }

    /**
     * @return formatted Date String
     */
    private String getCallDate() {
        //date format specific to call history
        return CallUi.getCallUIModel().isNumberOnlyDateFormat() ? TimeFormat.formatDateString(
                new Date(callTime.getTime()), false) : TimeFormat.getDateString(callTime.getTime());

    }

    /**
     * @return Primary String
     */
    public String getPrimaryRowText() {
        return primaryRowText;
    }

    /**
     * @return secondary String
     */
    public String getSecondRowText() {
        return secondRowText;
    }
}
