package cip.callhist;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.CallHistoryProperty;
import cip.callagent.CallPartyId;
import cip.callagent.LineProperty;
import cip.callui.CallUi;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.EditDialFullDisplay;
import cip.comp.EditDialModel;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuModel;
import cip.dir.DialReservationIF;
import cip.dir.DialReservationProxy;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sipcc.FeatureKeyHandler;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.SystemManager;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A feature menu that shows the detailed information for a call stored
 * in a selected call history record.
 * This model shows a list of phone calls that share common demographic data.
 */
public abstract class AbstractCallHistoryDetailModel extends SLMenuModel
    implements IPropertyListener, CallHistoryExitIf, DialReservationIF {
  /**
   * The first call of the combined call list, if any
   *
   */
  private ListItemModel lim;
  /** Set once the call record has been deleted
   *
  */
  private boolean deleteCall;
  /** The Call being shown
   */
  
  CallHistoryProperty.CallHistoryItem call;

  private int callDisposition ;

  /**
   * The following is used to temporarily hold the current features.
   */
  private Feature[] newFeatureSet = new Feature[4];
  
  /**
   * Used to know whether call features are currently enabled or disabled
   */
  private CallFeaturesProperty callFeaturesProp = null;
  /**
   * Used to know the Call details shown on single sub detail screen for dynamic grouped call
   */
  private Vector combinedCallDetailsList;

  /**
   * This string holds the alternate number
   */
  private String altNumForGrpCall = "";
  /**
   * isDialingInProgress is used to prevent multiple calls on Call Feature pressed rapidly
   */
  private boolean isDialingInProgress = false;

  /**
   * Used to dial the number of the shown call
   */
  protected DialReservationProxy dialerReservation;

  String call_name;
  String call_number;
  String call_uri;

  private boolean isHunt = false;
  private String alternateNumber;
  private String huntName;
  private String huntNumber;
  private int selectedLineType = 0;
  private int nonMultiLegIndex = 0;
  private boolean currentCallEnable = true;

  /**
   * Constructs a model containing the data on the call.
   *
   * @param   combCallDetailsList the calls to display.
   */
  public AbstractCallHistoryDetailModel( final Vector combCallDetailsList ) {
    super( "CallHistoryDetail" );
    
    setTitle( PhraseTags.getPhraseText( 861 ) );
    if(combinedCallDetailsList == null)
    {
    combinedCallDetailsList = new Vector(combCallDetailsList) ;
    Collections.copy(combinedCallDetailsList,combCallDetailsList);
    if(combinedCallDetailsList.size()>0)
    {
      lim = (CallHistoryItemModel)combinedCallDetailsList.get(0);
    }
   }    
    setShowIndex( false );
  }
  
  public abstract boolean addEditDialSK(); 

  public abstract boolean addCallInfoAsListItem(); 
  
  public void childRemoved( final String name ) {
    if(deleteCall )
    {
      /*
       * If this call was part of a multi-leg call, then back up until the
       * call collection level.  If not, simple remove self (the detail
       * collection).
       */
      if (getParent() instanceof CallHistoryMultiLegModel) {
        CallHistoryMultiLegModel mlm = (CallHistoryMultiLegModel)getParent();
        mlm.featureInvoked(Features.createApplicationFeature(Features.BACK),0);
          } else {
            removeMe();
      }
    } else {
      activate();
    }
  }

  public void propertyChanged( final Property p ) {
    if ( p.getName().equals( "device.callagent.callfeaturesenabled" )) {
      setDynamicFeatures( getFeatures() );
    }
  }

  public void propertyAdded( final Property p ) {
    propertyChanged( p );
  }

  public void propertyRemoved( final Property p ) {}
  
  public String getNameLabel()
  {
    return call_name;
    }

    public String getNumLabel()
    {
        if (call_uri.length()>0)
        {
            return  ((call_number.length()>0) ? call_uri + "("+call_number+")" : call_uri);
        }
        else
        {
            return call_number;
        }
    }
    /* This method returns the alternate number label, empty for line type 3.
     */
  
  public String getAlternateNumLabel()
  {
    if ( selectedLineType ==3 ) return "";
      
        if (alternateNumber.length() > 0) {
            return PhraseTags.ALTERNATE_NUMBER.toString(alternateNumber);
        } else {
            return alternateNumber;
        }
  }
  
  public String getHuntNameLabel()
  {
    if( selectedLineType ==3 ) return "";
    if(isHunt)
    return PhraseTags.HuntGroup.toString(huntName.length()>0 ? huntName + " " + huntNumber : huntNumber); 
    else return huntName;
  }
  

  
  
  protected void initialize() {
    /*
     * Make sure the list reference points to the sub-feature list and not 
     * the call list.
     */
    theList = getList();

    processCustomPrompt();

    callFeaturesProp = (CallFeaturesProperty)SystemManager.getPropertyManager().getProperty( "device.callagent.callfeaturesenabled" );
    callFeaturesProp.addListener( this );
    
    dialerReservation = new DialReservationProxy( this, getApplicationProxy() );
    dialerReservation.initialize();

    for(int i=0;i<combinedCallDetailsList.size();i++)  // to set dynamic call list values    
    {
      CallHistoryItemModel call = (CallHistoryItemModel)combinedCallDetailsList.get(i);
      theList.addLast(call);
    }
    
    /*
     * If we have any call interest, this means we ratchet back through
     * menu levels and bring a detail call screen back into view.  It needs
     * to (re)register for a DP.
     */
    if (dialerReservation != null) {
      if (dialerReservation.isPaused()) {
        dialerReservation.register();
        dialerReservation.resume();
      }
      
      /*
       * We may be going back to the same detail pane back. If so, update
       * the information on which number we may need to dial.
       */
      final String dialString = getDialString();
      dialerReservation.setDialString( dialString );
    }
    setDynamicFeatures( getFeatures() );
    
    //Reset delete flag used to pass info between child screens
    deleteCall = false;
    setSubTitle( CallHistoryModel.getInstance().getLineLabel() );
  }

  /* Fills the name, number, alternate number and hunt group of the selected
     * call and optionally adds them to the list.
     */
    private void processCustomPrompt()
    {
    call = CallHistoryModel.getSelectedCall();
    callDisposition = CallHistoryModel.getSelectedCallHistory();
    
    if(call!=null) // to show call info on screen
    {
      if ( callDisposition == 2 ) {
    	  call_name = call.getCalledPartyName();
          call_number = call.getCalledPartyNumber();
          call_uri = call.getCalledPartyUri();              
      } else {      
          if ( CallHistoryMultiLegModel.getMutliLegIndex() == 2 ) {
              call_name = call.getCallingPartyName();
              call_number = call.getCallingPartyNumber();
              call_uri = call.getCallingPartyUri();
            } else {
              call_name = call.getCallingPartyName( 0 );
              call_number = call.getCallingPartyNumber( 0 );
              call_uri = call.getCallingPartyUri( 0 );
            }
      }
      if(call_name.length()==0)
        {
            call_name = PhraseTags.getPhraseText( 879 );            
        }
      
      CallHistoryItemModel call = getCallData();   // for hunt pilot name and number.
      

      final String hgName = call.getCallHistoryItem().getHuntPilotName();
      final String hgNum = call.getCallHistoryItem().getHuntPilotNumber();
      isHunt = !hgName.equals("") || !hgNum.equals("");
      debug("processCustomPrompt::callId=" + call.getCallHistoryItem().getCallerIdCount() + " index=" + CallHistoryMultiLegModel.getMutliLegIndex());
      
      if(call.getCallHistoryItem().getCallerIdCount() != 2) //not a multicall
        alternateNumber = getAlternateNumberForGroupedCall();
      else {
        if(CallHistoryMultiLegModel.getMutliLegIndex() == 2)
          alternateNumber = call.getCallHistoryItem().callerId[1].alternateCallingPartyNumber;
        else
          alternateNumber = call.getCallHistoryItem().callerId[0].alternateCallingPartyNumber;
      }
      
      
      
      huntName = isHunt ? hgName : "";
      huntNumber = isHunt ? hgNum : "";
    } else {
      call_name = "";
      call_number = "";
      call_uri = "";
      alternateNumber = "";
      huntName = "";
      huntNumber = "";
    }
    if (addCallInfoAsListItem()) {      
        int listItemIndex = 0;
        Object actionHandler = null;

        /*
         * add Call Name label to our list
         */
        String nLabel = getNameLabel();
        if (!"".equals(nLabel)) {
          ListItemModel item = new ListItemModel(0, "callName", listItemIndex++,
              nLabel, nLabel, null, true, true, null );
          theList.addLast( item );
        }

        /*
         * add Hunt group name label to our list
         */
        String hgLabel = getHuntNameLabel();
        if ( !"".equals(hgLabel)) {
          ListItemModel item = new ListItemModel(0, "huntName", listItemIndex++,
              hgLabel, hgLabel, null, true, true, null );
          theList.addLast( item );
        }
        
        /*
         * add call's number label to our list
         */
        String numLabel = getNumLabel ();
        if ( !"".equals(numLabel)) {
          ListItemModel item = new ListItemModel(0, "callNumber", listItemIndex++,
              numLabel, numLabel, null, true, true, null );
          theList.addLast( item );
        }

        /*
         * add alternate number label to our list
         */
        String anumLabel = getAlternateNumLabel();
        if ( !"".equals(anumLabel)) {
            ListItemModel item = new ListItemModel(14, "alternateNumber", listItemIndex++,
                    anumLabel, anumLabel, null, true, true, null );
            theList.addLast( item );
        }
    }
      
    }
    
  //Returns the first call of the combined call list
  public CallHistoryItemModel getCallData() 
  {
    
    //first find the first non-empty alternate calling party number of the calls
    int size = combinedCallDetailsList.size();
    String altNumForGrpCall = "";
    for(int i=0;i<size;i++) 
     {
      altNumForGrpCall =((CallHistoryItemModel)combinedCallDetailsList.get(i)).getCallHistoryItem().getAlternateCallingPartyNumber();
      if( !altNumForGrpCall.equalsIgnoreCase("")) 
      {
        setAlternateNumberForGroupedCall(altNumForGrpCall);
        break;      
      }
     }
    return (CallHistoryItemModel)(combinedCallDetailsList.get(0)); 
  }
    private void setAlternateNumberForGroupedCall(String altNum) {
        altNumForGrpCall = altNum;
    }

    protected String getAlternateNumberForGroupedCall() {
        return altNumForGrpCall;
    }
    protected void dispose() {
    isDialingInProgress = false;
    /*
     * Make sure we remove any listeners from here if necessary.
     */
    callFeaturesProp.removeListener( this );
    callFeaturesProp = null;
    altNumForGrpCall = null;  //as we are going to exit the selected call detail list
    dialerReservation.dispose();
    super.dispose();
  }
    
    /**
     * Pauses the dialer reservation while this model is not in view, so
     * the data currently in the list is not taken to be dialable.
     */
  
  protected void pauseMe() {
      
      if (dialerReservation != null) {
          dialerReservation.pause();
      }
  }
  
  public void updateMe() 
  {
    dialerReservation.pause();
  }
 

  protected void resumeMe() {
      /*
       * We may be going back to the same detail pane back. If so,
       * register for a DP again.
       */
      if ( !hasChildren() && dialerReservation != null ) {
          dialerReservation.register();
          dialerReservation.resume();
          
      } 
      super.resumeMe();
  }

    protected void activated( final int param ) {
      /*
       * If we have any call interest, this means we ratchet back through
       * menu levels and bring a detail call screen back into view.  It needs
       * to (re)register for a DP.
       */
      if (dialerReservation != null) {
        dialerReservation.register();
        dialerReservation.resume();
      }
      super.activated(param);
    }
    /*
     * Iterate through any children that may be above this model and tell
     * them to exit, then remove this component.
     */
    public void performExitAction() {
      final Enumeration e = getChildren();
      while ( e.hasMoreElements() ) {
        final SLComponentModel comp =  (SLComponentModel)e.nextElement();
        if ( comp == null ) {
          break;
        } else if ( comp instanceof CallHistoryExitIf) {
          ((CallHistoryExitIf)comp).performExitAction();
        }
      }
      removeMe();
    }
    
    /**
     * Give the user a chance to confirm that they really want to delete
     * the record.  The interface logic will determine our destination if
     * not cancelling the deletion.
     */
    public void deleteRecord() {
          String prompt;
          /* If more than one call is represented by the record, use the
           * prompt for deleting several calls.
           */
        if(combinedCallDetailsList.size() > 1){
            prompt = PhraseTags.getPhraseText( 4317 );
          }else{     
            prompt = PhraseTags.getPhraseText( 3997 );
        }

        final String title = PhraseTags.getPhraseText( 4389 );
        
      
        final CallHistoryDetailAlertModel am = new CallHistoryDetailAlertModel(title, prompt );
        final SLComponentView av = new SLComponentView( am, new SLFullDisplay("") );
        addChild( am );
        openChild( am.getName()  );
    }
    
    /**
     * Leaving this screen means you want to delete the current record.
     * Mark the local call list as needing deletion and post a request
     * to CallHistoryModel that the call really should be deleted.
     */
    private void deleteCallRecord() {
      deleteCall = true;
      CallHistoryModel.deleteSelectedCall();
    }
    
    //To return the correct dialstring to be dialed 
    private String getDialString(){
      String dialAddress = "";
      String phoneNumberToDial = "";
      String phoneURIToDial = "";
      if ( call == null ) {
        return dialAddress;
      }
      if ( CallHistoryModel.getSelectedCallHistory() == 2 )
      {
        phoneNumberToDial = call.getCalledPartyNumber();
        String dialString = call.getCalledPartyUri();
        if ( call.isDialByUri() && dialString.length() > 0 ) {
          dialAddress = dialString;
        } else {
          dialAddress = phoneNumberToDial;
        }
      } else {
        if ( CallHistoryMultiLegModel.getMutliLegIndex() == 2 ) {          
          phoneNumberToDial = call.getAlternateCallingPartyNumber().length() > 0 ?
                          call.getAlternateCallingPartyNumber() : call.getCallingPartyNumber();
          phoneURIToDial = call.getCallingPartyUri();
          
        } else {
          phoneNumberToDial = call.callerId[0].alternateCallingPartyNumber.length() > 0 ? 
                                call.callerId[0].alternateCallingPartyNumber : call.callerId[0].callingPartyNumber;
          phoneURIToDial = call.callerId[0].callingPartyUri;
        }
        CallPartyId callPartyId = new CallPartyId("",phoneNumberToDial,"",phoneURIToDial); 
        dialAddress = callPartyId.getCallPartyDisplay();
      }
      if(FeatureKeyHandler.getInstance().getCcmMode() != 0)
      {       
          dialAddress = phoneNumberToDial;        
      }        
      return dialAddress;
      }
  
  private void openCall() {
    if (!isDialingInProgress) //Prevents from multiple calls on Call Feature softkey pressed rapidly
    { 
        final int lineIndex = CallUi.getCallUIModel().getLineIndexToDialWith();
        dialerReservation.dialEnblocOnLine(lineIndex, getDialString()); /*Passing line index on which to make make a call*/
        isDialingInProgress = true; //sets the call in progress flag to true
    }
  }

  /*
     * If the user presses select on an item in the call list, we try to
     * dial the call. If the call feature is disabled, the default action
     * does nothing but log.
     */
    public void performDefaultAction() {
        if( currentCallEnable ) {        
            openCall();
        } else {
            debug( "CallFeature is disabled on purpose" );
        }
    }
    protected void featureInvoked( final Feature feature, final int index )
    {
      if ( feature.getData().equals( Features.EXIT )) {
        /*
         * Tell the UI that we're targeting the application to be removed
         * from screen.
         */
        getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
      } else if ( feature.getData().equals( Features.BACK )) {
        removeMe();
      } else if ( feature.getData().equals( Features.CALL )) {
        openCall();
      } else if ( feature.getData().equals( Features.EDIT_DIAL ) ) {
        openEditDialDisplay();
      } else if ( feature.getData().equals(Features.DELETE) && 
          (CallHistoryMultiLegModel.getMutliLegIndex() == nonMultiLegIndex)) {
        deleteRecord();
      }
    }

    /**
     * Builds the softkeys. The call feature is disabled when the call
     * is not available.
     */
    protected Feature[] getFeatures() {
        newFeatureSet[0] = Features.createApplicationFeature(Features.EXIT,
                1016);

        newFeatureSet[1] = Features.createApplicationFeature(Features.CALL, 1016);

        if(addEditDialSK()){
            newFeatureSet[2] = Features.createApplicationFeature(Features.EDIT_DIAL);

            newFeatureSet[3] = Features.createApplicationFeature(Features.DELETE);
        } else {
            newFeatureSet[2] = Features.createApplicationFeature(Features.DELETE);           
        }
        
        debug(" getMutliLegIndex= " + CallHistoryMultiLegModel.getMutliLegIndex());     
        
        currentCallEnable = isCallAvailable();
        newFeatureSet[1].setEnabled(  currentCallEnable );
        
        if(addEditDialSK())
            newFeatureSet[2].setEnabled( currentCallEnable );

        int lineFilter = CallHistoryModel.getInstance().getCurrentLineFilter();

        if (lineFilter > 0) {
            String propName = LineProperty.createPropertyName(lineFilter);
            LineProperty FilterLineProperty = (LineProperty)Property.getProperty(propName);
            selectedLineType = FilterLineProperty.getLineType();
        }

        if ( selectedLineType != 3 ) {
            if (addEditDialSK())
                newFeatureSet[3].setEnabled(CallHistoryMultiLegModel.getMutliLegIndex() == nonMultiLegIndex
                        );
            else
                newFeatureSet[2].setEnabled(CallHistoryMultiLegModel.getMutliLegIndex() == nonMultiLegIndex
                        );
        } else {
            newFeatureSet[2] = null;
            if(addEditDialSK())
                newFeatureSet[3] = null;
        }

      return newFeatureSet;
    }
    
    private boolean isCallAvailable() {
        final CallFeaturesProperty p = callFeaturesProp;
        boolean callState = p.getValue();
    
        /**
         * If the feature is turned off, then disable the call feature.
         */
        if ( !callState ) {
            return false;
        }
        
        /**
         * If there is a call in the list, it can only be dialed by URI
         * when not in CCM mode and the URI contains '@'; otherwise a
         * number is needed.
         */
        if (lim != null) {
          return FeatureKeyHandler.getInstance().getCcmMode() != 0
          	|| call_uri.indexOf('@') < 0 ?
                call_number.length() > 0 : true;
        }
    
        return true;
      }

    /**
     * This model contains other models, so this method doesn't need to
     * do anything.
     */
    protected SLComponentModel createChildModel( final ListItemModel lim ) { return null; }
    
    public InterfaceProxy subscribe( final MessageFamily family, final MessageSink sink ) {
      return getApplicationProxy().subscribe( family, sink ); 
    }
    
    public void unsubscribe( final InterfaceProxy proxy ) {
      getApplicationProxy().unsubscribe( proxy );
    }


    /*
     * Implement the DialReservationIF.  These methods are called by the
     * DialReservationProxy to inform the requesting models as to the outcome
     * of their requests for call generation.
     */
    public void callBusy( final Component comp ) {
      removeMe();      
    }

    public void callComplete() {
      /*
       * Once the call is placed, close the application.
       */
      getApplicationProxy().
      requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE );
      
    }

    /**
     * An error occurred on the dial request we performed, so this model
     * is removed.
     */
    public void callError() {
      removeMe();
    }
    
  private void debug(String m)
  {
    if(TraceDefaults.checkLevel(Level.DEBUG)) 
                 TraceDefaults.traceInterface.debug(getClass().getName(), "?", m);
  }  
  
  /**
   * This is part of the interface contract. It occurs since DialReservationProxy
   * may generate this event once a dp request has been resumed by UI.
   */
  public void emptyStrDialed() {
    getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE );
  }
  
  private void openEditDialDisplay() {    
    final String rawPhoneNum = getDialString();
    ComponentFeature feature = new ComponentFeature( PhraseTags.getPhraseText( 3996 ),
        true, 1, null );
    feature.setTitle(PhraseTags.getPhraseText( 3996 ));
    final EditDialModel editDialModel = new EditDialModel( feature, rawPhoneNum );
    SLComponentView av = new SLComponentView( editDialModel,
        new EditDialFullDisplay( "" ) );
    
    // we can now display the activity module
      addChild( editDialModel );
      openChild( editDialModel.getName() );
  }
  public class CallHistoryDetailAlertModel extends SLAlertModel implements CallHistoryExitIf {

    public CallHistoryDetailAlertModel(String title, String prompt) {
      super(title, prompt );
    }
      
      protected void featureInvoked( final Feature feature, final int index )
      {
        /* If the user wants to cancel the operation, then remove
         * ourselves from the menu chain to get back to the parent
         * level.  If doing deletion, flag the prior menu to know
         * of the deletion and then remove ourselves.
         */
        if ( feature.getData().equals(Features.CANCEL) ) {
          removeMe();
        } else if ( feature.getData().equals(Features.DELETE) ) {
          deleteCallRecord();
          removeMe();
        }
      }

      public void performExitAction() {
        removeMe();
      }

    protected Feature[] getFeatures() {
      final Feature[] featureList = new Feature[3];
      featureList[0] = null;

      featureList[1] = Features.createApplicationFeature(Features.CANCEL);
      featureList[1].setMode( 0 );
      
      featureList[2]= Features.createApplicationFeature(Features.DELETE);  
      return featureList;
    }
    
  }    
}
