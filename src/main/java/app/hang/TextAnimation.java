/*
 * Floating text that GameChar.showText adds to GameScreen's effects; paintTop draws it at its own
 * place plus the painter offset, so it shows above anything paint draws.
 */
package app.hang;

/**
 * A text that rises one pixel an update and is finished after 20 updates.
 */
public class TextAnimation extends Animation {

    public final String text;
    public final int x;
    public int y;
    public final int rgb;
    private int updates;

    public TextAnimation(String text, int x, int y, int rgb) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.rgb = rgb;
    }

    @Override
    public void paintTop(Painter painter, int x, int y) {
        painter.drawString(text, this.x + x, this.y + y, rgb);
    }

    @Override
    public void update() {
        y--;
        // After 20 updates it has risen 20 pixels and is finished, ready for cleanup to drop.
        finished = ++updates >= 20;
    }
}
