/*
 * Tests the lobby mod on the stub server by rewriting its config file, reloading it and acting as
 * one player. The static block deletes the config before onInitialize so the first-start path
 * runs. Config fields are static and shared, so tests load the JSON they need. Outcomes are read
 * from steve.sent and from block-use results.
 */
package bradatec;

import static bradatec.LobbyCommand.*;
import static net.minecraft.world.InteractionResult.SUCCESS;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import org.junit.jupiter.api.Test;

class LobbyCommandTest {
    /**
     * Only block x -5, which holds -4.1, should warp an overworld player; the x 6 warp is in the
     * nether.
     */
    static final String WARPS = "{\"enable_warps\":true,\"warps\":[{\"world\":\"minecraft:the_nether\",\"x\":6,\"y\":64},"
            + "{\"world\":\"minecraft:overworld\",\"x\":-4.1,\"y\":64,\"server\":\"survival\"}]}";
    static {
        CONFIG_PATH.toFile().delete();
        new LobbyCommand().onInitialize();
    }
    /**
     * Copied right after onInitialize, since later loads replace WARP_POINTS.
     */
    static final List<WarpPoint> FIRST_START = List.copyOf(WARP_POINTS);
    /**
     * Built after onInitialize because the stub server fires command registration only in its
     * constructor.
     */
    static final MinecraftServer SERVER = new MinecraftServer();
    /**
     * A new player per test, so sent starts empty.
     */
    final ServerPlayer steve = new ServerPlayer(new GameProfile(UUID.randomUUID(), "Steve"));

    static void write(String json) throws Exception { Files.writeString(CONFIG_PATH, json); }

    static void load(String json) throws Exception { write(json); loadConfig(); }

    void join() {
        SERVER.getPlayerList().placeNewPlayer(steve);
        // Runs the tasks the join listeners queued, so a deferred teleport lands before asserting.
        SERVER.runTasks();
    }

    boolean warped(int x) { return steve.useItemOn(new BlockPos(x, 64, 0)) == SUCCESS; }

    void reload(ServerPlayer source) { SERVER.getDispatcher().execute("warpreload", new CommandSourceStack(SERVER, source)); }

    @Test
    void firstStartWritesTheDefaultThatChangesNothing() throws Exception {
        assertEquals("survival", FIRST_START.get(0).server);
        Files.delete(CONFIG_PATH);
        loadConfig();
        join();
        assertFalse(warped(0));
        assertEquals(List.of(), steve.sent);
    }

    @Test
    void joinTeleportsToTheSpawn() throws Exception {
        load("{\"enable_spawn\":true,\"spawn\":{\"x\":10.5,\"y\":70,\"z\":-3.5,\"yaw\":90,\"pitch\":15}}");
        join();
        assertEquals(List.of("is at Vec3[x=10.5, y=70.0, z=-3.5] yaw 90.0 pitch 15.0"), steve.sent);
    }

    @Test
    void warpBlockConnectsThenCoolsDown() throws Exception {
        load(WARPS);
        assertTrue(warped(-5));
        // An immediate second use is refused by the cooldown.
        assertFalse(warped(-5));
        assertEquals(List.of("§a[Success] §fConnecting to survival...", "bungeecord:main 0007436f6e6e6563740008737572766976616c"), steve.sent);
    }

    @Test
    void otherBlocksOrDimensionsPassWithoutCooldown() throws Exception {
        load(WARPS);
        assertFalse(warped(6));
        assertFalse(warped(-4));
        assertTrue(warped(-5));
    }

    @Test
    void warpreloadNeedsAnOperatorOrTheConsole() throws Exception {
        load(WARPS);
        // Changes the file only; nothing rereads it until warpreload runs.
        write("{}");
        reload(steve);
        assertTrue(ENABLE_WARPS);
        // Stub op checks compare whole NameAndId records, so this uses steve's UUID and name.
        SERVER.getPlayerList().op(new NameAndId(steve.getUUID(), "Steve"));
        reload(steve);
        assertFalse(ENABLE_WARPS);
        assertEquals(List.of("§cYou do not have permission to run this command.", "§b[MOD] Config reloaded!"), steve.sent);
        write(WARPS);
        // A null entity means the console, which prints instead of adding to steve.sent.
        reload(null);
        assertTrue(ENABLE_WARPS);
    }

    @Test
    void reloadReplacesWarpsAndKeepsTheLastSpawn() throws Exception {
        load("{\"spawn\":{\"x\":7},\"warps\":[{}]}");
        // The second file has no spawn, so x stays 7, while the warp list is replaced whole.
        load("{\"warps\":[{\"server\":\"hub\"}]}");
        assertEquals(7, LOBBY_SPAWN.x);
        assertEquals("hub", WARP_POINTS.get(0).server);
    }

    @Test
    void codecDecodesWhatItEncodes() {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        BungeePayload.CODEC.encode(buf, new BungeePayload("hub"));
        assertEquals("hub", BungeePayload.CODEC.decode(buf).serverName());
    }
}
