/*
 * Feeds raw gateway answers straight into each request class's onResponse and checks what it makes
 * of them, without a connection. The app is started once for the whole class because the requests
 * write reports into the app's report screen. answer captures the listener events of a single
 * call, and newestReport reads the report added last, so each check depends on the call just
 * before it.
 */
package phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import app.sms.ChangePassRequest;
import app.sms.Lang;
import app.sms.ParamStore;
import app.sms.RegistrationForm;
import app.sms.RequestTask;
import app.sms.ResultListener;
import app.sms.SendRequest;
import app.sms.ServerRequest;
import sender.SmsSender;

/**
 * The gateway answers each request class tells apart.
 */
public class RequestAnswersTest {
    private static SmsSender app;
    /**
     * Cleared by each answer call, so it holds only the events of one response.
     */
    private final Vector events = new Vector();

    @BeforeClass
    public static void startApp() throws Exception {
        app = Phone.start();
    }

    private String answer(ServerRequest request, String response) {
        events.removeAllElements();
        request.listener = new ResultListener() {
            public void onResult(String source, String command, Object result) {
                // Each event becomes command, or command:result when the result is not null, e.g.
                // error: followed by the message.
                events.addElement(command + (result == null ? "" : ":" + result));
            }
        };
        // onResponse must report synchronously, because the events are read right after it
        // returns.
        request.onResponse(response);
        return events.toString();
    }

    private String newestReport() {
        // Reports are kept newest first. The third field is 0 after a success answer and 1 after
        // the others, as the asserts show.
        Object[] report = (Object[]) app.reportsScreen.reports.elementAt(0);
        return report[0] + "/" + report[1] + "/" + report[2];
    }

    @Test
    public void changePasswordAnswers() {
        ChangePassRequest request = new ChangePassRequest("");
        assertEquals("[changed]", answer(request, "1 ok"));
        assertEquals("[error:" + Lang.get("no_login") + "]", answer(request, "-1 no"));
        assertEquals("[error:" + Lang.get("wrong_pass") + "]", answer(request, "-2 no"));
        // An unrecognised answer gives unexpected followed by the raw text, while an unhandled
        // code such as 7 gives no event at all.
        assertEquals("[error:" + Lang.get("unexpected") + "busy]", answer(request, "busy"));
        assertEquals("[]", answer(request, "7 later"));
    }

    @Test
    public void registrationAnswers() {
        RegistrationForm request = new RegistrationForm("");
        // Success also adds a report to the report screen.
        assertEquals("[registered]", answer(request, "1 ok"));
        assertEquals(Lang.get("registration") + "/" + Lang.get("registered") + "/0", newestReport());
        assertEquals("[error:" + Lang.get("login_exists") + "]", answer(request, "-1 taken"));
        // Codes -1 and -6 both mean that the login is taken.
        assertEquals("[error:" + Lang.get("login_exists") + "]", answer(request, "-6 taken"));
        assertEquals("[error:" + Lang.get("failed_register") + "]", answer(request, "-2 no"));
        assertEquals("[error:" + Lang.get("incorrect_name") + "]", answer(request, "-3 no"));
        assertEquals("[error:" + Lang.get("unexpected") + "busy]", answer(request, "busy"));
    }

    private static ParamStore contact(String name) {
        ParamStore rec = new ParamStore();
        rec.setString("name", name);
        rec.setString("addr", "+1" + name.length());
        return rec;
    }

    @Test
    public void sendAnswersBecomeReports() {
        SendRequest request = new SendRequest("");
        // The text is 55 characters long, so the report shows the first 50 followed by "...".
        request.params.put("mess", "0123456789012345678901234567890123456789012345678901234");
        request.addRecipient(contact("A"));
        request.addRecipient(contact("Bb"));
        request.addRecipient(contact("Ccc"));
        request.addRecipient(contact("Dddd"));
        // After the count comes one token per recipient, in order: a number gives the parts sent,
        // f means failed, u unknown and i an incorrect number.
        request.onResponse("ok 2 f u i ");
        assertEquals(Lang.get("mess_sent") + "/A:2 " + Lang.get("parts") + "\nBb:" + Lang.get("failed")
            + "\nCcc:" + Lang.get("unknown") + "\nDddd:" + Lang.get("incorrect_number") + "\n"
            + Lang.get("mess_dotdot") + "\n01234567890123456789012345678901234567890123456789...\n/0", newestReport());
        // An unknown token turns the whole report into unexpected, with the rest of the answer as
        // detail. Too few tokens do the same with an empty detail.
        request.onResponse("ok 2 x 3 ");
        assertEquals(Lang.get("unexpected") + "/3 /1", newestReport());
        request.onResponse("ok 2 ");
        assertEquals(Lang.get("unexpected") + "//1", newestReport());
        request.onResponse("login ");
        assertEquals(Lang.get("login") + "/" + Lang.get("no_login_reg") + "/1", newestReport());
        request.onResponse("wrong ");
        assertEquals(Lang.get("pass") + "/" + Lang.get("wrong_pass") + "/1", newestReport());
        request.onResponse("busy");
        assertEquals(Lang.get("unexpected") + "/busy/1", newestReport());
    }

    @Test
    public void sendListsEachRecipientWithTheGlobalReturnAddressAsFallback() {
        // Points requests at port 1 on this machine; only the rcpt parameter built by send is
        // checked.
        RequestTask.setHost("127.0.0.1:1/");
        SendRequest empty = new SendRequest("");
        empty.send();
        // With no recipients, send sets no rcpt parameter.
        assertNull(empty.params.get("rcpt"));

        // The global return address, used for any contact that has none of its own.
        app.options.setString("backaddr", "+100");
        SendRequest request = new SendRequest("");
        ParamStore own = contact("A");
        own.setString("backaddr", "+200");
        own.setBool("translit", true);
        own.setString("len1", "150");
        request.addRecipient(own);
        request.addRecipient(contact("B"));
        request.send();
        // Each recipient is a !-separated field list closed by ;. It carries the contact's own
        // backaddr, translit and len1 where they are set, and the global +100 where the backaddr
        // is not.
        assertEquals("+11!!yes!no!+200!150!!;+11!!no!no!+100!!!;", request.params.get("rcpt"));
    }
}
