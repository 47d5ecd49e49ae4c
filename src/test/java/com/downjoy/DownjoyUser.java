/*
 * Lets tests switch the Downjoy stub's payment answer and fire its stored logout listener.
 */
package com.downjoy;

/** For tests alone: what a user does in the Downjoy SDK's own screens. */
public class DownjoyUser {

	public static void setPaid(boolean paid) {
		Downjoy.paid = paid;
	}

	public static void logout() {
		Downjoy.instance.logoutListener.onLogoutSuccess();
	}
}
