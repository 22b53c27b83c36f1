// Stand-in for Minecraft.
package net.minecraft.world.level.portal;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public record TeleportTransition(Level newLevel, Vec3 position, Vec3 deltaMovement, float yRot, float xRot, Runnable postTeleport) {
    /**
     * Minecraft's post-teleport callback takes the entity; this Runnable takes none.
     */
    public static final Runnable DO_NOTHING = () -> {};
}
