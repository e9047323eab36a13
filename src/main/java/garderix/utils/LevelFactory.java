/*
 * Registers level families and opens their level files. Construction records the instance and
 * scans a levels directory into a static list of CustomLevel entries. Lookups then resolve a
 * family id either to classpath resources for the built-in family or to files under Main.path.
 */
package garderix.utils;

import garderix.Main;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Vector;

public class LevelFactory {

  public static final int BUILTIN = 1002;

  private static LevelFactory instance = null;
  private static Vector custom = new Vector();
  private static CustomLevel builtin = new CustomLevel();

  /**
   * The text flag selects .txt over .map. The built-in branch uses instance, so a LevelFactory
   * must have been constructed first. Missing files throw RuntimeException.
   */
  public static InputStream getLevel(int familyId, int id, boolean text) {
    if (familyId == BUILTIN) {
      String name = "/garderix/res/levels/" + id + (text ? ".txt" : ".map");
      InputStream is = instance.getClass().getResourceAsStream(name);

      if (is == null) {
        throw new RuntimeException("Soubor levelu \"" + name + "\" neexistuje");
      }

      return is;
    }

    CustomLevel item = findItem(familyId);

    if (item == null) {
      throw new RuntimeException("familyId " + familyId + " neexistuje");
    }

    String family = item.getFamily();
    String name = "/levels/" + family + "/" + id + (text ? ".txt" : ".map");
    File f = new File(Main.path, name);
    
    try {
      return new FileInputStream(f);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      throw new RuntimeException("Soubor levelu \"" + f.getAbsolutePath() + "\" neexistuje nebo ho nelze otevrit");
    }
  }
  
  public static CustomLevel findItem(int familyId) {
    if (familyId == BUILTIN) {
      return builtin;
    }
    
    // Searches linearly in scan order; if two directories share an id, the first one listed wins.
    for (int i = 0; i < custom.size(); i++) {
      CustomLevel l = (CustomLevel)custom.elementAt(i);
      
      if (l.getFamilyId() == familyId) {
        return l;
      }
    }
    
    return null;
  }

  /**
   * File.list returns null when levelBase is not a readable directory, which leaves the list
   * empty. Each entry that fails to load, e.g. one without name.txt or with a bad id, is printed
   * and skipped.
   */
  private static void scan(File levelBase) {
    String[] names = levelBase.list();

    if (names == null) {
      return;
    }

    for (int i = 0; i < names.length; i++) {
      try {
        custom.add(new CustomLevel(levelBase, names[i]));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * The index-based accessors below follow the order that File.list returned, and they throw for
   * an index outside 0..count-1.
   */
  public static int getCustomLevelsCount() {
    return custom.size();
  }
  
  public static String getCustomLevelFamily(int id) {
    return ((CustomLevel)custom.elementAt(id)).getFamily();
  }
  
  public static int getCustomLevelFamilyId(int id) {
    return ((CustomLevel)custom.elementAt(id)).getFamilyId();
  }
  
  public static String getCustomLevelName(int id) {
    return ((CustomLevel)custom.elementAt(id)).getName();
  }
  
  public static CustomLevel getCustomLevel(int id) {
    return (CustomLevel)custom.elementAt(id);
  }
  
  public LevelFactory(File path) {
    instance = this;
    
    scan(new File(path, "/levels/"));
  }
}
