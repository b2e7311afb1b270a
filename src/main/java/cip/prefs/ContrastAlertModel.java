/*
 * Slider alert that edits a contrast property. Increment and decrement step the property, format
 * the new value and push it to QtProvider and the view. Save commits and cancel reverts, and each
 * then sends the resulting value to QtProvider and closes the alert. Dispose reverts any change
 * still reported by the property.
 */
package cip.prefs;

import cip.accessibility.SLComponentTypeAccessibility;
import cip.accessories.AccListModel;
import cip.app.Feature;
import cip.app.ModeInfoIF;
import cip.comp.QtProvider;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.sys.SystemManager;

public class ContrastAlertModel extends SliderAlertModel {
	
	/**
	 * String pageId = "ContrastAlert"
	 */
	final static String pageId="ContrastAlert";
	ContrastProperty contrastProp = null;
	private String contrast;
	
	public ContrastAlertModel( String subTitle, String propertyName ){
		super(pageId, SLComponentTypeAccessibility.TYPE_SELECTION);
		setTitle(PhraseTags.getPhraseText(778) );
		contrastProp     = (ContrastProperty)SystemManager.getPropertyManager().getProperty(propertyName);
		contrastProp.setPropertyChanged( false );
		setSubTitle( subTitle );
		// The shown contrast is the stored integer divided by ten: a stored 57 gives "5.7" and 50
		// gives "5.0".
		double tempDouble = contrastProp.getValue()*1.0/(10*1.0);
		contrast = String.valueOf((float)tempDouble);
	}
	
	/**
	 * The cached contrast is pushed to QtProvider again on every activation, before the superclass
	 * handles it.
	 */
	protected void activated(int count) {
		updateContrast(contrast);
		setDynamicFeatures(getFeatures());
		super.activated(count);
	}

	protected void updateContrast(String contrast){
		this.contrast=contrast;    

		QtProvider.setContrast(this.contrast);     
	  
		notifyUpdateToView();
	}
	protected String getContrast(){  
		
		return contrast;
	}
	
	public void increment() {
			contrastProp.increment();
			updateContrast(getValueString(contrastProp.getValue()));
	}
	
	
	public void decrement() {
	        contrastProp.decrement();
	        updateContrast(getValueString(contrastProp.getValue()));
	}
	 
	public String getAnnouncementString()
    {
		
		// Announces the raw stored value, not the divided one: a stored 57 is read as "57" while
		// the display shows "5.7".
		String contrast = String.valueOf(contrastProp.getValue());
		
		return contrast;
    }
	
	protected String getValueString(int currentValue) {
		
		return(String.valueOf((float)(currentValue*1.0/(10*1.0))));
	}
	
	protected ModeInfoIF.ModeInfoItemData[] getModeInfoData()
	{
		ModeInfoIF.ModeInfoItemData[] dataArray = new ModeInfoIF.ModeInfoItemData[1];
		dataArray[0] = new ModeInfoIF.ModeInfoItemData();
		// One entry pairs the model number property's text with the current contrast text.
		dataArray[0].name = SystemManager.getPropertyManager().getProperty("device.settings.modelnumber").toString();
		dataArray[0].value = contrast;
		
		
		return dataArray;
	}
	
	public Feature[] getFeatures(){
		
		Feature[] featureSet;
		
		// The parent decides the feature set: an AccListModel parent gets the accessory set, and
		// any other parent gets the preferences set.
		if( getParent() instanceof AccListModel)
			featureSet=PreferencesFeatureSets.blankCancelSaveSet_Acc;
		else
			featureSet=PreferencesFeatureSets.blankCancelSaveSet_Prf;
			
		return (featureSet);
	}
	
	protected void dispose(){
		// Closing without a save restores the property and sends the restored value to QtProvider
		// as well.
		if(contrastProp.hasChanged()){
	        contrastProp.revert();
	        QtProvider.setContrast(getContrastValue());
		}
		contrastProp=null;
	}
	
	protected void featureInvoked(Feature feature, int action) {
		
		// Features other than cancel and save are ignored.
		if(feature.getData().equals(Features.CANCEL))
			performCancelAction();
		else if(feature.getData().equals(Features.SAVE))
			performDefaultAction();

	}
	
	public void performCancelAction(){
		
		contrastProp.revert();
		QtProvider.setContrast(getContrastValue());
		removeMe();
	}
	public void performDefaultAction() 
	{
		
		contrastProp.commit();
		QtProvider.setContrast(getContrastValue());
		removeMe();
	}
	
	private String getContrastValue(){

		return(String.valueOf((float)(contrastProp.getValue()*1.0/(10*1.0))));

	}
}
