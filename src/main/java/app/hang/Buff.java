/*
 * One effect on the local character, built by Service from an effect line.
 */
package app.hang;

public class Buff {

    public EffectTemplate template = new EffectTemplate();

    /**
     * Both in seconds
     */
    public int duration;
    public int startTime;
}
