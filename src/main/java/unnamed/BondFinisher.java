/*
 * Hands a bond outcome to the printer's finishBonding (kind 1).
 */
package unnamed;

public final class BondFinisher {
    public final BluetoothPrinter printer;
    public final int kind;

    public BondFinisher(BluetoothPrinter printer, int kind) {
        this.printer = printer;
        this.kind = kind;
    }

    public void finish(boolean bonded) {
        printer.finishBonding(bonded);
    }
}
