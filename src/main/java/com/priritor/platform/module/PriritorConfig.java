package com.priritor.platform.module;

import com.veldania.priritor.DontObfuscateInterface;

/**
 * 模板配置，由 priritor_config.xml 按名称调用 setter 填充
 */
public class PriritorConfig implements DontObfuscateInterface {

	private String app_name_short;
	private String home_bottom_bg_status;
	private String home_head_bg_status;
	private String mine_head_login_background;
	private String mine_head_top_bg_login_status;
	private String mine_head_top_bg_unlogin_status;
	private String mine_head_unLogin_background;
	private String priritor_interface_env;
	private String ydyptBottomHide;
	private String ydyptBottomShowStyle;
	private String ydyptCenterConfig;
	private String ydyptHeadHide;
	private String ydyptHomepageHeadType;
	private String ydyptRecommendedInfo;
	private String ydyptTitleOrTabbarBackColor;
	private String ydyptTitleColor;
	private String ydyptTabbarTitleColor;
	private String ydyptTabbarTitleSelectColor;
	private String ydyptMailUrl;
	private String ydyptHeadSearchStyle;
	private String juli_app_id;
	private String juli_app_secret;

	public String getApp_name_short() {
		return app_name_short;
	}
	public void setApp_name_short(String app_name_short) {
		this.app_name_short = app_name_short;
	}
	public void setHome_bottom_bg_status(String home_bottom_bg_status) {
		this.home_bottom_bg_status = home_bottom_bg_status;
	}
	public void setHome_head_bg_status(String home_head_bg_status) {
		this.home_head_bg_status = home_head_bg_status;
	}
	public void setMine_head_login_background(String mine_head_login_background) {
		this.mine_head_login_background = mine_head_login_background;
	}
	public void setMine_head_top_bg_login_status(String mine_head_top_bg_login_status) {
		this.mine_head_top_bg_login_status = mine_head_top_bg_login_status;
	}
	public void setMine_head_top_bg_unlogin_status(String mine_head_top_bg_unlogin_status) {
		this.mine_head_top_bg_unlogin_status = mine_head_top_bg_unlogin_status;
	}
	public void setMine_head_unLogin_background(String mine_head_unLogin_background) {
		this.mine_head_unLogin_background = mine_head_unLogin_background;
	}
	public void setPriritor_interface_env(String priritor_interface_env) {
		this.priritor_interface_env = priritor_interface_env;
	}
	public void setYdyptBottomHide(String ydyptBottomHide) {
		this.ydyptBottomHide = ydyptBottomHide;
	}
	public void setYdyptBottomShowStyle(String ydyptBottomShowStyle) {
		this.ydyptBottomShowStyle = ydyptBottomShowStyle;
	}
	public String getYdyptCenterConfig() {
		return ydyptCenterConfig;
	}
	public void setYdyptCenterConfig(String ydyptCenterConfig) {
		this.ydyptCenterConfig = ydyptCenterConfig;
	}
	public void setYdyptHeadHide(String ydyptHeadHide) {
		this.ydyptHeadHide = ydyptHeadHide;
	}
	public void setYdyptHomepageHeadType(String ydyptHomepageHeadType) {
		this.ydyptHomepageHeadType = ydyptHomepageHeadType;
	}
	public void setYdyptRecommendedInfo(String ydyptRecommendedInfo) {
		this.ydyptRecommendedInfo = ydyptRecommendedInfo;
	}
	public String getYdyptTitleOrTabbarBackColor() {
		return ydyptTitleOrTabbarBackColor;
	}
	public void setYdyptTitleOrTabbarBackColor(String ydyptTitleOrTabbarBackColor) {
		this.ydyptTitleOrTabbarBackColor = ydyptTitleOrTabbarBackColor;
	}
	public String getYdyptTitleColor() {
		return ydyptTitleColor;
	}
	public void setYdyptTitleColor(String ydyptTitleColor) {
		this.ydyptTitleColor = ydyptTitleColor;
	}
	public void setYdyptTabbarTitleColor(String ydyptTabbarTitleColor) {
		this.ydyptTabbarTitleColor = ydyptTabbarTitleColor;
	}
	public void setYdyptTabbarTitleSelectColor(String ydyptTabbarTitleSelectColor) {
		this.ydyptTabbarTitleSelectColor = ydyptTabbarTitleSelectColor;
	}
	public void setYdyptMailUrl(String ydyptMailUrl) {
		this.ydyptMailUrl = ydyptMailUrl;
	}
	public String getYdyptHeadSearchStyle() {
		return ydyptHeadSearchStyle;
	}
	public void setYdyptHeadSearchStyle(String ydyptHeadSearchStyle) {
		this.ydyptHeadSearchStyle = ydyptHeadSearchStyle;
	}
	public String getJuli_app_id() {
		return juli_app_id;
	}
	public void setJuli_app_id(String juli_app_id) {
		this.juli_app_id = juli_app_id;
	}
	public String getJuli_app_secret() {
		return juli_app_secret;
	}
	public void setJuli_app_secret(String juli_app_secret) {
		this.juli_app_secret = juli_app_secret;
	}
}
