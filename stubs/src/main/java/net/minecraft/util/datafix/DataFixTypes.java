// Stand-in for Minecraft.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    SAVED_DATA_RAIDS
}
