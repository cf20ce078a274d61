// Stand-in (see README).
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {
}
