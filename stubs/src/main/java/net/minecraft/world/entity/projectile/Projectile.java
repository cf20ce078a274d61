// Stand-in (see README).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

public class Projectile extends Entity {
    public Projectile(Level level) {
        super(level);
    }

    /**
     * The projectile hits something: the game bus hears of it first, and unless a handler
     * cancels the impact, the normal impact follows. Returns whether it did.
     */
    public boolean hit(HitResult result) {
        if (NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(this, result)).isCanceled()) {
            return false;
        }
        onHit(result);
        return true;
    }

    protected void onHit(HitResult result) {
        discard();
    }
}
