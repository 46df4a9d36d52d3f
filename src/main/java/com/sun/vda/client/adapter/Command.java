/*
 * Base for every server command. It keeps the command name and the connector's environment map,
 * and builds a Request already filled with the token, user and password found in that map. Its
 * parseInfo turns a newline-separated key=value reply into a map. Subclasses call getRequest,
 * append their own parameters, send the request through a Connection and parse the answer.
 */
package com.sun.vda.client.adapter;

import com.sun.vda.client.api.ClientConnector;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class Command {

    private ClientConnector mConnector;
    private String mCommand;
    private Map<String,String> mEnvironment;

    public Command(String command, ClientConnector connector) {
        mCommand = command;
        mConnector = connector;
        // Only this map reference is kept. The getters below read it on every call rather than
        // caching their values.
        mEnvironment = connector.getEnvironment();
    }

    protected ClientConnector getConnector() {
        return mConnector;
    }

    protected String getHost() {
        return mEnvironment.get("VDIServerHost");
    }

    protected int getPort() {
        // A missing or non-numeric VDIServerPort yields 0; for example "abc" is swallowed by the
        // catch and 0 is returned.
        int port = 0;

        String sPort = mEnvironment.get("VDIServerPort");
        if (sPort != null) {
            try {
                port = Integer.valueOf(sPort);
            } catch(NumberFormatException nfe) {}
        }

        return port;
    }

    protected String getToken() {
        return mEnvironment.get("TokenId");
    }

    protected String getUserId() {
        return mEnvironment.get("UserId");
    }

    protected String getPassword() {
        return mEnvironment.get("UserPassword");
    }

    protected Request getRequest() {
        Request request = new Request(mCommand, getHost(), getPort());

        // Each credential is added only when present. Request.append also drops null values, so an
        // absent TokenId leaves no token= parameter.
        if (getToken() != null) {
            request.append(Request.TOKEN, getToken());
        }
        if (getUserId() != null) {
            request.append(Request.USER, getUserId());
        }
        if (getPassword() != null) {
            request.append(Request.PASSWORD, getPassword());
        }

        return request;
    }

    public Map<String,String> parseInfo(String response) {
        Map<String,String> env = new HashMap<String,String>();

        StringTokenizer st = new StringTokenizer(response, "\n");
        while (st.hasMoreTokens()) {
            String token = st.nextToken();

            // index > 0 skips lines with no '=' and lines that start with '='. Only the first '='
            // splits, so "a=b=c" maps a to "b=c", and a later duplicate key overwrites the earlier
            // one.
            int index = token.indexOf("=");
            if (index > 0) {
                env.put(
                    token.substring(0, index),
                    token.substring(index+1));
            }
        }
        return env;
    }
}
