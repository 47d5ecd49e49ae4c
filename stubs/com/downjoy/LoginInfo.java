/* Stand-in for the Downjoy SDK's login result (see Downjoy). */
package com.downjoy;

public class LoginInfo {

	private String umid;
	private String token;

	LoginInfo(String umid, String token) {
		this.umid = umid;
		this.token = token;
	}

	public String getUmid() {
		return umid;
	}

	public String getToken() {
		return token;
	}
}
