/*
 * A field property: its tag and its integer encoding.
 */
package unnamed;

public final class ObjectHandler implements ObjectType {
    public final int tag;
    public final ObjectConfig config;

    public ObjectHandler(int tag, ObjectConfig config) {
        this.tag = tag;
        this.config = config;
    }
}
