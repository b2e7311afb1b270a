/*
 * Lets the user pick a hotspot band (automatic, 2.4GHz or 5GHz) from a single-choice list whose
 * Integer data, 0 to 2, is saved to the property supplied at construction. setSelection marks the
 * matching entry by enabling it, based on the provisional value if one is pending or otherwise on
 * the property. Saving writes the highlighted entry's data as a provisional value, commits it and
 * closes the page. The property must be a HotspotBandConfigProperty whenever no provisional value
 * is pending.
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

public class HotspotBandModel extends SLEditMenuModel
{
    Property itemProperty = null;
        
    protected void featureInvoked( Feature feature, int event )
    {
        // SAVE is handled here; other features go to the superclass.
        if ( feature.getData().equals( Features.SAVE ) ) 
        {
            processSave();
        }
        else
        {
            super.featureInvoked( feature, event );
        }
    }
    
    public HotspotBandModel( String id,
        Property itemProperty )
    {
        super( id );       
        this.itemProperty = itemProperty;
    }

    protected void initialize()
    {
        List menuList = new DoublyLinkedList();
        ListItemModel item;

        // Data matches the index, so Auto saves 0, 2.4GHz saves 1 and 5GHz saves 2.
        item = new ListItemModel(  0, "hotspot_band_auto", 0,
                PhraseTags.getPhraseText( 3652 ), "Auto", null, true,
                false );
        item.setData( new Integer( 0 ) );
        menuList.add(item);

        item = new ListItemModel( 0, "hotspot_band_24", 1,
                PhraseTags.getPhraseText( 3648 ), "2.4GHz", null, false,
                false );
        item.setData( new Integer( 1 ) );
        menuList.add(item);
        
        item = new ListItemModel( 0 , "hotspot_band_50", 2,
                PhraseTags.getPhraseText( 3649 ), "5GHz", null, false,
                false );
        item.setData( new Integer( 2 ) );
        menuList.add(item);
        
        // setSelection walks this list, so it must be set first.
        setList(menuList); 
        
        setSelection();
        
        notifyUpdateToView(8);   
        
        setDynamicFeatures(getFeatures());
    }
    
    public void performDefaultAction() 
    { 
      // we already have the index as the band value
        processSave();
                
    }
    
    protected void processSave()
    {
        
        setSelection(); // in case it's not already set

        // Whatever entry is highlighted is saved, even if it is not the marked one.
        ListItemModel item = (ListItemModel)this.getSelectedEntry();
        
        if ( null != itemProperty )
        {
            itemProperty.getProvisionalIF().setProvisionalValue( item.getData() );
            // The value is committed immediately instead of waiting for an apply on the parent
            // page.
            itemProperty.getProvisionalIF().commitProvisionalValue();
        }
        
        removeMe(); 
    }

    public void setSelection()
    {
        List entries = getList().get();
        ListItemModel item;
        // Enables only the entries that match the property value and disables the rest, redrawing
        // each row.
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
        HotspotBandConfigProperty prop = null;
        
        // A pending Integer is wrapped in a new HotspotBandConfigProperty so the band predicates
        // can be applied to it.
        if ( itemProperty.getProvisionalIF().hasProvisionalValue() ) {
            prop = new HotspotBandConfigProperty( ((Integer)itemProperty.getProvisionalIF().getProvisionalValue()).intValue() );
        }
        else {
            prop = (HotspotBandConfigProperty)itemProperty;
        }
        
        // Any id other than these three is reported as not selected.
        if ( "hotspot_band_auto".equals( item.getId() ) )
        {
            if ( prop.isAutoBand() )
            {
                val = true;
            }
        }
        else if ( "hotspot_band_24".equals( item.getId() ) )
        {
            if ( prop.is24BandOnly() )
            {
                val = true;
            }
        }
        else if ( "hotspot_band_50".equals( item.getId() ) )
        {
            if ( prop.is50BandOnly() )
            {
                val = true;
            }
        }        
        
        return val;
    }
    
    public void propertyChanged(Property property)
    {
        // Keeps the marks in step with the property when it changes.
        this.setSelection();
    }

    public void propertyAdded(Property property)
    {
    }

    public void propertyRemoved(Property property)
    {
    }
    
    protected Feature[] getFeatures()
    {
        // This page offers only EXIT and SAVE.
        Feature[] features = new Feature[2];
        features[0] = Features.createApplicationFeature( Features.EXIT );
        features[1] = Features.createApplicationFeature( Features.SAVE );
        return features;
    }
}
