package name.modid;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;

import net.minecraft.class_304;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;

import stub.Start;

/**
 * The start's set-up, run once for all tests with a fresh config folder and what it logged kept;
 * chat lines typed as a user would, and real key events through java.awt.Robot (letters' AWT and
 * GLFW codes are the same).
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
        send(true, keys);
    }

    static void release(int... keys) {
        send(false, keys);
    }

    /** Sends each key, by its GLFW code, then takes in window events until GLFW has seen them all. */
    private static void send(boolean down, int... keys) {
        for (int key : keys) {
            int awtKey = key == GLFW.GLFW_KEY_ESCAPE ? KeyEvent.VK_ESCAPE : key;
            if (down) ROBOT.keyPress(awtKey);
            else ROBOT.keyRelease(awtKey);
        }
        long window = CLIENT.method_22683().method_4490();
        for (int key : keys) {
            for (int wait = 0; wait < 200 && (GLFW.glfwGetKey(window, key) == GLFW.GLFW_PRESS) != down; wait++) {
                ROBOT.delay(5);
                GLFW.glfwPollEvents();
            }
        }
    }

    /** Runs one tick of the start and returns the pressed bindings after it, as "WASD" letters. */
    static String tick() {
        CLIENT.tick();
        return CLIENT.field_1690.bindings.stream().filter(class_304::method_1434)
                .map(binding -> binding.method_1428().substring("key.keyboard.".length()).toUpperCase())
                .collect(Collectors.joining());
    }
}
