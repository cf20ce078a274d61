/*
 * Mod entry point that registers three splash potion items, each with a fixed tint and a tooltip
 * key, plus a creative tab listing them. It also subscribes a CleanupEvents instance to the game
 * event bus. The block IDs declared here are what CleanupEvents matches on impact, and the item
 * holders are what it compares thrown stacks against. Items and the tab are deferred: their
 * suppliers run only after the registers are attached to the mod bus in the constructor, so get()
 * on the holders is valid only after registration. The tab is built by reflection to use placement
 * methods when present, with a fixed-position tab as the fallback.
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
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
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
     * Block IDs in another namespace; they are looked up only when a potion lands, so this mod
     * loads even if those blocks are absent.
     */
    public static final ResourceLocation MYCELIUM_BLOCK =
            ResourceLocation.fromNamespaceAndPath("spore", "mycelium_block");
    public static final ResourceLocation CRUSTED_BILE =
            ResourceLocation.fromNamespaceAndPath("spore", "crusted_bile");
    public static final ResourceLocation FROZEN_REMAINS =
            ResourceLocation.fromNamespaceAndPath("spore", "frozen_remains");
    public static final ResourceLocation SNOW =
            ResourceLocation.fromNamespaceAndPath("minecraft", "snow");

    /**
     * Both registers must be attached to the mod bus in the constructor, or none of their entries
     * is created.
     */
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    private static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    /**
     * Each item stacks to 16 and carries potion contents that only set a colour, so the thrown
     * potion applies no effects.
     */
    public static final DeferredItem<CleanupSplashPotionItem> FUNGUS_NO_MORE = ITEMS.register(
            "fungus_no_more",
            () -> new CleanupSplashPotionItem(
                            new Item.Properties()
                                    .stacksTo(16)
                                    .component(DataComponents.POTION_CONTENTS, coloredPotion(0x36D94A)),
                            "tooltip.spore_cleanup_crew.fungus_no_more"));

    public static final DeferredItem<CleanupSplashPotionItem> PUSS_CRUST_REMOVER = ITEMS.register(
            "puss_crust_remover",
            () -> new CleanupSplashPotionItem(
                            new Item.Properties()
                                    .stacksTo(16)
                                    .component(DataComponents.POTION_CONTENTS, coloredPotion(0xD7A928)),
                            "tooltip.spore_cleanup_crew.puss_crust_remover"));

    public static final DeferredItem<CleanupSplashPotionItem> FROZEN_REMAIN_O_REMOVER = ITEMS.register(
            "frozen_remain_o_remover",
            () -> new CleanupSplashPotionItem(
                            new Item.Properties()
                                    .stacksTo(16)
                                    .component(DataComponents.POTION_CONTENTS, coloredPotion(0x55D8FF)),
                            "tooltip.spore_cleanup_crew.frozen_remain_o_remover"));

    /**
     * The tab supplier reads the item holders only inside lambdas, so building the tab does not
     * need those holders resolved yet.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN_TAB =
            CREATIVE_TABS.register("main", SporeCleanupCrew::createMainTab);

    public SporeCleanupCrew(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
        CREATIVE_TABS.register(modEventBus);

        // The handler is an instance method, so an instance is registered rather than the class.
        NeoForge.EVENT_BUS.register(new CleanupEvents());
        LOGGER.info("Spore Cleanup Crew loaded.");
    }

    private static CreativeModeTab createMainTab() {
        // Shared by the reflective and fallback builders, so both tabs list the same three items.
        CreativeModeTab.DisplayItemsGenerator displayItems = (parameters, output) -> {
            output.accept(FUNGUS_NO_MORE.get());
            output.accept(PUSS_CRUST_REMOVER.get());
            output.accept(FROZEN_REMAIN_O_REMOVER.get());
        };

        try {
            // Each builder method is invoked by name on the runtime class and its return value is
            // ignored, so this relies on the calls changing the builder itself.
            Object builder = CreativeModeTab.class.getMethod("builder").invoke(null);
            Class<?> builderClass = builder.getClass();
            builderClass.getMethod("title", Component.class)
                    .invoke(builder, Component.translatable("itemGroup.spore_cleanup_crew.main"));
            builderClass.getMethod("icon", Supplier.class)
                    .invoke(builder, (Supplier<ItemStack>) () -> FUNGUS_NO_MORE.get().getDefaultInstance());
            // Place the tab after safe_biome_crystals, or before spawn eggs if that fails.
            try {
                ResourceKey<CreativeModeTab> placementTab = ResourceKey.create(
                        Registries.CREATIVE_MODE_TAB,
                        ResourceLocation.fromNamespaceAndPath("safe_biome_crystals", "safe_biome_crystals"));
                builderClass.getMethod("withTabsAfter", ResourceKey[].class)
                        .invoke(builder, (Object) new ResourceKey[] { placementTab });
            } catch (ReflectiveOperationException ignored) {
                ResourceKey<CreativeModeTab> spawnEggTab = ResourceKey.create(
                        Registries.CREATIVE_MODE_TAB,
                        ResourceLocation.withDefaultNamespace("spawn_eggs"));
                builderClass.getMethod("withTabsBefore", ResourceKey[].class)
                        .invoke(builder, (Object) new ResourceKey[] { spawnEggTab });
            }
            builderClass.getMethod("displayItems", CreativeModeTab.DisplayItemsGenerator.class)
                    .invoke(builder, displayItems);
            return (CreativeModeTab) builderClass.getMethod("build").invoke(builder);
        } catch (ReflectiveOperationException | RuntimeException exception) {
            LOGGER.warn("Falling back to fixed creative tab placement for Spore Cleanup Crew.", exception);
            return CreativeModeTab.builder(CreativeModeTab.Row.BOTTOM, 7)
                    .title(Component.translatable("itemGroup.spore_cleanup_crew.main"))
                    .icon(() -> FUNGUS_NO_MORE.get().getDefaultInstance())
                    .displayItems(displayItems)
                    .build();
        }
    }

    /**
     * No base potion, a custom colour and no extra effects.
     */
    private static PotionContents coloredPotion(int color) {
        return new PotionContents(Optional.empty(), Optional.of(color), List.of());
    }
}
