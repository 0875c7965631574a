/*
 * Records analytics events per Android context and token, turning each event into a JSON record
 * and passing it to a DataHandle for sending or local saving. sharedInstance creates or returns
 * one NDAnalyticsSDK per context-and-token pair; the constructor loads shared and per-token
 * SharedPreferences and builds two handles, one for ordinary events and one for events whose type
 * is "ADS". Every public track overload builds an EventDescription and funnels it into
 * trackInternal. trackInternal stamps the time, merges static, dynamic and event properties, and
 * attaches any timer started by timeEvent. A stored enable flag gates almost every public call.
 */
package com.common.newstatistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.common.newstatistic.persistence.StorageEnableFlag;
import com.common.newstatistic.persistence.StorageFirebaseMessageToken;
import com.common.newstatistic.persistence.StorageInstallReferreString;
import com.common.newstatistic.persistence.StorageSuperProperties;
import com.common.newstatistic.utils.NDLog;
import com.common.newstatistic.utils.NDUtils;
import com.common.newstatistic.utils.PropertyUtils;
import com.common.newstatistic.utils.RemoteService;
import com.common.newstatistic.utils.TypeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

class NDAnalyticsSDK implements NDAnalyticsAPI {

	// Persistent data for all instances of ND SDK.
	private static final SharedPreferencesLoader sPrefsLoader = new SharedPreferencesLoader();

	private static final String TAG = "NDStatistic.NDAnalyticsSDK";
	/**
	 * The base preference file name comes from TypeUtil.reverseOriginString; each token also gets
	 * a second file named with this base plus "_" and the token.
	 */
	private static final String PREFERENCE_NAME = TypeUtil.reverseOriginString("scitsitatsdn.tsebodew.moc");

	/**
	 * Network choice forwarded unchanged to NDConfig by setNetworkType.
	 */
	public enum NDdataNetworkType {
		NETWORKTYPE_DEFAULT,
		NETWORKTYPE_WIFI,
		NETWORKTYPE_ALL
	}

	public String getToken() {
		return mConfig.mToken;
	}

	public boolean isEnabled() {
		return mEnableFlag.get();
	}

	boolean hasDisabled() {
		return !isEnabled();
	}

	/**
	 * Returns true when the stored token changes. A first token is stored quietly. A different
	 * token replaces the stored one and also sends an "uninstall" event, which is flushed at once.
	 * The same token again returns false and does nothing.
	 */
	@Override
	public boolean updateFireBaseMessageToken(String token) {
		if (mMessageToken.get() == null) {
			mMessageToken.put(token);
			return true;
		} else if (!mMessageToken.get().equals(token)) {
			mMessageToken.put(token);
			uninstallApp();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Acts only the first time: once a referrer is stored, later calls neither overwrite it nor
	 * track "install_reference" again.
	 */
	@Override
	public void updateInstallReferrerString(String referreString) {
		if (mInstallReferrer.get() == null) {
			mInstallReferrer.put(referreString);
			referrerInstallApp(referreString);
		}
	}

	void uninstallApp() {
		track("uninstall");
		flush();
	}

	void referrerInstallApp(String referreString) {
		JSONObject referrerInfo = new JSONObject();
		try {
			referrerInfo.put("referrer", referreString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		track("install_reference", referrerInfo);
	}
	/**
	 * @param config SDK configuration holding the context and token
	 * @param service remote service sending data to server
	 * @param configuration configuration providing data sending interval and bulk size 
	 * @return a single instance operating per Context and token
	 */
	public static NDAnalyticsSDK sharedInstance(NDConfig config, RemoteService service, ConfigurationInterface configuration) {
		// A null config is logged and yields null instead of an instance, so callers must check
		// the result.
		if (null == config) {
			NDLog.w(TAG, "Cannot initial SDK instance with null config instance.");
			return null;
		}

		// Holds the static map lock for the whole lookup-or-create, so two threads asking for the
		// same context and token get the same instance.
		synchronized (sInstanceMap) {
			Map<String, NDAnalyticsSDK> instancePerToken = sInstanceMap.get(config.mContext);
			// The first request for a context also starts that context's NDQuitSafelyService;
			// later tokens on the same context reuse the existing inner map.
			if (null == instancePerToken) {
				instancePerToken = new HashMap<String, NDAnalyticsSDK>();

				sInstanceMap.put(config.mContext, instancePerToken);

				NDQuitSafelyService.getInstance(config.mContext).start();
			}

			NDAnalyticsSDK instance = instancePerToken.get(config.mToken);
			if (instance == null) {
				// The anonymous subclass overrides both handle factories, which the constructor
				// calls. As a result, both handles post through the given RemoteService and take
				// the interval and bulk size from the given configuration for every message key.
				instance = new NDAnalyticsSDK(config) {
					@Override
					protected DataHandle getDataHandleInstance(final Context context) {
						return new DataHandle(context) {
							@Override
							protected RemoteService getPoster() {
								return service;
							}
							
							@Override
							protected int getFlushInterval(String messageKey) {
								return configuration.getSendServerIntervalTime();
							}
							
							@Override
							protected int getFlushBulkSize(String messageKey) {
								return configuration.getSendServerBulkSize();
							}
						};
					}

					@Override
					protected DataHandle getDataHandleAdsInstance(Context context) {
						return new DataHandle(context, "ads") {
							@Override
							protected RemoteService getPoster() {
								return service;
							}
							
							@Override
							protected int getFlushInterval(String messageKey) {
								return configuration.getSendServerIntervalTime();
							}
							
							@Override
							protected int getFlushBulkSize(String messageKey) {
								return configuration.getSendServerBulkSize();
							}
							
						};
					}
				};
				instancePerToken.put(config.mToken, instance);
			}
			return instance;
		}
	}


	NDAnalyticsSDK(NDConfig config) {
		mConfig = config;
		// The shared preferences, message-token store and referrer store are static. The first
		// instance in the process creates them, and later instances with other tokens reuse them.
		if (sStoredSharedPrefs == null) {
			sStoredSharedPrefs = sPrefsLoader.loadPreferences(mConfig.mContext, PREFERENCE_NAME);
			mMessageToken = new StorageFirebaseMessageToken(sStoredSharedPrefs);
			mInstallReferrer = new StorageInstallReferreString(sStoredSharedPrefs);
		}
		// Super properties and the enable flag live in a per-token file, so instances with
		// different tokens keep separate values.
		Future<SharedPreferences> storedPreferences = sPrefsLoader.loadPreferences(mConfig.mContext, PREFERENCE_NAME + "_" + mConfig.mToken);
		mSuperProperties = new StorageSuperProperties(storedPreferences);
		mEnableFlag = new StorageEnableFlag(storedPreferences);
		mSystemInformation = SystemInformation.getInstance(mConfig.mContext);
		mMessages = getDataHandleInstance(mConfig.mContext);
		mMessagesAds = getDataHandleAdsInstance(mConfig.mContext);
		mTrackTimer = new HashMap<String, EventTimer>();
		
		// Any launch mode other than normal switches the SDK-wide log on.
		if (!config.isNormal()) {
			enableTrackLog(true);
		}
		
		config.isDisablePlayInstallReferrer();

		NDLog.i(TAG,
				String.format(Locale.CHINA, "New Data SDK Initialized with Version : %s, Launch Mode: %s",
						"2.4.2.13", config.getMode().name()));
	}

	@Override
	public void track(String eventName, JSONObject properties) {
		if (hasDisabled()) return;

		trackInternal(new EventDescription(eventName, properties));
	}

	@Override
	public void track(String eventName, JSONObject properties, Date time) {
		if (hasDisabled()) return;

		EventDescription desc = new EventDescription(eventName, properties);

		// An explicit event time is formatted in the config's default zone with the same pattern
		// trackInternal uses. trackInternal then skips its own clock reading and calibration
		// stamp.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS", Locale.CHINA);
		formatter.setTimeZone(mConfig.getDefaultTimeZone());
		desc.setTime(formatter.format(time), 0.1);
		trackInternal(desc);
	}
	/**
	 * noCache makes trackInternal call postClickData instead of saveClickData, unless the config
	 * is in a debug mode.
	 */
	public void track(String eventName, JSONObject properties, boolean noCache) {
		if (hasDisabled()) return;
		EventDescription desc = new EventDescription(eventName, properties);
		if (noCache) {
			desc.setNoCache();
		}
		trackInternal(desc);
	}
	/**
	 * Passing "ADS" as eventType routes the event to the ads handle and adds "_event_type" to the
	 * record.
	 */
	public void track(String eventType, String eventName, JSONObject properties, boolean noCache) {
		if (hasDisabled()) return;
		EventDescription desc = new EventDescription(eventType, eventName, properties);
		if (noCache) {
			desc.setNoCache();
		}
		trackInternal(desc);
	}
	public void track(String eventName, JSONObject properties, Date time, boolean noCache) {
		if (hasDisabled()) return;
		EventDescription desc = new EventDescription(eventName, properties);
		if (noCache) {
			desc.setNoCache();
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS", Locale.CHINA);
		formatter.setTimeZone(mConfig.getDefaultTimeZone());
		desc.setTime(formatter.format(time), 0);
		trackInternal(desc);
	}

	@Override
	public void track(String eventName, JSONObject properties, Date time, TimeZone tz) {
		if (hasDisabled()) return;

		// A null zone falls back to the overload that formats with the config's default zone.
		if (tz == null) {
			track(eventName, properties, time);
		} else {
			EventDescription desc = new EventDescription(eventName, properties);

			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS", Locale.CHINA);
			formatter.setTimeZone(tz);
			desc.setTime(formatter.format(time), 0);
			trackInternal(desc);
		}
	}

	@Override
	public void track(String eventName) {
		if (hasDisabled()) return;

		trackInternal(new EventDescription(eventName, null));
	}

	/**
	 * Shared path for every track overload. Each step either drops the event with a log or builds
	 * one JSON record and hands it to a handle.
	 */
	private void trackInternal(DataDescription desc) {
		if (TextUtils.isEmpty(desc.type)){
			NDLog.d(TAG, "EventType could not be empty");
			return;
		}
		
		// An invalid event name is only logged; the event is still recorded.
		if (desc.type.equals("track") && PropertyUtils.isInvalidName(desc.eventName)) {
			NDLog.w(TAG, "Event name[" + desc.eventName + "] is invalid. " + "Event name must be string that starts with English letter, and contains letter, number, and '_'. The max length of the event name is 50.");
		}

		// Property validation is skipped for auto-tracked descriptions. For others, a failure
		// either throws NDDebugException, when the config asks for exceptions, or silently drops
		// the event.
		if ( !desc.autoTrack && !PropertyUtils.checkProperty(desc.properties)) {
			NDLog.w(TAG, "The data will not be tracked due to properties checking failure: " + desc.properties.toString());
			if (mConfig.shouldThrowException()) {
				throw new NDDebugException("Invalid properties. Please refer to SDK debug log for detail reasons.");
			} else {
				return;
			}
		}
		
		try {
			// step: check desc
			String time = desc.timeString;
			String calibrationTime = null;
			
			SimpleDateFormat formatter = null;

			// Only events without a preset time get the current device time. They also get a
			// second stamp from the agent's calibration clock when that clock is non-zero.
			if (time == null) {

				formatter = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS", Locale.CHINA);
				formatter.setTimeZone(mConfig.getDefaultTimeZone());
				// step: preprocess time
				{
					long deviceCurrentTime = System.currentTimeMillis();
					time = formatter.format(new Date(deviceCurrentTime));

					long calibratedTime = NDStatisticsAgent.getInstance().getCalibrationTime();
					if (calibratedTime != 0) {
						calibrationTime = formatter.format(new Date(calibratedTime));
					}
				}
			}

			// step: prepare structure
			JSONObject dataObj = new JSONObject();
			
			dataObj.put("_event_time", time);
			if (calibrationTime != null) {
				dataObj.put("_calibration_time", calibrationTime);
			}
			
			if (desc.type.equals("track")) {
				dataObj.put("_event_name", desc.eventName == null ? JSONObject.NULL : desc.eventName);
			}
			if (desc.eventType.equals("ADS"))
				dataObj.put("_event_type", "ADS");
			dataObj.put("_data_ver", "1.0");
				JSONObject dataProp = new JSONObject();
				
				if (desc.properties != null) {
					Iterator<String> iterator = desc.properties.keys();
					while (iterator.hasNext()) {
						String key = iterator.next();
						// isNull is true for both missing keys and JSONObject.NULL, so null-valued
						// event properties are left out of the record.
						if (!desc.properties.isNull(key)) {
							dataProp.put(key, desc.properties.get(key));
						}
					}
				}
				
				// step: construct properties, starting from superProperties
				JSONObject propertiesObj = new JSONObject();
				// Static super properties go in first and dynamic ones second, so a dynamic value
				// replaces a static one with the same key. Dynamic properties that fail
				// validation, or a tracker that throws, are ignored without stopping the event.
				if (desc.type.equals("track")) {
					NDUtils.mergeJSONObject(getSuperProperties(), propertiesObj);
					try {
						final DynamicSuperPropertiesTracker dynamicTracker = mDynamicSuperPropertiesTracker;
						if (dynamicTracker != null) {
							JSONObject dynamicSuperProperties = dynamicTracker.getDynamicSuperProperties();
							if (dynamicSuperProperties != null && PropertyUtils.checkProperty(dynamicSuperProperties)) {
								NDUtils.mergeJSONObject(dynamicSuperProperties, propertiesObj);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// step: event properties override superProperties
				NDUtils.mergeJSONObject(dataProp, propertiesObj);

				// The timer is removed as it is read, so only the first track of a timed event
				// name gets "_duration"; a second track with the same name carries none. A
				// duration of zero or less is omitted.
				if (desc.type.equals("track")) {
					EventTimer eventTimer = null;
					synchronized (mTrackTimer) {
						eventTimer = mTrackTimer.get(desc.eventName);
						mTrackTimer.remove(desc.eventName);
					}
					if (eventTimer != null) {
						try {
							Long duration = Double.valueOf(eventTimer.duration()).longValue();
							if (duration > 0) {
								propertiesObj.put("_duration", duration);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				// Defaults to the ordinary handle; events of type "ADS" switch to the ads handle.
				DataHandle finalMessages = mMessages;
					if (desc.eventType.equals("ADS"))
						finalMessages = mMessagesAds;
				dataObj.put("properties", propertiesObj); 
			    
			// Debug modes take precedence: the record goes to postToDebug even when noCache was
			// requested.
			if (mConfig.isDebugOnly() || mConfig.isDebug()) {
				finalMessages.postToDebug(dataObj, getToken());
			} else {
				if (desc.saveData) {
					finalMessages.saveClickData(dataObj, getToken());
				} else { 
					finalMessages.postClickData(dataObj, getToken());
				}
			}
			
		} catch (Exception e) {
			NDLog.w(TAG, "Exception occurred in track data: " + desc.type + ": " + desc.properties);
			e.printStackTrace();
			if (mConfig.shouldThrowException()) {
				throw new NDDebugException(e);
			}
		}
	}

	/**
	 * Starting a timer twice for one name replaces the earlier timer, so the duration counts from
	 * the latest call. An invalid name is only logged.
	 */
	@Override
	public void timeEvent(String eventName) {
		if (hasDisabled()) return;
		try {
			if (PropertyUtils.isInvalidName(eventName)) {
				NDLog.w(TAG, "timeEvent event name[" + eventName + "] is not valid");
			}
			synchronized (mTrackTimer) {
				mTrackTimer.put(eventName, new EventTimer(TimeUnit.MILLISECONDS));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public JSONObject getSuperProperties(){
		synchronized (mSuperProperties) {
			return mSuperProperties.get();
		}
	}

	@Override
	public void setSuperProperties(JSONObject superProperties) {
		if (hasDisabled()) return;

		try {
			if (superProperties == null || !PropertyUtils.checkProperty(superProperties)) {
				if (mConfig.shouldThrowException()) {
					throw new NDDebugException("Set super properties failed. Please refer to the SDK debug log for details.");
				}
				return;
			}

			synchronized (mSuperProperties) {
				JSONObject properties = mSuperProperties.get();
				NDUtils.mergeJSONObject(superProperties, properties);

				mSuperProperties.put(properties);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setDynamicSuperPropertiesTracker(DynamicSuperPropertiesTracker dynamicSuperPropertiesTracker) {
		if (hasDisabled()) return;

		mDynamicSuperPropertiesTracker = dynamicSuperPropertiesTracker;
	}

	@Override
	public void unsetSuperProperty(String superPropertyName) {
		if (hasDisabled()) return;
		if (null == superPropertyName) {
			return;
		}

		try {
			synchronized (mSuperProperties) {
				JSONObject oldSuperProperties = mSuperProperties.get();

				oldSuperProperties.remove(superPropertyName);
				mSuperProperties.put(oldSuperProperties);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void clearSuperProperties() {
		if (hasDisabled()) return;

		synchronized (mSuperProperties) {
			mSuperProperties.put(new JSONObject());
		}
	}

	/**
	 * Static and SDK-wide: this affects logging for every instance, not only the one it is called
	 * on.
	 */
	public static void enableTrackLog(boolean isEnable) {
		NDLog.setEnableLog(isEnable);
	} 
	
	/**
	 * For each running timer, adds the time since its start to the accumulated total and restarts
	 * it. Example: started at 1000 ms elapsed, backgrounded at 4000 ms, so 3000 ms is added and
	 * the start becomes 4000.
	 */
	void appEnterBackground() { 
		synchronized (mTrackTimer) {
			try {
				Iterator<Map.Entry<String, EventTimer>> iter = mTrackTimer.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, EventTimer> entry = iter.next();
					if (entry != null) {
						EventTimer eventTimer = entry.getValue();
						if (eventTimer != null) {
							eventTimer.setEventAccumulatedDuration(eventTimer.getEventAccumulatedDuration() + SystemClock.elapsedRealtime() - eventTimer.getStartTime());
							eventTimer.setStartTime(SystemClock.elapsedRealtime());
						}
					}
				}
			} catch(Exception e) {
				NDLog.i(TAG, "appEnterBackground error:" + e.getMessage());
			}
		} 
	}

	/**
	 * Resets each timer's start to now without adding anything to its accumulated total, so the
	 * gap since appEnterBackground is not counted here. It also restarts the context's
	 * NDQuitSafelyService.
	 */
	void appBecomeActive() {
		NDQuitSafelyService.getInstance(mConfig.mContext).start();
		synchronized (mTrackTimer) {
			try {
				Iterator<Map.Entry<String, EventTimer>> iter = mTrackTimer.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, EventTimer> entry = iter.next();
					if (entry != null) {
						EventTimer eventTimer = entry.getValue();
						if (eventTimer != null) {
							eventTimer.setStartTime(SystemClock.elapsedRealtime());
						}
					}
				}
			} catch(Exception e) {
				NDLog.i(TAG, "appBecomeActive error:" + e.getMessage());
			}
		} 
	}

	/**
	 * Only the ordinary handle is flushed; ads events need flushAds.
	 */
	@Override
	public void flush() {
		if (hasDisabled()) return;

		mMessages.flush(getToken());
	}

	@Override
	public void flushAds() {
		if (hasDisabled()) return;

		mMessagesAds.flush(getToken());
	}

	@Override
	public void setNetworkType(NDdataNetworkType type) {
		if (hasDisabled()) return;
		
		mConfig.setNetworkType(type);
	}

	/**
	 * Visits every instance across all contexts and tokens while holding the static map lock, so
	 * sharedInstance calls from other threads wait until the processor finishes.
	 */
	static void allInstances(InstanceProcessor processor) {
		synchronized (sInstanceMap) {
			Iterator<Map<String, NDAnalyticsSDK>> iterator = sInstanceMap.values().iterator();
			while (iterator.hasNext()) {
				Map<String, NDAnalyticsSDK> by_token = iterator.next();
				Iterator<NDAnalyticsSDK> tokenInstances = by_token.values().iterator();
				while (tokenInstances.hasNext()) {
					NDAnalyticsSDK instance = tokenInstances.next();
					processor.process(instance);
				}
			}
		}
	}

	@Override
	public void enableTracking(boolean enabled) {
		NDLog.d(TAG, "enableTracking: " + enabled);
		if (isEnabled() && !enabled) {
			// 调用flush保存所有数据
			flush();
		}

		mEnableFlag.put(enabled);
	}

	/**
	 * Without the sharedInstance override, both this and the ads factory return
	 * DataHandle.getInstance for the context, so ordinary and ads events share one handle.
	 */
	protected DataHandle getDataHandleInstance(Context context) {
		return DataHandle.getInstance(context);
	}

	protected DataHandle getDataHandleAdsInstance(Context context) {
		return DataHandle.getInstance(context);
	}

	public interface ConfigurationInterface {
		int getSendServerBulkSize();

		int getSendServerIntervalTime();
	}

	public interface DynamicSuperPropertiesTracker {
		JSONObject getDynamicSuperProperties();
	}

	/**
	 * Carries one event from a track overload into trackInternal. saveData starts true, so events
	 * are saved unless setNoCache is called. type "track" turns on name checks, super properties
	 * and timers.
	 */
	private class DataDescription {
		boolean autoTrack;
		JSONObject properties;
		String type;
		String timeString;

		double zoneOffset;
		String eventName;
		String eventType;
		boolean saveData = true;

		private DataDescription() {
		}

		DataDescription(String type, JSONObject properties) {
			this.type = type;
			this.properties = properties;
		}

		void setNoCache() { this.saveData = false; }

		void setAutoTrackFlag() {
			autoTrack = true;
		}

		void setTime(String timeString, double zoneOffset) {
			this.timeString = timeString;
			this.zoneOffset = zoneOffset;
		}
	}

	/**
	 * Both constructors set type to "track"; the two-argument form fixes eventType to "NDS", so
	 * only the three-argument form can route to the ads handle.
	 */
	private class EventDescription extends DataDescription {
		EventDescription(String eventName, JSONObject properties) {
			this.type = "track";
			this.eventType = "NDS";
			this.eventName = eventName;
			this.properties = properties;
		}
		EventDescription(String eventType, String eventName, JSONObject properties) {
			this.type = "track";
			this.eventType = eventType;
			this.eventName = eventName;
			this.properties = properties;
		}
	}

	interface InstanceProcessor {
		void process(NDAnalyticsSDK sdk);
	}

	// Maps each context and token to a singleton ND instance
	private static final Map<Context, Map<String, NDAnalyticsSDK>> sInstanceMap = new HashMap<Context, Map<String, NDAnalyticsSDK>>();

	private static Future<SharedPreferences> sStoredSharedPrefs;

	final private boolean SAVE_DATA_TO_DATABASE = true;

	private final DataHandle mMessages;
	private final DataHandle mMessagesAds;
	
	private final StorageSuperProperties mSuperProperties;

	private final StorageEnableFlag mEnableFlag;

	/**
	 * Keyed by event name. Guarded by its own monitor because timeEvent, trackInternal and the
	 * lifecycle methods all modify it.
	 */
	private final Map<String, EventTimer> mTrackTimer;

	private NDConfig mConfig; 

	private SystemInformation mSystemInformation;

	private DynamicSuperPropertiesTracker mDynamicSuperPropertiesTracker;

	/**
	 * Static like the shared preferences behind them: all instances read and update the same
	 * message token and referrer.
	 */
	private static StorageFirebaseMessageToken mMessageToken;
	private static StorageInstallReferreString mInstallReferrer;
}
