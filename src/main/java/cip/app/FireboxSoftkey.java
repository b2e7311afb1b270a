package cip.app;

import cip.cfg.DeviceOtherCapabilities;

/**
 * A generic interface for Softkey's in feature boxes. This is the super class for 
 * feature box softkey interface.
 */
public final class FireboxSoftkey implements FeatureManager {
	/**
	 * Index that this softkey has not been assigned to because there were no free indices.
	 */
	static final int INDEX_UNASSIGNED  = -1;

	private final FireboxSoftkeyListener listener;
	private final Feature feature;
	private int visibleIndex = INDEX_UNASSIGNED;

	/**
	 * Constructs a FireboxSoftkey object that represents a form label.
	 * @param _listener The guy you want to tell if there is a change to this softkey.
	 * @param feature The feature that backs this softkey. Note that the defaultInvocationType
	 * will be represented as the default invocation type of the Feature object.
	 */
	public FireboxSoftkey(FireboxSoftkeyListener _listener, Feature feature){
		if (feature == null)
	        throw new IllegalArgumentException("feature cannot be null"); 
		if (_listener == null)
	        throw new IllegalArgumentException("listener cannot be null");
		listener = _listener;
		this.feature = feature;
		this.feature.setManager(this);
	}

	/**
	 * Called when the backing Feature changes.
	 * @param f the Feature that has changed.
	 */
	// Implement the FeatureManager API //
	public void featureChanged(Feature f){
		if (listener != null)
			listener.softkeyChanged(this);
	}

	/**
	 * Invoke the softkey. This will inform the listener if the feature wants this
	 * invocation type and then call <code>feature.invoke</code>.
	 */
	public void invoke(int invocationType){
		if (feature.wantsInvocation(invocationType))
			listener.softkeyInvoked(this);
		feature.invoke(invocationType);
	}

	/**
	 * Returns <code>true</code> if this softkey is visible.
	 * @return <code>true</code> if this softkey is visible.
	 */
	public final boolean isVisible(){
		if (DeviceOtherCapabilities.useRTLikeSoftkeyTemplate())
			return true;
		else
			return visibleIndex != INDEX_UNASSIGNED;
	}

	/**
	 * Returns <code>true</code> if the Feature object that is backs this Softkey is enabled.
	 * @return <code>true</code> if the Feature object that is backs this Softkey is enabled.
	 */
	public final boolean isEnabled(){
		return feature.getEnabled();
	}

	/**
	 * Set the visible index of this softkey. This could be in the range of 0 to N-1 where N
	 * is the maximum number of allowable softkeys.
	 */
	final void setVisibleIndex(int index){visibleIndex = index;}

	/**
	 * Returns the set visible index. See <code>setVisibleIndex</code> for more information.
	 */
	final int getVisibleIndex(){return visibleIndex;}
	
	/**
	 * Returns the Feature that is backing this softkey. 
	 */
	public final Feature getFeature(){return feature;}
	
	/**
	 * Disassociate the feature from the softkey.
	 */
	final void dispose(){
		feature.setManager(null);
	}

	/**
	 * Overridden <code>Object.equals</code> method. 
	 */	
	public boolean equals(Object o){
		if (o == null)
			return false;
		if (o instanceof FireboxSoftkey){
			FireboxSoftkey sk = (FireboxSoftkey)o;
			if (	(sk.isEnabled() 						== 	isEnabled()) 				&& 
					(sk.feature 							== 	feature)   					&&
					(sk.feature.getIcon() 					==	feature.getIcon())			&&
					(sk.feature.getDisabledIcon() 			==	feature.getDisabledIcon())	&&
					(sk.feature.getLabel().equals(feature.getLabel()))
					) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Overridden <code>Object.hashCode</code> method.
	 */
	public int hashCode(){
		return 107 + 
				17 	* feature.hashCode() +
		       	37 	* feature.getIcon().hashCode() +
		       	41 	* feature.getDisabledIcon().hashCode() + 
		       	59 	* feature.getLabel().hashCode();
	}
}
