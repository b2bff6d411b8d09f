/*
 * A party member from a member line, found again by charId, with its own GameChar.
 */
package app.hang;

public class Member {

    public int charId;
    public String name;
    public GameChar character;
}
