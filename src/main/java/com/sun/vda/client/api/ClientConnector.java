package com.sun.vda.client.api;

import com.sun.vda.client.adapter.ChangePassword;
import com.sun.vda.client.adapter.DownloadDesktop;
import com.sun.vda.client.adapter.DownloadedDesktop;
import com.sun.vda.client.adapter.GetInfo;
import com.sun.vda.client.adapter.Heartbeat;
import com.sun.vda.client.adapter.PostStartActions;
import com.sun.vda.client.adapter.PreferredServers;
import com.sun.vda.client.adapter.QueryAssignments;
import com.sun.vda.client.adapter.StartDesktop;
import com.sun.vda.client.adapter.TeleportDesktopToClient;
import com.sun.vda.client.adapter.TeleportDesktopToVDI;
import com.sun.vda.client.adapter.TeleportDesktopToVDIFinalize;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Client tasks. Represents the connection to the client/broker and the client
 * commands that are supported.
 *
 */
public class ClientConnector {

    /**
     * Create a client with the given connection environment.
     * The same client may be only be used to handle the connection
     * to one broker.
     *
     * @param env connection environment with host, port, user, password and token info
     */
    public static ClientConnector newInstance(Map<String, String> env) {
        return new ClientConnector(env);
    }
    private Map<String, String> mEnvironment;

    /**
     * The caller's map is kept, not copied, so open() writes into that same map. A null map is
     * replaced with a fresh empty one.
     */
    private ClientConnector(Map<String, String> env) {
        mEnvironment = env;
        if (mEnvironment == null) {
            mEnvironment = new HashMap<String, String>();
        }
    }

    private String getVDIServerHost() {
        return getEnvironment().get(ClientConstants.CLIENT_ENV_VDI_SERVER_HOST);
    }

    private int getVDIServerPort() {
        int port = 0;
        String sPort = getEnvironment().get(ClientConstants.CLIENT_ENV_VDI_SERVER_PORT);
        try {
            // Integer.valueOf throws NumberFormatException for a missing (null) value as well as a
            // non-numeric one. Both give port 0, e.g. "8080" gives 8080 and "abc" gives 0.
            port = Integer.valueOf(sPort);
        } catch (NumberFormatException nfe) {
        }
        return port;
    }

    private String getTokenId() {
        return getEnvironment().get(ClientConstants.CLIENT_ENV_TOKEN_ID);
    }

    private String getUserId() {
        return getEnvironment().get(ClientConstants.CLIENT_ENV_USER_ID);
        
    }

    private String getPassword() {
        return getEnvironment().get(ClientConstants.CLIENT_ENV_USER_PASSWORD);
        
    }

    public Map<String, String> getEnvironment() {
        return mEnvironment;
    }

    /**
     * Open a new connection to the server by adding the given entries
     * to the connection environment.
     */
    public void open(Map<String, String> env) throws ClientException {
        // Entries are merged, and keys already present are overwritten. A null map adds nothing,
        // and no request is sent here.
        if (env != null) {
            getEnvironment().putAll(env);
        }
    }

    public void close() {
        // Drops host, user, password and token in one step. The map that was passed to newInstance
        // keeps its entries.
        mEnvironment = new HashMap<String, String>();
    }

    public Map<String, String> getInfo(LinkedList<String> requestedProps)
            throws ClientException {
        // Each call builds a new command bound to this connector, so commands share nothing but
        // the environment map.
        GetInfo query = new GetInfo(this);
        return query.execute(requestedProps);
    }

    /**
     * Get desktop assignments for current user.
     *
     * @return list of desktops the user is assigned to
     */
    public List<Assignment> getAssignments() throws ClientException {
        QueryAssignments query = new QueryAssignments(this);
        return query.execute();
    }

    /**
     * Get list of preferred servers
     *
     * @return ranked list of connection servers to connect to (first server is most preferred)
     */
    public List<String> getPreferredServers() throws ClientException {
        PreferredServers query = new PreferredServers(this);
        return query.execute();
    }

    /**
     * Change the login password
     *
     * @param newPassword of user
     * @return map of validation infos
     */
    public Map<String, String> changePassword(char[] newPassword)
            throws ClientException {
        ChangePassword query = new ChangePassword(this);
        return query.execute(newPassword);
    }

    /**
     * Obtain display connection information for the given desktop for the
     * current user.
     *
     * @param assignment to connect to
     * @return RDP connection information
     */
    public Map<String, String> startDesktop(Assignment assignment)
            throws ClientException {

        StartDesktop query = new StartDesktop(this);
        return query.execute(assignment);

    }

    /**
     * Download the desktop of the given assignment for the current user.
     *
     * @param assignment to download
     * @return the downloaded desktop
     */
    public DownloadedDesktop downloadDesktop(Assignment assignment)
            throws ClientException {

        DownloadDesktop query = new DownloadDesktop(this);
        return query.execute(assignment);

    }


    /**
     * Teleport the desktop to the client that makes this call
     *
     * @param desktop to teleport
     * @param targetPort to connect to
     */
    public void teleportDesktopToClient(Desktop desktop, int targetPort, String teleportPassword)
            throws ClientException {

        TeleportDesktopToClient query = new TeleportDesktopToClient(this);
        query.execute(desktop, targetPort, teleportPassword);

    }

    /************************************************************************************************
     * Tells the peer VDI Service of the central VDS that there will be teleport from the client for the 
     * given desktop.
     *
     * @param desktop to teleport to
     * @return teleport info
     * @throws ClientException 
     */
     public TeleportInfo prepareForClientTeleport(Desktop desktop) throws ClientException   {
        TeleportDesktopToVDI query = new TeleportDesktopToVDI(this);
        return query.execute(desktop);
     }

     public void teleportCompleted(Desktop desktop) throws ClientException  {
        // The server's reply is ignored, and only a ClientException signals failure.
        TeleportDesktopToVDIFinalize query = new TeleportDesktopToVDIFinalize(this);
        query.execute(desktop);
     }

     public HeartbeatResponse sendHeartbeat(Desktop desktop) throws ClientException  {
        Heartbeat query = new Heartbeat(this);
        return query.execute(desktop);
     }

     public void executePostStartActions(Desktop desktop) throws ClientException  {
        PostStartActions command = new PostStartActions(this);
        command.execute(desktop);
     }
    
}
