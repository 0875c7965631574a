package com.common.common.act;

import android.content.Context;

/**
 * Welcome screen contract for init tasks running off the UI thread, which report completion
 * through notifyInitTask.
 */
public interface IWelcomeView {
	
	Context getContext();

	/*
	 * You can do the tasks of other stuff, whatever you want(EXCEPT the UI), just notify the completation of these tasks by 
	 * calling the notifyInitTask when you finish them!!!
	 */
	int getWelcomeActInitReadyState();

	void updateInitReadyState(int delta);
	
	//call it when you finish the initailize in other thread!!!
	void notifyInitTask();
}
