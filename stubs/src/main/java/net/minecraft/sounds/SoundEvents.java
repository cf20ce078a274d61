// Stand-in (see README).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /**
     * Never registered here, unlike the game.
     */
    public static final SoundEvent SPLASH_POTION_BREAK = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.splash_potion.break"));
    public static final SoundEvent BUCKET_EMPTY_POWDER_SNOW = new SoundEvent(ResourceLocation.withDefaultNamespace("item.bucket.empty_powder_snow"));
}
