// Stand-in (see README).
package net.minecraft.world.item;

public class SplashPotionItem extends PotionItem {
    public SplashPotionItem(Properties properties) {
        super(properties);
    }
}
