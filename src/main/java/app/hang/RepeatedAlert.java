package app.hang;

public class RepeatedAlert implements Runnable {

    public final int count;
    public final String message;

    RepeatedAlert(int count, String message) {
        this.count = count;
        this.message = message;
    }

    @Override
    public final void run() {
        // Same loop with code 123: count sends, one second apart, until an interrupt stops it.
        for (int i = 0; i < count; i++) {
            Service.getInstance().sendText((short) 123, message);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
