/*
 * Handles the result of a chat SDK login. On success it loads all groups and conversations into
 * the SDK's managers, on failure it logs the code and message, and progress reports are ignored.
 */
package app.fragment;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

import app.prize.Logger;

// 环信登录回调（在环信的后台线程中回调）
class ChatLoginCallback implements EMCallBack {
    final NearbyPeopleFragment owner;
    ChatLoginCallback(final NearbyPeopleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        Logger.info("环信登录成功");
        EMGroupManager.getInstance().loadAllGroups();
        EMChatManager.getInstance().loadAllConversations();
    }

    @Override
    public void onError(int code, String message) {
        Logger.error("环信登录失败：" + code + " " + message);
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
