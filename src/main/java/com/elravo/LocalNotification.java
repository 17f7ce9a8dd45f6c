/*
 * Schedules an alarm that repeats every day and broadcasts back to this receiver, which then posts
 * a notification that opens the Noah activity. onReceive uses the Context it is passed for
 * services, resources and intents, so it also works in a new process where setup has not run.
 */
package com.elravo;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elravo.qihoo.Noah;
import com.elravo.qihoo.R;

import java.util.Calendar;

public class LocalNotification extends BroadcastReceiver{
	private static Activity context_;
	public static void setup( Activity context ){ 
		// 存储context
		context_ = context;
		
		                      
		Intent intent = new Intent(context, LocalNotification.class);                         
		PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, 0);                            
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		              
		//每天早8:00发出提醒
		//通过日历类Calendar类来设置周期性闹铃的首次执行时间，和执行周期      
		Calendar  calendar = Calendar.getInstance();                         
		// Moves the time of day to 08:00:00, on tomorrow's date when today's has passed.
		calendar.set(Calendar.HOUR_OF_DAY, 8);                  
		calendar.set(Calendar.MINUTE, 0);                       
		calendar.set(Calendar.SECOND, 0);                       
		if(calendar.before(Calendar.getInstance()))
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		// The interval is one day, and RTC_WAKEUP fires at wall-clock time even while the device
		// sleeps.
		alarm.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pIntent);   

	}
	@Override
	public void onReceive(Context context, Intent intent)  
	{  
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		        Notification n = new Notification(R.drawable.icon,"ticker text!",System.currentTimeMillis()+10);         
		n.flags = Notification.FLAG_AUTO_CANCEL;
		Intent i = new Intent(context,Noah.class);             
		// SINGLE_TOP reuses the Noah activity when it is already on top instead of stacking a
		// second copy.
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);   
		 
		PendingIntent contentIntent = PendingIntent.getActivity(             
			context , R.string.app_name,    i,PendingIntent.FLAG_UPDATE_CURRENT); 
		 
		n.setLatestEventInfo(context,  context.getResources().getString(R.string.app_name), "吃拉面的时间到啦!一乐大叔已经把香喷喷的拉面准备好了，赶快开动吧~~！", contentIntent); 
		 
		// The id is always R.string.app_name, so each daily post replaces the previous
		// notification rather than adding another.
		nm.notify(R.string.app_name,n);
	}  
	}
