/*
 * Integer helpers; distance squares in double so large differences cannot overflow int, e.g. (0,0)
 * to (3,5) is the square root of 34, rounded down to 5.
 */
package app.hang;

public final class MathUtil {

    public static int abs(int value) {
        return value < 0 ? -value : value;
    }

    /**
     * The Euclidean distance, rounded down.
     */
    public static int distance(int x1, int y1, int x2, int y2) {
        return (int) Math.sqrt((double) (x2 - x1) * (x2 - x1) + (double) (y2 - y1) * (y2 - y1));
    }
}
