/*
 * Repeats one message under code 123 through NetworkClient, repeatCount times a second apart, on
 * whatever thread runs it; Main's alert command gives it a thread of its own.
 */
package app.bot;

public class RepeatedAlert implements Runnable {
  public final int repeatCount;
  public final String message;

  RepeatedAlert (int repeatCount, String message) {
    this.repeatCount = repeatCount;
    this.message = message;
  }

  @Override
  public final void run() {
    // Same loop as RepeatedNotice but with code 123: one send per second, until an interrupt stops
    // it.
    for (int i = 0; i < this.repeatCount; i++) {
      NetworkClient.instance().send((short) 123, this.message);
      try {
        Thread.sleep(1000L);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    }
  }
}
