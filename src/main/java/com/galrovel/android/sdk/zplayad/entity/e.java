package com.galrovel.android.sdk.zplayad.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * One ad event for ADEventReport. The init back data is not kept: the report reads the saved one.
 */
public class e implements Serializable {
	private final String appKey;
	private final String uuid;
	private final String requestId;
	private final String adId;
	private final int type;
	private final int screenStatus;
	private final int dispTime;
	private final int dispStatus;
	private final String requestBackData;
	private final Map<String, String> clickArea;
	private final long clickPeriod;
	private final long showPeriod;
	private final int result;
	private final int resultReason;

	public e(String appKey, String uuid, String requestId, String adId, int type, int screenStatus, int dispTime,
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

	public String a() {
		return appKey;
	}

	public String b() {
		return uuid;
	}

	public String c() {
		return requestId;
	}

	public String d() {
		return adId;
	}

	public int e() {
		return type;
	}

	public int f() {
		return screenStatus;
	}

	public int g() {
		return dispTime;
	}

	public int h() {
		return dispStatus;
	}

	public String i() {
		return requestBackData;
	}

	public Map<String, String> j() {
		return clickArea;
	}

	public long k() {
		return clickPeriod;
	}

	public long l() {
		return showPeriod;
	}

	public int m() {
		return result;
	}

	public int n() {
		return resultReason;
	}
}
