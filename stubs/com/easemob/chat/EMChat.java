package com.easemob.chat;

/**
 * Stand-in for Easemob's chat client (chat sign-in service): signed in once EMChatManager.login
 * has succeeded.
 */
public class EMChat {
	private static EMChat instance = new EMChat();

	public static EMChat getInstance() {
		return instance;
	}

	public boolean isLoggedIn() {
		return EMChatManager.getInstance().getCurrentUser() != null;
	}
}
