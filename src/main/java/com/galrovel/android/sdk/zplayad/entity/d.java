package com.galrovel.android.sdk.zplayad.entity;

/**
 * One row of the SDK's download table: an app download that an ad started.
 */
public class d {
	private final long id;
	private final String adId;
	private final String requestId;
	private final String requestBackData;
	private String savePath;
	private final String changeUrl;
	private final String activateTrackerUrl;

	public d(long id, String adId, String requestId, String requestBackData, String savePath, String changeUrl,
			String activateTrackerUrl) {
		this.id = id;
		this.adId = adId;
		this.requestId = requestId;
		this.requestBackData = requestBackData;
		this.savePath = savePath;
		this.changeUrl = changeUrl;
		this.activateTrackerUrl = activateTrackerUrl;
	}

	/** Row id. */
	public long c() {
		return id;
	}

	/** Ad id. */
	public String e() {
		return adId;
	}

	/** Request id. */
	public String f() {
		return requestId;
	}

	/** What the server sent back with the ad request. */
	public String g() {
		return requestBackData;
	}

	/** Where the apk is saved. */
	public String i() {
		return savePath;
	}

	public void g(String savePath) {
		this.savePath = savePath;
	}

	/** Change url. */
	public String j() {
		return changeUrl;
	}

	/** Activate tracker url. */
	public String l() {
		return activateTrackerUrl;
	}
}
