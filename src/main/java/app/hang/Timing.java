/*
 * Sleep helper for task threads; swallowing the interrupt also leaves the thread's interrupt flag
 * cleared, so a caller cannot see that it came.
 */
package app.hang;

public final class Timing {

    /**
     * Sleeps ms milliseconds; an interrupt ends the sleep and is swallowed.
     */
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {

        }
    }
}
