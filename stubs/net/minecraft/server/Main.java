// Stand-in for the Minecraft dedicated server with Fabric Loader.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Objects;
import java.util.UUID;
import net.fabricmc.api.ModInitializer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;

public class Main {
    public static void main(String[] args) throws Exception {
        var mod = JsonParser.parseReader(new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"))).getAsJsonObject();
        // Only main entrypoints run; Fabric also runs server ones.
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        MinecraftServer server = new MinecraftServer();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        // Queued tasks run once after each console line, not every tick.
        for (String line; (line = console.readLine()) != null; server.runTasks()) {
            String[] words = (line + " ").split(" ", 3);
            NameAndId profile = new NameAndId(UUID.nameUUIDFromBytes(words[1].getBytes()), words[1]);
            ServerPlayer player = server.getPlayerList().getPlayerByName(words[1]);
            try {
                // join, use and as exist only in this stub; op bypasses the dispatcher.
                switch (words[0]) {
                    case "join" -> server.getPlayerList().placeNewPlayer(new ServerPlayer(new GameProfile(profile.id(), profile.name())));
                    case "op" -> server.getPlayerList().op(profile);
                    case "use" -> {
                        String[] xyz = words[2].split(" ");
                        System.out.println(player.useItemOn(new BlockPos(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]))));
                    }
                    case "as" -> server.getDispatcher().execute(words[2].trim(), new CommandSourceStack(server, Objects.requireNonNull(player, "No such player")));
                    default -> server.getDispatcher().execute(line, new CommandSourceStack(server, null));
                }
            } catch (RuntimeException e) {
                System.out.println("Error: " + e.getMessage());
            }
        }
    }
}
