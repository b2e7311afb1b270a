package cip.cfg;

/**
 * This is class defines the meta data for metrics related properties.
 * <p>
 * This class defines the metic properties meta data. Most of the
 * information for metric properties are either fetched from Xml 
 * file or populated with default values.
 *<p>
 * 
 */

public class MetricsPropertyStoreMetaData extends PropertyStoreMetaData {

	static class MetaDataHolder
	{
		static MetricsPropertyStoreMetaData instance = new MetricsPropertyStoreMetaData();
	}
	
	public static MetricsPropertyStoreMetaData getInstance(){
		// The constructor is public for unit tests, so this is not a strict singleton.
		return MetaDataHolder.instance;
	}

	public MetricsPropertyStoreMetaData() {
		//healthd enabled
		dataArray
				.add(
						new MetaDataBase (
								HEALTHD_ENABLED,
								"device.healthd.enabled",
								false,
								7,
								APPLY_ONLY_IF_AVAILABLE, 
								Boolean.TRUE,
								null,
								-1,
								0,
								nullOptions,
								null,null,null	
						)
					);	
		//PRT  enabled
		dataArray
				.add(
						new MetaDataBase (
							 MetricsPropertyStoreMetaData.HEALTHD_PRT_ENABLED,
								"device.healthd.prt.enabled",
								false,
								7,
								APPLY_ONLY_IF_AVAILABLE, 
								Boolean.TRUE,
								null,
								-1,
								0,
								nullOptions,
								null,null,null	
						)
					);
		// reboot enabled
		dataArray
			.add(
				new MetaDataBase (
					MetricsPropertyStoreMetaData.HEALTHD_REBOOT_ENABLED,
					"device.healthd.reboot.enabled",
					false,
					7,
					APPLY_ONLY_IF_AVAILABLE,
					Boolean.TRUE,
					null,
					-1,
					0,
					nullOptions,
					null,null,null
				)
			);
		// repair enabled
		dataArray
			.add(
					new MetaDataBase (
						MetricsPropertyStoreMetaData.HEALTHD_REPAIR_ENABLED,
						"device.healthd.repair.enabled",
						false,
						7,
						APPLY_ONLY_IF_AVAILABLE,
						Boolean.TRUE,
						null,
						-1,
						0,
						nullOptions,
						null,null,null
					)
				);
		//global interval
		dataArray
			.add(
				new MetaDataBase (
						MetricsPropertyStoreMetaData.HEALTHD_GLOBAL_INTERVAL,
						"device.healthd.globaltimer",
						false,
						0,
						APPLY_ONLY_IF_AVAILABLE,
						Integer.valueOf("1800"),
						DEFAULT_MIN_SIGNED32_SIZE,0,Integer.MAX_VALUE,
						nullOptions,
						null,null,null
				)
			);
		//NW test timer interval
		dataArray
			.add(
				new MetaDataBase (
					MetricsPropertyStoreMetaData.HEALTHD_NW_TEST_TIMER,
					"device.healthd.nwtest.timer",
					false,
					0,
					APPLY_ONLY_IF_AVAILABLE,
					Integer.valueOf("600"),
					DEFAULT_MIN_SIGNED32_SIZE,0,Integer.MAX_VALUE,
					nullOptions,
					null,null,null
				)
			);
		// SIP reg test timer interval
		dataArray
			.add(
				new MetaDataBase (
						MetricsPropertyStoreMetaData.HEALTHD_SIPREG_TEST_TIMER,
						"device.healthd.sipreg.timer",
						false,
						0,
						APPLY_ONLY_IF_AVAILABLE,
						Integer.valueOf("600"),
						DEFAULT_MIN_SIGNED32_SIZE,0,Integer.MAX_VALUE,
						nullOptions,
						null,null,null
				)
			);
		// config flags
		dataArray
			.add(
				new MetaDataBase (
					MetricsPropertyStoreMetaData.HEALTHD_CONFIG_FLAGS,
					"device.healthd.configflags",
					false,
					0,
					APPLY_ONLY_IF_AVAILABLE,
					Integer.valueOf("0"),
					DEFAULT_MIN_SIGNED32_SIZE,0,Integer.MAX_VALUE,
					nullOptions,
					null,null,null
				)
			);
	}//end constructor
	
	/** healthDEnabled */
	public static final String HEALTHD_ENABLED = "serviceability.healthdEnabled";

	/** Health daemon global timer interval */
	public static final String HEALTHD_GLOBAL_INTERVAL = "serviceability.healthdGlobalInterval";

	/** *healthd PRT enabled*/
	public static final String HEALTHD_PRT_ENABLED = "serviceability.healthdPrtEnabled";
	
	/** *healthd Reboot enabled*/
	public static final String HEALTHD_REBOOT_ENABLED = "serviceability.healthdRebootEnabled";

	/** *healthd repair enabled*/
	public static final String HEALTHD_REPAIR_ENABLED = "serviceability.healthdRepairEnabled";

    /** healthd nw test timer */
	public static final String HEALTHD_NW_TEST_TIMER = "serviceability.healthdNwTestTimer";

	/** healthd sip reg test timer */
	public static final String HEALTHD_SIPREG_TEST_TIMER = "serviceability.healthdSipRegTestTimer";

	/** * config flags */
	public static final String HEALTHD_CONFIG_FLAGS = "serviceability.healthdConfigFlags";	
	
	/**
	 * Populates the specified data with the actual data
	 * from named profile Xml object node.	
	 * @param xml The Xml data
	 * @param index The index of the corrseponding proeprty in the metadata
	 * @return PropertyStoreXmlData The actual data on success and null on failure
	 */
	public PropertyStoreXmlData getValueFromXmlForPropStoreData(XmlMetricConfigObject xml, int index)
	{	
		PropertyStoreXmlData data = new PropertyStoreXmlData();
		data.isAvailable = false;
		//Check for consistancy
		if( (xml.getName() == null) ){		
			//This should never happen.
			return null;
		}
		if(index < 0)
		{
			index = getIndexByName(xml.getName());
		}
		if(index < 0)
		{
			//Could be service's Name collision and this service must have not 
			//filter its own name prefix
			return null;
		}
		data.value = null;
		populateUnchangeableData(index, data);
		try
		{
			switch(data.dataType)
			{
				case 0 :
				{
					// integer entry
					data.value = xml.getThreshold();
					data.isAvailable = (data.value != null) && 
								(data.value instanceof Integer);
					break;
				}
				case 7:
				{
					// boolean entry
					data.value = xml.getEnable();
					data.isAvailable = (data.value != null) && 
								(data.value instanceof Boolean);
					break;
				}
				default:
					break;
			}
		}catch(IllegalArgumentException iae)
		{
			//Not a Valid field for the given Data Type , Invalid XML file
		}

		if(!data.isAvailable && getDefaultPolicyForIndex(data.index) == APPLY_DEFAULT_IF_UNAVAILABLE){
			data.value = getDefaultValue(data.index);
			data.isAvailable = true;
		}else{
			//Some elements are available, but the values are invalid
			if(!validateValue(data.index, data.value)) {
				TraceDefaults.traceInterface.error(this.getClass().getName(), "getValueFromXmlForPropStoreData", "Data Validation failed for XML element:"+data.propName+" in XML. value:"+data.value);
				return null;
			}
		}

		return data;					
	}
}
