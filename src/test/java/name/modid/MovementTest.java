package name.modid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_A;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_D;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_E;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_S;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_W;

import net.minecraft.class_437;
import net.minecraft.class_746;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MovementTest {
    @AfterEach
    void releaseAllKeys() {
        Game.release(GLFW_KEY_W, GLFW_KEY_A, GLFW_KEY_S, GLFW_KEY_D);
        Game.tick();
    }

    @Test
    void snapTapLastKeyPressedWins() {
        Game.press(GLFW_KEY_D);
        assertEquals("D", Game.tick());
        Game.press(GLFW_KEY_A);
        assertEquals("A", Game.tick());
        Game.release(GLFW_KEY_A);
        assertEquals("D", Game.tick());
        Game.release(GLFW_KEY_D);

        Game.press(GLFW_KEY_W);
        assertEquals("W", Game.tick());
        Game.press(GLFW_KEY_S);
        assertEquals("S", Game.tick());
        Game.release(GLFW_KEY_S);
        assertEquals("W", Game.tick());
        Game.release(GLFW_KEY_W);
        assertEquals("", Game.tick());

        // Both keys of a pair within one tick from idle: the pair's second key wins.
        Game.press(GLFW_KEY_A, GLFW_KEY_D, GLFW_KEY_W, GLFW_KEY_S);
        assertEquals("SD", Game.tick());
        Game.release(GLFW_KEY_A, GLFW_KEY_D, GLFW_KEY_W, GLFW_KEY_S);
        Game.tick();

        Game.say("/bm snaptap false");
        Game.press(GLFW_KEY_A, GLFW_KEY_D);
        assertEquals("AD", Game.tick());
        Game.say("/bm snaptap true");
    }

    @Test
    void subTickBufferKeepsAReleasedKeyForOneTick() {
        Game.say("/bm snaptap false");
        Game.press(GLFW_KEY_A, GLFW_KEY_D);
        assertEquals("AD", Game.tick());
        Game.release(GLFW_KEY_A);
        assertEquals("AD", Game.tick());

        Game.say("/bm subtick false");
        Game.press(GLFW_KEY_A);
        assertEquals("AD", Game.tick());
        Game.release(GLFW_KEY_A);
        assertEquals("D", Game.tick());
        Game.say("/bm subtick true");
        Game.say("/bm snaptap true");
    }

    @Test
    void screenLeavesBindingsAloneAndClosingStartsTrackingAfresh() {
        Game.press(GLFW_KEY_D);
        Game.tick();
        Game.press(GLFW_KEY_A);
        assertEquals("A", Game.tick());

        Game.press(GLFW_KEY_E);
        Game.release(GLFW_KEY_E);
        assertEquals("", Game.tick());
        assertNotNull(Game.CLIENT.field_1755);
        assertEquals("", Game.tick());

        Game.press(GLFW_KEY_ESCAPE);
        Game.release(GLFW_KEY_ESCAPE);
        assertEquals("D", Game.tick());
        assertNull(Game.CLIENT.field_1755);
    }

    @Test
    void strafeFlipForcesAPositionPacket() {
        class_746 player = Game.CLIENT.player;
        Game.CLIENT.field_1690.field_1849.method_23481(true);
        assertEquals(1, packetsOnLastMove(player, 10, 10.005, 10.002));
        assertEquals(0, packetsOnLastMove(player, 20, 20.005, 20.008));

        Game.say("/bm packetopt false");
        assertEquals(0, packetsOnLastMove(player, 30, 30.005, 30.002));
        Game.say("/bm packetopt true");

        Game.CLIENT.field_1755 = new class_437();
        assertEquals(0, packetsOnLastMove(player, 40, 40.005, 40.002));
        player.method_3137();

        Game.CLIENT.field_1690.field_1849.method_23481(false);
        assertEquals(0, packetsOnLastMove(player, 50, 50.005, 50.002));
    }

    /** Places the player at each x in turn, sending its movement packets there. */
    private static int packetsOnLastMove(class_746 player, double... xs) {
        int before = 0;
        for (double x : xs) {
            player.x = x;
            before = player.packets;
            player.method_3136();
        }
        return player.packets - before;
    }
}
