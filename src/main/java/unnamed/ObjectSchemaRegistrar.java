/*
 * Encoder with a shared INSTANCE whose static block registers four ObjectType entries, each an ObjectHandler with
 * first argument 1 through 4 paired with ObjectConfig.DEFAULT; encode throws RegistryUtil.unsupported on
 * every call.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;

final class ObjectSchemaRegistrar implements ObjectEncoder {
    public static final ObjectSchemaRegistrar INSTANCE;

    static {
        INSTANCE = new ObjectSchemaRegistrar();
        RegistryUtil.register(RegistryUtil.objectBinding(ObjectType.class, new ObjectHandler(1, ObjectConfig.DEFAULT)));
        RegistryUtil.register(RegistryUtil.objectBinding(ObjectType.class, new ObjectHandler(2, ObjectConfig.DEFAULT)));
        RegistryUtil.register(RegistryUtil.objectBinding(ObjectType.class, new ObjectHandler(3, ObjectConfig.DEFAULT)));
        RegistryUtil.register(RegistryUtil.objectBinding(ObjectType.class, new ObjectHandler(4, ObjectConfig.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw RegistryUtil.unsupported(value);
    }
}
