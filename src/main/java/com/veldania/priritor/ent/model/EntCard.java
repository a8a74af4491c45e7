package com.veldania.priritor.ent.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/** 会员卡 */
public class EntCard {
	private long id;
	private long cate_id;
	private String company_name;
	private String company_logo;
	private String card_sn;
	private String srp_word;
	private String right_desc;
	private Date expire_time;
	@SerializedName("is_new")
	private boolean isNew;

	/** 卡的分类：图标与卡面图 */
	public enum Category {
		FOOD(1, android.R.drawable.ic_menu_agenda, android.R.drawable.ic_menu_gallery),
		SHOPPING(2, android.R.drawable.ic_menu_myplaces, android.R.drawable.ic_menu_gallery),
		OTHER(0, android.R.drawable.ic_menu_info_details, android.R.drawable.ic_menu_gallery);

		private final long id;
		private final int icon;
		private final int pricture;

		Category(long id, int icon, int pricture) {
			this.id = id;
			this.icon = icon;
			this.pricture = pricture;
		}

		public int getIcon() {
			return icon;
		}

		public int getPricture() {
			return pricture;
		}
	}

	/** 分类 id 对应的分类，未知的为 OTHER */
	public static Category getCategory(long cateId) {
		for (Category category : Category.values()) {
			if (category.id == cateId) {
				return category;
			}
		}
		return Category.OTHER;
	}

	public long getId() {
		return id;
	}

	public long getCate_id() {
		return cate_id;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getCompany_logo() {
		return company_logo;
	}

	public String getCard_sn() {
		return card_sn;
	}

	public String getSrp_word() {
		return srp_word;
	}

	public String getRight_desc() {
		return right_desc;
	}

	public Date getExpire_time() {
		return expire_time;
	}

	public boolean isNew() {
		return isNew;
	}
}
