/*
 * A plain stand-in for the game's server, so that the client can be tried on this machine. It is
 * not the game: it keeps one small world loaded from a file and answers the client's lines.
 *
 * Run: java stubs/GameServer.java WORLD PORT
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameServer {

    /**
     * me CHARID CLASSID HP MAXHP X Y
     */
    static String[] me;

    /**
     * The words of each skill line (skill TEMPLATEID TYPE EFFECTID ...), by template id, in file order
     */
    static Map<String, String[]> skillWords = new LinkedHashMap<>();

    /**
     * member CHARID HP X Y NAME
     */
    static List<String[]> members = new ArrayList<>();

    /**
     * mob MAPID MOBID TEMPLATEID LEVEL STATUS HP MAXHP X Y ATTACKABLE STUNNED CANPOISON CANSLOW
     */
    static List<String[]> mobs = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            line = line.trim();
            if (line.startsWith("me ")) {
                me = line.split(" ");
            } else if (line.startsWith("skill ")) {
                String[] words = line.split(" ");
                skillWords.put(words[1], words);
            } else if (line.startsWith("member ")) {
                members.add(line.split(" ", 6));
            } else if (line.startsWith("mob ")) {
                mobs.add(line.split(" "));
            }
        }
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[1]), 1, InetAddress.getLoopbackAddress())) {
            System.out.println("listening on port " + server.getLocalPort());
            while (true) {
                try (Socket client = server.accept()) {
                    serve(client);
                } catch (IOException e) {
                    System.out.println("client lost: " + e.getMessage());
                }
            }
        }
    }

    static void serve(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
        PrintWriter out = new PrintWriter(client.getOutputStream(), true);
        out.println(String.join(" ", me));
        skillWords.values().forEach(words -> out.println(String.join(" ", words)));
        members.forEach(member -> out.println(String.join(" ", member)));
        String[] selected = {"skill", "0", "0", "0"};
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println(line);
            String[] words = line.split(" ");
            switch (words[0]) {
                case "map":
                    for (String[] mob : mobs) {
                        if (mob[1].equals(words[1])) {
                            out.println("mob " + String.join(" ", Arrays.copyOfRange(mob, 2, mob.length)));
                        }
                    }
                    if (Integer.parseInt(words[3]) >= 0 && Integer.parseInt(words[4]) >= 0) {
                        me[5] = words[3];
                        me[6] = words[4];
                    }
                    out.println("map " + words[1] + " " + me[5] + " " + me[6]);
                    break;
                case "attack":
                    List<String> ids = Arrays.asList(words[1].split(","));
                    for (String[] mob : mobs) {
                        int hp = Integer.parseInt(mob[6]);
                        if (ids.contains(mob[2]) && hp > 0) {
                            mob[6] = String.valueOf(Math.max(0, hp - 100));
                            if (mob[6].equals("0")) {
                                mob[5] = "0";
                            }
                            out.println("hp " + mob[2] + " " + mob[6]);
                        }
                    }
                    break;
                case "char":
                    for (String[] member : members) {
                        // Only a revive skill (type 4) brings a dead member back
                        if (selected[2].equals("4") && member[1].equals(words[1]) && member[2].equals("0")) {
                            member[2] = "100";
                            out.println(String.join(" ", member));
                        }
                    }
                    break;
                case "skill":
                    selected = skillWords.get(words[1]);
                    break;
                case "buff":
                    out.println("effect " + selected[3] + " 0 30");
                    break;
                case "move":
                    me[5] = words[1];
                    me[6] = words[2];
                    break;
            }
        }
    }
}
