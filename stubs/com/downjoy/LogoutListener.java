/* Stand-in for the Downjoy SDK's logout callback (see Downjoy). */
package com.downjoy;

public interface LogoutListener {
	void onLogoutSuccess();

	void onLogoutError(String errorMsg);
}
