// Stand-in (see README).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.logging.LogUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.slf4j.Logger;

/**
 * A server level: blocks by position (air elsewhere), live entities and a game clock.
 */
public class ServerLevel extends Level {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    /**
     * One line for each sound played and each particle burst sent, as logged.
     */
    public final List<String> effectLog = new ArrayList<>();
    private long gameTime;

    public int getMinBuildHeight() {
        return -64;
    }

    public int getMaxBuildHeight() {
        return 320;
    }

    /**
     * Only the height range decides here; the game also needs the position's chunk to be loaded.
     */
    public boolean isLoaded(BlockPos pos) {
        return pos.getY() >= getMinBuildHeight() && pos.getY() < getMaxBuildHeight();
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * Only stores the state here; the game also updates neighbouring blocks and sends the change
     * to clients.
     */
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        if (!isLoaded(pos)) {
            return false;
        }
        blocks.put(pos.immutable(), state);
        return true;
    }

    /**
     * Turns the block into air; false when it already was.
     */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker, int recursionLeft) {
        // dropBlock, breaker and recursionLeft are ignored here; the game drops the block's loot
        // when dropBlock is true and plays break effects.
        return !getBlockState(pos).isAir() && blocks.remove(pos) != null;
    }

    public long getGameTime() {
        return gameTime;
    }

    /**
     * The game bus hears of the entity first; a cancelled join leaves it out.
     */
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getEntitiesOfClass(type, area, entity -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (!entity.isRemoved() && type.isInstance(entity) && entity.getBoundingBox().intersects(area) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /**
     * One game tick: the clock, then the living entities' effects, then LevelTickEvent.Post.
     */
    public void tick() {
        // No LevelTickEvent.Pre is posted here, while NeoForge posts one before the level ticks.
        gameTime++;
        for (Entity entity : entities) {
            if (entity instanceof LivingEntity living && !living.isRemoved()) {
                living.tickEffects();
            }
        }
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }

    public void playSound(Entity player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Entity player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        log(String.format(Locale.ROOT, "sound %s at %.1f %.1f %.1f, pitch %.2f", sound.location(), x, y, z, pitch));
    }

    public void sendParticles(SimpleParticleType type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        log(String.format(Locale.ROOT, "particles %s x%d at %.1f %.1f %.1f", type.name(), count, x, y, z));
    }

    private void log(String line) {
        effectLog.add(line);
        LOGGER.info(line);
    }
}
