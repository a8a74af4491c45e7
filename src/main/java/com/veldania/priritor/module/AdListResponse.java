package com.veldania.priritor.module;

import java.util.List;

public class AdListResponse {
	private List<AdItem> ads;

	public List<AdItem> getAds() {
		return ads;
	}
}
