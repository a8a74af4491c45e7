/*
 * Holds the data for one star's page: identity, title, name, logo, background image, follow status
 * and a list of navigation bars, added to what ResponseObject already carries. Every field is set
 * and read through a plain setter and getter with no checks.
 */
package com.veldania.priritor.GCTV.model;

import com.veldania.priritor.module.NavigationBar;
import com.veldania.priritor.module.ResponseObject;

import java.util.ArrayList;
import java.util.List;

public class GCTVStarBean extends ResponseObject
{
	/**
	 * starId, title and starLogo start as empty strings, so their getters return "" rather than
	 * null until set; starName, starUid, bgImg and followStatus start as null.
	 */
	private String starId = "";

	private String title = "";
	
	/**
	 * 球星名称 
	 */
	private String starName;
	
	/**
	 * 球星唯一标识 
	 */
	private String starUid;
	
	/**
	 * 球星LOGO
	 */
	private String starLogo = "";
	
	/**
	 * 背景图片
	 */
	private String bgImg;
	
	/**
	 * 关注状态
	 */
	private String followStatus;
	
	/**
	 * 导航Bar
	 */
	private List<NavigationBar> navList = new ArrayList<NavigationBar>();
	
	private String gc;
	
	
	
	
	public String getGc() {
		return gc;
	}
	public void setGc(String gc) {
		this.gc = gc;
	}
	public String getStarUid() {
		return starUid;
	}
	public void setStarUid(String starUid) {
		this.starUid = starUid;
	}
	public String getBgImg() {
		return bgImg;
	}
	public void setBgImg(String bgImg) {
		this.bgImg = bgImg;
	}
	
	public String getFollowStatus() {
		return followStatus;
	}
	public void setFollowStatus(String followStatus) {
		this.followStatus = followStatus;
	}
	public String getStarId() {
		return starId;
	}
	public void setStarId(String starId) {
		this.starId = starId;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getStarName()
	{
		return starName;
	}
	public void setStarName(String starName)
	{
		this.starName = starName;
	}
	public String getStarLogo()
	{
		return starLogo;
	}
	public void setStarLogo(String starLogo)
	{
		this.starLogo = starLogo;
	}
	/**
	 * Returns the list itself, so adding to it changes this bean; it stays an empty list until
	 * setNavList replaces it.
	 */
	public List<NavigationBar> getNavList()
	{
		return navList;
	}
	/**
	 * Keeps the given reference, so passing null makes getNavList return null.
	 */
	public void setNavList(List<NavigationBar> nav) 
	{
		this.navList = nav;
	}
	
	
}
