/*
 * Builds the text of one command: the command name followed by space-separated key=value
 * parameters. It also carries the host and port a Connection sends it to. Values have backslashes
 * and spaces escaped with a backslash so a value containing spaces stays one parameter; keys are
 * not escaped.
 */
package com.sun.vda.client.adapter;

public class Request {

    public static final String USER = "user";
    public static final String PASSWORD = "password";
    public static final String NEW_PASSWORD = "newpassword";
    public static final String TOKEN = "token";
    public static final String POOL = "pool";
    public static final String DESKTOP = "desktop";
    public static final String PORT = "port";
    public static final String REQUESTED_PROPS = "properties";
    public static final String TELEPORT_PASSWORD = "TeleportPassword";

    public static final String ERROR_RESPONSE = "error";

    private static final String KEY_VALUE_SEPARATOR = "=";

    private StringBuilder mBuffer;

    private String mVdiServer;
    private int mVdiServerPort;

    public Request(String command, String vdiServer, int vdiServerPort) {
        mBuffer = new StringBuilder(command);
        mVdiServer = vdiServer;
        mVdiServerPort = vdiServerPort;
    }

    public Request append(String key, String value) {
        // A null key or value adds nothing, which is how optional parameters are left out.
        if (key != null && value != null) {
            // The command name always comes first. With an empty command the buffer starts empty
            // and no leading space is written.
            if (mBuffer.length() > 0) {
                mBuffer.append(" ");
            }
            mBuffer.append(key);
            mBuffer.append(KEY_VALUE_SEPARATOR);

            mBuffer.append(encodeParam(value));
        }
        return this;
    }

    public Request append(String key, char[] value) {
        if (value != null) {
            // The char array is turned into a String so it can reuse the String path.
            return append(key, new String(value));
        }
        return this;
    }

    private String encodeParam(String value) {
        String result = null;
        if (value != null) {
            // escape backslashes and spaces with a backslash
            result = value.replace("\\", "\\\\");
            result = result.replace(" ", "\\ ");
        }
        return result;
    }

    public String getHost() {
        return mVdiServer;
    }

    public int getPort() {
        return mVdiServerPort;
    }

    @Override
    public String toString() {
        return mBuffer.toString();
    }
}
