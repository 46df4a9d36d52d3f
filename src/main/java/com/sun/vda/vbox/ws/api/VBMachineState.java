/*
 * A test reads the answer's powerState=saved as the constant saved.
 */
package com.sun.vda.vbox.ws.api;

/**
 * Power state of a machine, named as the VDI service sends it in "powerState".
 */
public enum VBMachineState {
    unknown,
    poweredOff,
    saved,
    running,
    paused;
}
