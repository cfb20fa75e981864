/*
 * Class loading registers PrimitiveType bindings for handler modes 1 and 2 with
 * TypeConfig.DEFAULT, once per load; INSTANCE is the only instance created here.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;

/**
 * Encoder that registers two entries and rejects every value passed to {@code encode}.
 */
public final class PrimitiveTypeEncoder implements ObjectEncoder {

  public static final PrimitiveTypeEncoder INSTANCE = new PrimitiveTypeEncoder();

  static {
    RegistryUtil.register(
      RegistryUtil.primitiveBinding(PrimitiveType.class, new TypeHandler(1, TypeConfig.DEFAULT))
    );
    RegistryUtil.register(
      RegistryUtil.primitiveBinding(PrimitiveType.class, new TypeHandler(2, TypeConfig.DEFAULT))
    );
  }

  @Override
  public final void encode(Object value, Object output) {
    // Always throws, leaving output untouched.
    throw RegistryUtil.unsupported(value);
  }
}
