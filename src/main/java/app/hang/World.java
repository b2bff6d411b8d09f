package app.hang;

public final class World {

    /**
     * Mob, of the current map
     */
    public static ObjVector mobs = new ObjVector();

    /**
     * Member, the party
     */
    public static ObjVector members = new ObjVector();

    /**
     * Indexed by skill template id
     */
    public static String[] skillNames = new String[0];
}
