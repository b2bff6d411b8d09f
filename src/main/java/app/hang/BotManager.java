/*
 * Keeps at most one task running: start replaces instance, and an older thread's loop then stops
 * after its current tick because instance no longer equals it. instance is volatile so the loop
 * sees a change made on another thread.
 */
package app.hang;

import java.util.Vector;

/**
 * Runs one task at a time in a thread of its own.
 */
public final class BotManager implements Runnable {

    public static volatile BotManager instance;
    public static boolean quiet;

    /**
     * String, the names of the party members to wait for
     */
    public static Vector<Object> memberNames = new Vector<>();
    public static Object party;

    public final AutoTask task;

    private BotManager(AutoTask task) {
        this.task = task;
    }

    public static void start(AutoTask task) {
        System.out.println("started " + task);
        instance = new BotManager(task);
        new Thread(instance).start();
    }

    /**
     * Ends the running task once its current tick returns.
     */
    public static void finish() {
        BotManager running = instance;
        instance = null;
        System.out.println(running.task + " finished");
    }

    @Override
    public void run() {
        while (instance == this) {
            task.tick();
        }
    }
}
