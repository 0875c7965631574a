/*
 * Lets a caller start another activity and get its result through a callback, without overriding
 * onActivityResult in the host. Each instance adds a new headless ProxyActivityResultFragment to
 * the activity's support fragment manager when it is built. startForResult passes the intent and
 * callback to that fragment, which reports the result and then removes itself.
 */
package com.common.game.actresult;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ProxyActivityResult {

    private final String TAG = "COM-ProxyActivityResult";
    private ProxyActivityResultFragment mResultFragment;

    public ProxyActivityResult(FragmentActivity activity) {
        mResultFragment = getAvoidOnResultFragment(activity);
    }

    public ProxyActivityResult(Context context) {
        // The context must be a FragmentActivity, or the cast throws ClassCastException.
        this((FragmentActivity) context);
    }

    public ProxyActivityResult(Fragment fragment) {
        this(fragment.getActivity());
    }

    private ProxyActivityResultFragment getAvoidOnResultFragment(FragmentActivity activity) {
        ProxyActivityResultFragment fragment = new ProxyActivityResultFragment();
        // Setting the flag stops the fragment's onResume from removing it before a result arrives.
        fragment.setRequestFlag(true);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction().add(fragment, TAG);
        beginTransaction.commitAllowingStateLoss();
        // 立即执行
        fragmentManager.executePendingTransactions();
        return fragment;
    }

    public void startForResult(Intent intent, Callback callback) {
        mResultFragment.startForResult(intent, callback);
    }


    public void startForResult(Class<?> cls, Callback callback) {
        Intent intent = new Intent(mResultFragment.getActivity(), cls);
        startForResult(intent, callback);
    }

    public interface Callback {
        void onActivityResult(Intent intent);
    }
}
