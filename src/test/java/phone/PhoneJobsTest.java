package phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
    private SmsSender app;

    @Before
    public void startApp() throws Exception {
        app = Phone.start();
    }

    private String rows(List list) {
        return Arrays.asList(Phone.rows(list)).toString();
    }

    private void compose(String text) throws Exception {
        Phone.select(0);
        Phone.waitFor(app.sendScreen.getDisplayable());
        app.sendScreen.setText(text);
    }

    /** Sends the text on the compose screen to no recipient: it only goes into the sent list. */
    private void sendToNobody(Displayable back) throws Exception {
        Phone.waitFor(app.sendScreen.getDisplayable());
        Phone.press("next");
        Phone.waitFor(app.sendScreen.contacts.list);
        Phone.press("send");
        Phone.waitFor(back);
    }

    private static ParamStore record(String key, String value) {
        ParamStore rec = new ParamStore();
        rec.setString(key, value);
        return rec;
    }

    @Test
    public void draftsAreSavedOverwrittenEditedDeletedAndCleared() throws Exception {
        compose("one");
        Phone.press("save");
        app.sendScreen.setText("one more");
        Phone.press("save");
        Phone.press("back");
        Phone.waitFor(app.mainMenu.getDisplayable());
        compose("two");
        Phone.press("save");
        Phone.press("back");
        Phone.waitFor(app.mainMenu.getDisplayable());

        Phone.select(3);
        Phone.waitFor(app.draftsScreen.draftList);
        assertEquals("[one more, two]", rows(app.draftsScreen.draftList));
        Phone.select(0);
        Phone.waitFor(app.sendScreen.getDisplayable());
        assertEquals("one more", app.sendScreen.getText());
        app.sendScreen.setText("edited");
        Phone.press("save");
        Phone.press("back");
        Phone.waitFor(app.draftsScreen.draftList);
        assertEquals("[edited, two]", rows(app.draftsScreen.draftList));

        app.draftsScreen.draftList.setSelectedIndex(1, true);
        Phone.press("delete");
        assertEquals("[edited]", rows(app.draftsScreen.draftList));
        assertEquals(1, app.drafts.count());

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
        app.contacts.addMessage(record("name", "Ann"));
        compose("first");
        sendToNobody(app.mainMenu.getDisplayable());
        compose("second");
        sendToNobody(app.mainMenu.getDisplayable());

        Phone.select(2);
        List sent = app.sentScreen.messageList;
        Phone.waitFor(sent);
        assertEquals("[n/a, n/a]", rows(sent));
        Phone.press("back");
        Phone.waitFor(app.mainMenu.getDisplayable());
        setLook(2);
        assertEquals("[second, first]", rows(sent));
        setLook(0);
        assertTrue(sent.getString(0).matches("n/a\\(\\d?\\d:\\d\\d\\)"));
        setLook(2);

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
}
