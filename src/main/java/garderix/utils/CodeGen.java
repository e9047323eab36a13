/*
 * Packs a family id, level id, lives and score into a 10-character code and back. The fields go
 * into a 50-bit value with a 10-bit checksum, which is XOR-masked from the low 5 bits of the
 * family id. Each 5 bits then become one table character, lowest bits first.
 */
package garderix.utils;

public class CodeGen {

  private static final char[] chartable = {
    'W', 'Q', 'U', 'D', 'T', 
    'F', 'X', 'H', '7', '2', 
    'K', 'L', 'Y', '4', '8',  
    '6', 'B', 'R', 'S', 'E', 
    'C', 'V', 'A', 'G', 'M', 
    'Z', '1', 'J', '3', 'N',  
    '5', 'P'
  };
  
  private CodeGen() {}

  public static String encode(int familyId, int levelId, int life, int score) {
    // The score keeps only hundreds and is stored inverted in bits 0-19. Lives (capped at 15) take
    // bits 20-23, the level bits 24-29, the family bits 30-39 and the checksum bits 40-49.
    score /= 100;
    long code = (0xFFFFF - score) & 0xFFFFF;
    
    life = Math.min(life, 15);
    code |= life << 20;
    
    levelId &= 0x3F;
    code |= levelId << 24;
    
    familyId &= 0x3FF; 
    code |= (long) familyId << 30;

    long check = (familyId * levelId * life * (score * 100 + 1)) & 0x3FF;
    code |= check << 40;
    
    code = mask(code, familyId);
    
    return wrap(code);
  }
  
  /**
   * The XOR pattern never touches bits 30-39, so decode can read the family id before unmasking,
   * and applying the same mask twice restores the value.
   */
  private static long mask(long code, long mask) {
    //   spodnich 5 bitu masky se rozprostre do nekolika petibitovych
    //  skupin kodu (bity familyId 30-39 zustavaji nezmeneny)
    mask &= 0x1F;
    code ^= (((mask * 0x05) << 45) & 0x3E00000000000L)
         | (((mask * 0x56) << 40) & 0x1F0000000000L)
         | (((mask * 0x22) << 25) & 0x3E000000L)
         | (((mask * 0x2B) << 20) & 0x1F00000L)
         | (((mask * 0x0F) << 15) & 0xF8000L)
         | (((mask * 0x3E) << 10) & 0x7C00L)
         | (((mask * 0x4B) << 5) & 0x3E0L)
         | mask;
    return code;
  }

  public static int[] decode(String s) {
    long code = unwrap(s);
    int[] result = new int[4];
    
    result[0] = (int)(code >> 30) & 0x3FF; // familyId
    code = mask(code, result[0]);
    
    result[1] = (int)(code >> 24) & 0x3F; // levelId
    result[2] = (int)(code >> 20) & 0x0F; // zivoty
    // The score comes back rounded down to hundreds, e.g. 15350 encodes as 153 and decodes as
    // 15300. The checksum is recomputed from these values, matching what encode computed.
    result[3] = ((0xFFFFF - (int)code) & 0xFFFFF) * 100; //skore
    
    long check = (code >> 40) & 0x3FF;
    long check2 = (result[0] * result[1] * result[2] * (result[3] + 1)) & 0x3FF;
   
    if(check != check2) {
      throw new IllegalArgumentException("Špatný kód");
    }
    
    return result;
  }
  
  private static String wrap(long code) {
    StringBuffer s = new StringBuffer(8);
    
    for (int i = 0; i < 10; i++) {
      int oct = (int)(code & 0x1F);
      s.append(chartable[oct]);
      code >>= 5;
    }
    
    return s.toString();
  }
  
  private static int codeLookup(char c) {
    for (int i = 0; i < chartable.length; i++) {
      if (chartable[i] == c) return i;
    }
    
    return -1;
  }
  
  private static long unwrap(String s) {
    if (s.length() != 10) {
      throw new IllegalArgumentException("Špatný kód");
    }
  
    long result = 0;
    
    // Reads the characters from last to first, shifting after each one except the first position,
    // so the first character lands in the lowest 5 bits, as wrap wrote it.
    for (int i = s.length() - 1; i >= 0; i--) {
      long code = codeLookup(s.charAt(i));

      if (code == -1) {
        throw new IllegalArgumentException("Špatný kód");
      }

      result |= code;  
      if (i != 0) result <<= 5;
    }
    
    return result;
  }
  
  /**
   * Any exception from decode, such as a wrong length, an unknown character or a checksum
   * mismatch, yields false.
   */
  public static boolean isValid(String s) {
    try {
      decode(s);
      return true;
    } catch (Exception e) { }
    
    return false;
  }
  
  public static void main(String[] args) {
    String s;
    
    System.out.println(s = encode(LevelFactory.BUILTIN, 2, 2, 15350));
    
    int[] result = decode(s);
    
    for (int i = 0; i < result.length; i++) {
      System.out.println(result[i]);
    }
  }
}
