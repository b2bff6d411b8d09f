/*
 * Draws the shared effects group in an AWT window: a Swing timer fires every 50 ms on the event
 * thread, and each repaint sends paint and then paintTop to every item, so top drawings land over
 * the rest.
 */
package app.hang;

import java.awt.Canvas;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.Timer;

/**
 * The game window. Closing it ends the program.
 */
public class GameScreen extends Canvas {

    public static ListenerGroup effects = new ListenerGroup();

    /**
     * Shows the window; every 50 ms the effects are updated and the window repainted.
     */
    public static void open() {
        GameScreen screen = new GameScreen();
        Frame frame = new Frame("Program");
        frame.add(screen);
        frame.setSize(480, 320);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        frame.setVisible(true);
        new Timer(50, e -> {
            // Code 0 with 0 updates each item once and drops the finished ones, as
            // ListenerGroupTest checks.
            effects.cleanup((byte) 0, 0);
            screen.repaint();
        }).start();
    }

    @Override
    public void paint(Graphics g) {
        Painter painter = new Painter(g);
        effects.dispatchPaint(painter, 0, 0);
        effects.dispatchPaintTop(painter, 0, 0);
    }
}
