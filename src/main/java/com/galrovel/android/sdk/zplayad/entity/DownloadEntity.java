/*
 * Holds one download row as DownloadDao.find reads it. Every field is fixed except the save path,
 * which DownloadDao.updateSavePath writes back by id.
 */
package com.galrovel.android.sdk.zplayad.entity;

/**
 * One row of the SDK's download table: an app download that an ad started.
 */
public class DownloadEntity {
	/**
	 * The table's primary key, which updateSavePath uses to find the row again.
	 */
	private final long id;
	private final String adId;
	private final String requestId;
	private final String requestBackData;
	/**
	 * The only field with a setter, and so the only one that updateSavePath persists.
	 */
	private String savePath;
	private final String changeUrl;
	private final String activateTrackerUrl;

	public DownloadEntity(long id, String adId, String requestId, String requestBackData, String savePath, String changeUrl,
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
	public long getId() {
		return id;
	}

	/** Ad id. */
	public String getAdId() {
		return adId;
	}

	/** Request id. */
	public String getRequestId() {
		return requestId;
	}

	/** What the server sent back with the ad request. */
	public String getRequestBackData() {
		return requestBackData;
	}

	/** Where the apk is saved. */
	public String getSavePath() {
		return savePath;
	}

	/**
	 * Changes only this object; the row keeps its old path until DownloadDao.updateSavePath is
	 * called with this record.
	 */
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	/** Change url. */
	public String getChangeUrl() {
		return changeUrl;
	}

	/** Activate tracker url. */
	public String getActivateTrackerUrl() {
		return activateTrackerUrl;
	}
}
