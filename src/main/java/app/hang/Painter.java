/*
 * Wraps an AWT Graphics so animations draw text in a packed RGB colour, e.g. 0xFF0000 for red.
 */
package app.hang;

import java.awt.Color;
import java.awt.Graphics;

public class Painter {

    public final Graphics g;

    public Painter(Graphics g) {
        this.g = g;
    }

    public void drawString(String text, int x, int y, int rgb) {
        g.setColor(new Color(rgb));
        g.drawString(text, x, y);
    }
}
