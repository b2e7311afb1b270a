package cip.cfg;

import cip.accessibility.VF_Service;
import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.InvalidPropertyNameException;
import cip.props.NativePropertyManager;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.props.XmlProperty;
import cip.sec.ISecurity;
import cip.sec.SecurityModeProperty;
import cip.setg.StatusProperty;
import cip.srvc.Url;
import cip.sys.ITimerListener;
import cip.sys.IUpgradeListener;
import cip.tftp.ITftpListener;
import cip.xml.XmlConfigObject;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

 public abstract class Config implements IPropertyListener, ITftpListener, ITimerListener,
    IUpgradeListener
{
    protected static String configFilename = "";

    
    private ISecurity security;
    protected SecurityModeProperty securityMode;
    
    private String timeZone = null;

    protected PropertyManagerServices thePropertyManager;



    protected VendorConfigIF vendorConfig;
    protected VpnConfig vpnConfig;
    
    
    private void writeSshUserInfoToFile( String userId, String password )
    {
        info( "Ssh user info, password" );

        

        if ( (userId == null) || (password == null)  
            || userId.equals( "" ) || password.equals( "" ) )
        {
            
            // No credentials: remove any stored ssh user info
            int rc = security.secureFileOp(3, "sshUserInfo.txt", null);
            
            if (rc == 1)
            {
                error( "Delete of sshUserInfo file failed " ); 
            }
            return; 
        }

        String inputfile = FileUtil.createRamFileName( "SshUserInfo" );
        DataOutputStream infostream = null;

        String xfile = FileSystem.getActualPath( inputfile );

        try
        {
            
            infostream = new DataOutputStream( new FileOutputStream( xfile ) );
            infostream.writeBytes( userId );
            infostream.writeBytes( "\n" );
            infostream.writeBytes( password );
            infostream.writeBytes( "\n" );
        }
        catch ( final IOException e )
        {
            if ( TraceDefaults.checkLevel( Level.ERROR ) )
            {
                TraceDefaults.traceInterface.printStackTrace( e );
            }
        }
        finally
        {
            try
            {
                if ( infostream != null )
                {
                    infostream.close();
                }
            }
            catch ( final Exception e )
            {
                if ( TraceDefaults.checkLevel( Level.ERROR ) )
                {
                    TraceDefaults.traceInterface.printStackTrace( e );
                }
            }
        }

        info( "Ssh User info file is " + xfile );
        int rc = security.secureFileOp(1, "sshUserInfo.txt", xfile);

        if ( rc == 1 )
        {

            warn( "SSH File " + xfile + " copy to secure location failed " );
        }
        
         

    } 

    
   
    




    private void validateSystemUrl( String urlName, String urlPropertyName )
    {    
        final String url = ((StringProperty)thePropertyManager.getProperty(urlPropertyName)).getValue();
        Url systemUrl = new Url( url );

        debug( "validateSystemUrl() " + urlName + " " + url );

        if( systemUrl.containsIPv6LiteralAddress() == true )
        {
            warn( "The " + urlName + " will be ignored because it contains a literal IPv6 address.. " + url );
        }
    }    
    
    
    private boolean setConfigProperties( final XmlConfigObject configObject )
    {
        
        boolean deviceReset;
        deviceReset = false;

        PropertyHelper.commitBooleanProperty( 
        	"device.settings.configprocessed", false, false );

        PropertyHelper.commitBooleanProperty( 
        	"device.settings.config.servicesprocessed", false, false );
        
        
        if ( DeviceOtherCapabilities.isSynSecd() ) 
            security.setSSHInfo( 1, configObject.sshUserId, configObject.sshPasswd );
        else
            writeSshUserInfoToFile( configObject.sshUserId, configObject.sshPasswd );
            
        
        PropertyHelper.commitStringProperty( "device.settings.config.proxyserverurl", configObject.proxyServerUrl );

        if (configObject.secureInformationUrl.equals("")) {
        	notice("informationUrl is " + configObject.informationUrl);
            PropertyHelper.commitStringProperty( "device.settings.config.informationurl", configObject.informationUrl );
    	} else {
    		info("informationUrl is " + configObject.secureInformationUrl);
    		PropertyHelper.commitStringProperty( "device.settings.config.informationurl",  configObject.secureInformationUrl );
    	}
		PropertyHelper.commitStringProperty( "device.settings.config.secureudsusersaccessurl",  configObject.secureUDSUsersAccessUrl );
        if (configObject.secureDirectoriesUrl.equals("")) { 
        	notice("directoriesUrl is " + configObject.directoriesUrl);
        	PropertyHelper.commitStringProperty( "device.settings.config.directoriesurl", configObject.directoriesUrl );
    	} else {
    		info("directoriesUrl is " + configObject.secureDirectoriesUrl);
    		PropertyHelper.commitStringProperty( "device.settings.config.directoriesurl", configObject.secureDirectoriesUrl );
    	}
        if (configObject.secureMessagesUrl.equals("")) { 
		    notice("messagesUrl is " + configObject.messagesUrl);
	 	    PropertyHelper.commitStringProperty( "device.settings.config.messagesurl", configObject.messagesUrl );
    	} else {
    		info("messagesUrl is " + configObject.secureMessagesUrl);
    		PropertyHelper.commitStringProperty( "device.settings.config.messagesurl", configObject.secureMessagesUrl );
    	}
        if (configObject.secureServicesUrl.equals("")) {
        	notice("servicesUrl is " + configObject.servicesUrl);
            PropertyHelper.commitStringProperty( "device.settings.config.servicesurl", configObject.servicesUrl );
    	} else {
    		info("servicesUrl is " + configObject.secureServicesUrl);
    		PropertyHelper.commitStringProperty( "device.settings.config.servicesurl", configObject.secureServicesUrl );
    	}
        if (configObject.secureAuthenticationUrl.equals("")) {
        	notice("authenticationUrl is " + configObject.authenticationUrl);
        	PropertyHelper.commitStringProperty( "device.settings.config.authenticationurl", configObject.authenticationUrl );
    	} else {
    		info("authenticationUrl is " + configObject.secureAuthenticationUrl);
    		PropertyHelper.commitStringProperty( "device.settings.config.authenticationurl", configObject.secureAuthenticationUrl );
    	}
        if (configObject.secureIdleUrl.equals("")) { 
        	notice("idleUrl is " + configObject.idleUrl);
        	PropertyHelper.commitStringProperty( "device.settings.config.idleurl", configObject.idleUrl );
    	} else {
    		info("idleUrl is " + configObject.secureIdleUrl);
    		PropertyHelper.commitStringProperty( "device.settings.config.idleurl", configObject.secureIdleUrl );
    	}
        
        Property pt = thePropertyManager.getProperty("device.settings.config.messagesurl");
        if (pt != null && !((StringProperty)pt).getValue().equals("")){
        	info("After set messagesUrl " + pt.getName() + " value " + ((StringProperty)pt).getValue());
        }else {
        	notice("messagesUrl is null ");
        }
        
        pt = thePropertyManager.getProperty("device.settings.config.servicesurl");
        if (pt != null && !((StringProperty)pt).getValue().equals("")){
        	info("After set servicesUrl " + pt.getName() + " value " + ((StringProperty)pt).getValue());
        }else {
        	notice("servicesUrl of null ");
        }
        
        pt = thePropertyManager.getProperty("device.settings.config.informationurl");
        if (pt != null && !((StringProperty)pt).getValue().equals("")){
        	info("After set info url " + pt.getName() + " value " + ((StringProperty)pt).getValue());
        }else {
        	notice("info url of null ");
        }
        
        pt = thePropertyManager.getProperty("device.settings.config.directoriesurl");
        if (pt != null && !((StringProperty)pt).getValue().equals("")){
        	info("After set  dir Url " + pt.getName() + " value " + ((StringProperty)pt).getValue());
        }else {
        	notice("dir Url of null ");
        }
        
        pt = thePropertyManager.getProperty("device.settings.config.idleurl");
        if (pt != null && !((StringProperty)pt).getValue().equals("")){
        	info("After set  idle Url " + pt.getName() + " value " + ((StringProperty)pt).getValue());
        }else {
        	notice("idle Url of null ");
        }
        
        pt = thePropertyManager.getProperty("device.settings.config.authenticationurl");
        if (pt != null && !((StringProperty)pt).getValue().equals("")){
        	info("After set  sec auth Url " + pt.getName() + " value " + ((StringProperty)pt).getValue());
        }else {
        	notice("auth Url of null ");
        }
        
        
        validateSystemUrl( "DIRECTORIES URL", "device.settings.config.directoriesurl" );
        validateSystemUrl( "SERVICES URL", "device.settings.config.servicesurl" );
        validateSystemUrl( "MESSAGES URL", "device.settings.config.messagesurl" );
        validateSystemUrl( "INFORMATION URL", "device.settings.config.informationurl" );
        validateSystemUrl( "IDLE URL", "device.settings.config.idleurl" );
        
        
        PropertyHelper.commitStringProperty( "device.settings.password", configObject.phonePassword );

        commitHoldReverPrioProperty( "device.settings.config.revertpriority", configObject.revertPriority );

        commitSingleButtonBargeProperty( "device.settings.config.sbb", configObject.singleButtonBarge );
        
        
        PropertyHelper.commitIntegerProperty( 
            "device.settings.config.connmonitorduration", configObject.getConnectionMonitorDuration() );
            
        PropertyHelper.commitStringProperty( "device.settings.config.versionstamp", configObject.versionStamp );
  
        debug( "HELD CALL REVERSION PRIORITY IS "
            + configObject.revertPriority);

        
        commitSystemG722AdvertiseProperty( "device.settings.mediamanager.systemg722",
            configObject.systemG722Advertisement);

        commitPersonalizationProperty( "device.settings.config.personalization",
            configObject.personalization );
            
         
        final boolean showBLF = ( configObject.blfValue == 3 );
        
        PropertyHelper.commitBooleanProperty( "device.config.blfenabled", showBLF  );
            
         
         
        boolean isReset = false;
        
        if ( configObject.vendorConfig != null )
        {
        	BooleanProperty portAutoLinkSyncProp= (BooleanProperty)Property.getProperty("device.settings.config.vendorconfig.portautolinksync");
        	
            // A change of the port auto link sync setting requires a reset
        	if ( (portAutoLinkSyncProp.getValue() && (configObject.vendorConfig.portAutoLinkSync == 0x30) ) || 
        	   (!portAutoLinkSyncProp.getValue() && (configObject.vendorConfig.portAutoLinkSync == 0x31)) )
        	{
        		isReset = true;
        	}
           
            vendorConfig.setConfigProperties( configObject );
            
            if(configObject.ipAddressingMode == 1 && configObject.vendorConfig.videoCapability != 0)
            {
            	( ( StatusProperty )this.thePropertyManager.getProperty( "device.settings.status.messages" ) ).persistValue( "VideoCap with IPv6 Only" );
            }
        }

        int nAddOnMods = 0;  
        for ( int idx = 0; idx < DeviceLines.getMaxKEMSupported(); idx++ )
        {
            final String kemTypeDeviceSettings = configObject.getAddOnInfo( idx ).deviceType;
           
            info( "Setting add on module idx=" + idx 
                + ", deviceType {" + kemTypeDeviceSettings + "}"
                + ", deviceLine {" + configObject.getAddOnInfo( idx ).deviceLine + "}"
                + ", loadInfo {" + configObject.getAddOnInfo( idx ).loadInfo + "}" );
                
            if ( kemTypeDeviceSettings.equals( "" ) == false )
            {
               
                
                nAddOnMods += 1;
            }
            
            if ( idx == 0 )
            {
                debug( "Commit kem type " + kemTypeDeviceSettings );
                PropertyHelper.commitStringProperty( "device.settings.config.addon.kem.nativetype", kemTypeDeviceSettings );
            }
        
        
            PropertyHelper.commitStringProperty( "device.settings.config.addon.kem.devicetype." + idx, kemTypeDeviceSettings );

            PropertyHelper.commitIntegerProperty( "device.settings.config.addon.kem.deviceline." + idx, 
                configObject.getAddOnInfo( idx ).deviceLine );

            PropertyHelper.commitStringProperty( "device.settings.config.addon.kem.loadInfo." + idx, 
                configObject.getAddOnInfo( idx ).loadInfo );

                
        }
        
        PropertyHelper.commitIntegerProperty( 
                "device.settings.config.addon.kem.cfg.count", nAddOnMods );

        PropertyHelper.commitIntegerProperty( 
                "device.settings.config.addon.kem.active.count", nAddOnMods );

        PropertyHelper.commitIntegerProperty( 
                "device.settings.config.addon.kem.nativemaxsupport", DeviceLines.getMaxKEMSupported() );

        PropertyHelper.commitIntegerProperty( 
                "device.settings.config.addon.kem.nativemaxconfigured", nAddOnMods );

        
        PropertyHelper.commitIntegerProperty( "device.settings.config.idletimer", configObject.idleTimer );

        PropertyHelper.editStringProperty( "device.settings.config.localization.userlocale.name",    
                configObject.localeInfo.userLocaleName );
        PropertyHelper.editStringProperty( "device.settings.config.localization.userlocale.version", 
                configObject.localeInfo.userLocaleVersion );
           
        PropertyHelper.editStringProperty( "device.settings.config.localization.networklocale.name", 
                configObject.localeInfo.networkLocaleName );
        PropertyHelper.editStringProperty( "device.settings.config.localization.networklocale.version", 
                configObject.localeInfo.networkLocaleVersion );

        try
        {
            // Checks that the charset is supported before storing it
            final String winStr = configObject.localeInfo.winCharSet;
            final byte[]  bytes = winStr.getBytes( winStr );
                       
             
            PropertyHelper.editStringProperty( "device.settings.config.localization.userlocale.charset", 
                configObject.localeInfo.winCharSet );
        }
        catch ( final UnsupportedEncodingException e )
        {
             
            PropertyHelper.editStringProperty( "device.settings.config.localization.userlocale.charset", "ISO-8859-1" );
        }

        PropertyHelper.editStringProperty( 
                "device.settings.config.localization.userlocale.languagecode", 
                configObject.localeInfo.languageCode );

                
         
        if ( DeviceOtherCapabilities.isAccessibilitySupported() == true )
        {

            notice( "Accessibility supported on this device - set the locale native property" );
            try
            {
                NativePropertyManager.setStringProperty( 
                    "device.accessibility.vf_locale",
                    configObject.localeInfo.languageCode );
            }
            catch (final NativePropertyManager.SetPropFailedException e)
            {
                error( "exception" + e.getMessage() );
            }

            VF_Service.updateConfig();
        }
        
        
        commitDscpProperty( "device.config.io.dscp.config",
            configObject.dscpForPhoneConfig >= 0x100 ? 0x00 : configObject.dscpForPhoneConfig );

        commitDscpProperty( "device.config.io.dscp.services",
            configObject.dscpForPhoneServices >= 0x100 ? 0x00 : configObject.dscpForPhoneServices );

        commitDscpProperty( "device.config.io.dscp.connections",
            configObject.dscpForCmToDevice >= 0x100 ? 0x60 : configObject.dscpForCmToDevice );
            
            
                   
        if ( securityMode.isEqual( configObject.securityMode ) == false )
        {
            isReset = true;
        }

        securityMode.setSecurityValue( configObject.securityMode );
        securityMode.commit();

        if ( configObject.userID != null )
        {
        	PropertyHelper.commitStringProperty( "device.settings.config.userid", configObject.userID );
            if ( DeviceOtherCapabilities.supportsBtHFP() )
            	PropertyHelper.commitStringProperty( "device.accessories.bt.userid", configObject.userID );
        }
        
		PropertyHelper.commitStringProperty( "device.settings.config.missedcallloggingoption", configObject.getMissedCallLoggingOption());
        
        if ( configObject.phoneServices != null )
        {
            commitXmlProperty( "device.settings.config.phoneservices", configObject.phoneServices );
            XmlProperty xp = (XmlProperty) thePropertyManager.getProperty( "device.settings.config.phoneservices" );
            XmlServicesObject serviceObj = (XmlServicesObject)xp.getParsedItem();

            
            
        }
        else
        {
            try
            {
                thePropertyManager.removeProperty( "device.settings.config.phoneservices" );
            }
            catch ( final PropertyException e )
            {
            }
        }
        PropertyHelper.commitBooleanProperty( "device.settings.config.servicesprocessed", true, false );
        
        try
        {
            final TimeDateProperty timeDateProperty = (TimeDateProperty)thePropertyManager.getProperty( "device.config.timedate" );

             
                try
                {
                    
                    timeDateProperty.setTimeZone( timeZone );
                }
                catch (IllegalArgumentException ex)
                {
                     
                     
                    timeDateProperty.setDefaultTimezone();
                }

                try
                {
                    
                    timeDateProperty.setDateTemplate( configObject.getDateTemplate() );
                }
                catch (IllegalArgumentException ex)
                {
                     
                    error( configFilename + " <dateTemplate> is incorrectly formatted. Defaulting." );
                    timeDateProperty.setDefaultDateTemplate();
                }

            timeDateProperty.commit();
        }
        catch ( final InvalidPropertyNameException e )
        {
            if ( TraceDefaults.checkLevel( Level.ERROR ) )
            {
                TraceDefaults.traceInterface.printStackTrace( e );
            }
        }
        catch ( final NoSuchPropertyException e )
        {
             
            final TimeDateProperty timeDateProperty = new TimeDateProperty();
            timeDateProperty.setDateTemplate( configObject.getDateTemplate() );
            timeDateProperty.setTimeZone( timeZone  ); 

            try
            {
                thePropertyManager.addProperty( timeDateProperty, "device.config.timedate", true );
                timeDateProperty.commit();
            }
            catch ( final InvalidPropertyNameException e1 )
            {
            }
        }
              
        notice( "customerUUID is " + configObject.customerUUID );
        PropertyHelper.commitStringProperty( "device.settings.config.customeruuid", configObject.customerUUID );
        
        notice( "userUUID is " + configObject.userUUID );
        PropertyHelper.commitStringProperty( "device.settings.config.demouseruuid", configObject.userUUID );

        commitPropStoreProperties( configObject.propStoreMappedConfigData );
        
        
        if ( DeviceNetworkCapabilities.supportVpn() == true )
        {
            
        	if (configObject.vpnGroup != null)
        	{
        		vpnConfig.setConfigProperties( configObject );
        	}
        	else
        	{
        		((StatusProperty)thePropertyManager.getProperty("device.settings.status.messages")).
        		persistValue(PhraseTags.getPhraseText(1166));
        		vpnConfig.createDefaultProperties( true );
        	}
        	
            
        } 

        if( configObject.headsetUrlInfo != null ) {
            PropertyHelper.commitStringProperty( "device.settings.config.headset.discoveryurl",  configObject.headsetUrlInfo.discoveryURL );
            notice( "HEADSET_DISCOVERY_URL: " + configObject.headsetUrlInfo.discoveryURL );
        }
        
        deviceReset = setProtocolConfigProperties( configObject );
        
         
        return (deviceReset || isReset);
    } 


}
