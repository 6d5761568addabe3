/*
 * Groups three results in one holder: a list of RetPaperCardListBean under LIST, a list of
 * RetPaperCardClassesDate under data, and one ImAttendanceVoBean. Each is a plain field that is
 * read and replaced through its own getter and setter.
 */
package com.wb.mdy.model;

import java.util.List;

public class RetDkList {
	private List<RetPaperCardListBean> LIST;

	private List<RetPaperCardClassesDate> data;
	
	private ImAttendanceVoBean imAttendanceVo;

	public ImAttendanceVoBean getImAttendanceVo() {
		return imAttendanceVo;
	}

	public void setImAttendanceVo(ImAttendanceVoBean imAttendanceVo) {
		this.imAttendanceVo = imAttendanceVo;
	}

	public List<RetPaperCardClassesDate> getData() {
		return data;
	}

	public void setData(List<RetPaperCardClassesDate> data) {
		this.data = data;
	}

	public List<RetPaperCardListBean> getLIST() {
		return LIST;
	}

	public void setLIST(List<RetPaperCardListBean> LIST) {
		this.LIST = LIST;
	}
	
	
}
