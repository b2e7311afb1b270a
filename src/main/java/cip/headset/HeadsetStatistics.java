package cip.headset;

/**
 * This class is use to contains all headset statistical data.
 */
public class HeadsetStatistics
{
	/** Accumulation of data. */
	public final static int ACCUMULATION   = 1;
	/** Maximum value of data.*/
	public final static int MAXIMUM        = 2;
	/** Minimum value of data.*/
	public final static int MINIMUM        = 3;
	/** Average value of data.*/
	public final static int AVERAGE        = 4;	
	/** normal. */
	public final static int NORMAL         = 5;

	private StatisticData[] dataArray;

	/** 
	 * Constructor. Creates a data holder for each statistic according to
	 * its statistical method.
	 */
	public HeadsetStatistics()
	{
		int amount = HeadsetStatisticsMgr.getAmount();
		int method = 0;
		
		dataArray = new StatisticData[amount];
		
		for(int i=0; i < amount; i++){
			method = HeadsetStatisticsMgr.getStatisticalMethod(i);
			
			switch(method){
				case ACCUMULATION:
					dataArray[i] = new Accumulation();
					break;
				case MAXIMUM:
					dataArray[i] = new Maximum();
					break;
				case MINIMUM:
					dataArray[i] = new Minimum();
					break;
				case AVERAGE:
					dataArray[i] = new Average();
					break;
			}
		}
		}
	
	/**
	 * This routine is used to get data from a specific index.
	 */
	public int getData(int index)
	{
		TraceDefaults.debug("HeadsetStatistics", "getData", "index:" + index);
		StatisticData data = null;
		if(HeadsetStatisticsMgr.isValidIndex(index)){
			data = dataArray[index];
		}
		if (data != null){
			return data.getValue();
		}
		
		return 0;
	} 

	/**
	 * This routine is used to set data to a specific index.
	 */
	public void setData(int index, int value)
	{
		dataArray[index].setValue(value);
	} 
	
}
