/*
 * Links the client to the game server: each outgoing method formats one line and writes it under a
 * lock, while the reader thread that connect starts parses incoming lines into GameChar, World,
 * GameState and AutoTask state. Mob lines wait in a private buffer until a map line swaps them
 * into World.mobs all at once, sets the map, clears GameState.waiting and releases SyncGate, so a
 * waiting task wakes to a complete map.
 */
package app.hang;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Arrays;
import java.util.Vector;

/**
 * The client of the game's server. Both ways, each message is one text line of words.
 */
public final class Service implements Runnable {

    private static final Service instance = new Service();

    private PrintWriter out;
    private BufferedReader in;

    /**
     * Mob, sent since the last map
     */
    private Vector<Object> nextMobs = new Vector<>();

    public static Service getInstance() {
        return instance;
    }

    /**
     * Opens the connection and starts the thread that reads the server's lines.
     */
    public void connect(String host, int port) throws IOException {
        Socket socket = new Socket(host, port);
        in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
        out = new PrintWriter(socket.getOutputStream(), true);
        new Thread(this).start();
    }

    /**
     * Synchronized so that lines sent from different threads are each written whole, one after
     * another.
     */
    private synchronized void send(String line) {
        out.println(line);
    }

    public void sendText(short code, String text) {
        send("text " + code + " " + text);
    }

    public void selectSkill(int templateId) {
        send("skill " + templateId);
    }

    public void useBuff() {
        send("buff");
    }

    public void selectChar(int charId) {
        send("char " + charId);
    }

    public void attack(Vector<Object> mobs, Vector<Object> chars, int type) {
        // e.g. mobs 3, 6 and 8, no chars and type 1 give the line attack 3,6,8 - 1.
        send("attack " + ids(mobs) + " " + ids(chars) + " " + type);
    }

    /**
     * The ids of Mob (mobId) or GameChar (charId) entries joined by commas, - for none.
     */
    private static String ids(Vector<Object> entries) {
        StringBuilder ids = new StringBuilder();
        for (int index = 0; index < entries.size(); index++) {
            Object entry = entries.elementAt(index);
            ids.append(index > 0 ? "," : "").append(entry instanceof Mob ? ((Mob) entry).mobId : ((GameChar) entry).charId);
        }
        // An empty list gives -, so the attack line always keeps its four words.
        return ids.length() > 0 ? ids.toString() : "-";
    }

    public void move(int x, int y) {
        send("move " + x + " " + y);
    }

    public void changeMap(int mapId, int zone, int x, int y) {
        send("map " + mapId + " " + zone + " " + x + " " + y);
    }

    @Override
    public void run() {
        // Reading ends quietly when the server closes the stream, and with a printed message on an
        // IOException; nothing reconnects.
        BufferedReader reader = in;
        try {
            for (String line; (line = reader.readLine()) != null; ) {
                apply(line);
            }
        } catch (IOException e) {
            System.out.println("connection lost: " + e.getMessage());
        }
    }

    /**
     * Applies one line of the server to the game state.
     */
    private void apply(String line) {
        // Splits on single spaces so every field has a fixed index; an unknown first word is
        // ignored, and a line with too few words throws out of run and ends the reader thread.
        String[] words = line.split(" ");
        GameChar me = GameChar.myChar();
        switch (words[0]) {
            // e.g. me 1 6 100 100 50 50 gives char 1, class 6, hp 100 of 100, at 50,50.
            case "me": {
                me.charId = Integer.parseInt(words[1]);
                me.charClass.id = Integer.parseInt(words[2]);
                me.hp = Integer.parseInt(words[3]);
                me.maxHp = Integer.parseInt(words[4]);
                me.x = Integer.parseInt(words[5]);
                me.y = Integer.parseInt(words[6]);
                break;
            }
            case "skill": {
                // The limit 9 keeps spaces in the name, e.g. skill 3 1 0 1000 100 100 3 Slash: id
                // 3, type 1, effect 0, cooldown 1000 ms, range 100 by 100, up to 3 targets.
                words = line.split(" ", 9);
                Skill skill = new Skill();
                skill.template.id = Integer.parseInt(words[1]);
                skill.template.type = Integer.parseInt(words[2]);
                skill.template.effectId = Integer.parseInt(words[3]);
                skill.cooldown = Integer.parseInt(words[4]);
                skill.rangeX = Integer.parseInt(words[5]);
                skill.rangeY = Integer.parseInt(words[6]);
                skill.maxTargets = Integer.parseInt(words[7]);
                // Grows skillNames just enough for this id, so skill 9 on a length-4 array gives
                // length 10.
                if (World.skillNames.length <= skill.template.id) {
                    World.skillNames = Arrays.copyOf(World.skillNames, skill.template.id + 1);
                }
                World.skillNames[skill.template.id] = words[8];
                me.skills.addElement(skill);
                if (AutoTask.selectedSkill == null) {
                    AutoTask.selectedSkill = skill;
                }
                break;
            }
            case "member": {
                // The limit 6 keeps spaces in the name, e.g. member 2 0 300 50 Bob is Bob, char 2,
                // with 0 hp at 300,50.
                words = line.split(" ", 6);
                int charId = Integer.parseInt(words[1]);
                Member member = null;
                for (int index = 0; index < World.members.size(); index++) {
                    if (((Member) World.members.elementAt(index)).charId == charId) {
                        member = (Member) World.members.elementAt(index);
                    }
                }
                // Name and inner GameChar are set only on first sight; later lines for the same
                // charId update hp and place but keep the first name.
                if (member == null) {
                    member = new Member();
                    member.charId = charId;
                    member.name = words[5];
                    member.character = new GameChar();
                    member.character.charId = charId;
                    World.members.addElement(member);
                }
                member.character.hp = Integer.parseInt(words[2]);
                member.character.x = Integer.parseInt(words[3]);
                member.character.y = Integer.parseInt(words[4]);
                break;
            }
            case "mob": {
                Mob mob = new Mob();
                mob.mobId = Integer.parseInt(words[1]);
                mob.templateId = Integer.parseInt(words[2]);
                mob.level = Integer.parseInt(words[3]);
                mob.status = Integer.parseInt(words[4]);
                mob.hp = Integer.parseInt(words[5]);
                mob.maxHp = Integer.parseInt(words[6]);
                mob.x = Integer.parseInt(words[7]);
                mob.y = Integer.parseInt(words[8]);
                mob.attackable = words[9].equals("1");
                mob.stunned = words[10].equals("1");
                mob.canPoison = words[11].equals("1");
                mob.canSlow = words[12].equals("1");
                nextMobs.addElement(mob);
                break;
            }
            case "map": {
                // Hands over the gathered mobs and starts a fresh buffer, so mobs sent before one
                // map line never leak into the next map.
                World.mobs = nextMobs;
                nextMobs = new Vector<>();
                me.x = Integer.parseInt(words[2]);
                me.y = Integer.parseInt(words[3]);
                // mapId is set before waiting is cleared and the gate released, so a task woken
                // here already sees the new map.
                GameState.mapId = Integer.parseInt(words[1]);
                GameState.waiting = false;
                SyncGate.releaseHold();
                break;
            }
            case "hp": {
                // hp MOBID HP updates every current mob with that id, and hp 0 also sets its
                // status to 0; mobs still in the buffer are not touched.
                int mobId = Integer.parseInt(words[1]);
                for (int index = 0; index < World.mobs.size(); index++) {
                    Mob mob = (Mob) World.mobs.elementAt(index);
                    if (mob.mobId == mobId) {
                        mob.hp = Integer.parseInt(words[2]);
                        if (mob.hp == 0) {
                            mob.status = 0;
                        }
                    }
                }
                break;
            }
            case "effect": {
                // effect ID TYPE DURATION adds a buff stamped with its arrival time in whole
                // seconds, so startTime plus duration gives its end.
                Buff buff = new Buff();
                buff.template.id = Integer.parseInt(words[1]);
                buff.template.type = Integer.parseInt(words[2]);
                buff.duration = Integer.parseInt(words[3]);
                buff.startTime = (int) (System.currentTimeMillis() / 1000L);
                me.effects.addElement(buff);
                break;
            }
        }
    }
}
