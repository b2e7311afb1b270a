/*
 * Full-screen slider display for a contrast alert: setData reads the owning model's current
 * contrast text and hands it to QtProvider as this page's preserve string, and dispose runs the
 * superclass cleanup before dropping the property reference.
 */
package cip.prefs;

import cip.comp.QtProvider;
import cip.sys.SystemManager;

public final class ContrastAlertFullDisplay extends SliderFullDisplay {

	ContrastProperty contrastProp     = null;

	public ContrastAlertFullDisplay(String propertyName)
	{
		contrastProp     = (ContrastProperty)SystemManager.getPropertyManager().getProperty(propertyName);
	}

	protected void dispose()
	{
		//Call the super first
		super.dispose( true );
		contrastProp     = null;
	}

	protected void setData(){
		
		String preserveString= ((ContrastAlertModel)view.getModel()).getContrast();
		QtProvider.setPreserveString(getPageId(), preserveString, 0);
		
	}
	

}
