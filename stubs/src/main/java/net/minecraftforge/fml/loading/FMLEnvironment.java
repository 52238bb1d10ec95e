// Stand-in for Forge: the side the game was launched as, a dedicated server unless -Dforge.dist=CLIENT.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static final Dist dist = Dist.valueOf(System.getProperty("forge.dist", Dist.DEDICATED_SERVER.name()));
}
