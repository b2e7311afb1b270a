/*
 * Drives a one-row settings page that shows and toggles wideband audio for a headset. initialize
 * reads three boolean properties (UI control, admin wideband, user wideband), attaches one
 * listener to them and to the headset-enable property, then builds the soft-key sets and the
 * single list row; dispose removes the same registrations. Property changes flow through
 * processPropertyChanged, which either closes the page when the headset is disabled or refreshes
 * the row label and soft keys. When UI control is off, the page only shows the admin value and
 * offers exit alone.
 */
package cip.accessories;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.SystemManager;

public final class AnalogHdstConfigModel extends SLComponentModel
  implements AccessoryIf
{
  private static final String pageId = "AnalogHdstConfig";
  ListItemModel AnalogHdstWBItem = null;
  /**
   * Static soft-key arrays, rebuilt by createFeatures on each initialize; both wideband sets reuse
   * the very Feature object held in exitSet[0].
   */
  static Feature[] wbOffSet = new Feature[2];
  static Feature[] wbOnSet= new Feature[2];
  static Feature[] exitSet=new Feature[1];
  private BooleanProperty uiControl;
  private BooleanProperty adminWB;
  private BooleanProperty userWB;
  IPropertyListener thePropertyListener;

  public AnalogHdstConfigModel()
  {
    super(pageId);

    setTitle(PhraseTags.getPhraseText(1254));
    setPrompt(PhraseTags.getPhraseText(4239));
  }

  protected void initialize()
  {
    uiControl = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.headsetwidebanduicontrol");
    adminWB = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.headsetwidebandenable");
    userWB = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.widebandheadset");

    thePropertyListener = new IPropertyListener() {
      public void propertyChanged(Property property) {
        processPropertyChanged(property);
      }
  
      public void propertyRemoved(Property property) {
        // not used actually
      }
  
      public void propertyAdded(Property property) {
      }
    };
    // The headset-enable property is watched by name through the property manager, while the other
    // three are watched on their own objects; dispose removes each registration the same way.
    SystemManager.getPropertyManager().addListener(thePropertyListener,"device.settings.config.vendorconfig.headsetenable");
    uiControl.addListener(thePropertyListener);
    adminWB.addListener(thePropertyListener);
    userWB.addListener(thePropertyListener);
    // Features must exist before getFeatures can return them, and the row must exist before
    // processPropertyChanged or getFeatures read its label.
    createFeatures();
    createMenuItem();
    notifyUpdateToView(9);
    setSelectedIndex(0);
  }
  
  public void createMenuItem() 
  {
    // getList is called before removeAllElements and theList are used; its result is discarded.
    getList();
    removeAllElements();

    // The only row sits at index 0, which is the index processPropertyChanged refreshes and
    // setSelectedIndex picks.
    AnalogHdstWBItem = new ListItemModel("id0", 0, 
       PhraseTags.getPhraseText(4068),"", null, true, false);
    theList.addLast(AnalogHdstWBItem);
    AnalogHdstWBItem.setLabelValue(isWdhdEnabled() ? "yes" : "");
  }

  private void createFeatures()
  {
      exitSet[0] = Features.createApplicationFeature(Features.EXIT, 0);
      
      wbOffSet[0] = exitSet[0];
      wbOffSet[1] = Features.createApplicationFeature(Features.OFF, 0);

      wbOnSet[0] = exitSet[0];
      wbOnSet[1] = Features.createApplicationFeature(Features.ON, 0);
  }
  
  protected void dispose()
  {
    removeAllElements();
    uiControl.removeListener(thePropertyListener);
    adminWB.removeListener(thePropertyListener);
    userWB.removeListener(thePropertyListener);
    SystemManager.getPropertyManager().removeListener(thePropertyListener,"device.settings.config.vendorconfig.headsetenable");
    uiControl = null;
    userWB = null;
    adminWB = null;
    thePropertyListener = null;
  }

  /*The WideBand supported;  true:  support WideBand
                             false: do not support WideBand.*/
  public void setWdhdEnabled(boolean enable) 
  {
    userWB.setValue(enable);
  }

  /*The WideBand memu page: true -- enabled, false -- disabled*/
  public boolean isWdhdEnabled() 
  {
    // The effective value comes from the user setting when the UI may change it, and from the
    // admin setting otherwise; with UI control false and admin true, the page shows yes.
    if(isUIControlEnabled())
       return userWB.getValue();
    else
       return adminWB.getValue();
  }

  /*The WideBand UI control check line: true -- can turn on or turn off the WideBand,
                                        false -- just change the value of WideBand supported,
                                                 and do not change the WideBand enabled.*/
  public boolean isUIControlEnabled()
  {
    return uiControl.getValue();
  }

  public void performDefaultAction()
  {
    // Toggling is ignored before the row exists or when UI control is off; the new value goes to
    // the user setting only, and this method leaves the label to processPropertyChanged.
    if(AnalogHdstWBItem!=null && isUIControlEnabled())
    {
      setWdhdEnabled(!isWdhdEnabled());
    }
  }

  protected void featureInvoked(Feature feature, int idx)
  {
     // ON and OFF both just flip the current value rather than forcing a direction; getFeatures
     // offers only the one opposite to the shown state.
     if( feature.getData().equals(Features.ON) || feature.getData().equals(Features.OFF))
     {
        performDefaultAction();
     } else
     if (feature.getData().equals(Features.BACK))
     {
        removeMe();
     } 
     else if (feature.getData().equals(Features.EXIT))
     {
        getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
     } 
     else {
       // Any other feature is handed back to the base class unchanged.
       deferFeature(feature, idx);
     }
  }

  protected SLComponentModel createChildModel(ListItemModel lim)
  {
    return null;
  }


  protected Feature[] getFeatures()
  {
    // With UI control off only exit is offered; otherwise an empty label (wideband shown off)
    // gives the ON set and a yes label gives the OFF set.
    if(!isUIControlEnabled())
         return exitSet;
    else if(AnalogHdstWBItem.getLabelValue()=="")
         return wbOnSet;
    else
         return wbOffSet;
  }

  public void processPropertyChanged(Property property)
  {
     if("device.settings.config.vendorconfig.headsetenable".equals(property.getName()))
     {
         // Disabling the headset closes the page; enabling it does nothing here.
         if(!((BooleanProperty)property).getValue())
           this.removeMe();
     }
     else if(this.opened) //property changed due to the configure change callback
     {
        AnalogHdstWBItem.setLabelValue(isWdhdEnabled() ? "yes" : "");
        updateListItem(0);
        setDynamicFeatures(getFeatures());
     }
  }

  public void close(AccDevDataIF dev)
  {
     // Only an AhdstDevData closes this page; other device records are ignored.
     if(dev instanceof AhdstDevData)
       this.removeMe();
  }
}
