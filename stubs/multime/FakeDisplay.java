/*
 * Stand-in for the multime runtime's display: hands every call on to the phone's Display.
 */
package multime;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public final class FakeDisplay {
    private final Display display;

    private FakeDisplay(Display display) {
        this.display = display;
    }

    public static FakeDisplay getDisplay(MIDlet midlet) {
        return new FakeDisplay(Display.getDisplay(midlet));
    }

    public void setCurrent(Displayable displayable) {
        display.setCurrent(displayable);
    }

    /**
     * The phone shows an alert at once but queues other screens, so the alert waits in the same
     * queue: a screen set before it can't cover it.
     */
    public void setCurrent(final Alert alert, final Displayable next) {
        display.callSerially(new Runnable() {
            public void run() {
                display.setCurrent(alert, next);
            }
        });
    }

    public void callSerially(Runnable runnable) {
        display.callSerially(runnable);
    }

    public boolean vibrate(int duration) {
        return display.vibrate(duration);
    }
}
