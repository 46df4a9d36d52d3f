/*
 * Encode formats the message and then appends a marker holding the code's number, and decode reads
 * that marker back from an answer.
 */
package com.sun.vda.client.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ClientExitCodeTest {

    @Test
    public void encodeAppendsTheCodeToTheFormattedMessageAndDecodeReadsItBack() {
        String message = ClientExitCode.encode(ClientExitCode.NO_DESKTOPS_AVAILABLE, "Pool {0} is full", new Object[] { "Sales" });
        assertEquals("Pool Sales is full[ExitCode=41]", message);
        assertEquals(ClientExitCode.NO_DESKTOPS_AVAILABLE, ClientExitCode.decode(message));
        // Text with no marker decodes as SUCCESS, and a marker whose number does not parse decodes
        // as ERROR.
        assertEquals(ClientExitCode.SUCCESS, ClientExitCode.decode("id=d1"));
        assertEquals(ClientExitCode.ERROR, ClientExitCode.decode("[ExitCode=x]"));
    }

    @Test
    public void aBracketOfTheMessagesOwnIsNoExitCode() {
        // Only the trailing marker counts, so the message's own bracket is kept and ignored;
        // encoding an already marked message returns it unchanged.
        String message = ClientExitCode.encode(ClientExitCode.NO_DESKTOPS_ASSIGNED, "Pool [Sales] is empty");
        assertEquals("Pool [Sales] is empty[ExitCode=40]", message);
        assertEquals(ClientExitCode.NO_DESKTOPS_ASSIGNED, ClientExitCode.decode(message));
        assertEquals(message, ClientExitCode.encode(ClientExitCode.ERROR, message));
    }
}
