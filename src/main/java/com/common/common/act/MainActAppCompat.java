/*
 * Main activity that registers itself with the app on creation, loads upgrade config and may ask
 * the user for a review. The prompt counts launches in shared preferences: checkAppStart runs once
 * per initMainAct. After enough launches, with fewer than the allowed shows and over a day since
 * the last, it shows a dialog whose buttons call clickReputation. A result from the review screen
 * marks the comment as done.
 */
package com.common.common.act;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.helper.UpgradeHelper;
import com.common.common.interior.R;
import com.common.common.utils.TypeUtil;

import java.util.Date;

public class MainActAppCompat extends AppCompatActivity {

	protected static final int Check_Start_Times = 3; // 程序启动次数超过这个后才显示评论
	protected static final int Show_Reputation_Times = 3; // 对多显示3次评论对话框

	protected boolean bCheckAppStart = false;
	private int m_ReputationReqTimes = -1; // 评论请求次数
	private int m_ReputationShowTimes = -1; // 显示评论次数
	private long m_ReputationShowTime = -1; // 上次出现提示的时间
	private Dialog qDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!initMainAct()) return;
	}
	
	protected boolean initMainAct() {
		UserApp.curApp().onAppStart();
		
		UserAppHelper.getInstance().setMainAct(this);
		UpgradeHelper.doLoadConfig(this);
		checkAppStart();
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		super.finish();
		// The app exit runs after the activity's own finish.
		UserApp.curApp().doAppExit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	private void checkAppStart() {
		// bCheckAppStart is false by default, so the whole prompt logic is skipped unless it is
		// set true before initMainAct runs.
		if (!bCheckAppStart) return;
		
		// Negative values mean not loaded yet; each counter is read from preferences at most once
		// per instance.
		if (m_ReputationReqTimes < 0) {
			String times = UserApp.curApp().getSharePrefParamValue("reputation_req_times", "0");
			m_ReputationReqTimes = Integer.parseInt(times);
		}
		m_ReputationReqTimes++; // 增加次数
		UserApp.curApp().setSharePrefParamValue("reputation_req_times", TypeUtil.ObjectToString(m_ReputationReqTimes));
		
		// Example: a stored count of 2 becomes 3 on this launch, reaching the threshold of 3, so
		// the show limit and time gap are checked.
		if (m_ReputationReqTimes >= Check_Start_Times) {
			if (m_ReputationShowTimes < 0) {
				String times = UserApp.curApp().getSharePrefParamValue("reputation_times", "0");
				m_ReputationShowTimes = Integer.parseInt(times);
			}
			if (m_ReputationShowTimes < Show_Reputation_Times) {
				if (m_ReputationShowTime < 0) {
					String sTime = UserApp.curApp().getSharePrefParamValue("reputation_time", "0");
					m_ReputationShowTime = Long.parseLong(sTime);
				}
				long nowTime = (new Date()).getTime();
				// The gap is 24*60*60*1000 = 86,400,000 ms; a stored time of 0 is always far
				// enough back, so the first eligible launch shows the dialog.
				if (nowTime > m_ReputationShowTime + 24*60*60*1000) { // 相距大于1天
					if (qDialog == null) {
						AlertDialog.Builder qBuilder = new AlertDialog.Builder(this);
						final View qView = View.inflate(this, R.layout.dialog_reputation, null);
						qBuilder
							.setIcon(android.R.drawable.ic_dialog_info)
							.setView(qView)
							.setCancelable(false);
						qDialog = qBuilder.create();
					}
					qDialog.show();
					m_ReputationShowTime = nowTime;
					UserApp.curApp().setSharePrefParamValue("reputation_time", TypeUtil.ObjectToString(m_ReputationShowTime));
					
					// The show count only grows once a review screen result was recorded, so the
					// limit of 3 counts only shows after that point.
					if ("1".equals(UserApp.curApp().getSharePrefParamValue("done_comment", "0"))) {
						m_ReputationShowTimes++; // 增加次数
						UserApp.curApp().setSharePrefParamValue("reputation_times", TypeUtil.ObjectToString(m_ReputationShowTimes));
					}
					// Resetting the launch count means another three launches must pass before the
					// next check.
					m_ReputationReqTimes = 0;
					UserApp.curApp().setSharePrefParamValue("reputation_req_times", TypeUtil.ObjectToString(m_ReputationReqTimes));
				}
			}
		}
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (bCheckAppStart) {
			// 119: 评论页面的请求码
			if (119 == requestCode) {
				UserApp.curApp().setSharePrefParamValue("done_comment", "1");
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
    }
	
	public void clickReputation(View sender) {
		if (sender.getId() == R.id.btn_reputation_yes) {
			// Both buttons dismiss the dialog; only the yes button opens the review screen, whose
			// result is handled in onActivityResult.
			qDialog.dismiss();
			
			BaseActivityHelper.showCommentForResult(this);
		} else {
			qDialog.dismiss();
		}
	}
	
}
