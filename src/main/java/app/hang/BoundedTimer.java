/*
 * Holds only a static cancel flag shared with SyncGate.
 */
package app.hang;

public final class BoundedTimer {

    /**
     * Read and cleared by SyncGate.waitTwentySeconds, which then returns false.
     */
    public static boolean cancelled;
}
