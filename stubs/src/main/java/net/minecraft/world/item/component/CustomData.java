// Stand-in for Minecraft.
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

public final class CustomData {
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public static CustomData of(CompoundTag tag) {
        // Keeps the tag; Minecraft's copies it.
        return new CustomData(tag);
    }

    @Override
    public String toString() {
        return tag.toString();
    }
}
