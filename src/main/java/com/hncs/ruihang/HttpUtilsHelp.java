package com.hncs.ruihang;

import com.lidroid.xutils.http.RequestParams;

/**
 * Starts the form of a request to the server; callers add typeclass, tokens and the data.
 */
public class HttpUtilsHelp {

	/**
	 * A fresh, empty RequestParams on every call, so no two requests share parameters.
	 */
	public static RequestParams initRequestParams() {
		return new RequestParams();
	}
}
