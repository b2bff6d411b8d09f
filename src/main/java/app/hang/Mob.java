/*
 * A monster of the current map, one per mob line; each of the four flags is true only where that
 * line has 1.
 */
package app.hang;

public class Mob {

    public int mobId;
    public int templateId;
    public int level;
    public int status;
    public int hp;
    public int maxHp;
    public int x;
    public int y;
    public boolean attackable;
    public boolean stunned;
    public boolean canPoison;
    public boolean canSlow;
}
