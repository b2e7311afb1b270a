/*
 * Static entry points that forward calls arriving through JNI to the Java application layer.
 * invokeSoftkey passes key data to the soft key bar of the application manager's frame. Every
 * other method looks up the application in focus and forwards its arguments only when that
 * application implements QtContactsListener; otherwise the call is silently dropped. No state is
 * kept between calls, so each call acts on whichever application has focus at that moment.
 */
package cip.comp;

import cip.app.Application;
import cip.app.SLApplicationManager;
import cip.contacts.QtContactsListener;
import cip.sys.SystemManager;

/**
 * JNI API for Qt.
 *
 */
public class JniJavaQtApi {

  /** 
   * invoke a soft key
   * @param keyCode, key code value
   * @param keyTyped, the key event
   * @param text, the key text
   */
  public static void invokeSoftkey( int keyCode , int keyTyped, String text) {
    // The application manager must be an SLApplicationManager, or this cast throws
    // ClassCastException.
    SLApplicationManager appManager = (SLApplicationManager) SystemManager.getApplicationManager();
    appManager.getFrame().getSoftKeyBar().invokeSoftKey( keyCode, keyTyped, text );
  }  
  
  /** 
   * send the dial string and name
   * @param dialString
   * @param name
   */
  public static void setDialStringAndName( String dialString, String name) {
     Application app = SystemManager.getApplicationManager().getApplicationInFocus();
     // Focus is checked on each call; a focused application that is not a contacts listener never
     // receives the dial string and name.
     if (app instanceof QtContactsListener) {
        ( (QtContactsListener) app).setDialStringAndName(dialString, name);
     }
  } 
   /**
    * 
    * @param phoneNumberPrimary
    */
   public static void setPhoneNumber( String phoneNumberPrimary) {
      Application app = SystemManager.getApplicationManager().getApplicationInFocus();
      // The primary number, like the other contact fields below, is handed over only to a
      // contacts-listener application.
      if (app instanceof QtContactsListener) {
        ( (QtContactsListener) app).setPhoneNumber(phoneNumberPrimary);
      }
   } 
   
  /**
   * 
   * @param phoneNumberSecondary
   */
  public static void setSecondaryPhoneNumber( String phoneNumberSecondary) {
     Application app = SystemManager.getApplicationManager().getApplicationInFocus();
     if (app instanceof QtContactsListener) {
       ( (QtContactsListener) app).setSecondaryPhoneNumber(phoneNumberSecondary);
     }
  }
  
  /**
   * 
   * @param primaryEmail
   */
  public static void setPrimaryEmail( String primaryEmail) {
    Application app = SystemManager.getApplicationManager().getApplicationInFocus();
    if (app instanceof QtContactsListener) {
      ( (QtContactsListener) app).setPrimaryEmail(primaryEmail);
    }   
  }
  
  /**
   * 
   * @param dialString
   */
  public static void dialFromContactsList( String dialString) {
    Application app = SystemManager.getApplicationManager().getApplicationInFocus();
    if (app instanceof QtContactsListener) {
      ( (QtContactsListener) app).dialFromContactsList(dialString);
    }   
  } 
  
  /**
   * 
   * @param dialogId
   */
  public static void updateSoftkeys( int dialogId ) {
    Application app = SystemManager.getApplicationManager().getApplicationInFocus();
    // Soft key updates for a dialog reach only a contacts-listener application; for any other
    // focused application this call does nothing.
    if ( app instanceof QtContactsListener ) {
      ( (QtContactsListener) app).updateSoftkeys( dialogId );
    }
  }  
}
