package app.sms;

import java.util.Hashtable;

import multime.MultiME;

/**
 * The texts of the screens in the chosen language. The texts class, loaded by name, is a
 * Hashtable from each key to its texts, one per language, and holds the language rows under
 * "languages".
 */
public final class Lang {
  /**
   * A row per language; column 1 is its name in that language.
   */
  public static String[][] languages = new String[0][];
  private static Hashtable texts = new Hashtable();
  private static int language = 0;

  static {
    MultiME.classLoaded("app.sms.Lang");
  }

  public static void load(String className) {
    try {
      texts = (Hashtable) Class.forName(className).newInstance();
      languages = (String[][]) texts.get("languages");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void setLanguage(int row) {
    language = row;
  }

  /**
   * A key with no text gives the key itself; a null key gives null.
   */
  public static String get(String key) {
    if (key == null) return null;
    Object value = texts.get(key);
    if (!(value instanceof String[])) return key;
    return ((String[]) value)[language];
  }

  public static void staticClinitSuperClone() {
    MultiME.classLoaded("app.sms.Lang");
    languages = new String[0][];
    texts = new Hashtable();
    language = 0;
  }

  public static void staticSuperCleaningRoutine() {
    languages = null;
    texts = null;
  }
}
