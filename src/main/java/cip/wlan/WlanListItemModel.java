/*
 * A list row whose display text comes from the property bound to it. The text depends on the
 * property's name, and a pending value takes precedence over the stored one. A row with no
 * property falls back to its fixed label value.
 */
package cip.wlan;

import cip.comp.ListItemModel;
import cip.props.Property;
import cip.setg.WlanBandConfigProperty;
import cip.setg.WlanClientCertType;
import cip.setg.WlanSecConfigProperty;

public class WlanListItemModel extends ListItemModel {

  
  public WlanListItemModel(int type, String id, int index, String label, String description, Property property, boolean enabled, boolean visible) {
    super(type, id, index, label, description, property, enabled, visible);
    // The label value is set once, at construction, from getPropertyValue. Later changes are only
    // reflected through getValue.
    this.setLabelValue(getPropertyValue());
    
  }
  
  public String getValue() {
    if(property != null) {
      String propName = property.getName();
      TraceDefaults.debug(this.getClass().getName(),  "getValue",  "property name:" +  propName  );
      // A pending value is checked first so the row shows a choice that is not yet saved.
      if(property.getProvisionalIF().hasProvisionalValue()) {
        if(propName.equals("device.settings.wlan.80211mode")) {
          return WlanBandConfigProperty.getDisplayValue(((Integer)property.getProvisionalIF().getProvisionalValue()).intValue());
        }
        else if(propName.equals("device.settings.wlan.securitymode")) {
          return WlanSecConfigProperty.getDisplayValue((Integer)property.getProvisionalIF().getProvisionalValue()); 
        }
        else if(propName.equals("device.settings.wlan.clientcerttype")) {
          // The cert-type text comes from WlanClientCertType without reading this property's
          // value, so both branches return the same string.
          return WlanClientCertType.getCertTypeString(); 
        }
        else {
          // Any other property simply shows its pending value's toString.
          return property.getProvisionalIF().getProvisionalValue().toString();
        }
      }
      else {
        if(propName.equals("device.settings.wlan.80211mode")) {
          return ((WlanBandConfigProperty)property).toString(); 
        }
        else if(propName.equals("device.settings.wlan.securitymode")) {
          return ((WlanSecConfigProperty)property).toString(); 
        }   
        else if(propName.equals("device.settings.wlan.clientcerttype")) {
          return WlanClientCertType.getCertTypeString(); 
        }
        else {
          return property.toString();
        }
      }
    }
    else {

       // Without a property, the row shows the label value set in the constructor.
       return labelValue;
    }
  }
}
