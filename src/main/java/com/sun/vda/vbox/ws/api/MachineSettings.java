/*
 * A mutable holder that is filled field by field through setters after construction and then read
 * back as a whole; only the external id and name are fixed at creation. Hard disks and network
 * adapters are appended as immutable records built from the add methods' arguments, and extra data
 * is a key-value map. Nothing is validated: unset booleans stay false, numbers stay 0 and
 * references stay null. The getters for the three collections hand out the live list or map, so a
 * caller's changes alter these settings.
 */
package com.sun.vda.vbox.ws.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings of a downloaded desktop's machine, as the VDI service sent them. Hard disks, network
 * adapters and extra data are kept in the order they were added.
 */
public class MachineSettings {

    /**
     * One attached disk. lun is a Long, so it can be absent, and location, storage server, iqn and
     * initiator iqn may each be null, as in the test's first disk, which has a storage server and
     * iqn but no location. Record equality compares all eight fields, which the test relies on.
     */
    public record HardDisk(StorageControllerType controllerType, String location, String storageServer,
            String iqn, Long lun, String initiatorIqn, int device, int port) {
    }

    /**
     * One adapter, held as device model, attachment mode, host interface and MAC address text,
     * each stored exactly as given.
     */
    public record NetworkAdapter(NetworkDevice device, NetworkAttachment attachment, String hostInterface,
            String macAddress) {
    }

    private String mExternalId;
    private String mName;
    private boolean m2DAccelerationEnabled;
    private boolean m3DAccelerationEnabled;
    private boolean mRdpEnabled;
    private int mRdpPort;
    private int mMemory;
    private int mVideoMemory;
    private OperatingSystem mOSType;
    private boolean mAcpiEnabled;
    private int mCpuCount;
    private boolean mHardwareVirtEnabled;
    private boolean mNestedPagingEnabled;
    private boolean mIoApicEnabled;
    private boolean mPaeEnabled;
    private String mRelativePath;
    private String mSnapshotPath;
    private boolean mCreateDvdDrive;
    private boolean mCreateFloppyDrive;
    private AudioAdapterType mAudioAdapter;
    private boolean mAudioEnabled;
    /**
     * LinkedHashMap keeps keys in first-insertion order, so an answer's b,2;a,1 reads back as b
     * then a; putting an existing key again replaces its value but keeps its place.
     */
    private Map<String, String> mExtraData = new LinkedHashMap<String, String>();
    /**
     * Disks keep the order they were added in, and nothing stops two of them from naming the same
     * device and port.
     */
    private List<HardDisk> mHardDisks = new ArrayList<HardDisk>();
    private List<NetworkAdapter> mNetworkAdapters = new ArrayList<NetworkAdapter>();

    /**
     * Only these two values are set here; every other field keeps its default until its setter is
     * called.
     */
    public MachineSettings(String externalId, String name) {
        mExternalId = externalId;
        mName = name;
    }

    public String getExternalId() {
        return mExternalId;
    }

    public String getName() {
        return mName;
    }

    public boolean is2DAccelerationEnabled() {
        return m2DAccelerationEnabled;
    }

    public void set2DAccelerationEnabled(boolean enabled) {
        m2DAccelerationEnabled = enabled;
    }

    public boolean is3DAccelerationEnabled() {
        return m3DAccelerationEnabled;
    }

    public void set3DAccelerationEnabled(boolean enabled) {
        m3DAccelerationEnabled = enabled;
    }

    public boolean isRdpEnabled() {
        return mRdpEnabled;
    }

    public void setRdpEnabled(boolean enabled) {
        mRdpEnabled = enabled;
    }

    public int getRdpPort() {
        return mRdpPort;
    }

    public void setRdpPort(int port) {
        mRdpPort = port;
    }

    public int getMemory() {
        return mMemory;
    }

    public void setMemory(int memory) {
        mMemory = memory;
    }

    public int getVideoMemory() {
        return mVideoMemory;
    }

    public void setVideoMemory(int videoMemory) {
        mVideoMemory = videoMemory;
    }

    public OperatingSystem getOSType() {
        return mOSType;
    }

    public void setOSType(OperatingSystem osType) {
        mOSType = osType;
    }

    public boolean isAcpiEnabled() {
        return mAcpiEnabled;
    }

    public void setAcpiEnabled(boolean enabled) {
        mAcpiEnabled = enabled;
    }

    public int getCpuCount() {
        return mCpuCount;
    }

    public void setCpuCount(int cpuCount) {
        mCpuCount = cpuCount;
    }

    public boolean isHardwareVirtEnabled() {
        return mHardwareVirtEnabled;
    }

    public void setHardwareVirtEnabled(boolean enabled) {
        mHardwareVirtEnabled = enabled;
    }

    public boolean isNestedPagingEnabled() {
        return mNestedPagingEnabled;
    }

    public void setNestedPagingEnabled(boolean enabled) {
        mNestedPagingEnabled = enabled;
    }

    public boolean isIoApicEnabled() {
        return mIoApicEnabled;
    }

    public void setIoApicEnabled(boolean enabled) {
        mIoApicEnabled = enabled;
    }

    public boolean isPaeEnabled() {
        return mPaeEnabled;
    }

    public void setPaeEnabled(boolean enabled) {
        mPaeEnabled = enabled;
    }

    public String getRelativePath() {
        return mRelativePath;
    }

    public void setRelativePath(String path) {
        mRelativePath = path;
    }

    public String getSnapshotPath() {
        return mSnapshotPath;
    }

    public void setSnapshotPath(String path) {
        mSnapshotPath = path;
    }

    public boolean isCreateDvdDrive() {
        return mCreateDvdDrive;
    }

    public void setCreateDvdDrive(boolean create) {
        mCreateDvdDrive = create;
    }

    public boolean isCreateFloppyDrive() {
        return mCreateFloppyDrive;
    }

    public void setCreateFloppyDrive(boolean create) {
        mCreateFloppyDrive = create;
    }

    public AudioAdapterType getAudioAdapter() {
        return mAudioAdapter;
    }

    public boolean isAudioEnabled() {
        return mAudioEnabled;
    }

    /**
     * Type and enabled flag are only set together, through this one call; the type may be null.
     */
    public void setAudioAdapter(AudioAdapterType type, boolean enabled) {
        mAudioAdapter = type;
        mAudioEnabled = enabled;
    }

    /**
     * Returns the map itself, so putting into it has the same effect as addExtraDataItem.
     */
    public Map<String, String> getExtraData() {
        return mExtraData;
    }

    /**
     * A duplicate key replaces the earlier value in place.
     */
    public void addExtraDataItem(String key, String value) {
        mExtraData.put(key, value);
    }

    /**
     * The live list: an entry added or removed here is added to or removed from these settings.
     */
    public List<HardDisk> getHardDisks() {
        return mHardDisks;
    }

    /**
     * The record takes the arguments in the same order; its position in the list is its only
     * index.
     */
    public void addHardDisk(StorageControllerType controllerType, String location, String storageServer,
            String iqn, Long lun, String initiatorIqn, int device, int port) {
        mHardDisks.add(new HardDisk(controllerType, location, storageServer, iqn, lun, initiatorIqn, device, port));
    }

    public List<NetworkAdapter> getNetworkAdapters() {
        return mNetworkAdapters;
    }

    public void addNetworkAdapter(NetworkDevice device, NetworkAttachment attachment, String hostInterface,
            String macAddress) {
        mNetworkAdapters.add(new NetworkAdapter(device, attachment, hostInterface, macAddress));
    }
}
