// Stand-in for Fabric API.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class PayloadTypeRegistry {
    static final Map<CustomPacketPayload.Type<?>, StreamCodec> CODECS = new HashMap<>();

    public static PayloadTypeRegistry clientboundPlay() { return new PayloadTypeRegistry(); }
    /**
     * Re-registering replaces silently; Fabric throws on a duplicate type.
     */
    public void register(CustomPacketPayload.Type<?> type, StreamCodec<?, ?> codec) { CODECS.put(type, codec); }
}
