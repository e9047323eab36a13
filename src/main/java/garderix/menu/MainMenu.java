package garderix.menu;

import garderix.Main;
import garderix.game.Game;
import garderix.score.Score;
import garderix.score.ScoreEntry;
import garderix.utils.CodeGen;
import garderix.utils.LevelFactory;
import garderix.utils.SoundBank;
import garderix.window.GameCanvas;
import garderix.window.Scene;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;

/**
 * Hlavni menu cele hry. Je potomkem sceny, id sceny odpovida indexu
 * zobrazene stranky menu. Pokud bezi hra, vykresli se pod menu ztmavena.
 */
public final class MainMenu extends Scene implements MenuNotifier {

	protected static final String MENU_SELECT = "menu_select";
	protected static final String MENU_HIT = "menu_hit";
	
	private Game game = null;

	protected static SoundBank sounds = new SoundBank(new String[] {
		MENU_SELECT,
		MENU_HIT
	});

	/**
	 * Vsechny stranky pouzivane v tomto menu, indexovane id stranky.
	 */
	private MenuPage[] pages = new MenuPage[13];
	
	private MenuItemEdit codeEditor;
	
	private CodeMenuItem codeItem;

	/**
	 * Konstruktor, vytvori vsechny stranky menu a nastavi menu jako
	 * aktualni scenu. Polozky zacinajici '!' jsou titulky, polozky
	 * zacinajici '@' jsou nevybiratelne.
	 */
	public MainMenu(GameCanvas gc) {
		// Page ids 0 to 12 fill the pages array and also serve as scene ids. Item 0 of every page
		// is its title, so menuHit counts items from 1.
		super(gc);
		// hlavni menu
		addDizzyPage(0, new String[]{
				"!Čvacht", // titulek
				"Nová hra", // polozka pro spusteni hry
				"Nahrát hru", // polozka pro nacitani
				"Nejvyšší skóre", // polozka pro skore
				"O programu", // polozka pro about
				"Konec" // polozka pro ukonceni hry
			});
		addDizzyPage(1, new String[]{
					"!Nová hra", // titulek
					"Čvachtíkův příběh",
					"Vlastní úrovně",
					"Zpět"
		});
		addCustomLevelsPage(2);
		addDizzyPage(3, new String[]{
					"!Čvacht", // titulek
					"Pokračovat",
					"Opakovat úroveň",
					"Zpět do menu",
					"Konec"
		});
		// The code item is added last, after Konec, so hit indexes 1 to 4 stay as they are.
		pages[3].addItem(codeItem = new CodeMenuItem(pages[3]));
		pages[3].realign();
		addDizzyPage(4, new String[]{
					"!Opravdu skončit?", // titulek
					"Nééé, nechci skončit!",
					"Jo, konec"
		});
		addDizzyPage(5, new String[]{
					"!Opravdu se vrátit do hlavního menu?", // titulek
					"Nééé, do menu nikdy!",
					"Jo, opravdu do menu"
		});
		addDizzyPage(6, new String[]{
					"!O programu", // titulek
					"@Vytvořeno jako semestrální práce",
					"@do předmětu X36ALG na ČVUT FEL",
					"@",
					"!Program",
					"@Jan Novák",
					"@programator@mail.example",
					"@",
					"!Grafika",
					"@Eva Svobodová",
					"@grafik@mail.example",
					"Zpět"
		});
		addDizzyPage(7, new String[]{
					"!Nahrávám...", // titulek
		});
		addHighScorePage(8);
		addDizzyPage(9, new String[]{
					"!Otázka", // titulek
					"@Chcete zkusit úroveň opakovat?",
					"Ano",
					"Ne"
		});
		// stranka s polozkou nahrat hru
		addLoadPage(10);
		addDizzyPage(11, new String[]{
					"!Nahrát hru", // titulek
					"@Špatný kód!",
					"Zpět"
		});
		// stranka pro opakovani urovne
		addDizzyPage(12, new String[]{
				"!Opakovat úroveň", // titulek
				"@Opravdu chcete úroveň opakovat?",
				"Ne",
				"Ano"
		});
		gc.setScene(this, 0);
	}
	
	/**
	 * Stranka s vlastnimi urovnemi.
	 */
	private void addCustomLevelsPage(int id) {
		int count = LevelFactory.getCustomLevelsCount();
		// The page holds the title, one entry per custom level, then Zpět; menuHit relies on this
		// layout.
		String[] items = new String[count + 2];
		items[0] = "!Vlastní úrovně";
		for(int i = 0; i < count; i++) {
			items[i+1] = LevelFactory.getCustomLevelName(i);
		}
		items[items.length-1] = "Zpět";
		addDizzyPage(id, items);
	}

	/**
	 * Vytvori stranku pro zadani kodu.
	 * 
	 * @param id
	 */
	private void addLoadPage(int id) {
		MenuPage p = new MenuPage(getGameCanvas().getWidth(), getGameCanvas().getHeight(), 
				id, this);
		p.addItem(new MenuItemTitle(p, "Nahrát hru"));
		p.addItem(new DizzyMenuItemNonSelectable(p, "Zadej kód:"));
		// Items: title 0, label 1, editor 2, OK 3, Zpět 4, matching cases 1003 and 1004.
		p.addItem(codeEditor = new MenuItemEdit(p, "", 10));
		p.addItem(new DizzyMenuItem(p, "OK"));
		p.addItem(new DizzyMenuItem(p, "Zpět"));
		p.realign();
		pages[id] = p;
	}

	/**
	 * Vytvori stranku s vypisem highscore.
	 * 
	 * @param id
	 */
	private void addHighScorePage(int id) {
		MenuPage p = new MenuPage(getGameCanvas().getWidth(), getGameCanvas().getHeight(), 
				id, this);
		p.addItem(new MenuItemTitle(p, "Nejvyšší skóre"));
		// Ten score rows at indexes 1 to 10 put Zpět at 11, which is handled as case 811.
		for(int i = 0; i < Score.MAX_ENTRIES; i++) {
			// nacti polozku highscore s indexem i
			ScoreEntry e = Score.getScoreAt(i);
			p.addItem(new TwoColumnMenuItem(p, (i+1) + ". " + e.getName(), Integer.toString(e.getScore())));
		}
		p.addItem(new DizzyMenuItem(p, "Zpět"));
		p.realign();
		pages[id] = p;
	}

	/**
	 * Prida novou stranku do menu se zadanymi polozkami.
	 * 
	 * @param text Texty polozek; '!' na zacatku znamena titulek,
	 *    '@' nevybiratelnou polozku
	 */
	private void addDizzyPage(int i, String[] text) {
		pages[i] = new MenuPage(getGameCanvas().getWidth(), getGameCanvas().getHeight(), 
				i, this);
		for(int j = 0; j < text.length; j++) {
			// podle prvniho znaku se urci typ polozky
			switch(text[j].charAt(0)) {
				case '!':
					// polozka titulku
					pages[i].addItem(new MenuItemTitle(pages[i], text[j].substring(1)));
					break;
				case '@':
					// nevybiratelna polozka
					pages[i].addItem(new DizzyMenuItemNonSelectable(pages[i], text[j].substring(1)));
					break;
				default:
					// bezna polozka
					pages[i].addItem(new DizzyMenuItem(pages[i], text[j]));
					break;
			}
		}
		pages[i].realign();
	}

	/**
	 * Zacne hrat hru, zobrazi stranku s nacitanim a pak spusti hru.
	 * 
	 * @param family Rodina levelu, kterou chceme hrat, kdyz je zadane -1,
	 * 			hra se nahraje podle zadaneho kodu
	 */
	private void newGame(int family) {
		// The loading page is shown before the game is built.
		setCurrent(7); // nacita se...
		try {
			if(family == -1) {
				// nahrajeme podle kodu
				String code = codeEditor.getText().toUpperCase();
				if(CodeGen.isValid(code)) {
					game = new Game(gameCanvas, this, code);
					codeEditor.setText("");
					codeItem.setGame(game);
				}
				else {
					setCurrent(11);
				}
			}
			else {
				// spusteni hry dle rodiny
				game = new Game(gameCanvas, this, family);
				codeItem.setGame(game);
			}
		}
		catch(Exception e) {
			// Any failure while building the game returns to the main menu, and the previous game
			// reference stays unchanged.
			e.printStackTrace();
			setCurrent(0);
		}
	}

	/**
	 * Reakce na potvrzeni polozky menu.
	 *
	 * @param p Stranka menu
	 * @param id Index stranky
	 * @param item Index polozky na strance
	 */
	public void menuHit(MenuPage p, int id, int item) {
		// On the custom levels page, item count + 1 is Zpět and item i + 1 is level i. Other pages
		// switch on item + 100 * id, so page 3 item 1 is 301; this holds only while pages have
		// fewer than 100 items.
		if(id == 2) {
			// poslednim prvkem stranky vlastnich urovni je navrat zpet
			if(item == LevelFactory.getCustomLevelsCount() + 1)
				setCurrent(1);
			else newGame(LevelFactory.getCustomLevelFamilyId(item - 1));
		}
		else if(id == 6) {
			// On the about page only Zpět is selectable, so any hit goes back.
			setCurrent(0);
		}
		else switch(item + 100 * id) {
		// HLAVNI MENU
		case 1: // nova hra - bez vlastnich urovni se rovnou spusti pribeh
			if(LevelFactory.getCustomLevelsCount() == 0) newGame(LevelFactory.BUILTIN);
			else setCurrent(1);
			break;
		case 2: // nahrat hru
			setCurrent(10);
			break;
		case 3: // nejlepsi skore
			setCurrent(8);
			break;
		case 4: // about
			setCurrent(6);
			break;
		case 5: // konec
			Main.quit();
			break;
		// SUBMENU - nova hra
		case 101: // pribeh
			newGame(LevelFactory.BUILTIN);
			break;
		case 102: // vlastni urovne
			setCurrent(2);
			break;
		case 103: // zpet
			setCurrent(0);
			break;
		// HERNI MENU
		case 301: // pokracovat ve hre
			// Time is unblocked before the game becomes the scene again.
			game.unblockTime();
			getGameCanvas().setScene(game, 0);
			break;
		case 302: // opakovat uroven
			setCurrent(12);
			break;
		case 303: // do menu
			setCurrent(5);
			break;
		case 304: // konec!
			setCurrent(4);
			break;
		// OPRAVDU SKONCIT?
		case 401: // vratit se do hry
			setCurrent(3);
			break;
		case 402: // konec
			Main.quit();
			break;
		// OPRAVDU DO HLAVNIHO MENU?
		case 501: // vratit se do herniho menu
			setCurrent(3);
			break;
		case 502: // vratit se do hlavniho menu
			// Dropping the game stops drawScene from drawing it under the menu.
			stopGame();
			setCurrent(0);
			break;
		// HIGHSCORE
		case 811: // zpet
			setCurrent(0);
			break;
		// OTAZKA NA OPAKOVANI UROVNE
		case 902: // ano
			// Page 9 has Ano before Ne, while page 12 has them the other way round; both send 101
			// for yes.
			getGameCanvas().setScene(game, 101);
			break;
		case 903: // ne
			getGameCanvas().setScene(game, 100);
			break;
		// ZADANI KODU
		case 1003:
			newGame(-1);
			break;
		case 1004: // zpet
			setCurrent(0);
			codeEditor.setText("");
			break;
		// SPATNY KOD
		case 1102: // zpet na zadani kodu
			setCurrent(10);
			break;
		// OPAKOVANI UROVNE
		case 1202: // ne, nechci to opakovat
			setCurrent(3);
			break;
		case 1203: // ano, opakovat uroven
			getGameCanvas().setScene(game, 101);
			break;
		}
	}

	public void menuSelect(MenuPage p, int id, int item) {
	}

	public void stopGame() {
		game = null;
	}

	@Override
	public void drawScene(Graphics2D g, int id, long time) {
		if(game != null) {
			// The game is drawn with scene id 103 and time 0, then covered with black at alpha
			// 0xC0 (192 of 255, about 75 %).
			game.drawScene(g, 103, 0);
			g.setColor(new Color(0xC0000000, true));
			g.fillRect(0, 0, getGameCanvas().getWidth(), getGameCanvas().getHeight());
		}
		pages[id].drawScene(g, time);
	}

	// ----------- ovladac

	@Override
	public void keyEvent(int id, KeyEvent e) {
		// id must be a valid page index from 0 to 12.
		pages[id].keyEvent(e);
	}


	@Override
	public void showScene(int id) {
		if(id == 8) {
			// skore se mohlo zmenit, stranka se vytvori znovu
			addHighScorePage(id);
		}
		if(id == 3) {
			codeItem.refreshCode();
		}
		// Every page that is shown starts with its selection reset.
		pages[id].resetSelect();
	}

}
