// Stand-in for Google Play services' Status: the status code of a call's answer
// (0 is OK; see GamesStatusCodes).
package com.google.android.gms.common.api;

public class Status {
	private final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
