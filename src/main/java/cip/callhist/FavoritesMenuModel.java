/*
 * Builds a favorites menu from the speed-dial properties and dials the selected entry. buildMenu
 * reads every speed-dial property, sorts the entries by instance number and fills both the private
 * items list and the visible list in that same order, so a selected index can be used on either.
 * activate rebuilds the list and then reserves the off-hook switch and line resources, and
 * releaseResources gives them back. The reservation callbacks move resourceReservationState
 * between none, created and granted. Dialing goes through dial(), which checks the call-features
 * property and whether any line is ringing before it invokes the selected speed dial.
 */
package cip.callhist;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.IFeatureListener;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.LineProperty;
import cip.callagent.SpeedDialFeature;
import cip.callagent.SpeedDialProperty;
import cip.callui.LineResource;
import cip.comp.Component;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLMenuModel;
import cip.dir.DialReservationIF;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.mmgr.MediaResource;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.IResourceListener;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.List;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;

public class FavoritesMenuModel
  extends SLMenuModel implements DialReservationIF, IResourceListener, IFeatureListener
{

  public static final String pageId = "FavoritesList";

  /**
   * States of the two resource reservations: NONE before gainResources or after releaseResources,
   * CREATED once requested or after a revoke yields them back, GRANTED after a grant callback.
   */
  private static final int RESERVATION_NONE = 0;
  private static final int RESERVATION_CREATED = 1;
  private static final int RESERVATION_GRANTED = 2;
  
  protected CallFeaturesProperty callFeaturesEnabled;
  private IPropertyListener thePropertyListener;
  
  
  private ResourceReservation hookSwitchReservation;
  private LineResource lineResource;
  private ResourceReservation lineReservation;
  
  private int resourceReservationState = RESERVATION_NONE;
  private InterfaceProxy reservationEventProxy;
  private InterfaceProxy featureEventProxy;
  /**
   * MyData entries sorted by instance number; index i here matches row i of the list set in
   * buildMenu.
   */
  private ArrayList items = new ArrayList();
  private boolean resourcesGained = false;
  
  /**
   * Maps each speed index (Integer) to the position of its entry in items. For instances sorted as
   * 1, 2 with speed indexes 5, 3, this holds 5→0 and 3→1.
   */
  HashMap map = new HashMap();
  /**
   * Largest speed index seen in the last build; stays 0 when there are no speed dials.
   */
  private int maxSDindex;
    
  //** constructor
  public FavoritesMenuModel()
  {
    super(pageId);
    
    // Recomputes the feature buttons whenever the watched property changes, so CALL follows the
    // call-features flag. Add and remove events are ignored.
    thePropertyListener = new IPropertyListener()
    {
      
    public void propertyChanged(Property property)
    { 
      // feature change based on property change
      setDynamicFeatures(getFeatures()); 
    }
    public void propertyRemoved(Property property) {}
    public void propertyAdded(Property property)
    { 
    }
    };  
    
    try
    {
      // If this lookup fails, the error is traced and callFeaturesEnabled stays null.
      callFeaturesEnabled = (CallFeaturesProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled");
    }
    catch(PropertyException propertyexception)
    {
      if(TraceDefaults.checkLevel(Level.ERROR))
        TraceDefaults.traceInterface.error(getClass().getName(), "?", propertyexception.toString());    
    }  
  }
  
  protected void initialize()
  {
    setTitle(PhraseTags.getPhraseText(825));
    buildMenu();
    // Notifies the view after buildMenu has filled the list and before the first row is selected.
    notifyUpdateToView(9);
    setSelectedIndex(0);
    setDynamicFeatures(getFeatures());
  }
  
  private void buildMenu()
  {
    // Clears all three collections and the maximum so that a rebuild starts from nothing and does
    // not keep stale entries.
    items.clear();
    map.clear();
    maxSDindex = 0;
    removeAllElements();
     
    
    try
    {
        //Build the sorted list of speed dial entries
      Enumeration s = SystemManager.getPropertyManager().getProperties("device.callagent.speeddials.*");
      while (s.hasMoreElements())
      {
        SpeedDialProperty sdp = (SpeedDialProperty)s.nextElement();
        items.add(new MyData(sdp.getSpeedDialFeature().getLabel(), sdp.getSpeedDialFeature()));
        // Sorts by feature instance number after each add, so items is in ascending instance order
        // once the loop ends.
        Collections.sort(items, new SpeedDialPropertyComparator()); 
      }
    } catch (PropertyException e)
    {
    }
    
    
    // Adds rows in items order. This keeps getSelectedIndex aligned with items in dial().
    List model = new DoublyLinkedList();
    for (int i = 0;i < items.size(); i++ )
    {
      SpeedDialFeature sdf = ((MyData)items.get(i)).feature;
      
      int speedindex = sdf.getSpeedIndx();
      if (speedindex > maxSDindex) maxSDindex = speedindex;
      map.put(new Integer(speedindex),new Integer(i));
      model.add(new FavoritesSDItemModel(sdf));
    }
    setList(model); 
  }
    
  protected HashMap getMap()
  {
    return map;
  }
  
  protected int getMaxSDindex()
  {
    return maxSDindex;
  }
  
  /**
   * Releases the reservations and the property listener before clearing the data and handing off
   * to the superclass.
   */
  protected void dispose()
  {
    releaseResources();
    items.clear();
    map.clear();
    super.dispose(); 
  }
  
  protected void activate()
  {
    // The list is rebuilt on each activation so it reflects the current speed-dial properties.
    // Resources are gained only after that, because gainResources checks items for a dialable
    // number.
    buildMenu();
    gainResources();
    setDynamicFeatures(getFeatures());
    super.activate(); 
  }
  
  public void performDefaultAction()
  {
    dial();
  }
  protected boolean canInvokeBySelect(ListItemModel i)
  {
    return true;
  }
  
  protected Feature[] getFeatures() 
  {
    // EXIT is always in slot 0. CALL is added in slot 1 only when there are items, and it is
    // enabled from the call-features flag. With no items, slot 1 stays null.
    Feature features[] = new Feature[2];
    features[0] = Features.createApplicationFeature(Features.EXIT, 0);
    if(items.size()!=0)
    {
      features[1] = Features.createApplicationFeature(Features.CALL, 0); 
      features[1].setEnabled( ((CallFeaturesProperty)callFeaturesEnabled).getValue());
    }
    return features;
  }

  public void featureInvoked(Feature feature, int qualifier)
  {
    // DIAL, CALL and any HookSwitchFeature start a call. EXIT or BACK closes the page only while
    // it is opened. Any other feature is deferred.
    if ((feature.getData() == Features.DIAL) ||
        (feature.getData() == Features.CALL) ||
         (feature.getClass() == cip.mmgr.HookSwitchFeature.class))
    {
      dial();
    }
    else if(((feature.getData() == Features.EXIT) ||
            (feature.getData() == Features.BACK)) && opened)
    {
      removeMe();
    }    
    else deferFeature(feature, qualifier);    
  }
  
  public void dial()
  {
    boolean isIdle = true;
    // Nothing happens while call features are disabled.
    if (!((CallFeaturesProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled")).getValue())
    {
      return;
    }

    // dialing is not allowed while any line is ringing
    try
    {
      // Scans every line and stops at the first one that is ringing.
      Enumeration s = SystemManager.getPropertyManager().getProperties("device.callagent.lines.*");
      while (s.hasMoreElements())
      {
        LineProperty lp = (LineProperty)s.nextElement();
        if (lp.getLineFeature().getIsRinging())
        {
          isIdle = false;
          break;
        }
      }
    }
    catch (PropertyException e)
    {
      TraceDefaults.traceInterface.error(getClass().getName(), "?", e.toString());  
    }
    int indx = getSelectedIndex();
    // Acts only when the selected row has a non-empty destination address. Otherwise the call does
    // nothing.
    if ( existsValidSpeedDialNumber(indx))
    { 
      if(!isIdle)
      {
        // While a line rings, the call is not placed: a notification is shown and app focus is
        // given up instead.
        getApplicationProxy().startNotification(PhraseTags.getPhraseText(532), 3000, 0);
        getApplicationProxy().requestLoseAppFocus(IApplicationListener.ActiveStateChangeCause.DIAL_FEATURE_INACTIVE);
      }
      else
      {
        ((MyData)items.get(indx)).feature.invoke();
        getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE); 
      }
    }
  }
  
  private boolean existsValidSpeedDialNumber()
  {
    // True as soon as any entry has a non-empty destination address. gainResources uses this to
    // skip reservations when nothing can be dialed.
    for (int indx = 0; indx < items.size(); indx++)
    {
      if (items.get(indx) != null)
      {
        if ( !((MyData)items.get(indx)).DNumber.equals("") )
          return true;
      }
    }
    return false;
  }
  
  
  private boolean existsValidSpeedDialNumber(int indx)
  {
    if (indx >= 0 && indx < items.size())
    {
      if (items.get(indx) != null)
      {
        if ( !((MyData)items.get(indx)).DNumber.equals("") )
          return true;
        else return false;
      }
      else return false;
    }
    else return false;
    
  }
    
  /**
   * this gains the necessary reservations if not already reserved. 
   * reservations are skipped if there is no valid number for dialing.
   */
  private void gainResources()
  {
    // Reservations are created only from the NONE state and only when something can be dialed. The
    // hook-switch and line reservations are each made once and reused while they are non-null.
    if((resourceReservationState == RESERVATION_NONE) && (existsValidSpeedDialNumber()))
    {
      if(hookSwitchReservation == null)
      {
        hookSwitchReservation = SystemManager.getResource("offhookswitch").createReservation(this, 15);
      }
      reservationEventProxy = getApplicationProxy().subscribe(IResourceListener.FAMILY, new IResourceListener.Dispatcher(this));
      featureEventProxy = getApplicationProxy().subscribe(IFeatureListener.FAMILY, new IFeatureListener.Dispatcher(this));
      if (lineReservation == null) {
        lineResource = (LineResource)SystemManager.getResource("resource.line");
        lineReservation = lineResource.createReservation((IResourceListener)reservationEventProxy, 15);
      }
      resourceReservationState = RESERVATION_CREATED;
      hookSwitchReservation.setRequested(true);
      lineReservation.setRequested(true);
    }
    // The property listener is added even when no reservation was made, and releaseResources
    // removes it unconditionally.
    callFeaturesEnabled.addListener(thePropertyListener);
  } 
  
  private void releaseResources()
  {
    // Unsubscribes both proxies and disposes both reservations, then returns to NONE so the next
    // gainResources can create them again.
    if(resourceReservationState != RESERVATION_NONE)
    {
      
      getApplicationProxy().unsubscribe(reservationEventProxy);
      getApplicationProxy().unsubscribe(featureEventProxy);
      if(hookSwitchReservation != null)
      {
        hookSwitchReservation.setRequested(false);
        hookSwitchReservation.dispose();
        hookSwitchReservation = null;
      }
      if (lineReservation != null)
      {
        lineReservation.setRequested(false);
        lineReservation.dispose();
        lineReservation = null;
      }
      resourceReservationState = RESERVATION_NONE;
    }
    if(resourcesGained)
    {
      resourcesGained = false;
    }
    callFeaturesEnabled.removeListener(thePropertyListener);
    
  }
  
  public void resourceAdded(ResourceReservation reservation, Resource resource)
  {
  }

  public void resourceRemoved(ResourceReservation resourcereservation, Resource resource) 
  {
  }

  /**
   * Routes the granted resource's feature events to featureEventProxy, so hook-switch and line
   * events reach featureInvoked.
   */
  public void reservationGranted(ResourceReservation reservation, Resource resource)
  {
    if(resource.getName().equals("offhookswitch"))
    {
      MediaResource mr = (MediaResource)resource;
      mr.subscribe((IFeatureListener) featureEventProxy); 
      resourceReservationState = RESERVATION_GRANTED;
    }
    else if (resource.getName().equals("resource.line"))
    {
      LineResource lr = (LineResource)resource;
      lr.subscribe((IFeatureListener)featureEventProxy);
      resourceReservationState = RESERVATION_GRANTED;
    }
    if (!resourcesGained) resourcesGained = true; 
    // After a grant, both reservations stay requested only while the list has entries. Otherwise
    // both are dropped.
    if( items.size() > 0)
    {
      hookSwitchReservation.setRequested(true);
      lineReservation.setRequested(true);
    }
    else
    {
      hookSwitchReservation.setRequested(false);
      lineReservation.setRequested(false);
    }
    
  }

  public void reservationRevoked(ResourceReservation reservation, Resource resource, boolean flag)
  {    
    // stop listening and yield the reservation back, keeping it requested
    if(resource.getName().equals("offhookswitch"))
    {
      ((MediaResource)resource).unsubscribe();
      // The yield happens only while reservations exist. The state goes back to CREATED so a later
      // grant can set GRANTED again.
      if(resourceReservationState != RESERVATION_NONE)
      {
        hookSwitchReservation.yield();
        resourceReservationState = RESERVATION_CREATED;
      }
    }
    else if (resource.getName().equals("resource.line"))
    {
      ((LineResource)resource).unsubscribe();
      if (resourceReservationState != RESERVATION_NONE)
      {
        lineReservation.yield();
        resourceReservationState = RESERVATION_CREATED;
      }
    }
  }
    
  /**
   * Subscriptions for DialReservationIF go through the application proxy.
   */
  public InterfaceProxy subscribe(MessageFamily mf, MessageSink ms)
  {
    return getApplicationProxy().subscribe(mf, ms);
  }

  public void unsubscribe(InterfaceProxy ip)
  {
    getApplicationProxy().unsubscribe(ip);
  }
  
  /**
   * A busy call releases the reservations and closes the page.
   */
  public void callBusy(Component component)
  {
    releaseResources();
    removeMe();
  }
  public void callComplete()
  {
    getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);  
  }
  public void callError()
  {
    // On a call error, app focus is given up and the page is closed, rather than closing the app
    // as callComplete does.
    getApplicationProxy().requestLoseAppFocus(IApplicationListener.ActiveStateChangeCause.DIAL_FEATURE_INACTIVE);  
    removeMe();
  }
  public void emptyStrDialed()
  {
  }
  
  /**
   * Orders entries by feature instance number, ascending. For instances 3, 1, 2 the sorted order
   * is 1, 2, 3, and equal instances compare as 0.
   */
  private class SpeedDialPropertyComparator implements Comparator
  {
    public int compare (Object a, Object b)
    {
      MyData speeddial_a = (MyData)a;
      MyData speeddial_b = (MyData)b;
      if (speeddial_a.feature.getInstance() > speeddial_b.feature.getInstance())
        return 1;
      else if(speeddial_a.feature.getInstance() == speeddial_b.feature.getInstance())
        return 0;
      else 
        return -1;
    }
    
  }
  
  /**
   * Holds the label, with null replaced by "", the destination address copied at construction, and
   * the feature itself.
   */
  private static final class MyData
  {
    String label;
    String DNumber;
    SpeedDialFeature feature;
    MyData(String Label, 
           SpeedDialFeature Feature)
    {
      label = Label;
      DNumber = Feature.getDestinationAddress();
      if (label == null) label = "";
      
      feature = Feature;
    }
  }


  /**
   * Items open no child page, so no child model is created.
   */
  protected SLComponentModel createChildModel(ListItemModel listitemmodel)
  {
    return null;
  }
}
