/*
 * Registers six ObjectType properties at class initialization, one ObjectHandler per tag from 1 to
 * 6, all using ObjectConfig.DEFAULT; INSTANCE is created first because static initializers run in
 * source order. The encoder accepts no values: encode always throws the exception
 * RegistryUtil.unsupported produces for the value passed in.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;

public final class ProtoRegistryV2 implements ObjectEncoder {
    public static final ProtoRegistryV2 INSTANCE = new ProtoRegistryV2();

    static {
        RegistryUtil.register(RegistryUtil.objectBinding(ObjectType.class ,new ObjectHandler(1, ObjectConfig.DEFAULT)));
        RegistryUtil.register(RegistryUtil.objectBinding(ObjectType.class ,new ObjectHandler(2, ObjectConfig.DEFAULT)));
        RegistryUtil.register(RegistryUtil.objectBinding(ObjectType.class ,new ObjectHandler(3, ObjectConfig.DEFAULT)));
        RegistryUtil.register(RegistryUtil.objectBinding(ObjectType.class ,new ObjectHandler(4, ObjectConfig.DEFAULT)));
        RegistryUtil.register(RegistryUtil.objectBinding(ObjectType.class ,new ObjectHandler(5, ObjectConfig.DEFAULT)));
        RegistryUtil.register(RegistryUtil.objectBinding(ObjectType.class ,new ObjectHandler(6, ObjectConfig.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw RegistryUtil.unsupported(value);
    }
}
