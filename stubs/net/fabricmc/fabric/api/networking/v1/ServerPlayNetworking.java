// Stand-in for Fabric API.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        PayloadTypeRegistry.CODECS.get(payload.type()).encode(buf, payload);
        player.sendPluginMessage(payload.type().id(), buf);
    }
}
