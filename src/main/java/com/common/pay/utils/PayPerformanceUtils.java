/*
 * Times each stage of a payment flow and reports the elapsed milliseconds as performance events.
 * Each start method stores the current time under a scene key in a shared concurrent map. The
 * matching end method computes the elapsed time, merges the scene name, duration and outcome
 * fields, hands the map to PayStatisticUtil and drops the key. Several scenes also bind an order
 * number, at start or at a successful create-order, and report only when the end call carries that
 * same number. startCreateOrderPre opens the whole-flow, pre-pay and pre-create scenes together,
 * so the first two must be closed later through endAllScene and endBeforePay.
 */
package com.common.pay.utils;

import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.TypeUtil;
import com.common.pay.PayStatisticUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 充值监控测速
 */
public class PayPerformanceUtils {
	/**
	 * Scene names serve both as keys in cacheTrackTime and as the action value of the reported
	 * event, so a start and its end must use the same string.
	 */
	public static String PAY_PERFORMANCE_SCENE_ALL_SCENE = "all_scene";
	public static String PAY_PERFORMANCE_SCENE_BEFORE_PAY = "before_pay";
	public static String PAY_PERFORMANCE_SCENE_CREATE_ORDER_PRE = "create_order_pre";
	public static String PAY_PERFORMANCE_SCENE_CREATE_ORDER = "create_order";
	public static String PAY_PERFORMANCE_SCENE_CALL_PAY_SDK_API = "call_pay_sdk_api";
	public static String PAY_PERFORMANCE_SCENE_PAY_RESULT = "pay_result";
	public static String PAY_PERFORMANCE_SCENE_ORDER_VERIFY = "order_verify";
	public static String PAY_PERFORMANCE_SCENE_SEND_PROPERTY = "send_property";
	private static String ENABLE_PAY_PERFORMANCE = "enable_pay_performance";

	/**
	 * Start time in milliseconds per scene; a scene has at most one pending start, so starting it
	 * again replaces the earlier time.
	 */
	private static ConcurrentHashMap<String, Long> cacheTrackTime = new ConcurrentHashMap<>();
	/**
	 * Set by a successful endCreateOrder; endAllScene reports only for this order and then clears
	 * it.
	 */
	private static String sAllSceneOrderNo = "";
	/**
	 * These three hold the order numbers recorded when the pay-result, verify and send-property
	 * scenes start; the matching end calls compare against them and reset them to empty after
	 * reporting.
	 */
	private static String sPayResultOrderNo = "";
	private static String sOrderVerifyOrderNo = "";
	private static String sSendPropertyOrderNo = "";
	/**
	 * Read once when the class is initialized, so a later change of the online config value has no
	 * effect in this process; any non-zero converted value turns tracing on.
	 */
	private static boolean enablePayPerformance = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams(ENABLE_PAY_PERFORMANCE), 0) != 0;

	/**
	 * 预创单开始
	 */
	public static void startCreateOrderPre() {
		// All three timers share one start moment, so the whole-flow and pre-pay durations include
		// the pre-create time.
		startPayTrace(PAY_PERFORMANCE_SCENE_ALL_SCENE);
		startPayTrace(PAY_PERFORMANCE_SCENE_BEFORE_PAY);
		startPayTrace(PAY_PERFORMANCE_SCENE_CREATE_ORDER_PRE);
	}

	/**
	 * 预创单结束
	 */
	public static void endCreateOrderPre() {
		// No outcome fields here, so the event carries only the action and the duration.
		endPayTrace(PAY_PERFORMANCE_SCENE_CREATE_ORDER_PRE, new HashMap<String, Object>());
	}

	/**
	 * 正式创单开始
	 */
	public static void startCreateOrder() {
		startPayTrace(PAY_PERFORMANCE_SCENE_CREATE_ORDER);
	}

	/**
	 * 正式创单结束
	 *
	 * @param result 创单是否成功
	 * @param orderId 订单号
	 */
	public static void endCreateOrder(boolean result, String orderId) {
		Map<String, Object> params = new HashMap<>();
		if (result) {
			params.put("result", "success");
			params.put("dbt_orderId", orderId);
			// Only a successful create binds the whole-flow scene to this order; on failure the
			// previously bound number is kept.
			sAllSceneOrderNo = orderId;
		} else {
			params.put("result", "failed");
		}
		endPayTrace(PAY_PERFORMANCE_SCENE_CREATE_ORDER, params);
	}

	/**
	 * 调用支付SDK开始
	 */
	public static void startCallPaySdkApi() {
		startPayTrace(PAY_PERFORMANCE_SCENE_CALL_PAY_SDK_API);
	}

	/**
	 * 调用支付SDK结束，即收到支付结果后结束此场景
	 *
	 * @param result 支付结果
	 * @param orderId 订单号
	 */
	public static void endCallPaySdkApi(boolean result, String orderId) {
		Map<String, Object> params = new HashMap<>();
		if (result) {
			params.put("result", "success");
		} else {
			params.put("result", "failed");
		}
		// Unlike endBeforePay, the order number is added even when it is null or empty.
		params.put("dbt_orderId", orderId);
		endPayTrace(PAY_PERFORMANCE_SCENE_CALL_PAY_SDK_API, params);
	}

	/**
	 * 充值判断结束
	 *
	 * @param result 充值判断是否成功
	 * @param orderId 订单号
	 * @param failReason 失败原因
	 */
	public static void endBeforePay(boolean result, String orderId, String failReason) {
		Map<String, Object> params = new HashMap<>();
		if (result) {
			params.put("result", "success");
		} else {
			params.put("result", "failed");
			// fail_scene appears only on failure, and dbt_orderId below is added only for a
			// non-empty order number.
			params.put("fail_scene", failReason);// remark: 失败时需要的非必要字段
		}
		if (!TextUtils.isEmpty(orderId)) {
			params.put("dbt_orderId", orderId);
		}
		endPayTrace(PAY_PERFORMANCE_SCENE_BEFORE_PAY, params);
	}

	/**
	 * 开始查单
	 *
	 * @param orderId 订单号
	 */
	public static void startPayResult(String orderId) {
		// The order is recorded before the timer starts, so endPayResult can ignore results for
		// any other order.
		sPayResultOrderNo = orderId;
		startPayTrace(PAY_PERFORMANCE_SCENE_PAY_RESULT);
	}

	/**
	 * 结束查单
	 *
	 * @param result 查单结果
	 * @param orderId 订单号
	 */
	public static void endPayResult(boolean result, String orderId) {
		// A null id never matches; after a report the stored number is cleared, so a repeated end
		// for the same order is ignored.
		if (orderId != null && TextUtils.equals(orderId, sPayResultOrderNo)) {
			Map<String, Object> params = new HashMap<>();
			if (result) {
				params.put("result", "success");
			} else {
				params.put("result", "failed");
			}
			params.put("dbt_orderId", orderId);
			endPayTrace(PAY_PERFORMANCE_SCENE_PAY_RESULT, params);
			sPayResultOrderNo = "";
		}
	}

	/**
	 * 开始核销
	 *
	 * @param orderId 订单号
	 */
	public static void startOrderVerify(String orderId) {
		sOrderVerifyOrderNo = orderId;
		startPayTrace(PAY_PERFORMANCE_SCENE_ORDER_VERIFY);
	}

	/**
	 * 结束核销
	 *
	 * @param result 核销结果
	 * @param orderId 订单号
	 */
	public static void endOrderVerify(boolean result, String orderId) {
		if (orderId != null && TextUtils.equals(orderId, sOrderVerifyOrderNo)) {
			Map<String, Object> params = new HashMap<>();
			if (result) {
				params.put("result", "success");
			} else {
				params.put("result", "failed");
			}
			params.put("dbt_orderId", orderId);
			endPayTrace(PAY_PERFORMANCE_SCENE_ORDER_VERIFY, params);
			sOrderVerifyOrderNo = "";
		}
	}

	/**
	 * 开始发放商品
	 *
	 * @param orderId 订单号
	 */
	public static void startSendProperty(String orderId) {
		sSendPropertyOrderNo = orderId;
		startPayTrace(PAY_PERFORMANCE_SCENE_SEND_PROPERTY);
	}

	/**
	 * 结束发放商品
	 *
	 * @param result 发放商品是否成功
	 * @param orderId 订单号
	 */
	public static void endSendProperty(boolean result, String orderId) {
		if (orderId != null && TextUtils.equals(orderId, sSendPropertyOrderNo)) {
			Map<String, Object> params = new HashMap<>();
			if (result) {
				params.put("result", "success");
			} else {
				params.put("result", "failed");
			}
			params.put("dbt_orderId", orderId);
			endPayTrace(PAY_PERFORMANCE_SCENE_SEND_PROPERTY, params);
			sSendPropertyOrderNo = "";
		}
	}

	/**
	 * 结束全场景测速
	 *
	 * @param result 充值是否成功
	 * @param orderId 订单号
	 * @param failReason 失败原因
	 */
	public static void endAllScene(boolean result, String orderId, String failReason) {
		// Only the order bound by a successful endCreateOrder closes the whole-flow timer, and the
		// binding is cleared after reporting.
		if (TextUtils.equals(orderId, sAllSceneOrderNo)) {
			Map<String, Object> params = new HashMap<>();
			if (result) {
				params.put("result", "success");
			} else {
				params.put("result", "failed");
				params.put("fail_scene", failReason); // remark: 失败时需要的非必要字段
			}
			if (!TextUtils.isEmpty(orderId)) {
				params.put("dbt_orderId", orderId);
			}
			endPayTrace(PAY_PERFORMANCE_SCENE_ALL_SCENE, params);
			sAllSceneOrderNo = "";
		}
	}

	/**
	 * 开始测速
	 *
	 * @param scene 场景
	 */
	private static void startPayTrace(String scene) {
		// When tracing is off no start time is stored, so the end calls find nothing to report.
		if (!enablePayPerformance) {
			return;
		}
		cacheTrackTime.put(scene, System.currentTimeMillis());
	}

	/**
	 * 结束测速
	 *
	 * @param scene 场景
	 * @param params 扩展字段
	 */
	private static void endPayTrace(String scene, Map<String, Object> params) {
		if(!enablePayPerformance){
			return;
		}
		// Ending a scene that was never started, or has already ended, does nothing.
		if (cacheTrackTime.containsKey(scene)) {
			long startTime = cacheTrackTime.get(scene);
			// Example: a start stored at 1000 with the current time at 1350 gives a _duration_ms
			// of 350.
			long duration = System.currentTimeMillis() - startTime;
			// A zero or negative span, such as after the clock moves backwards, is dropped, but
			// the key is still removed below.
			if (duration > 0) {
				HashMap<String, Object> item = new HashMap<>();
				item.put("action", scene); // remark: 事件的action
				item.put("_duration_ms", duration); // remark: 用于计算事件持续时间，内置字段
				// Caller fields are merged last, so a key named action or _duration_ms in params
				// would replace the built-in value.
				item.putAll(params);
				PayStatisticUtil.payPerformanceEvent(item);
			}
			// Removing the key means each start reports at most once.
			cacheTrackTime.remove(scene);
		}
	}

}
