/*
 * Mod entry point: declares the target block ids and registers the endermilk effect, six splash
 * potion items, a powder-snow bucket and a creative tab through deferred registers. It also hooks
 * a CleanupEvents instance into the game event bus. The constructor attaches each register to the
 * mod bus so entries are created during registration; the static holders resolve only after that,
 * which is why items are reached through get() or suppliers. CleanupEvents reads the block ids and
 * item holders here to decide what each thrown potion does.
 */
package com.ixrarex.sporecleanupcrew;

import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SolidBucketItem;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod(SporeCleanupCrew.MODID)
public final class SporeCleanupCrew {
    public static final String MODID = "spore_cleanup_crew";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Ids are kept as locations and resolved at impact time, so loading does not depend on these
     * blocks being registered; CleanupEvents logs and skips any that are missing.
     */
    public static final ResourceLocation MYCELIUM_BLOCK = ResourceLocation.fromNamespaceAndPath("spore", "mycelium_block");
    public static final ResourceLocation CRUSTED_BILE = ResourceLocation.fromNamespaceAndPath("spore", "crusted_bile");
    public static final ResourceLocation FROZEN_REMAINS = ResourceLocation.fromNamespaceAndPath("spore", "frozen_remains");
    /**
     * The vanilla snow layer block, removed together with frozen remains.
     */
    public static final ResourceLocation SNOW = ResourceLocation.fromNamespaceAndPath("minecraft", "snow");

    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    private static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(Registries.MOB_EFFECT, MODID);
    private static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    /**
     * The marker that CleanupEvents gives to entities in an endermilk field and checks to block
     * new milk-curable effects.
     */
    public static final DeferredHolder<MobEffect, EndermilkMobEffect> ENDERMILK_EFFECT = MOB_EFFECTS.register("endermilk", EndermilkMobEffect::new);

    /**
     * Each potion carries only a custom colour and no effects, so it renders tinted while its
     * behaviour comes entirely from CleanupEvents matching the item; stacks hold up to 16.
     */
    public static final DeferredItem<CleanupSplashPotionItem> FUNGUS_NO_MORE = ITEMS.register(
            "fungus_no_more",
            () -> new CleanupSplashPotionItem(
                    new Item.Properties()
                            .stacksTo(16)
                            .component(DataComponents.POTION_CONTENTS, coloredPotion(0x36D50A)),
                    "tooltip.spore_cleanup_crew.fungus_no_more"
            )
    );

    public static final DeferredItem<CleanupSplashPotionItem> PUSS_CRUST_REMOVER = ITEMS.register(
            "puss_crust_remover",
            () -> new CleanupSplashPotionItem(
                    new Item.Properties()
                            .stacksTo(16)
                            .component(DataComponents.POTION_CONTENTS, coloredPotion(0xD7AA28)),
                    "tooltip.spore_cleanup_crew.puss_crust_remover"
            )
    );

    public static final DeferredItem<CleanupSplashPotionItem> FROZEN_REMAIN_O_REMOVER = ITEMS.register(
            "frozen_remain_o_remover",
            () -> new CleanupSplashPotionItem(
                    new Item.Properties()
                            .stacksTo(16)
                            .component(DataComponents.POTION_CONTENTS, coloredPotion(0x55DBFF)),
                    "tooltip.spore_cleanup_crew.frozen_remain_o_remover"
            )
    );

    public static final DeferredItem<CleanupSplashPotionItem> ENDERMILK_MARK_I = ITEMS.register(
            "endermilk_mark_i",
            () -> new CleanupSplashPotionItem(
                    new Item.Properties()
                            .stacksTo(16)
                            .component(DataComponents.POTION_CONTENTS, coloredPotion(0xC9FFF2)),
                    "tooltip.spore_cleanup_crew.endermilk_mark_i"
            )
    );

    public static final DeferredItem<CleanupSplashPotionItem> ENDERMILK_MARK_II = ITEMS.register(
            "endermilk_mark_ii",
            () -> new CleanupSplashPotionItem(
                    new Item.Properties()
                            .stacksTo(16)
                            .component(DataComponents.POTION_CONTENTS, coloredPotion(0x66D8C6)),
                    "tooltip.spore_cleanup_crew.endermilk_mark_ii"
            )
    );

    public static final DeferredItem<CleanupSplashPotionItem> ENDERMILK_MARK_III = ITEMS.register(
            "endermilk_mark_iii",
            () -> new CleanupSplashPotionItem(
                    new Item.Properties()
                            .stacksTo(16)
                            .component(DataComponents.POTION_CONTENTS, coloredPotion(0x178C83)),
                    "tooltip.spore_cleanup_crew.endermilk_mark_iii"
            )
    );

    /**
     * Places powder snow when emptied and plays the vanilla powder snow bucket sound.
     */
    public static final DeferredItem<SolidBucketItem> SNOW_BUCKET = ITEMS.register(
            "snow_bucket",
            () -> new SolidBucketItem(Blocks.POWDER_SNOW, SoundEvents.BUCKET_EMPTY_POWDER_SNOW, new Item.Properties().stacksTo(1))
    );

    /**
     * Built lazily by createMainTab when the register fires.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN_TAB = CREATIVE_TABS.register(
            "main",
            SporeCleanupCrew::createMainTab
    );

    /**
     * Receives the mod's own event bus from the loader.
     */
    public SporeCleanupCrew(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
        MOB_EFFECTS.register(modEventBus);
        CREATIVE_TABS.register(modEventBus);
        // A single instance is registered because it keeps the list of active endermilk fields
        // that all its handlers share.
        NeoForge.EVENT_BUS.register(new CleanupEvents());
        LOGGER.info("Spore Cleanup Crew loaded.");
    }

    /**
     * Both construction paths share one item generator, whose accept order is the order shown in
     * the tab.
     */
    private static CreativeModeTab createMainTab() {
        CreativeModeTab.DisplayItemsGenerator displayItems = (parameters, output) -> {
            output.accept(FUNGUS_NO_MORE.get());
            output.accept(PUSS_CRUST_REMOVER.get());
            output.accept(FROZEN_REMAIN_O_REMOVER.get());
            output.accept(ENDERMILK_MARK_I.get());
            output.accept(ENDERMILK_MARK_II.get());
            output.accept(ENDERMILK_MARK_III.get());
            output.accept(SNOW_BUCKET.get());
        };

        // The builder is driven reflectively so tab ordering can be used where available,
        // falling back to a fixed row/column placement otherwise.
        try {
            Object builder = CreativeModeTab.class.getMethod("builder").invoke(null);
            Class<?> builderClass = builder.getClass();
            builderClass.getMethod("title", Component.class).invoke(builder, Component.translatable("itemGroup." + MODID + ".main"));
            // The icon supplier defers the item lookup until the tab needs it, after registration
            // has run.
            builderClass.getMethod("icon", Supplier.class).invoke(builder, (Supplier<ItemStack>) () -> FUNGUS_NO_MORE.get().getDefaultInstance());

            // Preferred placement: right after a tab from another namespace.
            ResourceKey<CreativeModeTab> safeBiomeCrystalsTab = ResourceKey.create(
                    Registries.CREATIVE_MODE_TAB,
                    ResourceLocation.fromNamespaceAndPath("safe_biome_crystals", "safe_biome_crystals")
            );
            // If withTabsAfter cannot be found, the tab is placed before the vanilla spawn eggs
            // tab instead; a failure there falls through to the outer catch.
            try {
                builderClass.getMethod("withTabsAfter", ResourceKey[].class).invoke(builder, (Object) new ResourceKey[] {safeBiomeCrystalsTab});
            } catch (ReflectiveOperationException ignored) {
                ResourceKey<CreativeModeTab> spawnEggsTab = ResourceKey.create(
                        Registries.CREATIVE_MODE_TAB,
                        ResourceLocation.withDefaultNamespace("spawn_eggs")
                );
                builderClass.getMethod("withTabsBefore", ResourceKey[].class).invoke(builder, (Object) new ResourceKey[] {spawnEggsTab});
            }

            builderClass.getMethod("displayItems", CreativeModeTab.DisplayItemsGenerator.class).invoke(builder, displayItems);
            return (CreativeModeTab) builderClass.getMethod("build").invoke(builder);
        } catch (ReflectiveOperationException | RuntimeException exception) {
            LOGGER.warn("Falling back to fixed creative tab placement for Spore Cleanup Crew.", exception);
            return CreativeModeTab.builder(CreativeModeTab.Row.BOTTOM, 7)
                    .title(Component.translatable("itemGroup." + MODID + ".main"))
                    .icon(() -> FUNGUS_NO_MORE.get().getDefaultInstance())
                    .displayItems(displayItems)
                    .build();
        }
    }

    /**
     * No base potion, the given colour and no custom effects, so getAllEffects on these contents
     * is empty.
     */
    private static PotionContents coloredPotion(int color) {
        return new PotionContents(Optional.empty(), Optional.of(color), List.of());
    }
}
