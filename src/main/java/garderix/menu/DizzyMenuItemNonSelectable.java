/*
 * Menu text line that can never be selected; setSelected is ignored, so the highlight font never
 * appears.
 */
package garderix.menu;

import garderix.Main;

/**
 * Nevybiratelna verze polozky menu.
 */
public class DizzyMenuItemNonSelectable extends DizzyMenuItem {

	public DizzyMenuItemNonSelectable(MenuPage page, String text) {
		super(page, text);
		// Replaces the unselected font and parameters that the superclass constructor set through
		// onSelect(false).
		item.setFont(Main.fontCommon);
		item.setParams(1, 1, 65);
	}

	@Override
	public void setSelected(boolean b) {
	}

	@Override
	public boolean getSelected() {
		return false;
	}

	@Override
	public boolean isSelectable() {
		return false;
	}

}
