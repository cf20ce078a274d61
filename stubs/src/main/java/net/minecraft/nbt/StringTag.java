// Stand-in (see README).
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
}
