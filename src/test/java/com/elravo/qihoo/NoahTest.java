/*
 * Robolectric tests that start the Noah activity and check its daily reminder. The first test
 * shifts the default time zone so that local time is about noon, starts Noah, and checks three
 * things: Noah and SDKCenter both hold the activity as their context, and one repeating wake-up
 * alarm is set for 08:00 within the next day. The second test fires that alarm's pending intent
 * after clearing LocalNotification's stored context. It then checks the posted notification's
 * title, text and target. restoreTimeZone undoes the first test's zone change after each test.
 */
package com.elravo.qihoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.elravo.LocalNotification;
import com.elravo.platforms.SDKCenter;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NoahTest {
	/**
	 * Read when JUnit builds the instance for a test, before that test changes the zone.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreTimeZone() {
		// Without this, the shifted zone would stay the default for later tests in the same JVM.
		TimeZone.setDefault(zone);
	}

	@Test
	public void startHandsNoahOnAndSchedulesTheDailyReminder() {
		// a start at about noon, local time: 08:00 today is past, so the first reminder is tomorrow's
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY))));
		// The zone is GMT+(12 − UTC hour), so the local hour is 12. At 03:xx UTC the zone is
		// GMT+9; at 20:xx UTC it is GMT-8. now is read before startup, so the trigger must come
		// after it.
		long now = System.currentTimeMillis();
		// setup() drives the activity through its start-up lifecycle, which is where the alarm
		// gets scheduled.
		Noah noah = Robolectric.buildActivity(Noah.class).setup().get();

		assertSame(noah, Noah.context);
		assertSame(noah, SDKCenter.getContext());
		AlarmManager alarmManager = (AlarmManager) noah.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
		// RTC_WAKEUP counts wall-clock time and wakes the device; the interval makes the alarm
		// repeat every day.
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		// Calendar.getInstance uses the shifted default zone, so this is 08:00:00 local time.
		assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, at.get(Calendar.MINUTE));
		assertEquals(0, at.get(Calendar.SECOND));
		// With local time near noon, today's 08:00 has passed, so the trigger is tomorrow's, about
		// 20 hours ahead.
		assertTrue(alarm.getTriggerAtMs() > now);
		assertTrue(alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
	}

	@Test
	public void theAlarmsBroadcastPostsTheReminderThatOpensNoahEvenInANewProcess() throws Exception {
		Noah noah = Robolectric.buildActivity(Noah.class).setup().get();
		AlarmManager alarmManager = (AlarmManager) noah.getSystemService(Context.ALARM_SERVICE);
		// the alarm may wake a new process, where setup has not run
		Field stored = LocalNotification.class.getDeclaredField("context_");
		stored.setAccessible(true);
		stored.set(null, null);
		shadowOf(alarmManager).getNextScheduledAlarm().operation.send();
		// Runs the queued broadcast on the main looper so the receiver has posted before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager notificationManager = (NotificationManager) noah.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up by the id R.string.app_name; any other id gives null here.
		Notification reminder = shadowOf(notificationManager).getNotification(R.string.app_name);
		assertEquals("Noah", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("吃拉面的时间到啦!一乐大叔已经把香喷喷的拉面准备好了，赶快开动吧~~！", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The saved intent is what a tap on the reminder would launch.
		Intent opens = shadowOf(reminder.contentIntent).getSavedIntent();
		assertEquals(Noah.class.getName(), opens.getComponent().getClassName());
	}
}
