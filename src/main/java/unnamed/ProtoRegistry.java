/*
 * Registers four object properties for ObjectType during class initialization, each with an
 * ObjectHandler tagged 1 through 4 and ObjectConfig.DEFAULT. The shared INSTANCE is the encoder,
 * and its encode always throws the error RegistryUtil.unsupported builds for the value.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;

public final class ProtoRegistry implements ObjectEncoder {
    public static final ProtoRegistry INSTANCE = new ProtoRegistry();


    static {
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
