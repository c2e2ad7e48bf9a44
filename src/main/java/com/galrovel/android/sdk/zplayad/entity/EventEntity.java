/*
 * Carries one ad event as a Serializable value, so it can travel to ADEventReport in the Intent
 * extra entity. Every field is final and is set once by the constructor. The initBackData argument
 * is not stored. The module test passes "ignored" there and expects the report to carry the saved
 * "init" instead.
 */
package com.galrovel.android.sdk.zplayad.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * One ad event for ADEventReport. The init back data is not kept: the report reads the saved one.
 */
public class EventEntity implements Serializable {
	private final String appKey;
	private final String uuid;
	private final String requestId;
	private final String adId;
	private final int type;
	private final int screenStatus;
	private final int dispTime;
	private final int dispStatus;
	private final String requestBackData;
	/**
	 * Serialization of the whole event works only if this map is serializable; the module test
	 * passes a HashMap for this reason.
	 */
	private final Map<String, String> clickArea;
	private final long clickPeriod;
	private final long showPeriod;
	private final int result;
	private final int resultReason;

	/**
	 * Many arguments share a type, so their order matters. In the module test, 2, 1, 30 and 1 are
	 * type, screenStatus, dispTime and dispStatus, and 400 and 5000 are clickPeriod and
	 * showPeriod.
	 */
	public EventEntity(String appKey, String uuid, String requestId, String adId, int type, int screenStatus, int dispTime,
			int dispStatus, String initBackData, String requestBackData, Map<String, String> clickArea,
			String unused1, String unused2, long clickPeriod, long showPeriod, int result, int resultReason) {
		this.appKey = appKey;
		this.uuid = uuid;
		this.requestId = requestId;
		this.adId = adId;
		this.type = type;
		this.screenStatus = screenStatus;
		this.dispTime = dispTime;
		this.dispStatus = dispStatus;
		this.requestBackData = requestBackData;
		this.clickArea = clickArea;
		this.clickPeriod = clickPeriod;
		this.showPeriod = showPeriod;
		this.result = result;
		this.resultReason = resultReason;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getUuid() {
		return uuid;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getAdId() {
		return adId;
	}

	public int getType() {
		return type;
	}

	public int getScreenStatus() {
		return screenStatus;
	}

	public int getDispTime() {
		return dispTime;
	}

	public int getDispStatus() {
		return dispStatus;
	}

	public String getRequestBackData() {
		return requestBackData;
	}

	public Map<String, String> getClickArea() {
		return clickArea;
	}

	public long getClickPeriod() {
		return clickPeriod;
	}

	public long getShowPeriod() {
		return showPeriod;
	}

	public int getResult() {
		return result;
	}

	public int getResultReason() {
		return resultReason;
	}
}
