/*
 * Checks the three Endermilk marks in server levels. On an entity hit each should clear the mob's
 * poison, discard a poison cloud 4 blocks away and cancel the impact. It should also give a marker
 * of 200, 400 or 600 ticks, while its field keeps curable clouds out until the marker ends. The
 * field pulses every 20 ticks for mobs arriving later and advances only with its own level. The
 * marker refuses only milk-curable effects.
 */
package com.ixrarex.sporecleanupcrew;

import static com.ixrarex.sporecleanupcrew.SporeCleanupCrew.*;
import static net.minecraft.world.effect.MobEffects.POISON;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.neoforge.common.EffectCure;
import net.neoforged.neoforge.registries.DeferredItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EndermilkTest {
    @BeforeAll
    static void load() {
        Host.load();
    }

    @Test
    void eachMarkLaysAFieldForItsLengthAndTheMarkerEndsWithIt() {
        Map<DeferredItem<?>, Integer> lengths = Map.of(ENDERMILK_MARK_I, 200, ENDERMILK_MARK_II, 400, ENDERMILK_MARK_III, 600);
        lengths.forEach((item, length) -> {
            ServerLevel level = new ServerLevel();
            LivingEntity mob = Host.mob(level, 0.5, 0.5, POISON);
            // This cloud joins before the hit so the later check can show it was discarded.
            assertTrue(Host.cloudJoins(level, 4, POISON));
            ThrownPotion potion = Host.potion(level, item);
            assertFalse(potion.hit(new EntityHitResult(mob)), "impact cancelled");
            assertTrue(potion.isRemoved());
            assertEquals(List.of(), level.getEntitiesOfClass(AreaEffectCloud.class, new AABB(-9, 60, -9, 9, 70, 9)), "cloud discarded");
            assertFalse(mob.hasEffect(POISON));
            MobEffectInstance marker = mob.getEffect(ENDERMILK_EFFECT);
            assertEquals(length, marker.getDuration());
            // The marker hides its particles but keeps its icon.
            assertFalse(marker.isVisible());
            assertTrue(marker.showIcon());
            // The sound plays at the mob's position at pitch 0.75; both bursts sit 0.3 higher.
            assertEquals(List.of("sound minecraft:entity.splash_potion.break at 0.5 64.0 0.5, pitch 0.75",
                    "particles portal x80 at 0.5 64.3 0.5", "particles poof x24 at 0.5 64.3 0.5"), level.effectLog);

            // After length - 1 ticks one marker tick remains and the field still refuses a cloud
            // at its centre; the next tick ends both.
            Host.tick(level, length - 1);
            assertEquals(1, mob.getEffect(ENDERMILK_EFFECT).getDuration());
            assertFalse(Host.cloudJoins(level, 0, POISON), "field still up");
            level.tick();
            assertFalse(mob.hasEffect(ENDERMILK_EFFECT));
            assertTrue(Host.cloudJoins(level, 0, POISON), "field gone");
        });
    }

    @Test
    void pulsesEveryTwentyTicksReachWhoWalksInLater() {
        ServerLevel level = new ServerLevel();
        Host.potion(level, ENDERMILK_MARK_III).hit(new EntityHitResult(Host.mob(level, 0, 0, POISON)));
        for (int pulse = 1; pulse <= 2; pulse++) {
            // A new poisoned mob walks in at (3, 64, 3) before each pulse.
            LivingEntity late = Host.mob(level, 3, 3, POISON);
            level.effectLog.clear();
            // Nineteen ticks leave its poison; the twentieth brings the pulse, 20 and 40 ticks
            // after the hit.
            Host.tick(level, 19);
            assertTrue(late.hasEffect(POISON));
            level.tick();
            assertFalse(late.hasEffect(POISON));
            // The late mob's marker carries the field's remaining time: 600 - 20 = 580, then 560.
            assertEquals(600 - 20 * pulse, late.getEffect(ENDERMILK_EFFECT).getDuration());
            // The cleared log shows only the pulse: 28 portal particles at the field centre.
            assertEquals(List.of("particles portal x28 at 0.0 64.3 0.0"), level.effectLog);
        }
    }

    @Test
    void aFieldOnlyAdvancesWithItsOwnLevel() {
        ServerLevel level = new ServerLevel();
        ServerLevel other = new ServerLevel();
        Host.potion(level, ENDERMILK_MARK_I).hit(new EntityHitResult(Host.mob(level, 0, 0, POISON)));
        LivingEntity late = Host.mob(level, 0, 0, POISON);
        LivingEntity elsewhere = Host.mob(other, 0, 0, POISON);
        // 200 ticks, Mark I's whole length, in the other level leave both mobs poisoned.
        Host.tick(other, 200);
        assertTrue(elsewhere.hasEffect(POISON));
        assertTrue(late.hasEffect(POISON));
        Host.tick(level, 20);
        assertFalse(late.hasEffect(POISON));
    }

    @Test
    void markerRefusesOnlyMilkCurableEffects() {
        ServerLevel level = new ServerLevel();
        LivingEntity mob = Host.mob(level, 0, 0, POISON);
        assertTrue(mob.hasEffect(POISON), "no marker, no refusal");
        Host.potion(level, ENDERMILK_MARK_I).hit(new EntityHitResult(mob));
        assertFalse(mob.addEffect(new MobEffectInstance(POISON, 100)));
        // Endermilk itself is accepted, and the new 50-tick instance is what the mob then holds.
        assertTrue(mob.addEffect(new MobEffectInstance(ENDERMILK_EFFECT, 50)));
        assertEquals(50, mob.getEffect(ENDERMILK_EFFECT).getDuration());
        // An effect whose cure set stays empty is not milk-curable, so the marker lets it on.
        Holder<MobEffect> uncurable = Holder.direct(new MobEffect(MobEffectCategory.NEUTRAL, 0) {
            @Override
            public void fillEffectCures(Set<EffectCure> cures, MobEffectInstance effectInstance) {
            }
        });
        assertTrue(mob.addEffect(new MobEffectInstance(uncurable, 100)));
    }

    @Test
    void cloudsJoinUnlessCurableAndTouchingAField() {
        ServerLevel level = new ServerLevel();
        Host.potion(level, ENDERMILK_MARK_I).hit(new EntityHitResult(Host.mob(level, 0, 0, POISON)));
        // The refusal edge lies between 7.4 and 7.6 blocks from the field centre at x 0.
        assertFalse(Host.cloudJoins(level, 7.4, POISON), "touching the edge");
        assertTrue(Host.cloudJoins(level, 7.6, POISON), "just outside");
        // A cloud of endermilk alone joins even at the centre, as endermilk has no cures.
        assertTrue(Host.cloudJoins(level, 0, ENDERMILK_EFFECT), "not milk-curable");
        assertTrue(level.addFreshEntity(new AreaEffectCloud(level, 0, 64, 0)), "no contents");
    }
}
