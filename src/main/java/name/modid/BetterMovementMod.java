/*
 * Client entry point that loads the config once and then registers a client-side /bm command tree.
 * The status subcommand prints the three flags. The snaptap, subtick and packetopt subcommands
 * each set one flag from a true/false argument and write the file at once. Reload re-reads the
 * file. Commands change BetterMovementConfig.INSTANCE, which the player mixin reads every tick, so
 * a change takes effect without a restart.
 */
package name.modid;

import com.mojang.brigadier.arguments.BoolArgumentType;

import name.modid.config.BetterMovementConfig;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.minecraft.class_2561;

/**
 * Restricts this class to the client environment, where the client command API it registers
 * against exists.
 */
@Environment(EnvType.CLIENT)
public class BetterMovementMod implements ClientModInitializer {

    public static final String MOD_ID = "bettermovement";

    @Override
    public void onInitializeClient() {
        // Loading first fills INSTANCE from disk, and load's own save creates the file with
        // defaults when it is absent, before any command can touch the settings.
        BetterMovementConfig.load();
        registerCommands();
    }

    private void registerCommands() {
        // The lambda runs only when the client builds its command dispatcher, and every node below
        // hangs off the bm root literal.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, reg) -> {
            dispatcher.register(
                    ClientCommandManager.literal("bm")

                            // /bm status
                            .then(ClientCommandManager.literal("status")
                                    .executes(ctx -> {
                                        // INSTANCE is read when the command runs rather than
                                        // captured at registration, because load replaces the
                                        // object and a captured reference would show stale values
                                        // after a reload.
                                        var cfg = BetterMovementConfig.INSTANCE;
                                        // Section-sign codes colour the header gold and §r resets
                                        // it, while bool colours each flag.
                                        ctx.getSource().sendFeedback(class_2561.method_43470(
                                                "§6[BetterMovement] Current config:§r\n" +
                                                        "  snapTap: "            + bool(cfg.snapTapEnabled)            + "\n" +
                                                        "  subTickInput: "       + bool(cfg.subTickInputEnabled)       + "\n" +
                                                        "  packetOptimization: " + bool(cfg.packetOptimizationEnabled) + "\n"
                                        ));
                                        // Brigadier treats a positive return as one successful
                                        // execution.
                                        return 1;
                                    }))

                            // /bm snaptap <true|false>
                            .then(ClientCommandManager.literal("snaptap")
                                    .then(ClientCommandManager.argument("enabled", BoolArgumentType.bool())
                                            .executes(ctx -> {
                                                // Brigadier's bool parser rejects anything other
                                                // than true or false before this runs, so only a
                                                // real boolean reaches the current INSTANCE.
                                                BetterMovementConfig.INSTANCE.snapTapEnabled =
                                                        BoolArgumentType.getBool(ctx, "enabled");
                                                // Saving right away keeps the file in step; save
                                                // only logs a failed write, so the change still
                                                // holds in memory and is still reported.
                                                BetterMovementConfig.save();
                                                // Echoes the stored field rather than the argument.
                                                ctx.getSource().sendFeedback(class_2561.method_43470("§6[BetterMovement]§r snapTap → " +
                                                        bool(BetterMovementConfig.INSTANCE.snapTapEnabled)));
                                                return 1;
                                            })))

                            // /bm subtick <true|false>
                            .then(ClientCommandManager.literal("subtick")
                                    .then(ClientCommandManager.argument("enabled", BoolArgumentType.bool())
                                            .executes(ctx -> {
                                                BetterMovementConfig.INSTANCE.subTickInputEnabled =
                                                        BoolArgumentType.getBool(ctx, "enabled");
                                                BetterMovementConfig.save();
                                                ctx.getSource().sendFeedback(class_2561.method_43470("§6[BetterMovement]§r subTickInput → " +
                                                        bool(BetterMovementConfig.INSTANCE.subTickInputEnabled)));
                                                return 1;
                                            })))

                            // /bm packetopt <true|false>
                            .then(ClientCommandManager.literal("packetopt")
                                    .then(ClientCommandManager.argument("enabled", BoolArgumentType.bool())
                                            .executes(ctx -> {
                                                BetterMovementConfig.INSTANCE.packetOptimizationEnabled =
                                                        BoolArgumentType.getBool(ctx, "enabled");
                                                BetterMovementConfig.save();
                                                ctx.getSource().sendFeedback(class_2561.method_43470("§6[BetterMovement]§r packetOptimization → " +
                                                        bool(BetterMovementConfig.INSTANCE.packetOptimizationEnabled)));
                                                return 1;
                                            })))

                            // /bm reload
                            .then(ClientCommandManager.literal("reload")
                                    .executes(ctx -> {
                                        // Replaces INSTANCE from the file; if the file is
                                        // unreadable, load falls back to defaults and overwrites
                                        // it, and this message is sent either way.
                                        BetterMovementConfig.load();
                                        ctx.getSource().sendFeedback(class_2561.method_43470("§6[BetterMovement]§r Config reloaded from disk."));
                                        return 1;
                                    }))
            );
        });
    }

    /**
     * Maps true to green ON and false to red OFF; the trailing §r stops the colour from running
     * into the text after it.
     */
    private static String bool(boolean v) {
        return v ? "§aON§r" : "§cOFF§r";
    }
}
