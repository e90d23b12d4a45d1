/*
 * Stand-in for the multime runtime's key interface: a canvas whose keys the runtime hands on.
 */
package multime.misc;

public interface PublicKeys {
    void __keyPressed(int key);

    void __keyRepeated(int key);

    void __keyReleased(int key);
}
