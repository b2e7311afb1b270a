/*
 * Presents five authentication choices as a single-choice list whose Integer data, 0 to 4, is the
 * value saved to the property supplied at construction. setSelection marks the matching entry by
 * enabling it and disabling the rest, reading the provisional value if one is pending and
 * otherwise the property itself. Saving, either through the SAVE feature or the default action,
 * writes the highlighted entry's data as a provisional value, commits it at once and closes the
 * page. With no provisional value pending, the property is cast to HotspotAuthConfigProperty, so
 * the caller must pass that type.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLEditMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.Property;
import cip.util.DoublyLinkedList;
import cip.util.List;

public class HotspotAuthModel extends SLEditMenuModel
{
    /**
     * processSave writes to this only when it is non-null.
     */
    Property itemProperty = null;
        
    protected void featureInvoked( Feature feature, int event )
    {
        // SAVE is handled here; every other feature, including EXIT, goes to the superclass.
        if ( feature.getData().equals( Features.SAVE ) ) 
        {
            processSave();
        }
        else
        {
            super.featureInvoked( feature, event );
        }
    }
    
    public HotspotAuthModel( String id,
        Property itemProperty )
    {
        super( id );       
        this.itemProperty = itemProperty;
    }

    protected void initialize()
    {
        List menuList = new DoublyLinkedList();

        // Each entry's data equals its index, so the value saved matches its position in the list.
        ListItemModel item = new ListItemModel( 0, "hotspot_auth_none", 0,
                PhraseTags.getPhraseText( 3657 ), "NONE", null, true,
                false );
        item.setData( new Integer( 0 ) );
        menuList.add(item);

        item = new ListItemModel( 0, "hotspot_auth_wep", 1,
                PhraseTags.getPhraseText( 3658 ), "WEP", null, false,
                false );
        item.setData( new Integer( 1 ) );
        menuList.add(item);
        
        item = new ListItemModel( 0, "hotspot_auth_psk", 2,
                PhraseTags.getPhraseText( 3659 ), "PSK", null, false,
                false );
        item.setData( new Integer( 2 ) );
        menuList.add(item);
        
        item = new ListItemModel( 0, "hotspot_auth_eap_fast", 3,
                PhraseTags.getPhraseText( 3660 ), "EAP-FAST", null, false,
                false );
        item.setData( new Integer( 3 ) );
        menuList.add(item);
        
        item = new ListItemModel( 0, "hotspot_auth_peap_ms", 4,
                PhraseTags.getPhraseText( 3661 ), "PEAP-MSCHAPV2", null, false,
                false );
        item.setData( new Integer( 4 ) );
        menuList.add(item);
        
        // The list must be installed before setSelection, which walks it to mark the current
        // choice.
        setList(menuList);
        setSelection();
        notifyUpdateToView(8);   
        
        setDynamicFeatures(getFeatures());
    }
    
    public void performDefaultAction() 
    { 
      // we already have the index as the auth value
        processSave();
                
    }
    
    private void processSave()
    {
        setSelection(); // in case it's not already set
        
        // The saved value is the data of the entry under the cursor, so choosing PSK stores
        // Integer 2.
        ListItemModel item = (ListItemModel)this.getSelectedEntry();
                
        if ( null != itemProperty )
        {
            itemProperty.getProvisionalIF().setProvisionalValue( item.getData() );
            // Committed right away rather than left for the parent page's apply step.
            itemProperty.getProvisionalIF().commitProvisionalValue();
        }
        removeMe();
    }

    public void setSelection()
    {
        List entries = getList().get();
        ListItemModel item;
        // The enabled flag serves as the choice marker: entries matching the property are enabled
        // and all others disabled, and each row is redrawn.
        for ( int i = 0; i < entries.size(); i++)
        {
            item = (ListItemModel)entries.get(i);
            if ( isSelected( item ) ) {
                item.setEnabled( true );
            }
            else {
                item.setEnabled( false );
            }
            updateListItem( item.getIndex() );
        }
    }

    private boolean isSelected( ListItemModel item ) 
    {
        boolean val = false;
        HotspotAuthConfigProperty prop = null;
        
        // A pending Integer is wrapped in a fresh HotspotAuthConfigProperty so the same predicates
        // can test it.
        if ( itemProperty.getProvisionalIF().hasProvisionalValue() ) {
            prop = new HotspotAuthConfigProperty( ((Integer)itemProperty.getProvisionalIF().getProvisionalValue()).intValue() );
        }
        else {
            prop = (HotspotAuthConfigProperty)itemProperty;
        }
        
        // Each id is tested against one predicate; an unrecognised id yields false.
        if ( "hotspot_auth_none".equals( item.getId() ) )
        {
            if ( prop.isAuthNONE() )
            {
                val = true;
            }
        }
        else if ( "hotspot_auth_wep".equals( item.getId() ) )
        {
            if ( prop.isAuthWEP() )
            {
                val = true;
            }
        }
        else if ( "hotspot_auth_psk".equals( item.getId() ) )
        {
            if ( prop.isAuthPSK() )
            {
                val = true;
            }
        }
        else if ( "hotspot_auth_eap_fast".equals( item.getId() ) )
        {
            if ( prop.isAuthEAPFAST() )
            {
                val = true;
            }
        }
        else if ( "hotspot_auth_peap_ms".equals( item.getId() ) )
        {
            if ( prop.isAuthPEAPMS() )
            {
                val = true;
            }
        }        
        return val;
    }
    
    /**
     * Re-marks the entries whenever the property changes.
     */
    public void propertyChanged(Property property)
    {
        this.setSelection();
    }

    public void propertyAdded(Property property)
    {
    }

    public void propertyRemoved(Property property)
    {
    }
    
    /**
     * Only EXIT and SAVE are offered on this page.
     */
    protected Feature[] getFeatures()
    {
        Feature[] features = new Feature[2];
        features[0] = Features.createApplicationFeature( Features.EXIT );
        features[1] = Features.createApplicationFeature( Features.SAVE );
        return features;
    }
}
