/*
 * Fixed data of a skill: id, type and effect id, from a skill line.
 */
package app.hang;

public class SkillTemplate {

    public int id;
    public int type;
    public int effectId;
}
