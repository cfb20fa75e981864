/*
 * Registers five PrimitiveType properties once at class initialization, tagged 1 through 5 with
 * TypeConfig.DEFAULT; INSTANCE is constructed just before them, since static initializers run in
 * source order. Calling encode never encodes anything: it always throws what
 * RegistryUtil.unsupported builds from the value.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;

public final class ProtoRegistryExtended implements ObjectEncoder {
    public static final ProtoRegistryExtended INSTANCE = new ProtoRegistryExtended();


    static {
        RegistryUtil.register(RegistryUtil.primitiveBinding(PrimitiveType.class , new TypeHandler(1, TypeConfig.DEFAULT)));
        RegistryUtil.register(RegistryUtil.primitiveBinding(PrimitiveType.class , new TypeHandler(2, TypeConfig.DEFAULT)));
        RegistryUtil.register(RegistryUtil.primitiveBinding(PrimitiveType.class , new TypeHandler(3, TypeConfig.DEFAULT)));
        RegistryUtil.register(RegistryUtil.primitiveBinding(PrimitiveType.class , new TypeHandler(4, TypeConfig.DEFAULT)));
        RegistryUtil.register(RegistryUtil.primitiveBinding(PrimitiveType.class , new TypeHandler(5, TypeConfig.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw RegistryUtil.unsupported(value);
    }
}
