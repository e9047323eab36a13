/*
 * Shows the current game's level code as a menu line that cannot be selected; the text stays empty
 * until a game is attached and refreshCode runs.
 */
package garderix.menu;

import garderix.game.Game;

/**
 * Polozka menu zobrazujici kod aktualni urovne hry.
 */
public class CodeMenuItem extends DizzyMenuItemNonSelectable {

	private Game game;
	
	public CodeMenuItem(MenuPage page) {
		super(page, "");
		setGame(null);
	}

	public void setGame(Game g) {
		game = g;
	}

	public void refreshCode() {
		// With no game attached, the text shown before is kept.
		if(game != null) setText("Kód pro úroveň: " + game.getActCode());
	}

}
