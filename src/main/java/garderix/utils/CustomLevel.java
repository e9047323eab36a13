/*
 * Describes one level family: a directory name, a display name and a numeric family id. These are
 * either fixed for the built-in levels or read from the directory's name.txt.
 */
package garderix.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class CustomLevel {

  private String family;
  private String name;
  private int familyId;
  
  protected CustomLevel() {
    familyId = LevelFactory.BUILTIN;
    name = "Čvachtíkův příběh";
    family = "";
  } 

  /**
   * Rejects ids outside 0-999 and an empty name with IOException; a non-numeric second line throws
   * NumberFormatException from readInfo.
   */
  public CustomLevel(File levelBase, String item) throws FileNotFoundException, IOException {
    family = item;
  
    readInfo(new File(levelBase, item + "/name.txt"));
    
    if (familyId < 0 || familyId >= 1000) {
      throw new IOException("FamilyId must be between 0-999: " + item);
    }
    
    if ("".equals(name)) {
      throw new IOException("File must not be empty: " + item);
    }  
  }
  
  /**
   * The first line is the display name and the second is the family id; the reader is closed in
   * finally even when parsing fails.
   */
  private void readInfo(File nameDesc) throws FileNotFoundException, IOException {
    BufferedReader r = new BufferedReader(new InputStreamReader(
      new FileInputStream(nameDesc), "UTF-8"));
    
    try {
      name = r.readLine();
      familyId = Integer.parseInt(r.readLine());
    } finally {
      r.close();
    }
  }
  
  public String getFamily() {
    return family;
  }
  
  public String getName() {
    return name;
  }
  
  public int getFamilyId() {
    return familyId;
  }
  
  public String toString() {
    return name + " (" + familyId + ")";
  }
}
