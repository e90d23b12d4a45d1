/*
 * Stand-in for the multime runtime, which ran several MIDlets in one and cannot be had here. It
 * has only the members the program calls, and lets each MIDlet act as if it ran alone.
 */
package multime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import multime.misc.PublicKeys;

public final class MultiME {
    public static PrintStream out = System.out;

    /**
     * The runtime records which classes are loaded, to run their static hooks again later. A
     * single MIDlet needs none of that.
     */
    public static void classLoaded(String className) {
    }

    public static InputStream getResourceAsStream(Class cls, String name, String className) {
        return cls.getResourceAsStream(name);
    }

    public static Image createImage(String name, String className) throws IOException {
        return Image.createImage(name);
    }

    /**
     * The runtime's chance to take a command before the screen does; with one MIDlet it takes
     * none.
     */
    public static boolean previewCommandAction(Object screen, Command command, Displayable displayable) {
        return false;
    }

    public static void globalKeyPressed(PublicKeys canvas, int key) {
        canvas.__keyPressed(key);
    }

    public static void globalKeyRepeated(PublicKeys canvas, int key) {
        canvas.__keyRepeated(key);
    }

    public static void globalKeyReleased(PublicKeys canvas, int key) {
        canvas.__keyReleased(key);
    }
}
