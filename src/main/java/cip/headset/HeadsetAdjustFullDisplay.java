package cip.headset;

public class HeadsetAdjustFullDisplay extends cip.comp.SLFullDisplay {
	public HeadsetAdjustFullDisplay(String displayName) {
		super(displayName);
	}
	// left and right navigation keys adjust the level of the HeadsetAdjustModel directly.
	protected void left() {
		cip.headset.HeadsetUtils.debug(getClass().getName(), "left", "turn down");
		((HeadsetAdjustModel) getView().getModel()).turnDown();
	}
	protected void right() {
		cip.headset.HeadsetUtils.debug(getClass().getName(), "right", "ture up");
        ((HeadsetAdjustModel) getView().getModel()).turnUp();
	}
}
