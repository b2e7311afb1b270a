/*
 * Stores an ordered list of two or three text-input modes and cycles through them each time the
 * feature is invoked with type 4. The current mode is read through getKateProperty, while the
 * label always names the mode that the next switch will select. Both constructors start at index
 * 0. When voice feedback is enabled, a true result from check_key_voice_feedback for the current
 * label keeps the mode from advancing. Every invocation is then passed on to the parent class.
 */
package cip.app;

import cip.accessibility.VF_Service;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.util.StringEnum;

/**
 * Component of layout that lets the user enter input 
 */
public final class KateInputFeature extends ApplicationFeature {
    /**
     * Modes in cycle order; both constructors leave this with at least two entries, which the
     * one-ahead label lookup depends on.
     */
    private StringEnum kateProperties[] = null;

    private int currentKateIndex = 0;

   	public static final String LABEL_123 = "1 2 3";
	public static final String LABEL_ABC = "A B C";
	public static final String LABEL_PINYIN = PhraseTags.getPhraseText(5421);
	
    public KateInputFeature(cip.go4.Features g4Feature) {
        super(g4Feature.toString(), true, 0, g4Feature, 0, 0, -1);

		//Default to telephone, then alpha
        kateProperties = new StringEnum[2];
        kateProperties[0] = KateProperty.KATE_TELEPHONE;
        kateProperties[1] = KateProperty.KATE_ALPHA;
        currentKateIndex = 0;
        // The label shows the upcoming mode, not the current one: index 0 reads entry 1, so the
        // default telephone-then-alpha setup shows "A B C".
        setLabel(getKateLabel(kateProperties[currentKateIndex + 1]));
    }
    
    
    public KateInputFeature(cip.go4.Features g4Feature, StringEnum[] kateProperties) {
        super(g4Feature.toString(), true, 0, g4Feature, 0, 0, -1);

        // Only arrays of length 2 or 3 are accepted, and they are stored without copying. Null,
        // length 1 or length 4 and above fall back to the two-entry default.
        if (kateProperties != null && kateProperties.length > 1 && kateProperties.length < 4) {
            this.kateProperties = kateProperties;
        } else {
            //--- default to telephone, then alpha
            TraceDefaults.traceInterface.warn(getClass().getName(), "KateInputFeature", "parameter kateProperties include invalid data");
            this.kateProperties = new StringEnum[2];
            this.kateProperties[0] = KateProperty.KATE_TELEPHONE;
            this.kateProperties[1] = KateProperty.KATE_ALPHA;
        }
        currentKateIndex = 0;
        setLabel(getKateLabel(this.kateProperties[currentKateIndex + 1]));
    }
    
    
    /**
	 * Overrides ApplicationFeature.onInvoke(). Called by super invoke()
	 */
    public void onInvoke(int invocationType) {
    // On invocation type 4, switch label to next.
        if (invocationType == 4) {
        	
        	if ( VF_Service.isEnabled() ) {
        		// A true result keeps the current mode, but super.onInvoke below still runs.
        		if (!VF_Service.check_key_voice_feedback(getLabel())) {
        			switchLabel();
        		}
        	}
        	else {
        		switchLabel();
        	}
        	
        }
        super.onInvoke(invocationType);
    }


    public StringEnum getKateProperty() {
        return kateProperties[currentKateIndex];
    }

    /***
     * switch to next label
     */
    private void switchLabel(){
        //Loop through kateProperties.
        int length = kateProperties.length;
        // Wraps around, so with three entries index 2 moves to 0.
        currentKateIndex = (currentKateIndex + 1) % length;
        TraceDefaults.traceInterface.warn(getClass().getName(), "switchLabel", "currentKateIndex=" + currentKateIndex);
        //label shows the next property in the cycle
        setLabel(getKateLabel(kateProperties[(currentKateIndex + 1) % length]));
    }

 	/*
	 * Returns the label for the given kate property
	 */
    private String getKateLabel(StringEnum enumKate) {
        // Properties are compared by identity. Telephone and any property not listed below get "1
        // 2 3".
        if (enumKate == KateProperty.KATE_PINYIN)  {
            return KateInputFeature.LABEL_PINYIN;
        } else if (enumKate == KateProperty.KATE_ALPHA   || 
                   enumKate == KateProperty.KATE_UPPER   ||
                   enumKate == KateProperty.KATE_LOWER   || 
                   enumKate == KateProperty.KATE_SEARCH) {
            return KateInputFeature.LABEL_ABC;
        } else {
            return KateInputFeature.LABEL_123;
        }
    }
} // End of class KateInputFeature
