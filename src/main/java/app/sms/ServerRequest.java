package app.sms;

import multime.MultiME;

/**
 * A gateway request whose outcome goes to listener, tagged with the request's source name. With
 * no listener, events are dropped.
 */
public abstract class ServerRequest extends RequestTask {
  public String source = "";
  public ResultListener listener = null;

  static {
    MultiME.classLoaded("app.sms.ServerRequest");
  }

  public ServerRequest(String source) {
    this.source = source;
  }

  public void onError(String message) {
    notifyResult("error", message);
  }

  public final void notifyResult(String command) {
    notifyResult(command, null);
  }

  public final void notifyResult(String command, Object result) {
    if (listener != null) listener.onResult(source, command, result);
  }

  /**
   * Starts the request thread.
   */
  public void send() {
    start();
  }

  public static void staticClinitSuperClone() {
    MultiME.classLoaded("app.sms.ServerRequest");
  }

  public static void staticSuperCleaningRoutine() { }
}
