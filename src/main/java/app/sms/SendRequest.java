/*
 * Sends one message text to several recipients in a single server call, packing each recipient's
 * settings into one "rcpt" parameter. The server's space-separated reply is matched to recipients
 * by position and turned into a report through SmsSender.instance.
 */
package app.sms;

import java.util.Vector;

import multime.MultiME;

import sender.SmsSender;

public final class SendRequest extends ServerRequest {
    static {
        MultiME.classLoaded("s.y");
    }

    /**
     * The order of addRecipient calls matters, because the i-th status token in the reply belongs
     * to the i-th recipient.
     */
    private Vector recipients = new Vector();
    
    public SendRequest(String url) {
        super(url);
        params.put("act", "send");    
    }
    
    public final void addRecipient(ParamStore rec) {
        recipients.addElement(rec);
    }

    
    /**
     * Example with two recipients: "ok 2 f " reports "2 parts" for the first and "failed" for the
     * second. Any parse error, such as a missing space or a non-numeric token, lands in the catch
     * block. That block reports whatever remains of response, which may already be shortened.
     */
    public final void onResponse(String response) {
        try {
            String firstWord = response.substring(0, response.indexOf(" "));
            if (firstWord.equals("ok")) {
                
                response = response.substring(response.indexOf(" ")+1);
                String mess = (String) params.get("mess");
                // The preview in the report keeps at most 50 characters and adds "..." when it
                // cuts the text.
                if (mess.length() > 50) 
                    mess = mess.substring(0, 50)+"...";
                String details = "";
                for (int i = 0; i < recipients.size(); i++) {
                    int index = response.indexOf(" ");
                    String part = response.substring(0, index);
                    response = response.substring(index+1);
                    String status = "";
                    if (part.equals("f")) status = Lang.get("failed");
                    else
                    if (part.equals("u")) status = Lang.get("unknown");
                    else
                    if (part.equals("i")) status = Lang.get("incorrect_number");
                    else {
                        // anything else must be a part count
                        Integer.parseInt(part);
                        // parseInt is used only as a check: a token that is not a number throws,
                        // and the whole reply is reported as unexpected.
                        status = part+" "+Lang.get("parts");
                    }
                    
                    ParamStore contact = (ParamStore) recipients.elementAt(i);
                    details += contact.getString("name")+":"+status+"\n";
                }
                details += Lang.get("mess_dotdot")+"\n"+mess+"\n";
                SmsSender.instance.reportSent(Lang.get("mess_sent"), details);
            } else
            if (firstWord.equals("login")) {
                SmsSender.instance.reportFailed(Lang.get("login"), Lang.get("no_login_reg"));
            } else
            if (firstWord.equals("wrong")) {
                SmsSender.instance.reportFailed(Lang.get("pass"), Lang.get("wrong_pass"));
            } else
                throw new Exception("");
        } catch (Exception e) {
            SmsSender.instance.reportFailed(Lang.get("unexpected"), response);
        }
    }
    
    /**
     * Each recipient becomes eight fields joined by "!" and ended by ";", for example
     * "123!0!yes!no!!160!70!x;". An empty recipient list returns before anything is sent.
     */
    public final void send() {
        String res = "";
        if (recipients.size() > 0) {
          for (int i = 0; i < recipients.size(); i++) {
           ParamStore contact = (ParamStore) recipients.elementAt(i);
           String backaddr = contact.getString("backaddr");
           // A contact without its own back address takes the global one from the options.
           if (backaddr.length() == 0) backaddr = SmsSender.instance.options.getString("backaddr");
           
           res += contact.getString("addr")+"!"+
                contact.getString("oper")+"!"+ 
                (contact.getBool("translit") ? "yes" : "no") + "!"+
                (contact.getBool("break") ? "yes" : "no") + "!" +
                (backaddr) + "!"+
                (contact.getString("len1")) + "!" +
                (contact.getString("len2")) + "!" +
                (contact.getString("encod")) + ";"; 
          } 
        } else return;
        params.put("rcpt", res);
        super.send();
    }    

    // re-runs the static initialisation
    public static void staticClinitSuperClone() {
        MultiME.classLoaded("s.y");
    }

    public static void staticSuperCleaningRoutine() {}
}
