// Stand-in (see README).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
    /**
     * Unlike the game: another color, a direct holder.
     */
    public static final Holder<MobEffect> POISON = Holder.direct(BuiltInRegistries.MOB_EFFECT.register(
            ResourceLocation.withDefaultNamespace("poison"), new MobEffect(MobEffectCategory.HARMFUL, 0x55AA33) {}));

    public static void bootstrap() { // loading this class registers its entries
    }
}
