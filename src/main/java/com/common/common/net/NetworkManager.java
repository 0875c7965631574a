/*
 * Reports whether the device has a usable network and whether a host answers a ping. A shared
 * instance comes from getInstance. isConnect reads the active network's transports, or its legacy
 * NetworkInfo before API 23. isConnectByValidated runs a stricter validated check and caches the
 * result for one second in instance fields. The sync and async ping methods first call isConnect
 * and start the system ping command only when it returns true.
 */
package com.common.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;

public class NetworkManager {

	private static volatile NetworkManager mInstance;
	private static Object lock = new Object();

	/**
	 * Double-checked locking: the volatile field lets callers skip the lock once the instance
	 * exists, and the second null check inside the lock stops two threads from each creating one.
	 */
	public static NetworkManager getInstance() {
		if (mInstance == null) {
			synchronized (lock) {
				if (mInstance == null) {
					mInstance = new NetworkManager();
				}
			}
		}
		return mInstance;
	}

	/**判断网络是否连接**/
	public boolean isConnect(Context context) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				Network network = connectivityManager.getActiveNetwork();
				NetworkCapabilities info = connectivityManager.getNetworkCapabilities(network);
				if (info!=null) {
					// A network counts as connected when any of these four transports is present,
					// even if it has not passed a connectivity test, unlike isConnectByValidated.
					return info.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
							info.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
							info.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
							info.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
				}
			} else {
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception err) {
		}
		return false;
	}

	/**如果在1秒内已经判断过，则延续上一次的状态**/
	private long lastCheckTimeStamp = 0;
	private boolean isConnected = true;
	static final int INTERVAL_THRESHOLD = 1000;
	public boolean isConnectByValidated(Context context) {
		long now = System.currentTimeMillis();
		// Example: a check at 5000 ms followed by a call at 5600 ms returns the cached result,
		// while a call at 6000 ms gives a difference of exactly 1000 and checks again. The
		// timestamp is stored before the check, so a failed check is also cached.
		if ((now - lastCheckTimeStamp) < INTERVAL_THRESHOLD) {
			return isConnected;
		} else {
			lastCheckTimeStamp = now;//再赋值
		}
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				Network network = connectivityManager.getActiveNetwork();
				NetworkCapabilities info = connectivityManager.getNetworkCapabilities(network);
				if (info != null) {
					// Searches the text form of the capabilities for the VALIDATED flag name
					// rather than testing a capability constant.
					isConnected = info.toString().contains("VALIDATED");//是否有通过连通性测试的网络
					return isConnected;
				}
			} else {
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				if (info != null) {
					if (info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
						isConnected = true;
						return isConnected;
					}
				}
			}
		} catch (Exception e) {
		}
		isConnected = false;
		return false;
	}

	/**判断网络是否连接**/
	public boolean isConnectingNet(Context context) {

		return isConnect(context);
	}

	/**异步检测网络是否可以连通**/
	public void isConnectingNetAsy(Context context, final String ip, final NetConnectCallback callback) {
		if(callback ==null){
			return;
		}
		boolean isOnline = isConnectingNet(context);
		if (isOnline) {
			UserAppHelper.getThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					callback.onResult(isPingConnecting(ip));
				}
			});
		} else {
			// The offline result is delivered synchronously on the caller's thread, while the
			// online result arrives later on a pool thread.
			callback.onResult(false);
		}
	}

	/**同步检测网络是否可以连通**/
	public boolean isConnectingNetSyc(Context context, final String ip) {
		boolean isOnline = isConnectingNet(context);
		if (isOnline) {
			return isPingConnecting(ip);
		}
		return false;
	}

	/**调用ping方法判断是否可以连接网络**/
	public boolean isPingConnecting(String ip) {
		boolean ping = true;
		// Null or empty target falls back to the ping address of the host table (urlGroup.json),
		// the overseas one when the "AppLocation" constant is 1.
		if (ip == null || ip.length() <= 0) {
			boolean isDomeLocation = ConstantReader.getAdsContantValueInt("AppLocation", 0) == 1;
			ip = NetHost.getInstance().getBizIp(isDomeLocation ? "ping_foreign" : "ping");
		}
		Runtime runtime = Runtime.getRuntime();
		Process proc = null;
		int status = 0;
		try {
			// Runs the system ping with a single echo request and a two-second deadline; exit
			// status 0 means a reply came back.
			proc = runtime.exec(new String[]{"ping", "-c", "1", "-w", "2", ip});// 返回一个进程对象
			try {
				status = proc.waitFor();
				if (status == 0) {
					ping = true;
				} else {
					ping = false;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Restores the interrupt flag that waitFor cleared, so code further up the calling
				// thread can still see the interruption.
				Thread.currentThread().interrupt();
				ping = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ping = false;
		} finally {
			if (proc != null) {
				proc.destroy();
			}
			runtime.gc();
		}
		return ping;
	}
}
