/*
 * Mirrors the call UI model (header, line keys, call sessions and an application-status panel)
 * onto the display by encoding model state as JSON strings and pushing them through QtProvider.
 * The model reports changes as integer event types to update(), which routes each to a full or
 * partial refresh; setData() is the full refresh. Device properties arrive through
 * propertyChanged(), which recomputes the first header line from wired link, WLAN and registration
 * state and then redraws it with setHeaderPrompt(). While that prompt equals one phrase, a
 * one-shot 15-second timer runs, and timerFired() swaps the prompt if no IP address exists by
 * then. The model comes from setView(), so update and key handling need setView to have run first.
 */
package cip.callui;

import cip.app.KeypadKey;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceNetworkCapabilities;
import cip.comp.QtProvider;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.edge.EdgeUtilities;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.push.UriRegistry;
import cip.setg.IpStacksStateProperty;
import cip.setg.PortConfigProperty;
import cip.srvc.XsiGraphicItem;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.JsonEncoder;
import cip.util.StringUtil;
import cip.wlan.WlanUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AbstractCallUiFullDisplay extends SLFullDisplay implements
		IPropertyListener, ITimerListener {

	/**
	 * Runtime class name, so log lines name the concrete subclass.
	 */
	protected final String curClassName = getClass().getName();
	/**
	 * Switch-port link state, read again on every network or WLAN property change to pick between
	 * wired and WLAN prompt logic.
	 */
	private PortConfigProperty linkState = null;
	/**
	 * Whether the registration prompt is shown with a throbber; later values come from
	 * CallUiHelper or are cleared on a WLAN connection failure.
	 */
	private boolean wlanThrobber = false;
	/**
	 * Text for the first header line when no call-preservation, call-session or idle prompt takes
	 * precedence.
	 */
	private String regStatePrompt = "";
	private String subPrompt = "";
	/**
	 * Idle prompt from the call agent; a null or blank value lets setHeaderPrompt fall through to
	 * regStatePrompt.
	 */
	private String headerPrompt = null;
	/**
	 * Property names this display listens to; dispose() unregisters the same array that the
	 * constructor registered.
	 */
	protected String[] propertyNames = null;
	protected CallUiHelper callUiHelper = null;
	protected CallUiModel model = null;
	private static final int FIFTEEN_SECONDS = 15000;
	/**
	 * timerProxy and timer are both non-null only while the network-wait timer is pending, and
	 * timerFired resets both to null.
	 */
	private ITimerListener.Proxy timerProxy;
	private Timer timer;
	
	static private long testOnTime = 0;
	static private long testOffTime = 0;

	public AbstractCallUiFullDisplay(String name) {
		super(name);
		callUiHelper = new CallUiHelper();
		// Registers for property changes before linkState is looked up.
		subsribePropertyService();
		linkState = (PortConfigProperty) SystemManager.getPropertyManager()
				.getProperty("device.settings.network.swportstatus");
		regStatePrompt = Header.initialHeaderPrompt;
		wlanThrobber = Header.wlanThrobber;
	}


	@Override
	public void setView(SLComponentView view) {
		super.setView(view);
		// Caches the view's model; update(), key handling and navigation all dereference this
		// field.
		model = (CallUiModel) view.getModel();
	}

	@Override
	public void initialize() {
		// Only sets the flag; all drawing happens through setData() and update().
		if (!isInitialized()) {
			isInitialized = true;
		}
	}
	
	public void update( int eventType ) {
		if( eventType == 7 ) {
			// Syncs the cached selection with the model before the highlight interval is
			// recomputed.
			selectedEntry = model.getSelectedIndex();
			selectSession();
		}
		else if( eventType == 1001 ) {
			QtProvider.setPhoneIdle( model.isPhoneIdle() );
		}
		else if( eventType == 1024 ) {
			QtProvider.setPhoneSRST( model.isPhoneSRST() );
		}
		else if( eventType == 1002 ) {
			QtProvider.setRegistered( model.isRegistered() );
			// The WLAN signal icon appears only when registered, the wired port has no link and
			// the WLAN state is 9; otherwise the icon is set to the no-icon state.
			if ( model.isRegistered() && linkState.isNoLink() 									
					&& callUiHelper.getWlanState() == 9 ) {
				CallUiHelper.debug( curClassName, "update", "callUiHelper.getWlanSigStrength():" + callUiHelper.getWlanSigStrength() );
				QtProvider.setHeaderWifiState( callUiHelper.getWlanSigStrength() );
			} else {
				CallUiHelper.debug( curClassName, "update", "Constants.WIFI_NOICON" );
				// No icon state is 5..
				//
				QtProvider.setHeaderWifiState( 5 );
			}
		}
		else if( eventType == 1015 ) {
			QtProvider.setSessionVisible( model.isSessionVisible() );
		}
		else if( eventType == 1003 ) {
			setHeaderPrompt();
		}
		else if( eventType == 1004 ) {
			setHeaderData();
		}
		else if( eventType == 1007 ) {
			setBtHeader();
		}
		else if (eventType == 1021) {
			QtProvider.setHeaderDNDState( model.getHeader().getDND() );
		}
		else if (eventType == 1023) {
			QtProvider.setHeaderHlogState( model.getHeader().getHlog() );
		}
		else if( eventType == 256256 ) {
			setLineData();
		}
		else if( eventType > 256256 && eventType < 512512  ) {
			updateLine( eventType - 256256 );
		}
		else if( eventType == 512512 ) {
			setSessionData();
		}
		else if( eventType > 512512 ) {
			updateSession( eventType - 512512 );
		}
		else if( eventType == 1010 ) {
			updateSessionsDuration();
		}
		else if( eventType == 1022 ) {
			updateLinesDuration();
		}
		else if( eventType == 1011 ) {
			setAppStsTitle();
		}
		else if( eventType == 1012 ) {
			setAppStsTimer();
		}
		else if( eventType == 1014 ) {
			setAppStsVisible();
		}
		else if( eventType == 1013 ) {
			setAppStsImageData();
		}
		else if(eventType == 5) {
                    super.update(eventType);
		}
	}

	/**
	 * Full refresh: header, then every line key, then the whole session list.
	 */
	public void setData() {
		setHeaderData();
		setLineData();
		setSessionData();
	}

	
	protected void setHeaderData() {
		setHeaderPrompt();
		setHeaderDn();
	}
	
	private void setBtHeader() {
		// Only modes 0, 1 and 2 are forwarded; any other value leaves the header's Bluetooth state
		// as it was.
		if (model.getHeader().getBluetoothMode() == 1) {
			QtProvider.setHeaderBtState(1);
		} else if (model.getHeader().getBluetoothMode() == 2) {
			QtProvider.setHeaderBtState(2);
		} else if (model.getHeader().getBluetoothMode() == 0) {
			QtProvider.setHeaderBtState(0);
		} 
	}
	
	/**
	 * Chooses the header text by priority: call preservation, then the model's call-session
	 * prompt, then a non-blank idle prompt, then regStatePrompt with an optional throbber.
	 */
	private void setHeaderPrompt() {
		
		CallUiHelper.debug(curClassName, "setHeaderPrompt", "regStatePrompt:\""
				+ regStatePrompt + "\"");

		// The wait timer is created once; while one is pending, later calls with the same prompt
		// leave it running.
		if( regStatePrompt.equals( PhraseTags.getPhraseText( 5087 ) ) ) {
			CallUiHelper.notice( curClassName, "setHeaderPrompt", "display dectecting network for 15 secs" );	
			if ( timer == null) {
				// Subscribes this object for timer callbacks through the application proxy;
				// timerFired unsubscribes it.
				timerProxy = (ITimerListener.Proxy) view.getModel().getApplicationProxy().subscribe( ITimerListener.FAMILY, new ITimerListener.Dispatcher(this) );
				timer = new Timer(timerProxy, FIFTEEN_SECONDS, "WaitForIPTimer");
			}
		}

		if (callUiHelper.isCallPreservation()) {
			CallUiHelper.debug(curClassName, "setHeaderPrompt",
					"header-1st-line-prompt is changed to \"Lost server connection\"");
			// Call preservation wins over every other prompt and is shown without a throbber.
			QtProvider
					.setHeaderPrompt(
							PhraseTags
									.getPhraseText(1505),
							false);
		} else if (model != null && model.getCallSessionPrompt() != null) {
			CallUiHelper.debug(curClassName, "setHeaderPrompt",
					"to set call-session prompt:\""
							+ model.getCallSessionPrompt() + "\"");
			QtProvider.setHeaderTextInData(model.getCallSessionPrompt(), -1);
		} else if (headerPrompt != null && !headerPrompt.trim().equals("")) {
			CallUiHelper.debug(curClassName, "setHeaderPrompt",
					"to set header prompt:\"" + headerPrompt + "\"");
			QtProvider.setHeaderTextInData(headerPrompt, -1);
		} else {
			// update header-sub-prompt as empty anyhow.
			//
			CallUiHelper.debug(curClassName, "setHeaderPrompt",
					"header-2nd-line-prompt is changed to empty");
			// Blanks the second line with a single space before the first line is rewritten.
			QtProvider.setHeaderTextInData(" ", -1);

			// show the throbber on registration success or while the wlan
			// asks for it.
			//
			boolean bReconnThrobber = false;
			if (regStatePrompt != null
					&& regStatePrompt.equals(PhraseTags
							.getPhraseText(1401))) {
				bReconnThrobber = true;
			}

			CallUiHelper.debug(curClassName, "setHeaderPrompt",
					"header-1st-line-prompt is changed to \"" + regStatePrompt
							+ "\"");

			// A throbber needs a non-blank prompt plus either the prompt matching phrase 1401 or
			// wlanThrobber being set.
			boolean showReconnIndication = (regStatePrompt != null && regStatePrompt
					.trim().length() > 0);

			// While the login window runs, the header is written only if the device is connected
			// to Edge or Huron; otherwise the call skips the header.
			if (showReconnIndication && EdgeUtilities.isLoginWindowRunning()) {
				if( EdgeUtilities.isEdgeOrHuronConnected() ) {
					CallUiHelper.debug(curClassName, "[login window is showing]setHeaderPrompt",
						"to set header prompt:\"" + regStatePrompt + "\"");
					QtProvider
						.setHeaderPrompt(regStatePrompt, showReconnIndication
									&& (bReconnThrobber || wlanThrobber));
				}
				else {
					CallUiHelper.notice(curClassName, "setHeaderPrompt", "do not update header if CE/Huron login window is showing");
				}
			} else {
				CallUiHelper.debug(curClassName, "setHeaderPrompt",
						"to set header prompt:\"" + regStatePrompt + "\"");
				QtProvider
						.setHeaderPrompt(regStatePrompt, showReconnIndication
								&& (bReconnThrobber || wlanThrobber));
			}
		}
	}

	private void setHeaderDn() {
		// Pushes the model's header identity fields; the initials shown are computed from the line
		// label.
		QtProvider.setHeaderDn(model.getHeader().getPrimaryInfo());
		QtProvider.setHeaderDnInfo(model.getHeader().getsecondaryInfo());
		QtProvider.setHeaderLabel(model.getHeader().getheaderLabel());
		String lineLabel = model.getHeader().getLineLabel();
		QtProvider.setLineLabel( lineLabel );
		QtProvider.setInitials( StringUtil.convertNameToInitials(lineLabel) );
	}
	
	private void selectSession() {
		// Highlights the whole interval, so leading non-selectable entries are selected together
		// with the entry they belong to.
		int[] selectedInterval = getSelectedInterval();
		QtProvider.selectSession( selectedInterval[0], selectedInterval[1] );
	}
	
	/**
	 * Widens the selected index into a [low, high] range. If the selected entry is selectable, low
	 * moves back over non-selectable predecessors; otherwise high moves forward to the next
	 * selectable entry or the last filtered session. Example: entry 0 not selectable, entry 1
	 * selectable, selection 0 gives [0, 1]. An index outside the filtered sessions, such as -1,
	 * gives [-1, -1], which marks nothing.
	 */
	private int[] getSelectedInterval() {
		int low = selectedEntry;
		int high = selectedEntry;

		if( selectedEntry >= 0 && selectedEntry < model.filteredCallSessionSize() ) {  
			// completely filter spaces at beginning and end of interval.
			//
			if( ((SessionItemModel)model.getListItem(selectedEntry)).isSelectable() ) {
					for( ; low > 0 && !((SessionItemModel)model.getListItem(low-1)).isSelectable() ; low-- );
			}
			else {
					// for high improves logic of search of first visible selected.
					for( ; high < model.filteredCallSessionSize()-1 && !((SessionItemModel)model.getListItem(high)).isSelectable() ; high++ );
			}
		}
		
		return new int[] {low, high};
	}


	private void setLineData() {
		// Lines are keyed by Integer line number starting at 1; numbers above
		// DeviceLines.getLineCount() are never sent.
		Map linesMap = model.getLinesMap();

		// With an empty map nothing is sent, so the line keys on screen stay unchanged.
		if( linesMap.size() > 0 ) {
			List content = new ArrayList();

			for( int i = 1; i <= DeviceLines.getLineCount(); i++ ) {
				LineItemModel curLine = (LineItemModel) linesMap.get( new Integer(i) );

				if( curLine != null ) {
					content.add( curLine.getObjectInJson() );
				}
			}
			
			String allLinesObjsInJsonList =  
				JsonEncoder.makeJsonArray(
					(String [])( content.toArray( new String[0] ) )
				);
			
			// Replaces all line keys with the array built from the lines that exist, in
			// line-number order.
			QtProvider.replaceLineKeys( allLinesObjsInJsonList );
		}
	}

	private void updateLine( int lineNo ) {
		// Line numbers above the device's line count are ignored.
		if( lineNo > DeviceLines.getLineCount() ) {
			return;
		}

		LineItemModel curLine = (LineItemModel) model.getLine( lineNo );
		
		if( curLine != null ) {
			String changedLineFieldsList = curLine.getChangesInJson();

			// The string {} means the line has no changed fields, so the call is skipped.
			if( !changedLineFieldsList.equals( "{}" ) ) {
				QtProvider.updateLineKeys(changedLineFieldsList);
			}
		}
	}

	/**
	 * Sends the complete session list, each item tagged with its index and whether it lies in the
	 * selection interval; an empty list sends nothing.
	 */
	protected void setSessionData() {
		cip.util.List sessionList = model.getList().get();
		int sessionListSize = sessionList.size();
		
		if( sessionListSize > 0 ) {
			String[] allSessions = new String[sessionListSize];

			int[] selectedInterval = getSelectedInterval();
			
			for( int i = 0; i < sessionList.size(); i++ ) {
                SessionItemModel sessionItemModel = (SessionItemModel)sessionList.get(i);
				allSessions[i] = makeSessionItemJsonString( sessionItemModel, i, ((i>=selectedInterval[0]) && (i<=selectedInterval[1])) );
			}

			String changedSessionListList =  
				JsonEncoder.makeJsonArray( allSessions );
			
			QtProvider.replaceSessions(getPageId(), changedSessionListList );
		}
	}

	/**
	 * Appends index and selected attributes to the list from getAllAttrsInJson and encodes the
	 * result as one JSON object.
	 */
	protected String makeSessionItemJsonString( SessionItemModel sessionItemModel, int index, boolean selected ) {
        List objectAsList = sessionItemModel.getAllAttrsInJson();
		objectAsList.add( JsonEncoder.makeJsonAttribute( "index", index ) );
		objectAsList.add( JsonEncoder.makeJsonAttribute( "selected", selected ) );

		return JsonEncoder.makeJsonObject( (String [])( objectAsList.toArray(new String[0]) ) );
	}
	
	/**
	 * sessionNo is 1-based, so session 1 is list index 0; zero is ignored.
	 */
	protected void updateSession( int sessionNo ) {
		if( sessionNo > 0 ) {
				SessionItemModel curSession = (SessionItemModel) model.getListItem( sessionNo - 1 );

				int[] selectedInterval = getSelectedInterval();
				String changedSessionFieldsList = 
					makeSessionItemJsonString( curSession, sessionNo - 1, ((sessionNo-1>=selectedInterval[0]) && (sessionNo-1<=selectedInterval[1])) );

				QtProvider.updateSessions(getPageId(), changedSessionFieldsList);
		}
	}	
	
	/**
	 * Sends a duration update for each line whose top session shows a call timer and has data type
	 * 4; other lines are skipped.
	 */
	private void updateLinesDuration() {
		for( Iterator iter = model.getLineListModel().getLinesMap().entrySet().iterator(); iter.hasNext(); ) {
			Map.Entry nameValuePair = (Map.Entry) iter.next();

			LineItemModel curLineModel = (LineItemModel) nameValuePair.getValue();
			
			SessionItemModel curSession = (SessionItemModel) curLineModel.getTopSession();
			
			if( curSession != null ) {
				if( curSession.isCallTimerDisplayed() && curSession.getDataType() == 4 ) {
					List objectAsList = new ArrayList();
                    objectAsList.add(JsonEncoder.makeJsonAttribute( "index", curLineModel.getIndex() ));
                    objectAsList.add(JsonEncoder.makeJsonAttribute( "duration", curSession.getDuration(true)));
					String changedLineInJsonFormat = 
						JsonEncoder.makeJsonObject(
							(String [])( objectAsList.toArray( new String[0] ) )
						);

					QtProvider.updateLineKeys( changedLineInJsonFormat );
				}
			}
		}		
	}
	
	/**
	 * Sends index and duration for the first filteredCallSessionSize entries only, not the whole
	 * list, and nothing when that count is zero.
	 */
	protected void updateSessionsDuration() {
		cip.util.List sessionList = model.getList().get();
        int filteredCallSessionSize = model.filteredCallSessionSize();
	
		if( filteredCallSessionSize > 0 ) {
			String[] allChanges = new String[filteredCallSessionSize];

			for( int i = 0; i < filteredCallSessionSize; i++ ) {
                SessionItemModel curSession = (SessionItemModel) sessionList.get(i);
				List objectAsList = new ArrayList();
                objectAsList.add(JsonEncoder.makeJsonAttribute( "index", i ));
                objectAsList.add(JsonEncoder.makeJsonAttribute( "duration", curSession.getDuration(true) ));
				allChanges[i] = 
					JsonEncoder.makeJsonObject( (String [])( objectAsList.toArray( new String[0] ) ) );
			}
			
			String changedSessionListList =  
				JsonEncoder.makeJsonArray( allChanges );
			
			QtProvider.updateSessions(getPageId(), changedSessionListList );
		}
	}
	// update appstatus list menu title
	private void setAppStsTitle() {
		// Reads the model from the view, not the cached field.
		QtProvider.setAppStsTitle( ((CallUiModel)view.getModel()).getAppStatusModel().getXmlTitle() );
	}
	
	private void setAppStsTimer() {
		QtProvider.setAppStsTimer( ((CallUiModel)view.getModel()).getAppStatusModel().getTimer() );	
	}
	
	private void setAppStsVisible() {
		QtProvider.setAppStsVisible( ((CallUiModel)view.getModel()).getAppStatusModel().getVisible() );
	}
	
	/**
	 * One image is sent as a single JSON object, several as an array of objects; a null or empty
	 * collection sends nothing.
	 */
	private void setAppStsImageData() {
		String completeObjectInJsonFormat = null;

		Vector pictureCollection = ((CallUiModel)view.getModel()).getAppStatusModel().getImages();
		if( pictureCollection != null && pictureCollection.size() == 1 ) {
			completeObjectInJsonFormat = JsonEncoder.makeJsonObject(
				(String [])( buildAttributes ( (XsiGraphicItem) pictureCollection.get(0) ).toArray( new String[0] ) )
			);
		}
		else if( pictureCollection != null && pictureCollection.size() > 1 ) {
			String[] content = new String[pictureCollection.size()];

			for( int i = 0; i < pictureCollection.size(); i++ ) {
				content[i] =  
					JsonEncoder.makeJsonObject(
						(String [])( buildAttributes ( (XsiGraphicItem) pictureCollection.get(i) ).toArray( new String[0] ) )
					);
			}

			completeObjectInJsonFormat =  
				JsonEncoder.makeJsonArray( content );
		}

		if( completeObjectInJsonFormat != null ) {
			QtProvider.setAppStsImageData( completeObjectInJsonFormat );
		}
	}
	
	/**
	 * Builds the attribute list for one graphic item: geometry always, iconIndex only when
	 * non-negative, iconId when non-empty, and url if present, otherwise rawData.
	 */
	private List buildAttributes( XsiGraphicItem xsigraphitem ) {
		List objectAsList = new ArrayList();
		objectAsList.add( JsonEncoder.makeJsonAttribute( "locationX", xsigraphitem.getLocationX() ) );
		objectAsList.add( JsonEncoder.makeJsonAttribute( "locationY", xsigraphitem.getLocationY() ) );
		objectAsList.add( JsonEncoder.makeJsonAttribute( "width", xsigraphitem.getWidth() ) );
		objectAsList.add( JsonEncoder.makeJsonAttribute( "height", xsigraphitem.getHeight() ) );
		objectAsList.add( JsonEncoder.makeJsonAttribute( "depth", xsigraphitem.getDepth() ) );
		if( xsigraphitem.getIconIndex() >= 0 ) {
			objectAsList.add( JsonEncoder.makeJsonAttribute("iconIndex", xsigraphitem.getIconIndex() ) );
		}
		if( xsigraphitem.getIconId() != null && xsigraphitem.getIconId().length() > 0 ) {
			objectAsList.add( JsonEncoder.makeJsonAttribute("iconId", xsigraphitem.getIconId() ) );
		}
		if( xsigraphitem.getUrl() != null && xsigraphitem.getUrl().length() > 0 ) {
			objectAsList.add( JsonEncoder.makeJsonAttribute("url", xsigraphitem.getUrl() ) );
		} else if( xsigraphitem.getRawData() != null && xsigraphitem.getRawData().length() > 0 ) {
			objectAsList.add( JsonEncoder.makeJsonAttribute("rawData", xsigraphitem.getRawData() ) );
		}

		return objectAsList;
	}
	
	/**
	 * Routes each subscribed property to its header update; WLAN username and password are
	 * registered but have no branch here, so their changes do nothing.
	 */
	public void propertyChanged(Property property) {
		if (property.getName().equals("device.settings.network.swportstatus") || property.getName().equals("device.settings.wlan.state") ) {
			boolean bWiFiOn = WlanUtil.isWiFiOn();
			
			CallUiHelper.debug(curClassName, "propertyChanged",
					"property changed for " + property.getName() + ", "
							+ "sw-port link-state:" + linkState.toString(false) + "(" + linkState.getValue() + ")"
							+ ", " + "Wlan-Connect-Failue="
							+ callUiHelper.getWlanConnFail()
							+ ", "
							+ "wlanState=" + callUiHelper.getWlanState() + ", "
							+ "wlanOn=" 
							+ bWiFiOn + ", "
							+ "reg-state-prompt:\"" + regStatePrompt
							+ "\", "
							+ "wlan-profile-prompt-mode?" + WlanUtil.isPromptMode() + ", "
							+ "clear-wlan-password-on-boot?" + WlanUtil.isWlanPasswordClearedOnBoot());

			// With no wired link, the prompt comes from the WLAN state if WLAN is supported and
			// on; otherwise it is set to phrase 1403.
			if (linkState.isNoLink()) {
				if( DeviceNetworkCapabilities.supportsWlan() && bWiFiOn )
				{
					regStatePrompt = callUiHelper.getRegStatePromptByWlanState(regStatePrompt );
					wlanThrobber = this.callUiHelper.isWlanThrobber();
					
					if ( model.isRegistered() && callUiHelper.getWlanState() == 9 ) {
						CallUiHelper.debug( curClassName, "propertyChanged", "callUiHelper.getWlanSigStrength():" + callUiHelper.getWlanSigStrength() );
						QtProvider.setHeaderWifiState( callUiHelper.getWlanSigStrength() );
					}
					else if( callUiHelper.isWlanStateDisconnected() ){
						CallUiHelper.debug( curClassName, "propertyChanged", "Constants.WIFI_NOICON!"  );
						QtProvider.setHeaderWifiState( 5 );
					}
				}
				else 
				{
					CallUiHelper.debug(curClassName, "propertyChanged", "*** no link ***");
					regStatePrompt = PhraseTags
							.getPhraseText(1403);
				}
			}
			else if (linkState.hasChanged()) 
			{
				regStatePrompt = callUiHelper.getRegStatePromptByIpStacksState(regStatePrompt);
			}
			
			// Every network or WLAN state change ends by redrawing the header from the possibly
			// updated prompt.
			setHeaderPrompt();
		} else if (property.getName().equals(
				"device.callagent.callpreservationisactive")) {
			BooleanProperty bP = (BooleanProperty) property;
			QtProvider.setPreservationMode(bP.getValue());
			setHeaderPrompt();
		} else if (property.getName().equals(
				"device.callagent.idleprompt")) {
			// Kept both here, for setHeaderPrompt, and in the model's header.
			headerPrompt = ((StringProperty) property).getValue();
			if (model != null && model.getHeader() != null) {
				model.getHeader().setIdlePrompt(headerPrompt);
			}
			setHeaderPrompt();
		} else if (property.getName().equals(
				"device.callagent.headerprompt.pri")) {
			CallUiHelper.debug(curClassName, "propertyChanged",
					"header-1st-line-prompt is changed from " + regStatePrompt
							+ " to " + ((StringProperty) property).getValue());
			regStatePrompt = ((StringProperty) property).getValue();
			setHeaderPrompt();
		} else if (property.getName().equals(
				"device.callagent.headerprompt.sub")) {
			CallUiHelper.debug(curClassName, "propertyChanged",
					"header-2nd-line-prompt is changed from " + subPrompt
							+ " to " + ((StringProperty) property).getValue());

			// Only the second line is written; regStatePrompt and the throbber are left unchanged.
			subPrompt = ((StringProperty) property).getValue();
			// Don't touch header prompt 1st line.
			QtProvider.setHeaderSubPrompt(subPrompt);
		} else if (property.getName().equals(
				"device.settings.wlan.connectionfail")) {
			if (linkState.isNoLink()) {
				// A value of 1 marks a WLAN connection failure; it changes the prompt only when
				// there is no wired link, WLAN is supported and the password is not cleared on
				// boot.
				boolean wlanStateErr = ((IntegerProperty) property).getValue() == 1;
				if (wlanStateErr && DeviceNetworkCapabilities.supportsWlan() && !WlanUtil.isWlanPasswordClearedOnBoot()) {
					regStatePrompt = PhraseTags
							.getPhraseText(4227);
					wlanThrobber = false;
					setHeaderPrompt();
				}
			}
		}
		else if("device.sessionui.personaicon".equals(property.getName())) {
			QtProvider.setHeaderRTPState(((IntegerProperty)property).getValue());
		}
		else if("device.settings.wlan.signal".equals(property.getName())) {
			// Uses the same three conditions as the registration event for showing the signal
			// icon.
			if ( model.isRegistered() && linkState.isNoLink() 									
					&& callUiHelper.getWlanState() == 9 ) {
				CallUiHelper.debug( curClassName, "propertyChanged", "property name is WLAN_SIG_STRENGH" );
				QtProvider.setHeaderWifiState(
						( (IntegerProperty) property ).getValue() );
			} 
			else {
				// The recomputed prompt is stored but only shown on the next setHeaderPrompt call.
				regStatePrompt = callUiHelper.getRegStatePromptByIpStacksState(regStatePrompt);
				
				CallUiHelper.debug( curClassName, "propertyChanged", "Constants.WIFI_NOICON!!"  );
				QtProvider.setHeaderWifiState( 5 );
			}
		}
	}

	public void propertyAdded(Property property) {
	}

	public void propertyRemoved(Property property) {
	}

	public void processKeyDown(KeypadKey key) {
		// Key events are forwarded to the model unchanged.
		model.processKeyDownEvent(key);
	}

	public void processKeyUp(KeypadKey key) {
		model.processKeyUpEvent(key);
	}
	
	/**
	 * Down navigation during a call moves the selection to the next entry only if that entry has
	 * data type 4; at the end of the list nothing happens. If focus is not on the list, it moves
	 * onto entry 0 under the same data-type check. When idle or in enhanced line mode it opens
	 * on-hook dialing if the support tag contains the listed value, otherwise the speed-dial URI.
	 */
	protected void next() {
		if ( showList() ) {
			if( !model.isPhoneIdle() && !model.isEnhancedLineMode() ) {
				if (model.getFocusElement().equals("LIST")) {
					selectedEntry = model.getSelectedIndex();
					int nextEntry = selectedEntry + 1;
					if (nextEntry >= model.getSize()) {
						return; // disable
					} 
					if (((SessionItemModel) model.getListItem(nextEntry))
							.getDataType() == 4) {
						selectedEntry = selectedEntry + 1;
						model.setSelectedIndex(selectedEntry);
					}
				}
				else {
					if (model.getSize() > 0 && ((SessionItemModel) model.getListItem(0)).getDataType() == 4) {
						selectedEntry = 0;
						model.setFocusElement("LIST");
						model.setSelectedIndex(selectedEntry);
					}
				}
			}
			else if(callUiHelper.getCustomSupportTag().indexOf("CSCvp86347") >= 0) { 
				model.openOnHookDialing(null);  
			}
			else {
				UriRegistry.executeUri("Internal:SpeedDial");
			}
		}
	}
	
	/**
	 * Up navigation finds the nearest selectable entry above the current one, then moves back over
	 * any non-selectable entries right before it, matching getSelectedInterval. Example: entry 0
	 * not selectable and entries 1 and 2 selectable, with 2 selected, gives entry 0, and the
	 * display then highlights [0, 1]. With nothing above, focus goes to the header with index -1,
	 * except during call preservation, when the model's selection is left unchanged.
	 */
	protected void previous() {
		if( showList() ) {
			if( !model.isPhoneIdle() && !model.isEnhancedLineMode() ) {
				selectedEntry = model.getSelectedIndex();
				int prevEntry = selectedEntry - 1;
				int firstVisible = -1;
	
				for( int i = prevEntry; i >= 0; i-- ) {
					if( ((SessionItemModel) model.getListItem( i ) ).isSelectable() ) {
						firstVisible = i;
						break;
					}
				}
	
				while( firstVisible > 0 && !((SessionItemModel) model.getListItem(firstVisible - 1)).isSelectable() ) {
					firstVisible--;
				}
	
				prevEntry = firstVisible;
				selectedEntry = prevEntry;

				if (prevEntry < 0) {
					if( !callUiHelper.isCallPreservation() ) {
						model.setFocusElement("HEADER");
						model.setSelectedIndex(prevEntry);
					}
					return; 
				}
				else {
					model.setSelectedIndex(prevEntry);
				}
			}
			else if(callUiHelper.getCustomSupportTag().indexOf("CSCvp86347") >= 0) { 
				model.setFocusElement("HEADER");  
			}
			else {
				UriRegistry.executeUri("AllLines:CallHistory");
			}
		}
	}

	public boolean dispose(boolean finish) {
		// Unregisters the listeners added in the constructor before the base class disposes the
		// view.
		callUiHelper.removeListenerForProperties( this, propertyNames );
		return super.dispose(finish);
	}
	
	/**
	 * Handle timer expiry.
	 */
	public void timerFired(Timer timer) {
		IpStacksStateProperty ipProp = (IpStacksStateProperty) SystemManager
				.getPropertyManager().getProperty(
						"device.settings.network.ipstacksstate");
		CallUiHelper.notice(curClassName, "timerFired", "ipv4StackState="
				+ ipProp.IPv4StatetoString() + " ipv6StackState=" + ipProp.IPv6StatetoString());

		if (!IpStacksStateProperty.hasIPAddress()) {
			this.regStatePrompt = PhraseTags
					.getPhraseText(5218);
			setHeaderPrompt();
		}
		if (timer != null) {
			timer.cancel();
			this.timer = null;
		}
		if (timerProxy != null) {
			view.getModel().getApplicationProxy().unsubscribe(timerProxy);
			timerProxy = null;
		}
	}

	/**
	 * Catch timer cancellation.
	 */
	public void timerCanceled(Timer timer) {
		// nothing
	}
	
	private void subsribePropertyService() {
		collectCallUiPropertiesName();
		callUiHelper.addListenerForProperties(this, propertyNames);
	}

	private void collectCallUiPropertiesName() {
		// Fills the list only when it is still null.
		if ( propertyNames == null ) {
			propertyNames = new String[]{
				"device.settings.network.swportstatus",
				"device.callagent.callpreservationisactive",
				"device.callagent.idleprompt",
				"device.callagent.headerprompt.pri",
				"device.callagent.headerprompt.sub",
				"device.settings.wlan.state",
				"device.settings.wlan.connectionfail",
				"device.settings.wlan.username",
				"device.settings.wlan.passwd",
				"device.settings.wlan.signal",
				"device.sessionui.personaicon",
			};
		}
	}

}
