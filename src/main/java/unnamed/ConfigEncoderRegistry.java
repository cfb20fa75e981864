/*
 * Registers four encoder type properties for PrimitiveType when the class is initialized, tagged 1
 * to 4 with TypeConfig.DEFAULT, and exposes one shared INSTANCE. Its encode method never encodes
 * anything: it always throws whatever RegistryUtil.unsupported returns for the value.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;

public final class ConfigEncoderRegistry implements ObjectEncoder {
    public static final ConfigEncoderRegistry INSTANCE = new ConfigEncoderRegistry();

    static {
        RegistryUtil.register(RegistryUtil.primitiveBinding(PrimitiveType.class, new TypeHandler(1, TypeConfig.DEFAULT)));
        RegistryUtil.register(RegistryUtil.primitiveBinding(PrimitiveType.class, new TypeHandler(2, TypeConfig.DEFAULT)));
        RegistryUtil.register(RegistryUtil.primitiveBinding(PrimitiveType.class, new TypeHandler(3, TypeConfig.DEFAULT)));
        RegistryUtil.register(RegistryUtil.primitiveBinding(PrimitiveType.class, new TypeHandler(4, TypeConfig.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw RegistryUtil.unsupported(value);
    }
}
