/*
 * Callback through which data submitted by the feedback page reaches native code.
 */
package com.common.feedback.callback;

public interface FeedBackJsObjectCallback {
	/**
	 * 反馈内容提交
	 */
	void feedbackCommit(String data);
}
