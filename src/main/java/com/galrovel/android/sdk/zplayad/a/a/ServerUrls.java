/*
 * Supplies the report address from a JVM system property, which stays null until something sets
 * it.
 */
package com.galrovel.android.sdk.zplayad.a.a;

/**
 * The SDK's server addresses.
 */
public class ServerUrls {

	/** The event-report address, from the system property zplayad.server. */
	public static String eventReportUrl() {
		return System.getProperty("zplayad.server");
	}
}
