/*
 * setUp opens the connector on a free loopback port served by a background thread. Each test
 * queues the answer text first, calls the client, and then checks both the recorded request and
 * the parsed result. A request is expected as the command, then the credentials, then the job's
 * own key=value parameters, joined by spaces, with a space inside a value escaped by a backslash.
 * The test thread and the service thread share two blocking queues, with one entry per connection
 * in each.
 */
package com.sun.vda.client.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.vda.client.adapter.DownloadedDesktop;
import com.sun.vda.client.model.Context;
import com.sun.vda.vbox.ws.api.MachineSettings;
import com.sun.vda.vbox.ws.api.NetworkDevice;
import com.sun.vda.vbox.ws.api.OperatingSystem;
import com.sun.vda.vbox.ws.api.StorageControllerType;
import com.sun.vda.vbox.ws.api.VBMachineState;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Each job of the client against a service on loopback that keeps every request, read up to its
 * 0 byte, and answers with the text that the test gives.
 */
public class ClientConnectorTest {

    /**
     * The exact credential part that every request carries after its command, info included; the
     * space in the password arrives as backslash-space.
     */
    private static final String CREDENTIALS = " user=alice password=open\\ sesame";

    /**
     * Answers wait here in the order the test queued them; each accepted connection takes the next
     * one and blocks until there is one.
     */
    private final BlockingQueue<String> mAnswers = new LinkedBlockingQueue<String>();
    /**
     * The service thread fills this queue and assertRequest drains it, in arrival order.
     */
    private final BlockingQueue<String> mRequests = new LinkedBlockingQueue<String>();
    private ServerSocket mServer;
    private ClientConnector mConnector;
    private Desktop mDesktop;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the client's
        // environment; the socket listens on loopback only, with a backlog of 10.
        mServer = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread service = new Thread(this::serve);
        // A daemon thread, so the endless accept loop cannot keep the JVM running after the tests.
        service.setDaemon(true);
        service.start();

        // Error texts name the user from this context, which is why the expected messages below
        // say alice.
        Context.getCurrent().setUserName("alice");
        Map<String, String> env = new HashMap<String, String>();
        env.put(ClientConstants.CLIENT_ENV_VDI_SERVER_HOST, "localhost");
        env.put(ClientConstants.CLIENT_ENV_VDI_SERVER_PORT, Integer.toString(mServer.getLocalPort()));
        env.put(ClientConstants.CLIENT_ENV_USER_ID, "alice");
        env.put(ClientConstants.CLIENT_ENV_USER_PASSWORD, "open sesame");
        // The connector is made with an empty environment and gets host, port and credentials
        // through open, which is the path these tests exercise.
        mConnector = ClientConnector.newInstance(new HashMap<String, String>());
        mConnector.open(env);
        // The desktop jobs below expect desktop=d1 in their requests because of this id.
        mDesktop = new Desktop("d1", "Win7", true, "Sales", false, mConnector);
    }

    @After
    public void tearDown() throws IOException {
        // Closing the server makes the blocked accept throw, which ends the service thread.
        mServer.close();
        mConnector.close();
    }

    private void serve() {
        while (true) {
            try (Socket socket = mServer.accept()) {
                InputStream in = socket.getInputStream();
                ByteArrayOutputStream request = new ByteArrayOutputStream();
                int data;
                // Stops at the 0 byte that ends a request, or at -1 if the client closes first;
                // the terminator is not kept.
                while ((data = in.read()) > 0) {
                    request.write(data);
                }
                mRequests.add(request.toString(StandardCharsets.UTF_8));
                // take blocks until the test has queued an answer; try-with-resources closes the
                // socket right after the write, so each connection carries one request and one
                // answer.
                socket.getOutputStream().write(mAnswers.take().getBytes(StandardCharsets.UTF_8));
            } catch (IOException | InterruptedException e) {
                // Any failure, including the closed server after a test, ends the loop for good.
                return;
            }
        }
    }

    /**
     * Queues answers for the coming requests in order; it must be called before the client call,
     * or the service thread blocks on take.
     */
    private void answer(String... texts) {
        mAnswers.addAll(Arrays.asList(texts));
    }

    private void assertRequest(String command, String params) throws InterruptedException {
        // Waits up to 5 seconds; a missing request gives null and a failed assertion instead of a
        // hang.
        assertEquals(command + CREDENTIALS + params, mRequests.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void getInfoReadsTheKeyValueLines() throws Exception {
        answer("UserName=alice\nAuthentication=password\n");
        Map<String, String> info = mConnector.getInfo(new LinkedList<String>(Arrays.asList("UserName", "Authentication")));
        assertRequest("info", " properties=UserName,Authentication");
        assertEquals("alice", info.get(ClientConstants.CLIENT_INFO_USER_NAME));
        assertEquals("password", info.get(ClientConstants.CLIENT_INFO_AUTHENTICATION));
    }

    @Test
    public void getAssignmentsReadsDesktopPoolAndTokenLinesAndDropsGuestPools() throws Exception {
        // Fields are pool, desktop name, desktop id, kind, enabled, guest and monitor count;
        // quotes let a name hold a comma, and the line with no desktop id is expected as a pool
        // assignment, with TokenPool making it token assigned.
        answer("\"Sales\",\"Win 7, English\",\"d1\",\"User\",true,false,2\nEng,,,TokenPool,false,false,1\nGuests,,,User,true,true,1\n");
        List<Assignment> assignments = mConnector.getAssignments();
        assertRequest("query", "");
        // The Guests line is dropped because the user has other assignments, which leaves two.
        assertEquals(2, assignments.size());
        Assignment desktop = assignments.get(0);
        assertTrue(desktop.isDesktopAssignment());
        assertEquals("d1", desktop.getDesktop().getId());
        assertEquals("Win 7, English", desktop.getDesktop().getName());
        assertEquals("Sales", desktop.getPool());
        assertEquals(2, desktop.getMonitorCount());
        assertFalse(desktop.isTokenAssigned());
        Assignment pool = assignments.get(1);
        assertTrue(pool.isPoolAssignment());
        assertEquals("Eng", pool.getPool());
        assertTrue(pool.isTokenAssigned());
        assertFalse(pool.isEnabled());
    }

    @Test
    public void guestPoolsStayWhenTheUserHasNoOtherAssignment() throws Exception {
        // A lone guest pool line is kept, since it is the user's only assignment.
        answer("Guests,,,User,true,true,1\n");
        List<Assignment> assignments = mConnector.getAssignments();
        assertEquals(1, assignments.size());
        assertTrue(assignments.get(0).isGuestPool());
    }

    @Test
    public void getPreferredServersReadsCenterThenServers() throws Exception {
        answer("Center A\nvdi1.example\nvdi2.example\n");
        assertEquals(Arrays.asList("Center A", "vdi1.example", "vdi2.example"), mConnector.getPreferredServers());
        assertRequest("serverList", "");
    }

    @Test
    public void getPreferredServersIsEmptyForCodes15And25AndThrowsForOthers() throws Exception {
        // Three answers serve three calls in order: codes 15 and 25 give empty lists, while 20
        // becomes AUTHENTICATION_FAILED.
        answer("none[ExitCode=15]", "no company[ExitCode=25]", "denied[ExitCode=20]");
        assertEquals(Collections.emptyList(), mConnector.getPreferredServers());
        assertEquals(Collections.emptyList(), mConnector.getPreferredServers());
        try {
            mConnector.getPreferredServers();
            fail();
        } catch (ClientException e) {
            assertEquals(ClientExitCode.AUTHENTICATION_FAILED, e.getExitCode());
        }
    }

    @Test
    public void changePasswordSendsTheNewPasswordAndReadsTheStatus() throws Exception {
        answer("pwdchangeStatus=pwdchangeOK\npwdChangeMsg=Changed\n");
        // The new password travels under the key newpassword, with its space escaped; the answer's
        // pwdchangeOK must equal CLIENT_CHANGE_PWD_STATUS_OK.
        Map<String, String> status = mConnector.changePassword("new pass".toCharArray());
        assertRequest("changePassword", " newpassword=new\\ pass");
        assertEquals(ClientConstants.CLIENT_CHANGE_PWD_STATUS_OK, status.get(ClientConstants.CLIENT_CHANGE_PWD_STATUS));
        assertEquals("Changed", status.get(ClientConstants.CLIENT_CHANGE_PWD_MSG));
    }

    @Test
    public void startSendsPoolAndDesktopAndReadsTheConnectionInfo() throws Exception {
        answer("id=d1\nname=Win7\ndesktop=win7-01.example\nmonitorCount=2\n");
        // An assignment of desktop d1 in pool Sales with 2 monitors; start sends both pool and
        // desktop, and the answer's desktop line becomes the address.
        Assignment assignment = new Assignment("d1", "Win7", "Sales", "User", true, false, 2, mConnector);
        Map<String, String> info = assignment.start();
        assertRequest("start", " pool=Sales desktop=d1");
        assertEquals("win7-01.example", info.get(ClientConstants.CLIENT_DESKTOP_ADDRESS));
        assertEquals("2", info.get(ClientConstants.CLIENT_MONITOR_COUNT));
    }

    @Test
    public void downloadOfAPoolReadsStateAndSettings() throws Exception {
        // hardDisks entries are split on semicolons and their fields on commas, in record order,
        // where the text null becomes a Java null and 3 becomes the Long lun 3.
        answer("id=d7\nname=Eng 7\nexternalId=ext-7\npowerState=saved\nmemorySize=2048\nosType=Windows7\n"
            + "hardDisks=AHCI,null,storage1,iqn.2009:d7,3,null,0,1;PIIX3,disk.vdi,s2,iqn2,0,init,1,0\n"
            + "networkAdapter=I82540EM,080027AABBCC\nextraData=b,2;a,1\n");
        // With no desktop id only the pool is sent, and since the answer has no pool line, getPool
        // must come from the assignment.
        DownloadedDesktop desktop = new Assignment(null, null, "Eng", "User", true, false, mConnector).download();
        assertRequest("download", " pool=Eng");
        assertEquals("d7", desktop.getId());
        assertEquals("Eng", desktop.getPool());
        assertEquals(VBMachineState.saved, desktop.getMachineState());
        MachineSettings settings = desktop.getMachineSettings();
        assertEquals("ext-7", settings.getExternalId());
        assertEquals(2048, settings.getMemory());
        assertEquals(OperatingSystem.win7, settings.getOSType());
        assertEquals(new MachineSettings.HardDisk(StorageControllerType.SATA_AHCI, null, "storage1", "iqn.2009:d7", 3L, null, 0, 1),
            settings.getHardDisks().get(0));
        assertEquals(StorageControllerType.IDE_PIIX3, settings.getHardDisks().get(1).controllerType());
        assertEquals(NetworkDevice.I82540EM, settings.getNetworkAdapters().get(0).device());
        assertEquals("080027AABBCC", settings.getNetworkAdapters().get(0).macAddress());
        assertEquals(Arrays.asList("b", "a"), new LinkedList<String>(settings.getExtraData().keySet()));
    }

    @Test
    public void teleportToClientSendsPortAndPassword() throws Exception {
        // An empty answer counts as success for this job.
        answer("");
        mDesktop.teleportToClient(6000, "tele pass");
        assertRequest("teleportToClient", " desktop=d1 port=6000 TeleportPassword=tele\\ pass");
    }

    @Test
    public void teleportBackReadsHostAndPortThenFinalizes() throws Exception {
        // Two answers are queued for the two requests of teleporting back: prepare, then finalize.
        answer("VDITeleportHost=localhost\nVDITeleportPort=6001\n", "");
        TeleportInfo info = mDesktop.prepareToReceiveTeleport();
        assertRequest("teleportToVDI", " desktop=d1");
        assertEquals("localhost", info.getTargetHost());
        assertEquals(6001, info.getTargetPort());
        mDesktop.teleportCompleted();
        assertRequest("teleportToVDIFinalize", " desktop=d1");
    }

    @Test
    public void heartbeatReadsTheResponse() throws Exception {
        answer("HeartbeatResponse=TELEPORT_BACK\n");
        assertEquals(HeartbeatResponse.TELEPORT_BACK, mDesktop.heartbeat());
        assertRequest("heartbeat", " desktop=d1");
    }

    @Test
    public void postStartActionsSendsTheDesktop() throws Exception {
        answer("action=mount\n");
        mDesktop.executePostStartActions();
        assertRequest("postStartActions", " desktop=d1");
    }

    @Test
    public void anExitCodeInTheAnswerBecomesAClientExceptionNamingTheUser() throws Exception {
        // The service's own text is replaced by a message naming the context user; codes 20 and 40
        // map to AUTHENTICATION_FAILED and NO_DESKTOPS_ASSIGNED.
        answer("Wrong password[ExitCode=20]", "None[ExitCode=40]");
        try {
            mConnector.getAssignments();
            fail();
        } catch (ClientException e) {
            assertEquals(ClientExitCode.AUTHENTICATION_FAILED, e.getExitCode());
            assertEquals("Login failed for user alice.", e.getMessage());
        }
        try {
            mConnector.getAssignments();
            fail();
        } catch (ClientException e) {
            assertEquals(ClientExitCode.NO_DESKTOPS_ASSIGNED, e.getExitCode());
            assertEquals("No desktop is assigned to user alice.", e.getMessage());
        }
    }

    @Test
    public void noServiceGivesTheUnreachableText() throws Exception {
        // With the listening socket closed the connection is refused, and the client is expected
        // to report the unreachable text.
        mServer.close();
        try {
            mConnector.getAssignments();
            fail();
        } catch (ClientException e) {
            assertEquals("The VDI service cannot be reached.", e.getMessage());
        }
    }
}
