package com.galrovel.android.sdk.zplayad.a.a;

/**
 * The SDK's server addresses.
 */
public class a_2 {

	/** The event-report address, from the system property zplayad.server. */
	public static String e() {
		return System.getProperty("zplayad.server");
	}
}
