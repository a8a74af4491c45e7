package com.veldania.priritor.ent.model;

/** 好评、中评、差评数 */
public class CommentStats {
	private int good_com_num;
	private int normal_com_num;
	private int poor_com_num;

	public int getGood_com_num() {
		return good_com_num;
	}

	public void setGood_com_num(int good_com_num) {
		this.good_com_num = good_com_num;
	}

	public int getNormal_com_num() {
		return normal_com_num;
	}

	public void setNormal_com_num(int normal_com_num) {
		this.normal_com_num = normal_com_num;
	}

	public int getPoor_com_num() {
		return poor_com_num;
	}

	public void setPoor_com_num(int poor_com_num) {
		this.poor_com_num = poor_com_num;
	}
}
