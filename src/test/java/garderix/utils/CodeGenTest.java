/*
 * Checks that CodeGen.encode packs four numbers into a code that decode turns back into them, and
 * that isValid refuses null, shortened, lowercased and altered codes.
 */
package garderix.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CodeGenTest {

    @Test
    public void codesDecodeToWhatWasEncoded() {
        assertArrayEquals(new int[] { 1002, 1, 5, 0 }, CodeGen.decode(CodeGen.encode(1002, 1, 5, 0)));
        assertArrayEquals(new int[] { 7, 63, 15, 123400 }, CodeGen.decode(CodeGen.encode(7, 63, 15, 123456)));
        // lives above 15 are capped, the score kept in hundreds
        assertArrayEquals(new int[] { 999, 2, 15, 1200 }, CodeGen.decode(CodeGen.encode(999, 2, 20, 1299)));
        // First values 0, 31, ..., 1023 all round-trip, covering the range up to 1023.
        for (int family = 0; family < 1024; family += 31) {
            String code = CodeGen.encode(family, 3, 4, 5600);
            assertTrue(code, CodeGen.isValid(code));
            assertArrayEquals(new int[] { family, 3, 4, 5600 }, CodeGen.decode(code));
        }
    }

    @Test
    public void wrongCodesAreRefused() {
        String code = CodeGen.encode(1002, 2, 3, 1200);
        assertFalse(CodeGen.isValid(null));
        assertFalse(CodeGen.isValid(code.substring(1)));
        assertFalse(CodeGen.isValid(code.toLowerCase()));
        assertFalse(CodeGen.isValid(code.substring(0, 9) + "O"));
        int changed = 0;
        // Each character of this string is tried as the fifth character; more than 25 of the
        // altered codes must be refused, so a few accidental matches are tolerated.
        for (char c : "WQUDTFXH72KLY486BRSECVAGMZ1J3N5P".toCharArray()) {
            String other = code.substring(0, 4) + c + code.substring(5);
            if (!other.equals(code) && !CodeGen.isValid(other)) changed++;
        }
        assertTrue(changed > 25);
    }
}
