/*
 * Keeps one history of forms on a shared display: show pushes the current form and displays the
 * new one, and goBack pops it back, but both are skipped while the current form is locked.
 * setDisplay must run before any other call. Alerts return to the current form when dismissed.
 * Notice canvases replace the screen without touching the history, so redraw can restore the
 * current form afterwards.
 */
package app.sms;

import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

import multime.FakeDisplay;
import multime.MultiME;

public final class Navigator {
    static {
        MultiME.classLoaded("s.z");
    }

    private static FakeDisplay display = null;
    private static Stack screenStack = new Stack();
    private static FormBase currentScreen = null;

    
    public static void setDisplay(FakeDisplay disp) {
        display = disp;
    }
    
    /**
     * The first call pushes null, because no form is current yet; a locked current form blocks the
     * switch entirely.
     */
    public static void show(FormBase form) {
        if (currentScreen == null || !currentScreen.isLocked()) {
            screenStack.push(currentScreen);
            display.setCurrent(form.getDisplayable());
            currentScreen = form;
        }
    }
    
    /**
     * Restores the form most recently pushed by show; nothing happens when no form is current or
     * the current one is locked.
     */
    public static void goBack() {
        if (currentScreen != null && !currentScreen.isLocked()) {
            currentScreen = (FormBase) screenStack.pop();
            display.setCurrent(currentScreen.getDisplayable());
        }
    }
    
    public static void showAlert(String title, String text, AlertType type) {
        Alert alert = new Alert(title, text, null, type);
        // The alert stays until the user dismisses it, and the display then returns to the current
        // form, so a form must already be current.
        alert.setTimeout(Alert.FOREVER);
        display.setCurrent(alert, currentScreen.getDisplayable());
    }

    public static void showText(String txt) {
        showNotice(txt, false);
    }
    
    private static void showNotice(String message, boolean autoClose) {
        showNotices(new String[]{message}, autoClose);
    }

    public static void showNotices(String[] lines, boolean autoClose) {
        ColorTextCanvas canvas = new ColorTextCanvas(lines, autoClose);
        display.setCurrent(canvas); 
    }

    public static void redraw() {
        display.setCurrent(currentScreen.getDisplayable());
    }

    // re-runs the static initialisation
    public static void staticClinitSuperClone() {
        MultiME.classLoaded("s.z");
        display = null;
        screenStack = new Stack();
        currentScreen = null;
    }

    /**
     * The stack is set to null as well, so staticClinitSuperClone must run before show or goBack
     * is used again.
     */
    public static void staticSuperCleaningRoutine() {
        display = null;
        screenStack = null;
        currentScreen = null;
    }
}
