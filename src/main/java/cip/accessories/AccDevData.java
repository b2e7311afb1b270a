package cip.accessories;

import cip.app.Feature;
import cip.l10n.PhraseTags;
import cip.logger.Level;

import java.util.List;
import java.util.Vector;

/**
 *  Abstract implementation class for AccDevDataIF which can be shared
 *  by several accessory devices.
 */
public abstract class AccDevData implements AccDevDataIF
{
    protected int      instance = 1;
    private boolean    checkMark = false;
    private boolean    isActive = true;

    /**
     * Get device name
     * @return The string of the device name, or null if device doesn't has name.
     */
    public String getName()
    {
        return null;
    }
    
    /**
     * Get Class Name
     * @return The string of the Device Class, or null if not available.
     */
    public String getDeviceClass()
    {
        return null;
    }

    /**
     * Get device version
     * @return The string of the device version, or null if not available.
     */
    public String getVersion()
    {
        return null;
    }

    /**
     * Get device serial number
     * @return The string of the device serial number, or null if not available.
     */
    public String getSerialNumber()
    {
        return null;
    }

    /**
     * Get device media access control address
     * @return Media Access Control address, or null if device doesn't has mac address.
     */
    public String getMac()
    {
        return null;
    }

    /**
     * Get the manufacturer name
     * @return manufacturer name, or null if device doesn't has name.
     */
    public String getManufacturerName()
    {
       return null;
    }

    public String getMountPoint()
    {
       return null;
    }

    public long getConnectedSLID()
    {
       return 0;
    }

    public Feature[] getFeatures()
    {
        return null;
    }

    public String getRightStatusText()
    {
        return "";
    }

    public void setInstanceNum(int num)
    {
        instance = num;
    }

    public boolean isActive()
    {
        return isActive;
    }

    public int getInstanceNum()
    {
        return instance;
    }

    public void delete()
    {
    }

    /**
     * Connect accessory
     */
    public void connect()
    {
    }

    /**
     * Disconnect accessory
     */
    public void disconnect()
    {
    }

    public void remove()
    {
    }

    /**
     *  @return true if the device is a camera, false otherwise.
     */
    public boolean isCiscoCamera()
    {
        return false;
    }
    
    public boolean isBuiltInCamera()
    {
        return false;
    }
    
    public boolean isCiscoKEM()
    {
        return false;
    }
    
    public boolean isAddBTBtn()
    {
        return false;
    }
    
    public boolean isHeadset()
    {
        return false;
    }
    
    public boolean isCiscoHeadset()
    {
        return false;
    }
    
    public boolean isOpStatusIdle()
    {
        return true;
    }

    /**
     * Get device name
     * @return The string of the device name, or null if device doesn't have name.
     */
    public String getNameForDetailPage()
    {
        return this.getName();
    }

    /**
     *  Get device detailed info for the Details page
     */
    public List getDetailsData()
    {
        List infoList = new Vector();
        infoList.clear();

        // Name:
        String title = new StringBuffer().append(PhraseTags.getPhraseText(1021)).append(":").toString();
        String value = this.getNameForDetailPage();
        infoList.add(new Info(title, value));

        // Device Manufacturer:
        value = this.getManufacturerName();
        if (value != null && !value.equalsIgnoreCase(""))
        {
            title = new StringBuffer().append(PhraseTags.getPhraseText(1257)).append(":").toString();
            infoList.add(new Info(title, value));
        }

        title = new StringBuffer().append(PhraseTags.getPhraseText(1255)).append(":").toString();
        value = PhraseTags.getPhraseText(1259);
        infoList.add(new Info(title, value));

        // Device Class
        value = this.getDeviceClass();
        if (value != null)
        {
            title = new StringBuffer().append(PhraseTags.getPhraseText(1256)).append(":").toString();
            infoList.add(new Info(title, value));
        }

        // Mount point
        value = this.getMountPoint();
        if (value != null && !value.equalsIgnoreCase(""))
        {
            title = new StringBuffer().append(PhraseTags.getPhraseText(1258)).append(":").toString();
            infoList.add(new Info(title, value));
        }

        title = new StringBuffer().append(PhraseTags.getPhraseText(1260)).append(":").toString();
        value = PhraseTags.getPhraseText(583);
        infoList.add(new Info(title, value));

        // Version:
        value = this.getVersion();
        if (value != null && !value.equalsIgnoreCase(""))
        {
            title = new StringBuffer().append(PhraseTags.getPhraseText(476)).append(":").toString();
            infoList.add(new Info(title, value));
        }

        // Serial number:
        value = this.getSerialNumber();
        if (value != null && !value.equalsIgnoreCase(""))
        {
            title = new StringBuffer().append(PhraseTags.getPhraseText(596)).append(":").toString();
            infoList.add(new Info(title, value));
        }
        return infoList;
    }

    public boolean isDeviceRemoved()
    {
        return false;
    }

    public void setCheckMark(boolean flag)
    {
        checkMark = flag;
    }

    public boolean getCheckMark()
    {
        return checkMark;
    }

    public boolean isKEMHUB()
    {
        return false;
    }

    public String getProductName()
    {
        return "";
    }
    
    public void setState(int state)
    {
        return;
    }
    
    public int getState()
    {
        return 0;
    }

    public static String classToString(int  dev_class)
    {
        String return_string;

        switch (dev_class)
        {
            case 1:
                return_string = PhraseTags.getPhraseText(1261);
                break;
            case 2:
                return_string = PhraseTags.getPhraseText(1262);
                break;
            case 6:
                return_string = PhraseTags.getPhraseText(1263);
                break;
            case 7:
                return_string = PhraseTags.getPhraseText(4240);
                break;
            case 34:
                return_string = PhraseTags.getPhraseText(1264);
                break;
            case 37:
                return_string = PhraseTags.getPhraseText(1265);
                break;
            case 38:
                return_string = PhraseTags.getPhraseText(4241);
                break;
            case 39:
                return_string = PhraseTags.getPhraseText(4930);
                break;
            default:
                if (TraceDefaults.checkLevel(Level.DEBUG))
                {
                    TraceDefaults.traceInterface.debug("DeviceConstants", " ", new StringBuffer().append("classToString Unknown Class:").append(dev_class).toString());
                }
                return_string = "";
                break;
        }
        return return_string;
    }
    
    public static final class Info
    {
        private String _name;
        private String _value; 
        
        private boolean _isHeader;
        
        public Info(String name, String value)
        {
            this(name, value, false);
        }
        
        public Info(String name, String value, boolean isHeader)
        {
            _name     = name;
            _value     = value;
            _isHeader = isHeader;
        }
        
        public String getName()
        {
            return _name;
        }
        
        public String getValue()
        {
            return _value;
        }
        
        public boolean isHeader()
        {
            return _isHeader;
        }
        
        public boolean equals(Object rhs)
        {
            if (this == rhs)
            {
                return true;
            }
            
            if ((rhs instanceof Info))
            {
                final Info that = (Info) rhs;
                
                if (this._name.equals(that._name)
                        && this._value.equals(that._value)
                        && this._isHeader == that._isHeader)
                {
                    return true;
                }
            }
            
            return false;
        }
    }
}
