/*
 * Acts as a property store whose data lives on the native side and is addressed by integer indices
 * rather than by stored records. myEnumeration hands out Integer indices from zero up to the
 * native property count. updatePropertyObject turns each index into a Property: it asks
 * NativePropertyManager for the name and object, then reads the attributes through a
 * NativeDataInput for that index. Writes go the other way: updatePropertyStorage serializes
 * attributes into a NativeDataOutput keyed by the property's own id, and reverts the property if
 * that fails. Flushing, deleting and rebuilding have empty bodies here.
 */
package cip.props;

import cip.logger.Level;

import java.io.EOFException;
import java.io.IOException;

/**
 * <p/>
 * Title: NativePropertyStore
 * <p/>
 * Description: Property store implemented as a proxy to native property store
 */
class NativePropertyStore extends PropertyStore {
    protected NativePropertyStore() {
        super();
    }

    protected Object addProperty(Property prop) {
        return "";
    }

    /**
     * The target index comes from prop.getPropertyId(), not from the propertyID argument, so that
     * id must be an Integer or the cast throws ClassCastException. result becomes true only after
     * writeAttributes returns; on any IOException, EOF included, the failure is traced and the
     * finally block calls prop.revert().
     */
    protected boolean updatePropertyStorage(Object propertyID, Property prop) {
        boolean result = false;

        try {
            prop.writeAttributes(new NativeDataOutput(((Integer) (prop.getPropertyId())).intValue()));
            result = true;
        } catch (EOFException eofException) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.error(
                        this.getClass().getName(),
                        "?",
                        "EOF: " + eofException.toString());
            }
        } catch (IOException ioException) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.error(
                        this.getClass().getName(),
                        "?",
                        prop.getName() + " IO error.");
            }
        } finally {
            if (!result) {
                prop.revert();
            }
        }

        return result;
    }

    protected void deleteProperty(Object propertyID) {
    }

    protected boolean openPropertyStore() {
        return false;
    }

    protected boolean closePropertyStore() {
        return true;
    }

    protected void flushStore() {
    }

    protected void deletePropertyStore(boolean localize) {
    }

    protected Property updatePropertyObject(Object propertyID, Property propObject) {
        // propertyID must be an Integer index, as produced by myEnumeration.
        int index = ((Integer) propertyID).intValue();
        NativeDataInput nativeDataInput = new NativeDataInput(index);

        // With no existing object, the index is resolved through NativePropertyManager and the
        // name is stored in lower case.
        if (propObject == null) {
            String propName = NativePropertyManager.getPropertyName(index);
            propObject = (Property) NativePropertyManager.getPropertyObject(index);

            if (propObject == null) {
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.error(
                            "",
                            "",
                            "### failed to set property name["
                                    + propName
                                    + "] for nativeProperty-"
                                    + index);
                }

                // Returns null here; the name is still traced so the failing index can be
                // identified.
                return propObject;
            }

            propObject.setName(propName.toLowerCase());
            propObject.setPropertyId(propertyID);
        }

        // Read failures are only traced; the object is still returned, holding whatever
        // readAttributes set before it failed.
        try {
            propObject.readAttributes(nativeDataInput);
        } catch (EOFException eofException) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.error(
                        this.getClass().getName(),
                        "?",
                        "EOF: " + eofException.toString());
            } // did trace.
        } catch (IOException ioException) {
            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.error(
                        this.getClass().getName(),
                        "?",
                        "IO error: " + ioException.toString());
            } // did trace.
        }

        // The match ignores case: a name such as dbPassword contains password, so sensitiveData is
        // true and the value, provisional value and toString are all printed as ***.
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            // mask values of properties whose names suggest a secret
            boolean sensitiveData =
                    propObject.getName().toLowerCase().indexOf("password") == -1
                            && propObject.getName().toLowerCase().indexOf("passwd") == -1
                            && propObject.getName().toLowerCase().indexOf("passphrase") == -1
                            ? false
                            : true;
            TraceDefaults.traceInterface.debug(
                    "",
                    "",
                    "+++++ updateNativeProperty, "
                            + "[index="
                            + index
                            + "]"
                            + "[class="
                            + propObject.getClass()
                            + "]"
                            + "[name="
                            + propObject.getName()
                            + "]"
                            + "[value="
                            + (sensitiveData ? "***" : propObject.getPersistentValue())
                            + "]"
                            + "[provisional.value="
                            + (sensitiveData ? "***" : propObject.getProvisionalIF().getProvisionalValue())
                            + "]"
                            + "[toString="
                            + (sensitiveData ? "***" : propObject.toString())
                            + "]");
        }

        return propObject;
    } // updatePropertyObject

    protected void rebuildStore() {
    }

    /**
     * Yields property ids as Integer indices 0 to totalNumber-1. The count is read once at
     * construction, so an existing enumeration does not see later changes in the native count.
     */
    protected static class myEnumeration extends PropertyStore.myEnumeration {
        private int totalNumber = 0;
        private int currentIndex = 0;

        protected myEnumeration() {
            super();
            totalNumber = NativePropertyManager.getNumberOfProperties();
            currentIndex = 0;
        }

        public boolean hasMoreElements() {
            if (currentIndex < totalNumber) {
                return true;
            }

            return false;
        }

        /**
         * Returns the current index and then advances; it does not compare against totalNumber
         * itself, so callers rely on hasMoreElements.
         */
        public Object nextElement() {
            Object ret = new Integer(currentIndex);
            currentIndex++;

            return ret;
        }
    }
}
