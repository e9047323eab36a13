package garderix.sprite;

import garderix.utils.BitmapFont;

import java.awt.Graphics2D;

/**
 * TextSprite is a visible object with bitmap font text inside.
 * <br><i>All coordinates of text are adjusted so the text fits into text area and is centered.</i>
 * <br><b>Do not make text area size too small, otherwise you will not see the text.</b>
 * 
 */
public class TextSprite extends Sprite {
    private String text;
    private BitmapFont font;

    /**
     * Creates new text sprite with main font.
     * @param parent parent of new sprite
     * @param width width of text area (text is centered by text area)
     * @param height height of text area (text is centered by text area)
     * @param x x coordinate of text area (text is centered by text area)
     * @param y y coordinate of text area (text is centered by text area)
     * @param z z order of new sprite
     * @param text text to display
     * @param f font for text
     */
    public TextSprite(Sprite parent, int width, int height, float x, float y, int z, String text, BitmapFont f) {
        super(parent, width, height, x, y, z);

        // The font is checked first. setText may be overridden, as in DizzyText, and then runs
        // before the subclass's field initializers.
        setFont(f);
        setText(text);
    }
    
    public void paint(Graphics2D g) {
        // An invisible text sprite hides its children too.
        if (!getVisible())
            return;
        
        // Text is drawn before the children, so children appear over it.
        doPaint(g);
        
        super.paint(g);
    }
    
    /**
     * Does the real paint of text.
     * Called by paint method.
     * @param g graphics object to paint on
     * @see #paint(Graphics2D)
     */
    protected void doPaint(Graphics2D g) {
        // Centers horizontally with integer division, so text wider than the area starts left of
        // it. Example: width 100 and text width 40 give an offset of 30.
        int x = (int) getAbsoluteX() + (getWidth() - font.getTextWidth(text)) / 2;
        // Centers one character height vertically within the area.
        int y = (int) getAbsoluteY() + (getHeight() - font.getCharHeight()) / 2;
        
        font.drawString(g, x, y, text);
    }

    /**
     * Sets text of the sprite.
     * @param text text to set
     * @throws IllegalArgumentException if text is null
     */
    public void setText(String text) {
        // Empty text is allowed. Only null is rejected.
        if(text == null) throw new IllegalArgumentException();
        
        this.text = text;
    }

    /**
     * Sets font of the sprite.
     * @param font font to set
     * @throws IllegalArgumentException if font is null
     */
    public void setFont(BitmapFont font) {
        if(font == null) throw new IllegalArgumentException();
        
        this.font = font;
    }

    /**
     * Obtains current text of the sprite.
     * @return text of the sprite
     */
    public String getText() {
        return text;
    }

    /**
     * Obtains font of the sprite.
     * @return font of the sprite
     */
    public BitmapFont getFont() {
        return font;
    }
}
