package com.veldania.priritor.module;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索/新闻列表的一条结果。字段沿用服务端json的命名，
 * 既有 keyword()/keyword_$eq() 形式的访问方法，也有 getKeyword()/setKeyword() 形式。
 */
public class SearchResultItem implements Serializable {
	private String id;
	private String md5;
	private String kid;
	private String title;
	@SerializedName(value = "description", alternate = {"desc"})	// 首页频道的新闻为 desc
	private String description;
	private String keyword;
	private String srpId;
	private String url;
	private String callback;
	private String category;
	private String date;
	private String source;
	private long pubTime;	// 发布时间
	private long pushId;
	private String type;
	private String author;
	private String sourceUrl;
	private String srcUrl;
	private String imageUrl;
	private List<String> image;
	private List<String> images = new ArrayList<String>();
	private List<String> keywords;
	private String channel;
	private String channelId;
	private String channelName;
	private String interestName;
	private String interestLogo;
	private boolean headlineTop;
	private long blog_id;
	private long interest_id;
	private int newsLayoutType;
	private int isOriginal;	// 1 原创
	private int displayType;
	private int showType;
	private int answerCount;
	private int sameAskCount;
	private int start;
	private boolean ding;
	private String statisticsJumpPosition;
	private UserInfo user;
	private Weibo weibo;
	private BoZhu boZhu;
	private List<HotTopic> hotTopics;
	private boolean hasRead;

	public String srpid;

	public boolean hasImage() {
		return imageUrl != null && imageUrl.length() > 0;
	}

	public Long getPubDate() {
		return pubTime;
	}

	public void setRead(boolean read) {
		this.hasRead = read;
	}

	public String id() {
		return id;
	}

	public String getId() {
		return id;
	}

	public String md5() {
		return md5;
	}

	public void md5_$eq(String md5) {
		this.md5 = md5;
	}

	public String getMd5() {
		return md5;
	}

	public String getKid() {
		return kid;
	}

	public String title() {
		return title;
	}

	public void title_$eq(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String description() {
		return description;
	}

	public void description_$eq(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String keyword() {
		return keyword;
	}

	public void keyword_$eq(String keyword) {
		this.keyword = keyword;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String srpId() {
		return srpId;
	}

	public void srpId_$eq(String srpId) {
		this.srpId = srpId;
	}

	public String getSrpId() {
		return srpId;
	}

	public void setSrpId(String srpId) {
		this.srpId = srpId;
	}

	public String url() {
		return url;
	}

	public void url_$eq(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String callback() {
		return callback;
	}

	public void callback_$eq(String callback) {
		this.callback = callback;
	}

	public String category() {
		return category;
	}

	public String date() {
		return date;
	}

	public String getDate() {
		return date;
	}

	public void date_$eq(String date) {
		this.date = date;
	}

	public String source() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void source_$eq(String source) {
		this.source = source;
	}

	public void setPubTime(long pubTime) {
		this.pubTime = pubTime;
	}

	public long pushId() {
		return pushId;
	}

	public long getPushId() {
		return pushId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAuthor() {
		return author;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public String getSrcUrl() {
		return srcUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public List<String> image() {
		return image;
	}

	public void image_$eq(List<String> image) {
		this.image = image;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public void setKeywords(List<String> keywords) {
		this.keywords = keywords;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public String interestName() {
		return interestName;
	}

	public String getInterestLogo() {
		return interestLogo;
	}

	public boolean isHeadlineTop() {
		return headlineTop;
	}

	public long getBlog_id() {
		return blog_id;
	}

	public void setBlog_id(long blog_id) {
		this.blog_id = blog_id;
	}

	public long getInterest_id() {
		return interest_id;
	}

	public void setInterest_id(long interest_id) {
		this.interest_id = interest_id;
	}

	public int newsLayoutType() {
		return newsLayoutType;
	}

	public int isOriginal() {
		return isOriginal;
	}

	public int getDisplayType() {
		return displayType;
	}

	public int getShowType() {
		return showType;
	}

	public int getAnswerCount() {
		return answerCount;
	}

	public int getSameAskCount() {
		return sameAskCount;
	}

	public int start() {
		return start;
	}

	public boolean ding() {
		return ding;
	}

	public void setStatisticsJumpPosition(String statisticsJumpPosition) {
		this.statisticsJumpPosition = statisticsJumpPosition;
	}

	public UserInfo getUser() {
		return user;
	}

	public Weibo weibo() {
		return weibo;
	}

	public Weibo getWeibo() {
		return weibo;
	}

	public void setWeibo(Weibo weibo) {
		this.weibo = weibo;
	}

	public BoZhu boZhu() {
		return boZhu;
	}

	public void setWeiboHeader(BoZhu boZhu) {
		this.boZhu = boZhu;
	}

	public void setHotWeibos(List<HotTopic> hotTopics) {
		this.hotTopics = hotTopics;
	}

	public List<HotTopic> hotTopics() {
		return hotTopics;
	}

	public boolean hasRead() {
		return hasRead;
	}

	public void hasRead_$eq(boolean hasRead) {
		this.hasRead = hasRead;
	}

	public void setHasRead(boolean hasRead) {
		this.hasRead = hasRead;
	}
}
