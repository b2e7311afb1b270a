/*
 * Connects a frame's softkey set to the Qt softkey bar. The frame pushes whole sets and single-key
 * changes, which are compared with the current set and forwarded to QtProvider. Key presses and
 * "Key:Soft" URIs arrive through processSoftKey, which reports them to QtProvider together with a
 * callback token. QtProvider later calls invokeSoftKey, which invokes the matching softkey only if
 * that token still matches. With more than four softkeys, the bar shows three at a time plus a
 * fourth "more" key, and visibleIndex tracks the current page.
 */
package cip.app;

import cip.accessibility.VF_Params;
import cip.accessibility.VF_Service;
import cip.comp.QtProvider;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import cip.userio.ISoftKeyListener;
import cip.userio.InputManager;
import cip.userio.KeyAction;
import cip.util.DoublyLinkedList;

import java.util.Hashtable;
import java.util.Vector;

public class AppFrameSoftkeyBar implements IFeatureListener, FireboxSoftkeyListener, ISoftKeyListener, IUriListener {
   public static final int MAX_NUM_SOFTKEYS = 12;
   public static final int NUM_SOFTKEYS_PER_SET = 4;
   public static final int MAX_SOFTKEY_SETS = 4;
   private static final String URI_SOFTKEY = "Key:Soft";
   private static final String URI_SOFTKEY_ONE = "Key:Soft1";
   private static final String URI_SOFTKEY_TWO = "Key:Soft2";
   private static final String URI_SOFTKEY_THREE = "Key:Soft3";
   private static final String URI_SOFTKEY_FOUR = "Key:Soft4";
   /**
    * Filled by the static block with each URI and its 1-based key code, for example "Key:Soft3"
    * maps to 3.
    */
   private static final Hashtable URI_SOFTKEY_MAP = new Hashtable();
   private static final String[] URI_SOFTKEY_LIST = new String[]{"Key:Soft1", "Key:Soft2", "Key:Soft3", "Key:Soft4"};
   private InputManager inputManager;
   private FireboxSoftkey[] softkeys;
   private int softkeysNum;
   /**
    * Array index of the first softkey on the current page; it moves in steps of 3 and wraps to 0.
    */
   private int visibleIndex;
   private Feature more;
   private MessageQueueManager queueManager;
   private ISoftKeyListener softkeyListener;
   private final IUriListener uriListener;
   private DoublyLinkedList uriList;
   /**
    * Set by down and cleared by up or release, so each delivered down gets exactly one matching up
    * or release invocation.
    */
   private boolean isDown;
   /**
    * Timestamp string that softkeySetChanged renews each time the set changes; invokeSoftKey drops
    * callbacks that carry an older token.
    */
   private String callbackToken;
   private boolean softkeyBarVisibility;
   /**
    * Cache for the InputManager class object, filled on first use through classForName.
    */
   static Class inputManagerClass;

   static {
      for(int i = 0; i < 4; ++i) {
         URI_SOFTKEY_MAP.put(URI_SOFTKEY_LIST[i], new Integer(i + 1));
      }

   }

   public AppFrameSoftkeyBar(AppFrame appFrame) {
      this.softkeys = new FireboxSoftkey[0];
      this.softkeysNum = 0;
      this.visibleIndex = 0;
      // Pseudo-feature appended as the last displayed item when there are more than four softkeys.
      // Its onInvoke is empty because paging is done in processSoftKey.
      this.more = new Feature("..", true, 0, (Object)null) {
         protected void onInvoke(int mode) {
         }
      };
      this.uriList = new DoublyLinkedList();
      this.isDown = false;
      this.callbackToken = "";
      this.softkeyBarVisibility = true;
      this.queueManager = appFrame.getQueueManager();
      // Looks up the InputManager service by class, resolving and caching the class the first time
      // it is needed.
      this.inputManager = (InputManager)SystemManager.getService(inputManagerClass == null ? (inputManagerClass = classForName("cip.userio.InputManager")) : inputManagerClass).getInterface(inputManagerClass == null ? (inputManagerClass = classForName("cip.userio.InputManager")) : inputManagerClass);
      // One queue-manager proxy is registered with both the frame and the input manager, so
      // softkey events from either source reach processSoftKey through the queue manager.
      this.softkeyListener = (ISoftKeyListener)this.queueManager.createProxy(new ISoftKeyListener.Dispatcher(this), ISoftKeyListener.FAMILY);
      appFrame.addSoftkeyListener(this.softkeyListener);
      this.inputManager.addListener(this.softkeyListener);
      this.uriListener = (IUriListener)this.queueManager.createProxy(new IUriListener.Dispatcher(this), IUriListener.FAMILY);
      int i = 0;

      // Creates one URI entry for each of the four key URIs, all pointing at the proxied
      // uriListener.
      for(int n = this.getNumSoftkeys(); i < n; ++i) {
         this.uriList.add(new UriRegistryEntry(this.uriListener, URI_SOFTKEY_LIST[i]));
      }

   }

   public AppFrameSoftkey createMenuItem(int code, String label) {
      return new AppFrameSoftkey(code, label);
   }

   void dispose() {
   }

   public int getNumSoftkeys() {
      return 4;
   }

   /**
    * Returns one more than the index of the last non-null slot. Trailing nulls are not counted,
    * but gaps inside the set are: [a, null, b, null] gives 3. A null array or an all-null array
    * gives 0.
    */
   private int getSoftkeysNum() {
      int softkeysNum = 0;

      if (this.softkeys != null) {
         for(int i = this.softkeys.length - 1; i >= 0; --i) {
            if (this.softkeys[i] != null) {
               softkeysNum = i + 1;
               break;
            }
         }
      }

      return softkeysNum;
   }

   public Feature[] getVisibleFeatures() {
      return null;
   }

   public Feature[] getDisplayedVisibleFeatures() {
      // Stays empty when the bar is hidden or there are no softkeys; null slots are shown as
      // NULL_FEATURE.
      Feature[] featureArray = new Feature[0];
      if (this.softkeyBarVisibility && this.softkeys != null && this.softkeys.length > 0) {
         Vector featureList = new Vector();
         synchronized(this.softkeys) {
            int i;
            // With more than four softkeys, three per page are shown and the last slot becomes the "more" key
            for(i = this.visibleIndex; i < this.softkeysNum && (this.softkeysNum <= 4 || i < this.visibleIndex + 4 - 1); ++i) {
               FireboxSoftkey softkey = this.softkeys[i];
               if (softkey != null && softkey.getFeature() != null) {
                  featureList.addElement(softkey.getFeature());
               } else {
                  featureList.addElement(Feature.NULL_FEATURE);
               }
            }

            if (this.softkeysNum > 4) {
               String more = "";
               // One dot for each page of three: 7 softkeys give ceil(7/3) = 3, so the label is
               // "...".
               int total = (int)Math.ceil((double)this.softkeysNum / 3.0D);

               for(int dot = 0; dot < total; ++dot) {
                  more = more + '.';
               }

               this.more.setLabel(more);
               featureList.addElement(this.more);
            }

            featureArray = new Feature[featureList.size()];
            featureList.copyInto(featureArray);
         }
      }

      return featureArray;
   }

   /**
    * Acts only on a visible softkey found by equals in the current set. A pending down is released
    * on it before its slot is redrawn.
    */
   public synchronized void softkeyChanged(FireboxSoftkey softkey) {
	  if(softkey.isVisible() && this.softkeys != null) {
         int i = 0;

         for(int n = this.softkeys.length; i < n; ++i) {
            if (this.softkeys[i] != null && this.softkeys[i].equals(softkey)) {
               this.release(softkey);
               QtProvider.updateSoftkey(i, softkey);
               return;
            }
         }

      }
   }

   /**
    * Same-length sets are compared slot by slot. A single look difference between two non-null
    * keys is patched in place with updateSoftkey. A second difference, or a null against a
    * non-null key, sets changedLook, which resends the whole set and resets paging. Example: old
    * [A,B,C,D] and new [A,B',C,D] where only B's label differs gives updateSoftkey(1, B'), a new
    * token, and an unchanged page.
    */
   public synchronized void softkeySetChanged(FireboxSoftkey[] softkeySet) {
      boolean changedSet = false;
      boolean changedLook = false;
      int diffCount = 0;
      if (this.softkeys != null && softkeySet != null && this.softkeys.length == softkeySet.length) {
         int i = 0;

         for(int n = softkeySet.length; i < n; ++i) {
            if (!this.softkeyLookSame(this.softkeys[i], softkeySet[i])) {
               changedSet = true;
               // After this break, the equals check for this slot is skipped, but changedSet is
               // already true.
               if (++diffCount > 1) {
                  changedLook = true;
                  break;
               }

               if (this.softkeys[i] != null && softkeySet[i] != null) {
                  QtProvider.updateSoftkey(i, softkeySet[i]);
               } else {
                  changedLook = true;
                  break;
               }
            }

            // Keys that look the same but are different objects still count as a new set: the
            // token is renewed without a redraw.
            if (this.softkeys[i] != null && !this.softkeys[i].equals(softkeySet[i])) {
               changedSet = true;
            }
         }
      } else {
         changedSet = true;
         changedLook = true;
      }

      if (changedSet) {
         // A new token invalidates softkey callbacks issued for the previous set
         this.callbackToken = String.valueOf(System.currentTimeMillis());
         QtProvider.setSoftkeyCallbackToken(this.callbackToken);
         if (this.softkeys != null) {
            int i = 0;

            for(int n = this.softkeys.length; i < n; ++i) {
               FireboxSoftkey softkey = this.softkeys[i];
               if (softkey != null) {
                  this.release(softkey);
               }
            }
         }

         // Keeps the caller's array, so later reads see that same array.
         this.softkeys = softkeySet;
         this.softkeysNum = this.getSoftkeysNum();
         if (changedLook) {
            this.visibleIndex = 0;
            // When the fully-registered property is true, a null or empty set is not sent to Qt.
            // Otherwise setSoftkeySet is called even for an empty set.
            if (((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered")).getValue()) {
               if (softkeySet == null || softkeySet.length == 0) {
                  return;
               }
            }

            QtProvider.setSoftkeySet(softkeySet);
         }

      }
   }

   /**
    * Returns true for the same reference and false when only one is null. Otherwise it compares
    * label, enabled, rtl, code, mode, type, icon and disabled icon. The features and their labels
    * and icons must be non-null, because equals is called on them.
    */
   private boolean softkeyLookSame(FireboxSoftkey sk1, FireboxSoftkey sk2) {
      if (sk1 == sk2) {
         return true;
      } else if (sk1 != null && sk2 != null) {
         if (!sk1.getFeature().getLabel().equals(sk2.getFeature().getLabel())) {
            return false;
         } else if (sk1.isEnabled() == sk2.isEnabled() && sk1.getFeature().isRtl() == sk2.getFeature().isRtl()) {
            if (sk1.getFeature().getCode() == sk2.getFeature().getCode() && sk1.getFeature().getMode() == sk2.getFeature().getMode() && sk1.getFeature().getType() == sk2.getFeature().getType()) {
               if (!sk1.getFeature().getIcon().equals(sk2.getFeature().getIcon())) {
                  return false;
               } else {
                  return sk1.getFeature().getDisabledIcon().equals(sk2.getFeature().getDisabledIcon());
               }
            } else {
               return false;
            }
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   public void softkeyInvoked(FireboxSoftkey softkey) {
   }

   public void featureInvoked(Feature feature, int invocation) {
   }

   /**
    * keyCode is 1-based and index is 0-based. DOWN is sent as type 0 and UP as type 1, REPEAT is
    * ignored, and any other action keeps type 0.
    */
   public synchronized void processSoftKey(int keyCode, KeyAction action) {
      Object unusedValue = null;
      if (TraceDefaults.checkLevel(Level.INFO)) {
         StringBuffer message = new StringBuffer("processSoftkey ");
         message.append(keyCode);
         message.append(action == KeyAction.DOWN ? " DOWN " : (action == KeyAction.UP ? " UP " : (action == KeyAction.REPEAT ? " REPEAT " : " RELEASE ")));
         String messageStr = message.toString();
         messageStr = messageStr + "IN";
         TraceDefaults.traceInterface.info(this.getClass().getName(), "?", messageStr);
      }

      int index = keyCode - 1;
      int type = 0;
      if (action == KeyAction.DOWN) {
         type = 0;
      } else if (action == KeyAction.UP) {
         type = 1;
      } else if (action == KeyAction.REPEAT) {
         return;
      }

      // The fourth key pages only on UP, and only when there are more than four softkeys.
      boolean moreSoftkeyPressed = this.softkeysNum > 4 && index == 3 && action == KeyAction.UP;
      // With voice feedback on, the event is forwarded and the page advanced only when
      // check_key_voice_feedback returns false. The new page number is then spoken: visibleIndex 3
      // is page 2, and after the increment to 6 it is page 3.
      if (VF_Service.isEnabled()) {
         if (moreSoftkeyPressed) {
            int vf_present_page = this.visibleIndex / 3 + 1;
            String more = "" + vf_present_page;
            if (!VF_Service.check_key_voice_feedback(PhraseTags.getPhraseText(5410) + " " + more)) {
               QtProvider.softkeyEvent(index, type, this.callbackToken);
               this.incrementVisibleIndex();
               vf_present_page = this.visibleIndex / 3 + 1;
               more = "" + vf_present_page;
               VF_Service.vf_doTTS(new String[]{PhraseTags.getPhraseText(5410) + " " + more}, 0, 0, 0, new VF_Params());
            }
         } else {
            QtProvider.softkeyEvent(index, type, this.callbackToken);
         }
      } else {
         QtProvider.softkeyEvent(index, type, this.callbackToken);
         if (moreSoftkeyPressed) {
            this.incrementVisibleIndex();
         }
      }

      // On releasing any key other than "more", the feature under that key is announced.
      if (VF_Service.isEnabled() && action == KeyAction.UP && !moreSoftkeyPressed) {
         this.processAccessibilitySoftkey(keyCode - 1);
      }

   }

   public synchronized void showSoftkeyBar(boolean show) {
      if (TraceDefaults.checkLevel(Level.INFO)) {
         TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "showSoftkeyBar " + show);
      }

      if (this.softkeyBarVisibility != show) {
         this.softkeyBarVisibility = show;
         QtProvider.showSoftkeyBar(show);
      }
   }

   /**
    * softKeyIndex is used directly as an index into the softkeys array, without the visibleIndex
    * offset. invokeType 0, 1 and 2 map to down, up and repeat. On a disabled softkey, only a down
    * is acted on, through disabledSoftkeyPressed.
    */
   public synchronized void invokeSoftKey(int softKeyIndex, int invokeType, String callbackToken) {
      FireboxSoftkey softkey = this.softkeys[softKeyIndex];
      if (softkey == null) {
         return;
      }
      if (TraceDefaults.checkLevel(Level.INFO)) {
         TraceDefaults.traceInterface.error(this.getClass().getName(), "?", "invokeSoftKey " + softkey.getFeature().getLabel() + ", type=" + invokeType + " index=" + softKeyIndex);
      }

      if (this.callbackToken == null || this.callbackToken.equals(callbackToken)) {
         if (softkey.isEnabled()) {
            switch(invokeType) {
            case 0:
               this.down(softkey);
               break;
            case 1:
               this.up(softkey);
               break;
            case 2:
               this.repeat(softkey);
            }
         } else if (invokeType == 0) {
            this.disabledSoftkeyPressed();
         }

      } else {
         if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "invokeSoftKey: softkeys are changed, do not invoke the softkey feature");
         }

      }
   }

   /**
    * Invokes with 4 only after a down; a second up without a new down does nothing.
    */
   private void up(FireboxSoftkey softkey) {
      if (this.isDown) {
         this.isDown = false;
         softkey.invoke(4);
      }
   }

   /**
    * Ignores a second down until up or release clears isDown.
    */
   private void down(FireboxSoftkey softkey) {
      if (!this.isDown) {
         this.isDown = true;
         softkey.invoke(2);
      }
   }

   /**
    * Sends 16 only while a down is pending, so replacing a set mid-press closes the press.
    */
   private void release(FireboxSoftkey softkey) {
      if (this.isDown) {
         this.isDown = false;
         softkey.invoke(16);
      }
   }

   /**
    * Not gated by isDown, unlike down, up and release.
    */
   void repeat(FireboxSoftkey softkey) {
      softkey.invoke(8);
   }

   private void disabledSoftkeyPressed() {
   }

   public void uriFired(String uriName, int type, PendingElement context) {
   }

   /**
    * A known "Key:Soft" URI simulates a full press: a down then an up, each also reported to the
    * input manager as user activity 5. An unknown one such as "Key:Soft9" gets "Invalid URI" with
    * code 1. URIs without the prefix get "Success".
    */
   public void uriFired(String uri, PendingElement context) {
      boolean success = true;
      if (uri.startsWith("Key:Soft")) {
         Integer keycode = (Integer)URI_SOFTKEY_MAP.get(uri);
         if (keycode == null) {
            success = false;
         } else {
            int code = keycode;
            this.processSoftKey(code, KeyAction.DOWN);
            this.inputManager.userActivity(5, code, KeyAction.DOWN);
            this.processSoftKey(code, KeyAction.UP);
            this.inputManager.userActivity(5, code, KeyAction.UP);
         }
      }

      context.addUriResponse(uri, success ? "Success" : "Invalid URI", success ? 0 : 1);
   }

   /**
    * Returns every slot regardless of paging, with null slots as NULL_FEATURE; it is empty when
    * the bar is hidden.
    */
   public Feature[] getAllFeatures() {
      Feature[] featureArray = new Feature[0];
      if (this.softkeyBarVisibility && this.softkeys != null && this.softkeys.length > 0) {
         Vector featureList = new Vector();
         int i = 0;

         for(int n = this.softkeys.length; i < n; ++i) {
            if (this.softkeys[i] != null) {
               featureList.addElement(this.softkeys[i].getFeature());
            } else {
               featureList.addElement(Feature.NULL_FEATURE);
            }
         }

         featureArray = new Feature[featureList.size()];
         featureList.copyInto(featureArray);
      }

      return featureArray;
   }

   /**
    * With 7 softkeys, the index goes 0, 3, 6 and then back to 0, since 9 is at least 7.
    */
   public void incrementVisibleIndex() {
      this.visibleIndex += 3;
      if (this.visibleIndex >= this.softkeysNum) {
         this.visibleIndex = 0;
      }

   }

   /**
    * Adds visibleIndex to turn the on-screen position into an array index. A position past the
    * end, a null slot or an empty label speaks an empty string. A disabled feature speaks its
    * label, with "<<" replaced by phrase 577. An enabled feature with a label is not spoken here.
    */
   public void processAccessibilitySoftkey(int index) {
      index = this.visibleIndex + index;
      if (index > this.softkeys.length - 1) {
         VF_Service.vf_doTTS(new String[]{""}, 0, 0, 4, new VF_Params());
      } else {
         FireboxSoftkey softkey = this.softkeys[index];
         if (softkey == null) {
            VF_Service.vf_doTTS(new String[]{""}, 0, 0, 4, new VF_Params());
         } else if (softkey.getFeature() != null) {
            Feature feature = softkey.getFeature();
            if (feature != null) {
               if (feature.getLabel().equals("")) {
                  VF_Service.vf_doTTS(new String[]{""}, 0, 0, 4, new VF_Params());
               } else if (!feature.getEnabled()) {
                  String label = feature.getLabel();
                  if (label != null) {
                     if (label.equals("<<")) {
                        label = PhraseTags.getPhraseText(577);
                        VF_Service.vf_doTTS(new String[]{label}, 0, 0, 4, new VF_Params());
                     } else {
                        VF_Service.vf_doTTS(new String[]{label}, 0, 0, 4, new VF_Params());
                     }
                  }
               }

            }
         }
      }
   }

   /**
    * Wraps ClassNotFoundException in a NoClassDefFoundError that keeps the original exception as
    * its cause.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
      }
   }
}
