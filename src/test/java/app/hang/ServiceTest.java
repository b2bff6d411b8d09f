/*
 * Feeds lines from a fake server to the client and checks the shared world it builds from them:
 * the player, skills, party members, mobs and a timed effect. The world is static, so it is reset
 * before each test.
 */
package app.hang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class ServiceTest {

    @Before
    public void setUp() {
        FakeServer.resetWorld();
    }

    @Test
    public void serverLinesBuildTheWorld() throws Exception {
        try (FakeServer server = new FakeServer()) {
            // These lines arrive before any map line, and the later map line still sets the
            // player's position, replacing the 10, 20 of the me line.
            server.send("me 1 6 80 100 10 20",
                    "skill 3 1 0 1000 60 40 3 Fire Ball",
                    "skill 9 2 12 5000 0 0 1 Shield",
                    "member 2 0 30 40 Bob",
                    "member 2 55 35 45 Bob",
                    "mob 5 199 4 2 300 400 50 60 1 0 1 0",
                    "mob 6 200 0 2 90 90 70 80 0 1 0 1");
            server.sendMap(157, 11, 22);
            // hp 5 0 kills mob 5, and its status drops from 2 to 0, while hp 6 40 only lowers the
            // hp and leaves the status at 2.
            server.send("hp 5 0", "hp 6 40", "effect 12 7 30");
            GameChar me = GameChar.myChar();
            // The effect line is sent last, so its arrival is taken as the sign that every earlier
            // line was handled.
            FakeServer.until(() -> me.effects.size() > 0);

            assertEquals(1, me.charId);
            assertEquals(6, me.charClass.id);
            assertEquals(80, me.hp);
            assertEquals(100, me.maxHp);
            assertEquals(11, me.x);
            assertEquals(22, me.y);
            assertFalse(GameState.waiting);

            assertEquals(2, me.skills.size());
            Skill fireBall = (Skill) me.skills.elementAt(0);
            // The first skill line received becomes the selected skill.
            assertSame(fireBall, AutoTask.selectedSkill);
            assertEquals("Fire Ball", World.skillNames[3]);
            assertEquals("Shield", World.skillNames[9]);
            Skill shield = (Skill) me.skills.elementAt(1);
            assertEquals(2, shield.template.type);
            assertEquals(12, shield.template.effectId);
            assertEquals(5000, shield.cooldown);
            assertEquals(3, fireBall.maxTargets);
            assertEquals(60, fireBall.rangeX);
            assertEquals(40, fireBall.rangeY);

            // Both member lines carry char id 2, so the second updates Bob rather than adding a
            // second member: hp 55 at 35, 45.
            assertEquals(1, World.members.size());
            Member bob = (Member) World.members.elementAt(0);
            assertEquals("Bob", bob.name);
            assertEquals(55, bob.character.hp);
            assertEquals(35, bob.character.x);
            assertEquals(45, bob.character.y);

            assertEquals(2, World.mobs.size());
            Mob dead = (Mob) World.mobs.elementAt(0);
            assertEquals(5, dead.mobId);
            assertEquals(199, dead.templateId);
            assertEquals(4, dead.level);
            assertEquals(0, dead.hp);
            assertEquals(0, dead.status);
            assertEquals(400, dead.maxHp);
            assertEquals(50, dead.x);
            assertEquals(60, dead.y);
            assertTrue(dead.attackable && !dead.stunned && dead.canPoison && !dead.canSlow);
            Mob hurt = (Mob) World.mobs.elementAt(1);
            assertEquals(40, hurt.hp);
            assertEquals(2, hurt.status);
            assertTrue(!hurt.attackable && hurt.stunned && !hurt.canPoison && hurt.canSlow);

            assertEquals(1, me.effects.size());
            Buff buff = (Buff) me.effects.elementAt(0);
            assertEquals(12, buff.template.id);
            assertEquals(7, buff.template.type);
            assertEquals(30, buff.duration);
            // The start time is in seconds, and up to one second of drift is allowed.
            assertTrue(Math.abs(System.currentTimeMillis() / 1000L - buff.startTime) <= 1);
        }
    }
}
