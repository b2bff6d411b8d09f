package app.hang;

/**
 * Every wait and release shares one lock. Any release or resetAll therefore wakes the waiters of
 * every kind, not only the matching one.
 */
public final class SyncGate {

    /**
     * Set while pause() waits
     */
    private static boolean pauseRequested;

    /**
     * Pause flag, cleared on reset
     */
    public static boolean paused;

    /**
     * Set while waitBrief() waits (500ms)
     */
    public static boolean briefWaiting;

    /**
     * Set while hold() waits (2 seconds)
     */
    private static boolean holdRequested;

    /**
     * Set while holdLong() waits (2 seconds)
     */
    private static boolean longHoldRequested;

    /**
     * Set while holdMedium() waits (2 seconds)
     */
    private static boolean mediumHoldRequested;

    /**
     * Set while holdShort() waits (2 seconds)
     */
    private static boolean shortHoldRequested;

    /**
     * Set while holdLonger() waits (2 seconds)
     */
    private static boolean longerHoldRequested;

    /**
     * Set while holdFour() waits (2 seconds)
     */
    private static boolean holdFourRequested;

    /**
     * Indefinite hold state - waits until released
     */
    private static boolean indefiniteRequested;

    /**
     * Seven second wait state
     */
    private static boolean sevenSecondsRequested;

    /**
     * Score change wait state
     */
    private static boolean scoreWaitRequested;

    /**
     * Three second hold state
     */
    private static boolean threeRequested;

    /**
     * Five second wait state
     */
    private static boolean fiveSecondsRequested;

    /**
     * Twenty second wait state (also handles special flag from BoundedTimer)
     */
    private static boolean twentySecondsRequested;

    /**
     * Half second hold state
     */
    private static boolean halfRequested;

    /**
     * The synchronization lock object
     */
    private static Object lock;

    /**
     * Score recorded before waitForScoreChange() waits
     */
    private static int lastScore;

    /**
     * Static initializer - called when class is loaded
     */
    static {
        // cinitclone must run here because it creates the lock; synchronizing on a null lock
        // throws NullPointerException.
        Static.regClass(60);
        cinitclone();
    }

    /**
     * Sets pauseRequested and waits on the lock for up to 2 seconds
     */
    public static void pause() {
        // The flag is set before waiting, so resume() called before pause() does nothing and
        // pause() then runs its full 2 seconds.
        synchronized (lock) {
            pauseRequested = true;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
                // Ignored - wait was interrupted
            }
        }
    }

    /**
     * Resumes the bot - clears pauseRequested and notifies waiting threads
     */
    public static void resume() {
        // With the flag unset the release does nothing, so a release with no matching wait wakes
        // no one.
        if (pauseRequested) {
            synchronized (lock) {
                lock.notifyAll();
                pauseRequested = false;
            }
        }
    }

    /**
     * Sets briefWaiting and waits up to 500 ms
     *
     * @return true if released before the 500 ms elapsed
     */
    public static boolean waitBrief() {
        long currentTimeMillis = System.currentTimeMillis();
        synchronized (lock) {
            briefWaiting = true;
            try {
                lock.wait(500L);
            } catch (InterruptedException e) {
                // Ignored
            }
        }
        // True on any wake-up under 500 ms, including another kind of release, an interrupt or a
        // spurious wake-up.
        return System.currentTimeMillis() - currentTimeMillis < 500L;
    }

    /**
     * Immediately releases brief wait if requested
     * Sets briefWaiting=false
     */
    public static void releaseBrief() {
        if (briefWaiting) {
            synchronized (lock) {
                lock.notifyAll();
                briefWaiting = false;
            }
        }
    }

    /**
     * Starts a standard hold - sets holdRequested and waits up to 2 seconds
     */
    public static void hold() {
        synchronized (lock) {
            holdRequested = true;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
                // Ignored
            }
        }
    }

    /**
     * Releases the standard hold
     */
    public static void releaseHold() {
        if (holdRequested) {
            synchronized (lock) {
                lock.notifyAll();
                holdRequested = false;
            }
        }
    }

    /**
     * Sets longHoldRequested and waits up to 2 seconds
     */
    public static void holdLong() {
        synchronized (lock) {
            longHoldRequested = true;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
                // Ignored
            }
        }
    }

    /**
     * Releases the long hold
     */
    public static void releaseLong() {
        if (longHoldRequested) {
            synchronized (lock) {
                lock.notifyAll();
                longHoldRequested = false;
            }
        }
    }

    /**
     * Waits indefinitely until released
     */
    public static void waitIndefinitely() {
        synchronized (lock) {
            indefiniteRequested = true;
            try {
                // No timeout: returns only when some release or resetAll notifies the lock, or on
                // interrupt.
                lock.wait();
            } catch (InterruptedException e) {
                // Ignored
            }
        }
    }

    /**
     * Releases the indefinite wait
     */
    public static void releaseIndefinite() {
        if (indefiniteRequested) {
            synchronized (lock) {
                lock.notifyAll();
                indefiniteRequested = false;
            }
        }
    }

    /**
     * Starts a medium hold - sets mediumHoldRequested and waits up to 2 seconds
     */
    public static void holdMedium() {
        synchronized (lock) {
            mediumHoldRequested = true;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
                // Ignored
            }
        }
    }

    /**
     * Releases the medium hold
     */
    public static void releaseMedium() {
        if (mediumHoldRequested) {
            synchronized (lock) {
                lock.notifyAll();
                mediumHoldRequested = false;
            }
        }
    }

    /**
     * Starts a short hold - sets shortHoldRequested and waits up to 2 seconds
     */
    public static void holdShort() {
        synchronized (lock) {
            shortHoldRequested = true;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
                // Ignored
            }
        }
    }

    /**
     * Releases the short hold
     */
    public static void releaseShort() {
        if (shortHoldRequested) {
            synchronized (lock) {
                lock.notifyAll();
                shortHoldRequested = false;
            }
        }
    }

    /**
     * Starts a longer hold - sets longerHoldRequested and waits up to 2 seconds
     */
    public static void holdLonger() {
        synchronized (lock) {
            longerHoldRequested = true;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
                // Ignored
            }
        }
    }

    /**
     * Releases the longer hold
     */
    public static void releaseLonger() {
        if (longerHoldRequested) {
            synchronized (lock) {
                lock.notifyAll();
                longerHoldRequested = false;
            }
        }
    }

    /**
     * Sets holdFourRequested and waits up to 2 seconds
     */
    public static void holdFour() {
        synchronized (lock) {
            holdFourRequested = true;
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
                // Ignored
            }
        }
    }

    /**
     * Releases holdFour
     */
    public static void releaseFour() {
        if (holdFourRequested) {
            synchronized (lock) {
                lock.notifyAll();
                holdFourRequested = false;
            }
        }
    }

    /**
     * Waits up to seven seconds
     *
     * @return true if released before the seven seconds elapsed
     */
    public static boolean waitSevenSeconds() {
        long currentTimeMillis = System.currentTimeMillis();
        synchronized (lock) {
            sevenSecondsRequested = true;
            try {
                lock.wait(7000L);
            } catch (InterruptedException e) {
                // Ignored
            }
        }
        return System.currentTimeMillis() - currentTimeMillis < 7000L;
    }

    /**
     * Releases the seven second wait
     */
    public static void releaseSevenSeconds() {
        if (sevenSecondsRequested) {
            synchronized (lock) {
                lock.notifyAll();
                sevenSecondsRequested = false;
            }
        }
    }

    /**
     * Waits for score change (up to 3 seconds)
     *
     * @return true if score changed or no skill is selected, false otherwise
     */
    public static boolean waitForScoreChange() {
        // With no selected skill the baseline is 0 and the method returns true.
        lastScore = AutoTask.selectedSkill != null ? AutoTask.selectedSkill.score : 0;
        synchronized (lock) {
            scoreWaitRequested = true;
            try {
                lock.wait(3000L);
            } catch (InterruptedException e) {
                // Ignored
            }
        }
        // Only an increase counts; an equal or lower score returns false.
        return AutoTask.selectedSkill == null || AutoTask.selectedSkill.score > lastScore;
    }

    /**
     * Releases the score wait
     */
    public static void releaseScoreWait() {
        if (scoreWaitRequested) {
            synchronized (lock) {
                lock.notifyAll();
                scoreWaitRequested = false;
            }
        }
    }

    /**
     * Starts a three second hold - sets threeRequested and waits up to 3
     * seconds
     */
    public static void holdThree() {
        synchronized (lock) {
            threeRequested = true;
            try {
                lock.wait(3000L);
            } catch (InterruptedException e) {
                // Ignored
            }
        }
    }

    /**
     * Releases the three second hold
     */
    public static void releaseThree() {
        if (threeRequested) {
            synchronized (lock) {
                lock.notifyAll();
                threeRequested = false;
            }
        }
    }

    /**
     * Waits up to five seconds
     *
     * @return true if released before the five seconds elapsed
     */
    public static boolean waitFiveSeconds() {
        long currentTimeMillis = System.currentTimeMillis();
        synchronized (lock) {
            fiveSecondsRequested = true;
            try {
                lock.wait(5000L);
            } catch (InterruptedException e) {
                // Ignored
            }
        }
        return System.currentTimeMillis() - currentTimeMillis < 5000L;
    }

    /**
     * Releases the five second wait
     */
    public static void releaseFiveSeconds() {
        if (fiveSecondsRequested) {
            synchronized (lock) {
                lock.notifyAll();
                fiveSecondsRequested = false;
            }
        }
    }

    /**
     * Waits twenty seconds with special flag handling from BoundedTimer
     *
     * @return true if released before the twenty seconds elapsed and the flag
     *         was not set
     */
    public static boolean waitTwentySeconds() {
        long currentTimeMillis = System.currentTimeMillis();
        synchronized (lock) {
            twentySecondsRequested = true;
            try {
                lock.wait(20000L);
            } catch (InterruptedException e) {
                // Ignored
            }
        }
        // The cancel flag is consumed here and forces false even after an early release.
        if (BoundedTimer.cancelled) {
            BoundedTimer.cancelled = false;
            return false;
        }
        return System.currentTimeMillis() - currentTimeMillis < 20000L;
    }

    /**
     * Releases the twenty second wait
     */
    public static void releaseTwentySeconds() {
        if (twentySecondsRequested) {
            synchronized (lock) {
                lock.notifyAll();
                twentySecondsRequested = false;
            }
        }
    }

    /**
     * Starts a half second hold - sets halfRequested and waits up to 500ms
     */
    public static void holdHalf() {
        synchronized (lock) {
            halfRequested = true;
            try {
                lock.wait(500L);
            } catch (InterruptedException e) {
                // Ignored
            }
        }
    }

    /**
     * Releases the half second hold
     */
    public static void releaseHalf() {
        if (halfRequested) {
            synchronized (lock) {
                lock.notifyAll();
                halfRequested = false;
            }
        }
    }

    /**
     * Checks if every configured member is present and within distance 100 of
     * the player
     *
     * @return true if all members are within range, false otherwise
     */
    public static boolean allMembersNearby() {
        // Each configured name must match a member with a character within distance 100. The first
        // member with that name decides, and an empty name list returns true.
        int index = 0;
        outer:
        while (index < BotManager.memberNames.size()) {
            String name = (String) BotManager.memberNames.elementAt(index);
            for (int j = 0; j < World.members.size(); j++) {
                Member member;
                if ((member = (Member) World.members.elementAt(j)).name.equals(name)) {
                    if (member.character != null && MathUtil.distance(
                            GameChar.myChar().x,
                            GameChar.myChar().y,
                            member.character.x,
                            member.character.y) <= 100) {
                        index++;
                        continue outer;
                    }
                    return false;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Checks if every configured member is present
     *
     * @return true if all members present, false otherwise
     */
    public static boolean allMembersPresent() {
        // Presence by name only; the member's character may be null.
        int index = 0;
        outer:
        while (index < BotManager.memberNames.size()) {
            String name = (String) BotManager.memberNames.elementAt(index);
            for (int j = 0; j < World.members.size(); j++) {
                if (((Member) World.members.elementAt(j)).name.equals(name)) {
                    index++;
                    continue outer;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Waits while members are not near enough (up to a time limit)
     *
     * @param maxMillis maximum milliseconds to wait
     */
    public static void waitWhileNotNear(long maxMillis) {
        if (BotManager.party != null) {
            long currentTimeMillis = System.currentTimeMillis();
            // Polls every 2 seconds, so it can run up to 2 seconds past maxMillis. Without a party
            // it returns at once.
            while (!allMembersNearby()
                    && System.currentTimeMillis() - currentTimeMillis < maxMillis) {
                Timing.sleep(2000L);
            }
        }
    }

    /**
     * Waits while members are not present with a character (up to 5 minutes)
     */
    public static void waitAllPresentLong() {
        // Same check as allMembersPresent but also requires a character. Gives up after 300000
        // ms, five minutes.
        if (BotManager.party != null) {
            long currentTimeMillis = System.currentTimeMillis();
            while (true) {
                int index = 0;
                boolean allPresent;
                outer:
                while (true) {
                    if (index >= BotManager.memberNames.size()) {
                        allPresent = true;
                        break;
                    }
                    String name = (String) BotManager.memberNames.elementAt(index);
                    int j = 0;
                    while (true) {
                        if (j >= World.members.size()) {
                            allPresent = false;
                            break;
                        }
                        Member member;
                        if ((member = (Member) World.members.elementAt(j)).name.equals(name)) {
                            if (member.character == null) {
                                allPresent = false;
                                break;
                            }
                            index++;
                            continue outer;
                        }
                        j++;
                    }
                    break;
                }
                if (allPresent
                        || System.currentTimeMillis()
                                - currentTimeMillis >= 300000L) {
                    return;
                }
                Timing.sleep(2000L);
            }
        }
    }

    /**
     * Waits until all members are present (up to 60 seconds)
     */
    public static void waitUntilPresent() {
        if (BotManager.party != null) {
            long currentTimeMillis = System.currentTimeMillis();
            while (!allMembersPresent()
                    && System.currentTimeMillis() - currentTimeMillis < 60000L) {
                Timing.sleep(2000L);
            }
        }
    }

    /**
     * Wakes all waiting threads and resets all synchronization flags
     */
    public static void resetAll() {
        // Waiters are woken before the flags are cleared. The lock is kept, unlike in clears().
        synchronized (lock) {
            lock.notifyAll();
        }
        briefWaiting = false;
        holdRequested = false;
        longHoldRequested = false;
        mediumHoldRequested = false;
        shortHoldRequested = false;
        longerHoldRequested = false;
        indefiniteRequested = false;
        pauseRequested = false;
        holdFourRequested = false;
        paused = false;
        sevenSecondsRequested = false;
        scoreWaitRequested = false;
        threeRequested = false;
        fiveSecondsRequested = false;
        twentySecondsRequested = false;
        halfRequested = false;
        GameState.waiting = false;
        GameState.refresh();
    }
    
    /**
     * Initializes static fields (clears flags and creates new lock)
     */
    public static void cinitclone() {
        // This is the only place the lock is created; the static block calls it on class load.
        pauseRequested = false;
        paused = false;
        briefWaiting = false;
        holdRequested = false;
        longHoldRequested = false;
        mediumHoldRequested = false;
        shortHoldRequested = false;
        longerHoldRequested = false;
        holdFourRequested = false;
        indefiniteRequested = false;
        sevenSecondsRequested = false;
        scoreWaitRequested = false;
        threeRequested = false;
        fiveSecondsRequested = false;
        twentySecondsRequested = false;
        halfRequested = false;
        lock = new Object();
    }

    /**
     * Clears all static fields and references
     */
    public static void clears() {
        pauseRequested = false;
        paused = false;
        briefWaiting = false;
        holdRequested = false;
        longHoldRequested = false;
        mediumHoldRequested = false;
        shortHoldRequested = false;
        longerHoldRequested = false;
        holdFourRequested = false;
        indefiniteRequested = false;
        sevenSecondsRequested = false;
        scoreWaitRequested = false;
        threeRequested = false;
        fiveSecondsRequested = false;
        twentySecondsRequested = false;
        halfRequested = false;
        // After this any wait or release throws NullPointerException until cinitclone runs again.
        lock = null;
        lastScore = 0;
    }
}
