/*
 * Tells the server to run its post-start actions for one desktop, identified by id next to the
 * usual credentials, and returns the reply's key=value lines as a map.
 */
package com.sun.vda.client.adapter;

import com.sun.vda.client.api.ClientConnector;
import com.sun.vda.client.api.ClientException;
import com.sun.vda.client.api.Desktop;

import java.util.Map;

public class PostStartActions extends Command {

    public PostStartActions(ClientConnector connector) {
        super("postStartActions", connector);
    }

    public Map<String, String> execute(Desktop desktop) throws ClientException {

        Request request = getRequest();
        request.append(Request.DESKTOP, desktop.getId());

        Connection connection = new Connection();

        String response = connection.execute(request);

        return parseInfo(response);
    }
}
