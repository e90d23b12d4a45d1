/*
 * End-to-end tests of the SMS app against an SmsGateway on loopback. Before each test, a new
 * gateway is started and the app is launched through Phone, pointed at the gateway's HTTP and
 * relay ports; after each test, the gateway is stopped. The tests drive the menus with Phone's
 * select, press, type and wait helpers. They check alert texts, stored options, report entries and
 * the lines the gateway prints as delivered. The private helpers expect a fixed screen order:
 * submit ends on the Other menu, which backToMain then leaves.
 */
package phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.sms.Lang;
import app.sms.ParamStore;
import gateway.SmsGateway;
import sender.SmsSender;

/**
 * The jobs that talk to the gateway, against the stand-in on loopback.
 */
public class GatewayTest {
    /**
     * Receives what the gateway prints for each delivered message; the send test checks its length
     * against the expected delivery lines.
     */
    private final ByteArrayOutputStream delivered = new ByteArrayOutputStream();
    private SmsGateway gateway;
    private SmsSender app;

    @Before
    public void startGatewayAndApp() throws Exception {
        gateway = new SmsGateway(new PrintStream(delivered, true));
        gateway.start(0, 0);
        app = Phone.start();
        // The last argument false makes the app go straight to the HTTP port;
        // proxyCarriesTheRequestsThroughTheRelay passes true instead.
        Phone.setServer("127.0.0.1:" + gateway.httpPort(), "127.0.0.1", gateway.relayPort(), false);
    }

    @After
    public void stopGateway() throws Exception {
        gateway.stop();
    }

    private void openOther(int row) throws Exception {
        // Row 5 of the main menu is Other; callers pick 2 for registration, 3 for password change
        // and 4 for operators.
        Phone.select(5);
        Phone.waitFor(app.otherMenu.getDisplayable());
        Phone.select(row);
    }

    /** Fills the three fields of a form of the Other menu, submits it and reads the alert. */
    private String submit(int row, Form form, String[] keys, String[] values) throws Exception {
        openOther(row);
        Phone.waitFor(form);
        for (int i = 0; i < keys.length; i++) Phone.type(keys[i], values[i]);
        Phone.press("ok");
        // The alert must be dismissed before the next step, which waits for the screen beneath it.
        String text = Phone.waitForAlert();
        Phone.dismiss();
        return text;
    }

    private String register(String login, String pass, String confirm) throws Exception {
        return submit(2, app.registerScreen.form, new String[] {"login", "pass", "confirm"},
            new String[] {login, pass, confirm});
    }

    private void backToMain() throws Exception {
        // Waiting first keeps the back press from reaching an alert or form still on screen.
        Phone.waitFor(app.otherMenu.getDisplayable());
        Phone.press("back");
        Phone.waitFor(app.mainMenu.getDisplayable());
    }

    @Test
    public void registerRefusesMismatchRegistersAndTellsATakenLogin() throws Exception {
        assertEquals(Lang.get("pass_no_match"), register("ann", "secret", "other"));
        // After the mismatch alert the form stays open, so it is cancelled by hand.
        Phone.waitFor(app.registerScreen.form);
        Phone.press("cancel");
        backToMain();

        assertEquals(Lang.get("registered"), register("ann", "secret", "secret"));
        assertEquals("ann", app.options.getString("login"));
        assertEquals("secret", app.options.getString("pass"));
        // A registration adds one report, so row 1 of the main menu shows the count as (1).
        assertEquals(Lang.get("reports") + "(1)", ((List) app.mainMenu.getDisplayable()).getString(1));
        backToMain();

        assertEquals(Lang.get("login_exists"), register("ann", "x", "x"));
    }

    private String changePassword(String old, String pass) throws Exception {
        return submit(3, app.changeScreen.form, new String[] {"old", "new_pass", "confirm"},
            new String[] {old, pass, pass});
    }

    @Test
    public void changePasswordAtTheGatewayAndInTheOptions() throws Exception {
        register("bob", "one", "one");
        backToMain();
        assertEquals(Lang.get("wrong_pass"), changePassword("bad", "two"));
        Phone.waitFor(app.changeScreen.form);
        Phone.press("cancel");
        backToMain();
        assertEquals(Lang.get("changed_pass"), changePassword("one", "two"));
        assertEquals("two", app.options.getString("pass"));
    }

    private static ParamStore contact(String name, String addr, String template) {
        ParamStore rec = new ParamStore();
        rec.setString("name", name);
        rec.setString("addr", addr);
        rec.setString("template", template);
        return rec;
    }

    /** Types the text, picks every contact and sends. */
    private void sendToAll(String text) throws Exception {
        Phone.select(0);
        Phone.waitFor(app.sendScreen.getDisplayable());
        app.sendScreen.setText(text);
        Phone.press("next");
        List picker = app.sendScreen.contacts.list;
        Phone.waitFor(picker);
        for (int i = 0; i < picker.size(); i++) picker.setSelectedIndex(i, true);
        Phone.press("send");
        Phone.waitFor(app.mainMenu.getDisplayable());
    }

    private String reportWith(final String text, final int reports) throws Exception {
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return app.reportsScreen.reports.size() >= reports;
            }
        });
        for (int i = 0; i < app.reportsScreen.reports.size(); i++) {
            String details = (String) ((Object[]) app.reportsScreen.reports.elementAt(i))[1];
            if (details.indexOf(text) >= 0) return details;
        }
        throw new AssertionError("no report with " + text);
    }

    @Test
    public void sendSharesRequestsByFilledTextAndReportsEachAnswer() throws Exception {
        app.contacts.addMessage(contact("Ann", "+380501112233", ""));
        app.contacts.addMessage(contact("Bob", "79161234567", ""));
        app.contacts.addMessage(contact("Office", "5550100", "[text], [to]"));
        app.contacts.addMessage(contact("Bad", "abc", ""));

        sendToAll("Hi");
        // The unregistered send gives two reports, one per request: the contacts without a
        // template share one request and the templated contact gets its own, both answered with
        // no_login_reg.
        assertEquals(Lang.get("no_login_reg"), reportWith(Lang.get("no_login_reg"), 2));
        register("carl", "pw", "pw");
        backToMain();

        sendToAll("Hi");
        // Waiting for 5 reports counts two from the first send, one from registering and two from
        // this send. Ann, Bob and the invalid address share one report.
        String shared = reportWith("Ann:1 " + Lang.get("parts"), 5);
        assertTrue(shared.indexOf("Bob:1 " + Lang.get("parts")) >= 0);
        assertTrue(shared.indexOf("Bad:" + Lang.get("incorrect_number")) >= 0);
        // Office's template "[text], [to]" fills to "Hi, Office", so its message travels in a
        // request of its own.
        assertTrue(reportWith("Office:1", 5).indexOf("Hi, Office") >= 0);
        assertEquals(5, app.reportsScreen.reports.size());
        // Only the three valid addresses reach the gateway; the address abc is reported as an
        // incorrect number instead.
        assertEquals("to +380501112233: Hi\nto 79161234567: Hi\nto 5550100: Hi, Office\n".length(),
            delivered.toString().length());
        assertEquals(Lang.get("reports") + "(5)", ((List) app.mainMenu.getDisplayable()).getString(1));
        assertEquals(2, app.outbox.count());

        // Changing the stored password directly makes the next send fail at the gateway, adding
        // two reports for a total of 7.
        app.options.setString("pass", "bad");
        sendToAll("Hi");
        assertEquals(Lang.get("wrong_pass"), reportWith(Lang.get("wrong_pass"), 7));

        Phone.select(1);
        Phone.waitFor(app.reportsScreen.getDisplayable());
        // Opening the reports screen resets its count in onShow, so the row loses its (n) suffix.
        assertEquals(Lang.get("reports"), ((List) app.mainMenu.getDisplayable()).getString(1));
        Phone.select(0);
        // Reports are stored newest first, so row 0 is the wrong_pass answer, shown as an alert
        // when chosen.
        assertEquals(Lang.get("wrong_pass"), Phone.waitForAlert());
    }

    /**
     * Waits for the list, then marks the given rows selected without clearing the others.
     */
    private void tick(List list, int[] rows) throws Exception {
        Phone.waitFor(list);
        for (int i = 0; i < rows.length; i++) list.setSelectedIndex(rows[i], true);
    }

    @Test
    public void operatorsAreFetchedByGroupAndOfferedForContacts() throws Exception {
        openOther(4);
        Phone.waitFor(app.operatorsScreen.groupList);
        Phone.press("get_opers");
        tick(app.operatorsScreen.groupPickList, new int[] {0, 2});
        Phone.press("ok");
        // Ticking rows 0 and 3 picks the first and last of the four operators offered for groups 0
        // and 2.
        tick(app.operatorsScreen.operPickList, new int[] {0, 3});
        assertEquals(4, app.operatorsScreen.operPickList.size());
        Phone.press("append");
        Phone.waitFor(app.operatorsScreen.groupList);
        assertEquals("[Kyivstar, Velcom Belarus]", java.util.Arrays.asList(Phone.rows(app.operatorsScreen.groupList)).toString());

        Phone.press("get_opers");
        tick(app.operatorsScreen.groupPickList, new int[] {0});
        Phone.press("ok");
        tick(app.operatorsScreen.operPickList, new int[] {1});
        Phone.press("replace");
        Phone.waitFor(app.operatorsScreen.groupList);
        assertEquals(2, app.operators.count());
        assertEquals("32", app.operators.getMessage(1).getString("id"));
        Phone.press("back");
        backToMain();

        Phone.select(4);
        Phone.waitFor(app.contactList.list);
        Phone.press("new");
        Phone.waitFor(app.contactList.editor.form);
        Phone.press("oper");
        Phone.waitFor(app.contactList.editor.operatorList);
        assertEquals("[Auto, MTS Ukraine]", java.util.Arrays.asList(Phone.rows(app.contactList.editor.operatorList)).toString());
    }

    @Test
    public void proxyCarriesTheRequestsThroughTheRelay() throws Exception {
        // Port 1 on loopback is not the gateway's HTTP port, so the registration can only reach
        // the gateway through the relay with the proxy switched on.
        Phone.setServer("127.0.0.1:1", "127.0.0.1", gateway.relayPort(), true);
        assertEquals(Lang.get("registered"), register("dan", "pw", "pw"));
    }

    @Test
    public void aGatewayThatIsDownGivesTheConnectionError() throws Exception {
        // The app keeps the ports set before this test, which the stopped gateway held, so
        // registration meets the connection error; the new gateway is there for stopGateway to
        // stop.
        gateway.stop();
        gateway = new SmsGateway(System.out);
        gateway.start(0, 0);
        assertEquals(Lang.get("failed_connect"), register("eve", "pw", "pw"));
    }
}
