/*
 * Holds a list of Animation objects, passes paint and paintTop calls to each non-null one, and in
 * cleanup updates them, drops finished ones and clears the list for two mode and code pairs.
 */
package app.hang;

import java.util.Vector;

public class ListenerGroup {

    public Vector<Object> items = new Vector<>();

    public final void dispatchPaint(Painter painter, int x, int y) {
        for (int index = 0; index < items.size(); index++) {
            Animation listener;
            if ((listener = (Animation) items.elementAt(index)) != null) {
                listener.paint(painter, x, y);
            }
        }
    }

    public final void dispatchPaintTop(Painter painter, int x, int y) {
        for (int index = 0; index < items.size(); index++) {
            Animation listener;
            if ((listener = (Animation) items.elementAt(index)) != null) {
                listener.paintTop(painter, x, y);
            }
        }
    }

    /**
     * Runs update() on each animation and then removes it if finished; the mode and code checks
     * run after the loop.
     */
    public final void cleanup(byte mode, int code) {
        for (int index = 0; index < items.size(); index++) {
            Animation listener;
            if ((listener = (Animation) items.elementAt(index)) != null) {
                listener.update();
                if (listener.finished) {
                    items.removeElement(listener);
                    // Removing shifts the next element down to this index, so the index is stepped
                    // back to avoid skipping it.
                    index--;
                }
            }
        }
        // Clears everything for mode 0 with code 14 or mode 1 with code 0.
        if (mode == 0 && code == 14) {
            items.removeAllElements();
        }
        if (mode == 1 && code == 0) {
            items.removeAllElements();
        }
    }
}
