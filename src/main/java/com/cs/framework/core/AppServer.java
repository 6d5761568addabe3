/*
 * Holds one update server as a name and its address, each set through its own setter.
 */
package com.cs.framework.core;

/**
 * 更新服务器：名称=地址
 */
public class AppServer {
	private String serverName;
	private String serverIP;

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}
}
