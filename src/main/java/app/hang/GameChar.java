/*
 * Holds a character's place, health, skills and effects; one shared instance stands for the local
 * player, and Service makes others for party members. The static flags are bot settings that Main
 * reads from bot.properties. moveTo sets the local place before telling the server, so later code
 * in the same tick already sees it.
 */
package app.hang;

import java.util.Vector;

public class GameChar {

    private static final GameChar local = new GameChar();

    public static boolean autoRevive;
    public static boolean autoSwitchSkill;
    public static boolean useSummonSkills;
    public static boolean useSpecialSkill;
    public static boolean restrictToLowHp;
    public static int healHpPercent;

    public int charId;
    public int hp;
    public int maxHp;
    public int x;
    public int y;
    public CharClass charClass = new CharClass();
    public Mob focusMob;
    public Object summon;
    public Vector<Object> skills = new Vector<>();
    public Vector<Object> effects = new Vector<>();

    /**
     * The local character
     */
    public static GameChar myChar() {
        return local;
    }

    /**
     * Moves the local character and tells the server.
     */
    public static void moveTo(int x, int y) {
        local.x = x;
        local.y = y;
        Service.getInstance().move(x, y);
    }

    /**
     * Shows text rising from this character's place on the game screen.
     */
    public void showText(String text, int rgb) {
        // TextAnimation copies x and y, so the text keeps its starting place even if the character
        // then moves.
        GameScreen.effects.items.addElement(new TextAnimation(text, x, y, rgb));
    }
}
