/*
 * Turns a Fabric server into a lobby: it reads a JSON config into static state at startup, then
 * hooks player joins, block right-clicks and a reload command. When spawn is enabled, joining
 * players are moved to the configured spawn. When warps are enabled, right-clicking the block at a
 * warp's coordinates sends the player a BungeeCord Connect plugin message naming that warp's
 * server. All handlers share the static flags, warp list and spawn, which loadConfig replaces in
 * place, so a reload applies to the next join or click without registering anything again.
 */
package bradatec;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LobbyCommand implements ModInitializer {
    public static final String MOD_ID = "lobbycommand";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    public static final Gson GSON = new Gson();

    /**
     * Scanned in list order by the click handler; cleared and refilled on each config load.
     */
    public static final List<WarpPoint> WARP_POINTS = new ArrayList<>();
    /**
     * Stays null until a config with a non-null spawn object is read, and teleportToLobbySpawn
     * does nothing while it is null.
     */
    public static WarpPoint LOBBY_SPAWN = null;
    public static boolean ENABLE_SPAWN = false;
    public static boolean ENABLE_WARPS = false;

    // Delay
    public static final Map<UUID, Long> COOLDOWN_MAP = new HashMap<>();
    /**
     * Milliseconds a player must wait after a successful warp before another click can warp them.
     */
    private static final long COOLDOWN_TIME = 3000;

    /**
     * Resolves to warp_points.json in a lobbycommand folder under Fabric's config directory;
     * loadConfig creates both if missing.
     */
    public static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("lobbycommand/warp_points.json");

    // Khai báo Payload cho BungeeCord
    public record BungeePayload(String serverName) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<BungeePayload> TYPE = new CustomPacketPayload.Type<>(
                Identifier.fromNamespaceAndPath("bungeecord", "main")
        );

        public static final StreamCodec<FriendlyByteBuf, BungeePayload> CODEC = StreamCodec.of(
                (buf, payload) -> {
                    // The encoder writes two UTF-8 strings, each with a two-byte length before it:
                    // the fixed subchannel Connect, then the server name. For server lobby that is
                    // 7, the 7 bytes of Connect, 5, then the 5 bytes of lobby.
                    byte[] subChannel = "Connect".getBytes(StandardCharsets.UTF_8);
                    byte[] serverName = payload.serverName().getBytes(StandardCharsets.UTF_8);
                    buf.writeShort(subChannel.length);
                    buf.writeBytes(subChannel);
                    buf.writeShort(serverName.length);
                    buf.writeBytes(serverName);
                },
                buf -> {
                    // Mirrors the encoder but skips the subchannel bytes without reading them,
                    // keeping only the server name.
                    int subChannelLength = buf.readShort();
                    buf.skipBytes(subChannelLength);
                    int nameLength = buf.readShort();
                    byte[] nameBytes = new byte[nameLength];
                    buf.readBytes(nameBytes);
                    return new BungeePayload(new String(nameBytes, StandardCharsets.UTF_8));
                }
        );

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    @Override
    public void onInitialize() {
        loadConfig();
        // Registering the codec for clientbound play packets lets ServerPlayNetworking.send encode
        // a BungeePayload later.
        PayloadTypeRegistry.clientboundPlay().register(BungeePayload.TYPE, BungeePayload.CODEC);

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            if (ENABLE_SPAWN) {
                ServerPlayer player = handler.getPlayer();
                // Queued on the server thread with execute instead of running inside the join
                // callback.
                server.execute(() -> teleportToLobbySpawn(player));
            }
        });

        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // PASS leaves the click to normal block handling; client-side calls are skipped so a
            // warp fires only on the server.
            if (!ENABLE_WARPS || world.isClientSide()) return InteractionResult.PASS;

            long currentTime = System.currentTimeMillis();
            UUID playerUuid = player.getUUID();

            // With a warp at t=10000 ms, a click at 12500 gives 2500 < 3000 and is ignored, while
            // a click at 13000 gives 3000, which is not below the limit, so it may warp again.
            if (COOLDOWN_MAP.containsKey(playerUuid) && (currentTime - COOLDOWN_MAP.get(playerUuid) < COOLDOWN_TIME)) {
                return InteractionResult.PASS;
            }

            BlockPos pos = hitResult.getBlockPos();
            // A dimension id such as minecraft:overworld, matched against each warp's world
            // string.
            String worldId = world.dimension().identifier().toString();

            for (WarpPoint wp : WARP_POINTS) {
                // Flooring maps a warp at x 12.9 to block x 12 and one at -0.5 to block -1. If several
                // warps match, the first one in list order wins.
                if (worldId.equals(wp.world) && pos.getX() == (int)Math.floor(wp.x) && pos.getY() == (int)Math.floor(wp.y) && pos.getZ() == (int)Math.floor(wp.z)) {
                    // The cooldown is recorded only on a match, so clicks on other blocks never
                    // start it.
                    COOLDOWN_MAP.put(playerUuid, currentTime);
                    player.sendSystemMessage(Component.nullToEmpty("§a[Success] §fConnecting to " + wp.server + "..."));

                    // The cast holds because client-side worlds returned earlier, leaving a
                    // server-side player.
                    sendToVelocity((ServerPlayer) player, wp.server);
                    // SUCCESS ends handling of this click, so the block's own interaction does not
                    // also run.
                    return InteractionResult.SUCCESS;
                }
            }
            return InteractionResult.PASS;
        });

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
            registerCommands(dispatcher)
        );
    }

    private void teleportToLobbySpawn(ServerPlayer player) {
        if (LOBBY_SPAWN == null) {return;}

        // Uses the player's current level, so the spawn's world field is not read here; velocity
        // is zeroed and the facing comes from the spawn's yaw and pitch.
        TeleportTransition transition = new TeleportTransition(
            player.level(),
            new Vec3(LOBBY_SPAWN.x, LOBBY_SPAWN.y, LOBBY_SPAWN.z),
            Vec3.ZERO,
            LOBBY_SPAWN.yaw,
            LOBBY_SPAWN.pitch,
            TeleportTransition.DO_NOTHING
        );

        player.teleport(transition);
    }

    public static void loadConfig() {
        try {
            // The folder must exist before writeString can create the default file inside it.
            if (!Files.exists(CONFIG_PATH.getParent())) Files.createDirectories(CONFIG_PATH.getParent());
            if (!Files.exists(CONFIG_PATH)) {
                // Written only when no file exists; both features start disabled, so a fresh
                // install changes nothing until the file is edited and reloaded.
                String defaultJson = """
                    {
                      "enable_spawn": false,
                      "enable_warps": false,
                      "spawn": {
                        "world": "minecraft:overworld",
                        "x": 0.5,
                        "y": 64.0,
                        "z": 0.5,
                        "yaw": 0.0,
                        "pitch": 0.0
                      },
                      "warps": [
                        {
                          "world": "minecraft:overworld",
                          "x": 0.0,
                          "y": 64.0,
                          "z": 0.0,
                          "server": "survival"
                        }
                      ]
                    }
                    """;
                Files.writeString(CONFIG_PATH, defaultJson);
            }
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
                JsonObject json = GSON.fromJson(reader, JsonObject.class);

                // A missing key reads as false rather than raising an error.
                ENABLE_SPAWN = json.has("enable_spawn") && json.get("enable_spawn").getAsBoolean();
                ENABLE_WARPS = json.has("enable_warps") && json.get("enable_warps").getAsBoolean();

                JsonArray arr = json.getAsJsonArray("warps");
                // Cleared right before refilling so a reload replaces the list; if the warps array
                // is missing, the list ends up empty.
                WARP_POINTS.clear();

                if (arr != null) {
                    for (JsonElement e : arr) { WARP_POINTS.add(GSON.fromJson(e, WarpPoint.class)); }
                }
                // Replaced only when a non-null spawn is present, so removing spawn from the file
                // and reloading keeps the previous spawn.
                if (json.has("spawn") && !json.get("spawn").isJsonNull()) {
                    LOBBY_SPAWN = GSON.fromJson(json.get("spawn"), WarpPoint.class);
                }
            }
        } catch (IOException e) { LOGGER.error("Failed to load config", e); }
    }

    private void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("warpreload")
            .requires(src -> {
                return true;
            })
            .executes(ctx -> {
                CommandSourceStack source = ctx.getSource();
                boolean isOp = false;
                // Players are looked up in the operator list by profile id and name; any
                // non-player source, such as the console, is allowed.
                if (source.getEntity() instanceof ServerPlayer player) {
                    GameProfile profile = player.getGameProfile();
                    NameAndId nameAndId = new NameAndId(profile.id(), profile.name());
                    isOp = source.getServer().getPlayerList().isOp(nameAndId);
                } else {
                    isOp = true;
                }

                if (!isOp) {
                    source.sendFailure(Component.literal("§cYou do not have permission to run this command."));
                    return 0;
                }

                loadConfig();
                // The true flag also broadcasts the reload message to other operators.
                source.sendSuccess(() -> Component.literal("§b[MOD] Config reloaded!"), true);
                return 1;
            })
        );
    }

    public static void sendToVelocity(ServerPlayer player, String serverName) {
        // Sent over the player's own connection, where a proxy in front of this server can read
        // it.
        ServerPlayNetworking.send(player, new BungeePayload(serverName));
    }
}
