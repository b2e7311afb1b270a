package cip.headset;

/**
 * This class extends the SettingProperty class.
 * 
 * The property can act either as a user setting or as an admin setting.
 * 
 * The default is "user"
 * 
 */
public class DualSettingProperty extends SettingProperty {

	private boolean act_as_user_setting = true;
	
	/**
	 * Construct an empty Setting.
	 */
	public DualSettingProperty() {	
		// do nothing
	}
	
	/**
	 * Construct a setting with given the ID and the VALUE.
	 */
	public DualSettingProperty(String id, int value) {
		super(id, value);
	}
	
    public void setUserRole(boolean act_as_user_setting) {
    	if (act_as_user_setting != this.act_as_user_setting) {
    		this.act_as_user_setting = act_as_user_setting;
    		super.setPropertyChanged();
    	}
    }
    
	public boolean asUser() {
		return act_as_user_setting;
	}
}
