/*
 * Serializable pair of int counters, receiveError and receiveOk, each zero until set; Serializable
 * lets it travel in Intent extras or Bundles.
 */
package com.wb.mdy.model;

import java.io.Serializable;

public class WebSocketMessage implements Serializable {
	private int receiveError;
	private int receiveOk;
	
	public int getReceiveError() {
		return receiveError;
	}
	public void setReceiveError(int receiveError) {
		this.receiveError = receiveError;
	}
	public int getReceiveOk() {
		return receiveOk;
	}
	public void setReceiveOk(int receiveOk) {
		this.receiveOk = receiveOk;
	}

}
