package appconfig;

import com.veldania.priritor.utils.PreferenceHelper;

/**
 * 专题（srpId）是否已下载完，记在偏好 "action_srpid_download_over" + srpId 中
 */
public class SrpDownloadState {

	private static SrpDownloadState instance;

	public static synchronized SrpDownloadState getInstance() {
		if (instance == null) {
			instance = new SrpDownloadState();
		}
		return instance;
	}

	public boolean isDownloaded(String srpId) {
		return srpId != null && PreferenceHelper.getInstance().getBoolean("action_srpid_download_over" + srpId, false);
	}
}
