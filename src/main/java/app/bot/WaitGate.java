/*
 * Coordinates threads through a single monitor, lock: each wait method raises its flag and blocks
 * for a fixed time, or with no limit in waitPausedI, and the matching release wakes it. Every
 * release calls notifyAll on the same lock, so any release wakes all current waiters, not just the
 * matching one. A second group of helpers polls whether each name in GameSession.requiredNames has
 * a player slot, a loaded player, or one in range, retrying every 2 s until a deadline. The static
 * initializer creates lock via cinitclone, and clears sets lock to null, so cinitclone must run
 * again before any wait that follows clears.
 */
package app.bot;

/**
 * Condition-wait helpers.
 *
 * Every helper follows the same pattern: `synchronized(lock)`, set a `pausedX`
 * flag true, then `lock.wait(N)`. The releaseX() side issues a
 * `lock.notifyAll()` and clears the flag under the same lock.
 */
public final class WaitGate {
  /** Set true while waitPausedA() waits; cleared on release. */
  private static boolean pausedA;
  /**
   * This class only ever clears this flag, in resetAll, clears and cinitclone.
   */
  public static boolean aborted;
  public static boolean pausedB;
  private static boolean pausedC;
  private static boolean pausedD;
  private static boolean pausedE;
  private static boolean pausedF;
  private static boolean pausedG;
  private static boolean pausedH;
  private static boolean pausedI;
  private static boolean pausedJ;
  private static boolean pausedK;
  private static boolean pausedL;
  private static boolean pausedM;
  private static boolean pausedN;
  private static boolean pausedO;
  /**
   * While this is null, between clears and the next cinitclone, entering any synchronized block on
   * it throws NullPointerException.
   */
  private static Object lock;
  /**
   * Snapshot of currentAction.levelMark taken at the start of waitForLevelChange.
   */
  private static int levelMark;

	/**
	 * The flag is not cleared when the 2 s wait times out, so a later releasePausedA still
	 * notifies and clears it.
	 */
	public static void waitPausedA() {
		synchronized (lock) {
			pausedA = true;
			try {
				lock.wait(2000L);
			} catch (InterruptedException e) {
			}
		}
	}
	
	/**
	 * Does nothing unless a wait has already set the flag, so a release sent before the wait
	 * begins is lost and the waiter runs to its timeout.
	 */
	public static void releasePausedA() {
		if (pausedA) {
			synchronized (lock) {
				lock.notifyAll();
				pausedA = false;
			}
		}
	}

  // Waits up to 500 ms; returns true if released before the timeout expired.
  public static boolean waitHalfSecond() {
    // Elapsed time alone decides the result, so a notifyAll from any release, or an interrupt,
    // counts as released; waking at 120 ms gives true, a full 500 ms gives false.
    long start = System.currentTimeMillis();
    synchronized (lock) {
      pausedB = true;
      try { lock.wait(500); }
      catch (InterruptedException e) {}
    }
    return System.currentTimeMillis() - start < 500;
  }

  public static void releaseHalfSecond() {
    if (pausedB) {
      synchronized (lock) { lock.notifyAll(); pausedB = false; }
    }
  }

  public static void waitPausedC() {
    synchronized (lock) { pausedC = true; try { lock.wait(2000L); } catch (InterruptedException e) {} }
  }
  public static void releasePausedC() {
    if (pausedC) { synchronized (lock) { lock.notifyAll(); pausedC = false; } }
  }

  public static void waitPausedD() {
    synchronized (lock) { pausedD = true; try { lock.wait(2000L); } catch (InterruptedException e) {} }
  }
  public static void releasePausedD() {
    if (pausedD) { synchronized (lock) { lock.notifyAll(); pausedD = false; } }
  }

  /**
   * No timeout: returns only after some notifyAll on lock, from any release or resetAll, or after
   * an interrupt.
   */
  public static void waitPausedI() {
    synchronized (lock) { pausedI = true; try { lock.wait(); } catch (InterruptedException e) {} }
  }
  public static void releasePausedI() {
    if (pausedI) { synchronized (lock) { lock.notifyAll(); pausedI = false; } }
  }

  public static void waitPausedE() {
    synchronized (lock) { pausedE = true; try { lock.wait(2000L); } catch (InterruptedException e) {} }
  }
  public static void releasePausedE() {
    if (pausedE) { synchronized (lock) { lock.notifyAll(); pausedE = false; } }
  }

  public static void waitPausedF() {
    synchronized (lock) { pausedF = true; try { lock.wait(2000L); } catch (InterruptedException e) {} }
  }
  public static void releasePausedF() {
    if (pausedF) { synchronized (lock) { lock.notifyAll(); pausedF = false; } }
  }

  public static void waitPausedG() {
    synchronized (lock) { pausedG = true; try { lock.wait(2000L); } catch (InterruptedException e) {} }
  }
  public static void releasePausedG() {
    if (pausedG) { synchronized (lock) { lock.notifyAll(); pausedG = false; } }
  }

  public static void waitPausedH() {
    synchronized (lock) { pausedH = true; try { lock.wait(2000L); } catch (InterruptedException e) {} }
  }
  public static void releasePausedH() {
    if (pausedH) { synchronized (lock) { lock.notifyAll(); pausedH = false; } }
  }

  public static boolean waitSevenSeconds() {
    long start = System.currentTimeMillis();
    synchronized (lock) {
      pausedJ = true;
      try { lock.wait(7000); } catch (InterruptedException e) {}
    }
    return System.currentTimeMillis() - start < 7000;
  }
  public static void releaseSevenSeconds() {
    if (pausedJ) { synchronized (lock) { lock.notifyAll(); pausedJ = false; } }
  }

  public static boolean waitForLevelChange() {
    // With no current action the mark is 0; a mark of 5 before and 6 after the wait gives true,
    // still 5 gives false.
    levelMark = (BotBase.currentAction != null) ? BotBase.currentAction.levelMark : 0;
    synchronized (lock) { pausedK = true; try { lock.wait(3000); } catch (InterruptedException e) {} }
    return BotBase.currentAction == null || BotBase.currentAction.levelMark > levelMark;
  }
  public static void releaseLevelChange() {
    if (pausedK) { synchronized (lock) { lock.notifyAll(); pausedK = false; } }
  }

  public static void waitPausedL() {
    synchronized (lock) { pausedL = true; try { lock.wait(3000); } catch (InterruptedException e) {} }
  }
  public static void releasePausedL() {
    if (pausedL) { synchronized (lock) { lock.notifyAll(); pausedL = false; } }
  }

  public static boolean waitFiveSeconds() {
    long start = System.currentTimeMillis();
    synchronized (lock) {
      pausedM = true;
      try { lock.wait(5000); } catch (InterruptedException e) {}
    }
    return System.currentTimeMillis() - start < 5000;
  }
  public static void releaseFiveSeconds() {
    if (pausedM) { synchronized (lock) { lock.notifyAll(); pausedM = false; } }
  }

  public static boolean waitTwentySeconds() {
    long start = System.currentTimeMillis();
    synchronized (lock) {
      pausedN = true;
      try { lock.wait(20000); } catch (InterruptedException e) {}
    }
    // A pending interrupted flag is consumed here and turns the result into false even when the
    // release came in time.
    if (ServerFlags.interrupted) {
      ServerFlags.interrupted = false;
      return false;
    }
    return System.currentTimeMillis() - start < 20000;
  }
  public static void releaseTwentySeconds() {
    if (pausedN) { synchronized (lock) { lock.notifyAll(); pausedN = false; } }
  }

  public static void waitPausedO() {
    synchronized (lock) { pausedO = true; try { lock.wait(500); } catch (InterruptedException e) {} }
  }
  public static void releasePausedO() {
    if (pausedO) { synchronized (lock) { lock.notifyAll(); pausedO = false; } }
  }

  /**
   * Every required name must match a slot whose player is loaded and no more than 100 from the
   * local player; only the first slot with that name is checked. An empty name list gives true.
   */
  public static boolean botsInRange() {
    for (int i = 0; i < GameSession.requiredNames.size(); i++) {
      String playerName = (String) GameSession.requiredNames.elementAt(i);
      boolean matched = false;
      for (int j = 0; j < GameState.playerSlots.size(); j++) {
        PlayerSlot slot = (PlayerSlot) GameState.playerSlots.elementAt(j);
        if (!slot.name.equals(playerName)) continue;
        matched = true;
        if (slot.player == null) return false;

        int dist = MathUtil.distance(
            Player.getLocal().x, Player.getLocal().y,
            slot.player.x, slot.player.y);
        if (dist > 100) return false;
        break;
      }
      if (!matched) return false;
    }
    return true;
  }

  /**
   * Same name matching as botsInRange, but existence of the slot is enough.
   */
  public static boolean botsPresent() {
    for (int i = 0; i < GameSession.requiredNames.size(); i++) {
      String playerName = (String) GameSession.requiredNames.elementAt(i);
      boolean matched = false;
      for (int j = 0; j < GameState.playerSlots.size(); j++) {
        PlayerSlot slot = (PlayerSlot) GameState.playerSlots.elementAt(j);
        if (slot.name.equals(playerName)) {
          matched = true;
          break;
        }
      }
      if (!matched) return false;
    }
    return true;
  }

  /**
   * Polls only when requiredSession is set; the 2 s sleep means it can return up to 2 s after
   * timeoutMs, and the caller is not told which case ended it.
   */
  public static void waitForBotsInRange(long timeoutMs) {
    if (GameSession.requiredSession != null) {
      long start = System.currentTimeMillis();
      while (!botsInRange() && System.currentTimeMillis() - start < timeoutMs) {
        ThreadUtil.sleep(2000L);
      }
    }
  }

  /**
   * Ready means each required name has a slot with a non-null player; a missing name ends that
   * round's check early. Gives up after 300000 ms, five minutes, without reporting it.
   */
  public static void waitForBotsReady() {
    if (GameSession.requiredSession != null) {
      long start = System.currentTimeMillis();
      while (true) {
        boolean allReady = true;
        for (int i = 0; i < GameSession.requiredNames.size(); i++) {
          String name = (String) GameSession.requiredNames.elementAt(i);
          boolean found = false;
          for (int j = 0; j < GameState.playerSlots.size(); j++) {
            PlayerSlot slot = (PlayerSlot) GameState.playerSlots.elementAt(j);
            if (slot.name.equals(name)) {
              found = true;
              if (slot.player == null) {
                allReady = false;
              }
              break;
            }
          }
          if (!found) {
            allReady = false;
            break;
          }
        }
        if (allReady || System.currentTimeMillis() - start >= 300000L) return;

        ThreadUtil.sleep(2000L);
      }
    }
  }

  /**
   * Same polling as waitForBotsInRange with a fixed 60 s limit, checking presence only.
   */
  public static void waitForBotsPresent() {
    if (GameSession.requiredSession != null) {
      long start = System.currentTimeMillis();
      while (!botsPresent() && System.currentTimeMillis() - start < 60000L) {
        ThreadUtil.sleep(2000L);
      }
    }
  }

  public static void resetAll() {
    // Waiters are woken first; the flags are then cleared outside the lock, and the paused setting
    // and defaults restored.
    synchronized (lock) { lock.notifyAll(); }
    pausedB = pausedC = pausedD = pausedE = false;
    pausedF = pausedG = pausedI = pausedA = false;
    pausedH = aborted = pausedJ = pausedK = false;
    pausedL = pausedM = pausedN = pausedO = false;
    Settings.paused = false;
    Settings.applyDefaults();
  }

  public static void clears() {
    pausedA = false;
    aborted = false;
    pausedB = false;
    pausedC = false;
    pausedD = false;
    pausedE = false;
    pausedF = false;
    pausedG = false;
    pausedH = false;
    pausedI = false;
    pausedJ = false;
    pausedK = false;
    pausedL = false;
    pausedM = false;
    pausedN = false;
    pausedO = false;
    lock = null;
    levelMark = 0;
  }

  public static void cinitclone() {
    pausedA = false;
    aborted = false;
    pausedB = false;
    pausedC = false;
    pausedD = false;
    pausedE = false;
    pausedF = false;
    pausedG = false;
    pausedH = false;
    pausedI = false;
    pausedJ = false;
    pausedK = false;
    pausedL = false;
    pausedM = false;
    pausedN = false;
    pausedO = false;
    // A new lock object, so threads still waiting on an earlier one are not reached by later
    // releases.
    lock = new Object();
  }

  static {
    Static.regClass(60);
    // Runs cinitclone so lock exists before the first wait or release.
    cinitclone();
  }
}
