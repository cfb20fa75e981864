/*
 * Registers four object properties for ObjectType during class initialization, each with an
 * ObjectHandler tagged 1 through 4 and ObjectConfig.DEFAULT. The shared INSTANCE is the encoder,
 * and its encode always throws the error EncoderSupport.unsupported builds for the value.
 */
package unnamed;

public final class ProtoRegistry implements MessageEncoder {
    public static final ProtoRegistry INSTANCE = new ProtoRegistry();


    static {
        EncoderSupport.build(EncoderSupport.objectProperty(ObjectType.class, new ObjectHandler(1, ObjectConfig.DEFAULT)));
        EncoderSupport.build(EncoderSupport.objectProperty(ObjectType.class, new ObjectHandler(2, ObjectConfig.DEFAULT)));
        EncoderSupport.build(EncoderSupport.objectProperty(ObjectType.class, new ObjectHandler(3, ObjectConfig.DEFAULT)));
        EncoderSupport.build(EncoderSupport.objectProperty(ObjectType.class, new ObjectHandler(4, ObjectConfig.DEFAULT)));
    }



    @Override
    public final void encode(Object value, Object context) {
        throw EncoderSupport.unsupported(value);
    }
}
