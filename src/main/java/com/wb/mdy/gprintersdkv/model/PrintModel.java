/*
 * Mutable bean for one print job's details and outcome: time, device status, order id, controller,
 * message text, result code and message, event number and part counters. Each field is reached
 * only through its own getter and setter. There is no validation, no cross-field check and no
 * locking, so threads that share an instance must synchronize themselves.
 */
package com.wb.mdy.gprintersdkv.model;

import java.util.Date;

public class PrintModel {

	private int id;
	private Date printTime;
    private int deviceStatus;
    /**
     * Starts at -1 instead of the int default 0, so callers read -1 until a result is set.
     */
    private int printResult=-1;
    private long orderId;
    private int controller;
    private String printMsg;
    /**
     * Fixed non-empty default that getPrintResultMsg returns until a setter replaces it.
     */
    private String printResultMsg="\u03b4\ufffd\ufffd\u04e1";
    private int eventNum;

    private int partNum;
    /**
     * Stored as given, so any range relative to partNum is left to callers.
     */
    private int partIndex;
        

    public PrintModel(){
    }

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Date getPrintTime() {
		return printTime;
	}

	public void setPrintTime(Date printTime) {
		this.printTime = printTime;
	}

	public int getDeviceStatus() {
		return deviceStatus;
	}

	public void setDeviceStatus(int deviceStatus) {
		this.deviceStatus = deviceStatus;
	}

	public int getPrintResult() {
		return printResult;
	}

	public void setPrintResult(int printResult) {
		this.printResult = printResult;
	}

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long jdOrderId) {
		this.orderId = jdOrderId;
	}

    public int getController() {
        return controller;
    }

    public void setController(int controller) {
        this.controller = controller;
    }

	public String getPrintMsg() {
		return printMsg;
	}

	/**
	 * 小票内容
	 * @param printMsg
	 */
	public void setPrintMsg(String printMsg) {
		this.printMsg = printMsg;
	}

    public String getPrintResultMsg() {
        return printResultMsg;
    }

    public void setPrintResultMsg(String printResultMsg) {
        this.printResultMsg = printResultMsg;
    }

	public int getEventNum() {
		return eventNum;
	}

	public void setEventNum(int eventNum) {
		this.eventNum = eventNum;
	}

	public int getPartNum() {
		return partNum;
	}

	public void setPartNum(int partNum) {
		this.partNum = partNum;
	}

	public int getPartIndex() {
		return partIndex;
	}

	public void setPartIndex(int partIndex) {
		this.partIndex = partIndex;
	}
}
