// Stand-in for the Play services Nearby Messages API, which no registry serves: this phone lacks the API.
package com.google.android.gms.nearby.messages;

import java.nio.ByteBuffer;
import java.util.UUID;

/** iBeacon id read from a message's 20 content bytes: 16 UUID, 2 major, 2 minor (big-endian). */
public class IBeaconId {
    private final UUID proximityUuid;
    private final short major;
    private final short minor;

    IBeaconId(UUID proximityUuid, short major, short minor) {
        this.proximityUuid = proximityUuid;
        this.major = major;
        this.minor = minor;
    }

    public static IBeaconId from(Message message) {
        if (!Message.MESSAGE_NAMESPACE_RESERVED.equals(message.getNamespace())
                || !Message.MESSAGE_TYPE_I_BEACON_ID.equals(message.getType())
                || message.getContent() == null || message.getContent().length != 20) {
            throw new IllegalArgumentException("Not an iBeacon id message");
        }
        ByteBuffer buffer = ByteBuffer.wrap(message.getContent());
        UUID uuid = new UUID(buffer.getLong(), buffer.getLong());
        return new IBeaconId(uuid, buffer.getShort(), buffer.getShort());
    }

    public UUID getProximityUuid() {
        return proximityUuid;
    }

    public short getMajor() {
        return major;
    }

    public short getMinor() {
        return minor;
    }
}
