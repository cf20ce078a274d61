/*
 * Splashes Frozen Remain-O-Remover on a level holding only snow, without loading the spore blocks,
 * and expects the impact cancelled, the potion removed and the snow above the hit cleared.
 */
package com.ixrarex.sporecleanupcrew;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/**
 * Runs in a JVM where the spore mod's stand-in is never loaded.
 */
class AbsentTargetTest {
    @Test
    void unregisteredTargetIsSkippedAndTheRestCleaned() {
        Host.load();
        ServerLevel level = new ServerLevel();
        // (0, 65, 0) is one above the hit block, the top of the cleaned column.
        level.setBlockAndUpdate(new BlockPos(0, 65, 0), Blocks.SNOW.defaultBlockState());
        ThrownPotion potion = Host.potion(level, SporeCleanupCrew.FROZEN_REMAIN_O_REMOVER);
        assertFalse(potion.hit(new BlockHitResult(new Vec3(0.5, 65, 0.5), new BlockPos(0, 64, 0))));
        assertTrue(potion.isRemoved());
        assertTrue(level.getBlockState(new BlockPos(0, 65, 0)).isAir());
    }
}
