/*
 * kv0 with a shared INSTANCE whose static block registers a jw1 type entry built from vv1(1,
 * hw1.DEFAULT); encode throws RegistryUtil.unsupported on every call.
 */
package unnamed;

final class ThrowingTypeEncoder implements kv0 {
    public static final ThrowingTypeEncoder INSTANCE;

    static {
        ThrowingTypeEncoder throwingTypeEncoder = new ThrowingTypeEncoder();
        INSTANCE = throwingTypeEncoder;
        RegistryUtil.register(RegistryUtil.typeEntry(jw1.class, new vv1(1, hw1.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        throw RegistryUtil.unsupported(obj);
    }
}
