/*
 * String keys shared by the client commands: command names, keys of the connection environment map
 * read by ClientConnector, request parameter names, and keys found in info and response maps.
 * Fields of an interface are implicitly public static final, so every constant here is public
 * whether or not it says so.
 */
package com.sun.vda.client.api;

public interface ClientConstants {

    // -- Commands
    static final String CLIENT_COMMAND_GET_INFO = "info";
    /**
     * Command names handed to the command constructors, for example TeleportDesktopToVDIFinalize
     * passes CLIENT_COMMAND_TELEPORT_TO_VDI_FINALIZE.
     */
    static final String CLIENT_COMMAND_QUERY = "query";
    static final String CLIENT_COMMAND_CHANGE_PWD = "changePassword";
    static final String CLIENT_COMMAND_START = "start";
    static final String CLIENT_COMMAND_DOWNLOAD = "download";
    static final String CLIENT_COMMAND_TELEPORT_TO_CLIENT = "teleportToClient";
    static final String CLIENT_COMMAND_TELEPORT_TO_VDI = "teleportToVDI";
    static final String CLIENT_COMMAND_TELEPORT_TO_VDI_FINALIZE = "teleportToVDIFinalize";
    static final String CLIENT_COMMAND_HEARTBEAT = "heartbeat";
    static final String CLIENT_COMMAND_POST_START_ACTIONS = "postStartActions";
    
    

    // -- Environment
    /**
     * Combination of server name and port depending on the implementation
     */
    static final String CLIENT_ENV_VDI_SERVER_INFO  = "VDIServerInfo";

    /**
     * ClientConnector reads these from its environment map; the port text goes through
     * Integer.valueOf, so a missing value or "abc" yields port 0 instead of an exception.
     */
    static final String CLIENT_ENV_VDI_SERVER_HOST  = "VDIServerHost";
    static final String CLIENT_ENV_VDI_SERVER_PORT  = "VDIServerPort";
    /**
     * Read by ClientConnector.getTokenId from the same environment map.
     */
    static final String CLIENT_ENV_TOKEN_ID         = "TokenId";

    /**
     * User credentials in the environment map; ClientConnector.close replaces the whole map,
     * dropping these along with the server keys.
     */
    static final String CLIENT_ENV_USER_ID          = "UserId";
    static final String CLIENT_ENV_USER_PASSWORD    = "UserPassword";

    // -- getInfo
    static final String CLIENT_INFO_USER_NAME              = "UserName";
    /**
     * Keys that can appear in the map returned by getInfo.
     */
    static final String CLIENT_INFO_AUTHENTICATION         = "Authentication";
    static final String CLIENT_INFO_SCREEN_LOCK            = "Screenlock";
    static final String CLIENT_INFO_REDIRECT_FIRSTSERVER   = "RedirectFirstServer";

    static final String CLIENT_INFO_DOMAIN_LIST            = "DomainList";
    /**
     * Separator string for the DomainList value.
     */
    static final String CLIENT_INFO_DOMAIN_LIST_SEP        = ",";
    static final String CLIENT_INFO_SHOW_DOMAIN_LIST       = "ShowDomainList";

    // -- Request parameters
    static final String CLIENT_REQUEST_USER             = "user";
    /**
     * Request parameter names; TeleportDesktopToVDIFinalize appends CLIENT_REQUEST_DESKTOP with
     * the desktop id as value.
     */
    static final String CLIENT_REQUEST_PASSWORD         = "password";
    static final String CLIENT_REQUEST_NEW_PASSWORD     = "newpassword";
    static final String CLIENT_REQUEST_TOKEN            = "token";

    static final String CLIENT_REQUEST_POOL       = "pool";
    static final String CLIENT_REQUEST_DESKTOP    = "desktop";
    static final String CLIENT_REQUEST_PORT       = "port";
    static final String CLIENT_REQUEST_DOMAIN           = "domain";
    static final String CLIENT_REQUEST_IDENTIFIER         = "identifier";
    static final String CLIENT_REQUEST_IP_ONLY          = "ipOnly";

    // Request parameter for the requested props on the client side
    // getInfo(...) call.
    public static final String CLIENT_REQUEST_INFO_PROPS =  "properties";

    /**
     * Map keys are matched exactly, so this key's mixed case must be sent as written.
     */
    public static final String CLIENT_REQUEST_TELEPORT_PASSWD = "TeleportPassword";

    // pwdchangeError code
    static final String CLIENT_CHANGE_PWD_STATUS          = "pwdchangeStatus";
    /**
     * Possible values of the pwdchangeStatus entry; the message key below is spelled pwdChangeMsg
     * with a capital C and must be looked up that way.
     */
    static final String CLIENT_CHANGE_PWD_STATUS_OK       = "pwdchangeOK";
    static final String CLIENT_CHANGE_PWD_STATUS_ERROR    = "pwdchangeError";
    static final String CLIENT_CHANGE_PWD_MSG             = "pwdChangeMsg";

    // -- Response arguments
    // Desktop assignment properties as returned in query result
    static final String CLIENT_DESKTOP_ID           = "id";
    static final String CLIENT_DESKTOP_NAME         = "name";
    static final String CLIENT_DESKTOP_ADDRESS      = "desktop";
    static final String CLIENT_DESKTOP_ENABLED      = "enabled";
    static final String CLIENT_DESKTOP_RDP_CONFIG   = "rdpConfig";
    /**
     * Key of the heartbeat result in a response map.
     */
    static final String CLIENT_DESKTOP_HEARTBEAT_RESPONSE   = "HeartbeatResponse";
    static final String CLIENT_CARD_REMOVED_ACTION_TIMEOUT   = "cardRemovedActionTimeout";
    // Encoded resolution value
    static final String CLIENT_SCREEN_RESOLUTION        = "screenResolution";
    
    // SingleSign-On username to be submitted to the desktop
    static final String CLIENT_SSO_USERNAME = "singleSignOnUsername";
    
    // Number of monitors we want to use
    static final String CLIENT_MONITOR_COUNT = "monitorCount";

    // Subject and credential of the VDI desktop
    static final String CLIENT_DESKTOP_SUBJECT = "subject";
    /**
     * Subject and credential keys of the VDI desktop.
     */
    static final String CLIENT_DESKTOP_CREDENTIAL = "credential";

    // VDC specific returned in getInfo
    static final String CLIENT_VDC_SUSPEND_TIME = "suspend-time";
    /**
     * Further keys that getInfo may return for VDC.
     */
    static final String CLIENT_VDC_CPU_MANUFACTURER = "cpu-manufacturer";
    static final String CLIENT_VDC_VBOX_VERSION = "vbox-version";
    static final String CLIENT_VDC_ADDRESS = "clientAddress";
    
    /**
     * Keys for the teleport target host and port.
     */
    static final String CLIENT_VDC_TELEPORT_HOST = "VDITeleportHost";
    static final String CLIENT_VDC_TELEPORT_PORT = "VDITeleportPort";
}
