package cip.props;

import cip.io.FileSystem;
import cip.l10n.DictionaryProperty;
import cip.logger.Level;
import cip.sys.ITimerListener;
import cip.sys.Interface;
import cip.sys.ListenerManager;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.xml.XmlDocument;
import cip.xml.XmlNonXsiConstants;
import cip.xml.XmlParser;
import cip.xml.XmlParserException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * <p>
 * Abstract base class for all properties.
 * </p>
 * <p>
 * Property objects are managed by a property store, which persists the
 * property data and reads the persisted data back into property objects.
 * </p>
 * <p>
 * Updates to Property objects may be immediate or delayed.
 * </p>
 * <p>
 * Applications may update the persisted value of a Property object by calling
 * the {@link #setPersistentValue setPersistentValue} and the
 * {@link #commit commit} methods.
 * </p>
 * <p>
 * Applications may undo a change to a Property object, reverting to the
 * previous persisted value, by calling the {@link #revert revert} method.
 * </p>
 * <p>
 * Property values may also be given a "provisional" value. The application may
 * subsequently commit the provisional value (making it the persistent value)
 * or revert the provisional value (discarding it).
 * </p>
 * 
 * @see Defaultable
 * @see Provisional
 */
public abstract class Property implements IPropertyListener.Source, Persistable {

    private static final char ADDED = '0'; // $NON-NLS-1$
    private static final char REMOVED = '1'; // $NON-NLS-1$
    private static final char CHANGED = '2'; // $NON-NLS-1$

    // IPropertyListener class, resolved lazily by name
    static Class iPropertyListenerClass;

    private String name;
    private PropertyStore thePropertyStore;
    private boolean isPersisted;
    private boolean hasChanged;
    private boolean updatePending;
    private Object propertyId;
    private int version;

    private ITimerListener theCommitTimerListener;
    private ITimerListener.Dispatcher theCommitTimerDispatcher;
    private ITimerListener.Proxy theCommitTimerProxy;
    private Timer theCommitTimer;

    private ITimerListener theRevertTimerListener;
    private ITimerListener.Dispatcher theRevertTimerDispatcher;
    private ITimerListener.Proxy theRevertTimerProxy;
    private Timer theRevertTimer;

    private ITimerListener theUpdateTimerListener;
    private ITimerListener.Dispatcher theUpdateTimerDispatcher;
    private ITimerListener.Proxy theUpdateTimerProxy;
    private Timer theUpdateTimer;

    protected ValidatorIF theValidator = NullValidator.theValidator;
    private String validateError;
    private Object value;
    private MessageQueueManager queueManager;
    protected boolean notifyPropertyCopy = false;

    private final ListenerManager listenerManager = new ListenerManager(
            iPropertyListenerClass == null ? (iPropertyListenerClass = classForName("cip.props.IPropertyListener")) : iPropertyListenerClass);

    private Provisional provisionalImpl;
    private Defaultable defaultableImpl;

    /**
     * Constructor taking a single value for the Property object, for example a
     * string or an integer. Properties of this type may also be populated with a
     * setPersistentValue method.
     * 
     * @param value
     *            the value to be assigned to the Property object.
     */
    protected Property(Object value) {
        this();
        this.value = value;
    }

    /**
     * Protected constructor - used by subclasses.
     */
    protected Property() {
        provisionalImpl = new ProvisionalImpl();
        defaultableImpl = null;

        validateError = ""; // $NON-NLS-1$
        name = null;
        thePropertyStore = null;
        isPersisted = false;
        hasChanged = false;
        updatePending = false;
        propertyId = ""; // $NON-NLS-1$
        version = -1;

        theCommitTimerListener = new ITimerListener() {
            public void timerFired(Timer timer) {
                commit();
                if (!timer.getIsRunning()) {
                    theCommitTimer = null;
                    queueManager.removeProxy(theCommitTimerProxy);
                }
            }

            public void timerCanceled(Timer timer) {
                theCommitTimer = null;
                queueManager.removeProxy(theCommitTimerProxy);
            }
        };
        theCommitTimerDispatcher = new ITimerListener.Dispatcher(theCommitTimerListener);
        theCommitTimer = null;

        theRevertTimerListener = new ITimerListener() {
            public void timerFired(Timer timer) {
                revert();
                if (!timer.getIsRunning()) {
                    theRevertTimer = null;
                    queueManager.removeProxy(theRevertTimerProxy);
                }
            }

            public void timerCanceled(Timer timer) {
                theRevertTimer = null;
                queueManager.removeProxy(theRevertTimerProxy);
            }
        };
        theRevertTimerDispatcher = new ITimerListener.Dispatcher(theRevertTimerListener);
        theRevertTimer = null;

        theUpdateTimerListener = new ITimerListener() {
            public void timerFired(Timer timer) {
                updateObject();
                if (!timer.getIsRunning()) {
                    theUpdateTimer = null;
                    queueManager.removeProxy(theUpdateTimerProxy);
                }
            }

            public void timerCanceled(Timer timer) {
                theUpdateTimer = null;
                queueManager.removeProxy(theUpdateTimerProxy);
            }
        };
        theUpdateTimerDispatcher = new ITimerListener.Dispatcher(theUpdateTimerListener);
        theUpdateTimer = null;

    }

    /**
     * Set the message queue manager that will be used when creating commit,
     * revert or update timer proxies.
     * 
     * @param qManager
     *            queue manager to be used.
     */
    protected final void setQueueManager(MessageQueueManager qManager) {
        queueManager = qManager;
    }

    /**
     * Starts the commit timer. The commit may be delayed, or may be repeated at
     * regular intervals.
     * 
     * @param delay
     *            number of milliseconds to delay before the commit.
     * @param period
     *            repeat the commit every <code>period</code> msecs. If zero,
     *            the commit is performed once.
     * @return true if the commit timer was started successfully. False otherwise.
     */
    protected final boolean startCommitTimer(long delay, int period) {
        if (theCommitTimer == null) {
            theCommitTimerProxy = (ITimerListener.Proxy) queueManager.createProxy(theCommitTimerDispatcher, ITimerListener.FAMILY);
            if (period != 0) {
                theCommitTimer = new Timer(theCommitTimerProxy, delay, period, "Property Commit Timer");
            } else {
                theCommitTimer = new Timer(theCommitTimerProxy, delay, "Property Commit Timer");
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Start the revert timer. The revert may be delayed, or may be repeated at
     * regular intervals.
     * 
     * @param delay
     *            number of milliseconds to delay before the revert.
     * @param period
     *            repeat the revert every <code>period</code> msecs. If zero,
     *            the revert is performed once.
     * @return true if the revert timer was started successfully. False otherwise.
     */
    protected final boolean startRevertTimer(long delay, int period) {
        if (theRevertTimer == null) {
            theRevertTimerProxy = (ITimerListener.Proxy) queueManager.createProxy(theRevertTimerDispatcher, ITimerListener.FAMILY);
            if (period != 0) {
                theRevertTimer = new Timer(theRevertTimerProxy, delay, period, "Property Revert Timer");
            } else {
                theRevertTimer = new Timer(theRevertTimerProxy, delay, "Property Revert Timer");
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Start the automatic invocation of updateObject. Callers should use
     * {@link #updateObject(long, int)} instead.
     * 
     * @see cip.props.Property#updateObject(long, int)
     * @param delay
     *            number of milliseconds to wait before the first automatic
     *            update.
     * @param period
     *            updates will be repeated at intervals of <code>period</code>.
     *            If zero, no period updates will occur, and only a single
     *            updateObject is performed.
     * @return boolean True if the update timer was started sucessfully; false
     *         otherwise.
     */
    protected final boolean startUpdateTimer(long delay, int period) {
        if ((theUpdateTimer == null) && (queueManager != null)) {
            theUpdateTimerProxy = (ITimerListener.Proxy) queueManager.createProxy(theUpdateTimerDispatcher, ITimerListener.FAMILY);
            if (period != 0) {
                theUpdateTimer = new Timer(theUpdateTimerProxy, delay, period, "Property Update Timer");
            } else {
                theUpdateTimer = new Timer(theUpdateTimerProxy, delay, "Property Update Timer");
            }
            return true;
        } else {
            // no queue manager yet, so only mark the update as pending
            if (queueManager == null) {
                updatePending = true;
            }
            return false;
        }
    }

    /**
     * Cancel a currently active commit timer.
     * 
     * @return True if the commit was cancelled, false otherwise.
     */
    protected final boolean cancelCommitTimer() {
        if (theCommitTimer != null) {
            theCommitTimer.cancel();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Cancel a currently active revert timer.
     * 
     * @return True if the revert was cancelled, false otherwise.
     */
    protected final boolean cancelRevertTimer() {
        if (theRevertTimer != null) {
            theRevertTimer.cancel();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Cancel a currently active update timer.
     * 
     * @return boolean True if the update timer had been running and was stopped
     *         sucessfully; false otherwise.
     */
    protected final boolean cancelUpdateTimer() {
        if (theUpdateTimer != null) {
            theUpdateTimer.cancel();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tests for the running of the commit timer. If it is running, the commit
     * timer is cancelled and cleared.
     * 
     * @return boolean True if the commit timer had been running and was stopped
     *         sucessfully; false otherwise.
     */
    protected final boolean isCommitPending() {
        if (theCommitTimer != null) {
            theCommitTimer.cancel();
            theCommitTimer = null;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Add a new listener to this property.
     * 
     * @param listener
     *            an object implementing the IPropertyListener interface.
     */
    public final void addListener(IPropertyListener listener) {
        listenerManager.add(listener, iPropertyListenerClass == null ? (iPropertyListenerClass = classForName("cip.props.IPropertyListener")) : iPropertyListenerClass);
    }

    /**
     * Remove a listener from this property.
     * 
     * @param listener
     *            the listener to be removed.
     */
    public final void removeListener(IPropertyListener listener) {
        listenerManager.remove(listener, iPropertyListenerClass == null ? (iPropertyListenerClass = classForName("cip.props.IPropertyListener")) : iPropertyListenerClass);
    }

    /**
     * General method to allow an object to implement multiple listener
     * interfaces, and still use the listener manager. By providing the class
     * the caller is specifying which iterface it wants. If the requested
     * interface matches the interface of the listener then it is added,
     * otherwise the call is ignored.
     * 
     * @param listener
     *            the listener to be added to the list.
     * @param c
     *            the interface we want to use.
     */
    public final void addListener(Interface listener, Class c) {
        if (c.equals(iPropertyListenerClass == null ? (iPropertyListenerClass = classForName("cip.props.IPropertyListener")) : iPropertyListenerClass)) {
            addListener((IPropertyListener) listener);
        }
    }

    /**
     * General method to allow an object to implement multiple listener
     * interfaces, and still use the listener manager. By providing the class
     * the caller is specifying which iterface it wants. If the requested
     * interface matches the interface of the listener then it is removed,
     * otherwise the call is ignored.
     * 
     * @param listener
     *            the listener to be removed from the list.
     * @param c
     *            the interface we want to use.
     */
    public final void removeListener(Interface listener, Class c) {
        if (c.equals(iPropertyListenerClass == null ? (iPropertyListenerClass = classForName("cip.props.IPropertyListener")) : iPropertyListenerClass)) {
            removeListener((IPropertyListener) listener);
        }
    }

    /**
     * Returns the unique identifier of this property.
     * 
     * @return the unique identifier for this property.
     */
    public final Object getPropertyId() {
        return propertyId;
    }

    /**
     * Set the unique identifier of this property.
     * 
     * @param propertyId
     *            unique identifier for this property.
     */
    protected final void setPropertyId(Object propertyId) {
        this.propertyId = propertyId;
    }

    /**
     * Returns the fully qualified form of the property's name.
     * 
     * @return the property's fully qualified name
     */
    public final String getName() {
        return name;
    }

    /**
     * Set the property's name.
     * 
     * @param name
     *            full 'path' name of the property object.
     */
    protected void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the property store object we know who to commit/revert back to.
     * 
     * @return the property store.
     */
    final protected PropertyStore getPropertyStore() {
        return thePropertyStore;
    }

    /**
     * Sets the property store instance we belong to.
     * 
     * @param thePropertyStore
     *            the property store.
     */
    final protected void setPropertyStore(PropertyStore thePropertyStore) {
        this.thePropertyStore = thePropertyStore;
    }

    /**
     * Returns the version of the Property Object we are reading, or the version
     * in whcih this class was setr.
     * 
     * @return the stored version of this property.
     */
    private final int getStoredVersion() {
        return version;
    }

    /**
     * Gets the version number of this property.
     * 
     * @return Property version.
     */
    final protected int getVersion() {
        return (version - getDefaultClassVersion());
    }

    /**
     * Set the current version of the Property object to this value.
     * 
     * @param version
     *            version user to identify the property object.
     */
    final protected void setVersion(int version) {
        this.version = version;
    }

    /**
     * Control whether this property is persisted or not.
     * 
     * @param value
     *            true is we will be persisted/persistable. False otherwise.
     */
    final protected void setPersist(boolean value) {
        isPersisted = value;
    }

    /**
     * Sets the update pending state of this property.
     * 
     * @param value
     *            New state of our update pending state.
     */
    final public void setUpdatePending(boolean value) {
        updatePending = value;
    }

    /**
     * Controls whether or not we will be persisted. The result of this value is
     * used when committing or reverting. If we are "temporary", the calls to
     * either of these operations will cause no transfer to/from our storage.
     * 
     * @return the persistence state of this property.
     */
    final public boolean isPersisted() {
        return isPersisted;
    }

    /**
     * Returns the update pending state of this property.
     * 
     * @return update pending state of this property.
     */
    final public boolean isUpdatePending() {
        return (updatePending);
    }

    /**
     * Notify listeners.
     */
    final protected void notifyAdded() {
        notifyListeners(ADDED);
    }

    /**
     * Notify listeners of removal.
     */
    final protected void notifyRemoved() {
        notifyListeners(REMOVED);
    }

    /**
     * Notifies all interested parties about a changed property.
     * <p>
     * Normally, applications do not call this directly, it is called by the
     * internal mechanisms of the class. However, should cause arrive where an
     * application wished to notify listeners of a change to the state of the
     * property object, and the application is aware that the value of this
     * object has changed, then this method may be used.
     * </p>
     */
    final public void notifyChanged() {
        notifyListeners(CHANGED);
    }

    private final void notifyListeners(char changeType) {
        Interface listenerArr[] = listenerManager.getListeners(iPropertyListenerClass == null ? (iPropertyListenerClass = classForName("cip.props.IPropertyListener")) : iPropertyListenerClass);

        Property property = this;
        if (notifyPropertyCopy && listenerArr.length > 0) {
            try {
                property = (Property) clone();
                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.traceInterface.info(getClass().getName(), "notifyListeners", "Property " + getName() + " has implemented Cloneable interface"); // $NON-NLS-1$ // $NON-NLS-2$
                }
            } catch (CloneNotSupportedException ex) {
                property = this;
            }
        }

        for (int i = 0; i < listenerArr.length; i++) {
            IPropertyListener listener = (IPropertyListener) listenerArr[i];
            if (listener != null) {
                if (changeType == ADDED) {
                    listener.propertyAdded(property);
                } else if (changeType == REMOVED) {
                    listener.propertyRemoved(property);
                } else {
                    listener.propertyChanged(property);
                }
            }
        }
    }

    /**
     * Commit a property update after a certain number of msecs.
     * 
     * @param delay
     *            number of msecs
     * @param period
     *            repeat interval in msecs, or zero for a single commit
     * @see cip.props.PropertyStore#updatePropertyStorage(Object, Property)
     */
    public final void commit(long delay, int period) {
        startCommitTimer(delay, period);
    }

    /**
     * See {@link #commit(long, int)} for details.
     * 
     * @param delay
     *            number of msecs
     */
    public final void commit(long delay) {
        commit(delay, 0);
    }

    public final void cancelCommit() {
        cancelCommitTimer();
    }

    /**
     * Commits the current value of the Property object to storage if it has
     * changed.
     * 
     * @return true if the property was sucessfully committed to storage.
     *         Otherwise, including when the Property is not persisted or has
     *         not changed, false is returned.
     */
    public boolean commit() {

        boolean committed = false;

        if (hasChanged) {
            if (isPersisted) {
                if (thePropertyStore != null) {
                    committed = thePropertyStore.updatePropertyStorage(getPropertyId(), this);
                }
            }
            hasChanged = false;
        }
        return (committed);
    }

    /**
     * Commit a property and generate a property change notification.
     * 
     * Use this if you have to commit a property but also need to notify that a
     * property change has occurred.
     */

    final public void commitPropertyAndNotify() {
        /*
         * We must set hasChanged otherwise when we do a commit() we may not
         * write the property because the commit only fires of the changed flag
         * is set
         */

        hasChanged = true;
        commit();
        notifyChanged();

    }

    /**
     * Revert the changes of a property after a certain numbers have elapsed.
     * 
     * @param delay -
     *            Number of msecs that must elapse.
     */
    public final void revert(long delay, int period) {
        startRevertTimer(delay, period);
    }

    /**
     * See {@link #revert(long, int)} for details.
     * 
     * @param delay -
     *            Number of msecs that must elapse.
     */
    public final void revert(long delay) {
        revert(delay, 0);
    }

    public final void cancelRevert() {
        cancelRevertTimer();
    }

    /**
     * Revert all changes to the persisted state. The changes will only be lost
     * if the property is persisted.
     * 
     * @see cip.props.PropertyStore#updatePropertyObject(Object, Property)
     */
    public final void revert() {
        if (hasChanged && isPersisted) {
            if (thePropertyStore != null) {
                thePropertyStore.updatePropertyObject(getPropertyId(), this);
                hasChanged = false;
            }
        }
    }

    /**
     * Update the property value after a delay. The delay specifies the period
     * in msecs that must pass before the update is performed. If
     * <code>period</code> is non-zero, the updates will be repeated at the
     * specified interval in msecs.
     * 
     * @param delay
     *            the delay interval prior to the first update.
     * @param period
     *            the interval between periodic updates.
     */
    final public void updateObject(long delay, int period) {
        startUpdateTimer(delay, period);
    }

    /**
     * See {@link #updateObject(long, int)} for details.
     * 
     * @param delay
     *            the delay interval prior to the first update.
     */
    final public void updateObject(long delay) {
        updateObject(delay, 0);
    }

    /**
     * Update the property value from its store immediately.
     */
    final public void updateObject() {
        if (isPersisted) {
            if (thePropertyStore != null) {
                thePropertyStore.updatePropertyObject(getPropertyId(), this);
            }
        }
    }

    /**
     * Per property Validator, this method is manually invoked on a per property
     * basis to add validation control. The validator class that is created has
     * to implement the validator interface and is called by both
     * Provisional.setProvisionalValue and Property.setPersistentValue.
     * 
     * @see ValidatorIF
     * @see Property#getValidateError
     * @param validator
     *            the validator that will be called when
     *            Provisional.setProvisionalValue and
     *            Property.setPersistentValue are called.
     */
    final public void setValidator(ValidatorIF validator) {
        theValidator = validator;
    }

    /**
     * This method provides the ability for the base class to read its data in
     * a common method across all types of property.
     * 
     * @param str
     *            data stream to read.
     * @throws EOFException
     *             end of file reached prematurely.
     * @throws IOException
     *             general IO error occured.
     * @throws PropertyVersionException
     *             the stored version does not match the class version.
     */
    protected void readProperty(DataInput str) throws EOFException, IOException, PropertyVersionException {
        setName(str.readUTF());
        setVersion(str.readInt());

        if ((this instanceof DictionaryProperty) && TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info("", "", "==! readProperty: " + getName() + ", storedVersion = " + getStoredVersion() + ", newVersion=" + (getClassVersion() + getDefaultClassVersion()) + " storedVersion.equals(newVersion)=" + (getStoredVersion() == (getClassVersion() + getDefaultClassVersion())) + "  storedVersion-newVersion="
                    + (getStoredVersion() - (getClassVersion() + getDefaultClassVersion())));
        }

        if (removeOnVersionMismatch()) {

            if (getStoredVersion() != getClassVersion() + getDefaultClassVersion()) {
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.error("", "", "==! " + name + " Versions do not match "); // $NON-NLS-1$ // $NON-NLS-2$
                }
                TraceDefaults.traceInterface.error("", "", "==! " + getStoredVersion() + " stored version..");
                TraceDefaults.traceInterface.error("", "", "==! " + getClassVersion() + " get class version..");
                TraceDefaults.traceInterface.error("", "", "==! " + getDefaultClassVersion() + " get default class version..");
                throw new PropertyVersionException(name + " Versions do not match " + getStoredVersion() + " " + (getClassVersion() + getDefaultClassVersion()));
            }
        }
        readAttributes(str);

        if (str.readBoolean()) {
            getDefaultableIF().readDefaultValue(str);
        }
    }

    /**
     * This method stores the base data for all properties in a common method.
     * 
     * @param str
     *            write stream.
     * @throws IOException
     *             generated if there is a failure writig to the stream.
     */
    final protected void writeProperty(DataOutput str) throws IOException {
        // write property info
        str.writeUTF(getName());
        setVersion(getClassVersion() + getDefaultClassVersion());
        str.writeInt(getStoredVersion());
        writeAttributes(str);

        // write value if neccessary
        if (getDefaultableIF().equals(defaultableImpl) || getDefaultableIF().getDefaultValue() == null) {
            str.writeBoolean(false);
        } else {
            str.writeBoolean(true);
            getDefaultableIF().writeDefaultValue(str);
        }
    }

    /**
     * Write the class part of the Property data.
     * 
     * @param str
     *            write stream.
     * @throws IOException
     *             generated if there is irretrivable failure writing the given
     *             stream.
     */
    final protected void writeClass(DataOutput str) throws IOException {
        // Take the class name from this instance.
        str.writeUTF(getClass().getName());
    }

    final public void setPropertyChanged() {
        hasChanged = true;
        notifyChanged();
    }

    final public void setPropertyChanged(boolean changed) {
        hasChanged = changed;
    }

    final public boolean hasChanged() {
        return hasChanged;
    }

    protected void initialize() {
    }

    protected void dispose() {
        if (theCommitTimer != null) {
            theCommitTimer.cancel();
            queueManager.removeProxy(theCommitTimerProxy);
        }
        if (theRevertTimer != null) {
            theRevertTimer.cancel();
            queueManager.removeProxy(theRevertTimerProxy);
        }
        if (theUpdateTimer != null) {
            theUpdateTimer.cancel();
            queueManager.removeProxy(theUpdateTimerProxy);
        }
        listenerManager.removeListenerType(iPropertyListenerClass == null ? (iPropertyListenerClass = classForName("cip.props.IPropertyListener")) : iPropertyListenerClass);
    }

    /**
     * @param value
     *            The string to convert to the particular property data type.
     * @throws PropertyFormatException
     *             Thrown if the property data cannot be evaluated.
     */
    public void fromString(String value) throws PropertyFormatException {
        throw new PropertyFormatException("fromString not supported"); // $NON-NLS-1$
    }

    /**
     * Returns the provisional value support of this property.
     */
    public Provisional getProvisionalIF() {
        return (provisionalImpl);
    }

    /** Returns the default value support of this property, creating it on first use. */
    public Defaultable getDefaultableIF() {
        if (defaultableImpl == null) {
            defaultableImpl = new DefaultableImpl();
        }
        return (defaultableImpl);
    }

    /**
     * Validator that accepts every value.
     */
    private static class NullValidator implements ValidatorIF {
        static NullValidator theValidator = new NullValidator();

        public boolean isValid(Property theProp, Object newValue) {
            return (true);
        }

        public boolean canCommit(Property theProp, Object newValue) {
            return (true);
        }
    }

    /**
     * Holds the provisional value of the enclosing property.
     */
    private final class ProvisionalImpl implements Provisional {
        private Object value;

        /**
         * Set a provisional value in the target property.
         * 
         * @param newValue
         *            the new value to assign to the property.
         */
        public final boolean setProvisionalValue(Object newValue) {
            return (setProvisionalValue(newValue, true));
        }

        public final Object getProvisionalValue() {
            return value;
        }

        public final void commitProvisionalValue() {
            Property.this.value = value;
            value = null;
            setPropertyChanged();
            commit();
        }

        public final void revertProvisionalValue() {
            value = null;
        }

        /**
         * @param newValue
         *            the (potentially) new provisional value.
         * @param doValidation
         *            do validation before setting the value, if false, perform
         *            raw set operation.
         * @return true If the call to set the provisional value was successful,
         *         false otherwise.
         */
        boolean setProvisionalValue(Object newValue, boolean doValidation) {
            if (doValidation) {
                if (Property.this.theValidator.isValid(Property.this, newValue)) {
                    value = newValue;
                    return true;
                } else {
                    return false;
                }
            } else {
                value = newValue;
                return true;
            }
        }

        public boolean hasProvisionalValue() {
            return value != null;
        }
    }

    /**
     * This class provides support for customisable default values for a
     * property.
     * 
     * @see Defaultable
     */
    public class DefaultableImpl implements Defaultable {
        private Object value;

        public DefaultableImpl() {
            value = null;
        }

        public final void setDefaultValue(Object defaultValue) {
            value = defaultValue;
        }

        public final void revertToDefault() {
            setPersistentValue(value);
        }

        public final Object getDefaultValue() {
            return value;
        }

        public void readDefaultValue(DataInput str) throws EOFException, IOException {
            throw new RuntimeException("Read Default Value Method Not Implemented " + getName());
        }

        public void writeDefaultValue(DataOutput str) throws IOException {
            throw new RuntimeException("Write Default Value Method Not Implemented " + getName());
        }
    }

    /** Returns the last validation error message. */
    final public String getValidateError() {
        return validateError;
    }

    /** Sets the validation error message. */
    final public void setValidateError(String validateError) {
        this.validateError = validateError;
    }

    /**
     * Check for the existence of a property, based just on its string name.
     * 
     * @param stringName
     *            the fully specified name of the property of interest.
     * 
     * @return Does the specified property name have an associated value?
     */
    static public boolean propertyExists(String stringName) {
        return SystemManager.getPropertyManager().propertyExists(stringName);
    }

    /**
     * Get the Property object from the system PropertyManager.
     * 
     * @param stringName
     *            the fully qualified name of the property required.
     * 
     * @return the property object with the given name.
     */
    static public Property getProperty(String stringName) {
        return SystemManager.getPropertyManager().getProperty(stringName);
    }

    /**
     * Add a property to the property manager.
     * 
     * 
     * @param stringName
     *            the fully specified name of the property.
     * @param thePropObj
     *            the Property data wrapper.
     */
    static public void addProperty(String stringName, Property thePropObj) {
        SystemManager.getPropertyManager().addProperty(thePropObj, stringName);
    }

    /**
     * Add a property to the property manager.
     * 
     * 
     * @param stringName
     *            the fully specified name of the property.
     * @param thePropObj
     *            the Property data wrapper.
     * @param doPropertyStoreUpdate
     *            Do we update the property store?
     */
    static public void addProperty(String stringName, Property thePropObj, boolean doPropertyStoreUpdate) {
        SystemManager.getPropertyManager().addProperty(thePropObj, stringName, doPropertyStoreUpdate);
    }

    /**
     * Remove the specified property from the property manager.
     * 
     * @param stringName
     *            the name of the property.
     */
    static public void removeProperty(String stringName) {
        SystemManager.getPropertyManager().removeProperty(stringName);
    }

    /**
     * Check if a property has a provisional value that differs from its
     * persistent value.
     * 
     * @param propertyName
     *            fully qualified name of the property of interest.
     * 
     * @return boolean true if the property exists, has a non-null persistent
     *         value and a provisional value different from it; false otherwise
     */
    static public boolean propertyChanged(String propertyName) {

        if (propertyName == null || propertyName.length() == 0) {
            return false;
        }

        boolean changed = false;

        if (SystemManager.getPropertyManager().propertyExists(propertyName)) {
            // we have to deal with first time through when we may not have a
            // persistent value

            Object persistentValue = Property.getProperty(propertyName).getPersistentValue();

            if (Property.getProperty(propertyName).getProvisionalIF().hasProvisionalValue()) {
                Object provisionalValue = Property.getProperty(propertyName).getProvisionalIF().getProvisionalValue();

                if (persistentValue != null && !persistentValue.equals(provisionalValue)) {
                    changed = true;
                }
            }
        }
        return changed;
    }

    /**
     * Try and pick up a file path and read into a DOM.
     * 
     * @param fileName
     *            the file to parse.
     * @return the parsed DOM or null if something goes wrong.
     */
    protected XmlDocument parseFile(String fileName) {

        XmlParser thePropertyParser = new XmlParser(XmlNonXsiConstants.SUPPORTED_OBJECTS);
        FileInputStream theData = null;
        XmlDocument theDoc = null;

        // try and parse the given file

        try {
            theData = new FileInputStream(FileSystem.getActualPath(fileName));
            if (theData != null) {
                theDoc = thePropertyParser.parse(theData, true); // validate
            }
        } catch (XmlParserException exception) {
        } catch (FileNotFoundException exception) {

            if (TraceDefaults.checkLevel(Level.CRIT)) {
                TraceDefaults.traceInterface.crit(getClass().getName(), "?", "Could not find file" + fileName);
            }
        }
        return theDoc;
    }

    /**
     * This method sets the value held by the Property.
     * <p>
     * If this method returns true, then the value of the Property object has
     * been updated. If it returns false, the value has not been changed. No
     * data is stored in external storage by this method, if isPersisted for this
     * Property object is true, then the application must subsequently invoke the
     * commit() method.
     * </p>
     * 
     * @param newValue
     *            the value to update the property by, this is validated by the
     *            property's validator.
     * 
     * @return boolean True if the property object was updated correctly with
     *         the new value. Otherwise false.
     */
    final public boolean setPersistentValue(Object newValue) {
        return setPersistentValue(newValue, true);
    }

    final boolean setPersistentValue(Object newValue, boolean doValidation) {
        if (doValidation) {
            if (theValidator.isValid(this, newValue)) {
                boolean changed = (value == null && newValue != null) || (value != null && value.equals(newValue) == false);
                value = newValue;
                if (changed) {
                    setPropertyChanged();
                }
                return true;
            } else {
                return false;
            }
        } else {
            boolean changed = (value == null && newValue != null) || (value != null && value.equals(newValue) == false);
            value = newValue;
            if (changed) {
                setPropertyChanged();
            }
            return true;
        }
    }

    final public boolean setValue(Object newValue) {
        value = newValue;
        return true;
    }

    /**
     * Get the persistent value of the Property. THis should be type cast by the
     * caller based on their knowledge of the Property type.
     */
    final public Object getPersistentValue() {
        return value;
    }

    public boolean isEqual(Object obj) {
        if (TraceDefaults.checkLevel(Level.ERROR)) {
            TraceDefaults.traceInterface.error(getClass().getName(), "props.BaseClassIsEqualCalled", "Base class isEqual called.............");
        }
        return false;
    }

    /**
     * Base version number that is added to the class version when storing and
     * checking the version of a property.
     * 
     * @return the default class version.
     */
    int getDefaultClassVersion() {
        return 1;
    }

    /**
     * Controls whether reading a stored property whose version does not match
     * the current class version fails with a PropertyVersionException.
     * Subclasses may override this method to accept mismatched versions.
     * 
     * @return boolean True if a version number mismatch is rejected when the
     *         property is read. Otherwise False.
     */
    public boolean removeOnVersionMismatch() {
        return true;
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            NoClassDefFoundError error = new NoClassDefFoundError();
            error.initCause(e);
            throw error;
        }
    }
}
