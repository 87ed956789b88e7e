package com.melvino.hpay.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melvino.hpay.activity.MessageActivity;
import com.melvino.hpay.utils.NotificationUtil;

/** 
 * @ClassName: CustomReceiver 
 * @Description: 接收信息
 */
public class CustomReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// 消息通知
		if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			Bundle bundle = intent.getExtras();
			String message = bundle.getString("cn.jpush.android.MESSAGE");
			String title = bundle.getString("cn.jpush.android.TITLE");
			// A null or empty title falls back to the fixed app name.
			if(TextUtils.isEmpty(title)){
				title = "创新支付个人版";
			}
			// Display failures are only logged, so the broadcast never crashes the receiver.
			try {
				NotificationUtil.showNotification(context, message, title);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		// 点击
		else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())){
			try {
				Intent i = new Intent(context, MessageActivity.class);
				//存储信息 
				i.putExtra("start_type", "1"); 
				// If MessageActivity is already in the task, activities above it are closed
				// instead of stacking a second copy.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				context.startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
				// 非 Activity 上下文启动失败时，改用新任务栈重试
				try {
					Intent i = new Intent(context, MessageActivity.class);
					//存储信息 
					i.putExtra("start_type", "1"); 
					// Without NEW_TASK the retry would fail like the first attempt, since the
					// receiver's context is not an Activity; CLEAR_TOP keeps one MessageActivity.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					context.startActivity(i);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	}	
}
