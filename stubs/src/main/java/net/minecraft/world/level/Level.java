// Stand-in (see README).
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;

/**
 * A plain Level stands for the client side; the server's is ServerLevel.
 */
public class Level {
    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILTIN;
    }
}
