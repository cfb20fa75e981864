/*
 * kv0 with a shared INSTANCE whose static block registers four py1 object entries, each a wx1 with
 * first argument 1 through 4 paired with my1.DEFAULT; encode throws RegistryUtil.unsupported on
 * every call.
 */
package unnamed;

final class ObjectSchemaRegistrar implements kv0 {
    public static final ObjectSchemaRegistrar INSTANCE;

    static {
        ObjectSchemaRegistrar objectSchemaRegistrar = new ObjectSchemaRegistrar();
        INSTANCE = objectSchemaRegistrar;
        RegistryUtil.register(RegistryUtil.objectEntry(py1.class, new wx1(1, my1.DEFAULT)));
        RegistryUtil.register(RegistryUtil.objectEntry(py1.class, new wx1(2, my1.DEFAULT)));
        RegistryUtil.register(RegistryUtil.objectEntry(py1.class, new wx1(3, my1.DEFAULT)));
        RegistryUtil.register(RegistryUtil.objectEntry(py1.class, new wx1(4, my1.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        throw RegistryUtil.unsupported(obj);
    }
}
