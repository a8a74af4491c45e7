package com.veldania.priritor.im.services;

import com.tuita.sdk.im.db.module.Group;

/**
 * Stand-in for the IM service manager: there is no IM service, so there are no groups or contacts to update.
 */
public class ImServiceManager {

	private static final ImServiceManager instance = new ImServiceManager();

	public static ImServiceManager getInstance() {
		return instance;
	}

	/** type 4 is the user's avatar; id 0 means every group and contact */
	public void updateInfo(int type, long id, String value) {
	}

	/** the IM store's group of that id; there is no IM store, so never one */
	public Group getGroup(long groupId) {
		return null;
	}
}
