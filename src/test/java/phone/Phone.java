package phone;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import app.sms.Lang;
import sender.SmsSender;

/**
 * Starts sender.SmsSender in MicroEmulator in-process, headless, and works it as a user does:
 * by the commands of the current screen and by list selection.
 */
public final class Phone {
    public static final File HOME = new File("target/phone-home").getAbsoluteFile();

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Starts the app; rms is "memory" (fresh stores) or "file" (kept under HOME). */
    public static SmsSender start(String rms) throws Exception {
        HOME.mkdirs();
        System.setProperty("user.home", HOME.getPath());
        System.setProperty("java.awt.headless", "true");
        final SmsSender old = SmsSender.instance;
        Headless.main(new String[] {"--rms", rms, "--appclassloader", "system",
            "--device", "phone.TestDevice", "--impl", "org.microemu.cldc.file.FileSystem", "sender.SmsSender"});
        waitUntil(new Condition() {
            public boolean holds() {
                return SmsSender.instance != null && SmsSender.instance != old
                    && current() == SmsSender.instance.mainMenu.getDisplayable();
            }
        });
        return SmsSender.instance;
    }

    public static SmsSender start() throws Exception {
        return start("memory");
    }

    public static Displayable current() {
        return Display.getDisplay(SmsSender.instance).getCurrent();
    }

    public static void waitUntil(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting, showing " + describe(current()));
            Thread.sleep(20);
        }
    }

    /** Waits until the given screen is shown. */
    public static void waitFor(final Displayable screen) throws Exception {
        waitUntil(new Condition() {
            public boolean holds() {
                return current() == screen;
            }
        });
    }

    /** Waits until an alert is shown, and returns its text. */
    public static String waitForAlert() throws Exception {
        waitUntil(new Condition() {
            public boolean holds() {
                return current() instanceof Alert;
            }
        });
        return ((Alert) current()).getString();
    }

    /** Presses the command of the current screen whose label is the text of the key. */
    public static void press(String key) throws Exception {
        Displayable d = current();
        Vector commands = commands(d);
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(Lang.get(key))) {
                dispatch(c, d);
                return;
            }
        }
        throw new AssertionError("no command " + key + " on " + d);
    }

    /** Selects row index of the current implicit list, as the select key does. */
    public static void select(int index) {
        List list = (List) current();
        list.setSelectedIndex(index, true);
        dispatch(List.SELECT_COMMAND, list);
    }

    /** Dismisses the current alert. */
    public static void dismiss() throws Exception {
        Alert alert = (Alert) current();
        dispatch((Command) commands(alert).elementAt(0), alert);
    }

    /** The commands a screen shows, which MIDP keeps from the MIDlet. */
    private static Vector commands(Displayable d) throws Exception {
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        return (Vector) getCommands.invoke(d);
    }

    /** Hands a command to the screen as the phone's keys do. */
    private static void dispatch(Command c, Displayable d) {
        MIDletBridge.getMIDletAccess(SmsSender.instance).getDisplayAccess().commandAction(c, d);
    }

    /** The item of the current form whose label is the text of the key. */
    public static Item field(String key) {
        Form form = (Form) current();
        for (int i = 0; i < form.size(); i++) {
            if (Lang.get(key).equals(form.get(i).getLabel())) return form.get(i);
        }
        throw new AssertionError("no field " + key);
    }

    public static void type(String key, String text) {
        ((TextField) field(key)).setString(text);
    }

    /** Opens Other > Options and saves the given server and proxy settings. */
    public static void setServer(String server, String proxyAddr, int proxyPort, boolean proxyUse) throws Exception {
        SmsSender app = SmsSender.instance;
        select(5);
        waitFor(app.otherMenu.getDisplayable());
        select(1);
        waitFor(app.optionsScreen.form);
        type("server", server);
        type("proxyAddr", proxyAddr);
        type("proxyPort", Integer.toString(proxyPort));
        app.optionsScreen.setChecked("proxyUse", proxyUse);
        press("ok");
        waitFor(app.otherMenu.getDisplayable());
        press("back");
        waitFor(app.mainMenu.getDisplayable());
    }

    private static String describe(Displayable d) {
        if (d instanceof List) return "list " + java.util.Arrays.asList(rows((List) d));
        if (d instanceof Alert) return "alert " + ((Alert) d).getString();
        if (d instanceof Form) return "form " + ((Form) d).get(0).getLabel();
        return String.valueOf(d);
    }

    public static String[] rows(List list) {
        String[] rows = new String[list.size()];
        for (int i = 0; i < rows.length; i++) rows[i] = list.getString(i);
        return rows;
    }
}
