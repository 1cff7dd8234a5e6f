/*
 * Reads a stored flag saying whether the activity notice was already handled, and starts an
 * activity-config fetch whose Integer result goes to the caller's subscriber.
 */
package com.cyralin.eastfirst.utils.helper;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.common.domain.interactor.helper.ActivityConfigHelper;

public class ActivityNotifier {
	Context context;
	public ActivityNotifier(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Gives false until something stores true under the is_activity_notifyed key.
	 */
	public boolean isActivityNotified(){
		return NewsPreferences.getBoolean(context, "is_activity_notifyed", false);
	}

	public void requestActivityNotify(BaseSubscriber<Integer> subscriber){
		ActivityConfigHelper activityConfigHelper = new ActivityConfigHelper();
		activityConfigHelper.fetchActivityConfig(subscriber);
	}

}
