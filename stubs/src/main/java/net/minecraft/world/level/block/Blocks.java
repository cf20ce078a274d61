// Stand-in (see README).
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Blocks {
    /**
     * Plain blocks with no properties, unlike the game's.
     */
    public static final Block AIR = register("air");
    public static final Block SNOW = register("snow");
    public static final Block POWDER_SNOW = register("powder_snow");

    private static Block register(String path) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(path), new Block());
    }

    public static void bootstrap() { // loading this class registers its entries
    }
}
