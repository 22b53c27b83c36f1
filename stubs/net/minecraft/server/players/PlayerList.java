// Stand-in for Minecraft.
package net.minecraft.server.players;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class PlayerList {
    private final Map<String, ServerPlayer> players = new HashMap<>();
    private final Set<NameAndId> ops = new HashSet<>();
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) { this.server = server; }
    public ServerPlayer getPlayerByName(String name) { return players.get(name); }
    public void op(NameAndId profile) { ops.add(profile); }
    /**
     * Record equality needs both UUID and name to match; Minecraft's op list keys by UUID alone.
     */
    public boolean isOp(NameAndId profile) { return ops.contains(profile); }

    public void placeNewPlayer(ServerPlayer player) {
        players.put(player.getGameProfile().name(), player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new ServerGamePacketListenerImpl(player), null, server);
    }
}
