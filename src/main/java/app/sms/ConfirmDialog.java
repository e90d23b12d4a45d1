package app.sms;

import javax.microedition.lcdui.Displayable;

import multime.MultiME;

/**
 * Wraps a ready List or Form, so Navigator.show can push it and goBack returns from it. Its
 * commands stay with the listener the wrapped screen already has.
 */
public final class ConfirmDialog extends FormBase {
  private Displayable displayable;

  static {
    MultiME.classLoaded("app.sms.ConfirmDialog");
  }

  public ConfirmDialog(Displayable displayable) {
    super(null, "");
    this.displayable = displayable;
  }

  public final Displayable getDisplayable() {
    return displayable;
  }

  public static void staticClinitSuperClone() {
    MultiME.classLoaded("app.sms.ConfirmDialog");
  }

  public static void staticSuperCleaningRoutine() { }
}
