// Stand-in (see README).
package net.minecraft;

public enum ChatFormatting {
    GRAY
}
