package cip.cfg;

import cip.xml.ComplexElementFactory;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

import java.util.Iterator;

public final class XmlSsospServersObject extends XmlElement
{
   private static final String  SSOSP_SERVER        = "ssospServer";

   /**
    * The maximum number of  ssosp Server supported.
    */
   private static final int     MAX_SSOSP_SERVER    = 30;


   /**
    * This method gets the XML node map.
    */
   protected final XmlNodeFactory[] getXmlNodeMap()
   {
      XmlNodeFactory[] myMap = new XmlNodeFactory[]
      {
              new ComplexElementFactory(SSOSP_SERVER, XmlSsospServerObject.class, 0, MAX_SSOSP_SERVER),
      };

      return XmlNodeFactory.combine(super.getXmlNodeMap(), myMap);
   }


   /**
    * Creates the element for the given XML path name.
    */
   public XmlSsospServersObject(XmlPathName key)
   {
      super(key);
   }

   /**
    * This method returns an Iterator over the XmlSsospServerObject elements.
    */
   public final Iterator getMetricsIterator()
   {
      return getElements(SSOSP_SERVER).iterator();
   }

   public final String getSsospServerURLList(){
      String ssospServerURLList = "";

      Iterator it = getMetricsIterator();
      while (it.hasNext()) {
         XmlSsospServerObject msObj = (XmlSsospServerObject) it.next();
         ssospServerURLList = ssospServerURLList + msObj.getUrl() + ";";
      }
      return ssospServerURLList;
   }

}
