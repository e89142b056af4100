package com.easemob.chat;

import com.easemob.EMCallBack;

/**
 * Stand-in for Easemob's chat manager (chat sign-in service). login signs the chat user in on a
 * background thread, as the service does, and reports to the call-back there; there is no chat
 * server, so any non-empty user name and password is accepted. No messages are kept, so there
 * are no stored conversations to load.
 */
public class EMChatManager {
	public static final int INVALID_USER = 101;

	private static EMChatManager instance = new EMChatManager();

	private volatile String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(final String user, final String password, final EMCallBack callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (user == null || user.length() == 0 || password == null || password.length() == 0) {
					callback.onError(INVALID_USER, "user name or password is empty");
				} else {
					currentUser = user;
					callback.onSuccess();
				}
			}
		}).start();
	}

	public void loadAllConversations() {
	}

	String getCurrentUser() {
		return currentUser;
	}
}
