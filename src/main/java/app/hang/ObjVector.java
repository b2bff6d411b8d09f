package app.hang;

import java.util.Vector;

public class ObjVector extends Vector<Object> {
}
