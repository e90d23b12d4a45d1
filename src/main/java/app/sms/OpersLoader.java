package app.sms;

import multime.MultiME;

/**
 * Asks the gateway for the operators of the groups given to setIds and hands the
 * [id|name|fullname] records to the listener.
 */
public final class OpersLoader extends ServerRequest {
  static {
    MultiME.classLoaded("app.sms.OpersLoader");
  }

  public OpersLoader(String source) {
    super(source);
    params.put("act", "opers");
  }

  /**
   * Group ids, each followed by ";", e.g. "3;7;".
   */
  public final void setIds(String ids) {
    params.put("ids", ids);
  }

  public final void onResponse(String response) {
    notifyResult("loaded", TextFormat.parseRecords(response, new String[] { "id", "name", "fullname" }));
  }

  public static void staticClinitSuperClone() {
    MultiME.classLoaded("app.sms.OpersLoader");
  }

  public static void staticSuperCleaningRoutine() { }
}
