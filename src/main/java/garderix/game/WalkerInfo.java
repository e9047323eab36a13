package garderix.game;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.util.Arrays;

/**
 * Objekt, ktery uchovava potrebne informace pro vytvoreni spritu jednoho
 * druhu (napr. nepratel stejneho typu). Informace se bud predaji
 * primo v konstruktoru, nebo se nactou z textoveho souboru.
 * 
 * Format textoveho souboru (komentare zacinaji znakem ';'):
 * <pre>
 * "obrazek" sirka vyska skore bounce jumper zivoty
 * INC_SPEED_HORIZ MAX_SPEED_HORIZ INC_SPEED_VERT MAX_SPEED_VERT
 * 7x: fps loop pocet_framu frame1 frame2 ...
 * </pre>
 * 
 * Index animace je (smer - 1) + 2 * (pohyb - 1), kde smer je 1 (vlevo)
 * nebo 2 (vpravo) a pohyb 1 (stani), 2 (chuze) nebo 3 (skok).
 * Posledni animace je animace smrti.
 */
public class WalkerInfo {

	/**
	 * Zda ma sprite moznost skakat
	 */
	private boolean jumper;

	/**
	 * Framy jednotlivych animaci.
	 */
	private int[][] animFrames;

	/**
	 * Rychlost animaci.
	 */
	private float[] animFps;

	/**
	 * Priznaky smycky pro animace.
	 */
	private boolean[] animLoop;

	/**
	 * Kolik bodu bude pridano ke skore hrace, pokud nepritel zemre.
	 */
	private int score;

	/**
	 * Nazev souboru s tile obrazkem sprite.
	 */
	private String image;

	/**
	 * Rychlosti horizontalni a vertikalni, v tomto
	 * poradi: INC_SPEED_HORIZ, MAX_SPEED_HORIZ, INC_SPEED_VERT, MAX_SPEED_VERT.
	 */
	private float[] speeds;

	/**
	 * Sirka tohoto objektu.
	 */
	private int width;

	/**
	 * Vyska tohoto objektu.
	 */
	private int height;

	/**
	 * Koeficient odrazu od zeme.
	 */
	private float bounceFactor;
	
	/**
	 * Pocatecni pocet zivotu.
	 */
	private int life;

	/**
	 * Konstruktor, kteremu se vsechny hodnoty predaji primo.
	 * 
	 * @param img Filename obrazku s tilemapou
	 * @param w Sirka objektu
	 * @param h Vyska objektu
	 * @param frames Framy pro animaci
	 * @param fps Rychlost animaci
	 * @param score Kolik bodu dostane hrac pri zabiti tohoto spritu
	 * @param speeds Rychlosti pro horizontalni a vertikalni pohyb - pole 
	 *    o 4 prvcich: INC_SPEED_HORIZ, MAX_SPEED_HORIZ, INC_SPEED_VERT,
	 *    MAX_SPEED_VERT 
	 * @param bounceFactor Koeficient odrazu od zeme
	 * @param jumper Zda ma sprite moznost skakat
	 * @param life Pocatecni pocet zivotu
	 */
	public WalkerInfo(String img, int w, int h, 
			int[][] frames, float[] fps,
			int score, float[] speeds, float bounceFactor, boolean jumper,
			int life) {
		// The arrays are kept as given, not copied. frames and fps need the same layout as in the
		// file, with the death animation last.
		image = img;
		width = w;
		height = h;
		animFrames = frames;
		animFps = fps;
		this.score = score;
		this.speeds = speeds;
		this.bounceFactor = bounceFactor;
		this.jumper = jumper;
		this.life = life;
		// Vsechny animace se opakuji, krome posledni (smrti), jako v souborech.
		animLoop = new boolean[fps.length];
		Arrays.fill(animLoop, 0, animLoop.length - 1, true);
	}
	
	/**
	 * Pomocna metoda pro cteni intu ze streamu
	 */
	private int getInt(StreamTokenizer t) throws IOException {
		// All numbers are parsed as doubles and the int cast truncates, so 2.7 reads as 2. A
		// non-number token throws IOException.
		if(StreamTokenizer.TT_NUMBER != t.nextToken()) throw new IOException();
		return (int)t.nval;
	}

	/**
	 * Pomocna metoda pro cteni floatu ze streamu
	 */
	private float getFloat(StreamTokenizer t) throws IOException {
		if(StreamTokenizer.TT_NUMBER != t.nextToken()) throw new IOException();
		return (float)t.nval;
	}

	/**
	 * Konstruktor, ktery nacte informace spritu z textoveho souboru.
	 * 
	 * @param txtName Nazev zdroje s informacemi o spritu - format viz
	 *    popis tridy
	 * @throws IOException Pokud nastala chyba pri cteni nebo pri interpretaci
	 *    textoveho souboru
	 */
	public WalkerInfo(String txtName) throws IOException {
		// zahajeni cteni souboru
		InputStream s = this.getClass().getResourceAsStream(txtName);
		InputStreamReader r = new InputStreamReader(s);
		StreamTokenizer t = new StreamTokenizer(r);
		t.eolIsSignificant(false);
		t.commentChar(';');
		t.parseNumbers();
		// The image name must come first, in double quotes. The token type is then the quote
		// character, and sval holds the text.
		t.quoteChar('\"');
		// nacteme tile obrazek
		if('\"' != t.nextToken())
			throw new IOException();
		image = t.sval;
		// zakladni parametry
		width = getInt(t);
		height = getInt(t);
		score = getInt(t);
		bounceFactor = getFloat(t);
		// Any nonzero value means true.
		jumper = getInt(t) != 0;
		life = getInt(t);
		// rychlosti
		speeds = new float[4];
		// Speeds are stored in the order Walker.setSpeeds expects.
		for(int i = 0; i < speeds.length; i++) speeds[i] = getFloat(t);
		// alokace poli animaci
		animFps = new float[7];
		animFrames = new int[animFps.length][];
		animLoop = new boolean[animFps.length];
		for(int i = 0; i < animFps.length; i++) {
			// nacteme info o animaci
			animFps[i] = getFloat(t);
				// vlastnost loop
			animLoop[i] = getInt(t) != 0;
			// The frame count comes first. A count of 0 gives an empty animation, and a negative
			// count throws NegativeArraySizeException.
			animFrames[i] = new int[getInt(t)];
			// nacteme framy dane animace
			for(int j = 0; j < animFrames[i].length; j++)
				animFrames[i][j] = getInt(t);
		}
		// Any token left after the seven animations makes the file invalid.
		if(StreamTokenizer.TT_EOF != t.nextToken()) throw new IOException();
		r.close();
	}
	
	public boolean getJumper() {
		return jumper;
	}

	public int[] getAnim(int id) {
		// Id -1 selects the last entry, the death animation; the same holds for getFps and
		// getLoop.
		if(id == -1) return animFrames[animFrames.length - 1];
		return animFrames[id];
	}

	public float getFps(int id) {
		if(id == -1) return animFps[animFps.length - 1];
		return animFps[id];
	}

	public boolean getLoop(int id) {
		if(id == -1) return animLoop[animLoop.length - 1];
		return animLoop[id];
	}

	public int getScore() {
		return score;
	}

	public String getImage() {
		return image;
	}

	public void setSpeeds(Walker w) {
		w.setSpeeds(speeds[0], speeds[1], speeds[2], speeds[3]);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public float getBounceFactor() {
		return bounceFactor;
	}

	public int getLife() {
		return life;
	}


}
