/*
 * Builds the lists of share targets that share menus offer, and turns such a list into parallel
 * arrays of ids, icon resources and titles. A static block copies every ShareType constant into
 * allTypes in declaration order, then fills the id and icon maps for seven constants. Each
 * selector method either copies allTypes minus the named types or lists the named types in
 * argument order, and returns a new ArrayList. getIds, getIcons and getTitles walk a list by
 * index, so their arrays line up position for position.
 */
package com.veldania.priritor.share;

import static com.veldania.priritor.share.ShareType.*;

import com.veldania.priritor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ShareTypeLists {

	private static final List<ShareType> allTypes = new ArrayList<ShareType>();
	/**
	 * Ids and icons are keyed by the same seven constants. getIds and getIcons unbox these values,
	 * so every type passed to them must have an entry here, or they throw NullPointerException.
	 */
	private static final Map<ShareType, Integer> shareIds = new HashMap<ShareType, Integer>();
	private static final Map<ShareType, Integer> shareIcons = new HashMap<ShareType, Integer>();

	static {
		for (ShareType stp : ShareType.values()) {
			allTypes.add(stp);
		}
		shareIds.put(搜悦好友, 9);
		shareIcons.put(搜悦好友, R.drawable.new_ic_souyuefriends_icon);
		shareIds.put(QQ, 11);
		shareIcons.put(QQ, R.drawable.new_ic_tencent_qq_friend_icon);
		shareIds.put(QQ空间, 12);
		shareIcons.put(QQ空间, R.drawable.new_ic_tencent_qq_zone_icon);
		shareIds.put(微信, 2);
		shareIcons.put(微信, R.drawable.new_ic_weix_icon);
		shareIds.put(朋友圈, 3);
		shareIcons.put(朋友圈, R.drawable.new_ic_friends_quan_icon);
		shareIds.put(微博, 1);
		shareIcons.put(微博, R.drawable.new_ic_sina_icon);
		shareIds.put(兴趣圈, 10);
		shareIcons.put(兴趣圈, R.drawable.new_circle_primeicon);
	}

	private static List<ShareType> exceptTypes(ShareType... exceptTypes) {
		// Works on a copy, so removals leave the shared allTypes intact, and with no arguments the
		// caller gets every type. Each value appears in allTypes once, so naming a type twice
		// removes nothing more.
		List<ShareType> result = new ArrayList<ShareType>(allTypes);
		for (ShareType stp : exceptTypes) {
			result.remove(stp);
		}
		return result;
	}

	public static int[] getIcons(List<ShareType> shareType) {
		int[] param = new int[shareType.size()];
		for (int i = 0; i < shareType.size(); i++)
			param[i] = shareIcons.get(shareType.get(i));
		return param;
	}

	/**
	 * For example, typesWechatMomentsWeibo yields {2, 3, 1}.
	 */
	public static int[] getIds(List<ShareType> shareType) {
		int[] param = new int[shareType.size()];
		for (int i = 0; i < shareType.size(); i++)
			param[i] = shareIds.get(shareType.get(i));
		return param;
	}

	private static List<ShareType> typesOf(ShareType... sharetypes) {
		// Keeps the argument order and any duplicates.
		List<ShareType> list = new ArrayList<ShareType>();
		for (ShareType stp : sharetypes) {
			list.add(stp);
		}
		return list;
	}

	public static String[] getTitles(List<ShareType> shareType) {
		String[] param = new String[shareType.size()];
		for (int i = 0; i < shareType.size(); i++)
			param[i] = shareType.get(i).name();
		return param;
	}

	public static List<ShareType> typesExceptCircle() {
		return exceptTypes(兴趣圈);
	}

	public static List<ShareType> typesWechatMomentsWeibo() {
		return typesOf(微信, 朋友圈, 微博);
	}

	public static List<ShareType> typesWeiboOnly() {
		return typesOf(微博);
	}

	public static List<ShareType> typesExceptPriritorQq() {
		return exceptTypes(搜悦好友, QQ, QQ空间);
	}

	public static List<ShareType> typesWeiboOnlyAlt() {
		return typesOf(微博);
	}

	public static List<ShareType> defaultAllTypes() {
		return exceptTypes();
	}

	public static List<ShareType> defaultAllTypesAlt() {
		return exceptTypes();
	}

	public static List<ShareType> typesExceptQqZone() {
		return exceptTypes(QQ, QQ空间);
	}

	public static List<ShareType> typesExceptQqWechatMoments() {
		return exceptTypes(QQ, QQ空间, 微信, 朋友圈);
	}

	public static List<ShareType> typesExceptPriritorFriends() {
		return exceptTypes(搜悦好友);
	}

	public static List<ShareType> typesExceptPriritorInterest() {
		return exceptTypes(搜悦好友, 兴趣圈);
	}

	public static List<ShareType> typesExceptInterest() {
		return exceptTypes(兴趣圈);
	}

	public static List<ShareType> defaultAllTypesSecond() {
		return exceptTypes();
	}

	/**
	 * Returns the same types as typesExceptQqZone.
	 */
	public static List<ShareType> typesExceptQqZoneAlt() {
		return exceptTypes(QQ, QQ空间);
	}

	public static List<ShareType> typesExceptQqWechatMomentsAlt() {
		return exceptTypes(QQ, QQ空间, 微信, 朋友圈);
	}

	public static List<ShareType> typesExceptPriritorFriendsAlt() {
		return exceptTypes(搜悦好友);
	}

	public static List<ShareType> typesExceptInterestAlt() {
		return exceptTypes(兴趣圈);
	}
}
