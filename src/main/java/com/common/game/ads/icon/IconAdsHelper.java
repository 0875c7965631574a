/*
 * Keeps the icon ad positions parsed from an online JSON config, tracks each position's version in
 * shared preferences, and fetches missing images into one cache folder per position. initSDK and
 * checkConfigModify both send a config string through parseOnlineParmas, then checkUpdate, then
 * downloadAdsData. checkUpdate clears a position's cached files when its online version is higher
 * than the stored one. downloadAdsData queues every icon and pic image not yet on disk. adsConfig
 * and iconAdslist hold the config and beans in use, and canLoadAds and getShowAds look up
 * positions in that list by key.
 */
package com.common.game.ads.icon;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.UserApp;
import com.common.game.GameActHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IconAdsHelper {
	private Context ctx;
	private List<IconAdsBean> iconAdslist;
	/**
	 * Raw config string last accepted; checkConfigModify compares new input with it by plain
	 * string equality.
	 */
	private String adsConfig;
	public final static String SP_KEY_LOCAL_PARAMS = "adv_icon_ads";
	private String rootPath;
	/**
	 * Set by checkUpdate when any bean in the list it was given had a newer online version;
	 * checkConfigModify reads it right after that call.
	 */
	private boolean hasVersionUpdate;

	public IconAdsHelper(Context ctx) {
		this.ctx = ctx;
		iconAdslist = new ArrayList<IconAdsBean>();
		// Position folders are this path followed directly by the ad key, with no separator
		// inserted in this class.
		rootPath =  GameActHelper.getExternalCacheDirPathStatic();
	}

	public void initSDK(String params) {
		adsConfig = params;
		iconAdslist = parseOnlineParmas(adsConfig);
		// An empty key matches no position, so the return value is ignored and only the version
		// bookkeeping and folder clearing take effect.
		checkUpdate("" ,iconAdslist);
		downloadAdsData();
	}

	/**
	 * 检查线上配置是否修改
	 *
	 * @param config
	 * @param key
	 *            触发检查更新的key
	 * @return true-配置有变化需要刷新，false-无需刷新
	 */
	public boolean checkConfigModify(String config, String key) {

		// Both null and empty count as empty, so an empty config when none is held changes
		// nothing.
		if (TextUtils.isEmpty(config) && TextUtils.isEmpty(adsConfig)) {
			log(key, "checkConfig-参数为空，不展示");
			return false;
		}
		if (!TextUtils.isEmpty(config) && !TextUtils.isEmpty(adsConfig)
				&& config.equals(adsConfig)) {
			log(key, "checkConfig-参数不变,不需要更新");
			return false;
		}
		// The online config was removed, so every position is switched off by emptying the
		// in-memory list.
		if (!TextUtils.isEmpty(adsConfig) && TextUtils.isEmpty(config)) {
			adsConfig = null;
			iconAdslist.clear();
			log(key, "checkConfig-本地参不为空，在线配置参数为空,关闭广告");
			return true;
		}

		if (TextUtils.isEmpty(adsConfig) && !TextUtils.isEmpty(config)) {
			adsConfig = config;
			iconAdslist = parseOnlineParmas(adsConfig);
			checkUpdate(key, iconAdslist);
			downloadAdsData();
			log(key, "checkConfig-本地参数为空，在线配置参数不为空,打开广告");
			return true;
		}

		// Both strings exist and differ. The new config is adopted only if some position's version
		// rose, and the result is true only when that position is the one named by key. Example:
		// stored versions a=2, b=1, new config a=2, b=2, key "a". checkUpdate stores b=2 and
		// clears b's folder, hasVersionUpdate is true, the list is swapped and downloads start,
		// but false is returned. A text change with no version rise leaves adsConfig and the list
		// as they were.
		List<IconAdsBean> list = parseOnlineParmas(config);
		boolean needRefresh = checkUpdate(key, list);
		if (needRefresh || hasVersionUpdate) {
			adsConfig = config;
			iconAdslist = list;
			downloadAdsData();
			log(key, "checkConfig-版本号有更新。");
			return needRefresh;
		}
		return false;
	}

	/**
	 * Expects an object keyed by position name whose values may carry verion, day_count and
	 * show_interval (0 when absent) and carry a list array whose items each carry a dpUrl array. A
	 * missing array or wrong type throws, and the catch returns the beans built before the
	 * failure; empty input gives an empty list.
	 */
	private List<IconAdsBean> parseOnlineParmas(String config) {
		log("", "开始解析配置");
		List<IconAdsBean> list = new ArrayList<IconAdsBean>();
		if (config == null || config.length() == 0) {
			return list;
		}
		try {
			JSONObject obj = new JSONObject(config);
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				int version = 0;
				int day_count = 0;
				int showInterval = 0;
				String key = (String) keys.next();
				JSONObject jsonObject = obj.getJSONObject(key);
				if (jsonObject.has(KEY_VERSION)) {
					version = jsonObject.getInt(KEY_VERSION);
				}
				if (jsonObject.has(KEY_COUNT)) {
					day_count = jsonObject.getInt(KEY_COUNT);
				}
				if (jsonObject.has(KEY_INTERVAL)) {
					showInterval = jsonObject.getInt(KEY_INTERVAL);
				}
				List<IconAdsBeanInfo> listInfo = new ArrayList<IconAdsBeanInfo>();
				JSONArray array = jsonObject.getJSONArray(KEY_LIST);
				String msg = key + "位置，广告列表";
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						IconAdsBeanInfo info = new IconAdsBeanInfo();
						if (object.has(KEY_TITLE)) {
							info.setTitle(object.getString(KEY_TITLE));
						}
						if (object.has(KEY_CODE)) {
							info.setCode(object.getString(KEY_CODE));
						}
						if (object.has(KEY_ICON)) {
							info.setIcon(object.getString(KEY_ICON));
						}
						if (object.has(KEY_PIC)) {
							info.setPic(object.getString(KEY_PIC));
						}
						// The position-level day_count is copied into every item of that position.
						info.setDay_count(day_count);
						if (object.has(KEY_TOTAL)) {
							info.setTotal(object.getInt(KEY_TOTAL));
						}

						List<String> dpUrlList = new ArrayList<String>();
						JSONArray dpArray = object.getJSONArray(KEY_DPURL);
						if (dpArray != null && dpArray.length() > 0) {
							for (int j = 0; j < dpArray.length(); j++) {
								dpUrlList.add(dpArray.getString(j));
							}
						}
						info.setDpUrl(dpUrlList);
						if (object.has(KEY_ACTURL)) {
							info.setActUrl(object.getString(KEY_ACTURL));
						}
						info.setAdsKey(key);
						listInfo.add(info);
						msg += ("," + info.toString());
					}
				}
				IconAdsBean bean = new IconAdsBean(key, version, showInterval,
						listInfo);
				list.add(bean);
				log("", msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Compares each bean's version with the one stored under adv_icon_ads_<adsKey> (default 0).
	 * When the online one is higher it is stored at once and the position's cached files are
	 * deleted, so a later call with the same config sees equal versions. Example: stored 2, online
	 * 3 stores 3, clears the folder, sets hasVersionUpdate, and returns true if key equals that
	 * adsKey. key must not be null.
	 */
	private boolean checkUpdate(String key, List<IconAdsBean> adslist) {
		boolean isNeedCheck = false;
		hasVersionUpdate = false;
		if (adslist != null && adslist.size() > 0) {
			for (IconAdsBean bean : adslist) {
				bean.loadAdsShowInfo(ctx);
				int local_verion = UserApp.curApp().getSharePrefParamIntValue(
						SP_KEY_LOCAL_PARAMS + "_" + bean.adsKey, 0);
				log(bean.adsKey, "本地版本号：" + local_verion + "," + "在线版本号："
						+ bean.verion);
				if (local_verion < bean.verion) { // 在线版本较新，清除旧资源
					UserApp.curApp().setSharePrefParamIntValue(
							SP_KEY_LOCAL_PARAMS + "_" + bean.adsKey,
							bean.verion);
					delDir(new File(rootPath + bean.adsKey));
					hasVersionUpdate = true;
					if (key.equals(bean.adsKey)) {
						isNeedCheck = true;
					}
				}
			}
		}
		return isNeedCheck;
	}

	/**
	 * 下载文件
	 */
	private void downloadAdsData() {
		// Each entry is {local file path, remote URL}. Images already present under rootPath +
		// adsKey + separator are skipped, and a failure on one item is printed without stopping
		// the rest. No download starts when every image is present.
		List<String[]> downloadFiles = new ArrayList<String[]>();
		for (IconAdsBean bean : iconAdslist) {
			List<IconAdsBeanInfo> list = bean.adsList;
			if (list != null && list.size() > 0) {
				for (IconAdsBeanInfo info : list) {
					try {
						String path = rootPath + bean.adsKey + File.separator;
						if (!TextUtils.isEmpty(info.getIcon())
								&& !info.fileExist(path, info.getIcon())) {
							String[] file = { info.getDownloadFileName(path, info.getIcon()),
									info.getIcon() };
							downloadFiles.add(file);
						}

						if (!TextUtils.isEmpty(info.getPic())
								&& !info.fileExist(path, info.getPic())) {
							String[] file = { info.getDownloadFileName(path, info.getPic()),
									info.getPic() };
							downloadFiles.add(file);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (downloadFiles.size() > 0) {
			new AnsyRequestIconAds(ctx).startDownload(downloadFiles);
		}
	}

	/**
	 * 删除目录
	 */
	private void delDir(File file) {
		// A missing path is ignored and a plain file is deleted; for a directory, each file
		// beneath it is deleted, recursing into subdirectories.
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isFile()) {
			file.delete();
			return;
		}

		File files[] = file.listFiles();
		if (files != null && files.length > 0) {
			for (File f : files) {
				if (f.isDirectory()) {
					delDir(f); // 递规的方式删除文件夹
				} else {
					f.delete();// 删除文件
				}
			}
		}
	}

	/**
	 * 是否可以加载广告
	 */
	public boolean canLoadAds(String adsKey) {
		// True only when the first bean with this key has at least one item; an unknown key or an
		// empty list gives false.
		if (iconAdslist == null || iconAdslist.size() == 0) {
			return false;
		}
		boolean isShow = false;
		for (IconAdsBean bean : iconAdslist) {
			if (adsKey.equals(bean.adsKey)) {
				if (bean.adsList != null && bean.adsList.size() > 0) {
					isShow = true;
				}
				break;
			}
		}
		return isShow;
	}

	/**
	 * Delegates to the first bean whose key matches; null when the list is empty or no key
	 * matches.
	 */
	public IconAdsBeanInfo getShowAds(String adsKey, int type) {
		if (iconAdslist == null || iconAdslist.size() == 0) {
			return null;
		}
		IconAdsBeanInfo info = null;
		for (IconAdsBean bean : iconAdslist) {
			if (adsKey.equals(bean.adsKey)) {
				info = bean.getShowAds(type);
				break;
			}
		}
		return info;
	}

	/**
	 * Field names read from the online config by parseOnlineParmas.
	 */
	private static final String KEY_VERSION = "verion";
	private static final String KEY_COUNT = "day_count";
	private static final String KEY_INTERVAL = "show_interval";
	private static final String KEY_LIST = "list";
	private static final String KEY_TITLE = "title";
	private static final String KEY_TOTAL = "total";
	private static final String KEY_CODE = "promo_code";
	private static final String KEY_ICON = "icon";
	private static final String KEY_PIC = "pic";
	private static final String KEY_DPURL = "dpUrl";
	private static final String KEY_ACTURL = "actUrl";

	/**
	 * Prefixes the message with the position key and a separator when the key is non-empty.
	 */
	private static final void log(String key, String msg) {
		UserApp.LogD("ADV-IconAdsView", (!TextUtils.isEmpty(key) ? key + "位置, " : key)
				+ msg);
	}

}
