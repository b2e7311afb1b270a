package cip.appmenu;

import cip.app.Feature;

public class PhoneInfoModel extends AbstractPhoneInfoModel {

	/**
	 * @param title title
	 * @param partName partName
	 */
	public PhoneInfoModel(String title, Feature partName) {
		super( "PhoneInfo", partName);		
	}
	protected boolean keepFocus()
	{
		return false;
	}
}
