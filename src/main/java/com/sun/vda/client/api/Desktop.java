/*
 * Describes one desktop by id, name, pool and enabled and guest flags, together with the
 * ClientConnector that created it. Each action method passes this desktop to the matching
 * ClientConnector method, which builds a fresh command for that single call, so the desktop keeps
 * no state between actions. mConnector is protected so subclasses can issue their own calls
 * through it.
 */
package com.sun.vda.client.api;

public class Desktop {

    private String mId;
    private String mName;
    private String mPool;
    private boolean mEnabled;
    private boolean mIsGuestPool;
    
    protected ClientConnector mConnector;
    
    public Desktop(String id, String name, boolean enabled, String pool, boolean guestPool, ClientConnector connector) {

        mId = id;
        mName = name;
        mPool = pool;
        mIsGuestPool = guestPool;

        mEnabled = enabled;
        
        mConnector = connector;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getPool() {
        return mPool;
    }

    public boolean isGuestPool() {
    	return mIsGuestPool;
    }
    
    public boolean isEnabled() {
        return mEnabled;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // No space follows the closing bracket, so id "7" and name "Win" give "[id=7]Win", unlike
        // Assignment's "[id=7] Win (P)".
        sb.append("[id=" + mId + "]");
        sb.append(getName());
        return sb.toString();
    }

	public void teleportToClient(int teleportPort, String teleportPassword) throws ClientException  {
		// The port and password are passed through unchanged to
		// ClientConnector.teleportDesktopToClient.
		mConnector.teleportDesktopToClient(this, teleportPort, teleportPassword);
	}
		
	public TeleportInfo prepareToReceiveTeleport() throws ClientException {
		// Returns the TeleportInfo built by the teleport-to-VDI command.
		return mConnector.prepareForClientTeleport(this);
	}
	
	public void teleportCompleted() throws ClientException {
		// Sends the finalize command; the info map it returns is dropped by ClientConnector.
		mConnector.teleportCompleted(this);
	}
	
	public HeartbeatResponse heartbeat() throws ClientException {
		// Returns whichever HeartbeatResponse the Heartbeat command yields.
		return mConnector.sendHeartbeat(this);
	}
        
        public void executePostStartActions() throws ClientException {
            mConnector.executePostStartActions(this);
        }
}
