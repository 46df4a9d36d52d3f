/*
 * Results that Desktop.heartbeat can return through ClientConnector.sendHeartbeat.
 */
package com.sun.vda.client.api;

public enum HeartbeatResponse {
	OK,
	TELEPORT_BACK,
	SHUTDOWN;
}
