/*
 * Sends a change-password command to the server over a fresh socket connection. The new password
 * goes along with the usual credentials, and the reply's key=value lines come back as a map.
 */
package com.sun.vda.client.adapter;

import com.sun.vda.client.api.ClientConnector;
import com.sun.vda.client.api.ClientException;

import java.util.Map;

public class ChangePassword extends Command {

    public ChangePassword(ClientConnector connector) {
        super("changePassword", connector);
    }

    public Map<String, String> execute(char[] newPwd) throws ClientException {

        Request request = getRequest();
        request.append(Request.NEW_PASSWORD, newPwd);

        Connection connection = new Connection();

        String response = connection.execute(request);

        return parseInfo(response);
    }
}
