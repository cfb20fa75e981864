/*
 * The app's start: creates the messenger and the two Bluetooth channels, answers the enable
 * prompt (request 7301) and disposes the printer on destroy.
 */
package com.vinut.ems;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.flutter.plugin.common.BinaryMessenger;

import unnamed.BleBridge;
import unnamed.BluetoothPrinter;

/**
 * Keeps the messenger and both channel objects in public fields, so other code, such as
 * BleBridgeTest through activity.bleBridge, reaches the same instances that onCreate built.
 */
public class MainActivity extends Activity {
    public BinaryMessenger messenger;
    public BleBridge bleBridge;
    public BluetoothPrinter printer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The messenger must exist before the two channels are built, because both constructors
        // take it.
        messenger = new BinaryMessenger();
        bleBridge = new BleBridge(this, messenger);
        printer = new BluetoothPrinter(this, messenger);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 7301 settles the printer's pending enable call, and the null check skips a
        // result that arrives with no call waiting.
        if (requestCode == 7301 && printer.enableCallback != null) {
            // The answer is whether the adapter is on now, not resultCode, so a null adapter
            // answers false.
            printer.enableCallback.success(printer.bluetoothAdapter != null && printer.bluetoothAdapter.isEnabled());
            // Clearing the callback keeps a later result from answering the same call twice.
            printer.enableCallback = null;
        }
    }

    @Override
    protected void onDestroy() {
        printer.dispose();
        super.onDestroy();
    }
}
