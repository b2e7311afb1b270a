/*
 * Turns a featuredata XML message into a FeatureData value holding one associated session id.
 * createFeatureDataFromXML parses the text with the shared SUPPORTED_OBJECTS parser table and
 * accepts the result only when it is exactly an XmlFeatureDataObject. It then calls that object's
 * parse method to read the session-id element. A parser error or any other root type yields an
 * empty-id FeatureData instead of an exception. Class objects used as trace source names are
 * looked up lazily through classForName and cached in static fields.
 */
package cip.xsi;

import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlParser;
import cip.xml.XmlParserException;
import cip.xml.XmlPathName;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
**********************************************************************************
*
*/
public class FeatureData
{
    /**
     * Set only by the constructors; the no-argument form, used by every fallback path in
     * createFeatureDataFromXML, leaves it as an empty string.
     */
    private String associatedSessionId;

//-----------------------------------------------------------------------------
//                                FeatureDataObject
//-----------------------------------------------------------------------------

/**
********************************************************************************
*
*/  
public static class XmlFeatureDataObject extends XmlDocument
{
    public XmlFeatureDataObject(XmlPathName pathName)
    {
        super(pathName);
    }

    //---------------------------
    //  parse
    //---------------------------
    
    /**
    ****************************************************************************
    *
    */  
    public FeatureData parse()
    {
        FeatureData rval = null;
        
        // Readable here only because getXmlNodeMap below registered this element, so the parser
        // built it as a child of the document.
        String associatedSessionId = getStringElement(ASSOCIATED_SESSION_ID);
        rval = new FeatureData(associatedSessionId);

        return rval;
    }

    //---------------------------
    //  getXmlNodeMap
    //---------------------------
    
    /**
    ****************************************************************************
    *
    */  
    protected final XmlNodeFactory[] getXmlNodeMap()
    {
        // Keeps every factory the parent document registers and appends one string factory for the
        // associatedsessionid element; without it the parser would not build that child and parse
        // could not read it.
        return XmlNodeFactory.combine(super.getXmlNodeMap(),
        new XmlNodeFactory[]{
            new StringValue.ElementFactory(ASSOCIATED_SESSION_ID, true, 0, 128)});
    }
    
    private static final String ASSOCIATED_SESSION_ID = "associatedsessionid";
}

    //-----------------------------------------
    //              FeatureData
    
    
        public FeatureData()
        {
            associatedSessionId = "";
        }
        
        
        public FeatureData(String assocSessionId)
        {
            associatedSessionId = assocSessionId;
        }
    /**
     * Lazily filled cache of this class, shared by the trace calls below; it stays null until the
     * first log statement needs it.
     */
    static Class featureDataClass;
    
    private static InputStream getFeatureDataInputStream(String content)
    {
        // Encodes content as UTF-8 bytes; if that encoding is reported unsupported, the error is
        // traced and an empty stream is returned, so the result is never null.
        InputStream epathinputDataIs = null;
        try {
            epathinputDataIs = new ByteArrayInputStream(content.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            TraceDefaults.traceInterface.error((featureDataClass==null ? (featureDataClass = classForName("cip.xsi.FeatureData")) : featureDataClass).getName(), "?", e.getMessage());
            epathinputDataIs = new ByteArrayInputStream("".getBytes());
        }
        return epathinputDataIs;
    }
    
    
    /**
    ****************************************************************************
    *
    */  
    static Class xmlFeatureDataObjectClass;
    
    
    public static FeatureData createFeatureDataFromXML(String xml_message)
    {
        //
        //  Parse the message.
        //
        
        XmlParser domParser = new XmlParser(XsiConstants.SUPPORTED_OBJECTS);
        XmlFeatureDataObject featureDataObject;
        
        try
        {
            XmlDocument doc = domParser.parseString(xml_message, true);
            // Compares exact classes rather than using instanceof, so a subclass or any other
            // document type from SUPPORTED_OBJECTS, such as a menu, falls to the else branch.
            if (doc.getClass() == (xmlFeatureDataObjectClass==null ? (xmlFeatureDataObjectClass=classForName("cip.xsi.FeatureData$XmlFeatureDataObject")) : xmlFeatureDataObjectClass))
            {
                featureDataObject = (XmlFeatureDataObject)doc;
            }
            else
            {
                TraceDefaults.traceInterface.info((featureDataClass==null ? (featureDataClass = classForName("cip.xsi.FeatureData")) : featureDataClass).getName(), "?", "Could not find featuredata node in xml");
                return new FeatureData();
            }
        }
        catch(XmlParserException e)
        {
            // Parser errors are logged and swallowed; the caller gets an empty session id instead
            // of an exception.
            TraceDefaults.traceInterface.error((featureDataClass==null ? (featureDataClass = classForName("cip.xsi.FeatureData")) : featureDataClass).getName(), "?", e.getMessage());
            
            return new FeatureData();
        }
        
        return featureDataObject.parse();
    }
    
    
    public String getAssociatedSessionId()
    {
        return associatedSessionId;
    }

    // Loads a class by name; lookup failures are rethrown unchecked.
    static Class classForName(String className)
    {
        // Turns a missing class into NoClassDefFoundError; that error and anything else
        // Class.forName throws, such as an initializer failure, leave through rethrow unchanged
        // and undeclared.
        try
        {
            try
            {
                return Class.forName(className);
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError().initCause(e);
            }
        }
        catch (Throwable t)
        {
            throw rethrow(t);
        }
    }
    /**
     * The cast to T is erased at runtime, so x is thrown as it is without a throws clause naming
     * its checked type; the RuntimeException return type only lets callers write throw rethrow(t)
     * so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T
    {
        throw (T)x;
    }
}
