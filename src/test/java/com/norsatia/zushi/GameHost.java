/*
 * Runs the game's commands from a script and prints what happens. The property "game.commands"
 * names a file, and if no such file exists its own text is taken as the commands. Each line that
 * is not blank and not a comment is echoed, sent through GameHarness, then allowed to settle.
 * After that, any returned value, a new toast and a change of screen are printed. The harness is
 * stopped even when a command throws.
 */
package com.norsatia.zushi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/**
 * The start: runs MainActivity under Robolectric with the stand-ins and sends the game's commands,
 * one a line, from the file or the text in the system property "game.commands" (start.sh sets it).
 * Every UnitySendMessage is printed by the UnityPlayer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    @Test
    public void run() throws Exception {
        // Without the property, start-example.txt is read relative to the working directory.
        String input = System.getProperty("game.commands", "start-example.txt");
        Path file = Paths.get(input);
        // A value that is not a regular file is split on newlines, so the property can carry a
        // whole script.
        List<String> lines = Files.isRegularFile(file)
                ? Files.readAllLines(file, StandardCharsets.UTF_8)
                : Arrays.asList(input.split("\n"));
        GameHarness host = new GameHarness();
        try {
            System.out.println("platform server stand-in at " + host.server.url());
            host.launch();
            String screen = host.screen();
            String toast = null;
            System.out.println("screen " + screen);
            for (String line : lines) {
                // Blank lines and lines beginning with # are comments.
                if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
                System.out.println("> " + line.trim());
                String returned = host.send(line);
                if (!returned.isEmpty()) System.out.println("returned " + returned);
                // Each command gets up to 20 s, and counts as done after 1.5 s with no new
                // message.
                host.settle(1500, 20000);
                String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
                // A toast is printed only when its text differs from the last one printed, so the
                // same text shown twice in a row prints once.
                if (text != null && !text.equals(toast)) {
                    toast = text;
                    System.out.println("toast " + toast);
                }
                // A screen is printed only when it changes.
                if (!host.screen().equals(screen)) {
                    screen = host.screen();
                    System.out.println("screen " + screen);
                }
            }
        } finally {
            host.stop();
        }
    }
}
