package com.veldania.priritor.ent.model;

/** 会员卡样式：上、中、下三段背景与圆形标志的资源 id */
public class CardStyle {
	public static final CardStyle DEFAULT = new CardStyle(android.R.color.holo_red_light,
			android.R.color.white, android.R.color.holo_red_light, android.R.drawable.presence_online);

	private int top;
	private int center;
	private int bottom;
	private int circle;

	public CardStyle(int top, int center, int bottom, int circle) {
		this.top = top;
		this.center = center;
		this.bottom = bottom;
		this.circle = circle;
	}

	public int getTop() {
		return top;
	}

	public int getCenter() {
		return center;
	}

	public int getBottom() {
		return bottom;
	}

	public int getCircle() {
		return circle;
	}
}
