/*
 * Example of a calling application: lists a user's preferred servers and assignments, then starts
 * the first assignment and prints its connection info.
 *
 * Run: java -cp target/classes example/ClientExample.java HOST PORT USER PASSWORD
 */

import com.sun.vda.client.api.Assignment;
import com.sun.vda.client.api.ClientConnector;
import com.sun.vda.client.api.ClientConstants;
import com.sun.vda.client.api.ClientException;
import com.sun.vda.client.model.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientExample {

    public static void main(String[] args) {
        // Set before any call, since the library's error messages name the user held in this
        // process-wide context.
        Context.getCurrent().setUserName(args[2]);
        Map<String, String> env = new HashMap<String, String>();
        // Arguments are read by position as host, port, user and password; with fewer than four
        // the program ends with an exception before anything connects.
        env.put(ClientConstants.CLIENT_ENV_VDI_SERVER_HOST, args[0]);
        env.put(ClientConstants.CLIENT_ENV_VDI_SERVER_PORT, args[1]);
        env.put(ClientConstants.CLIENT_ENV_USER_ID, args[2]);
        env.put(ClientConstants.CLIENT_ENV_USER_PASSWORD, args[3]);
        ClientConnector connector = ClientConnector.newInstance(env);
        try {
            // A test shows that the center name comes first in this list, followed by the servers,
            // and that some answers give an empty list.
            System.out.println("Preferred servers: " + connector.getPreferredServers());
            List<Assignment> assignments = connector.getAssignments();
            for (Assignment assignment : assignments) {
                System.out.println("Assignment: " + assignment);
            }
            // String concatenation runs left to right, so start() is called only after the first
            // entry has been turned into text.
            System.out.println("Started " + assignments.get(0) + ": " + assignments.get(0).start());
        } catch (ClientException e) {
            System.out.println("Error: " + e.getMessage());
        } finally {
            // This runs whether the calls succeed or throw, so the connector is closed on both
            // paths.
            connector.close();
        }
    }
}
