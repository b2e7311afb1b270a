/*
 * Adapts the aux-port AuxDevice to the AccDevData view used by accessory pages, with a fixed id of
 * 0, type 1 and a three-key soft-key list of exit, details and setup.
 */
package cip.accessories;

import cip.app.Feature;
import cip.go4.Features;
import cip.headset.HeadsetController;
import cip.l10n.PhraseTags;

public class AuxDevData extends AccDevData {

    protected AuxDevice device;
    private Feature[] auxCiscoHeadsetFList;

    private void initFeatureList()
    {
        // The list is built once per instance; later calls keep the same array.
        if(auxCiscoHeadsetFList == null)
        {
            auxCiscoHeadsetFList = new Feature[3];
            auxCiscoHeadsetFList[0] = Features.createApplicationFeature(Features.EXIT, 0);
            auxCiscoHeadsetFList[1] = Features.createApplicationFeature(Features.DETAILS, 0);
            auxCiscoHeadsetFList[2] = Features.createApplicationFeature(Features.SETUP, 0);
        }
    }
    
    public AuxDevData(AuxDevice d)
    {
        device = d;
        initFeatureList();
    }
  
    public int getDeviceId()
    {
        return 0;
    }

    public int getDeviceType()
    {
        return 1;
    }
    
    public String getName()
    {
        return device.getProductName();
    }

    public String getNameForDetailPage()
    {
        // When the dock type passes the HeadsetHelper dock check, the detail page shows the
        // headset model name from the aux headset controller; otherwise the base class name is
        // used.
        if (device.isCiscoAuxDevice()){
            return HeadsetController.getAuxHeadsetController().getHeadsetModelName();
        }
        else
        {
            return super.getNameForDetailPage();
        }
    }

    public String getVersion()
    {
        return device.getLoadId();
    }

    public String getDeviceClass()
    {
        return PhraseTags.getPhraseText(1261);
    }

    public boolean update(AccessoryDevice device)
    {
        // Always reports no change and ignores the given device.
        return false;
    }

    public Feature[] getFeatures()
    {
        return auxCiscoHeadsetFList;
    }

}
