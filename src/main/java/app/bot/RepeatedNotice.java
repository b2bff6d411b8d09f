/*
 * Repeats one message under code 118 through NetworkClient for Main's notice command, and
 * RepeatedAlert and RepeatedStatus copy its run loop with other codes. Loading the class also
 * records id 3 in Static.classes.
 */
package app.bot;

public class RepeatedNotice implements Runnable {
  public final int repeatCount;
  public final String message;
  public static int activeCount;
  public static Object pendingSender;

  static {
    Static.regClass(3);
    cinitclone();
  }

  RepeatedNotice (int repeatCount, String message) {
    this.repeatCount = repeatCount;
    this.message = message;
  }

  @Override
  public final void run() {
    // Sends code 118 repeatCount times, one second apart, blocking the thread for about
    // repeatCount seconds. A count of zero or less sends nothing. An interrupt stops the loop and
    // stays set on the thread.
    for (int i = 0; i < this.repeatCount; i++) {
      NetworkClient.instance().send((short) 118, this.message);
      try {
        Thread.sleep(1000L);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    }
  }

  public static void cinitclone() {}

  /**
   * Puts both static fields back to their starting values, zero and null.
   */
  public static void clears () {
    activeCount = 0;
    pendingSender = null;
  }
}
