/*
 * Turns the mod's cleanup splash potions into area block removers. When one hits a block or entity
 * on the server, the thrown item picks a list of block IDs. Every matching block in a 9 by 9
 * column, running from one block above the impact down to the world's bottom, is destroyed without
 * drops. Sound and particles scaled by the removed count are then played, and the impact event is
 * cancelled and the potion removed. Block IDs are looked up in the registry on each impact, so IDs
 * with no registered block are skipped with a warning.
 */
package com.ixrarex.sporecleanupcrew;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

public final class CleanupEvents {
    /**
     * Horizontal reach on each side of the impact; offsets run from -4 to 4, giving 81 columns per
     * layer.
     */
    private static final int RADIUS = 4;
    /**
     * Cap on smoke bursts per sweep; with one burst per 24 removals, bursts stop once 1152 blocks
     * have been removed.
     */
    private static final int MAX_COLUMN_SMOKE_PUFFS = 48;

    @SubscribeEvent
    public void onProjectileImpact(ProjectileImpactEvent event) {
        // Only thrown potions are handled; other projectiles keep their normal impact.
        if (!(event.getProjectile() instanceof ThrownPotion potion)) {
            return;
        }

        ResourceLocation[] targets = targetsFor(potion.getItem());
        // Ordinary potions map to no targets and the client side has no ServerLevel, so both cases
        // leave the event untouched.
        if (targets.length == 0 || !(potion.level() instanceof ServerLevel level)) {
            return;
        }

        BlockPos impactPos = originFor(event.getRayTraceResult());
        if (impactPos == null) {
            return;
        }

        // Starting one block above the impact includes the struck block and anything resting on
        // it; a hit at y 64 sweeps from y 65 downward.
        int removed = cleanDownwardColumn(level, impactPos.above(), targets);
        playBreakEffects(level, impactPos, removed);

        // Cancelling stops the normal splash handling, so the entity is discarded here instead.
        event.setCanceled(true);
        potion.discard();
    }

    /**
     * Maps a potion item to the block IDs it removes; the frozen remover has two targets, and any
     * other stack gets an empty array.
     */
    private static ResourceLocation[] targetsFor(ItemStack stack) {
        if (stack.is(SporeCleanupCrew.FUNGUS_NO_MORE.get())) {
            return new ResourceLocation[] {SporeCleanupCrew.MYCELIUM_BLOCK};
        }
        if (stack.is(SporeCleanupCrew.PUSS_CRUST_REMOVER.get())) {
            return new ResourceLocation[] {SporeCleanupCrew.CRUSTED_BILE};
        }
        if (stack.is(SporeCleanupCrew.FROZEN_REMAIN_O_REMOVER.get())) {
            return new ResourceLocation[] {SporeCleanupCrew.FROZEN_REMAINS, SporeCleanupCrew.SNOW};
        }
        return new ResourceLocation[0];
    }

    /**
     * Uses the struck block, or the block the hit entity stands in; a miss yields null and the
     * handler then does nothing.
     */
    private static BlockPos originFor(HitResult result) {
        if (result instanceof BlockHitResult blockResult) {
            return blockResult.getBlockPos();
        }
        if (result instanceof EntityHitResult entityResult) {
            return entityResult.getEntity().blockPosition();
        }
        return null;
    }

    private static int cleanDownwardColumn(ServerLevel level, BlockPos startPos, ResourceLocation[] targetIds) {
        // Resolved once per sweep so the inner loop can compare Block instances by identity.
        Block[] targets = resolveTargets(targetIds);
        if (targets.length == 0) {
            return 0;
        }

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int removed = 0;
        int smokePuffs = 0;
        int minY = level.getMinBuildHeight();
        // Clamped so a start above the build limit does not scan past it; the sweep then runs
        // top-down to the minimum build height.
        int maxY = Math.min(startPos.getY(), level.getMaxBuildHeight() - 1);

        for (int y = maxY; y >= minY; y--) {
            for (int xOffset = -RADIUS; xOffset <= RADIUS; xOffset++) {
                for (int zOffset = -RADIUS; zOffset <= RADIUS; zOffset++) {
                    cursor.set(startPos.getX() + xOffset, y, startPos.getZ() + zOffset);
                    // Skips positions in chunks that are not loaded, so the sweep only touches
                    // loaded terrain.
                    if (!level.isLoaded(cursor)) {
                        continue;
                    }

                    BlockState state = level.getBlockState(cursor);
                    if (isTarget(state.getBlock(), targets)
                            && level.destroyBlock(cursor, false, null, 512)) {
                        removed++;
                        // One smoke burst on the 24th, 48th and each later multiple of 24
                        // removals, until 48 bursts have been sent.
                        if (smokePuffs < MAX_COLUMN_SMOKE_PUFFS && removed % 24 == 0) {
                            level.sendParticles(
                                    ParticleTypes.SMOKE,
                                    cursor.getX() + 0.5,
                                    cursor.getY() + 0.5,
                                    cursor.getZ() + 0.5,
                                    3,
                                    0.25,
                                    0.25,
                                    0.25,
                                    0.01);
                            smokePuffs++;
                        }
                    }
                }
            }
        }

        return removed;
    }

    /**
     * Keeps the IDs present in the block registry, in order, logging each missing one; if the
     * frozen remains ID is unregistered, only snow is returned.
     */
    private static Block[] resolveTargets(ResourceLocation[] targetIds) {
        Block[] targets = new Block[targetIds.length];
        int resolved = 0;

        for (ResourceLocation targetId : targetIds) {
            if (!BuiltInRegistries.BLOCK.containsKey(targetId)) {
                SporeCleanupCrew.LOGGER.warn(
                        "Cleanup target block {} is not registered.",
                        targetId);
                continue;
            }

            targets[resolved++] = BuiltInRegistries.BLOCK.get(targetId);
        }

        // When every ID resolved, the full array is returned as is; otherwise it is copied into an
        // exact-size array so no null slots remain.
        if (resolved == targets.length) {
            return targets;
        }

        Block[] trimmed = new Block[resolved];
        System.arraycopy(targets, 0, trimmed, 0, resolved);
        return trimmed;
    }

    private static boolean isTarget(Block block, Block[] targets) {
        for (Block target : targets) {
            if (block == target) {
                return true;
            }
        }
        return false;
    }

    private static void playBreakEffects(ServerLevel level, BlockPos pos, int removed) {
        // A null player means the sound is sent to all nearby players, the thrower included.
        level.playSound(null, pos, SoundEvents.SPLASH_POTION_BREAK, SoundSource.PLAYERS, 1.0F, 1.0F);
        // Eight puffs when nothing was removed, otherwise 10 plus one per 12 removed, capped at
        // 80: 120 removed gives 20, and 840 or more gives 80.
        int poofCount = removed > 0 ? Math.min(80, 10 + removed / 12) : 8;
        level.sendParticles(
                ParticleTypes.POOF,
                pos.getX() + 0.5,
                pos.getY() + 0.5,
                pos.getZ() + 0.5,
                poofCount,
                3.25,
                0.65,
                3.25,
                0.03);
    }
}
