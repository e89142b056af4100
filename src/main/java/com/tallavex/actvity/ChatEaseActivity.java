/*
 * Shows a chat by adding an EaseChatFragment to the container and passing it the launching
 * intent's extras as arguments. The "userId" extra is kept so that a later intent for another user
 * restarts the screen.
 */
package com.tallavex.actvity;

import android.content.Intent;
import android.os.Bundle;

import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.ui.EaseChatFragment;
import com.example.palm_city.R;

public class ChatEaseActivity extends EaseBaseActivity {
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null while no chat screen exists.
	 */
	public static ChatEaseActivity instance;
	private EaseChatFragment chatFragment;
	String chatUserId;
	
	public String getChatUserId(){
		return chatUserId;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_ease);
		
		instance = this;
		
		chatUserId = getIntent().getExtras().getString("userId");
		
		chatFragment = new EaseChatFragment();
		chatFragment.setArguments(getIntent().getExtras());
		
		getSupportFragmentManager().beginTransaction()
			.add(R.id.container, chatFragment)
			.commit();

	}
	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		chatFragment.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String newId = intent.getStringExtra("userId");
		// The same user keeps this screen, while another user finishes it and relaunches it with
		// the new intent.
		if(chatUserId.equals(newId)) {
			super.onNewIntent(intent);
		}
		else{
			finish();
			startActivity(intent);
		}
	}

}
