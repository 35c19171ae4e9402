package name.modid.input;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class KeyPairTracker {

    private final class_304 key1;
    private final class_304 key2;

    private boolean prevKey1 = false;
    private boolean prevKey2 = false;

    // null = neither held, true = key1 wins, false = key2 wins
    private Boolean active = null;

    public KeyPairTracker(class_304 key1, class_304 key2) {
        this.key1 = key1;
        this.key2 = key2;
    }

    /**
     * Read physical state from GLFW, build/update active,
     * then push active into the key bindings.
     * Call every client tick.
     */
    public void update(long windowHandle) {
        // Physical GLFW state, not the binding, since applyToBindings overwrites the bindings
        // every tick.
        boolean k1 = isPhysicallyHeld(key1, windowHandle);
        boolean k2 = isPhysicallyHeld(key2, windowHandle);

        // Per-tick rising edges (for last-key-wins tiebreak)
        boolean k1Just = k1 && !prevKey1;
        boolean k2Just = k2 && !prevKey2;

        if (!k1 && !k2) {
            active = null;
        } else if (k1 && !k2) {
            active = true;
        } else if (!k1 && k2) {
            active = false;
        } else {
            // both held — pick newest edge, otherwise keep the previous winner or fall back to key2
            if      (k1Just && !k2Just) active = true;
            else if (k2Just && !k1Just) active = false;
            // Reached when neither or both keys rose this tick: the previous winner stays, and
            // with none, as when both go down in the same tick from idle, key2 wins.
            if (active == null) active = false;
        }

        // ── Push into the key bindings ─────────────────────────────────
        applyToBindings(k1, k2);

        // Saved after applying so the next tick's rising-edge test compares against this tick's
        // physical state.
        prevKey1 = k1;
        prevKey2 = k2;
    }

    /**
     * Push the resolved state into the bindings; the losing key is released.
     */
    private void applyToBindings(boolean k1Held, boolean k2Held) {
        // active is null only when both keys are up, so this passes false to both.
        if (active == null) {
            key1.method_23481(k1Held);
            key2.method_23481(k2Held);
        } else if (active) {
            key1.method_23481(k1Held);
            key2.method_23481(false);
        } else {
            key1.method_23481(false);
            key2.method_23481(k2Held);
        }
    }

    /** Clear all state. */
    public void reset() {
        prevKey1 = false;
        prevKey2 = false;
        active    = null;
    }

    // ── GLFW helpers ──────────────────────────────────────────────────────

    public static boolean isPhysicallyHeld(class_304 binding, long windowHandle) {
        // Keyboard keys go through glfwGetKey and mouse buttons through glfwGetMouseButton; any
        // other kind counts as not held.
        class_3675.class_306 key = class_3675.method_15981(binding.method_1428());
        return switch (key.method_1442()) {
            case field_1668 -> GLFW.glfwGetKey(windowHandle, key.method_1444()) == GLFW.GLFW_PRESS;
            case field_1672 -> GLFW.glfwGetMouseButton(windowHandle, key.method_1444()) == GLFW.GLFW_PRESS;
            default         -> false;
        };
    }
}
