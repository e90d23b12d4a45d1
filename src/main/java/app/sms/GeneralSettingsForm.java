/*
 * Builds the general settings screen: notification flags, language, server and proxy addresses, a
 * default template and the outbox sort order, each bound to a store key that SettingsForm handles.
 */
package app.sms;

import javax.microedition.lcdui.TextField;

import multime.MultiME;

public final class GeneralSettingsForm extends SettingsForm {
  
  static {
    MultiME.classLoaded("s.l");
  }
  
  public GeneralSettingsForm(String title, String formId, SettingsStore settingsStore) {
    super(title, formId, settingsStore);
    
    String[] list;
    int i;

    list = new String[] { Lang.get("sound"), Lang.get("vibro") };
    // Saved as a flags string with one digit per option in this order, e.g. "10" for sound on and
    // vibration off.
    addMultiChoice(Lang.get("notify"), "notif", list, null); 

    list = new String[Lang.languages.length];
    // Shows the second column of each Lang.languages row, and the saved value is that row's index.
    for (i = 0; i < Lang.languages.length; i++) list[i] = Lang.languages[i][1];
    addChoiceGroup(Lang.get("lang"), "lang", list, null); 
    
    addTextField(Lang.get("server"), "server", "", 500, TextField.URL);
    addTextField(Lang.get("proxyAddr"), "proxyAddr", "", 500, TextField.URL);
    addTextField(Lang.get("proxyPort"), "proxyPort", "", 500, TextField.NUMERIC);
    addCheckbox(Lang.get("proxyUse"), "proxyUse", null);
    
    addTextField(Lang.get("def_template"), "template", "", 500, TextField.ANY);
    
    list = new String[] { Lang.get("name_date"), Lang.get("name"), Lang.get("mess") };
    addChoiceGroup(Lang.get("outbox_look"), "sort", list, null); 
  }

  public static void staticClinitSuperClone() {
    MultiME.classLoaded("s.l");
  }

  public static void staticSuperCleaningRoutine() { }
}
