/*
 * Common state and helpers for tasks that BotManager drives, which pass travel, movement and
 * attacks on to Service and GameChar. Travel is asynchronous: goTo raises GameState.waiting and
 * sends a map request, and Service's reader thread clears the flag when the map line comes back,
 * so a tick can check hasPending before acting on the map. Every task shares the static skill and
 * target lists.
 */
package app.hang;

import java.util.Vector;

/**
 * A task that BotManager runs by calling tick() over and over.
 */
public abstract class AutoTask {

    public int targetMapId;
    public int targetZone;
    public int targetX;
    public int targetY;
    public boolean enabled;
    public long lastAttackTime;
    public static Skill selectedSkill;
    public static Vector<Object> mobTargets = new Vector<>();
    public static Vector<Object> charTargets = new Vector<>();

    /**
     * Puts -1 in every target field and turns the task off, so isBlocked is true until enabled is
     * set again.
     */
    public void init() {
        targetMapId = -1;
        targetZone = -1;
        targetX = -1;
        targetY = -1;
        enabled = false;
        lastAttackTime = 0;
    }

    public abstract void tick();

    /**
     * Asks the server for a map; GameState.waiting stays set until the map arrives.
     */
    public void goTo(int mapId, int zone, int x, int y) {
        GameState.waiting = true;
        Service.getInstance().changeMap(mapId, zone, x, y);
    }

    public static boolean hasPending() {
        return GameState.waiting;
    }

    /**
     * With wait set, holds until the arriving map releases the gate, 2 seconds at most.
     */
    public static void handlePending(boolean wait) {
        if (wait) {
            SyncGate.hold();
        }
    }

    public static boolean isSuspended() {
        return SyncGate.paused;
    }

    public boolean isBlocked() {
        return !enabled;
    }

    public void approach(Mob mob) {
        GameChar.moveTo(mob.x, mob.y);
    }

    /**
     * Sleeps delay ms, 100 ms when delay is negative.
     */
    public void endTick(int delay) {
        Timing.sleep(delay < 0 ? 100L : delay);
    }
}
