package com.veldania.priritor.im.services;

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
}
