/*
 * Checks each wait of the sync gate against a release sent from another thread. A release wakes
 * the waiter early and makes the wait return true, while a timeout returns false. The member
 * presence and distance checks and the full reset are tested too.
 */
package app.hang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class SyncGateTest {

    @Before
    public void setUp() {
        FakeServer.resetWorld();
    }

    /**
     * Runs release 100 ms from now in another thread.
     */
    private static void later(Runnable release) {
        // The thread is not joined; each test relies only on the release landing while its wait is
        // still running.
        new Thread(() -> {
            Timing.sleep(100L);
            release.run();
        }).start();
    }

    @Test
    public void aReleaseWakesItsWaiterEarly() {
        later(SyncGate::releaseBrief);
        assertTrue(SyncGate.waitBrief());
        // No release is sent this time, so the wait runs out and returns false.
        assertFalse(SyncGate.waitBrief());
    }

    @Test
    public void aReleaseJustAfterTheWaitBeganIsNotLost() throws InterruptedException {
        for (int round = 0; round < 500; round++) {
            // Releases are sent again and again, some of them just as the wait begins, and the
            // waiter must end within about a second. As a daemon, a waiter that never wakes does
            // not hold the JVM open.
            Thread waiter = new Thread(SyncGate::waitIndefinitely);
            waiter.setDaemon(true);
            waiter.start();
            long start = System.currentTimeMillis();
            while (waiter.isAlive() && System.currentTimeMillis() - start < 1000L) {
                SyncGate.releaseIndefinite();
            }
            assertFalse("round " + round, waiter.isAlive());
        }
    }

    @Test
    public void scoreWaitIsTrueOnlyWhenTheScoreRose() {
        AutoTask.selectedSkill = new Skill();
        later(() -> {
            AutoTask.selectedSkill.score++;
            SyncGate.releaseScoreWait();
        });
        assertTrue(SyncGate.waitForScoreChange());
        later(SyncGate::releaseScoreWait);
        // The gate is released again but the score has not changed, so the wait reports false.
        assertFalse(SyncGate.waitForScoreChange());
    }

    @Test
    public void twentySecondWaitConsumesTheCancelFlag() {
        later(SyncGate::releaseTwentySeconds);
        assertTrue(SyncGate.waitTwentySeconds());
        BoundedTimer.cancelled = true;
        later(SyncGate::releaseTwentySeconds);
        // The cancel flag makes the wait return false even though it was released, and the wait
        // clears the flag as it does so.
        assertFalse(SyncGate.waitTwentySeconds());
        assertFalse(BoundedTimer.cancelled);
    }

    @Test
    public void membersMustBePresentAndNearby() {
        GameChar.myChar().x = 0;
        GameChar.myChar().y = 0;
        BotManager.memberNames.addElement("Bob");
        // Bob is expected, but no member with that name is in the world yet.
        assertFalse(SyncGate.allMembersPresent());
        Member bob = new Member();
        bob.name = "Bob";
        World.members.addElement(bob);
        assertTrue(SyncGate.allMembersPresent());
        // Bob has no character yet, so he does not count as nearby.
        assertFalse(SyncGate.allMembersNearby());
        bob.character = new GameChar();
        bob.character.x = 60;
        // The distance is rounded down: 100.8 is near enough, 101.6 is not.
        bob.character.y = 81;
        assertTrue(SyncGate.allMembersNearby());
        bob.character.y = 82;
        assertFalse(SyncGate.allMembersNearby());
    }

    @Test
    public void resetAllClearsTheFlagsAndForgetsTheMap() {
        GameState.waiting = true;
        GameState.mapId = 157;
        SyncGate.paused = true;
        SyncGate.resetAll();
        assertFalse(GameState.waiting);
        assertFalse(SyncGate.paused);
        assertEquals(-1, GameState.mapId);
    }
}
