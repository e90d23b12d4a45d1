/*
 * Base for the app's screens: it holds a title and form id, opens and closes the screen through
 * Navigator, and reports events to an optional ResultListener, tagged with the form id. A positive
 * lockCount makes both open and close do nothing.
 */
package app.sms;

import javax.microedition.lcdui.Displayable;

import multime.MultiME;

public abstract class FormBase {
  public String formId = "";
  public String title = "";
  public int lockCount = 0;
  public ResultListener listener = null;
  
  static {
    MultiME.classLoaded("s.q");
  }
  
  public abstract Displayable getDisplayable();
  
  public final boolean isLocked() { 
    if (lockCount > 0) return true;
    return false;  
  }
  
  public FormBase(String title, String formId) {
    this.title = title;
    this.formId = formId;
  }
  
  public void onShow() { }

  public final void open() 
  {
    if (!isLocked()) {
      // onShow runs before Navigator.show, so a subclass can fill its screen before it is
      // displayed.
      onShow();
      Navigator.show(this);
    }
  }
  
  public final void close() 
  {
    if (!isLocked()) Navigator.goBack();
  }
  
  public final void sendEvent(String eventName, Object param) {
    if (listener != null) listener.onResult(formId, eventName, param);
  }

  public final void sendAction(String eventName) {
    if (listener != null) listener.onResult(formId, eventName, null);
  }

  public static void staticClinitSuperClone() {
    MultiME.classLoaded("s.q");
  }

  public static void staticSuperCleaningRoutine() { }
}
