/*
 * Sends a heartbeat for one desktop and turns the reply's HeartbeatResponse value into a
 * HeartbeatResponse.
 */
package com.sun.vda.client.adapter;

import com.sun.vda.client.api.ClientConnector;
import com.sun.vda.client.api.ClientException;
import com.sun.vda.client.api.Desktop;
import com.sun.vda.client.api.HeartbeatResponse;

import java.util.Map;

public class Heartbeat extends Command {

    public Heartbeat(ClientConnector connector) {
        super("heartbeat", connector);
    }

    public HeartbeatResponse execute(Desktop desktop) throws ClientException {

        Request request = getRequest();
        request.append(Request.DESKTOP, desktop.getId());

        Connection connection = new Connection();

        String rawResponse = connection.execute(request);
        Map<String,String> response = parseInfo(rawResponse);

        // The reply must carry a HeartbeatResponse line, and its value is passed to
        // HeartbeatResponse.valueOf exactly as read.
        return HeartbeatResponse.valueOf(response.get("HeartbeatResponse"));
    }
}
