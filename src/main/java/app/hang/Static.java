package app.hang;

public final class Static {

    /**
     * Ids of the classes whose static state has been set up.
     */
    public static ObjVector classes = new ObjVector();

    public static void regClass(int id) {
        classes.addElement(id);
    }
}
