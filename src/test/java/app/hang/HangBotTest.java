/*
 * Drives HangBot against FakeServer and checks the exact lines it sends: where it travels, which
 * skill it selects and whom it targets. Each test first feeds the client its character, skills,
 * party and mobs as server lines, then calls tick directly or through BotManager and reads the
 * replies in order. Service, World and the bot flags are static, so setUp resets them before every
 * test.
 */
package app.hang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

public class HangBotTest {

    @Before
    public void setUp() {
        FakeServer.resetWorld();
        GameChar.autoRevive = false;
        GameChar.autoSwitchSkill = false;
        GameChar.useSummonSkills = true;
        GameChar.useSpecialSkill = true;
        GameChar.restrictToLowHp = false;
        GameChar.healHpPercent = 50;
    }

    /**
     * A mob line with the given ids, level, status, hp and place: max hp 100, attackable, not
     * stunned, poisonable and slowable.
     */
    private static String mob(int mobId, int templateId, int level, int status, int hp, int x, int y) {
        // e.g. mob(3, 199, 0, 2, 100, 50, 50) gives mob 3 199 0 2 100 100 50 50 1 0 1 1.
        return "mob " + mobId + " " + templateId + " " + level + " " + status + " " + hp + " 100 " + x + " " + y + " 1 0 1 1";
    }

    @Test
    public void travelsThenAttacksThePhaseMobAndItsNeighbours() throws Exception {
        try (FakeServer server = new FakeServer()) {
            // The character stands at 50,50 with one skill reaching 100 by 100 and up to three
            // targets.
            server.send("me 1 1 100 100 50 50", "skill 3 1 0 1000 100 100 3 Slash");
            HangBot bot = new HangBot();
            bot.tick();
            // With no map yet, the first tick asks for map 157, zone -2, place -1,-1.
            assertEquals("map 157 -2 -1 -1", server.next());
            // Around mob 3, template 199 at 50,50: 1 is level 4 at 400,50, 2 has 0 hp, 4 has
            // status 1, 5 is 101 right, 6 is level 4 and 100 right, 50 down, 7 is 51 down, 8 is
            // template 198 and 100 left, 50 up, and 9 matches 3; only 3, 6 and 8 are expected.
            server.send(mob(1, 199, 4, 2, 100, 400, 50),
                    mob(2, 199, 0, 2, 0, 400, 50),
                    mob(3, 199, 0, 2, 100, 50, 50),
                    mob(4, 200, 0, 1, 100, 50, 50),
                    mob(5, 200, 0, 2, 100, 151, 50),
                    mob(6, 200, 4, 2, 100, 150, 100),
                    mob(7, 200, 0, 2, 100, 50, 101),
                    mob(8, 198, 0, 2, 100, -50, 0),
                    mob(9, 199, 0, 2, 100, 50, 50));
            // sendMap returns once Service has applied the map, so the next tick sees all nine
            // mobs.
            server.sendMap(157, 50, 50);
            bot.tick();
            assertEquals("skill 3", server.next());
            assertEquals("attack 3,6,8 - 1", server.next());
        }
    }

    @Test
    public void rotatesThroughThePhasesAndFinishesOnceAllWereCleared() throws Exception {
        try (FakeServer server = new FakeServer()) {
            HangBot bot = new HangBot();
            BotManager.start(bot);
            List<String> maps = new ArrayList<>();
            // Collects six map requests and answers each with that map at 0,0.
            while (maps.size() < 6) {
                String[] words = server.next().split(" ");
                assertEquals("map", words[0]);
                maps.add(words[1]);
                // A live mob of no phase keeps each map uncleared on the first round.
                if (maps.size() <= 3) {
                    server.send(mob(1, 1, 0, 2, 100, 0, 0));
                }
                server.send("map " + words[1] + " 0 0");
                if (maps.size() == 4) {
                    assertEquals("Hang 9x Lvl 4", bot.toString());
                }
            }
            // Only finish sets instance to null, so this wait shows that the bot ended itself
            // after the second round.
            FakeServer.until(() -> BotManager.instance == null);
            assertNull(BotManager.instance);
            assertEquals(Arrays.asList("157", "158", "159", "157", "158", "159"), maps);
        }
    }

    @Test
    public void priestRevivesADeadMember() throws Exception {
        // A class 6 character with autoRevive, a Revive skill of type 4, and member Bob at 300,50
        // with 0 hp.
        GameChar.autoRevive = true;
        try (FakeServer server = new FakeServer()) {
            server.send("me 1 6 100 100 50 50",
                    "skill 3 1 0 1000 100 100 1 Slash",
                    "skill 9 4 0 60000 100 100 1 Revive",
                    "member 2 0 300 50 Bob",
                    mob(3, 199, 0, 2, 100, 50, 50));
            server.sendMap(157, 50, 50);
            new HangBot().tick();
            // Expected: walk to Bob, select skill 9, then name char 2 as the target.
            assertEquals("move 300 50", server.next());
            assertEquals("skill 9", server.next());
            assertEquals("char 2", server.next());
        }
    }

    @Test
    public void autoSwitchSkillTakesOnlyTheSkillsItsRulesAllow() throws Exception {
        GameChar.autoSwitchSkill = true;
        GameChar.restrictToLowHp = true;
        try (FakeServer server = new FakeServer()) {
            server.send("me 1 1 100 100 50 50", "skill 1 1 0 60000 100 100 1 Slash");
            server.send(mob(3, 199, 0, 2, 100, 50, 50));
            server.sendMap(157, 50, 50);
            GameChar me = GameChar.myChar();
            Mob target = (Mob) World.mobs.elementAt(0);
            // Slash's 60 s cooldown starts now, so it stays cooling down through the whole test.
            AutoTask.selectedSkill.lastUseTime = System.currentTimeMillis();
            World.skillNames = new String[100];
            HangBot bot = new HangBot();
            int now = (int) (System.currentTimeMillis() / 1000L);

            // A buff whose effect has 1 second left is cast again; with 30 left it is skipped.
            Buff effect = new Buff();
            effect.template.id = 12;
            effect.duration = 30;
            effect.startTime = now - 29;
            me.effects.addElement(effect);
            // With skill 20 of type 2 for effect 12 on offer, the tick selects it and then sends
            // buff.
            assertEquals("skill 20", useWith(server, bot, 20, 2, 12));
            assertEquals("buff", server.next());
            effect.startTime = now;
            // startTime now leaves all 30 s, so the expected selection falls back to Slash; the
            // line after it is read and ignored.
            assertEquals("skill 1", useWith(server, bot, 20, 2, 12));
            server.next();

            // Against a level-0 target above half hp, skill 4 is skipped at full hp with
            // restrictToLowHp, and any other type-3 skill is taken.
            assertEquals("skill 1", useWith(server, bot, 4, 3, 0));
            server.next();
            assertEquals("skill 5", useWith(server, bot, 5, 3, 0));
            // Skill 5 then attacks mob 3 alone, its one target, with no chars and type 1.
            assertEquals("attack 3 - 1", server.next());

            // Skill 7 needs a target that is not stunned.
            target.stunned = true;
            assertEquals("skill 1", useWith(server, bot, 7, 1, 0));
            server.next();
            target.stunned = false;
            assertEquals("skill 7", useWith(server, bot, 7, 1, 0));
        }
    }

    /**
     * Gives the character the cooling selected skill and one ready skill, and returns the skill
     * line of the next tick.
     */
    private static String useWith(FakeServer server, HangBot bot, int id, int type, int effectId) throws Exception {
        Skill skill = new Skill();
        skill.template.id = id;
        skill.template.type = type;
        skill.template.effectId = effectId;
        skill.rangeX = 100;
        skill.rangeY = 100;
        skill.maxTargets = 1;
        // Clearing first leaves just these two on offer, the cooling selected skill ahead of the
        // new one.
        GameChar.myChar().skills.removeAllElements();
        GameChar.myChar().skills.addElement(AutoTask.selectedSkill);
        GameChar.myChar().skills.addElement(skill);
        bot.tick();
        return server.next();
    }
}
