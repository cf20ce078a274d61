// Stand-in (see README).
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class AreaEffectCloud extends Entity {
    /**
     * Fixed here; the game's cloud radius can be set and can change as it ticks.
     */
    private final float radius = 3.0F;
    private PotionContents potionContents = PotionContents.EMPTY;

    public AreaEffectCloud(Level level, double x, double y, double z) {
        super(level);
        setPos(x, y, z);
    }

    public void setPotionContents(PotionContents potionContents) {
        this.potionContents = potionContents;
    }

    @Override
    public AABB getBoundingBox() {
        Vec3 pos = position();
        return new AABB(pos.x - radius, pos.y, pos.z - radius, pos.x + radius, pos.y + 0.5, pos.z + radius);
    }

    /**
     * Writes the contents under "potion_contents", unless they are empty.
     */
    @Override
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Saves only the contents; the game saves radius and duration too.
        if (!potionContents.equals(PotionContents.EMPTY)) {
            tag.put("potion_contents", PotionContents.CODEC.encodeStart(registryAccess().createSerializationContext(NbtOps.INSTANCE), potionContents)
                    .result().orElseThrow());
        }
        return tag;
    }
}
