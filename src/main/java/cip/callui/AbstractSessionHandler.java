package cip.callui;

import cip.accessibility.VF_Service;
import cip.app.Feature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallHistoryProperty;
import cip.callagent.CallPartyId;
import cip.callagent.CallType;
import cip.callhist.FlagCallMenu;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.l10n.PhraseTags;
import cip.sessionmgr.impl.FeaturePolicyHandler;
import cip.sipcc.FeatureController;
import cip.sipcc.FeatureKeyHandler;

/**
 * The AbstractSessionHandler class holds the model and child manager
 * for its children, and defines how session features, home features
 * and the default action are invoked on a session.
 */
public abstract class AbstractSessionHandler
{
   //Object references.
   public CallUiModel callUiModel;
   public CallUiChildManager callUiChildManager;

   public static final String ALL_CALLS_PROPERTY_NAME = "device.calls.all";

   public AbstractSessionHandler(CallUiModel m)
   {  this.callUiModel = m;
      this.callUiChildManager = callUiModel.getCallUiChildManager();
   }
  /**
   * Invokes the feature on the session specified. This method is used to invoke
   * features associated with a session. Some examples include END, HOLD, BLIND TRANSFER etc. 
   * @param feature the feature to be invoked.
   * @param reason causes of the invocation. Could be due to a softkey selection, 
   * program etc.
   * @param selected the session to invoke the feature on.
   */
   public void invokeSessionFeature(Feature feature
                                   ,int reason
                                   ,SessionItemModel selected){

      //This is a session specific feature.  We need to call session-specific methods
      //to have a call control change action performed on a session.
      TraceDefaults.traceInterface.info(getClass().getName(),
                                        "?",
                                        "invokeSessionFeature with reason - " + reason);

      if(selected != null && selected.getCallCommandProxy() != null){
         //Call control features that need special handling; all others are passed to the session.
         if (feature.getClass() == CallControlFeature.class){
            if(feature.equals(CallControlFeature.CBARGE)){
               callUiModel.invokeBarge(selected,true);
               return;
            }
            else if (feature.equals(CallControlFeature.BARGE)){
               callUiModel.invokeBarge(selected,false);
               return;
            }
            else if(feature.equals(CallControlFeature.PARK)){
             invokeCallPark();
             return;
            }
            //Transfer is only allowed on a connected call
            else if (feature.equals(CallControlFeature.TRANSFER)) {
               if(selected.getCallState() == CallControlState.CONNECTED.getId()){
                  if(selected.isConferenceCall() && 
                     FeatureKeyHandler.getInstance().getCcmMode() == 1){
                     CallUiHelper.warn(getClass().getName(),
                     "invokeSessionFeature",
                     "SRST can't support to transfer one conference call");
                     return;
                  }
                  else if (selected.isIntercomCall()) {// PLAR call transfer not allowed
                     CallUiHelper.warn(getClass().getName(),
                     "invokeSessionFeature",
                     "Can't support to transfer one intercom call.");
                     return;
                  }
                  selected.getCallCommandProxy().featureInvoked(feature, reason);// Transfer call
               }
               return;
            }
            else if(((CallControlFeature)feature).getFeatureId() == 35){
               callUiModel.setUserInvokeHlog(true);
            }
            else if (feature.equals(CallControlFeature.NEW_CALL)){
               //I need to send a new call view item to lineListModel
               callUiModel.getLineListModel().featureInvoked(feature, 0);
               return;
            }
            //If simplified call  - speeddial is handled in simplified call 
            else if(feature.equals(CallControlFeature.ABBRDIAL)){
               if(selected.isSimplifiedDialing()){
                  callUiModel.getSimplifiedCallModel().handleSpeedDialKey(selected);
                  selected.getCallCommandProxy().featureInvoked(feature,reason);
                  return;
               }
            }
            //Invoked on the active session if there is one
            else if(((CallControlFeature)feature).getFeatureId() == 22){
               SessionItemModel session = callUiModel.getLineListModel().getActiveSession();
               if(session != null){
                  session.getCallCommandProxy().featureInvoked(feature,reason);
                  return;
               }
            }
            else if (showDetail(feature, selected)){
               callUiChildManager.openShowDetail();
               return;
            }
            else if (((CallControlFeature)feature).getFeatureId() == 112) {
               // set FlagCallDisplay flag accordingly.
               callUiChildManager.setFlagCallDisplay();
               CallHistoryProperty prop = (CallHistoryProperty)CallHistoryProperty.getCallHistoryProperty(
                                                                                    ALL_CALLS_PROPERTY_NAME);
               CallHistoryProperty.CallHistoryItem previousCall = prop.getLastCall();
               // End the call first, then wait for its entry in the call history.
               selected.getCallCommandProxy().featureInvoked(CallControlFeature.END, 0);
               try{
                  for (int i = 0; i < 20 && prop.getLastCall() == previousCall; i++) {
                     Thread.sleep(150);
                  }
               }
               catch(InterruptedException e){
                  TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                                     "Ending call:",
                                                     "Thread exception during sleep");
               }
               
               CallHistoryProperty.CallHistoryItem lastCallHistoryItem = prop.getLastCall();
               if (lastCallHistoryItem == previousCall) {
                  callUiChildManager.clearFlagCallDisplay();
                  return;
               }

               String restrictedCallingPartyNumber = lastCallHistoryItem.getCallingPartyNumber();
               String restrictedCalledPartyNumber = lastCallHistoryItem.getCalledPartyNumber();
               String dn = lastCallHistoryItem.getDn();
               String restrictedCallingPartyName = lastCallHistoryItem.callerId[0].callingPartyName;
               String callingPartyNumber = null;
               CallPartyId partyId = null;
               CallFeature callFeature = selected.getCallFeature();
               if (callFeature.getCallType().equals(CallType.OUTBOUND)) {
                  partyId = callFeature.getCalledParty();
               }
               else {
                  partyId = callFeature.getCallingParty();
               }
               callingPartyNumber = partyId.getCallPartyNumber();

               // Obfuscation case 1: for an inbound call to this dn whose history calling party number
               // differs from the call UI party number, and both history caller id numbers are set and
               // differ, replace both caller id numbers with the call UI party number.
               if (dn.equals(restrictedCalledPartyNumber) && 
                   callFeature.getCallType().equals(CallType.INBOUND) &&
                   !callingPartyNumber.equals(restrictedCallingPartyNumber)&&
                   !(lastCallHistoryItem.callerId[0].callingPartyNumber).equals("") &&
                   !(lastCallHistoryItem.callerId[1].callingPartyNumber).equals("") &&
                   !(lastCallHistoryItem.callerId[0].callingPartyNumber).equals((lastCallHistoryItem.callerId[1].callingPartyNumber))){ 
                  lastCallHistoryItem.callerId[0].callingPartyNumber = callingPartyNumber;
                  lastCallHistoryItem.callerId[1].callingPartyNumber = callingPartyNumber;
               }
               
               restrictedCallingPartyNumber = lastCallHistoryItem.getCallingPartyNumber();

               // Obfuscation case 2: the call UI party number is empty and the history caller name
               // is the phrase 152 text; take the history number that is not our own dn.
               if (callingPartyNumber.equals("") //Called party obfusticated
                  && restrictedCallingPartyName.equals(PhraseTags.getPhraseText(152))
                  ) {
                  String callPartyNumber = null;
                  if(!dn.equals(restrictedCallingPartyNumber)){
                     callPartyNumber = restrictedCallingPartyNumber;
                  }
                  else if(!dn.equals(restrictedCalledPartyNumber)){
                     callPartyNumber = restrictedCalledPartyNumber;
                  }
                  callingPartyNumber = callPartyNumber;
                  
               }

               // For an obfuscated conference call party, take the history number
               // that is not our own dn as call party
               if (callingPartyNumber.equals("") //Called party obfusticated
                  && selected.isConferenceCall()
                  ) {
                  String callPartyNumber = null;
                  if(!dn.equals(restrictedCalledPartyNumber)){
                     callPartyNumber = restrictedCalledPartyNumber;
                  }
                  else if(!dn.equals(restrictedCallingPartyNumber)){
                     callPartyNumber = restrictedCallingPartyNumber;
                  }
                  callingPartyNumber = callPartyNumber;
                  
               }
               

               FlagCallMenu flagCallMenu = FlagCallMenu.getInstance();
               if(flagCallMenu != null){
                  flagCallMenu.clearFlagCallMenu();
                  flagCallMenu.clearInstance();
               }

               // Need a FULL display, so use FullDisplay, not ListDisplay.
               flagCallMenu = new FlagCallMenu(lastCallHistoryItem, callingPartyNumber, true);
               SLMenuFullDisplay menuFullDisplay = new SLMenuFullDisplay("");
               SLComponentView componentView = new SLComponentView(flagCallMenu, menuFullDisplay);
           
               CallUi.getCallUIModel().addChild(flagCallMenu);
               CallUi.getCallUIModel().openChild(flagCallMenu.getName());
               return;
            }
         }
            
         selected.getCallCommandProxy().featureInvoked(feature, reason);           
         return;
      }
      else 
         CallUiHelper.debug(getClass().getName(),
                            "featureInvoked", 
                            "is not handled in CallUiModel");
   }
 
  private boolean showDetail(Feature f, SessionItemModel sv)
  {
    
      return (f.equals(CallControlFeature.CALL_DETAIL)) &&
      ((!(sv.isConferenceCall()) || FeatureKeyHandler.getInstance().getCcmMode() == 1) &&
      (!(sv.IsMeetMeConf()) || !(FeatureController.isCME()))
      || !(FeatureKeyHandler.isCnfListEnabled()));
   }
  /**
   * Park the active session (call) if it is connected.
   */
  private void invokeCallPark(){
    SessionItemModel selected = callUiModel.getLineListModel().getActiveSession();
   // short circuit null
   if (selected == null)
     return;
   if(selected.getCallState() != CallControlState.CONNECTED.getId()) {
      return;
   }
   
      callUiChildManager.sendCloseFeatureToChildren(true, true, true);
      if(selected.getCallCommandProxy() != null){
         selected.getCallCommandProxy().featureInvoked(cip.callagent.CallControlFeature.PARK, 0);
      }
   }
   /**
    * Handle invoking of features specific to an idle session by it's home feature.
    * @param feature the feature to be invoked.
    * @param reason causes of the invocation. Could be due to a softkey selection, 
    * program etc.
    */
   protected void invokeHomeFeature(Feature feature, int reason){
      if (feature.getClass() == CallControlFeature.class){
         CallControlFeature callControlFeature = (CallControlFeature)feature;
         if (callControlFeature.getFeatureId() == 35){
            callUiModel.setUserInvokeHlog(true);
         }
         else if (callControlFeature.getFeatureId() == 17
                  || callControlFeature.getFeatureId() == 34
                  || callControlFeature.getFeatureId() == 18
                  || callControlFeature.getFeatureId() == 16){
            invokePickupFeature();
         }
         //Invoked on the active session if there is one
         else if (callControlFeature.getFeatureId() == 22){
            SessionItemModel session = callUiModel.getLineListModel().getActiveSession();
            if(session != null){
               session.getCallCommandProxy().featureInvoked(feature, reason);
               return;
            }
         }
      }
      callUiModel.getLineListModel().featureInvoked(feature, 0);
   }
   /**
    * defautl action behavior for sessions. 
    * @param selected the session item to invoke the feature on.
    */
   protected void performDefaultAction(SessionItemModel selected){
      if(selected != null && selected.getCallCommandProxy() != null){
         
         int callState = selected.getCallState();
         if ((callState == CallControlState.RINGIN.getId() )
            || (callState == CallControlState.HOLDREVERTED.getId())
            || (callState == CallControlState.PARKREVERTED.getId())){
            if (VF_Service.sessionVoiceFeedbackCheck(PhraseTags.getPhraseText(1468)) ) {
               selected.getCallCommandProxy().featureInvoked(CallControlFeature.ANSWER, 0);
            }
         }
         else if ((callState ==  CallControlState.LOCALHOLD.getId()) 
                  || (callState ==  CallControlState.REMOTEHOLD.getId())
                  || (callState ==  CallControlState.PARKED.getId())){
            if (VF_Service.sessionVoiceFeedbackCheck(PhraseTags.getPhraseText(1473))   
                || callUiModel.isEnhancedLineMode()) {
               selected.getCallCommandProxy().featureInvoked(CallControlFeature.RESUME, 0);
            }
         }
         else if ((callState ==  CallControlState.RINGOUT.getId()) 
                  || (callState ==  CallControlState.OFFHOOK.getId())
                  || (callState == CallControlState.DIALING.getId())
                  || (callState == CallControlState.PROCEEDING.getId())){
            if (VF_Service.sessionVoiceFeedbackCheck(PhraseTags.getPhraseText(787)) ) {
               selected.getCallCommandProxy().featureInvoked(CallControlFeature.END, 0);
            }
         }
         else if (callState == CallControlState.CONNECTED.getId()){
            //Conference call or MeetMe dial-in calls - invoke the call detail feature on the session
            if (((selected.isConferenceCall() && FeatureKeyHandler.getInstance().getCcmMode() != 1)
                 || (selected.IsMeetMeConf() && FeaturePolicyHandler.isCME())) 
                && FeatureKeyHandler.isCnfListEnabled())
            {
              if(VF_Service.sessionVoiceFeedbackCheck(PhraseTags.getPhraseText(876))){
                selected.getCallCommandProxy().featureInvoked(CallControlFeature.CALL_DETAIL, 0);
              }
            }
            else {
               if (VF_Service.sessionVoiceFeedbackCheck(PhraseTags.getPhraseText(876))) {
                  openDetailForConnectedSession(selected);
               }                     
            }
         }
         else if (callState == CallControlState.REMOTEINUSE.getId()) {
            if (VF_Service
                     .sessionVoiceFeedbackCheck(PhraseTags.getPhraseText(876))) {
               openDetailForRIUSession(selected);
            }
         }
         else {
            selected.getCallCommandProxy().featureInvoked(CallControlFeature.NULL_FEATURE, 1);
         }
      }
      
   }      
   /**
    * open call detail on connected state. 
    * @param selected the session to show detail on
    */
   protected abstract void openDetailForConnectedSession(SessionItemModel selected);
   /**
    * open call detail for a remote in use session. 
    * @param selected the session to show detail on
    */
   protected abstract void openDetailForRIUSession(SessionItemModel selected);
   /**
    * Invoke pickup feature for a session
    */
   protected abstract void invokePickupFeature();
}
