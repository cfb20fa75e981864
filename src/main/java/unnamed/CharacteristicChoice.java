/*
 * The characteristic chosen for printing and the write type to use on it.
 */
package unnamed;

public final class CharacteristicChoice {
    public final Object characteristic;
    public final Object writeType;

    public CharacteristicChoice(Object characteristic, Object writeType) {
        this.characteristic = characteristic;
        this.writeType = writeType;
    }
}
