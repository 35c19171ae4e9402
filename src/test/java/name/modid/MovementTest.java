package name.modid;

import static java.awt.event.KeyEvent.VK_A;
import static java.awt.event.KeyEvent.VK_D;
import static java.awt.event.KeyEvent.VK_E;
import static java.awt.event.KeyEvent.VK_ESCAPE;
import static java.awt.event.KeyEvent.VK_S;
import static java.awt.event.KeyEvent.VK_W;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.minecraft.class_437;
import net.minecraft.class_746;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MovementTest {
    @AfterEach
    void releaseAllKeys() {
        Game.release(VK_W, VK_A, VK_S, VK_D);
        Game.tick();
        Game.tick();
    }

    @Test
    void snapTapLastKeyPressedWins() {
        Game.press(VK_D);
        assertEquals("D", Game.tick());
        Game.press(VK_A);
        assertEquals("A", Game.tick());
        Game.release(VK_A);
        assertEquals("D", Game.tick());
        Game.release(VK_D);

        Game.press(VK_W);
        assertEquals("W", Game.tick());
        Game.press(VK_S);
        assertEquals("S", Game.tick());
        Game.release(VK_S);
        assertEquals("W", Game.tick());
        Game.release(VK_W);
        assertEquals("", Game.tick());

        // Both keys of a pair within one tick from idle: the pair's second key wins.
        Game.press(VK_A, VK_D, VK_W, VK_S);
        assertEquals("SD", Game.tick());
        Game.release(VK_A, VK_D, VK_W, VK_S);
        Game.tick();

        Game.say("/bm snaptap false");
        Game.press(VK_A, VK_D);
        assertEquals("AD", Game.tick());
        Game.say("/bm snaptap true");
    }

    @Test
    void subTickBufferKeepsAReleasedKeyForOneTick() {
        Game.say("/bm snaptap false");
        Game.press(VK_A, VK_D);
        assertEquals("AD", Game.tick());
        Game.release(VK_A);
        assertEquals("AD", Game.tick());

        Game.say("/bm subtick false");
        Game.press(VK_A);
        assertEquals("AD", Game.tick());
        Game.release(VK_A);
        assertEquals("D", Game.tick());
        Game.say("/bm subtick true");
        Game.say("/bm snaptap true");
    }

    @Test
    void screenLeavesBindingsAloneAndClosingStartsTrackingAfresh() {
        Game.press(VK_D);
        Game.tick();
        Game.press(VK_A);
        assertEquals("A", Game.tick());

        Game.press(VK_E);
        Game.release(VK_E);
        assertEquals("", Game.tick());
        assertNotNull(Game.CLIENT.field_1755);
        assertEquals("", Game.tick());

        Game.press(VK_ESCAPE);
        Game.release(VK_ESCAPE);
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
