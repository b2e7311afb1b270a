package cip.l10n;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Records the user's current selection of a locale pack as the name of the
 * pack. Also refreshes the current cache of the contents of the specified pack
 * when the value of this property changes.
 */
public class UserLocaleProperty extends JarLocaleProperty
{
    public UserLocaleProperty()
    {
        super("device.settings.config.localization.userlocale.name","device.settings.config.localization.userlocale.version");
    }
    public void setCharsetProperty(Property charsetProperty) {
        this.charsetProperty = charsetProperty;
    }
    public void setLangCodeProperty(Property langCodeProperty) {
        this.langCodeProperty = langCodeProperty;
    }
    
    /**
     * Defines the default userlocale value to "English_United_States.Built-In".
     */
    final LocaleValue getDefaultValue()
    {
        return DEFAULT_VALUE;
    }

   /**
     * Returns the phrase for the specified ID.
     * 
     * @param phraseId the phrase ID for the phrase to be returned
     * @return the text for the user locale based on the phraseId passed in
     */
    public final String getPhraseText(final Integer phraseId)
    {
        if (localeDictionaries == null)
        {
            loadDictionaryArray(); 
        }
        
        int count = localeDictionaries.length; 
        
        for (int i = 0 ; i < count ; i++)
        {
            DictionaryProperty dictionary = localeDictionaries[i];
            String value = dictionary.getValue(phraseId);
            if(value != null) return value;
        }
        return null;
        
    }
    
    /**
     * Returns the phrases in the active user locale dictionary as a Hashtable.
     * <p>
     * Useful for parsing or lexical analysis tasks where the entire set of phrases is required.
     * 
     * @return the phrases in the active user locale dictionary as a Hashtable.
     */
    public Hashtable getPhrases()
    {
        if(localeDictionaries == null)
            loadDictionaryArray();
        Hashtable result = new Hashtable();
        for (int i = 0; i < localeDictionaries.length; i++)
        {
            DictionaryProperty dictionary = localeDictionaries[i];
            Hashtable values = dictionary.getValues();
            if(values != null) result.putAll(values);
        }
        return result;
    }
    
    /**
     * Creates the array of property descriptions if necessary and returns it.
     */
    LocalePropertyDesc[] getLocaleItems()
    {
        if(localeItems == null)
        {
            final Vector v = new Vector();
            addItems(v, PlatformLocalePropsFactory.createLocaleProperties());
            addItems(v, GenerationLocalePropsFactory.createLocaleProperties());
            addItems(v, CallControlLocalePropsFactory.createLocaleProperties());
            addItems(v, TargetLocalePropsFactory.createLocaleProperties());
            
            localeItems = new LocalePropertyDesc[v.size()];
            v.copyInto(localeItems);
        }
        return localeItems;
    }
    
    /**
     * Override the method that returns a LocaleItemProperty to
     * make sure the property contained within is also added to 
     * the property manager.
     */
    protected synchronized LocaleItemProperty getLocaleItem(LocalePropertyDesc description)
    {
        final LocaleItemProperty item = super.getLocaleItem(description);
        // Add to property manager if not already there.
        if(!LocaleItemProperty.propertyExists(description.name))
            LocaleItemProperty.addProperty(description.name, item, true);
        return item;
    }
    
    /**
     * Builds the relative path of the locale jar from the current value name,
     * the target name and the call control name.
     */
    String getRemoteFilename()
    {
        remoteFilename = new StringBuffer().append(getValue().name).append("/").append(
                TargetLocalePropsFactory.getTargetName()).append("-").append(
                CallControlLocalePropsFactory.getCallControlName()).append(
                ".jar").toString();
        return remoteFilename;
    }
         
    /**
     * Builds the dictionary array on demand from the locale items.
     */
    private void loadDictionaryArray()
    {
        if(localeDictionaries == null)
        {
            Vector localDictionaries = new Vector();
            for(int i=0; i < localeItems.length; i++)
            {
                LocaleItemProperty item = getLocaleItem(localeItems[i]);
                if(item instanceof DictionaryProperty)
                {
                    localDictionaries.add(item);
                    TraceDefaults.traceInterface.notice(this.getClass().getName(), "?",
                        "localeItems[].filename = " 
                        + item.getFileName());
                }
            }
            
            if(localDictionaries.size() > 0)
            {
                localeDictionaries = new DictionaryProperty[localDictionaries.size()];
                localDictionaries.copyInto(localeDictionaries);
            }
            else
            {
                TraceDefaults.traceInterface.error(this.getClass().getName(), "?", "The local dictionaries Vector was empty - Not creating new localeDictionaries property");
                if(0 == localeItems.length)
                    TraceDefaults.traceInterface.error(this.getClass().getName(), "?", "The localeItems array was empty");
                else
                {
                    for(int i=0; i < localeItems.length; i++)
                    {
                        LocaleItemProperty item = getLocaleItem(localeItems[i]);
                        TraceDefaults.traceInterface.error(this.getClass().getName(), "?",
                            "localeItems[].filename = " 
                            + item.getFileName());
                            
                        TraceDefaults.traceInterface.error(this.getClass().getName(), "?",
                            "localeItems[].path = " 
                            + item.getFilePath());
                    }
                }
            }
        }
    }
    
    /**
     * Utility method copies an array into a Vector.  Can be used for any
     * Object type.
     */
    private void addItems(Vector v, Object[] arr)
    {
        for(int i=0; i < arr.length; i++) v.add(arr[i]);
    }
    
    /** 
     * Default value of the user locale.
     */
    private static final LocaleValue DEFAULT_VALUE = new LocaleValue(
            "English_United_States", "Built-In");
    
    /**
     * Name of this property.
     */
    public static final String PROPERTY_NAME = "device.settings.config.localization.userlocale";
    
    private LocalePropertyDesc[] localeItems = null;
	
    private DictionaryProperty[] localeDictionaries = null;
	
    private String remoteFilename;
    private Property charsetProperty,langCodeProperty;
    
    public final void readAttributes(DataInput data) throws IOException, EOFException {
        super.readAttributes(data);
        if(charsetProperty !=null) charsetProperty.revert();
        if(langCodeProperty !=null) langCodeProperty.revert();
    }
    public void writeAttributes(DataOutput data) throws IOException {
        super.writeAttributes(data);
        if(charsetProperty !=null) charsetProperty.commit();
        if(langCodeProperty !=null) langCodeProperty.commit();
    }
    
    /** 
     * Overrides the parent class's implementation so the file is only
     * cleaned up when deletion is requested.
     */ 
    protected void fileCleanUp(String localFile, boolean deleteFile) 
    { 
        if (deleteFile) 
        { 
            super.fileCleanUp(localFile,deleteFile); 
        } 
    } 
    public boolean isChineseLocale() {
        return getValue().getName().equals("Chinese_China");
    }
}
