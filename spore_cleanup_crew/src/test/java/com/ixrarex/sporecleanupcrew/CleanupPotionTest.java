/*
 * Splashes the cleanup potions in server levels and checks that each turns only its own targets to
 * air. The cleared area runs over offsets -4 to 4 in x and z, from one block above the hit down to
 * y -64. Each potion should also cancel the impact, be used up and log a break sound and a poof
 * burst. Other tests cover entity hits, effect counts and cases that keep the normal impact.
 */
package com.ixrarex.sporecleanupcrew;

import static com.ixrarex.sporecleanupcrew.SporeCleanupCrew.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SplashPotionItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import spore.SporeBlocks;

class CleanupPotionTest {
    private static final BlockPos HIT = new BlockPos(0, 64, 0);
    private static final BlockHitResult BLOCK_HIT = new BlockHitResult(new Vec3(0.5, 65, 0.5), HIT);
    private static final Block MYCELIUM = SporeBlocks.MYCELIUM_BLOCK;

    @BeforeAll
    static void load() {
        Host.load();
        // Registers the spore blocks for this class, so their targets exist here, unlike in
        // AbsentTargetTest.
        SporeBlocks.load();
    }

    @Test
    void eachPotionClearsItsOwnTargetsAndNothingElse() {
        // Each block goes to (index, 10, 0), inside the column under the hit.
        List<Block> all = List.of(MYCELIUM, SporeBlocks.CRUSTED_BILE, SporeBlocks.FROZEN_REMAINS, Blocks.SNOW);
        Map<DeferredItem<?>, List<Block>> targets = Map.of(FUNGUS_NO_MORE, List.of(MYCELIUM), PUSS_CRUST_REMOVER, List.of(SporeBlocks.CRUSTED_BILE),
                FROZEN_REMAIN_O_REMOVER, List.of(SporeBlocks.FROZEN_REMAINS, Blocks.SNOW));
        targets.forEach((item, cleaned) -> {
            ServerLevel level = new ServerLevel();
            all.forEach(block -> level.setBlockAndUpdate(new BlockPos(all.indexOf(block), 10, 0), block.defaultBlockState()));
            ThrownPotion potion = Host.potion(level, item);
            assertFalse(potion.hit(BLOCK_HIT), "impact cancelled");
            assertTrue(potion.isRemoved());
            // A target must be air; anything else must still be the very block placed.
            all.forEach(block -> assertSame(cleaned.contains(block) ? Blocks.AIR : block,
                    level.getBlockState(new BlockPos(all.indexOf(block), 10, 0)).getBlock(), item.getId() + " on " + all.indexOf(block)));
            // Ten poof particles whether one block or two went, and no smoke.
            assertEquals(List.of("sound minecraft:entity.splash_potion.break at 0.5 64.5 0.5, pitch 1.00", "particles poof x10 at 0.5 64.5 0.5"), level.effectLog);
        });
    }

    @Test
    void columnRunsFromAboveTheHitToTheFloorWithinNineByNine() {
        ServerLevel level = new ServerLevel();
        // One past the edge is x 5 or z -5; two above the hit is outside too.
        List<BlockPos> inside = List.of(HIT.above(), HIT, new BlockPos(4, -64, -4), new BlockPos(-4, 0, 4));
        List<BlockPos> outside = List.of(HIT.above().above(), new BlockPos(5, 64, 0), new BlockPos(0, 0, -5));
        inside.forEach(pos -> level.setBlockAndUpdate(pos, MYCELIUM.defaultBlockState()));
        outside.forEach(pos -> level.setBlockAndUpdate(pos, MYCELIUM.defaultBlockState()));
        Host.potion(level, FUNGUS_NO_MORE).hit(BLOCK_HIT);
        inside.forEach(pos -> assertTrue(level.getBlockState(pos).isAir(), "cleaned " + pos));
        outside.forEach(pos -> assertFalse(level.getBlockState(pos).isAir(), "kept " + pos));
    }

    @Test
    void entityHitCleansFromAboveTheBlockAtItsFeet() {
        ServerLevel level = new ServerLevel();
        level.setBlockAndUpdate(new BlockPos(10, 65, -3), MYCELIUM.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(10, 66, -3), MYCELIUM.defaultBlockState());
        // Feet at (10.5, 64, -2.5) lie in block (10, 64, -3), so (10, 65, -3) is cleared and (10,
        // 66, -3) kept.
        Host.potion(level, FUNGUS_NO_MORE).hit(new EntityHitResult(Host.mob(level, 10.5, -2.5, MobEffects.POISON)));
        assertTrue(level.getBlockState(new BlockPos(10, 65, -3)).isAir());
        assertFalse(level.getBlockState(new BlockPos(10, 66, -3)).isAir());
    }

    @Test
    void smokeAndPoofFollowTheNumberCleaned() {
        // 1215 blocks are 15 full 9x9 layers, from y 64 down to y 50.
        assertEquals("0 smoke, particles poof x8", smokeAndPoof(0));
        assertEquals("2 smoke, particles poof x14", smokeAndPoof(48));
        assertEquals("48 smoke, particles poof x80", smokeAndPoof(1215));
    }

    @Test
    void otherProjectilesPotionsAndClientLevelsKeepTheirNormalImpact() {
        ServerLevel level = new ServerLevel();
        level.setBlockAndUpdate(HIT, MYCELIUM.defaultBlockState());
        // True means the impact went ahead; the mycelium and the log stay untouched.
        assertTrue(new Projectile(level).hit(BLOCK_HIT));
        assertTrue(Host.potion(level, new SplashPotionItem(new Item.Properties())).hit(BLOCK_HIT));
        assertSame(MYCELIUM, level.getBlockState(HIT).getBlock());
        assertEquals(List.of(), level.effectLog);
        // On a plain Level, Host.potion never adds the potion, and the impact still goes ahead.
        assertTrue(Host.potion(new Level(), FUNGUS_NO_MORE).hit(BLOCK_HIT));
    }

    /**
     * Fills whole 9x9 layers down from the hit.
     */
    private static String smokeAndPoof(int blocks) {
        ServerLevel level = new ServerLevel();
        for (int i = 0; i < blocks; i++) {
            // x and z sweep -4 to 4 and y drops a layer per 81 blocks: i 80 is (4, 64, 4), i 81 is
            // (-4, 63, -4).
            level.setBlockAndUpdate(new BlockPos(i % 9 - 4, 64 - i / 81, i / 9 % 9 - 4), MYCELIUM.defaultBlockState());
        }
        Host.potion(level, FUNGUS_NO_MORE).hit(BLOCK_HIT);
        String poof = level.effectLog.get(level.effectLog.size() - 1);
        // Smoke lines are counted; the poof line, taken as the last entry, is cut before its
        // position.
        return level.effectLog.stream().filter(line -> line.startsWith("particles smoke x3")).count() + " smoke, " + poof.substring(0, poof.indexOf(" at "));
    }
}
