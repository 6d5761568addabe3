package com.wb.mdy.model;

import java.io.Serializable;

/**
 * Serializable wrapper, so the contained RetGzmxData is not serializable itself and would fail
 * serialization when non-null.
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
