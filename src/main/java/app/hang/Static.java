/*
 * Records class ids in a shared list; RepeatedNotice adds id 3 as it loads.
 */
package app.hang;

import java.util.Vector;

public final class Static {

    /**
     * Ids of the classes whose static state has been set up.
     */
    public static Vector<Object> classes = new Vector<>();

    public static void regClass(int id) {
        classes.addElement(id);
    }
}
