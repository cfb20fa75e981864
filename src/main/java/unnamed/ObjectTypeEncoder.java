/*
 * Holds one shared encoder. Its class initialization registers ObjectType bindings for handler
 * modes 1, 2 and 3, all with ObjectConfig.DEFAULT, once when the class first loads.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;

/**
 * Encoder that registers three entries and rejects every value passed to {@code encode}.
 */
public final class ObjectTypeEncoder implements ObjectEncoder {

  public static final ObjectTypeEncoder INSTANCE = new ObjectTypeEncoder();

  static {
    RegistryUtil.register(
      RegistryUtil.objectBinding(ObjectType.class, new ObjectHandler(1, ObjectConfig.DEFAULT))
    );
    RegistryUtil.register(
      RegistryUtil.objectBinding(ObjectType.class, new ObjectHandler(2, ObjectConfig.DEFAULT))
    );
    RegistryUtil.register(
      RegistryUtil.objectBinding(ObjectType.class, new ObjectHandler(3, ObjectConfig.DEFAULT))
    );
  }

  @Override
  public final void encode(Object value, Object output) {
    // Nothing is ever written to output.
    throw RegistryUtil.unsupported(value);
  }
}
