/*
 * Builds the account settings form: the SettingsForm constructor receives the title, form id and
 * store, then three text fields follow, each labelled through Lang.get and kept under the key
 * login, pass or backaddr.
 */
package app.sms;

import javax.microedition.lcdui.TextField;

import multime.MultiME;

/**
 * The account options: login, password and return address, under the names the requests read.
 */
public final class AccountScreen extends SettingsForm {
  static {
    MultiME.classLoaded("app.sms.AccountScreen");
  }

  public AccountScreen(String title, String formId, SettingsStore settingsStore) {
    super(title, formId, settingsStore);
    addTextField(Lang.get("login"), "login", "", 100, TextField.ANY);
    // PASSWORD masks the characters as they are typed.
    addTextField(Lang.get("pass"), "pass", "", 100, TextField.PASSWORD);
    addTextField(Lang.get("backaddr"), "backaddr", "", 100, TextField.ANY);
  }

  public static void staticClinitSuperClone() {
    MultiME.classLoaded("app.sms.AccountScreen");
  }

  public static void staticSuperCleaningRoutine() { }
}
