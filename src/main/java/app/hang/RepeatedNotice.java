package app.hang;

public class RepeatedNotice implements Runnable {

    public final int count;
    public final String message;
    public static int counter;
    public static Object sharedLock;

    static {
        Static.regClass(3);
        cinitclone();
    }

    RepeatedNotice(int count, String message) {
        this.count = count;
        this.message = message;
    }

    @Override
    public final void run() {
        // Sends message count times with code 118, one second apart; count 0 or less sends
        // nothing. An interrupt stops the loop and stays set on the thread.
        for (int i = 0; i < count; i++) {
            Service.getInstance().sendText((short) 118, message);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public static void cinitclone() {
    }

    /**
     * Resets counter and sharedLock; cinitclone sets nothing.
     */
    public static void clears() {
        counter = 0;
        sharedLock = null;
    }
}
