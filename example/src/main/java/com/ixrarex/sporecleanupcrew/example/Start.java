/*
 * Loads the mod with a fresh event bus and the spore blocks, then prints the main creative tab's
 * title, the tab it follows and its item paths in display order. Next it lays mycelium and a
 * crusted bile block in a server level and splashes Fungus No More on the origin block. It then
 * prints the level's effect log, whether the potion was used up and which blocks remain. Last, in
 * a second level, it poisons a mob, hits it with Endermilk Mark I, and prints its effects and its
 * poison retries across 200 ticks.
 */
package com.ixrarex.sporecleanupcrew.example;

import java.util.ArrayList;
import java.util.List;

import com.ixrarex.sporecleanupcrew.SporeCleanupCrew;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;

import spore.SporeBlocks;

/**
 * Does the host's part through the stand-in: loads the mod as the loader would, then plays one
 * scene per potion family in a server level and prints what the mod's code made of it.
 */
public final class Start {
    public static void main(String[] args) {
        new SporeCleanupCrew(BusBuilder.builder().build());
        SporeBlocks.load();
        CreativeModeTab tab = SporeCleanupCrew.MAIN_TAB.get();
        List<String> items = new ArrayList<>();
        tab.getDisplayItems().forEach(stack -> items.add(BuiltInRegistries.ITEM.getKey(stack.getItem()).path()));
        // get(0) throws on an empty list; SporeCleanupCrewTest expects safe_biome_crystals there.
        System.out.println("Tab " + tab.getDisplayName().getString() + " after " + tab.getTabsAfter().get(0).location() + ": " + items);

        // Mycelium at the hit, above it, on the floor and at the 9x9 edge; more just outside; crusted bile beside it.
        ServerLevel level = new ServerLevel();
        // CleanupPotionTest expects the first four cleared and keeps (5, 64, 0) and (0, 66, 0),
        // one past the edge and two above the hit.
        List<BlockPos> placed = List.of(new BlockPos(0, 64, 0), new BlockPos(0, 65, 0), new BlockPos(4, -64, -4), new BlockPos(-4, 10, 4),
                new BlockPos(5, 64, 0), new BlockPos(0, 66, 0), new BlockPos(1, 64, 0));
        // Only (1, 64, 0) has x equal to 1, so only it gets crusted bile.
        placed.forEach(pos -> level.setBlockAndUpdate(pos, (pos.getX() == 1 ? SporeBlocks.CRUSTED_BILE : SporeBlocks.MYCELIUM_BLOCK).defaultBlockState()));
        ThrownPotion potion = throwPotion(level, SporeCleanupCrew.FUNGUS_NO_MORE.get().getDefaultInstance());
        // The result is dropped here; the tests expect false, meaning the normal impact was
        // cancelled.
        potion.hit(new BlockHitResult(new Vec3(0.5, 65, 0.5), new BlockPos(0, 64, 0)));
        List<String> left = new ArrayList<>();
        placed.stream().filter(pos -> !level.getBlockState(pos).isAir())
                .forEach(pos -> left.add(BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()).path() + pos));
        System.out.println("Fungus No More on " + placed + ": " + level.effectLog + ", potion used up: " + potion.isRemoved());
        System.out.println("  left: " + left);

        ServerLevel field = new ServerLevel();
        LivingEntity mob = new LivingEntity(field);
        mob.setPos(0.5, 64, 0.5);
        field.addFreshEntity(mob);
        mob.addEffect(new MobEffectInstance(MobEffects.POISON, 1200));
        System.out.println("Mob: " + effects(mob));
        throwPotion(field, SporeCleanupCrew.ENDERMILK_MARK_I.get().getDefaultInstance()).hit(new EntityHitResult(mob));
        System.out.println("Endermilk Mark I on the mob: " + effects(mob) + ", " + field.effectLog);
        // EndermilkTest expects false: while the marker lasts, milk-curable effects such as poison
        // are refused.
        System.out.println("  poison again, applied: " + mob.addEffect(new MobEffectInstance(MobEffects.POISON, 1200)));
        // 200 ticks is Mark I's length; EndermilkTest expects one marker tick left at tick 199 and
        // none at 200.
        for (int tick = 1; tick <= 200; tick++) {
            field.tick();
            if (tick == 100 || tick == 199 || tick == 200) {
                System.out.println("  tick " + tick + ": " + effects(mob));
            }
        }
        System.out.println("  poison after the field, applied: " + mob.addEffect(new MobEffectInstance(MobEffects.POISON, 1200)));
    }

    private static ThrownPotion throwPotion(ServerLevel level, ItemStack stack) {
        ThrownPotion potion = new ThrownPotion(level, stack);
        level.addFreshEntity(potion);
        return potion;
    }

    private static String effects(LivingEntity mob) {
        List<String> effects = new ArrayList<>();
        // Prints the full namespaced effect id, unlike the item list's bare paths, then the
        // remaining ticks.
        mob.getActiveEffects().forEach(effect -> effects.add(BuiltInRegistries.MOB_EFFECT.getKey(effect.getEffect().value()) + " " + effect.getDuration()));
        return effects.toString();
    }
}
