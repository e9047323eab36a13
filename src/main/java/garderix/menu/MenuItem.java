package garderix.menu;

import java.awt.event.KeyEvent;

/**
 * Zakladni polozka menu. Obsahuje informace o tom, zda je vybrana nebo ne.
 */
public abstract class MenuItem {

	/**
	 * Priznak vybrani polozky.
	 */
	private boolean selected = false;

	/**
	 * Menu page, ke kteremu tato polozka patri
	 */
	protected MenuPage page;
	
	/**
	 * Used only by subclasses that keep the default position methods.
	 */
	private int x = 0, y = 0;

	/**
	 * Konstruktor.
	 *
	 * @param page Menu ke kteremu tato polozka patri
	 */
	public MenuItem(MenuPage page) {
		this.page = page;
	}

	/**
	 * Zjisti, zda je tato polozka vybrana, nebo ne.
	 *
	 * @return selected
	 */
	public boolean getSelected() {
		return selected;
	}

	/**
	 * Zda je tato polozka vybiratelna - implicitne ano.
	 * 
	 * @return Zda muze byt vybrano
	 */
	public boolean isSelectable() {
		return true;
	}

	/**
	 * Obsluha klavesy. Defaultne nic nedela - ostatni polozky tuto metodu
	 * override'uji.
	 * 
	 * @param e Klavesnicova udalost
	 * @return Zda klavesa byla pouzita
	 */
	public boolean keyEvent(KeyEvent e) {
		// Returning false tells the caller the key was not used.
		return false;
	}

	/**
	 * Zjisti sirku tohoto objektu.
	 *
	 * @return Sirka
	 */
	public abstract int getWidth();

	/**
	 * Zjisti vysku tohoto objektu.
	 *
	 * @return Vyska
	 */
	public abstract int getHeight();

	/**
	 * Zjisti pozici X tohoto objektu.
	 *
	 * @return X
	 */
	public int getX() {
		return x;
	}

	/**
	 * Zjisti pozici Y tohoto objektu.
	 *
	 * @return Y
	 */
	public int getY() {
		return y;
	}

	/**
	 * Volano pri zmene vybrani polozky; defaultne nic nedela.
	 */
	public void onSelect(boolean sel) {}

	/**
	 * Nastavi zda je tato polozka vybrana, nebo ne.
	 *
	 * @param sel Zda je tato polozka vybrana
	 */
	public void setSelected(boolean sel) {
		this.selected = sel;
		// The flag is stored before onSelect, so the callback sees the new state. Subclasses that
		// override setSelected skip onSelect.
		onSelect(sel);
	}

	/**
	 * Nastavi pozici X tohoto objektu.
	 *
	 * @param x X
	 */
	public void setX(int x) {
		this.x = x;
	}

	/**
	 * Nastavi pozici Y tohoto objektu.
	 *
	 * @param y Y
	 */
	public void setY(int y) {
		this.y = y;
	}

}
