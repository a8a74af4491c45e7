/*
 * Response bean with two string values, latestTime and hasDataArea, which start as empty strings
 * rather than null, on top of what ResponseObject holds.
 */
package com.veldania.priritor.ydypt.module;

import com.veldania.priritor.module.ResponseObject;

public class SudoKuUpdateTime extends ResponseObject{
	private String latestTime = "";
	private String hasDataArea = "";

	public String getHasDataArea() {
		return hasDataArea;
	}

	public void setHasDataArea(String hasDataArea) {
		this.hasDataArea = hasDataArea;
	}

	public String getLatestTime() {
		return latestTime;
	}

	public void setLatestTime(String latestTime) {
		this.latestTime = latestTime;
	}

}
