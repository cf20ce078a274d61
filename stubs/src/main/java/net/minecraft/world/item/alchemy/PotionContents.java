// Stand-in (see README).
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * A potion, a colour and extra effects. Saved, it keeps the colour and each extra effect's
 * registry id and duration; a potion is not saved, as no potion registry is kept here.
 */
public record PotionContents(Optional<Holder<Potion>> potion, Optional<Integer> customColor, List<MobEffectInstance> customEffects) {
    public static final PotionContents EMPTY = new PotionContents(Optional.empty(), Optional.empty(), List.of());

    public static final Codec<PotionContents> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, PotionContents contents) {
            if (contents.potion.isPresent()) {
                return DataResult.error(() -> "No potion registry to save " + contents.potion.get().value().getName());
            }
            Registry<MobEffect> effects = effects(ops);
            Map<String, Object> map = new LinkedHashMap<>();
            contents.customColor.ifPresent(color -> map.put("custom_color", color));
            List<Object> list = new ArrayList<>();
            for (MobEffectInstance effect : contents.customEffects) {
                list.add(Map.of("id", effects.getKey(effect.getEffect().value()).toString(), "duration", effect.getDuration()));
            }
            map.put("custom_effects", list);
            return DataResult.success(ops.create(map));
        }

        @Override
        public <T> DataResult<PotionContents> parse(DynamicOps<T> ops, T input) {
            try {
                Registry<MobEffect> effects = effects(ops);
                Map<?, ?> map = (Map<?, ?>) ops.read(input);
                List<MobEffectInstance> list = new ArrayList<>();
                // A missing custom_effects entry fails here, as the exception becomes an error
                // result, where the game's codec reads it as no effects.
                for (Object element : (List<?>) map.get("custom_effects")) {
                    Map<?, ?> effect = (Map<?, ?>) element;
                    ResourceLocation id = ResourceLocation.parse((String) effect.get("id"));
                    if (!effects.containsKey(id)) {
                        return DataResult.error(() -> "Unknown effect " + id);
                    }
                    list.add(new MobEffectInstance(Holder.direct(effects.get(id)), (Integer) effect.get("duration")));
                }
                return DataResult.success(new PotionContents(Optional.empty(), Optional.ofNullable((Integer) map.get("custom_color")), list));
            } catch (RuntimeException exception) {
                return DataResult.error(exception::toString);
            }
        }

        private static <T> Registry<MobEffect> effects(DynamicOps<T> ops) {
            // The game saves effect ids by name from the built-in registry and needs no
            // RegistryOps; here plain ops fail.
            if (!(ops instanceof RegistryOps<T> registryOps)) {
                throw new IllegalArgumentException("Effects are saved by id and need RegistryOps");
            }
            return registryOps.lookup(Registries.MOB_EFFECT);
        }
    };

    public Iterable<MobEffectInstance> getAllEffects() {
        List<MobEffectInstance> all = new ArrayList<>();
        potion.ifPresent(holder -> all.addAll(holder.value().getEffects()));
        all.addAll(customEffects);
        return all;
    }
}
