package sharecontent;

import android.graphics.Bitmap;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 分享出去的内容：标题、正文、链接、图片。各分享渠道（微博、微信、QQ、短信等）都从这里取值。
 */
public class ChannelShareContent implements Serializable {

	public String title;
	public String content;
	public String url;
	public String imageUrl;
	/** 本地图片路径，imageFile 设置时一并写入 */
	public String imagePath;
	/** 1 表示只分享图片 */
	public int shareType;
	private transient Bitmap image;
	private File imageFile;
	private String description;
	private String keyword;
	private String srpId;
	private String shortUrl;
	private String shareUrl;
	private String blogShareUrl;
	private String callback;

	public ChannelShareContent() {
	}

	public ChannelShareContent(String title, String url, Bitmap image, String content, String imageUrl) {
		this.title = title;
		this.url = url;
		this.image = image;
		this.content = content;
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setText(String text) {
		this.content = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setLinkUrl(String linkUrl) {
		this.url = linkUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getPicUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Bitmap getImage() {
		return image;
	}

	public File getImageFile() {
		return imageFile;
	}

	public void setImageFile(File imageFile) {
		this.imageFile = imageFile;
		this.imagePath = imageFile == null ? null : imageFile.getAbsolutePath();
	}

	public void setType(int type) {
		this.shareType = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getSrpId() {
		return srpId;
	}

	public void setSrpId(String srpId) {
		this.srpId = srpId;
	}

	public void setShortUrl(String shortUrl) {
		this.shortUrl = shortUrl;
	}

	/**
	 * 站内（IM、好友）分享用的地址：优先 shareUrl，其次短地址，最后原链接
	 */
	public String getShareUrl() {
		if (shareUrl != null && shareUrl.length() > 0) {
			return shareUrl;
		}
		if (shortUrl != null && shortUrl.length() > 0) {
			return shortUrl;
		}
		return url;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.shareUrl = sourceUrl;
	}

	public String getBlogShareUrl() {
		return blogShareUrl;
	}

	public void setBlogShareUrl(String blogShareUrl) {
		this.blogShareUrl = blogShareUrl;
	}

	public void setCallback(String callback) {
		this.callback = callback;
	}

	/**
	 * 朋友圈用的链接：正文页地址里带上 keyword 和 srpId，
	 * 如 "...urlContent.groovy?id=5" 变为 "...urlContent.groovy?keyword=K&srpId=S&id=5"
	 */
	public String getWxFriendUrl() {
		if (url == null || !url.contains("urlContent.groovy?")) {
			return url;
		}
		String word = keyword == null ? "" : keyword;
		try {
			word = URLEncoder.encode(word, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url.replace("urlContent.groovy?", "urlContent.groovy?keyword=" + word + "&srpId="
				+ (srpId == null ? "" : srpId) + "&");
	}
}
