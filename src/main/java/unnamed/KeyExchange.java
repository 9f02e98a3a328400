/*
 * Holds a send key and a receive key as public fields, plus a counter behind accessors.
 */
package unnamed;

public class KeyExchange {

    public byte[] sendKey;
    public byte[] receiveKey;
    private int counter;

    public KeyExchange() {
    }

    public final int getCounter() {
        return counter;
    }

    public final void setCounter(final int counter) {
        this.counter = counter;
    }
}
