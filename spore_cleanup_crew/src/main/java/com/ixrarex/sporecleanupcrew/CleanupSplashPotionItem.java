/*
 * Splash potion item whose name and tooltip come from fixed per-item translation keys rather than
 * from its potion contents.
 */
package com.ixrarex.sporecleanupcrew;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SplashPotionItem;
import net.minecraft.world.item.TooltipFlag;

public final class CleanupSplashPotionItem extends SplashPotionItem {
    private final String tooltipKey;

    public CleanupSplashPotionItem(Item.Properties properties, String tooltipKey) {
        super(properties);
        this.tooltipKey = tooltipKey;
    }

    /**
     * Ignores the stack, so the name stays the same whatever potion contents it carries.
     */
    @Override
    public String getDescriptionId(ItemStack stack) {
        return this.getDescriptionId();
    }

    @Override
    public void appendHoverText(
            ItemStack stack, Item.TooltipContext context, List<Component> tooltipLines, TooltipFlag tooltipFlag) {
        // Super is not called, so this single grey line is the whole added tooltip.
        tooltipLines.add(Component.translatable(this.tooltipKey).withStyle(ChatFormatting.GRAY));
    }
}
