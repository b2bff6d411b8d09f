/*
 * Runs each sender against a fake server and reads the received lines back in order. A sender
 * repeats its text as many times as its count, each time after its own code.
 */
package app.hang;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RepeatedSendersTest {

    @Test
    public void eachSenderRepeatsItsLineWithItsCode() throws Exception {
        try (FakeServer server = new FakeServer()) {
            new RepeatedNotice(2, "gather at the gate").run();
            // A count of zero sends nothing, so the line read after the two notices is the alert
            // from the next sender.
            new RepeatedAlert(0, "never sent").run();
            new RepeatedAlert(1, "boss up").run();
            new RepeatedStatus(1, "farming").run();
            assertEquals("text 118 gather at the gate", server.next());
            assertEquals("text 118 gather at the gate", server.next());
            assertEquals("text 123 boss up", server.next());
            assertEquals("text 124 farming", server.next());
        }
    }
}
