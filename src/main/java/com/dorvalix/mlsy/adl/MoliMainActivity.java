/*
 * Static, process-wide switches read when the game activity is created; a test that sets them must
 * restore them.
 */
package com.dorvalix.mlsy.adl;

public class MoliMainActivity {

	// Above 0 when a downloaded game library at sofilepath replaces the bundled one.
	public static int new_so_version = 0;
	public static String sofilepath = null;
}
