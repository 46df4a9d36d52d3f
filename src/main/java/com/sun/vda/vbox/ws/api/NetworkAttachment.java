/*
 * NAT is the only attachment mode defined.
 */
package com.sun.vda.vbox.ws.api;

/**
 * How a network adapter of a machine is attached.
 */
public enum NetworkAttachment {
    NAT;
}
