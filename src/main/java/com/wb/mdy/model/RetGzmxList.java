/*
 * Holds one RetGzmxData, which is null until set. Because that class is Serializable, serializing
 * this wrapper carries it along.
 */
package com.wb.mdy.model;

import java.io.Serializable;

/**
 * Serializable wrapper around one RetGzmxData.
 */
public class RetGzmxList implements Serializable{
	private RetGzmxData data;

	public RetGzmxData getData() {
		return data;
	}

	public void setData(RetGzmxData data) {
		this.data = data;
	}
}
