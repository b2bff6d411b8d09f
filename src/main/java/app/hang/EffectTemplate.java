/*
 * Id and type of a Buff, both read from an effect line.
 */
package app.hang;

public class EffectTemplate {

    public int id;
    public int type;
}
