// Stand-in (see README).
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.EffectCure;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

public class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();

    public LivingEntity(Level level) {
        super(level);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect.value());
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect.value());
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    /**
     * Asks the game bus first; DO_NOT_APPLY leaves the effect off. Otherwise it replaces any instance of the same effect.
     */
    public boolean addEffect(MobEffectInstance effect) {
        MobEffectEvent.Applicable event = NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(this, effect));
        if (event.getResult() == MobEffectEvent.Applicable.Result.DO_NOT_APPLY) {
            return false;
        }
        // Replaces outright; the game merges with an existing instance, keeping the stronger or
        // longer one, and posts MobEffectEvent.Added.
        activeEffects.put(effect.getEffect().value(), effect);
        return true;
    }

    public boolean removeEffectsCuredBy(EffectCure cure) {
        return activeEffects.values().removeIf(effect -> effect.getCures().contains(cure));
    }

    public void tickEffects() {
        // Drops expired effects without posting MobEffectEvent.Expired.
        activeEffects.values().removeIf(effect -> !effect.tick());
    }
}
