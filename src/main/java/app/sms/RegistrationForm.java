/*
 * Sends a request with act=reg through ServerRequest and turns the server's reply into a success
 * report or an error message.
 */
package app.sms;

import multime.MultiME;

import sender.SmsSender;

public final class RegistrationForm extends ServerRequest {
  static {
    MultiME.classLoaded("s.n");
  }

  public RegistrationForm(String title) {
    super(title);
    params.put("act", "reg");
  }
  
  public final void onResponse(String resp) {
    int code;
    
    try {
      // The reply must start with an integer code followed by a space, so "1 ok" gives 1; with no
      // space indexOf returns -1, substring throws, and the catch reports the raw reply as
      // unexpected.
      code = Integer.parseInt(resp.substring(0, resp.indexOf(" "))); 
      
      if (code == 1) {
         SmsSender.instance.reportSent(Lang.get("registration"), Lang.get("registered"));
         notifyResult("registered");
        return;
      }
      
      if (code == -1 || code == -6) {
        onError(Lang.get("login_exists"));
        return;
      }

      if (code == -2) {
        onError(Lang.get("failed_register"));
        return;
      }

      if (code == -3) {
        onError(Lang.get("incorrect_name"));
        return;
      }
      
    } catch (Exception ex) {
      onError(Lang.get("unexpected") + resp);
    }

  }

  public static void staticClinitSuperClone() {
    MultiME.classLoaded("s.n");
  }

  public static void staticSuperCleaningRoutine() { }
}
