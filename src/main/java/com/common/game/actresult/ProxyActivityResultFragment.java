/*
 * Headless fragment that launches one activity for a result and passes the returned intent to a
 * stored callback. startForResult picks a request code that no instance has pending.
 * onActivityResult frees that code, calls the callback only on RESULT_OK and then removes the
 * fragment from its activity. The static code list is shared by all instances in the process.
 */
package com.common.game.actresult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.common.common.utils.Logger;
import com.common.game.actresult.ProxyActivityResult.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ProxyActivityResultFragment extends Fragment {
    private boolean mRequestFlag;
    private Callback mCallback;
    // 请求码集合
    private static final List<Integer> REQUEST_CODE_ARRAY = new ArrayList<>();

    private final String TAG = "ProxyActivityResultFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mCallback alive across configuration changes of the host
        // activity.
        setRetainInstance(true);
    }

    public void startForResult(Intent intent, Callback callback) {
        // Only the latest callback is kept, so a second launch before the first result replaces
        // it.
        mCallback = callback;
        int requestCode = 0;
        do {
            // Math.pow(2, 8) is 256, so codes fall in 0 to 255, and the loop draws again while the
            // drawn code is already pending.
            requestCode = new Random().nextInt((int) Math.pow(2, 8));
        } while (REQUEST_CODE_ARRAY.contains(requestCode));
        // A code is released when its result arrives, whatever the result code.
        REQUEST_CODE_ARRAY.add(requestCode);
        log("--startActivityForResult，requestCode：" + requestCode);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        log("--onActivityResult，requestCode：" + requestCode + ",resultCode:" + resultCode);
        // The cast to Integer selects List.remove(Object), so the code is removed by value;
        // remove(int) would treat it as an index.
        REQUEST_CODE_ARRAY.remove((Integer) requestCode);
        if (resultCode == Activity.RESULT_OK) {
            if (mCallback != null) {
                mCallback.onActivityResult(data);
            }
        }
        // The fragment is removed after every result, so each instance serves a single launch.
        detachActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fragments made by ProxyActivityResult set the flag, so only fragments without it are
        // removed on resume.
        if (!mRequestFlag) {
            detachActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCallback = null;
    }

    /**
     * 移除页面
     */
    private void detachActivity() {
        // Only a fragment still attached to a host can be removed, and commitAllowingStateLoss
        // lets the removal go through even after the activity has saved its state.
        if (isAdded()) {
            Activity activity = getActivity();
            if (activity != null) {
                FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
                log("--移除");
            }
        }
    }

    private void log(String text) {
        Logger.LogD(TAG, text);
    }

    public void setRequestFlag(boolean requestFlag) {
        mRequestFlag = requestFlag;
    }
}
