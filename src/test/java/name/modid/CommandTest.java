package name.modid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.file.Files;

import name.modid.config.BetterMovementConfig;

import org.junit.jupiter.api.Test;

class CommandTest {
    private static final String DEFAULTS = "snapTap=true subTick=true packetOpt=true";

    private static String saved() throws IOException {
        return new Gson().fromJson(Files.readString(Game.CONFIG), BetterMovementConfig.class).toString();
    }

    @Test
    void startLogsGreetingWritesConfigAndAnswersBm() throws IOException {
        String status = Game.say("/bm status");
        assertTrue(Game.LOG.toString().contains("Hello Fabric world!"), Game.LOG::toString);
        assertEquals(DEFAULTS, saved());
        assertEquals("§6[BetterMovement] Current config:§r\n  snapTap: §aON§r\n  subTickInput: §aON§r\n"
                + "  packetOptimization: §aON§r\n", status);
    }

    @Test
    void settersSaveAndEchoTheirSettingAndRefuseABadValue() throws IOException {
        assertEquals("§6[BetterMovement]§r snapTap → §cOFF§r", Game.say("/bm snaptap false"));
        assertEquals("snapTap=false subTick=true packetOpt=true", saved());
        assertEquals("§6[BetterMovement]§r subTickInput → §cOFF§r", Game.say("/bm subtick false"));
        assertEquals("snapTap=false subTick=false packetOpt=true", saved());
        assertEquals("§6[BetterMovement]§r packetOptimization → §cOFF§r", Game.say("/bm packetopt false"));
        assertEquals("snapTap=false subTick=false packetOpt=false", saved());

        assertEquals("§cInvalid bool, expected true or false but found 'maybe'", Game.say("/bm snaptap maybe"));
        assertEquals("snapTap=false subTick=false packetOpt=false", saved());
        assertTrue(Game.say("/bm status").contains("snapTap: §cOFF§r"));

        assertEquals("§6[BetterMovement]§r snapTap → §aON§r", Game.say("/bm snaptap true"));
        assertEquals("§6[BetterMovement]§r subTickInput → §aON§r", Game.say("/bm subtick true"));
        assertEquals("§6[BetterMovement]§r packetOptimization → §aON§r", Game.say("/bm packetopt true"));
        assertEquals(DEFAULTS, saved());
    }

    @Test
    void reloadReadsEditedMalformedEmptyAndMissingFile() throws IOException {
        Files.writeString(Game.CONFIG, "{\"subTickInputEnabled\": false}");
        assertEquals("§6[BetterMovement]§r Config reloaded from disk.", Game.say("/bm reload"));
        assertTrue(Game.say("/bm status").contains("subTickInput: §cOFF§r"));

        Files.writeString(Game.CONFIG, "{\"subTickInputEnabled\": fals");
        assertEquals("§6[BetterMovement]§r Config reloaded from disk.", Game.say("/bm reload"));
        assertEquals(DEFAULTS, saved());
        Game.say("/bm subtick false");

        Files.writeString(Game.CONFIG, "");
        Game.say("/bm reload");
        assertTrue(Game.say("/bm status").contains("subTickInput: §aON§r"));
        assertEquals(DEFAULTS, saved());

        Game.say("/bm packetopt false");
        Files.delete(Game.CONFIG);
        Game.say("/bm reload");
        assertEquals("snapTap=true subTick=true packetOpt=false", saved());
        Game.say("/bm packetopt true");
    }
}
