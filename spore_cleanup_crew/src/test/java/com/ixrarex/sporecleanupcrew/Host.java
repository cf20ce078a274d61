/*
 * The static block constructs the mod with a fresh event bus when the class first initializes. The
 * helpers share fixed defaults: entities at y 64, mobs given a 1000-tick effect and clouds
 * carrying a 600-tick one, and tick advances only the level it is given.
 */
package com.ixrarex.sporecleanupcrew;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;

/**
 * The host's part in the tests: loads the mod once per test JVM, as the loader does, and puts
 * things into a level through the game's own calls.
 */
final class Host {
    static {
        new SporeCleanupCrew(BusBuilder.builder().build());
    }

    /**
     * Its body is empty; calling it forces class initialization, so the mod is built on the first
     * call and later calls do nothing.
     */
    static void load() {
    }

    static ThrownPotion potion(Level level, ItemLike item) {
        ThrownPotion potion = new ThrownPotion(level, new ItemStack(item));
        // Only a server level gets the potion added; a plain Level leaves it outside any level.
        if (level instanceof ServerLevel server) {
            server.addFreshEntity(potion);
        }
        return potion;
    }

    static LivingEntity mob(ServerLevel level, double x, double z, Holder<MobEffect> effect) {
        LivingEntity mob = new LivingEntity(level);
        mob.setPos(x, 64, z);
        level.addFreshEntity(mob);
        mob.addEffect(new MobEffectInstance(effect, 1000));
        return mob;
    }

    static boolean cloudJoins(ServerLevel level, double x, Holder<MobEffect> effect) {
        AreaEffectCloud cloud = new AreaEffectCloud(level, x, 64, 0);
        cloud.setPotionContents(new PotionContents(Optional.empty(), Optional.empty(), List.of(new MobEffectInstance(effect, 600))));
        // Returns whether the level accepted the cloud; false means it was refused.
        return level.addFreshEntity(cloud);
    }

    static void tick(ServerLevel level, int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }
}
