/*
 * Single-line text field for a menu: a fixed array of maxLen character slots, where 0 marks an
 * empty slot, is edited through a caret that wraps at both ends. Key events change the slots and
 * the caret, and each change is pushed into a HighlightTextSprite by updateSprite. While selected,
 * the sprite shows every slot framed by markers, with the caret's character highlighted. Otherwise
 * it shows the plain text from getText.
 */
package garderix.menu;

import garderix.Main;
import garderix.sprite.HighlightTextSprite;

import java.awt.event.KeyEvent;

public class MenuItemEdit extends MenuItem {
    /**
     * One slot per allowed character; 0 means the slot is empty, and the array length equals
     * maxLen.
     */
    private char[] text;
    private int maxLen;
    /**
     * Slot index the next typed character goes into, kept within 0..maxLen-1.
     */
    private int caret = 0;
    private HighlightTextSprite item;
    
    public MenuItemEdit(MenuPage page, String text, int maxLen) {
        super(page);
        this.item = new HighlightTextSprite(page.getFactory(),
                page.getWidth(),
                Main.fontCommon.getCharHeight(),
                0.0f, 0.0f,
                100,
                "",
                Main.fontCommon,
                Main.fontHighlight);
        this.item.setHiPos(this.caret);
        // maxLen must be set first, because setText copies into the array that setMaxLen
        // allocates.
        this.setMaxLen(maxLen);
        this.setText(text);
    }
    private void setMaxLen(int m) {
        this.maxLen = m;
        this.text = new char[this.maxLen];
    }
    public void setText(String newText) {
        // Clears every slot before copying, so leftovers from longer text vanish; input past
        // maxLen is cut off and the caret is not moved.
        for(int i=0; i<this.text.length; i++) this.text[i] = 0;
        for(int i=0; i<Math.min(newText.length(), this.maxLen); i++) {
            this.text[i] = newText.charAt(i);
        }
        this.updateSprite();
    }
    private void write(char c) {
        // Only letters, digits, spaces and the 0 used for erasing are stored; any other character
        // leaves text and caret unchanged.
        if(!Character.isLetterOrDigit(c) && c != 0 && c != ' ') return;
        this.text[this.caret] = c;
        this.incCaret();
        this.updateSprite();
    }
    private void updateSprite() {
        if(this.getSelected()) {
            // while editing, the text is framed by "> " and " <", so the caret is shifted by 2
            StringBuffer sb = new StringBuffer(this.maxLen);
            sb.append("> ");
            for(int i=0; i<this.text.length; i++) {
                // Empty slots show as '_' so the field's full length and its gaps are visible.
                if(this.text[i] == 0) sb.append('_');
                else sb.append(this.text[i]);
            }
            sb.append(" <");
            this.item.setText(sb.toString());
            this.item.setHiPos(this.caret+2);
        } else {
            this.item.setText(this.getText());
            this.item.setHiPos(-1);
        }
    }
    public String getText() {
        int max = 0;
        // Scans from the end for the last filled slot, so trailing gaps are dropped and inner gaps
        // become spaces; slots {'a',0,'b',0} give max 3 and "a b".
        for(int i=this.maxLen-1; i>=0; i--) {
            if(this.text[i] != 0) {
                max = i + 1;
                break;
            }
        }
        StringBuffer s = new StringBuffer(max);
        for(int i=0; i<max; i++) {
            if(this.text[i] == 0) s.append(' ');
            else s.append(this.text[i]);
        }
        String ss = s.toString();
        // A blank field yields the placeholder string rather than "".
        if(ss.trim().equals("")) {
            return "<prázdné>";
        }
        return ss;
    }
    private void incCaret() {
        this.caret++;
        if(this.caret >= this.maxLen) this.caret = 0;
        this.item.setHiPos(this.caret + 2);
    }
    private void decCaret() {
        this.caret--;
        if(this.caret < 0) this.caret = this.maxLen - 1;
        this.item.setHiPos(this.caret + 2);
    }
    public boolean keyEvent(KeyEvent e) {
        if(e.getID() == KeyEvent.KEY_PRESSED) {
            if(e.getKeyCode() == KeyEvent.VK_LEFT) {
                this.decCaret();
                return true;
            } else if(e.getKeyCode() == KeyEvent.VK_RIGHT) {
                this.incCaret();
                return true;
            } else if(e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                // Net effect: the slot before the caret is cleared and the caret lands on it,
                // because write steps right in between; from caret 3, slot 2 is cleared and the
                // caret ends at 2.
                this.decCaret();
                this.write((char)0);
                this.decCaret();
                return true;
            } else if(e.getKeyCode() == KeyEvent.VK_DELETE) {
                // Clears the slot under the caret; decCaret undoes write's step, so the caret
                // stays put.
                this.write((char)0);
                this.decCaret();
                return true;
            }
        } else if(e.getID() == KeyEvent.KEY_TYPED) {
            // Every typed event is reported as consumed, even when write ignores the character.
            this.write(e.getKeyChar());
            return true;
        }
        return false;
    }
    public void onSelect(boolean sel) {
        this.updateSprite();
    }
    public int getWidth() {
        return this.item.getWidth();
    }
    public int getHeight() {
        return this.item.getHeight();
    }
    public int getX() {
        return (int)this.item.getX();
    }
    public int getY() {
        return (int)this.item.getY();
    }
    public void setX(int x) {
        this.item.setX(x);
    }
    public void setY(int y) {
        this.item.setY(y);
    }
}
