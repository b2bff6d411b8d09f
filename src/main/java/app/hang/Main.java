/*
 * Loads the bot settings into static fields, connects to the server and opens the window, then
 * turns each console line into an action until input ends. A hang line starts HangBot under
 * BotManager and replaces any running task. Each of the three repeat commands gets a fresh thread,
 * so several can run at once.
 */
package app.hang;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Starts the client: java -jar target/program.jar HOST PORT, with bot.properties in the working
 * directory. Then reads typed commands, one a line.
 */
public final class Main {

    private static final String COMMANDS = "commands: hang | notice COUNT TEXT | alert COUNT TEXT | status COUNT TEXT";

    public static void main(String[] args) throws IOException {
        Properties settings = new Properties();
        // A missing bot.properties stops start-up with an IOException before any connection is
        // made.
        try (FileInputStream file = new FileInputStream("bot.properties")) {
            settings.load(file);
        }
        GameChar.autoRevive = Boolean.parseBoolean(settings.getProperty("autoRevive"));
        GameChar.autoSwitchSkill = Boolean.parseBoolean(settings.getProperty("autoSwitchSkill"));
        GameChar.useSummonSkills = Boolean.parseBoolean(settings.getProperty("useSummonSkills"));
        GameChar.useSpecialSkill = Boolean.parseBoolean(settings.getProperty("useSpecialSkill"));
        GameChar.restrictToLowHp = Boolean.parseBoolean(settings.getProperty("restrictToLowHp"));
        // Boolean settings that are absent read as false, but a missing or non-numeric
        // healHpPercent throws NumberFormatException here and ends the program.
        GameChar.healHpPercent = Integer.parseInt(settings.getProperty("healHpPercent"));
        BotManager.quiet = Boolean.parseBoolean(settings.getProperty("quiet"));

        Service.getInstance().connect(args[0], Integer.parseInt(args[1]));
        GameScreen.open();
        System.out.println(COMMANDS);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            // The limit 3 keeps the spaces inside TEXT: notice 5 hi there all splits into notice,
            // 5 and hi there all.
            String[] words = line.trim().split(" +", 3);
            // A blank line trims to empty and split then gives one empty word, so it is skipped
            // without printing the help.
            if (words[0].isEmpty()) {
                continue;
            }
            try {
                // hang must stand alone; hang followed by more words falls through to the help
                // text.
                if (words.length == 1 && words[0].equals("hang")) {
                    BotManager.start(new HangBot());
                } else if (words[0].equals("notice")) {
                    new Thread(new RepeatedNotice(Integer.parseInt(words[1]), words[2])).start();
                } else if (words[0].equals("alert")) {
                    new Thread(new RepeatedAlert(Integer.parseInt(words[1]), words[2])).start();
                } else if (words[0].equals("status")) {
                    new Thread(new RepeatedStatus(Integer.parseInt(words[1]), words[2])).start();
                } else {
                    System.out.println(COMMANDS);
                }
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                // A COUNT that is not a number, or a missing COUNT or TEXT
                System.out.println(COMMANDS);
            }
        }
    }
}
