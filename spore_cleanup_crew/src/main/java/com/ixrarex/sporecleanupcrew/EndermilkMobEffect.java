/*
 * Marker effect given by endermilk fields and shown as beneficial; its cure set stays empty, so
 * the milk cure removes other curable effects but never this one.
 */
package com.ixrarex.sporecleanupcrew;

import java.util.Set;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.neoforged.neoforge.common.EffectCure;

public final class EndermilkMobEffect extends MobEffect {
    public EndermilkMobEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x66D8C6);
    }

    @Override
    public void fillEffectCures(Set<EffectCure> cures, MobEffectInstance effectInstance) {
    }
}
