package garderix.game;

import garderix.sprite.Sprite;

/**
 * Sprite, ktery zapouzdruje chovani pohyblivych prvku ve hre, jako jsou
 * nepritele, rekvizity apod. Obsahuje kod, ktery spravne nastavuje
 * aktualni animaci pouzivanou spritem, v souladu s jeho smerem pohybu a jeho
 * rychlosti (chuze, skok, stani, smrt).
 * 
 * Obsahuje take metody pro rizeni pohybu spritu (setMove a setJump).
 */
public abstract class Walker extends MaskCollisionSprite {

	/**
	 * Zrychlovani pohybu spritu doleva
	 */
	protected static final int MOV_HORIZ_LEFT_INC = -1;

	/**
	 * Zpomalovani pohybu spritu doleva az do zastaveni
	 */
	protected static final int MOV_HORIZ_LEFT_DEC = -2;

	/**
	 * Stav bez pohybu do stran
	 */
	protected static final int MOV_HORIZ_STAY = 0;

	/**
	 * Zrychlovani pohybu spritu doprava
	 */
	protected static final int MOV_HORIZ_RIGHT_INC = 1;

	/**
	 * Zpomalovani pohybu spritu doprava az do zastaveni
	 */
	protected static final int MOV_HORIZ_RIGHT_DEC = 2;

	/**
	 * Stav bez pohybu nahoru/dolu
	 */
	protected static final int MOV_VERT_STAY = 0;

	/**
	 * Pohyb nahoru
	 */
	protected static final int MOV_VERT_JUMP = 1;

	/**
	 * Stav bez pohybu v rezimu "moznost skoku" - z tohoto stavu je mozne se
	 * dostat do stavu MOV_VERT_JUMP
	 */
	protected static final int MOV_VERT_READY = 2;

	/**
	 * Zrychleni pri chuzi
	 */
	protected float INC_SPEED_HORIZ = 800;

	/**
	 * Maximalni rychlost pri chuzi
	 */
	protected float MAX_SPEED_HORIZ = 200;

	/**
	 * Zrychleni ve svislem smeru (padani)
	 */
	protected float INC_SPEED_VERT = 900;

	/**
	 * Rychlost pri odrazu ke skoku a maximalni rychlost padu
	 */
	protected float MAX_SPEED_VERT = 450;

	// ----- animace

	/**
	 * Smer animace vlevo
	 */
	protected static final int ANIM_DIR_LEFT = 1;

	/**
	 * Smer animace vpravo
	 */
	protected static final int ANIM_DIR_RIGHT = 2;

	/**
	 * Animace bez pohybu
	 */
	protected static final int ANIM_MOV_STAY = 1;

	/**
	 * Animace pri chuzi
	 */
	protected static final int ANIM_MOV_WALK = 2;

	/**
	 * Animace pri skoku a padu
	 */
	protected static final int ANIM_MOV_JUMP = 3;

	/**
	 * Animace pri smrti
	 */
	protected static final int ANIM_MOV_DEATH = 4;

	// -----------------------------------------------

	/**
	 * Aktualni stav vertikalniho pohybu, jedna se o promenne MOV_VERT_xxx
	 */
	protected int moveStateVert = MOV_VERT_STAY;

	/**
	 * Aktualni stav horizontalniho pohybu, jedna se o promenne MOV_HORIZ_xxx
	 */
	protected int moveStateHoriz = MOV_HORIZ_STAY;

	/**
	 * Naposledy nastaveny smer chuze (hodnota predana do setMove)
	 */
	private int moveStateHorizSet = MOV_HORIZ_STAY;

	/**
	 * Aktualni smer chuze, jedna se o promenne ANIM_DIR_xxx
	 */
	protected int animDirection = ANIM_DIR_LEFT;

	/**
	 * Aktualni stav animace - stani/chuze/skok/smrt...
	 */
	protected int animMoveState = ANIM_MOV_STAY;

	/**
	 * Informace o spritu prevzate z objektu WalkerInfo
	 */
	protected WalkerInfo info;

	/**
	 * Priznak, zda je sprite v umirajicim stavu
	 */
	protected boolean dying = false;

	/**
	 * Aktualni pocet zivotu sprite
	 */
	protected int life;

	/**
	 * Cas, od ktereho je mozne znovu vystrelit
	 */
	protected long fireTime = 0;

	/**
	 * Priznak, zda je sprite ve stavu strelby
	 */
	private boolean firing = false;

	/**
	 * Faktor zvyseni pristiho skoku (1 = bezny skok)
	 */
	private int maxJumpFactor = 1;

	// -----------------------------------------------

	/**
	 * Konstruktor - vytvori sprite podle dodane informace WalkerInfo
	 * 
	 * @param parent Parent objekt
	 * @param level Uroven, ve ktere se sprite vytvori
	 * @param x X-ova souradnice, kde se sprite nachazi (vuci tile mape)
	 * @param y Y-ova souradnice, kde se sprite nachazi (vuci tile mape)
	 * @param i Objekt WalkerInfo, ze ktereho se cerpaji parametry
	 */
	public Walker(Sprite parent, Level level, int x, int y, int z,
			WalkerInfo i) {
		// Tile coordinates become pixels. y is the tile row the sprite stands on, so its bottom
		// edge sits on that row's lower border: with 32 px tiles and a 48 px sprite, row 2 gives
		// 3*32-48 = 48. Animation 0 is the left standing one, which matches the initial
		// animDirection and animMoveState.
		super(parent, level, i.getImage(), i.getWidth(), i.getHeight(), x * level
				.getBaseTileWidth(), (y + 1) * level.getBaseTileHeight()
				- i.getHeight(), z, i.getFps(0), i.getAnim(0));
		info = i;
		life = info.getLife();
		// Replaces the default speed fields with the four values held by info.
		info.setSpeeds(this);
	}

	@Override
	public void move(long time) {
		if(!getVisible()) return;
		// A dying sprite only falls out of the view. It is killed once it passes the right or
		// bottom edge, or lies wholly left of the view.
		if(dying) {
			// kontrola souradnic, zda uz jsme mimo mapu
			int x = (int)getAbsoluteX();
			int y = (int)getAbsoluteY();
			if(x >= level.getViewWidth() || y >= level.getViewHeight() ||
					x < -getWidth())
				kill();	
		}
		// fire() returns the wait until the next shot, so shots repeat for as long as firing stays
		// true.
		if(firing && fireTime < time) {
			fireTime = time + fire();
		}
		calcSpeedHoriz(timeDelta);
		calcSpeedVert(timeDelta);
		super.move(time);
	}

	@Override
	protected void maskVertCollisionNotify() {
		// Called on a vertical mask collision. A near-zero horizontal speed counts as standing;
		// otherwise a jump animation turns back into walking.
		if(Math.abs(speedHoriz) < 1e-10) {
			// pouze stani
			setAnimStates(animDirection, ANIM_MOV_STAY);
		}
		else {
			// pohyb vodorovny + prestani skakani
			setAnimStates(animDirection, animMoveState == ANIM_MOV_JUMP ?
							ANIM_MOV_WALK : animMoveState);
		}
		// pri dopadu bude hrac pripraven ke skoku
		if(speedVert > 0) {
			// Jumping sets a negative speed, so positive means falling. Only a downward hit makes
			// the sprite ready to jump again.
			moveStateVert = MOV_VERT_READY;
		}
		// pri malych rychlostech se pohyb zastavi
		if(Math.abs(speedVert) < MAX_SPEED_VERT / 2) {
			speedVert = 0;
		}
		// zde dochazi k odrazu od zeme
		else {
			// realizace odrazu - jeho silu urcuje 'bounce' factor
			speedVert = -speedVert * info.getBounceFactor();
		}
	}

	/**
	 * Vypocita aktualni horizontalni rychlost ve smeru pohybu.
	 * 
	 * @param t Rozdil casu tohoto a minuleho kroku
	 */
	protected void calcSpeedHoriz(float t) {
		float a = t * INC_SPEED_HORIZ;
		switch(moveStateHoriz) {
			case MOV_HORIZ_LEFT_DEC:
			case MOV_HORIZ_RIGHT_DEC:
				// Deceleration pushes the speed towards zero: LEFT_DEC adds and RIGHT_DEC
				// subtracts. Once the speed crosses zero it is clamped to 0, so the sprite never
				// reverses by itself.
				speedHoriz += a * (moveStateHoriz == MOV_HORIZ_LEFT_DEC ?
						1 : -1);
					// zpomalovani - jakmile rychlost prejde pres nulu,
					// bude nastaven stav bez pohybu
				if(moveStateHoriz == MOV_HORIZ_RIGHT_DEC && speedHoriz <= 0 || 
						moveStateHoriz == MOV_HORIZ_LEFT_DEC && speedHoriz >= 0) {
					moveStateHoriz = MOV_HORIZ_STAY;
					speedHoriz = 0;
					if(animMoveState != ANIM_MOV_JUMP) {
						// nastaveni stani pouze v pripade, kdyz se aktualne
						// neskace
						setAnimStates(animDirection, ANIM_MOV_STAY);
					}
				}
				break;
			// zrychlovani - rychlost se zvysuje ve smeru pohybu, pokud je vetsi 
			// nez MAX, omezi se na maximum
			case MOV_HORIZ_LEFT_INC:
			case MOV_HORIZ_RIGHT_INC:
				speedHoriz += a * (moveStateHoriz == MOV_HORIZ_LEFT_INC ? -1 : 1);
				// The clamp multiplies by moveStateHoriz. It relies on LEFT_INC being -1 and
				// RIGHT_INC being 1; other constant values would give a wrong speed.
				if(Math.abs(speedHoriz) > MAX_SPEED_HORIZ) 
					speedHoriz = moveStateHoriz * MAX_SPEED_HORIZ;
				break;
			// bez pohybu, rychlost nastavime nulovou
			case MOV_HORIZ_STAY:
				// In the STAY state any speed set from outside, such as the reversal in hit(), is
				// dropped on the next step.
				speedHoriz = 0;
				break;
		}
		
	}

	/**
	 * Vypocita aktualni vertikalni rychlost ve smeru pohybu.
	 * 
	 * @param t Rozdil casu tohoto a minuleho kroku
	 */
	protected void calcSpeedVert(float t) {
		// A jump is used up in one step. The state falls back to STAY, not READY, so the next jump
		// needs another landing.
		if(moveStateVert == MOV_VERT_JUMP) {
			// odraz ke skoku nahoru
			moveStateVert = MOV_VERT_STAY;
			speedVert = -MAX_SPEED_VERT;
			if (maxJumpFactor != 1) {
				// vyssi skok - rychlost se zvysi o (maxJumpFactor * 10) procent
				// 2 -> 1.2
				// 3 -> 1.3
				speedVert *= (1 + 0.1 * maxJumpFactor);
				// The raised factor applies to a single jump only.
				maxJumpFactor = 1;
			}
		}
		else {
			// zrychlovani do MAX_SPEED_VERT
			speedVert += t * INC_SPEED_VERT;
		}
		// Only falling speed is capped. The upward jump impulse, up to -MAX_SPEED_VERT * (1 + 0.1
		// * factor), is left as it is.
		if(speedVert > MAX_SPEED_VERT) speedVert = MAX_SPEED_VERT;
	}

	// ----------- metody rizeni pohybu

	/**
	 * Nastavi zda ma sprite chodit horizontalnim smerem.
	 * 
	 * @param s Smer chuze sprite, pokud je zaporny, doleva, pokud kladny,
	 *    			doprava. Nula znamena zastaveni 
	 */
	public void setMove(int s) {
		// Dying sprites ignore steering; die() sets their motion.
		if(dying) return;
		moveStateHorizSet = s;
		// Stopping only turns acceleration into deceleration, so a sprite that is already stopping
		// or standing keeps its state. For a nonzero s only the sign counts, but the raw value is
		// stored.
		if(s == 0) {
			if(moveStateHoriz == MOV_HORIZ_LEFT_INC)
				moveStateHoriz = MOV_HORIZ_LEFT_DEC;
			if(moveStateHoriz == MOV_HORIZ_RIGHT_INC)
				moveStateHoriz = MOV_HORIZ_RIGHT_DEC;
		}
		else if(s > 0) {
			moveStateHoriz = MOV_HORIZ_RIGHT_INC;
			// Turning keeps the jump animation while the sprite is in the air.
			setAnimStates(ANIM_DIR_RIGHT, animMoveState == ANIM_MOV_JUMP ? 
							ANIM_MOV_JUMP : ANIM_MOV_WALK);
		}
		else {
			moveStateHoriz = MOV_HORIZ_LEFT_INC;
			setAnimStates(ANIM_DIR_LEFT, animMoveState == ANIM_MOV_JUMP ? 
							ANIM_MOV_JUMP : ANIM_MOV_WALK);
		}
	}

	/**
	 * Zjisti naposledy nastaveny smer chuze sprite
	 * 
	 * @return Smer chuze sprite, pokud je zaporny, doleva, pokud kladny,
	 *    doprava. Nula znamena stani.
	 */
	public int getMove() {
		return moveStateHorizSet;
	}

	/**
	 * Zahaji skok (pokud je sprite pripraven ke skoku), nebo skok zrusi.
	 * 
	 * @param jump Pokud true, pokusi se skocit
	 * @return Zda se skok zahajil
	 */
	public boolean setJump(boolean jump) {
		if(dying) return false;
		// Passing false resets the state to STAY. This also drops READY or a jump not yet started,
		// so no jump is possible until the next landing.
		if(jump) {
			if(moveStateVert == MOV_VERT_READY) {
				moveStateVert = MOV_VERT_JUMP;
				setAnimStates(animDirection, ANIM_MOV_JUMP);
				jumpStartNotify();
				return true;
			}
		} else moveStateVert = MOV_VERT_STAY;
		return false;		
	}

	/**
	 * Zahaji vyssi skok.
	 * 
	 * @param f Faktor zvyseni vysky skoku.
	 * @return Zda se skok provedl.
	 */
	public boolean setMaxJump(int f) {
		if(setJump(true)) {
			// Set only after the jump has started; it is used by the next calcSpeedVert. f = 1
			// gives a normal jump and 2 gives 1.2 times the speed.
			maxJumpFactor = f;
			return true;
		}
		return false;
	}
	
	/**
	 * Volano pri zahajeni skoku
	 */
	protected void jumpStartNotify() {
	}

	// ----------- Animace

	/**
	 * Zmena stavu animace.
	 * 
	 * @param dir smer animace: jedna z ANIM_DIR_xxx
	 * @param move pohyb objektu: jedna z ANIM_MOV_xxx
	 */
	protected void animStateChangeNotify(int dir, int move) {
		int id;
		// Index = (dir - 1) + 2 * (move - 1): standing is 0/1 (left/right), walking 2/3 and
		// jumping 4/5. Death uses -1, which WalkerInfo maps to its last animation.
		if(move == ANIM_MOV_DEATH) {
			// smrtelna animace
			id = -1;
		}
		else id = (dir - 1) + 2 * (move - 1);
		getAnimation().setFrameSequence(info.getAnim(id));
		getAnimation().setFPS(info.getFps(id));
		getAnimation().setLoop(info.getLoop(id));
	}

	/**
	 * Zmeni aktualni stavy animace na nove hodnoty.
	 * 
	 * @param dir smer animace: jedna z ANIM_DIR_xxx
	 * @param move pohyb objektu: jedna z ANIM_MOV_xxx 
	 */
	protected void setAnimStates(int dir, int move) {
		// Unchanged states return early, so the animation is not set again on every call.
		if(dir == animDirection && move == animMoveState) return;
		animDirection = dir;
		animMoveState = move;
		animStateChangeNotify(animDirection, animMoveState );	
	}
	
	/**
	 * Umirajici sprite s polozkami masky nekoliduje.
	 */
	@Override
	protected boolean checkMaskItemCollision(int x, int y) {
		if (dying) {
			return false;
		} else {
			return super.checkMaskItemCollision(x, y);
		}
	}
	
	// ----------- Rychlost

	/**
	 * Upravi rychlost (zrychleni a maximalni rychlost) pro tento objekt
	 * pro osu X i osu Y.
	 */
	protected void setSpeeds(float hi, float hm, float vi, float vm) {
		// Argument order matches WalkerInfo's speeds array: horizontal increment, horizontal max,
		// vertical increment, vertical max.
		MAX_SPEED_HORIZ = hm;
		INC_SPEED_HORIZ = hi;
		MAX_SPEED_VERT = vm;
		INC_SPEED_VERT = vi;
	}
		
	// ----------- Smrt
	
	/**
	 * Zabije sprite - vypne kolize, vymaze zivoty a spusti animaci smrti.
	 */
	public void die() {
		dying = true;
		// The sprite is flung up and to the left. LEFT_INC keeps calcSpeedHoriz driving it left at
		// full speed while it falls out of the view.
		speedHoriz = -MAX_SPEED_HORIZ;
		speedVert = -MAX_SPEED_VERT;
		moveStateHoriz = MOV_HORIZ_LEFT_INC;
		setCollision(false);
		life = 0;
		setAnimStates(animDirection, ANIM_MOV_DEATH);
	}

	/**
	 * Zasah spritu. Objekt je vrzen nahoru, otoci se jeho horizontalni
	 * rychlost a ubere se mu zivot; pri poslednim zivotu zemre.
	 */
	protected void hit() {
		// The knock-back is half the jump speed, upwards.
		speedVert = -MAX_SPEED_VERT / 2;
		speedHoriz = -speedHoriz;
		life--;
		if(life <= 0) die();
	}

	/**
	 * Zjisti aktualni zbyvajici zivoty.
	 * 
	 * @return Zivoty
	 */
	public int getLife() {
		return life;
	}

	// ------- strelba

	/**
	 * Zda tento objekt strili. Pokud ano, vystreli v intervalech, ktere
	 * urcuje metoda fire().
	 * 
	 * @return Zda sprite strili
	 */
	public boolean isFiring() {
		return firing;
	}

	/**
	 * Prida zivoty.
	 * 
	 * @param a Pocet zivotu
	 */
	public void addLife(int a) {
		life += a;
	}

	/**
	 * Nastavi objekt do rezimu strileni.
	 * 
	 * @param firing Objekt bude strilet, pokud je nastaveno na true;
	 *    false ukonci strelbu
	 */
	public void setFiring(boolean firing) {
		this.firing = firing;
	}
	/**
	 * Vystreli projektil z mista, kde se nachazi sprite.
	 * 
	 * @return Doba do dalsiho vystrelu
	 */
	protected int fire() {
		// The shot direction follows the current animation direction. The returned 1000 is the
		// wait before the next shot, which move() adds to the time.
		new Shot(getParent(), level, this, animDirection == ANIM_DIR_LEFT,
				500);
		play(SoundSpriteFactory.SND_FIRE);
		return 1000;
	}

}
