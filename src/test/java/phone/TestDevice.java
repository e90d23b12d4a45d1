package phone;

import java.util.Vector;

import org.microemu.device.j2se.J2SEDevice;

/**
 * MicroEmulator's phone, with a vibrator the tests can read: each call's duration is kept.
 */
public class TestDevice extends J2SEDevice {
    public static final Vector vibrations = new Vector();

    public boolean vibrate(int duration) {
        vibrations.addElement(new Integer(duration));
        return true;
    }
}
