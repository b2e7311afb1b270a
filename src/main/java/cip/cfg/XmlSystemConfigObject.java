package cip.cfg;

import cip.xml.ComplexElementFactory;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

public final class XmlSystemConfigObject extends XmlElement
{
   private static final String METRICS_CONFIG    = "metrics";

   /**
    * This method gets the XML node map.
    */
   protected final XmlNodeFactory[] getXmlNodeMap()
   {
      XmlNodeFactory[] myMap = new XmlNodeFactory[]
      {
         new ComplexElementFactory(METRICS_CONFIG, XmlMetricsConfigObject.class, 0, 1),
      };

      return XmlNodeFactory.combine(super.getXmlNodeMap(), myMap);
   }


   /**
    * Creates the element for the given XML path name.
    */
   public XmlSystemConfigObject(XmlPathName key)
   {
      super(key);
   }

  /**
    * This method returns the XmlMetricsConfigObject, or null if it is absent.
    */
   public final XmlMetricsConfigObject getMetricsList()
   {
       try {
           return (XmlMetricsConfigObject) getElement(METRICS_CONFIG);
       } catch (IllegalArgumentException e) {
           return (null);
       }

   }

}
