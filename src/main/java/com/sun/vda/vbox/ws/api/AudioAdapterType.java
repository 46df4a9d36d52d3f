/*
 * Two adapter kinds, stored in MachineSettings together with a separate enabled flag.
 */
package com.sun.vda.vbox.ws.api;

/**
 * Audio adapter of a machine, read from the "audioAdapter" line of a download answer.
 */
public enum AudioAdapterType {
    SoundBlaster16,
    ICH_AC97;
}
