/*
 * Declares game-service calls set up with an Activity: sign-in and sign-out, account status as an
 * int, user info as a String, unlocking and showing achievements, and updating and showing
 * leaderboards. It also declares onActivityResult and onResume hooks for the host's activity
 * results and resume.
 */
package com.common.route.google;

import android.app.Activity;
import android.content.Intent;

import com.fendarel.service.IProvider;

public interface GoogleGameServiceProvider extends IProvider {

    String TAG = "COM-GoogleGameServiceProvider";

    void init(Activity activity);

    int getAccountStatus();

    String getUserInfo();

    void unlockAchievements(int createType, String achievementId, int numSteps);

    boolean getShowAchievementsEntrance();

    void showAchievements();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();

    void showLeaderboards(String leaderboardID, int timeSpan);

    void signIn();

    void signOut();

    void updateScore(String leaderboardID, int scoreValue);

}
