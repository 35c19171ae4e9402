/*
 * Holds the three feature flags in a mutable static INSTANCE, backed by bettermovement.json in the
 * Fabric config directory and read and written with Gson. Load swaps INSTANCE for the parsed file
 * or for defaults, then always rewrites the file through save, which serialises whatever INSTANCE
 * currently is. Callers read INSTANCE at each use because load replaces the object.
 */
package name.modid.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class BetterMovementConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger("bettermovement");

    private static final Path CONFIG_PATH =
            FabricLoader.getInstance().getConfigDir().resolve("bettermovement.json");

    /**
     * Pretty printing puts one field per line, and Gson names each JSON key after a field, e.g.
     * "snapTapEnabled": true.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // ── Singleton ─────────────────────────────────────────────────────────

    public static BetterMovementConfig INSTANCE = new BetterMovementConfig();

    // ── Settings ──────────────────────────────────────────────────────────

    public boolean snapTapEnabled          = true;
    /**
     * Keys missing from the file keep these defaults, since Gson builds the object through the
     * no-argument constructor.
     */
    public boolean subTickInputEnabled     = true;
    public boolean packetOptimizationEnabled = true;

    // ── Serialisation ─────────────────────────────────────────────────────

    public static void load() {
        // With no file, INSTANCE is left as is (defaults on first load, in-memory values on
        // reload), and save below writes it out.
        if (Files.exists(CONFIG_PATH)) {
            try (Reader r = Files.newBufferedReader(CONFIG_PATH)) {
                INSTANCE = GSON.fromJson(r, BetterMovementConfig.class);
            } catch (IOException | JsonParseException e) {
                LOGGER.error("[BetterMovement] Failed to read config, using defaults", e);
                // A read or parse failure falls back to defaults, and the save below then
                // overwrites the broken file with them.
                INSTANCE = new BetterMovementConfig();
            }
            // An empty file parses to null
            if (INSTANCE == null) {
                INSTANCE = new BetterMovementConfig();
            }
        }
        save(); // write defaults if file did not exist
    }

    public static void save() {
        try (Writer w = Files.newBufferedWriter(CONFIG_PATH)) {
            GSON.toJson(INSTANCE, w);
        } catch (IOException e) {
            LOGGER.error("[BetterMovement] Failed to save config", e);
        }
    }

    @Override
    public String toString() {
        return String.format("snapTap=%b subTick=%b packetOpt=%b",
                snapTapEnabled, subTickInputEnabled, packetOptimizationEnabled);
    }
}
