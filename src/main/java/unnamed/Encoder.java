/*
 * The encoder interface shared by the registries: encode writes value to output or throws.
 */
package unnamed;

public interface Encoder {
    void encode(Object value, Object output);
}
