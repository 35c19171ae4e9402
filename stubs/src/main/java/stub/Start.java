// Stand-in for Fabric Loader's start and the game's main: applies the mixins that fabric.mod.json
// names with the real Mixin, creates and calls the mod's entry points, then runs the game client.
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;

public final class Start {
    private static final JsonObject MOD = JsonParser.parseReader(new InputStreamReader(
            Start.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    private static boolean booted;
    private static class_310 client;

    // Must run before any game class is loaded.
    public static synchronized void boot() {
        if (booted) return;
        List<String> configs = new ArrayList<>();
        // Each mixins entry is read as a plain string, while Fabric Loader also accepts objects
        // with config and environment fields.
        MOD.getAsJsonArray("mixins").forEach(config -> configs.add(config.getAsString()));
        MixinHost.apply(configs);
        booted = true;
    }

    public static synchronized class_310 setUp() throws ReflectiveOperationException {
        if (client != null) return client;
        boot();
        JsonObject entrypoints = MOD.getAsJsonObject("entrypoints");
        for (JsonElement main : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(main)).onInitialize();
        }
        for (JsonElement entry : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(entry)).onInitializeClient();
        }
        client = new class_310();
        // Passes null as the registry access, where Fabric API supplies a real
        // CommandRegistryAccess.
        ClientCommandRegistrationCallback.EVENT.invoker().register(client.dispatcher, null);
        return client;
    }

    private static Object create(JsonElement className) throws ReflectiveOperationException {
        return Class.forName(className.getAsString()).getConstructor().newInstance();
    }

    public static void main(String[] args) throws Exception {
        setUp().run(System.in);
        GLFW.glfwTerminate();
    }
}
