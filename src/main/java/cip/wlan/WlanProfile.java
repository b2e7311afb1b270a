package cip.wlan;

/**
 * WlanProfile represents a wlan profile which specified
 * the authentication method and other wlan related configuration. 
 */
public class WlanProfile {
  
  /** index of the profile */
  private int index;
  
  /** authentication method or encryptin type */
  private int authMethod;
  
  /** frequency band , auto, 2.4G, 5G */
  private int frequencyBand;
  
  /** certication type for TLS */
  private int certType;
  
  /** userid for EAP */ 
  private String userid = null;
  
  /** password */ 
  private String password = null;
  
  /** preshared key */ 
  private String psk = null;
  
  /** WEP key */ 
  private String wepKey = null;
  
  /** SSID */ 
  private String ssid = null;
  
  /** AUTO mode */ 
  public static final int FREQUENCY_BAND_AUTO = 0;
  
  /** Frequency band */ 
  public static final int FREQUENCY_BAND_24 = 1;
  
  /** Frequency band */ 
  public static final int FREQUENCY_BAND_5 = 2;
  
  /** Authentication method */ 
  public static final int AUTH_METHOD_NONE = 0;
  
  /** Authentication method */ 
  public static final int AUTH_METHOD_WEP = 1;
  
  /** Authentication method */ 
  public static final int AUTH_METHOD_WPA_PSK = 2;
  
  /** Authentication method */ 
  public static final int AUTH_METHOD_WPA2_PSK = 3;
  
  /** Authentication method */ 
  public static final int AUTH_METHOD_PSK = 7;
  
  /** Authentication method */ 
  public static final int AUTH_METHOD_EAP_AUTO = 9;
  
  /** Authentication method */ 
  public static final int AUTH_METHOD_EAP_FAST = 4;
  
  /** Authentication method */ 
  public static final int AUTH_METHOD_PEAP_MSCHAPV2 = 5;
  
  /** Authentication method */ 
  public static final int AUTH_METHOD_PEAP_GTC = 6;
  
  /** Authentication method */ 
  public static final int AUTH_METHOD_EAP_TLS = 8;
  
  /** Client Certificate Type */ 
  public static final int CERT_MIC = 0;
  
  /** Client Certificate Type */ 
  public static final int CERT_USER_INSTALLED = 1;
  
  /**
   * Constructor
   */
  public WlanProfile() {
    this.index = 0;
    this.authMethod = AUTH_METHOD_NONE;
    this.frequencyBand = FREQUENCY_BAND_AUTO;
    this.certType = CERT_MIC;
    this.userid = null;
    this.password = null;
    this.psk = null;
    this.wepKey = null;
    this.ssid = null;
  }
  
  public WlanProfile(int index, int authMethod, int freqBand, int certType, String userid, String password, String psk, String wepKey, String ssid) {
    this.index = index;
    this.authMethod = authMethod;
    this.frequencyBand = freqBand;
    this.certType = certType;
    this.setUserid(userid);
    this.setPassword(password);
    this.setPsk(psk);
    this.setWepKey(wepKey);
    this.setSsid(ssid);
  }
  
  /**
   * Set the index of the profile
   */
  public void setIndex(int index) {
    this.index = index;
  }
  
  /**
   * Get the unique index of the profile
   */
  public int getIndex() {
    return this.index;
  }
  
  /**
   * Set the authentication method
   */
  public void setAuthMethod(int authMethod) {
    this.authMethod = authMethod;
  }

  /**
   * Get the authentication method
   */
  public int getAuthMethod() {
    return this.authMethod;
  }

  /**
   * Get authentication method in string
   */
  public String getAuthMethodString() {
    String method = "Unknown";
    switch(this.authMethod) {
      case AUTH_METHOD_NONE:
        method = "NONE";
        break;  
      case AUTH_METHOD_WEP:
        method = "WEP";
        break;  
      case AUTH_METHOD_WPA_PSK:
        method = "WPA-PSK";
        break;  
      case AUTH_METHOD_WPA2_PSK:
        method = "WPA2-PSK";
        break;  
      case AUTH_METHOD_PSK:
        method = "PSK";
        break;  
      case AUTH_METHOD_EAP_AUTO:
        method = "EAP-Auto";
        break;  
      case AUTH_METHOD_EAP_FAST:
        method = "EAP-FAST";
        break;  
      case AUTH_METHOD_PEAP_MSCHAPV2:
        method = "PEAP-MSCHAPV2";
        break;  
      case AUTH_METHOD_PEAP_GTC:
        method = "PEAP-GTC";
        break;  
      case AUTH_METHOD_EAP_TLS:
        method = "EAP-TLS";
        break;  
      default:
        method = "Unknown:" + this.authMethod;
        break;
    }
    return method;
  }
  
  /**
   * Set the frequency band 
   * @param freq the freqband. 0: AUTO, 1: 2.4G, 2: 5G
   */
  public void setFrequencyBand(int freq) {
    this.frequencyBand = freq;
  }

  /**
   * Get the frequency band
   */
  public int getBandMode() {
    return this.frequencyBand;
  }

  /**
   * Get frequency band in string
   */
  public String getFrequencyBandString() {
    String band = "";
    switch(this.frequencyBand) {
      case FREQUENCY_BAND_AUTO:
        band = "Auto";
        break;  

      case FREQUENCY_BAND_24:
        band = "2.4G";
        break;  

      case FREQUENCY_BAND_5:
        band = "5G";
        break;  

      default:
        band = "Unknown:" + this.frequencyBand;
        break;
    }
    return band;
  }
  
  /**
   * Set the certification type
   */
  public void setCertType(int type) {
    this.certType = type;
  }

  /**
   * Get the certification type
   */
  public int getCertType() {
    return this.certType;
  }

  /**
   * Get certification type in string
   */
  public String getCertTypeString() {
    String type;
    if(this.certType == CERT_MIC)
      type = "MIC";
    else if(this.certType == CERT_USER_INSTALLED)
      type = "User-Installed";
    else
      type = "Unknown:" + this.certType;
    
    return type;
  }
  
  /**
   * Set the userid
   */
  public void setUserid(String userid) {
    this.userid = userid;
  }
  
  /**
   * Get the userid
   */
  public String getUserd() {
    return this.userid;
  }
  
  /**
   * Set the password
   */
  public void setPassword(String password) {
    this.password = password;
  }
  
  /**
   * Get the password
   */
  public String getPassword() {
    return this.password;
  }
  
  /**
   * Set the preshared key
   */
  public void setPsk(String psk) {
    this.psk = psk;
  }
  
  /**
   * Get the preshared key
   */
  public String getPsk() {
    return this.psk;
  }
  
  /**
   * Set the WEP key
   */
  public void setWepKey(String wepKey) {
    this.wepKey = wepKey;
  }
  
  /**
   * Get the WEP key
   */
  public String getWepKey() {
    return this.wepKey;
  }
  
  /**
   * Set the SSID
   */
  public void setSsid(String ssid) {
    this.ssid = ssid;
  }
  
  /**
   * Get the SSID
   */
  public String getSsid() {
    return this.ssid;
  }
  
  public boolean isNone() {
    return (this.authMethod == AUTH_METHOD_NONE);
  }
  
  public boolean isWEP() {
    return (this.authMethod == AUTH_METHOD_WEP);
  }
  
  public boolean isPSK() {
    return (this.authMethod == AUTH_METHOD_PSK ||
            this.authMethod == AUTH_METHOD_WPA_PSK ||
            this.authMethod == AUTH_METHOD_WPA2_PSK);
  }
  
  public boolean isEAPUidAndPwd() {
    return (this.authMethod == AUTH_METHOD_EAP_AUTO ||
            this.authMethod == AUTH_METHOD_EAP_FAST ||
            this.authMethod == AUTH_METHOD_PEAP_MSCHAPV2 ||
            this.authMethod == AUTH_METHOD_PEAP_GTC);
  }
  
  public boolean isEAPTLS() {
    return (this.authMethod == AUTH_METHOD_EAP_TLS);
  }
  
  public String toString() {
    StringBuffer buf = new StringBuffer("");
    buf.append("index:").append(this.index); 
    buf.append(", ssid:").append(this.ssid); 
    buf.append(", authMethod:").append(getAuthMethodString()); 
    buf.append(", frequencyBand:").append(getFrequencyBandString()); 
    
    if(isEAPTLS()) {
      buf.append(", certType:");
      buf.append(getCertTypeString()); 
    }
    else if(isWEP()) {
      buf.append(", wepKey:");
      buf.append(this.wepKey==null || this.wepKey.length()<=0? "":"*"); 
    }
    else if(isPSK()) {
      buf.append(", psk:");
      buf.append(this.psk==null || this.psk.length()<=0? "":"*"); 
    }
    else if(isEAPUidAndPwd()) {
      buf.append(", userid:");
      buf.append(this.userid==null? "":userid); 
      buf.append(", password:");
      buf.append(this.password==null || this.password.length()<= 0? "":"*"); 
    }
    return buf.toString();
  }
}
