package name.modid;

import java.awt.Robot;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;

import net.minecraft.class_304;
import net.minecraft.class_310;

import stub.Start;

/**
 * The start's set-up, run once for all tests with a fresh config folder and what it logged kept;
 * chat lines typed as a user would, and real key events through java.awt.Robot.
 */
final class Game {
    static final Path CONFIG = Path.of("config", "bettermovement.json");
    static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    static final class_310 CLIENT = start();
    private static final Robot ROBOT = robot();

    private static class_310 start() {
        PrintStream err = System.err;
        try {
            Files.deleteIfExists(CONFIG);
            System.setErr(new PrintStream(LOG, true));
            return Start.setUp();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            System.setErr(err);
        }
    }

    private static Robot robot() {
        try {
            Robot robot = new Robot();
            // GLFW drops a key event with the same server time as that key's last one.
            robot.setAutoDelay(5);
            // The new window's own events are taken in before the first key is sent.
            CLIENT.tick();
            return robot;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Types a chat line and returns the chat lines it gave. */
    static String say(String line) {
        CLIENT.chat.clear();
        CLIENT.sendChat(line);
        return String.join("\n", CLIENT.chat);
    }

    static void press(int... keys) {
        for (int key : keys) ROBOT.keyPress(key);
    }

    static void release(int... keys) {
        for (int key : keys) ROBOT.keyRelease(key);
    }

    /** Runs one tick of the start and returns the pressed bindings after it, as "WASD" letters. */
    static String tick() {
        CLIENT.tick();
        return CLIENT.field_1690.bindings.stream().filter(class_304::method_1434)
                .map(binding -> binding.method_1428().substring("key.keyboard.".length()).toUpperCase())
                .collect(Collectors.joining());
    }
}
