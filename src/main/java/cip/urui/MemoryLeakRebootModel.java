package cip.urui;

import cip.accessories.TraceDefaults;
import cip.app.Feature;
import cip.comp.SLAlertModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.sys.IReset;

public class MemoryLeakRebootModel extends SLAlertModel {
	private Feature[] featureSet = new Feature[3];
	private IReset resetService;
	
	public MemoryLeakRebootModel(IReset resetService) {
		super();
		setTitle(PhraseTags
				.getPhraseText(5213));
		setPrompt();
		this.resetService = resetService;
	}

	private void setPrompt() {
		setPrompt(PhraseTags
				.getPhraseText(5305), true);
	}


	protected void featureInvoked(Feature theFeature, int nthInstance) {
		if (theFeature.getData().equals(Features.NOW)) {
			resetService.resetMemoryDone(IReset.ResetDialogActions.RESETDIALOGACTION_NOW);
		} else if (theFeature.getData().equals(Features.DELAY)) {
			resetService.resetMemoryDone(IReset.ResetDialogActions.RESETDIALOGACTION_DEFER);
		} else {
			TraceDefaults.traceInterface.debug(getClass().getName(), "?", "Unknown Feature");
		}
	}

	/**
	 *  Return an array of 3 {@link cip.app.Feature}s in order of implied left/center/right.  A null entry
	 *  leaves that position on the button bar empty.
	 * @return An array of 3 {@link cip.app.Feature}s in order of implied left, center and right.
	 */
	protected Feature[] getFeatures() {
		featureSet[0] = null;
		featureSet[1] = Features.createApplicationFeature(Features.NOW, 0);
		featureSet[2] = Features.createApplicationFeature(Features.DELAY, 0);
		return featureSet;
	}

	/**
	 * Alert model activated, refresh the prompt
	 */
	public void activated(int reason) {
		super.activated(reason);
		debug("activated() called");
		setPrompt();
	}

	public void deactivated() {
		debug("deactivated() called");
		super.deactivated();
		removeMe();
		setPrompt();
	}

	private void debug(String s) {
		TraceDefaults.traceInterface.debug(getClass().getName(), "?", s);
	}
}
