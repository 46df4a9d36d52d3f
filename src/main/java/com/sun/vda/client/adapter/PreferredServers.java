/*
 * Fetches a server list from the server. The first reply line is kept as the center name, and
 * every line, that one first, is returned in order.
 */
package com.sun.vda.client.adapter;

import com.sun.vda.client.api.ClientConnector;
import com.sun.vda.client.api.ClientException;
import com.sun.vda.client.api.ClientExitCode;

import java.util.ArrayList;
import java.util.List;

public class PreferredServers extends Command {
    private String mCenterName = null;

    public static final String COMMAND = "serverList";

    public PreferredServers(ClientConnector connector) {
        super(COMMAND, connector);
    }

    public List<String> execute() throws ClientException {

        List<String> result = new ArrayList<String>();

        Connection connection = new Connection();

        try {
            String response = connection.execute(getRequest());

            // String.split drops trailing empty strings, so a final newline adds no empty entry.
            // An empty reply still gives one empty element, which becomes the center name.
            String[] data = response.split("\n");
            if (data.length > 0) {
                mCenterName = data[0];
                result.add(mCenterName);
            }
            if (data.length > 1) {
                for (int i = 1; i < data.length; i++) {
                    result.add(data[i]);
                }
            }
        } catch (ClientException ex) {
            // These two exit codes end in an empty list being returned. Any other failure,
            // including an unreachable service, is rethrown.
            if (!ClientExitCode.NO_PREFERRED_SERVERS_FOUND.equals(ex.getExitCode())
                && !ClientExitCode.COMPANY_NOT_FOUND.equals(ex.getExitCode())) {
                throw ex; // unexpected error
            }
        }

        return result;
    }
}
