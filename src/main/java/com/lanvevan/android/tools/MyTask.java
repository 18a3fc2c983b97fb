package com.lanvevan.android.tools;

import com.lanvevan.android.base.AbsInitApplication;

import java.util.TimerTask;

/** Ends the double-back window: the next back press on the index screen counts as the first. */
public class MyTask extends TimerTask {
	@Override
	public void run() {
		AbsInitApplication.BackKeyCount = 0;
	}
}
