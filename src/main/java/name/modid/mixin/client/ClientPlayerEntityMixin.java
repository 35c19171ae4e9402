package name.modid.mixin.client;

import name.modid.config.BetterMovementConfig;
import name.modid.input.KeyPairTracker;
import name.modid.input.SubTickInputBuffer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_746.class)
public abstract class ClientPlayerEntityMixin {

    // State
    // All members are @Unique so they don't collide with the target
    // class's own members.

    @Unique private KeyPairTracker     bettermovement$leftRight;
    @Unique private KeyPairTracker     bettermovement$forwardBack;
    @Unique private SubTickInputBuffer bettermovement$lrBuffer;
    @Unique private SubTickInputBuffer bettermovement$fbBuffer;

    @Unique private boolean bettermovement$initialised = false;

    // Position delta tracking for packet optimisation.
    @Unique private double bettermovement$prevX = Double.NaN;
    @Unique private double bettermovement$prevZ = Double.NaN;
    @Unique private double bettermovement$prevPrevX = Double.NaN;
    @Unique private double bettermovement$prevPrevZ = Double.NaN;

    // Initialisation

    @Unique
    private void bettermovement$init() {
        // Runs once per instance; later calls return at once, so trackers and buffers keep their
        // state between ticks.
        if (bettermovement$initialised) return;

        class_310 mc  = class_310.method_1551();
        class_315 opt = mc.field_1690;
        // The buffers keep this window handle for their whole life, while the trackers get it
        // fresh each tick.
        long      win = mc.method_22683().method_4490();

        // field_1913/field_1849 form one pair and field_1894/field_1881 the other; tracker and
        // buffer share each pair.
        bettermovement$leftRight    = new KeyPairTracker(opt.field_1913,     opt.field_1849);
        bettermovement$forwardBack  = new KeyPairTracker(opt.field_1894,     opt.field_1881);
        bettermovement$lrBuffer     = new SubTickInputBuffer(opt.field_1913, opt.field_1849, win);
        bettermovement$fbBuffer     = new SubTickInputBuffer(opt.field_1894, opt.field_1881, win);

        bettermovement$initialised  = true;
    }

    @Unique
    private boolean bettermovement$isScreenOpen() {
        class_310 mc = class_310.method_1551();
        return mc.field_1755 != null;
    }

    // Per-tick update
    @Inject(method = "method_5773", at = @At("HEAD"))
    private void bettermovement$onTickHead(CallbackInfo ci) {
        bettermovement$init();

        // While field_1755 is set, all tracking is cleared every tick, so no edge, winner or
        // position carries over.
        if (bettermovement$isScreenOpen()) {
            bettermovement$reset();
            return;
        }

        BetterMovementConfig cfg = BetterMovementConfig.INSTANCE;
        class_310 mc  = class_310.method_1551();
        long      win = mc.method_22683().method_4490();

        // Sub-tick buffer (runs before snap-tap)
        if (cfg.subTickInputEnabled) {
            bettermovement$lrBuffer.tick();
            bettermovement$fbBuffer.tick();
        }

        // Snap-tap
        if (cfg.snapTapEnabled) {
            bettermovement$leftRight.update(win);
            bettermovement$forwardBack.update(win);
        }
    }

    // Packet optimisation
    //
    // The previous move runs from the position seen two calls ago (prevPrevX)
    // to the one seen on the last call (prevX), the current one from there:
    //   deltaPrev = prevX - prevPrevX
    //   deltaCurr = x    - prevX
    // A negative dot product means the direction flipped; the position
    // packet counter is then set to 20. The check is limited to
    // isStrafing() so that other velocity sources like knockback don't
    // trigger it.
    @Inject(method = "method_3136", at = @At("HEAD"))
    private void bettermovement$beforeSendMovementPackets(CallbackInfo ci) {
        if (!BetterMovementConfig.INSTANCE.packetOptimizationEnabled) return;
        if (bettermovement$isScreenOpen()) return;

        class_1297 self = (class_1297)(Object) this;

        double x = self.method_23317();
        double z = self.method_23321();

        // Only trigger on a confirmed direction flip, not just presence of
        // any input or an opposing velocity.
        if (bettermovement$isStrafing() && bettermovement$strafeDirectionChanged(x, z)) {
            ((ClientPlayerEntityAccessor)(Object) this).bettermovement$setTicksSinceLastPositionPacketSent(20);
        }

        // Stored on every call, flip or not, so the next delta starts from this position.
        bettermovement$prevPrevX = bettermovement$prevX;
        bettermovement$prevPrevZ = bettermovement$prevZ;
        bettermovement$prevX = x;
        bettermovement$prevZ = z;
    }

    @Unique
    private boolean bettermovement$strafeDirectionChanged(double x, double z) {
        // A flip needs two earlier calls, for prevX and prevPrevX; until then NaN means no flip.
        if (Double.isNaN(bettermovement$prevX) || Double.isNaN(bettermovement$prevPrevX)) return false;

        double prevDx = bettermovement$prevX - bettermovement$prevPrevX;
        double prevDz = bettermovement$prevZ - bettermovement$prevPrevZ;
        double currDx = x - bettermovement$prevX;
        double currDz = z - bettermovement$prevZ;

        // Example: prevPrevX 0, prevX 0.2, x 0.1 gives prevDx 0.2, currDx -0.1, dot -0.02, so the
        // direction flipped.
        double dot       = prevDx * currDx + prevDz * currDz;
        double prevMag   = Math.hypot(prevDx, prevDz);
        double currMag   = Math.hypot(currDx, currDz);

        // Ignore micro-movements where floating point noise would dominate.
        if (prevMag < 0.0001 || currMag < 0.0001) return false;

        return dot < 0.0;
    }

    /**
     * Returns true while the left or right movement key is pressed.
     */
    @Unique
    private boolean bettermovement$isStrafing() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1690 == null) return false;

        // Reads the bindings through method_1434, not GLFW, so it sees what the trackers passed
        // on.
        return mc.field_1690.field_1913.method_1434() || mc.field_1690.field_1849.method_1434();
    }

    // Reset on GUI close
    @Inject(method = "method_3137", at = @At("HEAD"))
    private void bettermovement$onCloseScreen(CallbackInfo ci) {
        // Clears the position references too, so flip checks wait for two fresh positions.
        bettermovement$reset();
    }

    @Unique
    private void bettermovement$reset() {
        // Null checks cover a reset before the first tick has created the helpers.
        if (bettermovement$leftRight    != null) bettermovement$leftRight.reset();
        if (bettermovement$forwardBack  != null) bettermovement$forwardBack.reset();
        if (bettermovement$lrBuffer     != null) bettermovement$lrBuffer.reset();
        if (bettermovement$fbBuffer     != null) bettermovement$fbBuffer.reset();
        bettermovement$prevX = Double.NaN;
        bettermovement$prevZ = Double.NaN;
        bettermovement$prevPrevX = Double.NaN;
        bettermovement$prevPrevZ = Double.NaN;
    }
}
