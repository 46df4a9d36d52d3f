/*
 * Stand-in of the VDI service, for trying the client library on this machine. It starts and
 * commands no desktop: every answer is computed from the request and the data file
 * (stubs/vdi-service.properties), and errors are made with the library's ClientExitCode.encode.
 *
 * Run: java -cp target/classes stubs/VdiService.java PORT DATA_FILE
 * It listens on loopback, takes one request a connection (up to the 0 byte), answers and closes.
 */

import com.sun.vda.client.api.ClientExitCode;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

public class VdiService {

    /** An answer that refuses a request: the message carries the exit code. */
    static class Refused extends RuntimeException {
        Refused(ClientExitCode code, String message) {
            super(ClientExitCode.encode(code, message));
        }
    }

    private final Properties mData = new Properties();
    /** Where a desktop is: "client" after teleportToClient, "asked" after teleportToVDI. */
    private final Map<String, String> mTeleported = new HashMap<String, String>();

    public static void main(String[] args) throws IOException {
        VdiService service = new VdiService();
        try (InputStream in = new FileInputStream(args[1])) {
            service.mData.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        int port = Integer.parseInt(args[0]);
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("VDI service stand-in listening on localhost:" + port);
            while (true) {
                try (Socket socket = server.accept()) {
                    String answer;
                    try {
                        answer = service.answer(readRequest(socket.getInputStream()));
                    } catch (Refused refused) {
                        answer = refused.getMessage();
                    } catch (RuntimeException e) {
                        answer = ClientExitCode.encode(ClientExitCode.ERROR, e.toString());
                    }
                    socket.getOutputStream().write(answer.getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    System.err.println(e);
                }
            }
        }
    }

    /** Reads "command key=value ..." up to the 0 byte: the command under "", backslash escapes undone. */
    static Map<String, String> readRequest(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int data;
        while ((data = in.read()) > 0) {
            bytes.write(data);
        }
        String text = bytes.toString(StandardCharsets.UTF_8);
        List<String> words = new ArrayList<String>();
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                word.append(text.charAt(++i));
            } else if (c == ' ') {
                words.add(word.toString());
                word.setLength(0);
            } else {
                word.append(c);
            }
        }
        words.add(word.toString());
        Map<String, String> request = new HashMap<String, String>();
        request.put("", words.get(0));
        for (String pair : words.subList(1, words.size())) {
            int index = pair.indexOf('=');
            if (index > 0) {
                request.put(pair.substring(0, index), pair.substring(index + 1));
            }
        }
        return request;
    }

    String answer(Map<String, String> request) {
        String command = request.get("");
        switch (command) {
            case "info":
                return info(request);
            case "serverList":
                return serverList();
            case "query": case "changePassword": case "start": case "download": case "teleportToClient":
            case "teleportToVDI": case "teleportToVDIFinalize": case "heartbeat": case "postStartActions":
                break;
            default:
                throw new Refused(ClientExitCode.INVALID_COMMAND, "Unknown command " + command);
        }
        String principal = principal(request);
        if (principal == null) {
            throw new Refused(ClientExitCode.AUTHENTICATION_FAILED, "Wrong user, password or token");
        }
        switch (command) {
            case "query":
                return query(principal);
            case "changePassword":
                return changePassword(principal, request.get("newpassword"));
            case "start":
                String started = desktopToStart(principal, request);
                return "id=" + started + "\nname=" + get("desktop." + started + ".name")
                    + "\ndesktop=" + get("desktop." + started + ".address")
                    + "\nmonitorCount=" + monitorCount(principal, started, request.get("pool")) + "\n";
            case "download":
                String id = desktopToStart(principal, request);
                return "id=" + id + "\nname=" + get("desktop." + id + ".name")
                    + "\nexternalId=" + get("desktop." + id + ".externalId")
                    + "\npowerState=" + get("desktop." + id + ".powerState") + "\n"
                    + lines("desktop." + id + ".setting.");
            case "teleportToClient":
                String desktop = ownDesktop(principal, request);
                if (request.get("port") == null || request.get("TeleportPassword") == null) {
                    throw new Refused(ClientExitCode.INVALID_PARAMETER, "port and TeleportPassword are needed");
                }
                mTeleported.put(desktop, "client");
                return "";
            case "teleportToVDI":
                mTeleported.put(ownDesktop(principal, request), "asked");
                return "VDITeleportHost=" + get("teleport.host") + "\nVDITeleportPort=" + get("teleport.port") + "\n";
            case "teleportToVDIFinalize":
                mTeleported.remove(ownDesktop(principal, request));
                return "";
            case "heartbeat":
                String where = mTeleported.get(ownDesktop(principal, request));
                return "HeartbeatResponse="
                    + ("client".equals(where) ? "OK" : "asked".equals(where) ? "TELEPORT_BACK" : "SHUTDOWN") + "\n";
            default:
                return lines("desktop." + ownDesktop(principal, request) + ".action.");
        }
    }

    private String get(String key) {
        return mData.getProperty(key);
    }

    private List<String> list(String key) {
        String value = get(key);
        return value == null || value.isEmpty() ? new ArrayList<String>() : Arrays.asList(value.split(","));
    }

    /** The "key=value" lines of every data entry under the prefix, the prefix left out. */
    private String lines(String prefix) {
        StringBuilder lines = new StringBuilder();
        for (String key : new TreeSet<String>(mData.stringPropertyNames())) {
            if (key.startsWith(prefix)) {
                lines.append(key.substring(prefix.length())).append('=').append(get(key)).append('\n');
            }
        }
        return lines.toString();
    }

    /** "user.NAME" or "token.ID" when the request's token, or user and password, match the data. */
    private String principal(Map<String, String> request) {
        String token = request.get("token");
        if (token != null) {
            return get("token." + token + ".assignments") != null ? "token." + token : null;
        }
        String user = request.get("user");
        String password = get("user." + user + ".password");
        return password != null && password.equals(request.get("password")) ? "user." + user : null;
    }

    private String info(Map<String, String> request) {
        StringBuilder answer = new StringBuilder();
        if (request.get("properties") == null) {
            answer.append(lines("info."));
        } else {
            for (String property : request.get("properties").split(",")) {
                if (get("info." + property) != null) {
                    answer.append(property).append('=').append(get("info." + property)).append('\n');
                }
            }
        }
        String principal = principal(request);
        if (principal != null) {
            answer.append("UserName=").append(principal.substring(principal.indexOf('.') + 1)).append('\n');
        }
        return answer.toString();
    }

    private String serverList() {
        List<String> servers = list("servers.list");
        if (servers.isEmpty()) {
            throw new Refused(ClientExitCode.NO_PREFERRED_SERVERS_FOUND, "No preferred servers");
        }
        return get("servers.center") + "\n" + String.join("\n", servers) + "\n";
    }

    /** The principal's assignments, each as {"desktop" or "pool", id or name, monitor count}. */
    private List<String[]> assignments(String principal) {
        List<String[]> assignments = new ArrayList<String[]>();
        for (String assignment : list(principal + ".assignments")) {
            assignments.add(assignment.split(":"));
        }
        return assignments;
    }

    private String poolOf(String desktop) {
        for (String key : mData.stringPropertyNames()) {
            if (key.startsWith("pool.") && key.endsWith(".desktops") && list(key).contains(desktop)) {
                return key.substring(5, key.length() - 9);
            }
        }
        return "";
    }

    private String firstEnabled(String pool) {
        for (String desktop : list("pool." + pool + ".desktops")) {
            if (Boolean.parseBoolean(get("desktop." + desktop + ".enabled"))) {
                return desktop;
            }
        }
        return null;
    }

    private String query(String principal) {
        String kind = principal.startsWith("token.") ? "Token" : "User";
        StringBuilder answer = new StringBuilder();
        for (String[] assignment : assignments(principal)) {
            boolean isDesktop = "desktop".equals(assignment[0]);
            String pool = isDesktop ? poolOf(assignment[1]) : assignment[1];
            String[] values = {
                pool,
                isDesktop ? get("desktop." + assignment[1] + ".name") : "",
                isDesktop ? assignment[1] : "",
                kind,
                isDesktop ? get("desktop." + assignment[1] + ".enabled") : String.valueOf(firstEnabled(pool) != null),
                String.valueOf(Boolean.parseBoolean(get("pool." + pool + ".guest"))),
                assignment[2]
            };
            answer.append('"').append(String.join("\",\"", values)).append("\"\n");
        }
        if (answer.length() == 0) {
            throw new Refused(ClientExitCode.NO_DESKTOPS_ASSIGNED, "No desktops assigned");
        }
        return answer.toString();
    }

    private String changePassword(String principal, String newPassword) {
        if (newPassword == null || newPassword.isEmpty()) {
            return "pwdchangeStatus=pwdchangeError\npwdChangeMsg=The new password is empty\n";
        }
        mData.setProperty(principal + ".password", newPassword);
        return "pwdchangeStatus=pwdchangeOK\npwdChangeMsg=The password was changed\n";
    }

    /** The monitor count of the assignment that the desktop, or else the pool, was started through. */
    private String monitorCount(String principal, String desktop, String pool) {
        for (String[] assignment : assignments(principal)) {
            if (assignment[1].equals(desktop) || assignment[1].equals(pool)) {
                return assignment[2];
            }
        }
        return "1";
    }

    /** The desktop given, or else the first enabled desktop of the pool given. */
    private String desktopToStart(String principal, Map<String, String> request) {
        if (request.get("desktop") != null) {
            return ownDesktop(principal, request);
        }
        String pool = request.get("pool");
        for (String[] assignment : assignments(principal)) {
            if ("pool".equals(assignment[0]) && assignment[1].equals(pool)) {
                String desktop = firstEnabled(pool);
                if (desktop == null) {
                    throw new Refused(ClientExitCode.NO_DESKTOPS_AVAILABLE, "No desktop of pool " + pool + " is available");
                }
                return desktop;
            }
        }
        throw new Refused(ClientExitCode.DESKTOP_STARTUP_FAILED, "Pool " + pool + " is not assigned");
    }

    /** The request's desktop, when it is assigned to the principal directly or through a pool. */
    private String ownDesktop(String principal, Map<String, String> request) {
        String desktop = request.get("desktop");
        if (desktop == null) {
            throw new Refused(ClientExitCode.INVALID_PARAMETER, "desktop is needed");
        }
        for (String[] assignment : assignments(principal)) {
            if ("pool".equals(assignment[0]) ? list("pool." + assignment[1] + ".desktops").contains(desktop)
                    : assignment[1].equals(desktop)) {
                return desktop;
            }
        }
        throw new Refused(ClientExitCode.DESKTOP_STARTUP_FAILED, "Desktop " + desktop + " is not assigned");
    }
}
