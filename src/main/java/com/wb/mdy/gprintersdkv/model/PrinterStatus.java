/*
 * Holds one int status; synchronized accessors give cross-thread visibility.
 */
package com.wb.mdy.gprintersdkv.model;

public class PrinterStatus {

	private int status;

	public synchronized void setStatus(int flag) {
		status = flag;
	}
	
	public synchronized int getStatus() {
		return status;
	}
}
