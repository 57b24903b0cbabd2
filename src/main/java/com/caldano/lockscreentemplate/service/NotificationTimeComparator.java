/*
 * Orders StatusBarNotification objects by post time, earliest first. The raw Comparator casts both
 * arguments, so any other type throws ClassCastException.
 */
package com.caldano.lockscreentemplate.service;

import android.service.notification.StatusBarNotification;

import java.util.Comparator;

class NotificationTimeComparator implements Comparator{
	
	final NotificationService service;
	
	NotificationTimeComparator(NotificationService service){
		this.service=service;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByPostTime((StatusBarNotification)lhs, (StatusBarNotification)rhs);
	}

	public int compareByPostTime(StatusBarNotification left, StatusBarNotification right)
	{
	    // Long.compareTo yields the sign directly, with none of the overflow that casting a
	    // difference of two longs to int could produce.
	    return Long.valueOf(left.getPostTime()).compareTo(right.getPostTime());
	}
}
