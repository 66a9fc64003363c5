/*
 * Neither method has an effect; bit 0 of mask only swaps text for null.
 */
package app.session;

public abstract class NoOpHelper {

    public static final void doNothing(String text) {
    }

    public static void doNothingWithDefaults(String text, int mask, Object marker) {
        doNothing((mask & 1) != 0 ? null : text);
    }
}
