package org.microemu.cldc.btgoep;

import java.io.IOException;

import org.microemu.microedition.io.ConnectionImplementation;

import com.intel.bluetooth.MicroeditionConnector;

/**
 * Stand-in glue for the phone's OBEX over Bluetooth: MicroEmulator's Connector.open("btgoep://...")
 * comes here and is handed to BlueCove's connector (JSR-82 on the BlueCove emulated stack).
 */
public class Connection implements ConnectionImplementation {

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
            throws IOException {
        return MicroeditionConnector.open(name, mode, timeouts);
    }
}
