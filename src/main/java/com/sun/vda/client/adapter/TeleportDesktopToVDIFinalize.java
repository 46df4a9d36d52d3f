/*
 * Sends the teleport-to-VDI finalize command for one desktop, identified by its id, and returns
 * the parsed info block of the reply; ClientConnector.teleportCompleted builds a new instance for
 * each call and discards that map.
 */
package com.sun.vda.client.adapter;

import com.sun.vda.client.api.ClientConnector;
import com.sun.vda.client.api.ClientConstants;
import com.sun.vda.client.api.ClientException;
import com.sun.vda.client.api.Desktop;

import java.util.Map;

public class TeleportDesktopToVDIFinalize extends Command {

    public TeleportDesktopToVDIFinalize(ClientConnector connector) {
        super(ClientConstants.CLIENT_COMMAND_TELEPORT_TO_VDI_FINALIZE, connector);
    }

    public Map<String, String> execute(Desktop desktop) throws ClientException {
        Request request = getRequest();
        // A null desktop throws NullPointerException here, before any connection is opened.
        request.append(ClientConstants.CLIENT_REQUEST_DESKTOP, desktop.getId());

        //Execute request and parse info block
        Connection connection = new Connection();
        // A new Connection is created for every execute, so no connection object is reused between
        // commands.
        String response = connection.execute(request);
        return parseInfo(response);
    }
}
