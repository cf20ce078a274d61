// Stand-in (see README).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;

public final class CreativeModeTab {
    private final Builder spec;

    private CreativeModeTab(Builder spec) {
        this.spec = spec;
    }

    public static Builder builder() {
        return new Builder(null, -1);
    }

    public static Builder builder(Row row, int column) {
        return new Builder(row, column);
    }

    public Component getDisplayName() {
        return spec.title;
    }

    public ItemStack getIconItem() {
        // Calls the supplier on every call; the game calls it once and caches the stack.
        return spec.icon.get();
    }

    public List<ResourceKey<CreativeModeTab>> getTabsAfter() {
        return spec.tabsAfter;
    }

    public List<ResourceKey<CreativeModeTab>> getTabsBefore() {
        return spec.tabsBefore;
    }

    public List<ItemStack> getDisplayItems() {
        List<ItemStack> items = new ArrayList<>();
        // Runs the generator anew on each call and posts no BuildCreativeModeTabContentsEvent,
        // unlike NeoForge, where other mods can add items to the tab.
        spec.displayItems.accept(new ItemDisplayParameters(), item -> items.add(new ItemStack(item)));
        return items;
    }

    public enum Row {
        TOP,
        BOTTOM
    }

    public record ItemDisplayParameters() {
    }

    public interface Output {
        void accept(ItemLike item);
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public static final class Builder {
        private final Row row;
        private final int column;
        private Component title;
        private Supplier<ItemStack> icon;
        private final List<ResourceKey<CreativeModeTab>> tabsAfter = new ArrayList<>();
        private final List<ResourceKey<CreativeModeTab>> tabsBefore = new ArrayList<>();
        private DisplayItemsGenerator displayItems = (parameters, output) -> {};

        private Builder(Row row, int column) {
            this.row = row;
            this.column = column;
        }

        public Builder title(Component title) {
            this.title = title;
            return this;
        }

        public Builder icon(Supplier<ItemStack> icon) {
            this.icon = icon;
            return this;
        }

        @SafeVarargs
        public final Builder withTabsAfter(ResourceKey<CreativeModeTab>... tabs) {
            tabsAfter.addAll(List.of(tabs));
            return this;
        }

        @SafeVarargs
        public final Builder withTabsBefore(ResourceKey<CreativeModeTab>... tabs) {
            tabsBefore.addAll(List.of(tabs));
            return this;
        }

        public Builder displayItems(DisplayItemsGenerator displayItems) {
            this.displayItems = displayItems;
            return this;
        }

        public CreativeModeTab build() {
            return new CreativeModeTab(this);
        }
    }
}
