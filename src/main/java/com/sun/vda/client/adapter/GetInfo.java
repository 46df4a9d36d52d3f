/*
 * Asks the server for information properties and returns the reply's key=value lines as a map. The
 * constants name keys and a separator that callers use with that map. A list of requested property
 * names is joined with commas into a single properties parameter.
 */
package com.sun.vda.client.adapter;

import com.sun.vda.client.api.ClientConnector;
import com.sun.vda.client.api.ClientException;

import java.util.LinkedList;
import java.util.Map;

public class GetInfo extends Command {

    public static final String USER_NAME = "UserName";
    public static final String DOMAIN_LIST = "DomainList";
    public static final String AUTHENTICATION = "Authentication";
    public static final String SCREENLOCK = "Screenlock";
    public static final String DOMAIN_LIST_SEPARATOR = ",";
    public static final String SHOW_DOMAIN_LIST = "ShowDomainList";

    public GetInfo(ClientConnector connector) {
        super("info", connector);
    }

    public Map<String,String> execute(LinkedList<String> requestedProperties) throws ClientException {

        Connection connection = new Connection();

        String response = connection.execute(getFullRequest(requestedProperties));

        return parseInfo(response);
    }

    private Request getFullRequest(LinkedList<String> requestedProperties) {

        Request request = super.getRequest();

        // A null list sends no properties parameter at all, while an empty list sends
        // "properties=" with an empty value; [a, b] becomes properties=a,b.
        if (requestedProperties != null) {
            StringBuilder props = new StringBuilder();
            int index = 0;
            for (String prop : requestedProperties) {
                // index++ != 0 puts a comma before every name but the first.
                if (index++ != 0) {
                    props.append(",");
                }
                props.append(prop);
            }

            request.append(Request.REQUESTED_PROPS, props.toString());
        }

        return request;
    }
}
