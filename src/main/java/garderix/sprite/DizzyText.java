package garderix.sprite;

import garderix.utils.BitmapFont;

import java.awt.Graphics2D;
import java.util.Random;
import java.util.Vector;

/**
 * DizzyText is a version of text sprite that has cool waving characters.
 * 
 */
public class DizzyText extends TextSprite {
    private static Random random = new Random(System.currentTimeMillis()); // random for initial text shift
    
    private float[][] charShiftX;
    private float[][] charShiftY;
    private float amplX = -1.25f;
    private float amplY = -1.25f;
    private int timeShift = 60;
    /**
     * Each instance gets a random starting phase, so several texts do not wave in step.
     */
    private int begin = random.nextInt();
    /**
     * lines and the shift arrays are filled by setText during the super constructor, before this
     * class's field initializers run. Giving them initializers would wipe those values.
     */
    private Vector lines;
    
    /**
     * Creates new DizzyText sprite with given parameters.
     * @param parent parent of new sprite
     * @param width width of text area (text is centered by text area)
     * @param height height of text area (text is centered by text area)
     * @param x x coordinate of text area (text is centered by text area)
     * @param y y coordinate of text area (text is centered by text area)
     * @param z z order of new sprite
     * @param text text of new sprite
     * @param f font of text
     * @param amplX characters drift from their original position by X axis in given pixelage
     * @param amplY characters drift from their original position by Y axis in given pixelage
     * @param timeBase initial speed of movement
     */
    public DizzyText(Sprite parent, int width, int height, float x,
            float y, int z, String text, BitmapFont f, float amplX, float amplY, int timeBase) {
        super(parent, width, height, x, y, z, text, f);
        
        // Replaces the field defaults. A zero amplitude or time base throws.
        setParams(amplX, amplY, timeBase);
    }
    
    public void move(long time) {
        int cnt = 0;

        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            for (int j = 0; j < line.length(); j++) {
                // time / timeShift is integer division, so the phase steps by whole radians once
                // per timeShift ms, every 60 ms by default. cnt offsets each character by one more
                // radian than the one before it, counting across lines.
                charShiftX[i][j] = (float)Math.cos(time / timeShift + cnt + begin) * amplX;
                charShiftY[i][j] = (float)Math.sin(time / timeShift + cnt + begin) * amplY;
                
                cnt++;
            }
        }
        
        super.move(time);
    }
    
    protected void doPaint(Graphics2D g) {
        BitmapFont font = getFont();
        
        int y = (int) getAbsoluteY();
        
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            // Each line is centered horizontally on its own. Vertically the lines start at the top
            // of the area and are not centered.
            int x = (int) getAbsoluteX() + (getWidth() - font.getTextWidth(line)) / 2;            
            
            for (int j = 0; j < line.length(); j++) {
                 // The shift only moves where a character is drawn. x advances by the width
                 // drawChar returns, so shifts do not add up along the line.
                 x += font.drawChar(g, (int)(x + charShiftX[i][j]), (int)(y + charShiftY[i][j]), line.charAt(j)); 
            }
            
            y += font.getCharHeight();
        }
    }
    
    /**
     * Sets text of the sprite.
     * @param text text to set
     * @throws IllegalArgumentException if text is null
     */
    public void setText(String text) {
        // Called first so that null text throws before any lines are built.
        super.setText(text);
               
        lines = new Vector();
        
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < text.length(); i++) {
            switch (text.charAt(i)) {
            case '\n':
                lines.add(sb.toString());

                sb = new StringBuffer();

                break;

            // Dropping '\r' makes "\r\n" split lines the same way as "\n".
            case '\r':
                // ignored
                break;

            default:
                sb.append(text.charAt(i));

                break;
            }
        }

        // The last line is always added, so "" gives one empty line and a trailing "\n" gives an
        // empty last line.
        lines.add(sb.toString());
        
        // One shift slot per character of each line, matching the [i][j] indexing in move and
        // doPaint.
        charShiftX = new float[lines.size()][];
        charShiftY = new float[lines.size()][];
        
        for (int i = 0; i < lines.size(); i++) {
            int len = ((String)lines.elementAt(i)).length();
            
            charShiftX[i] = new float[len];
            charShiftY[i] = new float[len];
        }
    }
    
    /**
     * @param amplX the amplX to set
     */
    public void setAmplX(float amplX) {
        if(amplX == 0) throw new IllegalArgumentException();
        
        this.amplX = amplX;
    }
    /**
     * @param amplY the amplY to set
     */
    public void setAmplY(float amplY) {
        if(amplY == 0) throw new IllegalArgumentException();
        
        this.amplY = amplY;
    }
    
    /**
     * @param amplX characters drift from their original position by X axis in given pixelage
     * @param amplY characters drift from their original position by Y axis in given pixelage
     */
    public void setAmpl(float amplX, float amplY) {
        setAmplX(amplX);
        setAmplY(amplY);
    }
    
    /**
     * @param amplX characters drift from their original position by X axis in given pixelage
     * @param amplY characters drift from their original position by Y axis in given pixelage
     * @param timeBase initial speed of movement
     * @see #setAmplX(float)
     * @see #setAmplY(float)
     * @see #setTimeShift(int)
     */
    public void setParams(float amplX, float amplY, int timeBase) {
        setAmplX(amplX);
        setAmplY(amplY);
        setTimeShift(timeBase);
    }
    
    /**
     * @param timeShift the timeShift to set
     */
    public void setTimeShift(int timeShift) {
        // Zero is rejected because it divides time in move. A negative value reverses the waving
        // direction.
        if(timeShift == 0) throw new IllegalArgumentException();
        
        this.timeShift = timeShift;
    }
    
    /**
     * @return the amplX
     */
    public float getAmplX() {
        return amplX;
    }
    
    /**
     * @return the amplY
     */
    public float getAmplY() {
        return amplY;
    }
    
    /**
     * @return the timeShift
     */
    public int getTimeShift() {
        return timeShift;
    }
}
