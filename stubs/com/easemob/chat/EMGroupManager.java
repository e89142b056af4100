package com.easemob.chat;

/**
 * Stand-in for Easemob's group manager (chat sign-in service). Chat groups are not used by the
 * app, so a signed-in user has none to load.
 */
public class EMGroupManager {
	private static EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
	}
}
