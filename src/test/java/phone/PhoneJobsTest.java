/*
 * Drives the sender app through its own screens to check each job that needs no gateway: drafts,
 * the sent list, contacts, account and options, report notifications and saving on exit. A fresh
 * app with in-memory stores is started before each test, so store contents from one test do not
 * carry into the next. The helpers here chain Phone calls that select a menu row or press a
 * labelled command, then wait for the next screen before acting again. Skipping a wait would press
 * a command on the screen that is still showing.
 */
package phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;

import app.sms.Lang;
import app.sms.ParamStore;
import app.sms.RequestTask;
import sender.SmsSender;

/**
 * The jobs that run on the phone alone, each through the screens' own commands.
 */
public class PhoneJobsTest {
    /**
     * Replaced before each test, and again in the file-store test, whose second start reads back
     * what the first one saved.
     */
    private SmsSender app;

    @Before
    public void startApp() throws Exception {
        // Phone.start returns only once a new instance shows its main menu, so each test may act
        // on the main menu at once.
        app = Phone.start();
    }

    private String rows(List list) {
        // Renders a list's rows as "[a, b]" so a whole list can be compared in one assertion; an
        // empty list gives "[]".
        return Arrays.asList(Phone.rows(list)).toString();
    }

    private void compose(String text) throws Exception {
        // Row 0 of the main menu opens the compose screen, so the caller must be on the main menu.
        // The text is set on the screen object directly rather than typed into a field.
        Phone.select(0);
        Phone.waitFor(app.sendScreen.getDisplayable());
        app.sendScreen.setText(text);
    }

    /** Sends the text on the compose screen to no recipient: it only goes into the sent list. */
    private void sendToNobody(Displayable back) throws Exception {
        // The caller must have the compose screen up. With no recipient ticked, send stores the
        // message in the outbox without addressing anyone, and the app returns to the given
        // screen: the main menu after a fresh compose, the sent list after a resend.
        Phone.waitFor(app.sendScreen.getDisplayable());
        Phone.press("next");
        Phone.waitFor(app.sendScreen.contacts.list);
        Phone.press("send");
        Phone.waitFor(back);
    }

    /**
     * One-key record used to seed stores directly, without going through the screens.
     */
    private static ParamStore record(String key, String value) {
        ParamStore rec = new ParamStore();
        rec.setString(key, value);
        return rec;
    }

    @Test
    public void draftsAreSavedOverwrittenEditedDeletedAndCleared() throws Exception {
        compose("one");
        // Saving twice from one compose screen overwrites the same draft: the list later shows
        // "one more" and no "one" row.
        Phone.press("save");
        app.sendScreen.setText("one more");
        Phone.press("save");
        Phone.press("back");
        Phone.waitFor(app.mainMenu.getDisplayable());
        compose("two");
        Phone.press("save");
        Phone.press("back");
        Phone.waitFor(app.mainMenu.getDisplayable());

        // Main menu row 3 opens the drafts list, which keeps the order in which drafts were saved.
        Phone.select(3);
        Phone.waitFor(app.draftsScreen.draftList);
        assertEquals("[one more, two]", rows(app.draftsScreen.draftList));
        // Opening a draft loads its text into the compose screen. Saving from there replaces that
        // draft in place, as "[edited, two]" shows, and back returns to the drafts list rather
        // than the main menu.
        Phone.select(0);
        Phone.waitFor(app.sendScreen.getDisplayable());
        assertEquals("one more", app.sendScreen.getText());
        app.sendScreen.setText("edited");
        Phone.press("save");
        Phone.press("back");
        Phone.waitFor(app.draftsScreen.draftList);
        assertEquals("[edited, two]", rows(app.draftsScreen.draftList));

        // delete acts on the highlighted row, here "two", and removes it from both the list and
        // the drafts store.
        app.draftsScreen.draftList.setSelectedIndex(1, true);
        Phone.press("delete");
        assertEquals("[edited]", rows(app.draftsScreen.draftList));
        assertEquals(1, app.drafts.count());

        // clear first asks on a confirmation form: no leaves the store untouched, yes empties both
        // store and list.
        Phone.press("clear");
        Phone.waitFor(app.draftsScreen.clearForm);
        Phone.press("no");
        Phone.waitFor(app.draftsScreen.draftList);
        assertEquals(1, app.drafts.count());
        Phone.press("clear");
        Phone.waitFor(app.draftsScreen.clearForm);
        Phone.press("yes");
        Phone.waitFor(app.draftsScreen.draftList);
        assertEquals(0, app.drafts.count());
        assertEquals(0, app.draftsScreen.draftList.size());
    }

    /**
     * Sets how sent messages are labelled. Main menu row 5 is the other menu, its row 1 is the
     * options form, and outbox_look is a choice group there. ok returns to the other menu, so back
     * is still needed to reach the main menu.
     */
    private void setLook(int look) throws Exception {
        Phone.select(5);
        Phone.waitFor(app.otherMenu.getDisplayable());
        Phone.select(1);
        Phone.waitFor(app.optionsScreen.form);
        ((ChoiceGroup) Phone.field("outbox_look")).setSelectedIndex(look, true);
        Phone.press("ok");
        Phone.waitFor(app.otherMenu.getDisplayable());
        Phone.press("back");
        Phone.waitFor(app.mainMenu.getDisplayable());
    }

    @Test
    public void sentListShowsTheChosenLookResendsDeletesAndClears() throws Exception {
        // A stored contact that is never ticked, so both sends still go to nobody.
        app.contacts.addMessage(record("name", "Ann"));
        compose("first");
        sendToNobody(app.mainMenu.getDisplayable());
        compose("second");
        sendToNobody(app.mainMenu.getDisplayable());

        // Main menu row 2 is the sent list; with no recipient, the default look labels each entry
        // n/a.
        Phone.select(2);
        List sent = app.sentScreen.messageList;
        Phone.waitFor(sent);
        assertEquals("[n/a, n/a]", rows(sent));
        Phone.press("back");
        Phone.waitFor(app.mainMenu.getDisplayable());
        // The sent list is relabelled when the options are saved, even while it is hidden. Look 2
        // shows each text, newest first, and look 0 shows n/a followed by the send time as (h:mm).
        setLook(2);
        assertEquals("[second, first]", rows(sent));
        setLook(0);
        assertTrue(sent.getString(0).matches("n/a\\(\\d?\\d:\\d\\d\\)"));
        setLook(2);

        // Row 1, "first", opens for resending. After the resend the outbox still holds two records
        // and row 1 is still "first", so the delete below leaves only "second".
        Phone.select(2);
        Phone.waitFor(sent);
        Phone.select(1);
        Phone.waitFor(app.sendScreen.getDisplayable());
        assertEquals("first", app.sendScreen.getText());
        sendToNobody(sent);
        assertEquals(2, app.outbox.count());
        sent.setSelectedIndex(1, true);
        Phone.press("delete");
        assertEquals("[second]", rows(sent));
        assertEquals("second", app.outbox.getMessage(0).getString("mess"));
        // The same confirmation as for drafts: only yes empties the outbox.
        Phone.press("clear");
        Phone.waitFor(app.sentScreen.clearForm);
        Phone.press("no");
        Phone.waitFor(sent);
        assertEquals(1, app.outbox.count());
        Phone.press("clear");
        Phone.waitFor(app.sentScreen.clearForm);
        Phone.press("yes");
        Phone.waitFor(sent);
        assertEquals(0, app.outbox.count());
    }

    @Test
    public void contactsAreCreatedEditedCalledSentToImportedAndDeleted() throws Exception {
        // An operator whose id, 31, should end up in the contact. It lands at row 1 of the
        // operator list, after the one operator a fresh start already holds.
        ParamStore oper = record("id", "31");
        oper.setString("fullname", "Kyivstar");
        app.operators.addMessage(oper);
        // Collects the texts MicroEmulator passes to its message listeners; the call command is
        // checked below by the tel: address found there.
        final java.util.Vector requests = new java.util.Vector();
        org.microemu.app.ui.Message.addListener(new org.microemu.app.ui.MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                requests.addElement(text);
            }
        });

        Phone.select(4);
        List contacts = app.contactList.list;
        Phone.waitFor(contacts);
        Phone.press("new");
        Phone.waitFor(app.contactList.editor.form);
        Phone.type("name", "Ann");
        Phone.type("number", "+380501112233");
        ((ChoiceGroup) Phone.field("send_options")).setSelectedIndex(0, false);
        Phone.press("oper");
        Phone.waitFor(app.contactList.editor.operatorList);
        // Row 1 is the operator added above; ok stores its id, not its name.
        app.contactList.editor.operatorList.setSelectedIndex(1, true);
        Phone.press("ok");
        Phone.waitFor(app.contactList.editor.form);
        // options opens a second form for the contact's return address, template, length and
        // encoding. ok there returns to the contact form, and only ok on the contact form saves
        // the contact.
        Phone.press("options");
        Phone.waitFor(app.contactList.editor.optionsForm.form);
        Phone.type("backaddr", "ann@example.org");
        Phone.type("template", "Hi, [text]");
        Phone.type("lenlat", "150");
        ((ChoiceGroup) Phone.field("encod")).setSelectedIndex(3, true);
        Phone.press("ok");
        Phone.waitFor(app.contactList.editor.form);
        Phone.press("ok");
        Phone.waitFor(contacts);
        // The saved contact keeps the number, the operator id, both send flags, the option fields
        // (lenlat stored as len1) and encoding index 3, all checked in one joined string.
        ParamStore ann = app.contacts.getMessage(0);
        assertEquals("[Ann]", rows(contacts));
        assertEquals("+380501112233|31|false|true|ann@example.org|Hi, [text]|150|3",
            ann.getString("addr") + "|" + ann.getString("oper") + "|" + ann.getBool("break") + "|"
            + ann.getBool("translit") + "|" + ann.getString("backaddr") + "|" + ann.getString("template")
            + "|" + ann.getString("len1") + "|" + ann.getInt("encod"));

        // Opening the contact refills the form from the store; renaming and saving keeps the
        // operator id.
        Phone.select(0);
        Phone.waitFor(app.contactList.editor.form);
        assertEquals("+380501112233", ((javax.microedition.lcdui.TextField) Phone.field("number")).getString());
        Phone.type("name", "Anna");
        Phone.press("ok");
        Phone.waitFor(contacts);
        assertEquals("[Anna]", rows(contacts));
        assertEquals("31", app.contacts.getMessage(0).getString("oper"));

        // The call result shows up asynchronously, so the test waits for the first captured
        // message before reading it.
        Phone.press("call");
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return requests.size() > 0;
            }
        });
        assertTrue(((String) requests.elementAt(0)).endsWith("tel:+380501112233"));

        // file lists the phone's own contacts as number(name) for import; append adds the ticked
        // rows, Bob and Office, after the existing Anna.
        Phone.press("file");
        Phone.waitFor(app.contactList.pickList);
        assertEquals("[+380501112233(Ann), +79161234567(Bob), 5550100(Office)]", rows(app.contactList.pickList));
        app.contactList.pickList.setSelectedIndex(1, true);
        app.contactList.pickList.setSelectedIndex(2, true);
        Phone.press("append");
        Phone.waitFor(contacts);
        assertEquals("[Anna, Bob, Office]", rows(contacts));

        // send from the contact list opens compose with only that contact ticked in the recipient
        // list, leaving rows 0 and 1 unticked.
        contacts.setSelectedIndex(2, true);
        Phone.press("send");
        Phone.waitFor(app.sendScreen.getDisplayable());
        Phone.press("next");
        Phone.waitFor(app.sendScreen.contacts.list);
        assertEquals(Arrays.asList(new Boolean[] {Boolean.FALSE, Boolean.FALSE, Boolean.TRUE}).toString(),
            "[" + app.sendScreen.contacts.list.isSelected(0) + ", " + app.sendScreen.contacts.list.isSelected(1)
            + ", " + app.sendScreen.contacts.list.isSelected(2) + "]");
        Phone.press("back");
        Phone.waitFor(app.sendScreen.getDisplayable());
        Phone.press("back");
        Phone.waitFor(contacts);

        // replace with nothing ticked empties the contact list and the store. The empty list
        // offers no delete command, so press fails with an AssertionError, which the test catches
        // and checks.
        Phone.press("file");
        Phone.waitFor(app.contactList.pickList);
        Phone.press("replace");
        Phone.waitFor(contacts);
        assertEquals(0, contacts.size());
        String refused = "";
        try {
            Phone.press("delete");
        } catch (AssertionError e) {
            refused = e.getMessage();
        }
        assertTrue(refused.startsWith("no command delete"));

        // replace with row 0 ticked leaves exactly one contact, imported under its phone-book name
        // Ann.
        Phone.press("file");
        Phone.waitFor(app.contactList.pickList);
        app.contactList.pickList.setSelectedIndex(0, true);
        Phone.press("replace");
        Phone.waitFor(contacts);
        assertEquals("[Ann]", rows(contacts));
        assertEquals(1, app.contacts.count());

        // Deleting the last contact leaves both list and store empty.
        Phone.press("delete");
        assertEquals(0, contacts.size());
        assertEquals(0, app.contacts.count());
    }

    @Test
    public void accountAndOptionsComeBackAndReachTheRequests() throws Exception {
        // Other menu row 0 is the account form. ok stores the login, password and return address
        // in the options store, and reopening the form shows them again.
        Phone.select(5);
        Phone.waitFor(app.otherMenu.getDisplayable());
        Phone.select(0);
        Phone.waitFor(app.accountScreen.form);
        Phone.type("login", "ann");
        Phone.type("pass", "pw");
        Phone.type("backaddr", "+380501112233");
        Phone.press("ok");
        Phone.waitFor(app.otherMenu.getDisplayable());
        Phone.select(0);
        Phone.waitFor(app.accountScreen.form);
        assertEquals("pw", ((javax.microedition.lcdui.TextField) Phone.field("pass")).getString());
        assertEquals("ann", app.options.getString("login"));
        // cancel leaves the form without saving; back then returns to the main menu.
        Phone.press("cancel");
        Phone.waitFor(app.otherMenu.getDisplayable());
        Phone.press("back");
        Phone.waitFor(app.mainMenu.getDisplayable());

        // Saving the options sets RequestTask's static fields. host is the server followed by a
        // fixed path, and the proxy address, port and checkbox become the socket host, the socket
        // port and the socket switch.
        Phone.setServer("127.0.0.1:8021", "127.0.0.2", 12021, true);
        assertEquals("127.0.0.1:8021/1021/|127.0.0.2|12021|true", RequestTask.host + "|" + RequestTask.socketHost
            + "|" + RequestTask.socketPort + "|" + RequestTask.useSocket);
        Phone.select(5);
        Phone.waitFor(app.otherMenu.getDisplayable());
        Phone.select(1);
        Phone.waitFor(app.optionsScreen.form);
        // Reopening the form reads the saved values back. notif and lang were never set here, so
        // they show what a fresh start holds: both flags on and language row 2.
        assertEquals("127.0.0.2", ((javax.microedition.lcdui.TextField) Phone.field("proxyAddr")).getString());
        assertTrue(app.optionsScreen.isChecked("proxyUse"));
        assertEquals("11", app.optionsScreen.getSelectedFlags("notif"));
        assertEquals(2, app.optionsScreen.getChoiceIndex("lang"));
    }

    /**
     * notif is a two-character flag string. The test below shows the first character turning sound
     * on and the second vibration.
     */
    private void setNotification(String flags) throws Exception {
        Phone.select(5);
        Phone.waitFor(app.otherMenu.getDisplayable());
        Phone.select(1);
        Phone.waitFor(app.optionsScreen.form);
        app.optionsScreen.setSelectedFlags("notif", flags);
        Phone.press("ok");
        Phone.waitFor(app.otherMenu.getDisplayable());
        Phone.press("back");
        Phone.waitFor(app.mainMenu.getDisplayable());
    }

    /** Players the phone has opened, and waits until the display queue has run what it holds. */
    private int playersAfterQueue() throws Exception {
        // callSerially runs its runnable after whatever the display queue already holds, so once
        // ran is set, any player or vibration a report queued has been started. The one-element
        // array lets the anonymous class set the flag.
        final boolean[] ran = {false};
        SmsSender.display.callSerially(new Runnable() {
            public void run() {
                ran[0] = true;
            }
        });
        Phone.waitUntil(new Phone.Condition() {
            public boolean holds() {
                return ran[0];
            }
        });
        // Reads the size of MIDletBridge's private static players list by reflection.
        java.lang.reflect.Field players = org.microemu.MIDletBridge.class.getDeclaredField("players");
        players.setAccessible(true);
        return ((java.util.List) players.get(null)).size();
    }

    @Test
    public void reportNotificationFollowsTheOptions() throws Exception {
        // The baseline is taken first, since the fresh app may already have opened players.
        int players = playersAfterQueue();
        // With flags 01, a failure report adds no player and records one vibration of 700.
        setNotification("01");
        app.reportFailed("t", "d");
        assertEquals(players, playersAfterQueue());
        assertEquals("[700]", TestDevice.vibrations.toString());

        // With flags 10, a sent report opens one player and adds no vibration.
        setNotification("10");
        app.reportSent("t", "d");
        assertEquals(players + 1, playersAfterQueue());
        assertEquals("[700]", TestDevice.vibrations.toString());

        // With flags 11 it does both, and the sent pattern adds 200 and 400 to what TestDevice has
        // recorded.
        setNotification("11");
        app.reportSent("t", "d");
        assertEquals(players + 2, playersAfterQueue());
        assertEquals("[700, 200, 400]", TestDevice.vibrations.toString());
    }

    @Test
    public void exitSavesEveryStoreAndTheNextStartReadsThemBack() throws Exception {
        // Empties each suite- folder under the emulator home so that the file-backed stores start
        // empty. listFiles gives null when the folder does not exist yet, which the loop guard
        // covers.
        java.io.File[] suites = new java.io.File(Phone.HOME, ".microemulator").listFiles();
        for (int i = 0; suites != null && i < suites.length; i++) {
            if (suites[i].getName().startsWith("suite-")) {
                java.io.File[] files = suites[i].listFiles();
                for (int j = 0; j < files.length; j++) files[j].delete();
            }
        }
        // A second app, this time on file stores; the in-memory one started before the test is
        // left behind.
        app = Phone.start("file");
        app.contacts.addMessage(record("name", "Ann"));
        app.operators.addMessage(record("fullname", "Kyivstar"));
        compose("draft");
        Phone.press("save");
        Phone.press("back");
        Phone.waitFor(app.mainMenu.getDisplayable());
        compose("sent");
        sendToNobody(app.mainMenu.getDisplayable());
        Phone.select(5);
        Phone.waitFor(app.otherMenu.getDisplayable());
        Phone.select(1);
        Phone.waitFor(app.optionsScreen.form);
        ((ChoiceGroup) Phone.field("lang")).setSelectedIndex(0, true);
        Phone.press("ok");
        Phone.waitFor(app.otherMenu.getDisplayable());
        assertEquals(Lang.get("new_mess"), ((List) app.mainMenu.getDisplayable()).getString(0));
        Phone.press("back");
        Phone.waitFor(app.mainMenu.getDisplayable());
        // exit must write every store to file for the next start to find them.
        Phone.press("exit");

        // The new start reads back the language, contact, draft, sent message and operators.
        // Operators count 2, the one a start provides plus Kyivstar, and the server option keeps
        // the value it has when never set.
        app = Phone.start("file");
        assertEquals("New message", ((List) app.mainMenu.getDisplayable()).getString(0));
        assertEquals("Ann", app.contacts.getMessage(0).getString("name"));
        assertEquals("draft", app.drafts.getMessage(0).getString("mess"));
        assertEquals("sent", app.outbox.getMessage(0).getString("mess"));
        assertEquals("Kyivstar", app.operators.getMessage(1).getString("fullname"));
        assertEquals("1 1 1 2", app.contacts.count() + " " + app.drafts.count() + " " + app.outbox.count()
            + " " + app.operators.count());
        assertEquals("sms-gateway.example", app.options.getString("server"));
    }
}
