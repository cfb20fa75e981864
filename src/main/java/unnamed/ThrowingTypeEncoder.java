/*
 * Encoder with a shared INSTANCE whose static block registers a PrimitiveType entry built from TypeHandler(1,
 * TypeConfig.DEFAULT); encode throws RegistryUtil.unsupported on every call.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;

final class ThrowingTypeEncoder implements ObjectEncoder {
    public static final ThrowingTypeEncoder INSTANCE;

    static {
        INSTANCE = new ThrowingTypeEncoder();
        RegistryUtil.register(RegistryUtil.primitiveBinding(PrimitiveType.class, new TypeHandler(1, TypeConfig.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw RegistryUtil.unsupported(value);
    }
}
