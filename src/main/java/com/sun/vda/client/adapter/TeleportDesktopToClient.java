/*
 * Asks the server to teleport one desktop to this client on the given port with the given
 * password. Returns the reply's key=value lines as a map.
 */
package com.sun.vda.client.adapter;

import com.sun.vda.client.api.ClientConnector;
import com.sun.vda.client.api.ClientException;
import com.sun.vda.client.api.Desktop;

import java.util.Map;

public class TeleportDesktopToClient extends Command {

    public TeleportDesktopToClient(ClientConnector connector) {
        super("teleportToClient", connector);
    }

    public Map<String,String> execute(Desktop desktop, int port, String password) throws ClientException {

        Request request = getRequest();
        request.append(Request.DESKTOP, desktop.getId());
        request.append(Request.PORT, Integer.toString(port));
        // A null password is dropped by Request.append, so no TeleportPassword parameter is sent.
        request.append(Request.TELEPORT_PASSWORD, password);

        Connection connection = new Connection();

        String response = connection.execute(request);

        return parseInfo(response);
    }
}
