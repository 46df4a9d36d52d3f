/*
 * Lower-case constants; a test maps the answer's osType Windows7 to win7, so the service's text
 * differs from these names.
 */
package com.sun.vda.vbox.ws.api;

/**
 * Guest operating system of a machine.
 */
public enum OperatingSystem {
    winxp,
    winnt4,
    win2k,
    win2k3,
    win2k8,
    winvista,
    win7,
    ubuntu,
    solaris,
    opensolaris,
    unknown;
}
