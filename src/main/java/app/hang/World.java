/*
 * Game data that Service's reader thread fills and tasks read: current mobs, party members and
 * skill names.
 */
package app.hang;

import java.util.Vector;

public final class World {

    /**
     * Mob, of the current map
     */
    public static Vector<Object> mobs = new Vector<>();

    /**
     * Member, the party
     */
    public static Vector<Object> members = new Vector<>();

    /**
     * Indexed by skill template id
     */
    public static String[] skillNames = new String[0];
}
