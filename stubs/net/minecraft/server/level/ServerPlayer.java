// Stand-in for Minecraft.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayer extends Entity {
    public final List<String> sent = new ArrayList<>();
    private final GameProfile profile;
    private Level level = new Level(new ResourceKey<>(new Identifier("minecraft", "overworld")), false);

    public ServerPlayer(GameProfile profile) { this.profile = profile; }
    public GameProfile getGameProfile() { return profile; }
    public UUID getUUID() { return profile.id(); }
    public Level level() { return level; }
    /**
     * Only swaps the level and logs; Minecraft also moves the player and runs postTeleport.
     */
    public void teleport(TeleportTransition to) { level = to.newLevel(); show("is at " + to.position() + " yaw " + to.yRot() + " pitch " + to.xRot()); }
    public void sendSystemMessage(Component message) { show(message.getString()); }
    public void sendPluginMessage(Identifier channel, ByteBuf data) { show(channel + " " + ByteBufUtil.hexDump(data)); }
    private void show(String line) { sent.add(line); System.out.println("[" + profile.name() + "] " + line); }

    /**
     * Only the callback result; Minecraft falls back to vanilla use on PASS.
     */
    public InteractionResult useItemOn(BlockPos pos) { return UseBlockCallback.EVENT.invoker().interact(this, level, null, new BlockHitResult(pos)); }
}
