/*
 * Wraps a HomeTabNewsTodayView; todayView returns that same view.
 */
package com.gallatra.android.novanews.widget

class HomeTabNewsTodayHolder(val view: HomeTabNewsTodayView) { val todayView get() = view }
