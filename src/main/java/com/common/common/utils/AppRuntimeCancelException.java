package com.common.common.utils;

/**
 * 任务被取消（UserApp.isTaskCancelMessage 据此区分取消和出错）。
 */
public class AppRuntimeCancelException extends RuntimeException {
}
