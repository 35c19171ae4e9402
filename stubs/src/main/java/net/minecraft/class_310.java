// Stand-in for the game client (class_310): options, a real GLFW window, the player, the keyboard
// handler, chat with the client command dispatcher, and the loop of 20 ticks a second.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;

import org.lwjgl.glfw.GLFW;

public class class_310 {
    private static class_310 instance;

    public final class_315 field_1690 = new class_315();
    public class_437 field_1755;
    public final class_746 player = new class_746();
    public final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    public final List<String> chat = new ArrayList<>();
    private final class_1041 window = new class_1041();
    private final FabricClientCommandSource source = new FabricClientCommandSource();
    private volatile boolean inputEnded;

    public class_310() {
        instance = this;
        GLFW.glfwSetKeyCallback(window.method_4490(),
                (handle, key, scancode, action, mods) -> onKey(key, action != GLFW.GLFW_RELEASE));
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    // Bindings follow their keys while no screen is open; E opens a screen and releases them all,
    // Escape closes it through the player.
    private void onKey(int key, boolean down) {
        if (field_1755 != null) {
            if (down && key == GLFW.GLFW_KEY_ESCAPE) player.method_3137();
        } else if (down && key == GLFW.GLFW_KEY_E) {
            field_1755 = new class_437();
            field_1690.bindings.forEach(binding -> binding.method_23481(false));
        } else {
            for (class_304 binding : field_1690.bindings) {
                if (class_3675.method_15981(binding.method_1428()).method_1444() == key) binding.method_23481(down);
            }
        }
    }

    public void tick() {
        GLFW.glfwPollEvents();
        player.method_5773();
    }

    // A command goes to the client dispatcher; what it fails with comes back as one error line.
    public void sendChat(String line) {
        if (!line.startsWith("/")) {
            addChat(line);
            return;
        }
        try {
            dispatcher.execute(line.substring(1), source);
        } catch (CommandSyntaxException e) {
            source.sendError(class_2561.method_43470(e.getMessage()));
        } catch (RuntimeException e) {
            source.sendError(class_2561.method_43470("Command failed: " + e));
        }
    }

    public void addChat(String line) {
        chat.add(line);
        System.out.println("[CHAT] " + line);
    }

    // Every line of the input is typed into chat; ends when the input ends or the window is closed.
    public void run(InputStream in) throws InterruptedException {
        Queue<String> lines = new ConcurrentLinkedQueue<>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(in)).lines().forEach(lines::add);
            inputEnded = true;
        });
        reader.setDaemon(true);
        reader.start();
        while (!GLFW.glfwWindowShouldClose(window.method_4490())) {
            boolean ended = inputEnded;
            for (String line; (line = lines.poll()) != null; ) sendChat(line);
            if (ended) return;
            tick();
            Thread.sleep(50);
        }
    }
}
