package cip.callhist;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.KateInputFeature;
import cip.callagent.LocalSpeedDialPFKProperty;
import cip.callagent.SpeedDialFeature;
import cip.cfg.DeviceLocaleCapabilities;
import cip.comp.CHSInputItemModel;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLEditMenuModel;
import cip.comp.SLFullDisplay;
import cip.comp.SLInputProxy;
import cip.go4.Features;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.props.PropertyHelper;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.StringEnum;

/**
 * Favorites item edit view for a local speed dial entry.
 */
public class FavoritesItemEditModel
      extends SLEditMenuModel
{
   final static String pageId = "FavoritesEdit";

    // features for Item Page
    private Feature[] featureSet = new Feature[6];
    private Feature deleteFeature = Features.createApplicationFeature(Features.DELETE);

    // KATE input feature for name
    private StringEnum[] inputNameKateProperties = new StringEnum[] {
        KateProperty.KATE_ALPHA,
        KateProperty.KATE_PINYIN
    };

    private StringEnum[] inputNumberKateProperties = new StringEnum[] {
        KateProperty.KATE_TELEPHONE,
        KateProperty.KATE_ALPHA
    };
    private KateInputFeature nameKateFeature = new KateInputFeature( Features.URI_DIAL, inputNameKateProperties);
    private KateInputFeature numberKateFeature = new KateInputFeature( Features.URI_DIAL, inputNumberKateProperties);

    // member variables
    // pName is the property name of the speed dial property we are performing this edit on
    final String pName;
    private int instance = 0;
    private InputItemModel numberItem = null;
    private String originalName = "";
    private String originalNumber = "";

    /**
     * Constructor - when an item is selected, this model is instantiated 
     * and the instance of the local speed dial property is passed in.
     */
    public FavoritesItemEditModel(int i)
    {
        super(pageId);
        setTitle(PhraseTags.getPhraseText(5382));
        instance = i;
        pName = LocalSpeedDialPFKProperty.createPropertyName(i);
    }

    /**
     * Populates the initial menu items
     * @see SLMenuModel#initialize()
     */
    protected void initialize()
    {
    	if (SystemManager.getPropertyManager().propertyExists(pName))
    	{
    		originalName = ((LocalSpeedDialPFKProperty) 
    			SystemManager.getPropertyManager().getProperty(pName)).
                getSpeedDialFeature().getLabel();
    		originalNumber  = ((LocalSpeedDialPFKProperty) 
    			SystemManager.getPropertyManager().getProperty(pName)).
                getSpeedDialFeature().getDestinationAddress();
    		deleteFeature.setEnabled(true);
    	}
    	else
    	{
    		deleteFeature.setEnabled(false);
    	}
        initInputItem();
        setModified(false);
    }
    
    /** 
     * Initialize the input items 
     * NOTE: there HAS to be a number to create a modified, valid item. 
     * A favorite name, however, is not required for a modified item.
     */
    private void initInputItem()
    {
        final List list = new DoublyLinkedList();

        inputField = new CHSInputItemModel("Favorites_Edit", 0, KateProperty.KATE_ALPHA, null);
        numberItem = new InputItemModel("Favorites_Edit_DN", 0, KateProperty.KATE_TELEPHONE, null);
        
        inputField.setLabel(PhraseTags.getPhraseText(1021));
        inputField.setData(originalName);
        inputField.setAutoSelectAllOnInputStart(true);
        inputField.setSelectionEnd(originalName.length());
        // Set the input mode here
        inputField.setInputMode(inputNameKateProperties[0]);
        list.add(inputField);
        
        numberItem.setLabel(PhraseTags.getPhraseText(841));
        numberItem.setData(originalNumber);
        numberItem.setAutoSelectAllOnInputStart(true);
        numberItem.setSelectionEnd(originalNumber.length());
        // Set the input mode here
        numberItem.setInputMode(inputNumberKateProperties[0]);
        list.add(numberItem);
        
        setMenuItems(list);
        setSelectedIndex(0);
    }
    
    /**
     * @see SLMenuModel#activated()
     */
    protected void activated(int intent)
    {
        super.activated(intent);
        // lazy init the proxy
        SLInputProxy.getInstance(getApplicationProxy().getAppName())
            .enterInputMode((InputItemModel)getSelectedEntry(), this, 
            getApplicationProxy());
    }
    
    /**
     * @see SLMenuModel#resumeMe()
     */
    protected void resumeMe()
    {
        super.resumeMe();
        SLInputProxy.getInstance(getApplicationProxy().getAppName())
            .enterInputMode((InputItemModel)getSelectedEntry(), this, 
            getApplicationProxy());
    }
    
    /**
     * Appply - store the data if the number is valid or display alertModel if not valid
     */
    protected void processApply()
    {
        // check validity of updated item
        if (isValidItem(numberItem))
        {
        	updateLocalSpeedDail();
            setModified(false);
            deleteFeature.setEnabled(true);
        }
        else
        {
            // display alert
            processRevert();
            displaySaveAlert();
        }
    }

    /**
     * @see SLMenuModel#processRevert()
     */
    protected void processRevert()
    {
        super.processRevert();
        inputField.setDefaultText(originalName);
        numberItem.setDefaultText(originalNumber);
        SLInputProxy.getInstance(getApplicationProxy().getAppName())
            .enterInputMode((InputItemModel)getSelectedEntry(), this, 
            getApplicationProxy());
        updateWholeMenu();
    }
    
    /**
     * Update the local speed dial
     */
    private void updateLocalSpeedDail()
    {
    	Object name = inputField.getData();
    	String s = (name != null) ? name.toString() : "";
    	String val = numberItem.getData().toString();
    	originalName = s;
    	originalNumber = val;
        SpeedDialFeature f;
        
        f = new SpeedDialFeature(s, instance, instance-1, val, 0);
        if (SystemManager.getPropertyManager().propertyExists(pName))
        {
            ((LocalSpeedDialPFKProperty) SystemManager.getPropertyManager().getProperty(pName)).
                setFeature(f);
        }
        else
        {
            LocalSpeedDialPFKProperty property = new LocalSpeedDialPFKProperty(instance, 
                instance-1, f);
            SystemManager.getPropertyManager().addProperty(property, 
                pName, true);
        }
        // Create the commit for the property change
        PropertyHelper.commitIntegerProperty("device.settings.config.localspeeddialapplied", instance);
        
    }
    
    /**
     * @see ApplicationModel#featureInvoked(Feature)
     */
    protected void featureInvoked(Feature feature, final int keyNum)
    {  
        if (feature.getData().equals(Features.APPLY))
        {
            processApply();
        }
        else if (feature.getData().equals(Features.REVERT))
        {
        	processRevert();
        }
        else if (feature.getData().equals(Features.DELETE))
        {
        	displayDeleteAlert();
        }
        else if (feature.getData().equals(Features.URI_DIAL))
        {
            SLInputProxy.getInstance(getApplicationProxy().getAppName())
                .switchInputMode((((KateInputFeature)feature).getKateProperty()));
        }
        else
           super.featureInvoked(feature, keyNum);
    }
    
    /**
     * Item selected in list
     * @see SLMenuModel#onItemSelected(ListItemModel)
     */
    protected void onItemSelected(ListItemModel item)
    {
        // If the selected item is an inputField...
        if (item instanceof InputItemModel)
        {

            ((InputItemModel)item).setSelectionEnd( 
                ((InputItemModel)item).getDataString().length());            
            // Launch directly into edit mode
            performDefaultAction();
        }
    }
    
    /**
     * @see SLMenuModel#createChildModel(cip.comp.ListItemModel)
     */
    protected SLComponentModel createChildModel(ListItemModel ItemModel)
    {
        return null;
    }
    
    /**
     * getFeatures
     */
    protected Feature[] getFeatures()
    {
        // Exit
        featureSet[0] = Features.createApplicationFeature(Features.EXIT, 0);
        // Apply
        featureSet[1] =  applyFeature;
        // BkSp
        featureSet[2] =  bkspFeature;
        // Revert
        featureSet[3] =  revertFeature;
        // Delete
        featureSet[4] =  deleteFeature;        
        // Create the KATE feature
        if (((InputItemModel)getSelectedEntry()).equals(numberItem))
        {
            featureSet[5] = numberKateFeature;
        } 
        else if (DeviceLocaleCapabilities.supportsCHSInput())
        {
            featureSet[5] = nameKateFeature;
        }
        else
        {
            featureSet[5] = null;
        }
        return featureSet;
    }

    /**
     * @see SLMenuModel#isValidItem(cip.comp.ListItemModel)
     */
    protected boolean isValidItem(final ListItemModel item)
    {
        boolean retVal = false;
        if (item instanceof InputItemModel)
        {
            retVal = (((InputItemModel)item).getDataString().length() > 0);
        }
        return retVal;
    }
    
    /**
     * @see cip.comp.InputListener#inputTextChanged(String)
     */
    public void inputTextChanged(String txt)
    {        
        // enable/disable bksp
        boolean featureEnabled = txt.length()>0;
        bkspFeature.setEnabled(featureEnabled);
        boolean name = true;
        boolean number = true;
        
        // Determine which input is selected
        if (((InputItemModel)getSelectedEntry()).equals(inputField))
        {
        	name = (!(txt.equals(originalName)));
        	number = (!(((InputItemModel)getListItem(1)).getData().toString().equals(originalNumber)));
        	
        }
        else
        {
            // Check if name was modified
        	name = (!(((InputItemModel)getListItem(0)).getData().toString().equals(originalName)));
        	number = (!(txt.equals(originalNumber)));
        }
        // update the modified flag
        setModified(name || number);
    }

    /**
     * Displays alertModel in the case where there is an item attempted to be saved
     * without a valid number. Prompts the user to retry.
     */
    private void displaySaveAlert()
    {
        String str = PhraseTags.getPhraseText(556);
        String str2 = PhraseTags.getPhraseText(5009);
        FavoritesAlertModel callHistoryAlert = new FavoritesAlertModel(str, str2);
        new SLComponentView(callHistoryAlert, new SLFullDisplay(""));
        addChild(callHistoryAlert);
        openChild(callHistoryAlert.getName());
    }
    
    /**
     * Delete a speed dial from within the speed dial full view
     */ 
    private void displayDeleteAlert()
    {
        String str = PhraseTags.getPhraseText(4602);
        FavoritesAlertModel callHistoryAlert = new FavoritesAlertModel(pName, instance, "", str);
        new SLComponentView(callHistoryAlert, new SLFullDisplay(""));
        addChild(callHistoryAlert);
        openChild(callHistoryAlert.getName());
    }
    
    private class FavoritesAlertModel
        extends SLAlertModel
    {
          private Feature[] alertFeatureSet = null;
          private boolean deleteFlag = false;
          private String data = null;
          private int ins;
          /**
           * Modified Alert Model
           * @param label
           * @param msg1
           */
          private FavoritesAlertModel(final String label, final String msg1)
          {
              super(label, msg1);
          }
          
          /**
           * Delete Alert Model
           * @param s
           * @param label
           * @param msg1
           */
          private FavoritesAlertModel(final String s, final int i, 
              final String label, final String msg1)
          {
              this(label, msg1);
              deleteFlag = true;
              data = s;
              ins = i;
          }
          
          /**
           * @see ApplicationModel#getFeatures()
           */
          protected Feature[] getFeatures()
          {
              if (alertFeatureSet == null)
              {
                  alertFeatureSet = new Feature[3];
                  alertFeatureSet[0] = null;
                  alertFeatureSet[1] = (deleteFlag) ? 
                      Features.createApplicationFeature(Features.NO) : null;
                  alertFeatureSet[2] = (deleteFlag) ? 
                      Features.createApplicationFeature(Features.YES) : 
                      Features.createApplicationFeature(Features.RETRY);
                  alertFeatureSet[2].setMode(0);
              }
              return alertFeatureSet;
          }
          
          
      /**
       * @see ApplicationModel#featureInvoked(Feature)
       */
      protected void featureInvoked(Feature feature, final int keyNum)
      {
          Object featureId = feature.getData();
          if (featureId.equals(Features.RETRY))
          {
              // Nothing, allow for another Attempt
              removeMe();
          }
          else if (featureId.equals(Features.NO))
          {
              removeMe();
          }
          else if (featureId.equals(Features.YES))
          {
              processDelete();
              getApplicationProxy().requestCloseApp(
                  IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
          }
      }
      
      /**
       * Delete Local Speed Dial property
       */
      private void processDelete()
      {
    	  if (SystemManager.getPropertyManager().propertyExists(data))
    	  {
    		  LocalSpeedDialPFKProperty.removeProperty(data);
    	  }
    	    // Create the commit for the property change
            PropertyHelper.commitIntegerProperty("device.settings.config.localspeeddialapplied", ins);    	    
      }
    
  }

}
