// Stand-in for Minecraft.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Has only OPEN; Minecraft's door has more.
 */
public class DoorBlock extends Block {
    public static final BooleanProperty OPEN = BooleanProperty.create("open");

    public DoorBlock(String name, float destroyTime) {
        super(name, destroyTime);
        registerDefaultState(defaultBlockState().setValue(OPEN, false));
    }
}
