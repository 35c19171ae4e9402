/*
 * Mixin accessor on class_746 exposing its field_3923 through a getter and a setter; the player
 * mixin sets it to 20 when a strafe flips.
 */
package name.modid.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_746.class)
public interface ClientPlayerEntityAccessor {
    @Accessor("field_3923")
    int bettermovement$getTicksSinceLastPositionPacketSent();

    @Mutable
    @Accessor("field_3923")
    void bettermovement$setTicksSinceLastPositionPacketSent(int ticks);
}
