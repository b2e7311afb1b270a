/*
 * A grid display for the application menu; setData replaces the shown items with the model's
 * current list, keyed by the model's name.
 */
package cip.appmenu;

import cip.comp.QtProvider;
import cip.comp.SLGridFullDisplay;
import cip.util.List;

public class AppMenuFullDisplay extends SLGridFullDisplay {

	public AppMenuFullDisplay(final String name,
			final int menuWidth, final int menuNumItemsPerRow) {
		super(name, menuWidth, menuNumItemsPerRow);
	}

	protected void setData() {
		List l = view.getModel().getList().get();
		QtProvider.replaceListItems(view.getModel().getName(), l);
	}
}
