package garderix.menu;

import garderix.Main;
import garderix.sprite.DizzyText;

/**
 * Polozka menu zobrazujici text pomoci objektu DizzyText z balicku sprite.
 */
public class DizzyMenuItem extends MenuItem {

	protected DizzyText item;

	/**
	 * Konstruktor, vytvori textovy objekt polozky.
	 *
	 * @param page Menu ke kteremu tato polozka patri
	 * @param text Zobrazovany text
	 */
	public DizzyMenuItem(MenuPage page, String text) {
		super(page);
		item = new DizzyText(page.getFactory(), page.getWidth(), Main.fontCommon.getCharHeight(), 
				0, 100, 100, text, Main.fontCommon, 1, 1, 1);
		// Applies the unselected look at once.
		onSelect(false);
	}

	@Override
	public void onSelect(boolean sel) {
		if(sel) {
			item.setFont(Main.fontHighlight);
			item.setParams(2, 2, 50);
		}
		else {
			item.setFont(Main.fontCommon);
			item.setParams(-1.05f, -1.05f, 80);
		}
	}

	/**
	 * Ziska text polozky.
	 *
	 * @return Text
	 */
	public String getText() {
		return item.getText();
	}

	public void setText(String t) {
		item.setText(t);
	}

	@Override
	public int getWidth() {
		return item.getWidth();
	}

	@Override
	public int getHeight() {
		return item.getHeight();
	}

	@Override
	public int getX() {
		// The position is kept by the text object, so MenuItem's own x and y are not used here.
		return (int)item.getX();
	}	

	@Override
	public int getY() {
		return (int)item.getY();
	}

	@Override
	public void setX(int x) {
		item.setX(x);
	}
	@Override
	public void setY(int y) {
		item.setY(y);
	}

}
