/*
 * Sends a download command for an assignment's pool, plus its desktop when one is set, and reads
 * the reply as key=value lines. parseResponse picks out the desktop identity and power state and
 * fails when id, name or externalId is missing. deserializeSettings then walks the same lines
 * again and fills a machine settings object from the hardware keys. The result wraps the desktop,
 * state and settings. execute stores the assignment and desktop in fields that parseResponse
 * reads, so one instance should not run two downloads at once.
 */
package com.sun.vda.client.adapter;

import com.sun.vda.client.api.Assignment;
import com.sun.vda.client.api.ClientConnector;
import com.sun.vda.client.api.ClientException;
import com.sun.vda.client.api.Desktop;
import com.sun.vda.vbox.ws.api.AudioAdapterType;
import com.sun.vda.vbox.ws.api.MachineSettings;
import com.sun.vda.vbox.ws.api.MachineSettingsFactory;
import com.sun.vda.vbox.ws.api.NetworkAttachment;
import com.sun.vda.vbox.ws.api.NetworkDevice;
import com.sun.vda.vbox.ws.api.OperatingSystem;
import com.sun.vda.vbox.ws.api.StorageControllerType;
import com.sun.vda.vbox.ws.api.VBMachineState;

public class DownloadDesktop extends Command {

    /**
     * Set by execute and read by parseResponse; they carry the current call's values between the
     * two.
     */
    private Assignment mAssignment;
    private Desktop mDesktop;

    public DownloadDesktop(ClientConnector connector) {
        super("download", connector);
    }

    public DownloadedDesktop execute(Assignment assignment) throws ClientException {
        mAssignment = assignment;
        mDesktop = assignment.getDesktop();

        Request request = getRequest();

        request.append(Request.POOL, assignment.getPool());
        // Without a desktop only the pool is sent, and the id and name in the reply then build a
        // new Desktop below.
        if (mDesktop != null) {
           request.append(Request.DESKTOP, mDesktop.getId());
        }

        Connection connection = new Connection();

        String response = connection.execute(request);

        return parseResponse(response);
    }

    private DownloadedDesktop parseResponse(String response) throws ClientException {
        // Keys may come in any order; for a repeated key the last line wins, since each match
        // overwrites.
        String[] lines = response.split("\n");

        String desktopId = null;
        String desktopName = null;
        String desktopExternalId = null;
        VBMachineState machineState = VBMachineState.unknown;

        for (int i=0; i < lines.length; i++) {

            // Limit 2 keeps any further '=' in the value, so "name=a=b" gives the name "a=b".
            String[] pair = lines[i].split("=", 2);

            if (pair[0].equals("id")) {
                desktopId = pair[1];
            }
            if (pair[0].equals("name")) {
                desktopName = pair[1];
            }
            if (pair[0].equals("externalId")) {
                desktopExternalId = pair[1];
            }
            // valueOf needs the exact, case-sensitive name of a VBMachineState constant.
            if (pair[0].equals("powerState")) {
                try {
                    machineState = VBMachineState.valueOf(pair[1]);
                } catch (IllegalArgumentException e) {
                    // a state this client does not know stays unknown
                }
            }
        }
        // powerState is optional and stays unknown when absent, but these three fields are
        // required.
        if (desktopId == null || desktopName == null || desktopExternalId == null) {
            // invalid response
            throw new ClientException("error_no_desktop_returned");
        }

        // A desktop already on the assignment is kept as is, so the reply's id and name are used
        // only when none was set; a new one is created enabled.
        if (mDesktop == null) {
            mDesktop = new Desktop(
                desktopId, desktopName, true,
                mAssignment.getPool(),
                mAssignment.isGuestPool(),
                getConnector());
        }

        // The lines are scanned a second time; identity keys are ignored there, just as hardware
        // keys were ignored above.
        MachineSettings settings = deserializeSettings(lines, desktopExternalId, desktopName);

        return new DownloadedDesktop(mDesktop, machineState, settings, getConnector());
    }

    /**
     * Any key not matched below is ignored, and absent keys leave whatever newInstance31 set.
     */
    private MachineSettings deserializeSettings(String[] lines, String externalId, String name) {

        // use 3.1 machine settings
        MachineSettings settings = MachineSettingsFactory.newInstance31(externalId, name);

        for (int i=0; i < lines.length; i++) {

            String[] pair = lines[i].split("=", 2);

            // Boolean.valueOf maps anything but a case-insensitive "true" to false, so a malformed
            // flag turns the feature off rather than failing.
            if (pair[0].equals("acc2dEnabled")) {
                settings.set2DAccelerationEnabled(Boolean.valueOf(pair[1]));
            }
            if (pair[0].equals("acc3dEnabled")) {
                settings.set3DAccelerationEnabled(Boolean.valueOf(pair[1]));
            }
            if (pair[0].equals("rdpEnabled")) {
                settings.setRdpEnabled(Boolean.valueOf(pair[1]));
            }
            if (pair[0].equals("rdpPort")) {
                // Integer.valueOf throws NumberFormatException on a non-numeric value; it is not
                // caught here and escapes execute unchecked.
                settings.setRdpPort(Integer.valueOf(pair[1]));
            }
            if (pair[0].equals("memorySize")) {
                settings.setMemory(Integer.valueOf(pair[1]));
            }
            if (pair[0].equals("videoMemorySize")) {
                settings.setVideoMemory(Integer.valueOf(pair[1]));
            }
            // Names must match exactly, and any other value, such as "Windows10", maps to unknown
            // rather than failing.
            if (pair[0].equals("osType")) {
                if ("WindowsXP".equals(pair[1])) {
                    settings.setOSType(OperatingSystem.winxp);
                } else if ("WindowsNT4".equals(pair[1])) {
                    settings.setOSType(OperatingSystem.winnt4);
                } else if ("Windows2000".equals(pair[1])) {
                    settings.setOSType(OperatingSystem.win2k);
                } else if ("Windows2003".equals(pair[1])) {
                    settings.setOSType(OperatingSystem.win2k3);
                } else if ("Windows2008".equals(pair[1])) {
                    settings.setOSType(OperatingSystem.win2k8);
                } else if ("WindowsVista".equals(pair[1])) {
                    settings.setOSType(OperatingSystem.winvista);
                } else if ("Windows7".equals(pair[1])) {
                    settings.setOSType(OperatingSystem.win7);
                } else if ("Ubuntu".equals(pair[1])) {
                    settings.setOSType(OperatingSystem.ubuntu);
                } else if ("Solaris".equals(pair[1])) {
                    settings.setOSType(OperatingSystem.solaris);
                } else if ("OpenSolaris".equals(pair[1])) {
                    settings.setOSType(OperatingSystem.opensolaris);
                } else {
                    settings.setOSType(OperatingSystem.unknown);
                }
            }
            if (pair[0].equals("acpiEnabled")) {
                settings.setAcpiEnabled(Boolean.valueOf(pair[1]));
            }
            if (pair[0].equals("cpuCount")) {
                settings.setCpuCount(Integer.valueOf(pair[1]));
            }
            if (pair[0].equals("hwVirtEnabled")) {
                settings.setHardwareVirtEnabled(Boolean.valueOf(pair[1]));
            }
            if (pair[0].equals("nestedPagingEnabled")) {
                settings.setNestedPagingEnabled(Boolean.valueOf(pair[1]));
            }
            if (pair[0].equals("ioApicEnabled")) {
                settings.setIoApicEnabled(Boolean.valueOf(pair[1]));
            }
            if (pair[0].equals("paeEnabled")) {
                settings.setPaeEnabled(Boolean.valueOf(pair[1]));
            }
            if (pair[0].equals("relativePath")) {
                settings.setRelativePath(pair[1]);
            }
            if (pair[0].equals("snapshotPath")) {
                settings.setSnapshotPath(pair[1]);
            }
            if (pair[0].equals("dvdDrive")) {
                settings.setCreateDvdDrive(Boolean.valueOf(pair[1]));
            }
            if (pair[0].equals("floppyDrive")) {
                settings.setCreateFloppyDrive(Boolean.valueOf(pair[1]));
            }
            if (pair[0].equals("audioAdapter")) {
                // Format is type,enabled: "SB16,true" selects SoundBlaster16 enabled, and any
                // other type name falls back to ICH_AC97.
                String[] strings = pair[1].split(",");
                settings.setAudioAdapter(
                    "SB16".equals(strings[0]) ? AudioAdapterType.SoundBlaster16 : AudioAdapterType.ICH_AC97,
                    Boolean.valueOf(strings[1]));
            }
            if (pair[0].equals("extraData")) {
                // Items are separated by ';' and each splits once on ','. So "k1,v1;k2,a,b" adds
                // k1=v1 and k2="a,b", and items without a comma are skipped.
                String[] items = pair[1].split(";");
                for (String item : items) {
                    String[] data = item.split(",", 2);
                    if (data.length == 2) {
                        settings.addExtraDataItem(data[0], data[1]);
                    }
                }
            }
            if (pair[0].equals("hardDisks")) {
                // Each ';'-separated disk has eight comma fields: controller, location, storage
                // server, iqn, lun, initiator iqn, device, port. For example,
                // "AHCI,null,srv,iqn1,0,null,0,1" adds a SATA_AHCI disk with no location or
                // initiator, on device 0, port 1.
                String[] items = pair[1].split(";");
                for (String item : items) {
                    String[] data = item.split(",");

                    StorageControllerType sType = null;
                    if ("PIIX3".equals(data[0])) {
                        sType = StorageControllerType.IDE_PIIX3;
                    } else if ("ICH6".equals(data[0])) {
                        sType = StorageControllerType.IDE_ICH6;
                    } else if ("AHCI".equals(data[0])) {
                        sType = StorageControllerType.SATA_AHCI;
                    } else if ("BUS_LOGIC".equals(data[0])) {
                        sType = StorageControllerType.SCSI_BUS_LOGIC;
                    } else if ("LSI_LOGIC".equals(data[0])) {
                        sType = StorageControllerType.SCSI_LSI_LOGIC;
                    } else {
                        // Any unrecognised controller name, including an empty one, becomes
                        // IDE_PIIX4.
                        sType = StorageControllerType.IDE_PIIX4; // default
                    }

                    // The literal text "null" marks an absent location or initiator iqn and
                    // becomes a Java null.
                    String location = "null".equals(data[1]) ? null : data[1];
                    String storageServer = data[2];
                    String iqn = data[3];
                    Long lun = Long.valueOf(data[4]);
                    String initiatorIqn = "null".equals(data[5]) ? null : data[5];
                    int device = Integer.valueOf(data[6]);
                    int port = Integer.valueOf(data[7]);

                    settings.addHardDisk(sType, location, storageServer, iqn, lun, initiatorIqn, device, port);
                }
            }
            if (pair[0].equals("networkAdapter")) {
                String[] strings = pair[1].split(",");
                // Format is device,mac, where the device must equal a NetworkDevice constant
                // exactly and "null" means no MAC. Each networkAdapter line adds one more adapter.
                NetworkDevice netAdapter = NetworkDevice.valueOf(strings[0]);
                NetworkAttachment netAttachment = NetworkAttachment.NAT; // assume NAT only
                String mac = "null".equals(strings[1]) ? null : strings[1];
                settings.addNetworkAdapter(netAdapter, netAttachment, null, mac);
            }
        }

        return settings;
    }
}
