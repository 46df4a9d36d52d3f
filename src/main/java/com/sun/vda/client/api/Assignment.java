/*
 * Holds one entry of the user's assignment list: a specific desktop, a pool without a desktop, or
 * a VDI center known only by name. Whether a desktop exists decides the kind, since
 * isDesktopAssignment and isPoolAssignment both test getDesktop. start and download pass the
 * assignment back to the ClientConnector it was built with, which runs the matching command.
 */
package com.sun.vda.client.api;

import com.sun.vda.client.adapter.DownloadedDesktop;

import java.util.Map;

public class Assignment {

    private String mCenterName;
    private boolean mIsTokenAssigned;
    private String mPool;
    private boolean mIsGuestPool;
    private boolean mIsEnabled;
    private Desktop mDesktop;
    private ClientConnector mConnector;
    private int mMonitorCount;

    /**
     * Delegates with a monitor count of 1.
     */
    public Assignment( String id, String name, String poolName, String kind, boolean enabled, boolean isGuestPool, ClientConnector connector) {
        this( id,name,poolName,kind,enabled,isGuestPool,1, connector);
    }

    public Assignment(String id, String name, String poolName, String kind, boolean enabled, boolean isGuestPool, int monitorCount, ClientConnector connector) {

        mConnector = connector;

        // Case-sensitive prefix test: "TokenAssigned" gives true, "token" gives false, and a null
        // kind throws NullPointerException.
        mIsTokenAssigned = kind.startsWith("Token");
        mPool = poolName;
        mIsGuestPool = isGuestPool;

        mIsEnabled = enabled;
        mMonitorCount = monitorCount;

        // A null or empty id leaves mDesktop null, which makes this a pool assignment and makes
        // toString fall back to the pool name.
        if (id != null && id.length() > 0) {
            mDesktop = new Desktop( id, name, enabled, poolName, isGuestPool, mConnector);
        }
    }

    /**
     * A center entry has no pool, desktop or connector, a monitor count of 0 and is never token
     * assigned; isPoolAssignment is also true for it because it has no desktop.
     */
    public Assignment(String centerName) {
        mCenterName = centerName;
        mIsEnabled  = true;
    }

    public boolean isDesktopAssignment() {
        return (getDesktop() != null);
    }

    public boolean isPoolAssignment() {
        return (getDesktop() == null);
    }

    public boolean isTokenAssigned() {
        return mIsTokenAssigned;
    }

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public boolean isVdiCenter() {
        return mCenterName != null;
    }

    public String getVdiCenterName() {
        return mCenterName;
    }

    public String getPool() {
        return mPool;
    }

    public boolean isGuestPool() {
        return mIsGuestPool;
    }

    public int getMonitorCount() {
        return mMonitorCount;
    }

    public Desktop getDesktop() {
        return mDesktop;
    }

    public Map<String, String> start() throws ClientException {
    	return mConnector.startDesktop(this);
    }
    
    public DownloadedDesktop download() throws ClientException {
        return mConnector.downloadDesktop(this);
    }

    @Override
    public String toString() {
        // Checks run in order desktop, center, pool, so id "7", name "Win", pool "P" gives "[id=7]
        // Win (P)", while an entry with neither desktop nor center returns mPool, which may be
        // null.
        if (getDesktop() != null) {
            Desktop d = getDesktop();
            return "[id=" + d.getId() + "] " + d.getName() + " (" + d.getPool() + ")";
        }

        if (isVdiCenter()) {
            return "VDI Center: " + getVdiCenterName();
        }

        return mPool;
    }
}
