/*
 * The class of a character; Service fills id from a me line.
 */
package app.hang;

public class CharClass {

    public int id;
}
