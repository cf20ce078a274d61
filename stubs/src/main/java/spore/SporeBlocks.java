// Stand-in (see README).
package spore;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Stands in for the mod that owns the spore namespace: its three blocks that the potions clean,
 * as plain blocks. The mod itself never loads it.
 */
public final class SporeBlocks {
    public static final Block MYCELIUM_BLOCK = register("mycelium_block");
    public static final Block CRUSTED_BILE = register("crusted_bile");
    public static final Block FROZEN_REMAINS = register("frozen_remains");

    private static Block register(String path) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("spore", path), new Block());
    }

    public static void load() { // loading this class registers its blocks
    }
}
