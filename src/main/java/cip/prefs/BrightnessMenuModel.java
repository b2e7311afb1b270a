package cip.prefs;

import cip.accessories.kem.KEMBrightnessProperty;
import cip.accessories.kem.KEMProperty;
import cip.app.Feature;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuModel;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.SystemManager;

public final class BrightnessMenuModel extends SLMenuModel implements IPropertyListener {
	
	/**
	 * String pageId = "BrightnessMenu"
	 */
	final static String pageId="BrightnessMenu";

	private boolean atleastOneKEMOnline=false;
	//internal variables to take care of updates
	private boolean reBuildMenuLater=false;
	private int preSelectedIndex=0;

	public BrightnessMenuModel() {
		super(pageId);
		
	}
	protected void initialize() {
		
		setDynamicFeatures(getFeatures());
		
		if(DeviceOtherCapabilities.supportKEM()){
			 SystemManager.getPropertyManager().addListener(this, "device.accessories.kem.*");
		}
			
		theList=getList(); //list returned from super
		updateList();
	}
	
	private void updateList(){
			
		removeAllElements();// cleanup list;
		
		String prefix=PhraseTags.getPhraseText(664)+" - ";
		String label=PhraseTags.getPhraseText(493);
		label=prefix + label;
		
		ListItemModel item = new ListItemModel(1, "brightness0", 0, label,"", (BrightnessProperty)SystemManager.getPropertyManager().getProperty("device.preferences.brightnessproperty"),false,false);
		theList.addLast(item);
		
		// add KEM children for the KEMs online, stopping at the first one that is offline
		atleastOneKEMOnline=false;
		int numKEMs = DeviceLines.getMaxKEMSupported();
		String propertyName = null;
		for(int i = 0; i < numKEMs; i++){
			propertyName = KEMProperty.createPropertyName(i);
			if(((KEMProperty)KEMProperty.getProperty(propertyName)).isOnline())	{
				atleastOneKEMOnline=true;
				if (i==0 && numKEMs==1){ // special label if one kem is supported
					label=PhraseTags.KEM_D.toString("");
				}else{
					label=PhraseTags.KEM_D.toString(i+1);
				}
				label=prefix+label;
				
				item = new ListItemModel(1, "brightness" + (i+1), i+1, label,"", 
					(KEMBrightnessProperty)SystemManager.getPropertyManager().getProperty(KEMBrightnessProperty.createPropertyName(i)),false,false);
				theList.addLast(item);
			
			}
			else{
				if(i==0){
					atleastOneKEMOnline=false;
				}
				break;
			}
		}
		notifyUpdateToView(9);
		
	}
	public void updateDisplay(int action){		
		
		if(!atleastOneKEMOnline){
			removeMe();
		}
		else{
			activate();
			setSelectedIndex(action);
		}
			
	}		
	
	public Feature[] getFeatures(){
		return (PreferencesFeatureSets.backSet);
	}
	
	public void childRemoved(String Id){
		if(!atleastOneKEMOnline)
			removeMe();
		else
			super.childRemoved(Id);
	}
	
	  
	protected void activate(int action){			
		if(!opened)//If the Brightness page is just about to open
			openMe();
		else
			super.performDefaultAction();		

	}
	
	protected void activated(int count){
		if(reBuildMenuLater){
			updateList();
			reBuildMenuLater=false;
			if(!atleastOneKEMOnline){
				removeMe();
			}
		}
		if(atleastOneKEMOnline)
	    	super.activated(count);				
	}
	
	protected void deactivated(){
		super.deactivated();
	}
	
	protected SLComponentModel createChildModel(ListItemModel item){

		BrightnessAlertModel child=new BrightnessAlertModel( item.getLabel(), item.getProperty().getName());
		new SLComponentView( child, new BrightnessAlertFullDisplay( item.getProperty().getName() ) );	
		return child;
	}
	
	protected void dispose(){
		removeAllElements();
		atleastOneKEMOnline=false;
		if(DeviceOtherCapabilities.supportKEM()){
			 SystemManager.getPropertyManager().removeListener(this, "device.accessories.kem.*");
		}
	}
	//The Brightness Properties with listeners
	public final void propertyChanged(Property prop){	
		
		String propName = prop.getName();
		if(propName.startsWith("device.accessories.kem")){
			
			if(proxy.isAppInFocus()){ // call update now
			  if(!highlited) { // If some properties have changed, and the current menu where user is not interacting.
					//Calculate index=kem num + 1 here and compare it to selectedIdx
					//if the changed kem corresponds to current selected kem , then reconstruct the menu
					if((getSelectedIndex()!=-1 ) && getSelectedIndex()!=0 && getSelectedIndex() ==( ((KEMProperty)prop).getLinkId()+1)){
						updateList();
						removeAllChildren();
					    updateDisplay(0);
					}else
						reBuildMenuLater=true;
				}
				else{ // KEM state changed and we are navigating items in the menu
					preSelectedIndex = getSelectedIndex()<=0? 0:getSelectedIndex();
					updateList();
					int listSize=getSize();
					if(preSelectedIndex>=listSize)
						updateDisplay(0);
					else
						updateDisplay(preSelectedIndex);
						
				}
			}
			else{// if the app has lost focus, get the selected item idx and update later.
				
				preSelectedIndex = getSelectedIndex()<=0? 0:getSelectedIndex();
				reBuildMenuLater=true;
			}
		}
		
	}			
	public void resumeMe(){
		super.resumeMe();
		if(reBuildMenuLater && highlited){
			updateList();
			reBuildMenuLater=false;
			if(!atleastOneKEMOnline){
				removeMe();
			}
			else{
				int listSize = getSize();
				if(preSelectedIndex >= listSize)
					updateDisplay(0);
				else
					updateDisplay(preSelectedIndex);
			}
		}
	}

	public final void propertyAdded(Property prop){}
	public final void propertyRemoved(Property prop){	}
	
	public static boolean hasKEMOnline()
	{
		int numKEMs = DeviceLines.getMaxKEMSupported();
		String propertyName = null;
		
		for(int i = 0; i < numKEMs; i++){
			propertyName = KEMProperty.createPropertyName(i);
			if(((KEMProperty)KEMProperty.getProperty(propertyName)).isOnline())	{
				return true;
			}		
		}
		return false;
	}
	
}
