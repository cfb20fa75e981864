/*
 * Immutable value holding a required v8 packet and an int JPEG quality. It compares field by
 * field, hashes from both fields and prints as In{packet=..., jpegQuality=...}.
 */
package unnamed;

public final class JpegPacketInput {
    public final int jpegQuality;
    public final v8 packet;

    public JpegPacketInput(v8 packet, int jpegQuality) {
        // A null packet is rejected here, and the throw null after NullCheck.reject makes sure
        // construction cannot go on even if reject returns.
        if (packet == null) {
            NullCheck.reject("Null packet");
            throw null;
        }
        this.packet = packet;
        this.jpegQuality = jpegQuality;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof JpegPacketInput) {
            JpegPacketInput jpegPacketInput = (JpegPacketInput) obj;
            if (this.packet.equals(jpegPacketInput.packet) && this.jpegQuality == jpegPacketInput.jpegQuality) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        return ((this.packet.hashCode() ^ 1000003) * 1000003) ^ this.jpegQuality;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("In{packet=");
        sb.append(this.packet);
        sb.append(", jpegQuality=");
        return RegistryUtil.finish(sb, this.jpegQuality, "}");
    }
}
