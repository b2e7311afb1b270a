/*
 * Holds a list of per-property metadata records and answers lookups by list index. A static helper
 * reads a property from an XML element, converts it by data type and validates it against that
 * metadata. The class is abstract and adds no entries itself. Every accessor casts the entry at
 * the given index, so an index outside the list throws. The XML helper resolves the index from the
 * tag name when it is given a negative index. If the read throws IllegalArgumentException, it
 * falls back to the tag-not-found default. Otherwise the converted value must pass validateValue.
 */
package cip.cfg;

import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;

import java.util.ArrayList;

public abstract class PropertyStoreMetaData {
	public static final Integer INT_VALUE1 = Integer.valueOf("1");
	public static final Integer INT_VALUE0 = Integer.valueOf("0");
	public static final Integer INT_NOT_RCVD =  new Integer(255);
	public static final Integer DEFAULT_MIN_SIGNED32_SIZE = new Integer(Integer.MIN_VALUE);
	
	/**
	 * Raw list of MetaDataBase records. An entry's position is the index that every accessor takes
	 * and that populateUnchangeableData writes into PropertyStoreXmlData.index.
	 */
	ArrayList dataArray = new ArrayList();
	
	public static int APPLY_DEFAULT_IF_UNAVAILABLE = 1;
	public static int APPLY_ONLY_IF_AVAILABLE = 2;
	public static final String[] nullOptions = new String[]{""};

	public final int getSize(){
		return dataArray.size();
	}
	
	// data types: 0 = integer, 4 = string, 7 = boolean
	public boolean validateValue(int index, Object value){
		MetaDataBase mdataBase = (MetaDataBase)dataArray.get(index);
		if(mdataBase.dataType != 7 && (value != null || mdataBase.defaultValueTagNotFound != null) && 
				!(value != null && value.equals(mdataBase.defaultValueTagNotFound))){
			switch(mdataBase.dataType){
				case 0: 
					// A null integer skips the range check but can still reach the validator.
					if(value != null && mdataBase.min <= mdataBase.max){
						int ivalue =((Integer)value).intValue();			
						if(ivalue < mdataBase.min || ivalue > mdataBase.max){
							TraceDefaults.traceInterface.error(
									"PropertyStoreMetaData",
									"validateValue","Integer value validation failed- tag:" +
									mdataBase.name + ", value:" + value);
							return false;
						}
					}
					break;
				case 4:
					if(mdataBase.min <= mdataBase.max){
						int slength =((String)value).length();			
						if(slength < mdataBase.min || slength > mdataBase.max){
							TraceDefaults.traceInterface.error(
									"PropertyStoreMetaData",
									"validateValue","String value length validation failed- tag:" +
									mdataBase.name + ", value:" + value);
							return false;
						}
					}					
					break;
				default: break;
			}
			if(mdataBase.validator != null){
				return mdataBase.validator.isValidValue(value);
			}
		}
		return true;
	}	

	/**
	 * Linear scan in which the first matching name wins if names repeat; returns -1 when no entry
	 * matches.
	 */
	public final int getIndexByName(String name){
		for(int i=0; i < dataArray.size(); i++){
			if(((MetaDataBase)dataArray.get(i)).name.equals(name)){
				return i;
			}
		}
		return -1;
	}
	
	
	public final String getXmlTagForIndex(int index){
		return ((MetaDataBase)dataArray.get(index)).name;
	}
	
	public final int getDataTypeForIndex(int index){
		return ((MetaDataBase)dataArray.get(index)).dataType;
	}
	
	public final int getDefaultPolicyForIndex(int index){
		return ((MetaDataBase)dataArray.get(index)).defaultPolicy;
	}
	
	public final String getPropertyName(int index){
		return ((MetaDataBase)dataArray.get(index)).propertyName;
	}
	
	public final Object getDefaultValueForTagNotFound(int index){
		return ((MetaDataBase)dataArray.get(index)).defaultValueTagNotFound;
	}	
	
	public final Object getDefaultValue(int index){
		return ((MetaDataBase)dataArray.get(index)).defaultValue;
	}

	public final boolean getUseJavaPropertyManager(int index){
		return ((MetaDataBase)dataArray.get(index)).useJavaPropertyManager;
	}
	
	public final XmlNodeFactory getXmlNodeFactory(int index){
		return ((MetaDataBase)dataArray.get(index)).xmlNodeFactory;
	}

	/**
	 * Copies only the fields fixed by the metadata entry, plus its index, into the caller's
	 * object.
	 */
	public final void populateUnchangeableData(int index,
			PropertyStoreXmlData pxd) {
		MetaDataBase mdb = ((MetaDataBase)dataArray.get(index));
		pxd.dataType = mdb.dataType;
		pxd.index = index;
		pxd.propName = mdb.propertyName;
		pxd.useJavaPropertyStore = mdb.useJavaPropertyManager;
	}

	/**
	 * Record whose fields are set once in the package-private constructor and read directly by the
	 * enclosing class.
	 */
	public static final class MetaDataBase{
		private String name;
		private String propertyName;
		private boolean useJavaPropertyManager;
		private int dataType;
		private int defaultPolicy;
		private Object defaultValue;
		private Object defaultValueTagNotFound;
		private int min;
		private int max;
		private String options[] = new String[0];
		private XmlNodeFactory xmlNodeFactory;
		private String regex;
		private ValueValidationInterface validator;
		MetaDataBase(String name, String propertyName, boolean useJavaPropertyManager, int dataType, int defaultPolicy,
				Object defaultValue, Object defaultValueTagNotFound, int min, int max, String options[], XmlNodeFactory xmlNodeFactory,
				String regex, ValueValidationInterface validator){
			this.name = name;
			this.propertyName = propertyName;
			this.useJavaPropertyManager = useJavaPropertyManager;
			this.dataType = dataType;
			this.defaultPolicy = defaultPolicy;
			this.defaultValue = defaultValue;
			this.defaultValueTagNotFound = defaultValueTagNotFound;
			this.min = min;
			this.max = max;
			this.options = options;
			this.xmlNodeFactory = xmlNodeFactory;
			this.regex = regex; 
			this.validator  = validator;
		}
	}
	
	/**
	 * Validates the unformated object against the format and returns the value 
	 * of the object.
	 * @param pxd Property Store meta data.
	 * @param xml XmlElement to get the property from.
	 * @param path name of the property in XML
	 * @param index of the property in the PropStoreData or -1 if index is not known.
	 * @param dataType of the property
	 * @return Object that contains the value of the property.
	 */
	public static Object getValueFromXmlForPropStoreData(PropertyStoreMetaData pxd, XmlElement xml, String path, int index, int dataType){
		Object value = null;
		int ind = index;
		// A negative index means the caller does not know the index, so the tag name is used to
		// find it.
		if(ind < 0){
			ind = pxd.getIndexByName(path);
		}
		if(ind < 0){
			// An unknown tag returns null without touching the XML.
			return value;
		}
		try{
			switch(dataType){
			case 4: 
				value = xml.getStringElement(path);
				break;
			case 0: 
				value = new Integer(xml.getIntegerElement(path)); 
				break;
			// Booleans are stored in XML as integers. The value starts as the tag-not-found
			// default, and an integer equal to that default keeps it. Otherwise 1 gives TRUE and 0
			// gives FALSE. Any other integer is logged, and the default stays as the value.
			case 7:
				value = pxd.getDefaultValueForTagNotFound(ind);
				Integer invalue = new Integer(xml.getIntegerElement(path));
				if(!invalue.equals(value)){
					if(invalue.equals(INT_VALUE1)){
						value = Boolean.TRUE;
					}
					else if(invalue.equals(INT_VALUE0)){
						value = Boolean.FALSE;
					}
					else{
						TraceDefaults.traceInterface.error(
								xml.getClass().getName(),
								"getValueFromXmlForPropStoreData","Invalid value for Boolean element:" +
								path + " in XML");
					}
				}
				break;
			default: break;
			}
		}
		catch(IllegalArgumentException iae){
			// A failed read returns the tag-not-found default directly, skipping validation.
			return pxd.getDefaultValueForTagNotFound(ind);
		}
		if(pxd.validateValue(ind, value)){
			return value;
		}
		String exclass = xml.getClass().getName();
		TraceDefaults.traceInterface.error(
				exclass,
				"getValueFromXmlForPropStoreData","Data Validation failed for XML element element:" +
				path + " in XML. value:" + value);
		// Null is returned both here, after a failed validation, and for an unknown tag, so
		// callers cannot tell the two cases apart.
		return null;
	}
}
