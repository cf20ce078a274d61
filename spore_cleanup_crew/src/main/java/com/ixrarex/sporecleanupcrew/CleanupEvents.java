/*
 * Turns the mod's splash potions into area actions on the server: cleaning potions strip target
 * blocks from a column of ground under the impact, and endermilk potions create timed fields.
 * onProjectileImpact picks the path by item, cancels the vanilla splash and discards the potion.
 * Each endermilk field lives in a shared list; onLevelTick re-applies the marker effect and
 * particles on every pulse until expiry. Meanwhile onMobEffectApplicable and onEntityJoinLevel
 * block new milk-curable effects on marked entities and milk-curable clouds inside live fields.
 * Fields are instance state, so one registered instance must handle all four events.
 */
package com.ixrarex.sporecleanupcrew;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.EffectCures;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public final class CleanupEvents {
    /**
     * Half-width of the cleaned column and of the endermilk box; 4 gives a 9 by 9 footprint (-4..4
     * around the origin).
     */
    private static final int RADIUS = 4;
    /**
     * Full side length of the endermilk box in blocks, 4*2+1 = 9, matching the cleaning footprint.
     */
    private static final double ENDERMILK_AREA_WIDTH = RADIUS * 2 + 1;
    /**
     * Total box height; endermilkArea splits it evenly, so the box reaches one block above and
     * below the impact point.
     */
    private static final double ENDERMILK_AREA_HEIGHT = 2.0;
    /**
     * Ticks between re-applications of a field's effects; at 20 ticks per second this is one pulse
     * per second.
     */
    private static final int ENDERMILK_PULSE_INTERVAL_TICKS = 20;
    private static final int ENDERMILK_VISUAL_INTERVAL_TICKS = 20;
    /**
     * Caps smoke bursts per cleaned column; with one puff per 24 blocks the cap of 48 is reached
     * after 1152 cleaned blocks.
     */
    private static final int MAX_COLUMN_SMOKE_PUFFS = 48;
    private static final int SMOKE_EVERY_BLOCKS = 24;
    /**
     * Active fields from every level this instance sees; filled by createEndermilkField, pruned by
     * onLevelTick once expired, read by intersectsEndermilkField.
     */
    private final List<EndermilkField> endermilkFields = new ArrayList<>();

    /**
     * Endermilk items are checked first and use the exact hit point as centre; cleaning items use
     * the hit block position. Items that match neither, or a hit that is neither a block nor an
     * entity, return early and leave the vanilla splash untouched.
     */
    @SubscribeEvent
    public void onProjectileImpact(ProjectileImpactEvent event) {
        if (!(event.getProjectile() instanceof ThrownPotion potion)) {
            return;
        }
        if (!(potion.level() instanceof ServerLevel level)) {
            return;
        }

        int endermilkDurationTicks = endermilkDurationTicksFor(potion.getItem());
        if (endermilkDurationTicks > 0) {
            createEndermilkField(level, event.getRayTraceResult().getLocation(), endermilkDurationTicks);
            playEndermilkBreakEffects(level, event.getRayTraceResult().getLocation());
            // Cancelling and discarding stop the normal splash, so the potion leaves no vanilla
            // cloud or effect behind.
            event.setCanceled(true);
            potion.discard();
            return;
        }

        ResourceLocation[] targets = targetsFor(potion.getItem());
        if (targets.length == 0) {
            return;
        }

        BlockPos origin = originFor(event.getRayTraceResult());
        if (origin == null) {
            return;
        }

        // Scanning starts one block above the hit block, so a block resting on the struck one is
        // included along with the struck block itself.
        int cleanedBlocks = cleanDownwardColumn(level, origin.above(), targets);
        playBreakEffects(level, origin, cleanedBlocks);

        event.setCanceled(true);
        potion.discard();
    }

    /**
     * Runs per level, so each field is handled only during its own level's tick; fields from other
     * levels are skipped here, not removed.
     */
    @SubscribeEvent
    public void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level) || endermilkFields.isEmpty()) {
            return;
        }

        long gameTime = level.getGameTime();
        Iterator<EndermilkField> iterator = endermilkFields.iterator();
        while (iterator.hasNext()) {
            EndermilkField field = iterator.next();
            if (field.level != level) {
                continue;
            }

            int remainingTicks = (int) (field.expiresAt - gameTime);
            if (remainingTicks <= 0) {
                iterator.remove();
                continue;
            }

            // nextVisualAt is only advanced inside a pulse, so particles follow the pulse schedule
            // even though the two intervals are set separately.
            if (gameTime >= field.nextPulseAt) {
                applyEndermilkAreaEffects(level, field.center, remainingTicks);
                if (gameTime >= field.nextVisualAt) {
                    playEndermilkPulseEffects(level, field.center);
                    field.nextVisualAt += ENDERMILK_VISUAL_INTERVAL_TICKS;
                }
                field.nextPulseAt += ENDERMILK_PULSE_INTERVAL_TICKS;
            }
        }
    }

    /**
     * Entities carrying the endermilk marker refuse any other effect that milk would cure, so the
     * field keeps them clear between pulses and not only at each pulse.
     */
    @SubscribeEvent
    public void onMobEffectApplicable(MobEffectEvent.Applicable event) {
        MobEffectInstance effect = event.getEffectInstance();
        if (event.getEntity().hasEffect(SporeCleanupCrew.ENDERMILK_EFFECT)
                && !effect.is(SporeCleanupCrew.ENDERMILK_EFFECT)
                && effect.getCures().contains(EffectCures.MILK)) {
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        }
    }

    /**
     * Stops milk-curable clouds, such as those from lingering potions thrown into a field, from
     * being added while the field is live.
     */
    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof AreaEffectCloud cloud)) {
            return;
        }
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        if (isMilkCurableAreaEffectCloud(cloud) && intersectsEndermilkField(level, cloud.getBoundingBox())) {
            event.setCanceled(true);
        }
    }

    /**
     * Maps a cleaning item to the block ids it removes; an empty array means the stack is not a
     * cleaning potion.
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
     * Field lifetime by tier: 200, 400 or 600 ticks (10, 20 or 30 seconds); 0 means the stack is
     * not endermilk.
     */
    private static int endermilkDurationTicksFor(ItemStack stack) {
        if (stack.is(SporeCleanupCrew.ENDERMILK_MARK_I.get())) {
            return 200;
        }
        if (stack.is(SporeCleanupCrew.ENDERMILK_MARK_II.get())) {
            return 400;
        }
        if (stack.is(SporeCleanupCrew.ENDERMILK_MARK_III.get())) {
            return 600;
        }
        return 0;
    }

    /**
     * Effects apply at once instead of waiting for the first pulse, which is scheduled one
     * interval later; expiry and both schedules start from the same game time.
     */
    private void createEndermilkField(ServerLevel level, Vec3 center, int durationTicks) {
        long gameTime = level.getGameTime();
        applyEndermilkAreaEffects(level, center, durationTicks);
        removeMilkCurableAreaEffectClouds(level, endermilkArea(center));
        endermilkFields.add(new EndermilkField(level, center, gameTime + durationTicks, gameTime + ENDERMILK_PULSE_INTERVAL_TICKS, gameTime + ENDERMILK_VISUAL_INTERVAL_TICKS));
    }

    /**
     * Returns null for a miss so the caller can skip the potion.
     */
    private static BlockPos originFor(HitResult result) {
        if (result instanceof BlockHitResult blockHit) {
            return blockHit.getBlockPos();
        }
        if (result instanceof EntityHitResult entityHit) {
            return entityHit.getEntity().blockPosition();
        }
        return null;
    }

    /**
     * Walks every layer from the start height down to the world's minimum build height across a 9
     * by 9 square, destroying matching blocks. Example: starting at y 64 with a minimum of -64
     * visits 129 layers of 81 positions, 10449 checks. Unloaded positions are skipped, and the
     * result counts only blocks actually destroyed.
     */
    private static int cleanDownwardColumn(ServerLevel level, BlockPos origin, ResourceLocation[] targetIds) {
        Block[] targets = resolveTargets(targetIds);
        if (targets.length == 0) {
            return 0;
        }

        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        int cleanedBlocks = 0;
        int smokePuffs = 0;
        int minY = level.getMinBuildHeight();
        // Clamps the start to the highest buildable layer so a hit above the build limit does not
        // scan layers that cannot hold blocks.
        int maxY = Math.min(origin.getY(), level.getMaxBuildHeight() - 1);

        for (int y = maxY; y >= minY; y--) {
            for (int xOffset = -RADIUS; xOffset <= RADIUS; xOffset++) {
                for (int zOffset = -RADIUS; zOffset <= RADIUS; zOffset++) {
                    mutablePos.set(origin.getX() + xOffset, y, origin.getZ() + zOffset);
                    if (!level.isLoaded(mutablePos)) {
                        continue;
                    }
                    if (!isTarget(level.getBlockState(mutablePos).getBlock(), targets)) {
                        continue;
                    }
                    // Passing false drops no items; 512 bounds the neighbour-update recursion of
                    // the removal.
                    if (level.destroyBlock(mutablePos, false, null, 512)) {
                        cleanedBlocks++;
                        // Example: the 24th, 48th and 72nd cleaned blocks each send a puff at
                        // their own position.
                        if (smokePuffs < MAX_COLUMN_SMOKE_PUFFS && cleanedBlocks % SMOKE_EVERY_BLOCKS == 0) {
                            level.sendParticles(
                                    ParticleTypes.SMOKE,
                                    mutablePos.getX() + 0.5D,
                                    mutablePos.getY() + 0.5D,
                                    mutablePos.getZ() + 0.5D,
                                    3,
                                    0.25D,
                                    0.25D,
                                    0.25D,
                                    0.01D
                            );
                            smokePuffs++;
                        }
                    }
                }
            }
        }

        return cleanedBlocks;
    }

    /**
     * Looks up each id in the block registry; unregistered ids are logged on every call and
     * skipped, and the result is trimmed to the ones found, so it is empty if none are registered.
     */
    private static Block[] resolveTargets(ResourceLocation[] targetIds) {
        Block[] resolvedTargets = new Block[targetIds.length];
        int resolvedCount = 0;

        for (ResourceLocation targetId : targetIds) {
            if (!BuiltInRegistries.BLOCK.containsKey(targetId)) {
                SporeCleanupCrew.LOGGER.warn("Cleanup target block {} is not registered.", targetId);
                continue;
            }

            resolvedTargets[resolvedCount++] = BuiltInRegistries.BLOCK.get(targetId);
        }

        if (resolvedCount == resolvedTargets.length) {
            return resolvedTargets;
        }

        Block[] trimmedTargets = new Block[resolvedCount];
        System.arraycopy(resolvedTargets, 0, trimmedTargets, 0, resolvedCount);
        return trimmedTargets;
    }

    /**
     * Identity comparison is enough because each registered block is a single shared instance.
     */
    private static boolean isTarget(Block block, Block[] targets) {
        for (Block target : targets) {
            if (block == target) {
                return true;
            }
        }
        return false;
    }

    /**
     * Strips every milk-curable effect from living entities in the box and gives each the marker
     * effect for markerDurationTicks (amplifier 0, not ambient, no particles, icon shown), then
     * removes milk-curable clouds there. The marker is what onMobEffectApplicable checks
     * afterwards.
     */
    private static void applyEndermilkAreaEffects(ServerLevel level, Vec3 center, int markerDurationTicks) {
        AABB area = endermilkArea(center);
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, area)) {
            entity.removeEffectsCuredBy(EffectCures.MILK);
            entity.addEffect(new MobEffectInstance(
                    SporeCleanupCrew.ENDERMILK_EFFECT,
                    markerDurationTicks,
                    0,
                    false,
                    false,
                    true
            ));
        }
        removeMilkCurableAreaEffectClouds(level, area);
    }

    /**
     * Example: centre (10.5, 64.0, 3.0) gives x 6.0..15.0, y 63.0..65.0, z -1.5..7.5.
     */
    private static AABB endermilkArea(Vec3 center) {
        double half = ENDERMILK_AREA_WIDTH / 2.0D;
        double halfHeight = ENDERMILK_AREA_HEIGHT / 2.0D;
        return new AABB(
                center.x - half,
                center.y - halfHeight,
                center.z - half,
                center.x + half,
                center.y + halfHeight,
                center.z + half
        );
    }

    /**
     * A field still counts as live on its expiry tick itself.
     */
    private boolean intersectsEndermilkField(ServerLevel level, AABB bounds) {
        long gameTime = level.getGameTime();
        for (EndermilkField field : endermilkFields) {
            if (field.level == level && gameTime <= field.expiresAt && endermilkArea(field.center).intersects(bounds)) {
                return true;
            }
        }
        return false;
    }

    private static void removeMilkCurableAreaEffectClouds(ServerLevel level, AABB area) {
        for (AreaEffectCloud cloud : level.getEntitiesOfClass(AreaEffectCloud.class, area, CleanupEvents::isMilkCurableAreaEffectCloud)) {
            cloud.discard();
        }
    }

    /**
     * Reads the cloud's potion data by saving it to NBT and decoding the potion_contents entry
     * with a registry-aware codec; a missing entry or a failed decode yields false.
     */
    private static boolean isMilkCurableAreaEffectCloud(AreaEffectCloud cloud) {
        CompoundTag tag = cloud.saveWithoutId(new CompoundTag());
        if (!tag.contains("potion_contents")) {
            return false;
        }

        RegistryOps<Tag> ops = cloud.registryAccess().createSerializationContext(NbtOps.INSTANCE);
        Optional<PotionContents> contents = PotionContents.CODEC.parse(ops, tag.get("potion_contents")).result();
        return contents.map(CleanupEvents::hasMilkCurableEffect).orElse(false);
    }

    /**
     * True if any effect, whether from the base potion or custom, lists milk among its cures.
     */
    private static boolean hasMilkCurableEffect(PotionContents contents) {
        for (MobEffectInstance effect : contents.getAllEffects()) {
            if (effect.getCures().contains(EffectCures.MILK)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Particle count grows with the amount cleaned: 0 blocks gives 8, 120 gives 10 + 10 = 20, and
     * from 840 blocks on it stays at the cap of 80.
     */
    private static void playBreakEffects(ServerLevel level, BlockPos origin, int cleanedBlocks) {
        level.playSound(
                null,
                origin,
                SoundEvents.SPLASH_POTION_BREAK,
                SoundSource.PLAYERS,
                1.0F,
                1.0F
        );

        int particleCount = cleanedBlocks > 0 ? Math.min(80, 10 + cleanedBlocks / 12) : 8;
        level.sendParticles(
                ParticleTypes.POOF,
                origin.getX() + 0.5D,
                origin.getY() + 0.5D,
                origin.getZ() + 0.5D,
                particleCount,
                3.25D,
                0.65D,
                3.25D,
                0.03D
        );
    }

    /**
     * Horizontal spreads of 4.5 spread the particles over the nine-wide field.
     */
    private static void playEndermilkBreakEffects(ServerLevel level, Vec3 center) {
        level.playSound(
                null,
                center.x,
                center.y,
                center.z,
                SoundEvents.SPLASH_POTION_BREAK,
                SoundSource.PLAYERS,
                1.0F,
                0.75F
        );
        level.sendParticles(
                ParticleTypes.PORTAL,
                center.x,
                center.y + 0.25D,
                center.z,
                80,
                4.5D,
                1.0D,
                4.5D,
                0.02D
        );
        level.sendParticles(
                ParticleTypes.POOF,
                center.x,
                center.y + 0.25D,
                center.z,
                24,
                4.5D,
                1.0D,
                4.5D,
                0.03D
        );
    }

    /**
     * A lighter burst than the impact one, sent on pulses while the field lasts.
     */
    private static void playEndermilkPulseEffects(ServerLevel level, Vec3 center) {
        level.sendParticles(
                ParticleTypes.PORTAL,
                center.x,
                center.y + 0.25D,
                center.z,
                28,
                4.5D,
                1.0D,
                4.5D,
                0.01D
        );
    }

    /**
     * Schedule for one field: level, centre and expiry are fixed at creation, while the two
     * next-at times are advanced by onLevelTick. level is compared by identity.
     */
    private static final class EndermilkField {
        private final ServerLevel level;
        private final Vec3 center;
        private final long expiresAt;
        private long nextPulseAt;
        private long nextVisualAt;

        private EndermilkField(ServerLevel level, Vec3 center, long expiresAt, long nextPulseAt, long nextVisualAt) {
            this.level = level;
            this.center = center;
            this.expiresAt = expiresAt;
            this.nextPulseAt = nextPulseAt;
            this.nextVisualAt = nextVisualAt;
        }
    }
}
