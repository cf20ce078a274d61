// Stand-in (see README).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

/**
 * A translatable text. No language is loaded here, so it reads as its key, as in the game.
 */
public final class MutableComponent implements Component {
    private final String key;
    private final List<ChatFormatting> style = new ArrayList<>();

    MutableComponent(String key) {
        this.key = key;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        style.add(format);
        return this;
    }

    public List<ChatFormatting> getStyle() {
        return style;
    }

    @Override
    public String getString() {
        return key;
    }
}
