package app.sms;

import multime.MultiME;

/**
 * Base of the screens that show a store. version stays 0 until the screen has been filled from
 * its store; while it is 0, opening the screen reloads it.
 */
public abstract class DataScreen extends FormBase {
  public MessageStore store = null;
  public int version = 0;

  static {
    MultiME.classLoaded("app.sms.DataScreen");
  }

  public DataScreen(String title, String formId, MessageStore store) {
    super(title, formId);
    this.store = store;
  }

  /**
   * Called once the screen has brought its list in step with the store.
   */
  public final void refresh() {
    version++;
  }

  public void reload() { }

  public void onShow() {
    if (version == 0) reload();
  }

  public static void staticClinitSuperClone() {
    MultiME.classLoaded("app.sms.DataScreen");
  }

  public static void staticSuperCleaningRoutine() { }
}
