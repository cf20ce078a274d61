// Stand-in (see README).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Only discarded on impact; the game's thrown potion splashes its effects.
 */
public class ThrownPotion extends Projectile {
    private final ItemStack item;

    public ThrownPotion(Level level, ItemStack item) {
        super(level);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }
}
