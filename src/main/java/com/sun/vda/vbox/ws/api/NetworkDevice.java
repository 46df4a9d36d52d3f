/*
 * Five adapter models; a test expects the answer text I82540EM to map to the constant of that
 * name.
 */
package com.sun.vda.vbox.ws.api;

/**
 * Network adapter types, named as the VDI service sends them in the "networkAdapter" line.
 */
public enum NetworkDevice {
    Am79C970A,
    Am79C973,
    I82540EM,
    I82543GC,
    I82545EM;
}
