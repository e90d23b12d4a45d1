package app.sms;

import javax.microedition.lcdui.Item;

import multime.MultiME;

/**
 * One field of a SettingsForm: its control, the key it is stored under and its kind (0 text, 1
 * multiple choice, 2 single choice, 3 checkbox).
 */
public final class FieldEntry {
  public Item control = null;
  public String key = "";
  public int kind = 0;

  static {
    MultiME.classLoaded("app.sms.FieldEntry");
  }

  public static void staticClinitSuperClone() {
    MultiME.classLoaded("app.sms.FieldEntry");
  }

  public static void staticSuperCleaningRoutine() { }
}
