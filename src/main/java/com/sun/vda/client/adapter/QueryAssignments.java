/*
 * Queries the user's assignments and builds an Assignment from each reply line that has at least
 * seven comma-separated fields. Once any non-guest assignment is found, all guest-pool assignments
 * are dropped from the result, so guest entries are returned only when they are the only ones.
 */
package com.sun.vda.client.adapter;

import com.sun.vda.client.api.Assignment;
import com.sun.vda.client.api.ClientConnector;
import com.sun.vda.client.api.ClientException;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public class QueryAssignments extends Command {

    public QueryAssignments(ClientConnector connector) {
        super("query", connector);
    }

    public List<Assignment> execute() throws ClientException {

        Connection connection = new Connection();

        String response = connection.execute(getRequest());

        return parseAssignments(response);
    }

    private List<Assignment> parseAssignments(String response) {
        List<Assignment> assignments = new LinkedList<Assignment>();

        StringTokenizer st = new StringTokenizer(response, "\n");

        boolean hasAssignments = false;
        while (st.hasMoreTokens()) {
            String token = st.nextToken();

            // split on commas outside of double quotes
            String[] values = token.split(",(?=([^\"]*\"[^\"]*\")*(?![^\"]*\"))");

            // Lines with fewer fields are skipped, and fields beyond the seventh are ignored.
            if (values.length >= 7) { // we are expecting 7 values in the response
                // Arguments are taken in the order 2, 1, 0, 3, then fields 4 and 5 as booleans and
                // field 6 as an integer.
                Assignment assignment = new Assignment(
                    decodeValue(values[2]),
                    decodeValue(values[1]),
                    decodeValue(values[0]),
                    decodeValue(values[3]),
                    decodeBoolean(values[4]),
                    decodeBoolean(values[5]),
                    decodeInteger(values[6]),
                    getConnector());
                assignments.add(assignment);
                if (!assignment.isGuestPool()) {
                    hasAssignments = true;
                }
            }
        }

        // remove guest assignment if assignments are found
        if (hasAssignments) {
            Iterator<Assignment> it = assignments.iterator();
            while(it.hasNext()) {
                Assignment assignment = it.next();
                if (assignment.isGuestPool()) {
                    it.remove();
                }
            }
        }

        return assignments;
    }

    private String decodeValue(String value) {
        // strip leading and trailing quotes
        if (value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }

        return value;
    }

    private Boolean decodeBoolean(String value) {
        // Anything other than "true", in any case, yields false.
        return Boolean.valueOf(decodeValue(value));
    }

    private int decodeInteger(String value) {
        // A non-numeric seventh field throws NumberFormatException out of execute.
        return Integer.valueOf(decodeValue(value));
    }
}
