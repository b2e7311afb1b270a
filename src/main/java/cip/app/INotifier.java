package cip.app;

import cip.alert.Alert;
import cip.sys.SynchronousInterface;

/**
 * Interface that commonly used in building applications and system services to add notification.
 */

public interface INotifier extends SynchronousInterface {
	
	/**
	 * Starts a notification
	 * 
	 * @param noti The notification that is to be shown on the screen.  
	 */
	void startNotification(Notification noti);

	/**
	 * Starts a notification
	 * 
	 * @param noti The notification that is to be shown on the screen.  
	 * @param timeout specifies the timeout (in ms). 0 means no timeout
	 */
    void startNotification(Notification noti, long timeout);

	/**
	 * Cancels a notification
	 * 
	 * @param noti The notification that is to be canceled.  
	 */
    void cancelNotification(Notification noti);

	/**
	 * Get the all notifications which are in the registry.
	 *
	 * @return Notification[] The array of notification objects.
	 */
	Notification[] getNotifications();

	/**
	 * Get the text that is the prompt
	 *
	 * @return String The prompt string.
	 */
    String getPromptText();

	/**
	 * Get the text that is the notification or empty string.
	 *
	 * @return String The notification text string.
	 */
    String getNotifyText();

	/**
	 * Starts a Toast notification
	 * 
	 * @param iToast The Toast notification that is to be shown on the screen.  
	 */
	void startToastNotification(IToast iToast);
	
	/**
	 * Hides a Toast notification
	 * 
	 * @param iToast The Toast notification that is to be canceled.  
	 */
    void hideToastNotification(IToast iToast);
    
	/**
	 * Clears the toast text specified by the text parameter.
	 * If there is also a matching iToast customView the toast will
	 * be hidden and the customView cleared.
	 * 
	 * @param text the string representing the toast to clear.
	 */
	void clearToastByText(String text);
	
	/**
	 * Updates display of a Toast notification if required.
	 * 
	 * @param iToast The Toast notification that is to be updated.  
	 */
	void updateToast(IToast iToast);

	/**
	 * Hides a Toast notification
	 * 
	 */
    void hideToastNotification();

	/**
	 * Starts an AlertNotification
	 * 
	 * @param alert The Alert that is to be shown on the screen.  
	 */
	void startAlertNotification(Alert alert);

	/**
	 * Hides an Alert notification
	 */
    void hideAlertNotification();

	/**
	 * Tests if there is an Toast started
	 * 
	 * @return boolean 
	 */
    boolean isToastOn();

	/**
	 * Tests if there is an Alert started
	 * 
	 * @return boolean 
	 */
    boolean isAlertOn();

	/**
	 * Returns the current IToast type.
	 * 
	 * @return One of the ITOAST_TYPE_*_TOAST constants.
	 */
    int getToastType();

	/**
	 * Returns the current Alert type.
	 * 
	 * @return One of the Alert.ALERT_TYPE_*_ALERT constants.
	 */
    int getAlertType();

	/**
	 * Gets the Toast title
	 *
	 * @return String The toast title
	 */	
    public String getToastTitle();
	
	/**
	 * Gets the Alert title
	 *
	 * @return String The alert title
	 */	
	public String getAlertTitle();

	/**
	 * Get the Toast text that is the notification or empty string.
	 *
	 * @return String The notification text string.
	 */
    public String[] getToastContent();
	
	/**
	 * Get the Alert text that is the notification or empty string.
	 *
	 * @return String The notification text string.
	 */
	public String[] getAlertContent();
	/**
	 * Gets the Set Up state of the device 
	 *
	 * @return boolean The boolean value which specifies whether the device is unprovisioned or not.
	 */	
    boolean isUnprovisioned();

	/**
	 * Sets the Set Up state of the device 
	 * @param unprovisioned The boolean value which specifies whether the device is unprovisioned or not.
	 */	
    void setUnprovisioned(boolean unprovisioned);
	
	/**
	 * Adds an interested listener for toast activity
	 * @param listener
	 */
	void subscribeListener(IToastActivityListener listener);
	
	/**
	 * Removes an interested listener for toast activity
	 * @param listener
	 */
	void unSubscribeListener(IToastActivityListener listener);	

}
