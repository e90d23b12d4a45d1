/*
 * Starts the app through Phone.start, then checks that the shown screen is a six-item menu and
 * checks the first operator's name and the message template.
 */
package phone;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.List;

import org.junit.Test;

import app.sms.Lang;
import sender.SmsSender;

public class StartTest {
    @Test
    public void startOpensTheMainMenuWithDefaults() throws Exception {
        SmsSender app = Phone.start();
        List menu = (List) Phone.current();
        assertEquals(6, menu.size());
        assertEquals("Новое сообщение", menu.getString(0));
        // The last item's label is looked up through Lang, so this check follows whatever text
        // that table holds.
        assertEquals(Lang.get("other"), menu.getString(5));
        assertEquals("Auto", app.operators.getMessage(0).getString("name"));
        assertEquals("[text]", app.options.getString("template"));
    }
}
