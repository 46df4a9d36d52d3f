/*
 * A Desktop copy that also carries the machine power state and the machine settings read from a
 * download reply. The base fields are copied from the given desktop, but the connector is the one
 * passed in.
 */
package com.sun.vda.client.adapter;

import com.sun.vda.client.api.ClientConnector;
import com.sun.vda.client.api.Desktop;
import com.sun.vda.vbox.ws.api.MachineSettings;
import com.sun.vda.vbox.ws.api.VBMachineState;

public class DownloadedDesktop extends Desktop {

    private VBMachineState mState;
    private MachineSettings mSettings;

    public DownloadedDesktop(Desktop desktop, VBMachineState state, MachineSettings settings, ClientConnector connector) {
        super(desktop.getId(), desktop.getName(), desktop.isEnabled(), desktop.getPool(), desktop.isGuestPool(), connector);
        mState = state;
        mSettings = settings;
    }

    public VBMachineState getMachineState() {
        return mState;
    }

    public MachineSettings getMachineSettings() {
        return mSettings;
    }
}
