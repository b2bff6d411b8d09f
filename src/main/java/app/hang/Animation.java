/*
 * Base for the items kept in GameScreen's effects group: update advances one step and may set
 * finished, and both paint hooks draw nothing unless overridden.
 */
package app.hang;

/**
 * Something that the game screen paints and updates until it is finished.
 */
public abstract class Animation {

    public boolean finished;

    public void paint(Painter painter, int x, int y) {
    }

    /**
     * Paints above everything that paint draws.
     */
    public void paintTop(Painter painter, int x, int y) {
    }

    public abstract void update();
}
