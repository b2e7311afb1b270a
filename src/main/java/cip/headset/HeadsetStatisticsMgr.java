/*
 * Decodes headset call statistics from compact strings and keeps them per active call. Format
 * strings, one per item, go through setCallStatisticsFormat, which sizes shared arrays on first
 * use and records each item's value width, method and name. Data strings then go through
 * setCallStatisticsData, which cuts values out by those widths and stores them for whichever call
 * is active. collectHeadsetStatistics renders that call's values as name=value pairs, so formats
 * must arrive before data for either to work.
 */
package cip.headset;

import cip.callagent.CallHandle;
import cip.sipcc.ObservedCallList;

import java.util.Hashtable;

public class HeadsetStatisticsMgr
{
    private static HeadsetStatisticsMgr headsetStatisticsMgr = new HeadsetStatisticsMgr();//Singleton object.

    //Statistic Data Format information, filled in by setCallStatisticsFormat().
    private static int amount; //Amount Of Statistics Item
    private static int[] dataBytes; //Data length of each item.
    private static int[] statisticalMethods; //Statistical method of each item.
    private String[] description; //Name of statistical items.
    private boolean isFormatInitialized = false;

    //call statistics object manager
    private Hashtable headsetCallStatisticsList = new Hashtable();

    public static HeadsetStatisticsMgr getInstance()
    {
        return headsetStatisticsMgr;
    }

    /**
     * With a length of zero or less nothing is allocated and the flag stays false, so the next
     * format string tries the allocation again.
     */
    private void initStatisticFormat(int length)
    {
        TraceDefaults.debug(this.getClass().getName(), "initStatisticFormat", "format.length():"+length);
        if( length > 0 )
        {
            dataBytes = new int[length];
            statisticalMethods = new int[length];
            description = new String[length];
            isFormatInitialized = true;
        }
    }

    /**
     * Reads raw character codes: char 0 is the 1-based item index, char 1 the item count, char 2
     * the value width used in data strings, char 3 the statistical method, and the rest the name.
     * For example codes 2, 3, 4, 1 followed by "Loss" store item 1 with width 4, method 1 and name
     * "Loss" in arrays of size 3.
     */
    public void setCallStatisticsFormat(String format)
    {
        if( format.length() > 5 )
        {
            try
            {
                int index = (int)format.charAt(0) - 1;
                amount = (int)format.charAt(1);
                if( !isFormatInitialized )
                {
                    initStatisticFormat(amount);
                }
                // An index code of 0 or beyond the array size throws here and is only logged;
                // nothing is stored for that item.
                dataBytes[index] = (int)format.charAt(2);
                statisticalMethods[index] = (int)format.charAt(3);
                description[index] = format.substring(4);
                HeadsetUtils.debug(this.getClass().getName(), "setCallStatisticsFormat", "index:"+index+" amount:"+ amount+" dataLength:"+dataBytes[index] +
                        " statisticalMethods:"+statisticalMethods[index]+" description:"+description[index]);
            }
            catch (RuntimeException e)
            {
                HeadsetUtils.error(this.getClass().getName(), "setCallStatisticsFormat", "Exception when parse Format.");
            }
        }
    }

    /**
     * Packets whose dataLength is not the string length plus one are dropped whole. Each record is
     * one index character (1-based code) followed by that item's width of decimal text: with
     * widths 4 and 1, code 1 plus "  42" then code 2 plus "7" store 42 and 7, with pos going 0, 5,
     * 7.
     */
    public void setCallStatisticsData(int dataLength, String data)
    {
        HeadsetUtils.debug(this.getClass().getName(), "setCallStatisticsData", "package.length():"+dataLength + " dataString.length:"+data.length());
        //package length is the data string length + 1.
        if(dataLength == (data.length()+1))
        {
            int pos = 0;
            int step = 0;
            int index = 0;
            while(pos < data.length())
            {
                try
                {
                    index = (int)data.charAt(pos) - 1;
                    step = dataBytes[index];
                    updateHSCallStats(index, Integer.parseInt(data.substring(pos + 1, pos + step + 1).trim()));
                }
                catch(RuntimeException e)
                {
                    HeadsetUtils.error(this.getClass().getName(), "setCallStatisticsData", "Invalid data! index:"+index+" step:"+step);
                }
                // Advancing even after a failure keeps the loop moving; a failed width lookup
                // leaves step at the previous record's width, or 0 for the first record, so pos
                // still moves by at least one.
                pos += step + 1;
            }
        }
    }

    public CallHandle getActiveCall()
    {
        return ObservedCallList.getActiveCall();
    }

    public int getStatisticalMethods(int index)
    {
        return statisticalMethods[index];
    }

    public void initHSCallStats()
    {
        headsetCallStatisticsList.clear();
    }

    /**
     * Returns null with no active call, so updates made then are discarded; otherwise it creates
     * an empty entry the first time a call is seen, keeping each call's values apart.
     */
    public HeadsetStatistics getHSCallStats()
    {
        HeadsetStatistics hss = null;
        CallHandle call = getActiveCall();
        if(call != null)
        {
            if(!headsetCallStatisticsList.containsKey(call))
            {
                HeadsetUtils.debug(this.getClass().getName(), "getHSCallStats", "new HeadsetStatistics");
                hss = new HeadsetStatistics();
                headsetCallStatisticsList.put(call, hss);
            }
            hss = (HeadsetStatistics)headsetCallStatisticsList.get(call);
        }
        return hss;
    }

    public void updateHSCallStats(int index, int data)
    {
        HeadsetStatistics hss = getHSCallStats();
        if(hss!=null)
        {
            hss.setData(index, data);
        }
    }

    public void rmHSCallStats(CallHandle call)
    {
        if(headsetCallStatisticsList.containsKey(call))
        {
            headsetCallStatisticsList.remove(call);
        }
    }

    public static int getAmount()
    {
        return amount;
    }

    public static boolean isValidIndex(int index)
    {
        boolean ret = (index >= 0 && index <= getAmount());
        if(!ret)
            HeadsetUtils.error("HeadsetStatisticsMgr", "isValidIndex()", "Invalid index="+index+" amount="+amount);
        return ret;
    }

    public static int getStatisticalMethod(int index)
    {
        return statisticalMethods[index];
    }

    /**
     * Returns "" with no active call, no stored values for it, or an amount that differs from the
     * number of allocated names; otherwise names "Jitter" and "Loss" with values 5 and 0 give
     * "Jitter=5;Loss=0".
     */
    public String collectHeadsetStatistics(boolean clear)
    {
        HeadsetUtils.debug(this.getClass().getName(), "collectHeadsetStatistics", "");
        StringBuffer sb = new StringBuffer();
        String ret = "";
        CallHandle call = getActiveCall();
        if(call != null && headsetCallStatisticsList.containsKey(call))
        {
            HeadsetUtils.debug(this.getClass().getName(), "collectHeadsetStatistics", "prepare data.");
            HeadsetStatistics hss = (HeadsetStatistics)headsetCallStatisticsList.get(call);
            if(amount == description.length)
            {
                int i;
                for (i=0; i< amount; i++)
                {
                    sb.append(description[i]).append("=").append(Integer.toString(hss.getData(i)));
                    if(i < amount-1)
                        sb.append(";");
                }
                ret = sb.toString();
            }
            else
            {
                HeadsetUtils.debug(this.getClass().getName(), "stats format error! ", "descriptor.length="+description.length);
            }
            if(clear)
                rmHSCallStats(call); //Remove current stats object.
        }
        else
        {
            HeadsetUtils.debug(this.getClass().getName(), "NO active call ", "No stats");
        }
        return ret;
    }

    /**
     * Only the flag is cleared; the next format string then reallocates the arrays, dropping every
     * earlier item definition.
     */
    public void resetStatisticFmt()
    {
        isFormatInitialized = false;
    }
}
