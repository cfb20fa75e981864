/*
 * Registers four encoder type properties for PrimitiveType when the class is initialized, tagged 1
 * to 4 with TypeConfig.DEFAULT, and exposes one shared INSTANCE. Its encode method never encodes
 * anything: it always throws whatever EncoderSupport.unsupported returns for the value.
 */
package unnamed;

public final class ConfigEncoderRegistry implements MessageEncoder {
    public static final ConfigEncoderRegistry INSTANCE = new ConfigEncoderRegistry();

    static {
        EncoderSupport.build(EncoderSupport.typeProperty(PrimitiveType.class, new TypeHandler(1, TypeConfig.DEFAULT)));
        EncoderSupport.build(EncoderSupport.typeProperty(PrimitiveType.class, new TypeHandler(2, TypeConfig.DEFAULT)));
        EncoderSupport.build(EncoderSupport.typeProperty(PrimitiveType.class, new TypeHandler(3, TypeConfig.DEFAULT)));
        EncoderSupport.build(EncoderSupport.typeProperty(PrimitiveType.class, new TypeHandler(4, TypeConfig.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw EncoderSupport.unsupported(value);
    }
}
