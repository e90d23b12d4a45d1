package app.sms;

import multime.MultiME;

/**
 * Asks the gateway for the operator groups and hands the [id|fullname] records to the listener.
 */
public final class GroupsLoader extends ServerRequest {
  static {
    MultiME.classLoaded("app.sms.GroupsLoader");
  }

  public GroupsLoader(String source) {
    super(source);
    params.put("act", "groups");
  }

  public final void onResponse(String response) {
    notifyResult("loaded", TextFormat.parseRecords(response, new String[] { "id", "fullname" }));
  }

  public static void staticClinitSuperClone() {
    MultiME.classLoaded("app.sms.GroupsLoader");
  }

  public static void staticSuperCleaningRoutine() { }
}
