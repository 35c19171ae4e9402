package name.modid.input;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_304;

@Environment(EnvType.CLIENT)
public class SubTickInputBuffer {

    private final class_304 key1;
    private final class_304 key2;
    private final long       windowHandle;

    private boolean lastK1 = false;
    private boolean lastK2 = false;

    /** Micro-press length in ms; currently unused. */
    private static final int MICRO_PRESS_DURATION_MS = 1;


    public SubTickInputBuffer(class_304 key1, class_304 key2, long windowHandle) {
        this.key1         = key1;
        this.key2         = key2;
        this.windowHandle = windowHandle;
    }

    /**
     * Call once per tick, before the snap-tap update.
     */
    public void tick() {
        // Same GLFW source as KeyPairTracker, so the check ignores whatever the bindings currently
        // hold.
        boolean k1Now = KeyPairTracker.isPhysicallyHeld(key1, windowHandle);
        boolean k2Now = KeyPairTracker.isPhysicallyHeld(key2, windowHandle);

        // ── Detect sub-tick key transitions ──────────────────────────────
        // If K1 was released since the last tick while K2 is physically
        // held, mark K1 as pressed again for this tick so the short tap
        // is not lost.
        if (lastK1 && !k1Now && k2Now) {
            fireMicroPress(key1);
        }
        if (lastK2 && !k2Now && k1Now) {
            fireMicroPress(key2);
        }

        // Saved every tick, so each release is seen only on the first tick after it.
        lastK1 = k1Now;
        lastK2 = k2Now;
    }



    private void fireMicroPress(class_304 binding) {
        // Only marks the binding as pressed; nothing here releases it.
        binding.method_23481(true);
    }

    /** Reset transition tracking. */
    public void reset() {
        lastK1 = false;
        lastK2 = false;
    }
}
