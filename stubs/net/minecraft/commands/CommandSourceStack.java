// Stand-in for Minecraft.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public record CommandSourceStack(MinecraftServer getServer, Entity getEntity) {
    /**
     * Ignores broadcastToAdmins; Minecraft then also echoes it to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) { sendFailure(message.get()); }

    public void sendFailure(Component message) {
        if (getEntity instanceof ServerPlayer player) player.sendSystemMessage(message);
        else System.out.println("[Server] " + message.getString());
    }
}
