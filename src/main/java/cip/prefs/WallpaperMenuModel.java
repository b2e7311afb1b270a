/*
 * Runs the wallpaper selection menu. On activation it fetches an image list over TFTP and parses
 * it into list items: an optional custom item, one built-in default and any admin items. It then
 * downloads each admin thumbnail one request at a time, starting each next request from the
 * previous response. Set and Preview either apply a local image at once or first download the full
 * image, with a KEM-sized copy also requested when a KEMCapabilities check passes; the response
 * thread validates the file, stores it through the wallpaper property, then commits or previews
 * according to invokedFeature. Only one tracked request exists at a time, held in static fields
 * that cancel and response matching both read, and focus loss, child updates and exit cancel it.
 */
package cip.prefs;

import cip.accessibility.SLComponentTypeAccessibility;
import cip.accessories.kem.KEMCapabilities;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.INotifier;
import cip.comp.ListItemModel;
import cip.comp.QtProvider;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.notif.SLNotification;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.setg.StatusProperty;
import cip.skin.ImageResource;
import cip.sys.SystemManager;
import cip.tftp.ITftp;
import cip.tftp.ITftpListener;
import cip.util.ListIterator;
import cip.xml.XmlDocument;
import cip.xml.XmlDocumentFactory;
import cip.xml.XmlImageItem;
import cip.xml.XmlImageListObject;
import cip.xml.XmlParserException;
import cip.xml.XmlParserFactory;
import cip.xml.XmlParserIF;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**********************************************************************
 * Class that represents the "Desktop" Menu
 */
public final class WallpaperMenuModel extends SLMenuModel implements IPropertyListener {

	/**
	 * Menu id handed to the superclass constructor.
	 */
	static final String pageId = "WallpaperMenu";
	/**
	 * Directory segment of the list path and of admin image paths; replaceAll swaps it for one of
	 * the two KEM directories below to build the KEM-sized request.
	 */
	private final String directory = "800x480x24";
	/**
	 * Also used by tftpRunnable: a response whose source path contains this segment is treated as
	 * the KEM copy and validated as 320 by 480.
	 */
	private final String wkem_directory = "320x480x24";
	/**
	 * Same role as the field above, validated as 272 by 480.
	 */
	private final String lkem_directory = "272x480x24";
	/**
	 * Path of the image list; tftpRunnable compares a response's source with it to recognise the
	 * list download.
	 */
	private String srcFilename;
	/**
	 * Scratch file the image list is downloaded into; parseImageFile reads it and then deletes it.
	 */
	private String destFilename = FileUtil.createScratchFileName();
	/**
	 * Entry that was selected when a full image arrived; its data supplies the thumbnail name
	 * passed to makeSelection.
	 */
	private ListItemModel newSelectedItem;
	
	/**
	 * Static running counter giving each new item its id number and "Image, n" label; addBuiltIn
	 * resets it to 0 and every add helper increments it.
	 */
	private static int itemIndex = 0;	
	/**
	 * Static like the request state below, so it is shared by every instance; initialize sets it
	 * and dispose nulls it.
	 */
	private static ITftpListener tftpListener;
	private static ITftp tftpInterface;
  /**
   * cancelRequest clears this before cancelling, and tftpRunnable ignores any non-KEM response
   * while it is false.
   */
  private static boolean amRequesting = false; // flag indicating tftp request active flag	
  /**
   * Set only by makeRequest; cancelRequest uses both values to cancel, and tftpRunnable matches a
   * response's source against this one.
   */
  private static String currentSrcRequest;
  private static String currentDestRequest;
  /**
   * True while the tracked request is a full image rather than a thumbnail; it chooses the branch
   * in tftpRunnable.
   */
  private boolean getImage= false;
  /**
   * Set by pauseMe and cleared by resumeMe; while true, displayWallpaperAlert shows nothing.
   */
  private boolean paused = false;
  private WallpaperProperty desktopProp = null;
  /**
   * Pending SET or PREVIEW action: it decides between commit and preview once an image is ready
   * and which alert kind is shown; onPreviewOrSetFeatureInvoked clears it.
   */
  private Features invokedFeature = null;
  /**
   * Only offsets the loop bounds in parseImageFile; the loop still runs once per image item.
   */
  private static final int NUM_BUILTIN_ITEMS = 1;
	
	/**
	 * True once the list has been parsed; activate and activated then keep the list and resume
	 * thumbnails instead of fetching the list again. deactivated and childRemoved clear it.
	 */
	private boolean thumbNailsAreCached = false;
  /**
   * Alert ids 1 to 4 drive getAlertTitle, getAlertMessage, getAlertFeatures and
   * WallpaperAlertModel; id 5 is the only toast displayWallpaperToast shows.
   */
  private static final int ERROR_LOAD_FILE_TO_PREVIEW = 1;
	private static final int ERROR_LOAD_FILE_TO_SET = 2;
	private static final int ERROR_INCOMPATIBLE_SIZE_TO_PREVIEW = 3;
	private static final int ERROR_INCOMPATIBLE_SIZE_TO_SET = 4;
  private static final int NO_SELECTIONS_TOAST = 5;
	/**
	 * When set, childRemoved removes this menu once no alert child remains.
	 */
	private boolean removeSelf = false;
	/**
	 * Chooses in exit between closing the application and removing only this menu.
	 */
	private boolean isCloseApp = false;

  /******************************************************************
   * Construct the wallpaper menu
   */
  public WallpaperMenuModel() {
    // Declares the menu as a selection list for accessibility; the title phrase is the same one
    // used as the default alert title.
    super(pageId, SLComponentTypeAccessibility.TYPE_SELECTION);
    setTitle(PhraseTags.getPhraseText(3896));
  }

  /******************************************************************
   * Set up fields after menu is instantiated, but prior to activation.
   */
  protected void initialize() {
	  // Cached list that the add helpers append to with addLast.
	  theList = getList();

		// The ITftp class is loaded into the static cache on first use; the ternary reuses it
		// afterwards, and the same class is used for both the service lookup and the interface
		// lookup.
		tftpInterface = (ITftp) SystemManager.getService(tftpInterfaceClass == null ? (tftpInterfaceClass = loadClass("cip.tftp.ITftp")) : tftpInterfaceClass).getInterface(tftpInterfaceClass == null ? (tftpInterfaceClass = loadClass("cip.tftp.ITftp")) : tftpInterfaceClass);

    // With "/" as separator this yields "Desktops/800x480x24/List.xml".
    srcFilename = "Desktops" + FileSystem.getDirectorySeparator() + directory + FileSystem.getDirectorySeparator() + "List.xml";
		
    // The listener forwards every TFTP response to processTftpResponse.
    tftpListener = new MyTftpListener();
    desktopProp = (WallpaperProperty)
        SystemManager.getPropertyManager().getProperty("device.preferences.wallpaper");
    // Both this listener and the one on the access setting below reach propertyChanged, which
    // tells them apart by property name.
    desktopProp.addListener(this);
		  
    SystemManager.getPropertyManager().addListener(this, "device.settings.config.backgroundimageaccess");
	}

  private static Class tftpInterfaceClass, xmlImageListClass, notifierClass;
  
  /******************************************************************
   * Do any cleanup of fields prior to being disposed
   */
  protected void dispose() {
    // Thumbnail files are deleted and the list emptied while desktopProp is still available.
    removeAllElementsAndFileAndFile();
    desktopProp.removeListener(this);
    desktopProp = null;
    SystemManager.getPropertyManager().removeListener(this, "device.settings.config.backgroundimageaccess");
    // Static TFTP fields are cleared along with the instance fields.
    tftpListener = null;
    tftpInterface = null;
    srcFilename = null;
    destFilename = null;
    newSelectedItem = null;
    currentSrcRequest = null;
    currentDestRequest = null;
    invokedFeature = null;
    
		super.dispose();
	}


  /******************************************************************
   * Handle selection of Features pressed by user
   * @param feature    the feature the user has just pressed
   * @param extraInfo  extra information about the feature data
   */
  protected void featureInvoked(Feature feature, int extraInfo) {
    TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", " featureInvoked Features= "+feature.getData());    
    // BACK removes only this menu and EXIT asks the application to close; both go through exit,
    // which first cancels any running request.
    if (feature.getData().equals(Features.BACK)) {
      isCloseApp = false;
      exit();
    } else if (feature.getData().equals(Features.EXIT)) {
      isCloseApp = true;
      exit();    
	  } else if (feature.getData().equals(Features.SET)) {
	    // Recorded before starting, so the asynchronous response still knows to commit instead of
	    // previewing.
	    invokedFeature = (Features)feature.getData();
      makeSelOrStartImgDownload();
		} else if (feature.getData().equals(Features.PREVIEW)) {
			// Preview goes through performDefaultAction so the same access and selection checks
			// apply and invokedFeature becomes PREVIEW.
			performDefaultAction();
    } else {
      super.featureInvoked(feature, extraInfo);
    }
  }

  /******************************************************************
   * Override to return a WallpaperPreviewModel
   */
  protected SLComponentModel createChildModel(ListItemModel selItem) {
    // selItem is not read; the preview shows whatever desktopProp currently holds, which
    // makeSelection stores before the preview action runs.
    WallpaperPreviewModel previewModel = new WallpaperPreviewModel(desktopProp.getWallpaper()); 
    new SLComponentView(previewModel, new SLFullDisplay(""));
    return previewModel;
  }

  /******************************************************************
   * Get the features for this Menu
   */
  protected Feature[] getFeatures() {
		// This is the array held in PreferencesFeatureSets itself, so the enable changes below
		// stay on it until the next call.
		Feature[] features = PreferencesFeatureSets.backSetPreviewSet;
		// if the user may not change the background image, disable set & preview feature
		if(!((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.backgroundimageaccess")).getValue()){
				// Slots 1 and 2 are the set and preview features; returning here skips the
				// selection check.
				features[1].setEnabled(false);
				features[2].setEnabled(false);
				return features;
		}

    // admin wallpapers stay disabled until their thumbnail has been received
    
    boolean enable = false;
    // With no selected entry, enable stays false and both features are disabled.
    ListItemModel selectedItem = (ListItemModel) getSelectedEntry();
    if(selectedItem != null){
      WallpaperItemData selectedData = (WallpaperItemData) selectedItem.getData();
      // An admin item without its thumbnail and a blank item are disabled; every other item,
      // including custom and built-in, is enabled.
      if(selectedData.isAdminWallpaper() && (selectedData.hasReceivedThumbNail() == false)){
        enable = false;
      } else if(selectedData.isBlankWallpaper()){
        enable = false;
      } else {
        enable = true;
      }
    }
  
    features[1].setEnabled(enable);
    features[2].setEnabled(enable);

    return features;
	}

  /******************************************************************
   * Start the download of image
   */
	protected void makeSelOrStartImgDownload() {
    // Nothing happens when no entry is selected.
    ListItemModel selectedItem = (ListItemModel) getSelectedEntry();				
    if(selectedItem != null){
      WallpaperItemData selectedData = (WallpaperItemData) selectedItem.getData();

      if(TraceDefaults.checkLevel(Level.DEBUG)){
      	TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", " makeSelOrStartImgDownload isAdminWallpaper= "+selectedData.isAdminWallpaper()+" isBlankWallpaper()="+selectedData.isBlankWallpaper()+ " amRequesting="+amRequesting+" getWallpaperImageName="+selectedData.getWallpaperImageName());
      }
      
  		// Admin images are not local, so the full image must be downloaded before it can be
  		// applied.
  		if(selectedData.isAdminWallpaper()){
        // A running thumbnail request is cancelled so the full image becomes the single tracked
        // request.
        if(amRequesting){
          pauseDownload();
        }
  			// Routes the coming response to the full-image branch of tftpRunnable.
  			getImage = true;

        // The KEM filename is cleared first. The KEM path is built by directory swap, e.g.
        // "Desktops/800x480x24/a.png" becomes "Desktops/320x480x24/a.png". This request bypasses
        // makeRequest, so it is untracked, and its response is recognised by the directory in its
        // path.
        if(KEMCapabilities.isWhiteHarbor()){
          desktopProp.clearKemFilename();  
          tftpInterface.tftpRequest(replaceAll(directory, wkem_directory, selectedData.getWallpaperImageName()), FileUtil.createScratchFileName(), tftpListener);
        } else if(KEMCapabilities.isLagniappe()){
          desktopProp.clearKemFilename();  
          tftpInterface.tftpRequest(replaceAll(directory, lkem_directory, selectedData.getWallpaperImageName()), FileUtil.createScratchFileName(), tftpListener);
        }
        // The full image goes to a flash file name and becomes the tracked request.
        makeRequest(selectedData.getWallpaperImageName(), FileUtil.createFlashFileName());          
  		} else {
  		  // Local items need no download: the KEM filename is cleared and the selection applied at
  		  // once, while a blank item does nothing.
  		  desktopProp.clearKemFilename();
  		  if(!selectedData.isBlankWallpaper()){
  				makeSelection(selectedData.getWallpaperImageName(), selectedData.getLocalThumbNailFileName());		  			
  				onPreviewOrSetFeatureInvoked();	  			
  		  }
      }
  	}
  }

	/******************************************************************
	 * Replace all instances of find with replace in the passed in text
	 * @param find text to be replaced
	 * @param replace new text that will replace all occurrences of find
	 * @param text where replacements are to be made
	 */
	
	private static String replaceAll(String find, String replace, String text) {
	    // Any null argument returns text unchanged.
	    if (find == null || replace == null || text == null) {
	    	return text;	    	
	    }
	    StringBuffer sb = new StringBuffer(text);
	    int len = find.length();
	    int position;
	    // Each pass replaces the first occurrence and searches again from the start; e.g. find
	    // "ab", replace "x", text "ab-ab" gives "x-ab" and then "x-x".
	    while (sb.indexOf(find) >= 0) {
	    	position = sb.indexOf(find);
	    	sb.replace(position, position+len, replace);
	    }	    
	    return sb.toString();
	}

  /******************************************************************
   * Override default action to disable when "Allow user to change image" is false.
   */
	public void performDefaultAction() {
		// User disallow to change wallpaper
		if(!((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.backgroundimageaccess")).getValue()){
			TraceDefaults.traceInterface.notice(getClass().getName(), " ", "performDefaultAction User disallow to change the wallpaper");
			return;
		}

		// if button disabled than dont perform default action
	  ListItemModel selectedItem = (ListItemModel) getSelectedEntry();				
    if(selectedItem != null){
      WallpaperItemData selectedData = (WallpaperItemData) selectedItem.getData();
      // Same rule getFeatures uses to enable the soft keys, so the default action is refused
      // exactly when they are disabled.
      if((selectedData.isAdminWallpaper() && (selectedData.hasReceivedThumbNail() == false)) || (selectedData.isBlankWallpaper())){
        TraceDefaults.traceInterface.debug(getClass().getName(), "performDefaultAction", "Wallpaper is blank, default action disabled");
        return;
      }
    } 

    // imagelist default action is Preview so set the invokedFeature accordingly.
		invokedFeature = Features.PREVIEW;
		makeSelOrStartImgDownload();
	}	

  /*******************************************************************
   * Store the user's selection in the wallpaper property.
   */	
	private void makeSelection(String bitmapOrFileName, String thumbNailFileNameOrSelectedItem){
    // Assumes a selected entry exists; the stored name always comes from that entry, while the
    // second argument is the downloaded file for admin items or the same name for local ones.
    WallpaperItemData selectedData = (WallpaperItemData) ((ListItemModel) getSelectedEntry()).getData();
    
    // Source 1 marks the change as made here; propertyChanged acts only on source 2, so this
    // menu's own updates do not rebuild the custom item.
    desktopProp.setLastModifiedSource(1);
    // Only SET gives false; PREVIEW or a null feature gives true.
    boolean bisPrefPrevUpdateOnly = (invokedFeature != null && invokedFeature.equals(Features.SET))?false:true;

    desktopProp.setFilename(selectedData.getWallpaperImageName(), bitmapOrFileName, thumbNailFileNameOrSelectedItem, 
      selectedData.getWallpaperType(), bisPrefPrevUpdateOnly);
	}
  
	
  /******************************************************************
   * Act on Preview or Set Feature invoked by user
   */	
	void onPreviewOrSetFeatureInvoked(){
    TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", " onPreviewOrSetFeatureInvoked invokedFeature= "+invokedFeature);
		// With no pending feature nothing happens.
		if(invokedFeature != null){
			if(invokedFeature.equals(Features.SET)) {
				// SET commits the property, then leaves through exit using the current isCloseApp
				// value.
				desktopProp.commitPropertyAndNotify();
		
				exit();
			} else if(invokedFeature.equals(Features.PREVIEW)) {
				// PREVIEW calls the base default action, bypassing this class's override and its
				// checks.
				super.performDefaultAction();				
			}
			// Cleared so that a repeated call does nothing.
			invokedFeature = null;				
		}	
	}
    

  /*******************************************************************
   * Parses the downloaded image list file.
   * If successful fills the menu with its items and starts the thumbnail downloads.
   */		
	
  private void parseImageFile() {
		XmlParserIF xmlParser = null; 
		FileInputStream fis = null;
		
		try {
			// The parser maps the image-list root element to XmlImageListObject, whose class is
			// loaded lazily into the static cache.
			xmlParser = XmlParserFactory.createParser(new XmlDocumentFactory("CiscoIPPhoneImageList", xmlImageListClass == null ? (xmlImageListClass = loadClass("cip.xml.XmlImageListObject")) : xmlImageListClass));
			fis = new FileInputStream(FileSystem.getActualPath(destFilename));
			
			// The stream is closed right after a successful parse; on XmlParserException the catch
			// closes it, and on FileNotFoundException no stream was opened.
			XmlDocument document = xmlParser.parse(fis, true);

			xmlParser.clearCaches();			
			closestream(fis);
			
			// Any other document type leaves the list as it is; the file is still deleted before
			// returning.
			if(document.getClass().equals(xmlImageListClass == null ? (xmlImageListClass = loadClass("cip.xml.XmlImageListObject")) : xmlImageListClass)){
				XmlImageListObject imageListObject = (XmlImageListObject)document;
				int imageItemCount = imageListObject.getImageItemCount();
				
				// Rebuilt in three steps: built-ins, one blank per image item, then admin items
				// filling those blanks. E.g. a custom item plus two image items gives [custom,
				// default, blank, blank], and the admins land at indexes 2 and 3.
				removeAllElements();
				addBuiltIn();
				
				// Runs imageItemCount times; the offset only shifts i.
				for (int i = NUM_BUILTIN_ITEMS; i< imageItemCount + NUM_BUILTIN_ITEMS; i++){
					addBlankItem();
				}
      // place admin items
  		  Iterator iter = imageListObject.getImageItemIter();
  		  // Each admin item replaces the next blank slot chosen by findNextInsertLocation, or is
  		  // appended when none is left.
  		  while(iter.hasNext()){
  		    XmlImageItem imageItem = (XmlImageItem)iter.next();
  		    addAdminItem(imageItem.getImage(), imageItem.getUrl());
  		  }
  		  notifyUpdateToView(9);
				
				// Marked cached before the first thumbnail request so that reactivation resumes
				// instead of fetching the list again.
				thumbNailsAreCached = true;
				// The first admin item without a thumbnail is requested, into a scratch file named
				// by getDestFilename; when none exists no request is made.
				int itemNumberToTftp = getNextTftpItem();
				
	      WallpaperItemData selectedData = itemNumberToTftp >= 0 ? (WallpaperItemData) ((ListItemModel) getListItem(itemNumberToTftp)).getData() : null;
	      if(selectedData != null){
          makeRequest(selectedData.getRemoteThumbNailFileName(), FileUtil.createScratchFileName(getDestFilename(selectedData.getRemoteThumbNailFileName())));					      
				} 
      }
		  // After a successful parse the downloaded list file is removed.
		  new File(FileSystem.getActualPath(destFilename)).delete();		  
      return;                              
    } 
    catch (FileNotFoundException e) {
		  // Both failures fall through to a list holding only the built-ins.
		  TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "Could not find " + destFilename + "imageList");
		} catch (XmlParserException e) {
      closestream(fis);
    	TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",  e.getMessage());        		
    }  

    // Error building list so use only builtins
		removeAllElements();
		addBuiltIn();
	  new File(FileSystem.getActualPath(destFilename)).delete();		  

  }

	/**
	 * An IOException on close is logged and not rethrown.
	 */
	private void closestream(InputStream is) {
		try {
			is.close();
		} catch (IOException ioe) {
		  TraceDefaults.traceInterface.crit(this.getClass().getName(), "prefs.DesktopListfileCloseException", "DeskTop List File Close exception!");        
		}
	}

	private void addBuiltIn(){

  	String builtInPrefix = "builtin-";
  	// Reset so ids and labels start from 0 on every rebuild.
  	itemIndex = 0;
  	WallpaperListItemModel[] builtModels = new WallpaperListItemModel[2];
    
    // Check to see if the user has a custom wallpaper present, if so prepend it to
    // the list of builtins
    if(desktopProp.getWallpaperType() == 1) {
      addCustomItem("TN-Desktop", "Desktop");          
    }
   
    WallpaperItemData builtInData = new WallpaperItemData(ImageResource.DEFAULT_BACKGROUND_THUMBNAIL, ImageResource.DEFAULT_BACKGROUND);

    // Label is "Image, 1" without a custom item and "Image, 2" with one.
    builtModels[0] = new WallpaperListItemModel(builtInPrefix + itemIndex, itemIndex, "Image, " + (itemIndex+1), ImageResource.DEFAULT_BACKGROUND_THUMBNAIL.getPath(), /*extraData*/null, false, false, builtInData);
    theList.addLast(builtModels[0]);
  
    itemIndex++;

    notifyUpdateToView(9);
    // Selects index 0, which is the custom item when present and the default built-in otherwise.
    setSelectedIndex(0); // Set default selected item.
  }
  
  /*****************************************************************
   * Adds an image to the list which is an admin image
   */  
	private void addAdminItem(String imageName, String thumbNailName) {
    // Everything up to the first colon is dropped: "abc:Desktops/a.png" becomes "Desktops/a.png",
    // and a name without a colon is unchanged because indexOf gives -1.
    imageName = imageName.substring(imageName.indexOf(":") + 1);
    thumbNailName = thumbNailName.substring(thumbNailName.indexOf(":") + 1);
		
		// Type 3 marks admin items; removeAllElementsAndFileAndFile also tests it.
		WallpaperItemData adminItemData = new WallpaperItemData(imageName, thumbNailName, 3);

    int insertLoc = findNextInsertLocation();
		// A reused blank slot keeps its id and "Image, n" label and only swaps its data; otherwise
		// a new "admin-n" item is appended and the counter advances.
		if(insertLoc < getSize()){
  	  ListItemModel listItem = (ListItemModel) getListItem(insertLoc);
  	  listItem.setData(adminItemData);
		} else {
      WallpaperListItemModel listItem = new WallpaperListItemModel("admin-" + insertLoc, insertLoc, "admin-" + insertLoc, "", /*extraData*/null, false, false, adminItemData);
      theList.addLast(listItem);
      itemIndex++;
		}
	}
	

  /*****************************************************************
   * Create custom thumbnail item
   */ 	
	private WallpaperListItemModel createCustomItem(String imageName, String thumbNailName) {
    // Same colon stripping as addAdminItem.
    imageName = imageName.substring(imageName.indexOf(":") + 1);
    thumbNailName = thumbNailName.substring(thumbNailName.indexOf(":") + 1);      

    WallpaperItemData customData = new WallpaperItemData(imageName, thumbNailName, 1);
    WallpaperListItemModel listItem = new
      WallpaperListItemModel("Custom" + itemIndex, itemIndex,
      imageName, thumbNailName, null, false, false, customData);
    if(customData != null){				
      // The thumbnail is built from the image name; the label is replaced only when an image was
      // produced.
      customData.createCustomThumbnailImage(imageName);	
  		if(customData.getThumbnailImage() != null){
        listItem.setLabelValue(customData.getThumbnailImage());
  	  }
  	}
    return listItem;
  }
  	

  /*****************************************************************
   * add custom thumbnail item
   */  	
  private void addCustomItem(String imageName, String thumbNailName) {
    WallpaperListItemModel listItem = createCustomItem(imageName, thumbNailName);
    // Appended at the end, and the counter advances.
    theList.addLast(listItem);
    itemIndex++;
  }
  
  protected boolean canInvokeBySelect(ListItemModel entry){
    // Returns false for every entry.
    return false;
  }
  
  /*************************************************************
   * Add a blank item
   */
  
  private void addBlankItem() {
    // Type 4 data with empty names marks a free slot for findNextInsertLocation; the label carries
    // on the numbering.
    WallpaperListItemModel listItem = new WallpaperListItemModel("Blank" + itemIndex, itemIndex, "Image, " + (itemIndex+1), "", /*extraData*/null, false, false, new WallpaperItemData("", "", 4));
    theList.addLast(listItem);
    itemIndex++;
  }


	/******************************************************************
	 * Finds the next position in the list where a new slot can be inserted;
	 * this is done by looping from the end of the list looking for an item
	 * that doesn't belong to the special "blank" category.
	 */

  public int findNextInsertLocation() {
  	// Scans backwards for the last non-blank item and returns the slot after it. E.g. with [A, B,
  	// blank, blank] and A, B not type 4, indexes 3 and 2 are skipped and 2 is returned. If every
  	// item is blank, or the list is empty, the result is the list size, so the caller appends.
  	int totalListSize = getSize();
  	int insertLoc = totalListSize;
  	for(int i = totalListSize-1; i >= 0; i--){
  	  WallpaperItemData itemData = (WallpaperItemData) ((ListItemModel) getListItem(i)).getData();
  		if(itemData.getWallpaperType() != 4){
  			insertLoc = i + 1;
  			return insertLoc;
  		}			
  	}
  	return insertLoc;
  }
  
  public void removeAllElementsAndFileAndFile(){
    // The condition holds for every item whose type is not 1, so every local thumbnail file is
    // deleted except the custom one, and then the list is emptied.
    ListIterator iter = getList().look().listIterator();
  	while(iter.hasNext()){
  	  WallpaperListItemModel listItem = (WallpaperListItemModel)iter.next();
  	  WallpaperItemData itemData = (WallpaperItemData) listItem.getData();
  	  if((itemData.getWallpaperType() == 3) ||
  	     (itemData.getWallpaperType() != 1)){
        new File(FileSystem.getActualPath(itemData.getLocalThumbNailFileName())).delete();
  	  }							
  	}
  	
  	removeAllElements();
  }
  
  protected void activate(){
    // Without a cached list the menu is reset to built-ins and its soft keys refreshed before base
    // activation; the list download starts in activated.
    if(!thumbNailsAreCached){
			removeAllElements();
			addBuiltIn();
    	setDynamicFeatures(getFeatures());
    }
		super.activate();
  }
  
  // start download
	protected void activated(int activationFlags){

		// Base handling runs first; the request below starts afterwards.
		super.activated(activationFlags);

	  if(!thumbNailsAreCached){
  		// Starts the list download; its response leads to parseImageFile.
  		makeRequest(srcFilename, destFilename);
		} else {
      // With a cached list only missing thumbnails are requested again.
      resumeDownload();
    	setDynamicFeatures(getFeatures());
		}			
	  		
	}
	
	// removes the selected item from the list
	public void onDeleteWallpaper(){
		removeListItem((ListItemModel)getSelectedEntry(), true);
	}

	protected void deactivated() {
    super.deactivated();
		// Clearing the flag makes the next activation rebuild the list and download it again.
		thumbNailsAreCached = false;
	}
 
	/*******************************************************************************
	 * Looks for the next item to do a tftp for
	 */
	
	public int getNextTftpItem() {
  	// Returns the first admin item still lacking a thumbnail, or -1 when none does; callers check
  	// this range.
  	int totalListSize = getSize();
  	for(int i = 0; i < totalListSize; i++){
  	  WallpaperItemData itemData = (WallpaperItemData) ((ListItemModel) getListItem(i)).getData();
  		if((itemData.isAdminWallpaper()) && (itemData.hasReceivedThumbNail() == false)){
				return i;
  		}			
  	}
		return -1;		
	}

	private void pauseDownload(){
		// Cancels only when a tracked request is running.
		if(amRequesting){
      cancelRequest();
		}		
	}
	
	private void resumeDownload(){
		int itemNum = getNextTftpItem();
		TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "resumeDownload itemNum="+itemNum+" getSize= "+getSize());
		// -1 or an out-of-range index starts nothing.
		if((itemNum< getSize() && itemNum >= 0)){
  		 WallpaperItemData resumeItemData = (WallpaperItemData) ((ListItemModel) getListItem(itemNum)).getData();
        makeRequest(resumeItemData.getRemoteThumbNailFileName(), FileUtil.createScratchFileName());          			      
  	}
		
	}
	
	private void cancelRequest(){
	  // Cleared before cancelling, so a response that still arrives for this request is dropped by
	  // tftpRunnable.
	  amRequesting = false;
	  tftpInterface.tftpCancel(currentSrcRequest, currentDestRequest, tftpListener);
	  stopThrobber();    
	}
	
	private void makeRequest(String srcRequest, String destRequest){
		// Overwrites whatever was tracked; makeSelOrStartImgDownload cancels a running request
		// before calling this.
		currentSrcRequest = srcRequest;
		currentDestRequest = destRequest;
		amRequesting = true;
		startThrobber();
		tftpInterface.tftpRequest(currentSrcRequest, currentDestRequest, tftpListener);
	}

	/******************************************************************
	 * Create a localFileName for a thumbnail to be stored on disk
	 * 
	 * @return A filename to be used to store the thumbnail on disk
	 */
	private String getDestFilename(String remoteThumbnailFilename) {
		// "Desktops/800x480x24/TN-a.png" gives "TN-a.png_TEMP"; without a slash the whole name is
		// kept.
		int charIndex = remoteThumbnailFilename.lastIndexOf('/');
		return remoteThumbnailFilename.substring(charIndex + 1) + "_" + "TEMP";
	}

	/******************************************************************
	 * Exit Method along with stopping tftp when model is being removed from stack
	 */	
  private void exit() {
    // Any running request is cancelled before leaving.
    if(amRequesting) {
      cancelRequest();
    }
    if(isCloseApp) {
			// EXIT closes the application; every other path removes only this menu.
			getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
		} else {
    	removeMe();
    }
  }
  

  /******************************************************************
   * Pauses the thumbnail download while the menu loses focus
   */  
  protected void pauseMe() {
		// paused blocks alerts, and clearing getImage makes a later resumed request a thumbnail
		// one.
		paused = true;
		pauseDownload();
		getImage = false;
  }
  
  /******************************************************************
   * Resumes the thumbnail download when the menu regains focus
   */ 
  protected void resumeMe() {
		paused = false;
		// Restarts only the next missing thumbnail.
		resumeDownload();
  }
  
  /******************************************************************
   * removeMe attribute must be set so childRemoved can actually remove the 
   * WallpaperMenuModel.
   */ 
  public void removeSelf(){  
    // Only sets the flag; the removal happens in childRemoved.
    removeSelf = true;
  }

  /******************************************************************
   * Override childUpdate so we can call pause download when 
   * alert is going to be opened.
   */ 
  public void childUpdate() {
    // The download is only paused here; resumeDownload later restarts the next missing thumbnail.
    if(amRequesting) {
      pauseDownload();
    }

    super.childUpdate();
  }

  /******************************************************************
   * Override childRemoved so we can remove the 
   * WallpaperMenuModel after the alert has been removed.
   */ 
  public void childRemoved(String childName) {
    // While an alert child is still present, removal is left to the base class.
    if(getChild("AlertModel") != null){
      super.childRemoved(childName);
    } else if(removeSelf) {
      // Clearing the cache makes a later activation fetch the list again before the menu removes
      // itself.
      thumbNailsAreCached = false;
      removeSelf = false;
      removeMe();
    } else {
      super.childRemoved(childName);
    }
  }

  // Create & Start a thread to process the response.
	final protected void processTftpResponse(final String srcFilename, final String destFilename, final int errorCode) {
		// Each response runs on a new thread, so the listener callback returns at once.
		new Thread((Runnable)tftpRunnable(srcFilename, destFilename, errorCode)).start();
	}
	
	// A runnable wrapper for the contents of processTftpResponse
	private Runnable tftpRunnable(final String srcFilename, final String destFilename, final int errorCode) {
		Runnable theRunnable = new Runnable() {
			public void run() {
			  TraceDefaults.traceInterface.debug(this.getClass().getName(), "tftpRunnable", "srcFilename:" + srcFilename);
        // The KEM directories are checked first and do not depend on amRequesting, so the
        // untracked KEM request is handled even after a cancel.
        if(srcFilename.indexOf(lkem_directory) >= 0){
          // when the lkem file is received, store its filename in the property
          if(errorCode == 18 || errorCode == 0){
            // The image must match the 272 by 480 size of its directory; otherwise the file is
            // deleted and no KEM filename is stored.
            if(QtProvider.isValidImage(FileSystem.getActualPath(destFilename), 272, 480, 1)){  
              desktopProp.setKemFilename(destFilename);
            } else {
              TraceDefaults.traceInterface.error(this.getClass().getName(), "tftpRunnable", "The file " + srcFilename + " is invalid to display on lkem, clear it.");
              FileUtil.deleteFile(destFilename);
            }  
          } else {
            TraceDefaults.traceInterface.error(this.getClass().getName(), "tftpRunnable", "TFTP request lkem wallpaper failed.");
          }                  
        } else if(srcFilename.indexOf(wkem_directory) >= 0){
  	      // when the wkem file is received, store its filename in the property
          if(errorCode == 18 || errorCode == 0){
            // Same check for the 320 by 480 directory.
            if(QtProvider.isValidImage(FileSystem.getActualPath(destFilename), 320, 480, 1)){  
              desktopProp.setKemFilename(destFilename);
            } else {
              TraceDefaults.traceInterface.error(this.getClass().getName(), "tftpRunnable", "The file " + srcFilename + " is invalid to display on wkem, clear it.");
              FileUtil.deleteFile(destFilename);
            }  
  	      } else {
  		      TraceDefaults.traceInterface.error(this.getClass().getName(), "tftpRunnable", "TFTP request wkem wallpaper failed.");
          }
        } else if(amRequesting){
				  // Cleared first; the branches below call makeRequest when they chain another
				  // download, which sets it again.
				  amRequesting = false;				
				  // A response for the list file either starts parsing or, on failure, shows a
				  // toast and records the source in the status messages.
				  if(srcFilename.equals(WallpaperMenuModel.this.srcFilename)) {
 					  if(errorCode == 18 || errorCode == 0) {
						  WallpaperMenuModel.this.parseImageFile();
						} else {
              WallpaperMenuModel.this.stopThrobber();
              displayWallpaperToast(NO_SELECTIONS_TOAST);
							// record the failure in the status messages
							
              ((StatusProperty) SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).persistValue(PhraseTags.getPhraseText(467) + " : " + srcFilename);
						}		
				  } else if(srcFilename.equals(currentSrcRequest)){
        
 				    // A thumbnail response is assumed to belong to the first admin item still
 				    // lacking one, which is the item getNextTftpItem chose when the request was
 				    // made.
 				    if(!getImage){
					    int itemToDebug = getNextTftpItem();
              if(itemToDebug < 0){
                return;
              }
					    WallpaperItemData itemDataToDebug = (WallpaperItemData) ((ListItemModel) getListItem(itemToDebug)).getData();
					    if(itemDataToDebug != null){ 
 					      // Builds the item's thumbnail from the downloaded file.
 					      itemDataToDebug.createThumbnailImage(destFilename);
					
					      // Soft keys are refreshed when this is the selected item, since
					      // getFeatures enables them only once the thumbnail exists.
					      if(itemToDebug == getSelectedIndex()){ 
                  setDynamicFeatures(getFeatures());
              	}
                    
                ListItemModel listItem = (ListItemModel) getListItem(itemToDebug);
                // The label is cleared and then set to the thumbnail, with a view update after
                // each step.
                listItem.setLabelValue("");
                updateListItem(listItem.getIndex());
                listItem.setLabelValue(itemDataToDebug.getThumbnailImage());
                updateListItem(listItem.getIndex());
				   	}
					   				
					  	// Chains the next missing thumbnail, or stops the throbber when none is
					  	// left.
					  	int nextItem = getNextTftpItem();
					  	if(nextItem < getSize() && nextItem >= 0){
                WallpaperItemData nextItemData = (WallpaperItemData) ((ListItemModel) getListItem(nextItem)).getData();
                makeRequest(nextItemData.getRemoteThumbNailFileName(), FileUtil.createScratchFileName(getDestFilename(nextItemData.getRemoteThumbNailFileName())));
              } else {
                stopThrobber();
              }
 				    } else { // its the user has selected the current request	
					    // Full image branch: the throbber stops and getImage is cleared before the
					    // result is checked.
					    boolean imageSet = false;
              WallpaperMenuModel.this.stopThrobber();
					    getImage = false;
              if(errorCode == 18 || errorCode == 0) {
                newSelectedItem = ((ListItemModel) getSelectedEntry());
							  // File validity is checked first, then resolution; each failure
							  // shows an alert whose wording depends on invokedFeature.
							  if(WallpaperItemData.isValidImage(destFilename)){
                  if(WallpaperItemData.isWallpaperResolutionValid(destFilename)) {
                    imageSet = true;
                    WallpaperItemData selectedData = (WallpaperItemData) newSelectedItem.getData(); 
  										// The downloaded file is passed on as the image, then the
  										// pending SET or PREVIEW runs.
  										makeSelection(destFilename, selectedData.getLocalThumbNailFileName());
				  							onPreviewOrSetFeatureInvoked();
                  } else {
                    displayIncompatibleSizeWallpaperAlert();
                  }
  							} else {
                  displayWallpaperLoadFileAlert();
                }
						  } else {
                displayWallpaperLoadFileAlert();
							}
					    // The downloaded file is deleted unless it was applied.
					    if(!imageSet) {
                FileUtil.deleteFile(destFilename);
              }	        				        
				    }
          } else {
            // A response that matches neither the list nor the current request is dropped.
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "tftpRunnable", "Process tftp response -> Discarding response because it is for the cancelled item");
          }
        }
			}
		};
		return theRunnable;
	}

  /******************************************************************
   * Call back method called by PropertyMgr
   * Shows up on reset only happens if value is not applied
   */
  public void propertyChanged(Property prop) {
    // Acts only while open and only for the wallpaper property; the access setting is handled in
    // the else branch.
    if(opened && prop.getName().equals(desktopProp.getName())) {
			// Value got reset so place it into list and select it.
			if(desktopProp.getWallpaperType() == 1) {      
        // Only changes made elsewhere (source 2) are handled, since this menu writes source 1.
        if(desktopProp.getLastModifiedSource() == 2) {
          // When the menu is on screen, source 0 marks the change as handled.
          if(highlited){ // if it is displayed on the screen update the last modified as handled
            desktopProp.setLastModifiedSource(0);  
          }
          
  			  WallpaperItemData customData = (WallpaperItemData) ((WallpaperListItemModel)getListItem(0)).getData();
  			  // An existing custom item at index 0 gets a fresh thumbnail; otherwise a new custom
  			  // item is inserted at 0 and the counter advances.
  			  if(customData != null && customData.isPersonalWallpaper()) {
  				  customData.createCustomThumbnailImage("TN-Desktop");
            ((WallpaperListItemModel) getListItem(0)).setLabelValue("");
  					updateListItem(0);
            ((WallpaperListItemModel) getListItem(0)).setLabelValue(customData.getThumbnailImage());
  					updateListItem(0);
  				} else {
  				  addListItem(createCustomItem("TN-Desktop", "Desktop"), 0);
            itemIndex++;	
  				}	

          // The custom item is selected.
          setSelectedIndex(0);          
        }
			} 
    }	else if(prop.getName().equals("device.settings.config.backgroundimageaccess")){
      // The soft keys are rebuilt only when the menu is on screen.
      if(highlited) // update features only if the wallpaper menu is displayed on the screen.
			       	setDynamicFeatures(getFeatures());
    }
  }
  
  /**
   * Additions and removals of properties are ignored.
   */
  public void propertyAdded(Property prop) {}
  public void propertyRemoved(Property prop) {}

  /*****************************************************************
   * Call this when a attempt to set with incorrect image size occurs
   * results in an alert being displayed
   */
  public void displayIncompatibleSizeWallpaperAlert(){
  	// With no pending feature no alert is shown.
  	if(invokedFeature != null){
  	  if(invokedFeature.equals(Features.SET))
				displayWallpaperAlert(ERROR_INCOMPATIBLE_SIZE_TO_SET);
			else if(invokedFeature.equals(Features.PREVIEW))
				displayWallpaperAlert(ERROR_INCOMPATIBLE_SIZE_TO_PREVIEW);
    }  		
  }
  
  /*****************************************************************
   * Call this when a attempt to set image file without download/invalid results
   * in an alert being displayed
   */  	
  public void displayWallpaperLoadFileAlert(){
  	if(invokedFeature != null){
  	  if(invokedFeature.equals(Features.SET))
				displayWallpaperAlert(ERROR_LOAD_FILE_TO_SET);
			else if(invokedFeature.equals(Features.PREVIEW))
				displayWallpaperAlert(ERROR_LOAD_FILE_TO_PREVIEW);
    }  		
  }
  	
  /*******************************************************************************
   * Display a alert with passed in alertId
   */	
  public void displayWallpaperAlert(int alertId){
    // The throbber stops even when the alert is suppressed.
    stopThrobber();
    // Nothing is shown while paused or not opened.
    if(paused || !opened) {
      return;
    }
    
    String title = getAlertTitle(alertId);
    String message = getAlertMessage(alertId);
    Feature[] features = getAlertFeatures(alertId);
    // The alert is added as a child and opened; closing it leads to childRemoved.
    WallpaperAlertModel alertModel = new WallpaperAlertModel(title, message, features, alertId);
    new SLComponentView(alertModel, new SLFullDisplay(""));
    addChild(alertModel);        
    openChild(alertModel.getName());
  }

  /*******************************************************************************
   * getAlertTitle based on the given alertId
   */  
  private String getAlertTitle(int alertId){
    // Both preview errors share one title and both set errors another; any other id gets the menu
    // title.
    String title = "";
    
		switch (alertId){
      case ERROR_LOAD_FILE_TO_PREVIEW :
			case ERROR_INCOMPATIBLE_SIZE_TO_PREVIEW :
        title = PhraseTags.getPhraseText(3916);
        break;
      case ERROR_LOAD_FILE_TO_SET :
			case ERROR_INCOMPATIBLE_SIZE_TO_SET :
       title = PhraseTags.getPhraseText(3915);
        break;
		  default: 
        title = PhraseTags.getPhraseText(3896);
      	break;    
    }    
    return title;
  }
  
  /*******************************************************************************
   * getAlertMessage based on the given alertId
   */  
  private String getAlertMessage(int alertId){
    // Each of the four error ids has its own message; any other id gets a placeholder text.
    String message = "";
    
		switch (alertId){
      case ERROR_LOAD_FILE_TO_PREVIEW :
        message = PhraseTags.getPhraseText(3912);
        break;
			case ERROR_INCOMPATIBLE_SIZE_TO_PREVIEW :
        message = PhraseTags.getPhraseText(4074);
        break;
      case ERROR_LOAD_FILE_TO_SET :
        message = PhraseTags.getPhraseText(3911);
        break;
			case ERROR_INCOMPATIBLE_SIZE_TO_SET :
        message = PhraseTags.getPhraseText(4073);
        break; 
      default: 
        message = "Add a mapping for this alert in getAlertMesage method";
      	break;    
    }    
    return message;
  }	
  
  /*******************************************************************************
   * getAlertFeatures based on the passed in alertId
   */  	
  private Feature[] getAlertFeatures(int alertId){
    // For all four error ids only the third slot holds a feature, OK; any other id gives null.
    Feature[] features = null;
    
		switch (alertId){
		  case ERROR_LOAD_FILE_TO_PREVIEW :
      case ERROR_INCOMPATIBLE_SIZE_TO_PREVIEW : 
      case ERROR_LOAD_FILE_TO_SET :
	    case ERROR_INCOMPATIBLE_SIZE_TO_SET : 
      	features = new Feature[3];
        features[0] = null; 
        features[1] = null;
        features[2] = Features.createApplicationFeature(Features.OK);
    		features[2].setMode(0);
        break;
      default: 
      break;    
    }    
    return features;    
  }
  
  /*******************************************************************************
   * Show the user a toast based on the toastId
   */
  public void displayWallpaperToast(int toastId){
    // The notifier class is loaded lazily into the static cache like the TFTP class.
    INotifier notifier = (INotifier)SystemManager.getService(notifierClass == null ? (notifierClass = loadClass("cip.app.INotifier")) : notifierClass).getInterface(notifierClass == null ? (notifierClass = loadClass("cip.app.INotifier")) : notifierClass);
		switch (toastId){
		  // Only NO_SELECTIONS_TOAST shows a notification; other ids do nothing.
		  case NO_SELECTIONS_TOAST :
        notifier.startToastNotification(new SLNotification(1, 5000, 
        PhraseTags.getPhraseText(3913), PhraseTags.getPhraseText(3896), 1));
        break; 
      default: 
      	break;    
    }   
  }
  
  /**
   * Returns the label of the default action
   */
  public Collection getDefaultActionLabelVF(){
    // A single label is returned.
    ArrayList rsp = new ArrayList();

    rsp.add(PhraseTags.getPhraseText(694));

    return rsp;
  }

  /**
   * Alert holding its own soft keys and the error id that controls how OK behaves.
   */
  class WallpaperAlertModel extends SLAlertModel {
    int alertType;
    Feature[] features = null;

    WallpaperAlertModel(String title, String message, Feature[] features, int alertType) {
      super(title, message);
      this.alertType = alertType;
      this.features = features;
    }

    // just call removeMe which will bring back WallpaperMenuModel
    public void performDefaultAction(){
      // Each of the four error types closes the alert; any other type does nothing.
      switch (alertType){

        case ERROR_LOAD_FILE_TO_PREVIEW :
	      case ERROR_INCOMPATIBLE_SIZE_TO_PREVIEW : 
        case ERROR_LOAD_FILE_TO_SET :
	      case ERROR_INCOMPATIBLE_SIZE_TO_SET : 
          removeMe();
          break;
          
        default: 
        break;                
      }
    }

    // if ok is pressed call removeMe which will bring back WallpaperMenuModel
    protected void featureInvoked(Feature feature, int extraInfo) {
      switch (alertType){
        case ERROR_LOAD_FILE_TO_PREVIEW :
	      case ERROR_INCOMPATIBLE_SIZE_TO_PREVIEW : 
        case ERROR_LOAD_FILE_TO_SET :
	      case ERROR_INCOMPATIBLE_SIZE_TO_SET : 
          // Only OK closes the alert; other features are ignored.
          if(feature.getData().equals(Features.OK)){
            performDefaultAction();
          }

          break;

        default: 
        break;                
      }
    }

    /**
     * Returns the array built by getAlertFeatures, which is null for an unknown id.
     */
    protected Feature[] getFeatures() {
      return features;
    }

  }

	/**
	 * Forwards each TFTP callback to processTftpResponse, which moves the work to a new thread.
	 */
	class MyTftpListener implements ITftpListener {
		public void tftpRequest(String srcFilename, String destFilename, int errorCode) {
			processTftpResponse(srcFilename, destFilename, errorCode);
		}
	}
  
	/**
	 * Loads a class by name and rethrows ClassNotFoundException as NoClassDefFoundError with the
	 * original as its cause, so callers need no checked handling.
	 */
	static Class loadClass(String s) {
		Class loaded;
		try {
			loaded = Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
		return loaded;
	}
}
