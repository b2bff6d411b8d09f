/*
 * A skill of the local character; with cooldown 1000 and lastUseTime 400 ms ago, isCoolingDown
 * stays true for 600 ms more.
 */
package app.hang;

public class Skill {

    public SkillTemplate template = new SkillTemplate();

    /**
     * In milliseconds
     */
    public int cooldown;
    public long lastUseTime;
    public boolean justUsed;
    public int rangeX;
    public int rangeY;
    public int maxTargets;
    public int score;

    /**
     * True while fewer than cooldown ms have passed since lastUseTime.
     */
    public boolean isCoolingDown() {
        return System.currentTimeMillis() - lastUseTime < cooldown;
    }
}
