/*
 * Host and port pair returned by Desktop.prepareToReceiveTeleport, with no setters; toString
 * renders host h and port 9 as {TagetHost=h,TargetPort=9}.
 */
package com.sun.vda.client.api;

public class TeleportInfo {

	private String mHost;
	private int mPort;
	
	public TeleportInfo( String targetHost, int targetPort ) {
		mHost = targetHost;
		mPort = targetPort;
	}
	
	public String getTargetHost() {
		return mHost;
	}
	
	public int getTargetPort() {
		return mPort;
	}
	
	@Override
	public String toString() {
		return "{TagetHost=" + mHost + ",TargetPort=" + mPort + "}";
	}
}
