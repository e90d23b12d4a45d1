/*
 * Stand-in for the multime runtime's MIDlet base: here each MIDlet is a plain MIDlet of the phone.
 */
package multime;

import javax.microedition.midlet.MIDlet;

public abstract class FakeMIDlet extends MIDlet {
}
