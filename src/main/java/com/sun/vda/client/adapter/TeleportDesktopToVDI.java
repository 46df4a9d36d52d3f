/*
 * Asks the server to teleport one desktop back. The target host and port are read from the reply's
 * VDITeleportHost and VDITeleportPort keys into a TeleportInfo.
 */
package com.sun.vda.client.adapter;

import com.sun.vda.client.api.ClientConnector;
import com.sun.vda.client.api.ClientException;
import com.sun.vda.client.api.Desktop;
import com.sun.vda.client.api.TeleportInfo;

import java.util.Map;

public class TeleportDesktopToVDI extends Command {

    public TeleportDesktopToVDI(ClientConnector connector) {
        super("teleportToVDI", connector);
    }

    public TeleportInfo execute(Desktop desktop) throws ClientException {

        Request request = getRequest();
        request.append(Request.DESKTOP, desktop.getId());

        Connection connection = new Connection();

        String response = connection.execute(request);

        return getTeleportInfo(response);
    }

    private TeleportInfo getTeleportInfo(String response) throws ClientException {

        Map<String,String> info = parseInfo(response);

        String hostname = info.get("VDITeleportHost");
        String sPort = info.get("VDITeleportPort");
        // A missing port is null, and Integer.valueOf(null) also throws NumberFormatException. So
        // both a missing and a malformed port become a ClientException naming the value, while a
        // missing host is passed on as null.
        try {
            return new TeleportInfo(hostname, Integer.valueOf(sPort));
        } catch(NumberFormatException nfe) {
            throw new ClientException("Invalid port returned by VDI service: " + sPort);
        }
    }

}
