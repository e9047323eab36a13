package garderix.sprite;

import garderix.utils.BitmapFont;

import java.awt.Graphics2D;

/**
 * HighlightTextSprite is a {@link TextSprite} with a highlighted character.
 * 
 */
public class HighlightTextSprite extends TextSprite {
    private BitmapFont fontHi;
    /**
     * The first character is highlighted by default.
     */
    private int hiPos = 0;
    
    /**
     * Creates new text sprite with additional font to highlight.
     * @param parent parent of new sprite
     * @param width width of text area (text is centered by text area)
     * @param height height of text area (text is centered by text area)
     * @param x x coordinate of text area (text is centered by text area)
     * @param y y coordinate of text area (text is centered by text area)
     * @param z z order of new sprite
     * @param text text to display
     * @param f font for main text
     * @param fontHi font for highlighted text 
     */
    public HighlightTextSprite(Sprite parent, int width, int height, float x, float y, int z, String text, BitmapFont f, BitmapFont fontHi) {
        super(parent, width, height, x, y, z, text, f);
        this.fontHi = fontHi;
    }

    protected void doPaint(Graphics2D g) {
        BitmapFont font = getFont();
        String text = getText();
        
        // Centering uses the main font's width only, so a highlight font with different widths
        // shifts the text off center.
        int x = (int) getAbsoluteX() + (getWidth() - font.getTextWidth(text)) / 2;
        int y = (int) getAbsoluteY() + (getHeight() - font.getCharHeight()) / 2;
        
        for(int i = 0; i < text.length(); i++) {
            // Each character advances x by the width returned by whichever font drew it.
            if(hiPos == i) x += fontHi.drawChar(g, x, y, text.charAt(i));
            else x += font.drawChar(g, x, y, text.charAt(i));
        }
    }
    
    /**
     * Obtains the position of highlighted character.
     * @return index of character in the string.
     */
    public int getHiPos() {
        return hiPos;
    }

    /**
     * Sets the position of highlighted character.
     * @param pos position to set
     * @see #getHiPos()
     */
    public void setHiPos(int pos) {
        // There is no range check. A position outside the text highlights no character.
        hiPos = pos;
    }

}
