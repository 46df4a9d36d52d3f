/*
 * Asks the server to start a desktop from an assignment's pool and returns the reply's key=value
 * lines as a map.
 */
package com.sun.vda.client.adapter;

import com.sun.vda.client.api.Assignment;
import com.sun.vda.client.api.ClientConnector;
import com.sun.vda.client.api.ClientException;

import java.util.Map;

public class StartDesktop extends Command {

    public StartDesktop(ClientConnector connector) {
        super("start", connector);
    }

    public Map<String,String> execute(Assignment assignment) throws ClientException {

        Request request = getRequest();

        request.append(Request.POOL, assignment.getPool());
        // For an assignment without a specific desktop the value is null, and Request.append drops
        // it, so only the pool is sent.
        request.append(Request.DESKTOP, assignment.isDesktopAssignment() ? assignment.getDesktop().getId() : null);

        Connection connection = new Connection();

        String response = connection.execute(request);

        return parseInfo(response);
    }
}
