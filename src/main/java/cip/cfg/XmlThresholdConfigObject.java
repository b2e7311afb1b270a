/*
 * Describes an XML element that may hold three optional child elements, keyed system, tenant and
 * device, each parsed as an XmlMetricsConfigLevelObject. getXmlNodeMap adds factories for those
 * children to the parent's map, and getMetricsLevelObjects reads them back in a fixed order.
 */
package cip.cfg;

import cip.xml.ComplexElementFactory;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

public final class XmlThresholdConfigObject extends XmlElement
{
   final static String SYSTEM      = "system";
   final static String TENANT      = "tenant";
   final static String DEVICE      = "device";

   /**
    * This method gets the XML node map.
    */
   protected final XmlNodeFactory[] getXmlNodeMap()
   {
      XmlNodeFactory[] myMap = new XmlNodeFactory[]
      {
              new ComplexElementFactory(SYSTEM, XmlMetricsConfigLevelObject.class, 0, 1),
              new ComplexElementFactory(TENANT, XmlMetricsConfigLevelObject.class, 0, 1),
              new ComplexElementFactory(DEVICE, XmlMetricsConfigLevelObject.class, 0, 1),
      };

      // Merged with the parent's factories rather than returned alone, so any child nodes the
      // parent declares stay in the map.
      return XmlNodeFactory.combine(super.getXmlNodeMap(), myMap);
   }


    /**
    * Creates the element for the given XML path name.
    */
   public XmlThresholdConfigObject(XmlPathName key)
   {
      super(key);
   }

   /**
    * This method returns the system, tenant and device XmlMetricsConfigLevelObjects;
    * a missing level is null.
    */
   public final XmlMetricsConfigLevelObject[] getMetricsLevelObjects()
   {
      // Index 0 is system, 1 tenant and 2 device. Each lookup has its own try block, so an
      // IllegalArgumentException from getElement for one level leaves only that slot null and the
      // other two levels are still read.
      XmlMetricsConfigLevelObject[] levelObjs = new XmlMetricsConfigLevelObject[3];
      try {
         levelObjs[0] = (XmlMetricsConfigLevelObject) getElement(SYSTEM);
      }
      catch(IllegalArgumentException e){
         levelObjs[0] = null;
      }
      try {
         levelObjs[1] = (XmlMetricsConfigLevelObject) getElement(TENANT);
      }
      catch(IllegalArgumentException e){
         levelObjs[1] = null;
      }
      try {
        levelObjs[2] = (XmlMetricsConfigLevelObject) getElement(DEVICE);
      }
      catch(IllegalArgumentException e){
         levelObjs[2] = null;
      }
      return levelObjs;
   }

}
