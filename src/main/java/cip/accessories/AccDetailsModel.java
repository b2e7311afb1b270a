/*
 * Shows a read-only list of an accessory's detail entries and keeps it current while the page is
 * open. The constructor records the device, keeps its details list as of that moment and publishes
 * itself through a static instance that dispose clears. initialize subscribes to the USB headset
 * model-name and pairing-status properties and builds the list; a change to either rebuilds it
 * from fresh device data. close dismisses the page when the given device's detail-page name
 * matches the value of a matching name entry in the stored list.
 */
package cip.accessories;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.StringProperty;

import java.util.Iterator;
import java.util.List;

/**
 *  Model to handle accessory details page.
 */
public class AccDetailsModel extends SLMenuModel implements AccessoryIf, IPropertyListener
{
    /**
     * Built once on first request and reused afterwards.
     */
    private Feature[]          myFeatureSet = null;
    private List               infoList;
    
    /**
     * Most recently constructed page; null before construction and after dispose.
     */
    private static AccDetailsModel instance = null;
    private AccDevDataIF               device;

    private StringProperty     modelNameProp;
	private StringProperty     pairingStatusProp;
	
	public static AccDetailsModel getInstance() 
    { 
        return instance; 
    }



    public AccDetailsModel(String instanceName, AccDevDataIF dev)
    {
        super(instanceName);
        // Snapshot read by getInfo and close; updateDetailsInfo fetches fresh data instead.
        this.infoList = dev.getDetailsData();
        instance = this;
        device = dev;
    }

    protected Feature[] getFeatures()
    {
        if (myFeatureSet == null)
        {
            myFeatureSet = new Feature[1];
            myFeatureSet[0] = Features.createApplicationFeature(Features.EXIT);
        }
        return myFeatureSet;
    }


    protected void featureInvoked(Feature invokedFeature, int action)
    {
        super.featureInvoked(invokedFeature, action);
    }

    public void performExitAction()
    {
        removeMe();
    }
    
    protected void dispose()
    {
        super.dispose();
        
        // Both listeners are added in initialize, so dispose expects initialize to have run; the
        // property fields are null before that.
        pairingStatusProp.removeListener(this);
        modelNameProp.removeListener(this);
        
        // reset static variable
        instance = null;
    }
    
    public List getInfo() 
    {
        return infoList;
    }
    
    public void close(AccDevDataIF dev) 
    {
        List info = getInfo();
        
        Iterator iter = info.iterator();
        
        while(iter.hasNext())
        {
            AccDevData.Info inf = (AccDevData.Info)iter.next();
            String        name = inf.getName();
            
            // Entry names are matched against two phrases each followed by a colon; both strings
            // are rebuilt on every pass of the loop.
            String match1 = new StringBuffer().append(PhraseTags.getPhraseText(1021)).append(":").toString();
            String match2 = new StringBuffer().append(PhraseTags.getPhraseText(5534)).append(":").toString();
            
            if ((match1.equals(name) 
                    || match2.equals(name))
                 && dev.getNameForDetailPage().equals(inf.getValue()))
            {
 
                // Returns at the first match, so the page is closed at most once per call.
                this.performExitAction();
                
                return;
           }
        }
        
    }
    
    protected void initialize()
    {
        // Exact class comparison, so subclasses of USBDevData keep the default title.
        if (device.getClass() == USBDevData.class
                && (((USBDevData)device).isDongle() || ((USBDevData)device).isSunkist()))
        {
            setTitle(PhraseTags.getPhraseText(5533));
        }
        
        pairingStatusProp = (StringProperty) Property.getProperty("device.accessories.usb.headsetpairingstatus");
		pairingStatusProp.addListener(this);
		
		modelNameProp = (StringProperty) Property.getProperty("device.settings.mediamanager.usbheadsetmodelname");
		modelNameProp.addListener(this);
		
		// The list is filled before the feature set is applied.
		updateDetailsInfo();
		
        setDynamicFeatures(getFeatures());
    }

    public void propertyChanged(Property prop) 
    {
        String propName = prop.getName();
        
        // Names compare case-insensitively; any other property is ignored.
        if (propName.equalsIgnoreCase("device.settings.mediamanager.usbheadsetmodelname") 
                || propName.equalsIgnoreCase("device.accessories.usb.headsetpairingstatus"))
        {
            updateDetailsInfo();
        }
    }

    public void propertyAdded(Property prop){}

    public void propertyRemoved(Property prop) {}
    
    private void updateDetailsInfo()
    {
        List deviceInfo = device.getDetailsData();
        // Clearing first makes a rebuild replace the rows rather than append to them.
        getList().get().clear(); 
            
        for(int index=0; index < deviceInfo.size(); index++)
        {
            AccDevData.Info info = (AccDevData.Info)deviceInfo.get(index);

            if(info.isHeader())
            {
                // Header entries use the constructor with a leading 1; both kinds get ids
                // accdetail0, accdetail1 and so on from their position in the device data.
                ListItemModel accItem = new ListItemModel(1, new StringBuffer().append("accdetail").append(index).toString(), index, info.getName(), info.getValue(), null, true, false);
                getList().addLast(accItem);
            }
            else
            {
                ListItemModel accItem = new ListItemModel(new StringBuffer().append("accdetail").append(index).toString(), index, info.getName(), info.getValue(), null, true, false);
                getList().addLast(accItem);
            }
        }
        
        // The view is told to refresh once, after all rows are in place.
        notifyUpdateToView(9);
    }
}
