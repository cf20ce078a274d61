/*
 * Checks what loading the mod registers and how each thing is set up. This covers the load message
 * on standard error and the seven items, the endermilk effect and the main tab in their
 * registries. It also checks the tab's title, icon, predecessor and item order, and the effect's
 * category, colour and lack of cures. The rest covers the snow bucket's block, sound and stack
 * size, and each potion's stack size, colour, name key and single gray tooltip line.
 */
package com.ixrarex.sporecleanupcrew;

import static com.ixrarex.sporecleanupcrew.SporeCleanupCrew.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SporeCleanupCrewTest {
    /**
     * Listed in tab order; the first six are the potions, matched by index to the colours in the
     * potion test, and the bucket comes last.
     */
    private static final List<String> ITEMS = List.of("fungus_no_more", "puss_crust_remover", "frozen_remain_o_remover",
            "endermilk_mark_i", "endermilk_mark_ii", "endermilk_mark_iii", "snow_bucket");
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    @BeforeAll
    static void load() {
        PrintStream err = System.err;
        // Standard error is swapped only around Host.load; Host's static block runs once per JVM,
        // so the message lands in LOG only if this class is the first to load Host.
        System.setErr(new PrintStream(LOG, true));
        Host.load();
        System.setErr(err);
    }

    @Test
    void loadingRegistersItemsEffectAndTabAndSaysSo() {
        // Shows the captured text if the message is missing.
        assertTrue(LOG.toString().contains("Spore Cleanup Crew loaded."), LOG.toString());
        ITEMS.forEach(id -> assertTrue(BuiltInRegistries.ITEM.containsKey(id(id)), id));
        assertTrue(BuiltInRegistries.MOB_EFFECT.containsKey(id("endermilk")));
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.containsKey(id("main")));
    }

    @Test
    void tabComesAfterSafeBiomeCrystalsWithTheItemsInOrder() {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id("main"));
        assertEquals("itemGroup.spore_cleanup_crew.main", tab.getDisplayName().getString());
        assertSame(FUNGUS_NO_MORE.get(), tab.getIconItem().getItem());
        assertEquals(ResourceLocation.fromNamespaceAndPath("safe_biome_crystals", "safe_biome_crystals"), tab.getTabsAfter().get(0).location());
        assertEquals(ITEMS, tab.getDisplayItems().stream().map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).path()).toList());
    }

    @Test
    void endermilkEffectIsBeneficialTealAndUncurable() {
        assertEquals(MobEffectCategory.BENEFICIAL, ENDERMILK_EFFECT.get().getCategory());
        // The same colour as Endermilk Mark II's potion.
        assertEquals(0x66D8C6, ENDERMILK_EFFECT.get().getColor());
        // No cures, which is why EndermilkTest sees an endermilk-only cloud join at a field's
        // centre.
        assertTrue(new MobEffectInstance(ENDERMILK_EFFECT, 100).getCures().isEmpty());
    }

    @Test
    void snowBucketPlacesPowderSnowOneAtATime() {
        assertSame(Blocks.POWDER_SNOW, SNOW_BUCKET.get().getBlock());
        assertSame(SoundEvents.BUCKET_EMPTY_POWDER_SNOW, SNOW_BUCKET.get().getPlaceSound());
        // The snow bucket does not stack.
        assertEquals(1, new ItemStack(SNOW_BUCKET).getMaxStackSize());
    }

    @Test
    void potionsStackToSixteenWithTheirColourNameAndOneGrayTooltip() {
        int[] colours = {0x36D50A, 0xD7AA28, 0x55DBFF, 0xC9FFF2, 0x66D8C6, 0x178C83};
        for (int i = 0; i < colours.length; i++) {
            ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id(ITEMS.get(i))));
            assertEquals(16, stack.getMaxStackSize());
            // orElseThrow fails the test when the stack has no custom colour.
            assertEquals(colours[i], stack.get(DataComponents.POTION_CONTENTS).customColor().orElseThrow());
            assertEquals("item.spore_cleanup_crew." + ITEMS.get(i), stack.getItem().getDescriptionId(stack));
            List<Component> tooltip = new ArrayList<>();
            stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
            assertEquals(List.of("tooltip.spore_cleanup_crew." + ITEMS.get(i)), tooltip.stream().map(Component::getString).toList());
            // The single tooltip line carries gray and no other formatting.
            assertEquals(List.of(ChatFormatting.GRAY), ((MutableComponent) tooltip.get(0)).getStyle());
        }
    }

    /**
     * Every id here uses the mod's namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
