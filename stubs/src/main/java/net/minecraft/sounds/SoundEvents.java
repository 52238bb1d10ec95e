// Stand-in for Minecraft.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent PILLAGER_CELEBRATE = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.pillager.celebrate"));
    public static final Holder<SoundEvent> RAID_HORN = Holder.direct(new SoundEvent(ResourceLocation.withDefaultNamespace("event.raid.horn")));
}
