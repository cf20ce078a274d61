// Stand-in (see README).
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.alchemy.PotionContents;

public class PotionItem extends Item {
    public PotionItem(Properties properties) {
        super(properties);
    }

    /**
     * The name follows the potion in the stack's contents: item.namespace.path.effect.potion,
     * or .effect.empty without one.
     */
    @Override
    public String getDescriptionId(ItemStack stack) {
        PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
        String potion = contents == null ? "empty" : contents.potion().map(holder -> holder.value().getName()).orElse("empty");
        return getDescriptionId() + ".effect." + potion;
    }
}
