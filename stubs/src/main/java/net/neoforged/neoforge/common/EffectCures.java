// Stand-in (see README).
package net.neoforged.neoforge.common;

/**
 * Only milk here.
 */
public final class EffectCures {
    public static final EffectCure MILK = new EffectCure("milk");
}
