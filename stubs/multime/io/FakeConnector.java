/*
 * Stand-in for the multime runtime's connector: hands on to the phone's Connector.
 */
package multime.io;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;

public final class FakeConnector {
    public static Connection open(String url) throws IOException {
        return Connector.open(url);
    }

    public static Connection open(String url, int mode) throws IOException {
        return Connector.open(url, mode);
    }
}
