/*
 * Opens a one-connection listener on the loopback address, points the shared Service at it and
 * keeps the accepted socket. A test can then read each line the client sends and write lines the
 * client will apply. The helpers wait by polling, since Service applies lines on its own thread.
 */
package app.hang;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;
import java.util.function.BooleanSupplier;

/**
 * Plays the game server's part for a test: Service is connected to it on this machine.
 */
class FakeServer implements AutoCloseable {

    private final Socket socket;
    private final BufferedReader in;
    private final PrintWriter out;

    FakeServer() throws IOException {
        // Port 0 takes any free port; connect runs before accept, which works because the backlog
        // of 1 queues the connection until accept takes it.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Service.getInstance().connect(server.getInetAddress().getHostAddress(), server.getLocalPort());
            socket = server.accept();
        }
        // A 10-second read timeout makes next throw instead of hanging when the client sends
        // nothing.
        socket.setSoTimeout(10000);
        in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
        out = new PrintWriter(socket.getOutputStream(), true);
    }

    /**
     * The next line that the client sent.
     */
    String next() throws IOException {
        return in.readLine();
    }

    void send(String... lines) {
        for (String line : lines) {
            out.println(line);
        }
    }

    /**
     * Sends a map line and waits until the client has applied it.
     */
    void sendMap(int mapId, int x, int y) {
        send("map " + mapId + " " + x + " " + y);
        until(() -> GameState.mapId == mapId);
    }

    /**
     * Waits until done holds, 10 seconds at most.
     */
    static void until(BooleanSupplier done) {
        long start = System.currentTimeMillis();
        // Polls every 10 ms and returns after 10 seconds even if done never holds, so callers
        // assert the outcome afterwards.
        while (!done.getAsBoolean() && System.currentTimeMillis() - start < 10000L) {
            Timing.sleep(10L);
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    /**
     * Forgets the state that an earlier test left.
     */
    static void resetWorld() {
        SyncGate.resetAll();
        World.mobs = new Vector<>();
        World.members = new Vector<>();
        GameChar.myChar().skills.removeAllElements();
        GameChar.myChar().effects.removeAllElements();
        AutoTask.selectedSkill = null;
        BotManager.memberNames.removeAllElements();
    }
}
