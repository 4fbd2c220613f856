package com.jaltebex.sweetcookiesaga;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): runs GameActivity under Robolectric, plays the steps of the file named by -Dstart.script (see
 * GameDriver.step) or, without one, loads the map; prints the screen after each step, then runs on until the
 * package-name check finishes the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() throws Exception {
        GameDriver driver = new GameDriver().start();
        String script = System.getProperty("start.script");
        if (script == null) {
            // Waits at most 600 frames while screenState is 0, so a load that never ends still
            // gets printed.
            for (int i = 0; i < 600 && driver.game.screenState == 0; i++) {
                driver.frames(1);
            }
            System.out.println("> loaded\n" + driver.describe());
        } else {
            for (String line : Files.readAllLines(Paths.get(script))) {
                // Steps after the activity finishes would drive a closed game, so they are
                // skipped.
                if (driver.activity.isFinishing()) {
                    break;
                }
                // Only lines that step() takes as steps are echoed with the screen.
                if (driver.step(line)) {
                    System.out.println("> " + line.trim() + "\n" + driver.describe());
                }
            }
        }
        // Bounded, so the test ends even when the package-name check never finishes the activity.
        for (int i = 0; i < 600 && !driver.activity.isFinishing(); i++) {
            driver.frames(1);
        }
        System.out.println("> run on\n" + driver.describe());
    }
}
