/*
 * Builds the connection settings screen: a reply address, a template, two decimal length limits
 * and an encoding choice, each bound to the store key that SettingsForm loads and saves.
 */
package app.sms;

import javax.microedition.lcdui.TextField;

import multime.MultiME;

public final class ConnectionSettingsForm extends SettingsForm {
  static {
    MultiME.classLoaded("s.s");
  }

  public ConnectionSettingsForm(String title, String formId, SettingsStore settingsStore) {
    super(title, formId, settingsStore);

    addTextField(Lang.get("backaddr"), "backaddr", "", 100, TextField.EMAILADDR);
    addTextField(Lang.get("template"), "template", "", 500, TextField.ANY);
    addTextField(Lang.get("lenlat"), "len1", "", 4, TextField.DECIMAL);
    addTextField(Lang.get("lencyr"), "len2", "", 4, TextField.DECIMAL);
    
    // The encoding is saved as its position in this array, 0 to 3, so reordering the entries
    // changes what stored values mean.
    addChoiceGroup(Lang.get("encod"), "encod", 
      new String[] { "Win-1251", "KOI8-RU", "ASCII", "UTF-8" }, null);
  }

  public static void staticClinitSuperClone() {
    MultiME.classLoaded("s.s");
  }

  public static void staticSuperCleaningRoutine() { }
}
