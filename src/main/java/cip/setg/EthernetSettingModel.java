/*
 * Builds the Ethernet settings edit menu: IPv4 and IPv6 submenus, MAC address, domain name, VLAN
 * entries and switch and PC port entries. The PC VLAN and PC port entries are added only when the
 * device reports a PC port. Typed text goes through the inner validator, which stages it as a
 * provisional property value and marks the page modified. Selecting a submenu or port entry opens
 * a child model from createChildModel, unless there are unsaved edits. initialize registers one
 * listener on several network and vendor-config properties and dispose removes it from the same
 * set, so the two lists must stay matched.
 */
package cip.setg;

import cip.app.Feature;
import cip.cfg.DeviceNetworkCapabilities;
import cip.comp.InputItemModel;
import cip.comp.InputValidator;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLEditMenuModel;
import cip.comp.SLFullDisplay;
import cip.comp.VlanItemModel;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.List;

public class EthernetSettingModel extends SLEditMenuModel
{
    static final String pageId = "EthernetSetting";
    /**
     * Kept as fields so the property listener and createChildModel can reach the port properties
     * later; pcPortItem stays null when the device has no PC port.
     */
    private ListItemModel swPortItem;
    private ListItemModel pcPortItem;
    /**
     * Kept so the listener can recompute whether the domain entry is editable after a DHCP or
     * addressing-mode change.
     */
    private ListItemModel domainItem;

    /**
     * Checks the text submitted for the selected input item, stages it as a provisional value on
     * that item's property, and returns false after showing the property's error text if it is
     * rejected.
     */
    private InputValidator validator = new InputValidator()
    {

        public boolean validate( String val )
        {
            InputItemModel item = (InputItemModel)getSelectedEntry();

            Property prop = item.getProperty();


            // Reset on every call; an item without a property, or text equal to the current
            // property value, passes without staging anything.
            validationSucess = true;
            if ( null != prop  && !item.getPropertyValue().equals( val) )
            {
                // VLAN entries are identified by the id suffix, for example "opevlan", "adminvlan"
                // and "pcvlan", and their text is stored as an Integer rather than a String.
                if ( item.getId().endsWith( "vlan" ) )
                {
                    int iVal;
                    try
                    {
                        iVal = Integer.parseInt( val );
                    }
                    catch ( Exception e )
                    {
                        // unparsable input is treated as out of range
                        iVal = 4095;
                    }

                    // For example "4094" passes this check and "4095" or "abc" fails it; an empty
                    // entry skips the range check and is left to setProvisionalValue.
                    if ( iVal >= 4095 && val.length() != 0 )
                    {
                        validationSucess = false;
                        prop.setValidateError( PhraseTags.getPhraseText( 420 ) );
                    }
                    if ( validationSucess )
                    {
                        // The property can still refuse the value, and its answer becomes the
                        // result.
                        validationSucess = prop.getProvisionalIF().setProvisionalValue( new Integer( iVal ) );
                    }

                    if ( validationSucess )
                    {
                        // The mediator is told only about values the property accepted.
                        SettingsMediatorFactory.getMediator().validated( prop );
                    }
                    // After every attempt, accepted or not, the item's shown data is reset from
                    // the property value.
                    item.setData(item.getPropertyValue());
                }
                else
                {
                    if ( val != null )
                    {
                        // Non-VLAN text is trimmed before staging, so " example.com " is stored as
                        // "example.com".
                        val = val.trim();
                    }
                    validationSucess = prop.getProvisionalIF().setProvisionalValue( val );
                    item.setData(item.getPropertyValue());
                }
                if ( validationSucess )
                {
                    // This flag makes performDefaultAction show the unsaved alert instead of
                    // opening a submenu.
                    setModified( true );
                }
            } 
        
            if ( !validationSucess )
            {
                // The message is whatever the property holds, such as the range text set above for
                // VLAN input.
                displayValidateError( prop.getValidateError() );
            }
            return validationSucess;
        }
    }; 

    public EthernetSettingModel()
    {
        super( pageId );
          
    }

    /**
     * index advances only when an entry is created, so positions stay contiguous. With a PC port,
     * pcvlan is 6, swport 7 and pcport 8; without one, swport is 6.
     */
    protected void initialize()
    {
        List menuList = new DoublyLinkedList();
        boolean domainNameEnabled;
        Property prop;
            
        setTitle ( PhraseTags.getPhraseText( 767 ) );
            
        int index = 0;

        // IPV4 setting
        menuList.add( createListItem( 1, "ipv4menu",
            index++, PhraseTags.getPhraseText( 3592 ),
            "", null, true,
            false ) );
        
        // IPV6 setting
        menuList.add( createListItem( 1, "ipv6menu",
            index++, PhraseTags.getPhraseText( 972 ),
            "", null, true,
            false ) );

        // MADR
        menuList.add( createInputItem( "macaddr",
            index++, PhraseTags.getPhraseText( 201 ),
            "", KateProperty.KATE_ALPHA, "device.settings.network.macaddress", false, false, true ) );
        // Domain name
        domainNameEnabled = SettingsMediatorFactory.getMediator().isEditable( "device.settings.network.domainname" );
        // Whether the domain entry is editable is decided here at build time and re-evaluated by
        // the listener when addressing properties change.
        domainItem = createInputItem( "domain",
            index++, PhraseTags.getPhraseText( 203 ),
            "", KateProperty.KATE_ALPHA, "device.settings.network.domainname", domainNameEnabled, false , true );
        menuList.add( domainItem );

        // OPVLAN
        menuList.add( new VlanItemModel( "opevlan",
            index++, PhraseTags.getPhraseText( 217 ),
            getProperty( "device.settings.network.opvlan" ) ) );

        // ADMINVLAN
        menuList.add( new VlanItemModel( "adminvlan",
            index++, PhraseTags.getPhraseText( 218 ),
            getProperty( "device.settings.network.adminvlan" ) ) );

        //PCVLAN
        if ( DeviceNetworkCapabilities.hasPCPort() )
        {
            menuList.add( new VlanItemModel( "pcvlan",
                index++, PhraseTags.getPhraseText( 834 ),
                getProperty( "device.settings.network.pcvlan" ) ) );
        }
        
        // Port settings
        swPortItem = createListItem( 1, "swport", index++,
                     PhraseTags.getPhraseText( 559 ),
                     "", "device.settings.network.swportconfig", false, false );
               
        // Edits made to a port configuration are checked by the settings mediator.
        swPortItem.getProperty().setValidator( SettingsMediatorFactory.getMediator() );
        menuList.add( swPortItem );
        
        if ( DeviceNetworkCapabilities.hasPCPort() )
        { 
            pcPortItem = createListItem( 1, "pcport", index++,
                     PhraseTags.getPhraseText( 558 ),
                     "", "device.settings.network.pcportconfig", false, false );
               
            pcPortItem.getProperty().setValidator( SettingsMediatorFactory.getMediator() );
            menuList.add( pcPortItem );
        }
        
         // Editable states are computed on the list before it becomes the page's menu.
         updateListEditable( menuList );
         setMenuItems( menuList.toArray() );
        
        setDynamicFeatures( getFeatures() );
        
         // The four properties registered here are fetched without an existence check, unlike the
         // two optional ones below; dispose removes the listener from the same properties.
         prop = Property.getProperty( "device.settings.network.ipv6dhcpenabled" );
         prop.addListener( propChangeListener );
         prop = Property.getProperty( "device.settings.network.dhcpenabled" );
         prop.addListener( propChangeListener );
         prop = Property.getProperty( "device.settings.config.vendorconfig.wifi" );
         prop.addListener( propChangeListener );
         prop = Property.getProperty( "device.settings.config.ipaddressingmode" );
         prop.addListener( propChangeListener );
         
         // The remote-config properties are optional, so the listener is attached only when they
         // exist, under the same conditions dispose uses.
         if (Property.propertyExists("device.settings.config.vendorconfig.swremoteconfig"))
         {
             prop = Property.getProperty( "device.settings.config.vendorconfig.swremoteconfig" );
             prop.addListener( propChangeListener );
         }
         
         if (DeviceNetworkCapabilities.hasPCPort() && Property.propertyExists("device.settings.config.vendorconfig.pcremoteconfig"))
         {
             prop = Property.getProperty( "device.settings.config.vendorconfig.pcremoteconfig" );
             prop.addListener( propChangeListener );
         }
    }

    /**
     *   Create a child model
     */
    protected SLComponentModel createChildModel( ListItemModel itemModel )
    {
        SLComponentModel model;
        SLComponentView view;
        
        // Each recognised id gets its own model with a full-screen view. The port models receive
        // the port item's own property, so the child page edits that same property object.
        if ( itemModel.getId().equals( "ipv4menu" ) )
        {
            model = new IPv4SettingModel();
            model.setView( new SLComponentView( model, new SLFullDisplay( "" ) ) );
            return model;
        }
        
        if ( itemModel.getId().equals( "pcport" ) )
        {
            model = new PortConfigModel("PCPortSetting", pcPortItem.getProperty());
            view = new SLComponentView( model, new SLFullDisplay( "" ) );
            return model;
        }
        
        if ( itemModel.getId().equals( "swport" ) )
        {
            model = new PortConfigModel("SWPortSetting", swPortItem.getProperty());
            view = new SLComponentView( model, new SLFullDisplay( "" ) );
            return model;
        }
        
        if ( itemModel.getId().equals( "ipv6menu" ) )
        {
            model = new IPv6SettingModel();
            model.setView( new SLComponentView( model, new SLFullDisplay( "" ) ) );
            return model;
        }

        // Ids not handled above, including the plain input entries, fall through to the
        // superclass.
        return super.createChildModel( itemModel );
    }

    protected InputValidator getInputValidator()
    {
        return validator;
    }
    
    /**
     * A port entry that is not editable does nothing. With pending edits, opening a submenu or
     * port page shows the unsaved alert instead, so staged values are not carried into another
     * page. Everything else goes to the superclass.
     */
    public void performDefaultAction()
    {
        ListItemModel  model =(ListItemModel)getSelectedEntry();
        if (("swport".equals(model.getId()) || "pcport".equals(model.getId())) && !isEditEnabled(model)) {
           // Return silently for disabled elements  
        }
        else if (("swport".equals(model.getId()) || "pcport".equals(model.getId())|| "ipv4menu".equals(model.getId()) || "ipv6menu".equals(model.getId()))
                && isModified() )
        {
            displayUnsavedAlert();
        }
        else
        {
            super.performDefaultAction();
        }
    }

    /**
     * Called on each keystroke: backspace is enabled only while there is text to delete.
     */
    public void inputTextChanged( String val )
    {
        Feature[] features = getFeatures();
        
        if ( val.length() > 0 )
        {
            // Enable back space feature
            bkspFeature.setEnabled( true );
        }
        else
        {
            // Disable back space feature
            bkspFeature.setEnabled( false );
        }

        ListItemModel item = (ListItemModel)getSelectedEntry();
        // Only input entries whose text now differs from the property value mark the page modified
        // and enable apply and revert. Typing the original text back does not clear the flag.
        if ( item instanceof InputItemModel && !item.getPropertyValue().equals( val ))
        {
            setModified( true );
            applyFeature.setEnabled(true);
            revertFeature.setEnabled(true);
        }
        // The feature array is refreshed after the toggles so the displayed softkeys pick up the
        // new enabled states.
        setDynamicFeatures( features );
    }

    /**
     *   Return the value of the specified boolean property.
     *   If the property has a provisional value, return the provisional value.
     */
    boolean getBooleanPropValue( String propName )
    {
        // Returns false when the property does not exist. Otherwise it prefers a pending
        // provisional value over the stored one, and it assumes the property is a BooleanProperty
        // holding a Boolean.
        BooleanProperty prop;
        boolean val = false;

        if ( SystemManager.getPropertyManager().propertyExists( propName ) )
        {
            prop = (BooleanProperty)SystemManager.getPropertyManager().getProperty( propName );
            if ( prop.getProvisionalIF().hasProvisionalValue() )
            {
                val = ((Boolean)prop.getProvisionalIF().getProvisionalValue()).booleanValue();
            }
            else
            {
                val = ((Boolean)prop.getValue()).booleanValue();
            }
        }
        return val;
    }

    /**
     * One listener serves every registered property and picks its action by property name.
     */
    private IPropertyListener propChangeListener = new IPropertyListener()
    {

        public void propertyAdded(Property property)
        {
        }

        public void propertyChanged(Property property)
        {
            if ( "device.settings.config.vendorconfig.wifi".equals( property.getName() ) )
            {
                // When wifi becomes enabled on a device that supports WLAN, this page closes
                // itself.
                if ( ((Boolean)((BooleanProperty)property).getValue()).booleanValue() &&
                      DeviceNetworkCapabilities.supportsWlan() )
                {
                    removeMe();
                }
            }
            else
            {
                try
                {
                    if ( "device.settings.network.dhcpenabled".equals( property.getName() )  ||
                         "device.settings.network.ipv6dhcpenabled".equals( property.getName()  ) ||
                         "device.settings.config.ipaddressingmode".equals( property.getName() ) )
                    {
                        // The null check covers change events that arrive before initialize has
                        // built the domain entry.
                        if (domainItem != null)
                        {
                            domainItem.setEnabled( isEditEnabled( domainItem ) );
                            updateListItem(domainItem.getIndex());                    
                        }
                    }           
                    else  if ("device.settings.config.vendorconfig.swremoteconfig".equals( property.getName()))
                    {
                        // Each port entry's enabled state is recomputed and its row redrawn when
                        // its remote-config property changes.
                        swPortItem.setEnabled(isEditEnabled(swPortItem));
                        updateListItem(swPortItem.getIndex());
                    }  
                    else  if ("device.settings.config.vendorconfig.pcremoteconfig".equals( property.getName()))
                    {
                        // This branch can only fire when the PC port exists, since that is the
                        // only case in which the listener is registered on pcremoteconfig.
                        pcPortItem.setEnabled(isEditEnabled(pcPortItem));
                        updateListItem(pcPortItem.getIndex());
                    }
                }
                catch ( Exception e )
                {
                    // Errors while refreshing are printed and dropped rather than thrown back to
                    // the code that fired the change.
                    System.out.println( "property changed update error." + e.getMessage() );
                }
            }
        }

        public void propertyRemoved(Property property)
        {
        }

    };
    
    /**
     * Unregisters from exactly the properties initialize used, with the same existence and PC-port
     * conditions, before the superclass tears the page down.
     */
    protected void dispose()
    {
        Property prop;
        prop = Property.getProperty( "device.settings.network.ipv6dhcpenabled" );
        prop.removeListener( propChangeListener );
        prop = Property.getProperty( "device.settings.network.dhcpenabled" );
        prop.removeListener( propChangeListener );
        prop = Property.getProperty( "device.settings.config.vendorconfig.wifi" );
        prop.removeListener( propChangeListener );
        prop = Property.getProperty( "device.settings.config.ipaddressingmode" );
        prop.removeListener( propChangeListener );
        if (Property.propertyExists("device.settings.config.vendorconfig.swremoteconfig"))
        {
            prop = Property.getProperty( "device.settings.config.vendorconfig.swremoteconfig" );
            prop.removeListener( propChangeListener );
        }
        if (DeviceNetworkCapabilities.hasPCPort() && Property.propertyExists("device.settings.config.vendorconfig.pcremoteconfig"))
        {
            prop = Property.getProperty( "device.settings.config.vendorconfig.pcremoteconfig" );
            prop.removeListener( propChangeListener );
        }
        
        super .dispose();
    }    
}
