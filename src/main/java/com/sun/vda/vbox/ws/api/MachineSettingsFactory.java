/*
 * The single factory method passes both strings straight to the MachineSettings constructor,
 * without checks.
 */
package com.sun.vda.vbox.ws.api;

/**
 * Creates the machine settings of a downloaded desktop.
 */
public class MachineSettingsFactory {

    public static MachineSettings newInstance31(String externalId, String name) {
        return new MachineSettings(externalId, name);
    }

    private MachineSettingsFactory() {
    }
}
