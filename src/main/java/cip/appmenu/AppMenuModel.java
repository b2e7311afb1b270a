package cip.appmenu;

import cip.l10n.PhraseTags;
import cip.srvc.Url;

import java.util.List;

public class AppMenuModel extends AbstractAppMenuModel {

	/**
	 * @param listOfFeatures listOfFeatures
	 * @param configurationStorage configurationStorage
	 */
	public AppMenuModel(final List listOfFeatures,
			final Url configurationStorage) {
		super(listOfFeatures, configurationStorage);
		setTitle(PhraseTags.getPhraseText(3582));
	}

	public boolean keepBlankItems() {
		return true;
	}

	/**
	 * The title is set once in the constructor and not updated afterwards.
	 */
	protected void updateTitle() {
	}

}
