/*
 * Sets up device preference properties, keeps the desktop wallpaper in step with the wallpaper
 * preference, forwards softkey events to a softkey bar, and sends toast notifications to a shared
 * SLNotificationService that starts and stops them through QtProvider. The constructor only stores
 * the queue manager. initialize must run before any softkey or wallpaper call, because it creates
 * the softkey bar and registers the wallpaper listener. The toast being shown is kept in a static
 * field. startToastNotification sets it and the service's stopNotification methods clear it, so
 * every AppFrame instance sees the same toast. Timer events arrive through a proxy on the message
 * queue and are passed to the listener stored as each timer's user data.
 */
package cip.app;

import cip.alert.Alert;
import cip.callui.Header;
import cip.comp.QtProvider;
import cip.logger.Level;
import cip.notif.SLNotification;
import cip.prefs.BrightnessProperty;
import cip.prefs.ContrastProperty;
import cip.prefs.FontSizeProperty;
import cip.prefs.WallpaperProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.ITimerListener;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.userio.ISoftKeyListener;

import java.util.Vector;

public final class AppFrame implements INotifier, ITimerListener, 
        FireboxSoftkeyListener, IPropertyListener
{
    /**
     * Layer values rise from SESSION_LAYER at 0 to HUD_LAYER at 120. NO_LAYER is -1, below every
     * real layer.
     */
    public static final int NO_LAYER = -1;
    
    public static final int SESSION_LAYER = 0;
    
    public static final int APPLICATION_LAYER = 30;
    
    public static final int ALERT_LAYER = 60;
    
    public static final int TOAST_LAYER = 80;
    
    public static final int SOFTKEYBAR_LAYER = 100;
    
    public static final int HUD_LAYER = 120;

    
    /**
     * Supplied by the constructor. initialize uses it to create the timer proxy and dispose uses
     * it to remove the proxy.
     */
    private MessageQueueManager queueManager;
    


    private AppFrameSoftkeyBar softkeyBar;


    /**
     * Set by addSoftkeyListener, and a second call replaces the first listener. showSoftkeyBar
     * dereferences it, so a listener must be added before that call.
     */
    private ISoftKeyListener theSoftKeyListener;
    
    
    // one slot per priority level (0..5)
    private final NotificationData[] notifications =
            new NotificationData[6];

    
    /**
     * removeNotification compares removed data with this field and with currentNotification to
     * choose updateCurrentNotification(true) or updateCurrentNotification(false).
     */
    private NotificationData currentPrompt;
    
   
    private NotificationData currentNotification;
    

    /**
     * Created in initialize and removed from the queue manager in dispose.
     */
    private ITimerListener.Proxy timerListenerProxy;
    
    private WallpaperProperty desktopProp = null;
    
    /**
     * The last toast passed to startToastNotification. Both stopNotification methods of the
     * service reset it to null, and every getter below treats null as no toast.
     */
    private static IToast toast;
    
    private Header header = null;
    /**
     * Every AppFrame shares this single service instance, so listener subscriptions are
     * process-wide.
     */
    private static SLNotificationService notificationService = SLNotificationService.getInstance();

    
    AppFrame(MessageQueueManager queueManager) 
    {
        this.queueManager = queueManager;
    }

    void initialize() 
    {
        // The Dispatcher wraps this frame, so timer events for ITimerListener.FAMILY reach
        // timerFired and timerCanceled through the queue manager.
        timerListenerProxy = (ITimerListener.Proxy) queueManager.createProxy(
                new ITimerListener.Dispatcher(this), ITimerListener.FAMILY);

        // Each preference is added only when absent, so an existing value is kept. A
        // PropertyException is only traced at ERROR level, and initialization goes on to the next
        // property.
        if (!Property.propertyExists("device.preferences.wallpaper"))
        {
            try
            {                  
                Property.addProperty("device.preferences.wallpaper", 
                            new WallpaperProperty(), true);
            }
            catch (PropertyException e)
            {
                if (TraceDefaults.checkLevel(Level.ERROR)) 
                {
                    TraceDefaults.traceInterface.printStackTrace(e);
                }
            }
        }
        
        if (!Property.propertyExists("device.preferences.brightnessproperty"))
        {
            try {
                Property.addProperty("device.preferences.brightnessproperty", 
                        new BrightnessProperty(10), true);
            } catch (PropertyException e) 
            {
                if (TraceDefaults.checkLevel(Level.ERROR)) 
                {
                    TraceDefaults.traceInterface.printStackTrace(e);
                }
            }
        }
        
        if(!Property.propertyExists("device.preferences.contrastproperty"))
        {
            try {
                Property.addProperty("device.preferences.contrastproperty", 
                        new ContrastProperty(5), true);
            } catch (PropertyException e) 
            {
                if (TraceDefaults.checkLevel(Level.ERROR)) 
                {
                    TraceDefaults.traceInterface.printStackTrace(e);
                }
            }
        }
        
        if(!Property.propertyExists("device.preferences.fontsize"))
        {
            try {
                Property.addProperty("device.preferences.fontsize", 
                        new FontSizeProperty(), true);
            } catch (PropertyException e) 
            {
                if (TraceDefaults.checkLevel(Level.ERROR)) 
                {
                    TraceDefaults.traceInterface.printStackTrace(e);
                }
            }
        }


        softkeyBar = new AppFrameSoftkeyBar(this);

        // Registering as a listener on this property lets propertyChanged reapply the wallpaper
        // when the preference changes.
        desktopProp = (WallpaperProperty) SystemManager.getPropertyManager()
                .getProperty("device.preferences.wallpaper");
        
        desktopProp.addListener(this);

        // Applied once at start-up, so the stored image, or the default one, is shown before any
        // change event arrives.
        setBackgroundImage();       
    }
    
    
    /**
     * Only traces the key code at debug level and handles nothing else.
     */
    public void keyPressed(final int keyCode)
    {
        TraceDefaults.traceInterface.debug(this.getClass().getName(), "",
                "------------------------------------keyCode=" + keyCode);

    }
    
    /**
     * After the proxy is removed, timer events no longer reach this frame through the queue
     * manager.
     */
    public void dispose() {
        softkeyBar.dispose();
        queueManager.removeProxy(timerListenerProxy);
    }
    
    /**
     * The timer must carry an ITimerListener as its user data. Any other object causes a
     * ClassCastException here, and null causes a NullPointerException.
     */
    public void timerFired(Timer timer) {
        ((ITimerListener) timer.getUserData()).timerFired(timer);
    }
    
    public void timerCanceled(Timer timer) {
        ((ITimerListener) timer.getUserData()).timerCanceled(timer);
    }
    
    public MessageQueueManager getQueueManager() 
    {
        return queueManager;
    }
    
    public void passMousePressedToSoftKeyBar(boolean pressed)
    {}
    
    
    
    public void handleMouseReleasedEvent2SftKeyBar()
    {}
    
    public AppFrameSoftkeyBar getSoftKeyBar()
    {
        return softkeyBar;        
    }
    
    int getNumSoftkeys() 
    {
        return softkeyBar.getNumSoftkeys();
    }
    

    /**
     * This method and the two that follow forward to the softkey bar, which exists only after
     * initialize.
     */
    public void softkeyChanged(FireboxSoftkey softkey)
    {
        softkeyBar.softkeyChanged(softkey);
    }

    public void softkeyInvoked(FireboxSoftkey softkey)
    {
        softkeyBar.softkeyInvoked(softkey);        
    }

    void softkeySetChanged(FireboxSoftkey[] softkeys)
    {
        softkeyBar.softkeySetChanged(softkeys);
    }


    void addSoftkeyListener(ISoftKeyListener listener)
    {
        theSoftKeyListener = listener;        
    }
    
    
    void showSoftkeyBar(boolean show)
    {
        theSoftKeyListener.showSoftkeyBar(show);
    }

    
    /**
     * This overload shows nothing. Only the delayed overload below displays a notification.
     */
    public void startNotification(Notification notification) 
    {
    }
    
    /**
     * The delay is narrowed to int and becomes the display duration. For example, a type 0
     * notification with delay 3000 produces an SLNotification lasting 3000. A delay of 0 or less
     * shows nothing.
     */
    public void startNotification(Notification notification, long delay) 
    {
        // only toast notifications (type 0) with a positive duration are shown
        if (notification.getType() == 0 && delay > 0) {
            startToastNotification(new SLNotification(notification, (int)delay));                
        }
    }
    

    /**
     * The -1 duration only serves to wrap the notification. The hide path passes a null time, and
     * the service stops the notification only when its type is 1.
     */
    public void cancelNotification(Notification notification) 
    {
        hideToastNotification(new SLNotification(notification, -1));
    }
    

    /**
     * Returns an array of six entries indexed by clamped priority, with null where a slot is
     * empty. It locks the same array as removeNotification, so the copy matches one consistent
     * state.
     */
    public Notification[] getNotifications() 
    {
        synchronized (notifications) 
        {
            int n = notifications.length;
            Notification[] a = new Notification[n];
            for (int i = 0; i < n; i++) {
                NotificationData data = notifications[i];
                if (data != null) {
                    a[i] = data.notification;
                }
            }
            return a;
        }
    }
    

    public String getPromptText() 
    {
        return "";
    }
    
    
    public String getNotifyText() 
    {
        return "";
    }
    
    
    /**
     * Disposes the data first, which cancels a running timer and clears the notification's
     * back-link. The slot is nulled only if it still holds this exact data, so a newer
     * notification at the same priority is kept.
     */
    private void removeNotification(NotificationData data) 
    {
        Notification notification = data.notification;

        data.dispose();

        int index = getPriority(notification);

        synchronized (notifications) 
        {
            if (data.equals(notifications[index])) 
            {
                notifications[index] = null;
            }
        }

        // if the latest notification for the current firebox state has
        // been removed, update softkeys to reflect the new latest.
        if (data.equals(currentPrompt)) 
        {
            updateCurrentNotification(true);
        }
        else if (data.equals(currentNotification)) 
        {
            updateCurrentNotification(false);
        }
    }
    
    /**
     * Clamps the priority into the 0..5 slot range. For example, 9 gives 5, -2 gives 0 and 3 stays
     * 3.
     */
    private static int getPriority(Notification notification) 
    {
        int priority = notification.getPriority();
        return priority > 5 ? 
                5 : priority < 0 ? 0 : priority;
    }
    

    private void updateCurrentNotification(boolean isPrompt) 
    {
    }
    
    public Header getHeader() 
    {
        return this.header;
    }
    
    public void setHeader(Header header) 
    {
        this.header = header;
    }
    
    /**
     * A null wallpaper path falls back to WallpaperProperty.DEFAULT_IMAGE, so QtProvider always
     * receives a path.
     */
    private void setBackgroundImage() 
    {
        String imagePath = desktopProp.getWallpaper();
        
        if(imagePath == null) 
        {
            imagePath = WallpaperProperty.DEFAULT_IMAGE;
        }
        
        QtProvider.setWallPaper(imagePath);
    }
    
    /**
     * Reacts only to the wallpaper property, and only when the change is lasting. Other changes
     * leave the desktop as it is. The flush is called on the stored desktopProp, not on the
     * argument.
     */
    public final void propertyChanged(Property property) 
    {
        if (property.getName().equals("device.preferences.wallpaper")) 
        {
            WallpaperProperty desktopProperty = (WallpaperProperty) property;
            if (desktopProperty.isWallpaperChangeLasting()) 
            {
                setBackgroundImage();
                desktopProp.flushCommittedWallpaper();
            } 
        }
    }

    public final void propertyAdded(Property property) {}

    public final void propertyRemoved(Property property) {}

    /**
     * Each entry links itself back to its notification through setNotifierData. timerFired removes
     * the entry under the notifications lock, and removeNotification takes that lock again, which
     * Java's reentrant monitors allow.
     */
    final class NotificationData implements ITimerListener 
    {
        final Notification notification;

        Timer timer;
        
        NotificationData(Notification notification) 
        {
            this.notification = notification;
            notification.setNotifierData(this);
        }

        public void timerFired(Timer timer)
        {
            synchronized (notifications) 
            {
                removeNotification(this);
            }
        }

        public void timerCanceled(Timer timer) 
        {}
        
        
        /**
         * A timer is cancelled and dropped only while it is running. The notifier back-link is
         * cleared in every case.
         */
        void dispose()
        {
            if (timer != null && timer.getIsRunning())
            {
                timer.cancel();
                timer = null;
            }
            notification.setNotifierData(null);
        }
        
        
    }
    
    /**
     * Before the new toast replaces the current one, a current toast lasting over 5000 is hidden.
     * For example, a current toast of 8000 is hidden first, while one of 3000 is simply replaced.
     * Both the old and the new toast must be SLNotification instances because of the casts.
     */
    public void startToastNotification(IToast t) 
    {
        // a long-lasting toast is hidden before the new one replaces it
        if( toast != null && ((SLNotification)toast).getDisplayDuration() > 5000){
            hideToastNotification(toast);
        }
        SLNotification notf = ((SLNotification)t);
        toast = t;
        notificationService.startToastNotification(notf);
    }
    
    /**
     * The service is told first, which stops only type 1 notifications because the time is null.
     * Then the toast itself is hidden.
     */
    public void hideToastNotification(IToast t) 
    {
        SLNotification notf = ((SLNotification)t);
        notificationService.hideToastNotification(notf, null);
        notf.hideToast();
    }
    
    public boolean isToastOn() 
    {
        if(toast == null) return false;
        return ((SLNotification)this.toast).isToastOn();
    }
    
    public int getToastType() 
    {
        if(toast == null) return 0;
        else return ((SLNotification)toast).getType();
    }
    
    /**
     * With a null toast, the service treats the call as cancelling the latest transient
     * notification. It stops that notification only if time is null or later than its start time.
     */
    public void hideToastNotification(IToast t, Long time) 
    {
        SLNotification notf = null;
        if(t != null) {
            notf = ((SLNotification)t);
            notf.hideToast();
        }
        notificationService.hideToastNotification(notf, time);
    }
    
    /**
     * Hides the current toast only when its content string exactly matches s.
     */
    public void clearToastByText(String s){
        if(toast != null && ((SLNotification)toast).getContentStr().equals(s))
            hideToastNotification(toast);
    }
    public void hideToastNotification() 
    {
    }
    
    public void startAlertNotification(Alert a) 
    {
    }
    
    public void hideAlertNotification() 
    {
    }
    
    public boolean isAlertOn() 
    {
        return false;
    }
    
    public int getAlertType() 
    {
        return 0;
    }
    
    public String getToastTitle()
    {
        if(toast == null) return null;
        return ((SLNotification)toast).getTitle();
    }
    
    /**
     * Wraps the single content string of the current toast in a one-element array.
     */
    public String[] getToastContent()
    {
        if(AppFrame.toast == null) return null;
        return new String[]{((SLNotification)AppFrame.toast).getContentStr()};
    }
    
    public void updateToast(IToast t) 
    {       
    }
    
    public String getAlertTitle() 
    {
        return null;
    }
    
    public String[] getAlertContent() 
    {
        return null;
    }
    
    public boolean isUnprovisioned() 
    {
        return false;
    }
    
    public void setUnprovisioned(boolean u) 
    {
    }
    
    public void subscribeListener(IToastActivityListener l) 
    {        
        notificationService.subscribe(l);
    }
    
    public void unSubscribeListener(IToastActivityListener l) 
    {
        notificationService.unsubscribe(l);
    }
    
    /**
     * Holds the id and start time of the latest transient notification, both -1 when none is
     * recorded, and the toast activity listeners. Each start notifies the listeners with true and
     * each stop notifies them with false.
     */
    public static class SLNotificationService
    {
        private int currentTransientNotificationId = -1;
        private long currentTransientNotificationTime = -1;
        private Vector listeners = new Vector(3);
        private static SLNotificationService _service = null;
        
        private SLNotificationService() 
        {
        }

        public static SLNotificationService getInstance() 
        {
            if (_service == null) 
            {
                _service = new SLNotificationService();                              
            }
            
            return _service;
        }

        
        /**
         * Type 2 notifications start directly without being recorded. Any other type is recorded
         * as the latest transient notification before it starts.
         */
        public void startToastNotification(SLNotification notification) 
        {
            if (notification.getType() == 2) 
            {
                contextualRunnable(notification);
            } 
            else 
            {
                transientRunnable(notification);
            }
        }
        
        
        public void hideToastNotification(SLNotification notification, Long time) 
        {
            cancelRunnable(notification, time);
        }
        
        /**
         * Example: a transient notification starts at time 1000. A cancel with time 1500 stops it,
         * while a cancel with time 900 leaves it running. A specific notification is stopped only
         * when its type is 1, and other types are left untouched.
         */
        private void cancelRunnable(SLNotification notification, Long time) {
            int type = -1;
            
            if (notification == null) 
            {
                // cancelling the latest transient notification
                if (time == null || 
                        time.longValue() > currentTransientNotificationTime) 
                {
                    type = 2;
                    stopNotification(currentTransientNotificationId, type);
                }
            } 
            else 
            {
                // cancelling a specific notification
                type = notification.getType();
                if (type == 1) 
                {
                    stopNotification(notification, type);
                }
            }
        }
        

        /**
         * Type 1 sends the icon, content, title and duration to QtProvider. Every other type sends
         * the HUD type and the HUD data's minimum, step count and current value. Listeners are
         * told of activity whatever code QtProvider returns, and that code is passed back.
         */
        public int startNotification(SLNotification n) 
        {
            int err=-1;
            int id = n.getNotificationId();
            int type = n.getType();
            int duration = n.getDisplayDuration();
            int icon;
            
            if (type == 1) 
            {
                icon = n.getToastType();
                err = QtProvider.startNotification(id, icon, n.getContentStr(), n.getTitle(), duration);
                TraceDefaults.traceInterface.debug("Appframe", "ALERT StartNotification", "");
            } 
            else 
            {
                // HUD
                err = QtProvider.startNotification(id, n.getHudType(), 
                        n.getHudData().getMinValue(), 
                        n.getHudData().getNumberOfSteps(), 
                        n.getHudData().getCurrentValue(), duration);
            }
            
            for (int i=0; i<listeners.size(); i++)
            {
                ((IToastActivityListener)listeners.elementAt(i)).toastActivity(true);
            }
            
            return err;
        }
        
        /**
         * A null notification sends id -1 and type -1 to QtProvider. Afterwards the transient
         * record and AppFrame.toast are both reset, so isToastOn reports false.
         */
        public void stopNotification(SLNotification n, int type) 
        {
            int id = -1;
            int t = -1;
            
            if ( n != null )
            {
                id = n.getNotificationId();
                t = n.getType();
            }
            
            QtProvider.stopNotification(id, t, type);
            
            for (int i=0; i<listeners.size(); i++)
            {
                ((IToastActivityListener)listeners.elementAt(i)).toastActivity(false);
            }
            currentTransientNotificationId = -1;
            currentTransientNotificationTime = -1;
            TraceDefaults.traceInterface.debug("Appframe", "ALERT stopNotification", "");
            AppFrame.toast = null;
            
        }
        
        /**
         * Passes 1 as the middle argument to QtProvider. The reset that follows matches the other
         * overload.
         */
        public void stopNotification(int id, int type) 
        {   
            QtProvider.stopNotification(id, 1, type);
            
            for (int i=0; i<listeners.size(); i++)
            {
                ((IToastActivityListener)listeners.elementAt(i)).toastActivity(false);
            }
            currentTransientNotificationId = -1;
            currentTransientNotificationTime = -1;
            TraceDefaults.traceInterface.debug("Appframe", "ALERT stopNotification", "");
            AppFrame.toast = null;
        }
        
        private void transientRunnable(SLNotification notification) 
        {
            // The start time is recorded before starting, so cancelRunnable can compare a later
            // cancel time against it.
            currentTransientNotificationTime = System.currentTimeMillis();
            currentTransientNotificationId = notification.getNotificationId();
            startNotification(notification);
        }

        private void contextualRunnable(SLNotification notification) 
        {
            startNotification(notification);
            
        }
        
        /**
         * The Vector accepts duplicates, so a listener subscribed twice is called twice per event.
         * unsubscribe removes only the first matching entry.
         */
        public void subscribe(IToastActivityListener l)
        {
            listeners.addElement(l);    
        }
        
        public void unsubscribe(IToastActivityListener l)
        {
            listeners.removeElement(l);
        }
    }

        
}
