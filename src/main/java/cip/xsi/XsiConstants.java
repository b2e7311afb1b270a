/*
 * Holds the parser table that links each supported XML root element name to the document class
 * built for it; XmlParser receives this table, as FeatureData.createFeatureDataFromXML shows. Each
 * class is resolved by name through classForName while the table is initialised, and the resulting
 * Class objects are cached in the static fields declared after it. All of this runs once, when
 * XsiConstants is first initialised, and the private constructor keeps the class from being
 * instantiated.
 */
package cip.xsi;

import cip.xml.XmlDocumentFactory;

//----------------------------------------------------------------------------
//   XsiConstants
//----------------------------------------------------------------------------

/**
********************************************************************************
*
*/
public class XsiConstants
{
    /**
     * Each entry pairs a root element name with its class, covering menus, images, text, status,
     * input, directory, execute, background and ring tone settings, device capabilities, media
     * start and stop, and featuredata. A new document type needs an entry here plus a cache field
     * below, and its class is then loaded as soon as XsiConstants initialises.
     */
    public static final XmlDocumentFactory[] SUPPORTED_OBJECTS =
    {
        new XmlDocumentFactory("CiscoIPPhoneMenu", XsiConstants.xmlMenuObjectClass==null ? (XsiConstants.xmlMenuObjectClass = classForName("cip.xsi.XmlMenuObject")) : XsiConstants.xmlMenuObjectClass),
        new XmlDocumentFactory("CiscoIPPhoneIconMenu", XsiConstants.xmlIconMenuObjectClass==null ? (XsiConstants.xmlIconMenuObjectClass = classForName("cip.xsi.XmlIconMenuObject")) : XsiConstants.xmlIconMenuObjectClass),
        new XmlDocumentFactory("CiscoIPPhoneIconFileMenu", XsiConstants.xmlIconFileMenuObjectClass==null ? (XsiConstants.xmlIconFileMenuObjectClass = classForName("cip.xsi.XmlIconFileMenuObject")) : XsiConstants.xmlIconFileMenuObjectClass),
        new XmlDocumentFactory("CiscoIPPhoneGraphicMenu", XsiConstants.xmlGraphicMenuObjectClass==null ? (XsiConstants.xmlGraphicMenuObjectClass = classForName("cip.xsi.XmlGraphicMenuObject")) : XsiConstants.xmlGraphicMenuObjectClass),
        new XmlDocumentFactory("CiscoIPPhoneGraphicFileMenu", XsiConstants.xmlGraphicFileMenuObjectClass==null ? (XsiConstants.xmlGraphicFileMenuObjectClass = classForName("cip.xsi.XmlGraphicFileMenuObject")) : XsiConstants.xmlGraphicFileMenuObjectClass),
        new XmlDocumentFactory("CiscoIPPhoneImage", XsiConstants.xmlImageObjectClass==null ? (XsiConstants.xmlImageObjectClass = classForName("cip.xsi.XmlImageObject")) : XsiConstants.xmlImageObjectClass),
        new XmlDocumentFactory("CiscoIPPhoneImageFile", XsiConstants.xmlImageFileObjectClass==null ? (XsiConstants.xmlImageFileObjectClass = classForName("cip.xsi.XmlImageFileObject")) : XsiConstants.xmlImageFileObjectClass),
        new XmlDocumentFactory("CiscoIPPhoneText", XsiConstants.xmlTextObjectClass==null ? (XsiConstants.xmlTextObjectClass = classForName("cip.xsi.XmlTextObject")) : XsiConstants.xmlTextObjectClass),
        new XmlDocumentFactory("CiscoIPPhoneStatus", XsiConstants.xmlStatusObjectClass==null ? (XsiConstants.xmlStatusObjectClass = classForName("cip.xsi.XmlStatusObject")) : XsiConstants.xmlStatusObjectClass),
        new XmlDocumentFactory("CiscoIPPhoneStatusFile", XsiConstants.xmlStatusFileObjectClass==null ? (XsiConstants.xmlStatusFileObjectClass = classForName("cip.xsi.XmlStatusFileObject")) : XsiConstants.xmlStatusFileObjectClass),
        new XmlDocumentFactory("CiscoIPPhoneInput", XsiConstants.xmlInputObjectClass==null ? (XsiConstants.xmlInputObjectClass = classForName("cip.xsi.XmlInputObject")) : XsiConstants.xmlInputObjectClass),
        new XmlDocumentFactory("CiscoIPPhoneDirectory", XsiConstants.xmlDirectoryObjectClass==null ? (XsiConstants.xmlDirectoryObjectClass = classForName("cip.xsi.XmlDirectoryObject")) : XsiConstants.xmlDirectoryObjectClass),
        new XmlDocumentFactory("CiscoIPPhoneExecute", XsiConstants.xmlExecuteObjectClass==null ? (XsiConstants.xmlExecuteObjectClass = classForName("cip.xsi.XmlExecuteObject")) : XsiConstants.xmlExecuteObjectClass),
        new XmlDocumentFactory("setBackgroundPreview", XsiConstants.xmlSetBackgroundPreviewClass==null ? (XsiConstants.xmlSetBackgroundPreviewClass = classForName("cip.setg.XmlSetBackgroundPreview")) : XsiConstants.xmlSetBackgroundPreviewClass),
        new XmlDocumentFactory("setBackground", XsiConstants.xmlSetBackgroundClass==null ? (XsiConstants.xmlSetBackgroundClass = classForName("cip.setg.XmlSetBackground")) : XsiConstants.xmlSetBackgroundClass),
        new XmlDocumentFactory("cancelBackgroundPreview", XsiConstants.xmlCancelBgPreviewClass==null ? (XsiConstants.xmlCancelBgPreviewClass = classForName("cip.setg.XmlCancelBgPreview")) : XsiConstants.xmlCancelBgPreviewClass),

        new XmlDocumentFactory("setRingTonePreview", XsiConstants.xmlSetRingTonePreviewClass==null ? (XsiConstants.xmlSetRingTonePreviewClass = classForName("cip.setg.XmlSetRingTonePreview")) : XsiConstants.xmlSetRingTonePreviewClass),
        new XmlDocumentFactory("setRingTone", XsiConstants.xmlSetRingToneClass==null ? (XsiConstants.xmlSetRingToneClass = classForName("cip.setg.XmlSetRingTone")) : XsiConstants.xmlSetRingToneClass),
        new XmlDocumentFactory ("getDeviceCaps", XsiConstants.xmlGetDeviceCapsObjectClass==null ? (XsiConstants.xmlGetDeviceCapsObjectClass = classForName("cip.xml.XmlGetDeviceCapsObject")) : XsiConstants.xmlGetDeviceCapsObjectClass),
        new XmlDocumentFactory ("startMedia", XsiConstants.xmlStartMediaObjectClass==null ? (XsiConstants.xmlStartMediaObjectClass = classForName("cip.xml.XmlStartMediaObject")) : XsiConstants.xmlStartMediaObjectClass),
        new XmlDocumentFactory ("stopMedia", XsiConstants.xmlStopMediaObjectClass==null ? (XsiConstants.xmlStopMediaObjectClass = classForName("cip.xml.XmlStopMediaObject")) : XsiConstants.xmlStopMediaObjectClass),
        new XmlDocumentFactory ("featuredata", XsiConstants.xmlFeatureDataObjectClass==null ? (XsiConstants.xmlFeatureDataObjectClass = classForName("cip.xsi.FeatureData$XmlFeatureDataObject")) : XsiConstants.xmlFeatureDataObjectClass),
    };

    /**
     * These fields are declared after the array yet read inside its initialiser. That compiles
     * only because the array uses qualified names, and it works because the fields have no
     * initialisers of their own: they hold the default null while the array is built and are then
     * filled by classForName. An explicit = null here would run after the array and clear them
     * again.
     */
    static Class xmlMenuObjectClass;
    static Class xmlIconMenuObjectClass;
    static Class xmlIconFileMenuObjectClass;
    static Class xmlGraphicMenuObjectClass;
    static Class xmlGraphicFileMenuObjectClass;
    static Class xmlImageObjectClass;
    static Class xmlImageFileObjectClass;
    static Class xmlTextObjectClass;
    static Class xmlStatusObjectClass;
    static Class xmlStatusFileObjectClass;
    static Class xmlInputObjectClass;
    static Class xmlDirectoryObjectClass;
    static Class xmlExecuteObjectClass;
    static Class xmlSetBackgroundPreviewClass;
    static Class xmlSetBackgroundClass;
    static Class xmlCancelBgPreviewClass;
    static Class xmlSetRingTonePreviewClass;
    static Class xmlSetRingToneClass;
    static Class xmlGetDeviceCapsObjectClass;
    static Class xmlStartMediaObjectClass;
    static Class xmlStopMediaObjectClass;
    /**
     * Holds the nested feature-data class, which the array resolves through its binary name
     * FeatureData$XmlFeatureDataObject; FeatureData keeps its own separate cache for the same
     * class.
     */
    static Class xmlFeatureDataObjectClass;

//----------------------------------------------------------------------------
//   XsiConstants
//----------------------------------------------------------------------------

/**
********************************************************************************
*
*/
    private XsiConstants()
    {
    }

    // Loads a class by name; lookup failures are rethrown unchecked.
    static Class classForName(String className)
    {
        try
        {
            // A missing class becomes NoClassDefFoundError; since this runs during static
            // initialisation, that error aborts initialising XsiConstants, and later uses of the
            // class fail as well.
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
            // Anything else, such as a failing static initialiser in the loaded class, passes
            // through unchanged.
            throw rethrow(t);
        }
    }
    /**
     * The unchecked cast is erased, so x is thrown as is without being declared; the return type
     * only lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T
    {
        throw (T)x;
    }
}


/* XsiConstants.java */
