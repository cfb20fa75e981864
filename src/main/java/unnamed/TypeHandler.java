/*
 * A field property: its tag and its integer encoding.
 */
package unnamed;

public final class TypeHandler implements PrimitiveType {
    public final int tag;
    public final TypeConfig config;

    public TypeHandler(int tag, TypeConfig config) {
        this.tag = tag;
        this.config = config;
    }
}
