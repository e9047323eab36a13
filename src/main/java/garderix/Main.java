package garderix;

import garderix.menu.MainMenu;
import garderix.score.Score;
import garderix.utils.BitmapFont;
import garderix.utils.LevelFactory;
import garderix.utils.Music;
import garderix.window.GameWindow;

import java.io.File;
import java.io.IOException;

/**
 * Spousteci trida hry: nacte fonty, skore a vlastni urovne, pusti hudbu
 * a otevre okno s hlavnim menu.
 */
public class Main {

	public static BitmapFont fontCommon;
	public static BitmapFont fontHighlight;
	public static BitmapFont fontTitles;

	/**
	 * Hudba; null, pokud ji nelze prehravat (napr. bez zvukove karty).
	 */
	public static Music music;

	/**
	 * Slozka, ve ktere lezi slozka levels/ s vlastnimi urovnemi.
	 */
	public static File path = new File(System.getProperty("user.dir"));

	public static void main(String[] args) throws IOException {
		fontCommon = new BitmapFont("common.fnt", "common.png");
		fontHighlight = new BitmapFont("highlight.fnt", "highlight.png");
		fontTitles = new BitmapFont("titles.fnt", "titles.png");
		// skore a vlastni urovne musi existovat pred vytvorenim menu
		new Score();
		new LevelFactory(path);
		try {
			music = new Music();
			music.next();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		GameWindow window = new GameWindow("Čvacht", 640, 480);
		new MainMenu(window.getCanvas());
	}

	/**
	 * Ukonci hudbu a cely program.
	 */
	public static void quit() {
		if(music != null) music.close();
		System.exit(0);
	}
}
