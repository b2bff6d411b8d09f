/*
 * Checks ListenerGroup with Counting animations that only count calls. Both dispatch methods reach
 * every item and pass over a null entry. cleanup updates items and drops finished ones, and for
 * some code and count pairs it empties the group.
 */
package app.hang;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ListenerGroupTest {

    /**
     * Counts the calls it gets; finished after a given number of updates.
     */
    static class Counting extends Animation {
        int paints;
        int topPaints;
        int updates;
        final int life;

        Counting(int life) {
            this.life = life;
        }

        @Override
        public void paint(Painter painter, int x, int y) {
            paints++;
        }

        @Override
        public void paintTop(Painter painter, int x, int y) {
            topPaints++;
        }

        @Override
        public void update() {
            // Finished once it has had life updates, so a life of 1 ends on its first update.
            finished = ++updates >= life;
        }
    }

    @Test
    public void paintsReachEveryAnimation() {
        ListenerGroup group = new ListenerGroup();
        Counting first = new Counting(5);
        Counting second = new Counting(5);
        group.items.addElement(first);
        // A null between the two must be stepped over without throwing.
        group.items.addElement(null);
        group.items.addElement(second);
        group.dispatchPaint(null, 0, 0);
        group.dispatchPaintTop(null, 0, 0);
        group.dispatchPaintTop(null, 0, 0);
        assertEquals(1, first.paints);
        assertEquals(1, second.paints);
        assertEquals(2, first.topPaints);
        assertEquals(2, second.topPaints);
    }

    @Test
    public void cleanupDropsFinishedAnimationsAndEmptiesForItsTwoCodes() {
        ListenerGroup group = new ListenerGroup();
        Counting shortLived = new Counting(1);
        Counting longLived = new Counting(5);
        group.items.addElement(shortLived);
        group.items.addElement(longLived);
        // Code 0 with 0 updates both once: shortLived reaches its life of 1 and is dropped, and
        // longLived stays.
        group.cleanup((byte) 0, 0);
        assertEquals(1, group.items.size());
        assertEquals(longLived, group.items.elementAt(0));

        // Code 1 with 14 keeps the item, code 0 with 14 empties the group, and code 1 with 0
        // empties even a new, unfinished item.
        group.cleanup((byte) 1, 14);
        assertEquals(1, group.items.size());
        group.cleanup((byte) 0, 14);
        assertEquals(0, group.items.size());

        group.items.addElement(new Counting(5));
        group.cleanup((byte) 1, 0);
        assertEquals(0, group.items.size());
    }
}
