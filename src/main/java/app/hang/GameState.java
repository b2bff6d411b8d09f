/*
 * Map status that Service's reader thread writes and running tasks read to decide whether to
 * travel or wait.
 */
package app.hang;

public final class GameState {

    /**
     * The current map, -1 until one arrives.
     */
    public static int mapId = -1;

    /**
     * True from a travel request until its map arrives.
     */
    public static boolean waiting;

    /**
     * Forgets the current map, so that the running task asks the server for it again.
     */
    public static void refresh() {
        mapId = -1;
    }
}
