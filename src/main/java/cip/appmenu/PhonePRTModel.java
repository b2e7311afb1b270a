/*
 * Provides a problem report form with three items: the date, the time and a description entry.
 * initDateAndTime captures the current date and time as strings, and initItemMenu uses them as the
 * starting values of the date and time items. The items are built only while the menu is empty, so
 * calling initItemMenu again keeps the existing ones. getPrt builds a ProblemReportingTool from
 * the date and time fields, together with the description and HTTP result fields held by the
 * parent class. While the third segment of the time item is being edited, the feature key offers
 * the opposite of the current AM or PM value, and invoking it rewrites that segment.
 */
package cip.appmenu;

import cip.app.Feature;
import cip.comp.DateItemModel;
import cip.comp.ListItemModel;
import cip.comp.SegmentalInputIF;
import cip.comp.SegmentalInputItemModel;
import cip.comp.TimeItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.prt.ProblemReportingTool;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.TimeFormat;

import java.util.Date;

public class PhonePRTModel extends AbstractPhonePRTModel {
	
	/**
	 * init item menu
	 */
	protected void initItemMenu() {
		if (getSize() <= 0) {
			List menuItemList = new DoublyLinkedList();
			
			// reportDate and reportTime have to be set before this runs; otherwise the items start
			// with whatever values those fields hold.
			dateOfProblemItem = new DateItemModel("dateOfProblem", 0, 
					PhraseTags.getPhraseText(5021 ), reportDate);
			
			timeOfProblemItem = new TimeItemModel("timeOfProblem", 1, 
					PhraseTags.getPhraseText(5022 ), reportTime); 
			
			problemDescriptionItem = new ListItemModel(9, "descriptionOfProblem", 2, 
					PhraseTags.getPhraseText(5023),
					PhraseTags.getPhraseText(5024), null, true, false );
			
			// The list order, date then time then description, matches the positions 0, 1 and 2
			// given to the items.
			menuItemList.add(dateOfProblemItem);
			menuItemList.add(timeOfProblemItem);		
			menuItemList.add(problemDescriptionItem);
			
			setMenuItems(menuItemList);
		}
	}
	
	protected void initDateAndTime() {
		reportDate = TimeFormat.formatDateString(new Date(), false, false, new int[]{2, 
				5, 1},  '/');
		reportTime = TimeFormat.formatTimeString(new Date(),false, true, false, " ");
	
	}
	
	/**
	 * Only segmental input items are checked. An invalid one shows an error toast for the selected
	 * index and returns false; every other item passes.
	 */
	protected boolean validate(ListItemModel item) {
		boolean validate = true;
        if (item instanceof SegmentalInputItemModel){
        	if (!((SegmentalInputItemModel)item).isInputValid())
        	{
        		displayErrorToast(getSelectedIndex());
        		validate = false;
        	} 
        }
        
		return validate;
	}	
	
	/**
	 * @return instance of ProblemReportingTool
	 */
	public ProblemReportingTool getPrt() {
		// Each call builds a new tool. Hours are read in 24-hour form, so 2:30 PM is passed as 14
		// and 30.
		return new ProblemReportingTool( 
			((DateItemModel)dateOfProblemItem).getYear(),
			((DateItemModel)dateOfProblemItem).getMonth(),
			((DateItemModel)dateOfProblemItem).getDay(),
			((TimeItemModel)timeOfProblemItem).getHoursIn24(),
			((TimeItemModel)timeOfProblemItem).getMinutes(),
			problemDescription,
			prtHttpResult);
	}
	
	/**
	 * Returns a Feature object for an item model
	 * 
	 * @param item
	 *            item
	 * @return Feature
	 */
	protected Feature getFeatureByItem(ListItemModel item) {
		Feature featureItem = super.getFeatureByItem(item);	
		
       // The AM/PM swap applies only to the time item's editing index 2. If the segment reads
       // "AM", the PM feature is offered; any other text offers AM.
       if( item == timeOfProblemItem ) {
	       	if(((SegmentalInputIF)timeOfProblemItem).getEditingIndex() == 2) {
	    		if(((SegmentalInputIF)timeOfProblemItem).getEditingString().equals(Features.AM.toString()))
	    			featureItem = Features.createApplicationFeature(Features.PM);
	    		else
	    			featureItem = Features.createApplicationFeature(Features.AM);
	    		}
	    	}
		return featureItem;
	}
		
	protected void featureInvoked( final Feature feature, final int index )
	{
		final Object data = feature.getData();
		// AM and PM are handled here, and every other feature goes to the parent class.
		if (data.equals(Features.AM)) 
			switchTime(true);		
		else if (data.equals(Features.PM)) 
			switchTime(false);
		else
			super.featureInvoked(feature, index);
	}
	
	private void switchTime(boolean isAM) {
		if( timeOfProblemItem != null ) {
			String timeStr = ((TimeItemModel) timeOfProblemItem).getEditingString();
			// The segment is rewritten only when its editing string is non-empty, and the cursor
			// then moves to the end; for "PM" that is position 2.
			if(timeStr != null && timeStr.length() != 0) {
				((TimeItemModel) timeOfProblemItem).setEditingString(isAM?Features.AM.toString():
					Features.PM.toString());
				((TimeItemModel) timeOfProblemItem).setCursorPosition(
						((TimeItemModel) timeOfProblemItem).getEditingString().length());
			}
			else 
				info("timeStr is null when 24h mode configured");
				
			// The input update and feature refresh also run when the string is empty, so the view
			// and soft keys stay in step either way.
			notifyInputUpdate();
			updateFeatureSet();	    		
		}
	}
}
