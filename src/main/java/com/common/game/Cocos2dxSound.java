/*
 * Plays short game sound effects through one SoundPool of up to five streams, caching a soundId
 * per path so a file loads once until unloadEffect or end. When a sound isn't ready yet,
 * playEffect parks its arguments in mPendingPlays keyed by soundId. The load-complete listener
 * later removes that entry and plays it through doPlay. Started streams are tracked in mStreamIds
 * so volume changes and stopAllEffects reach them. end releases the pool and builds a new empty
 * one, so the object stays usable afterwards.
 */
package com.common.game;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import com.common.common.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 音效播放（SoundPool）。路径以 "/" 开头时按文件读取，否则按 assets 内的路径读取。
 * 还未加载完成的音效在加载完成后再播放。
 */
public class Cocos2dxSound {
    private static final String TAG = "Cocos2dxSound";
    private static final int MAX_STREAMS = 5;

    private final Context mContext;
    private SoundPool mSoundPool;
    private float mEffectsVolume = 1.0f;
    // 路径 -> soundId
    private final HashMap<String, Integer> mPathSoundIdMap = new HashMap<>();
    // 正在播放的 streamId
    private final List<Integer> mStreamIds = new ArrayList<>();
    // 等待加载完成后播放的音效：soundId -> 参数
    private final HashMap<Integer, Object[]> mPendingPlays = new HashMap<>();
    private AudioManager.OnAudioFocusChangeListener mFocusListener;

    public Cocos2dxSound(Context context) {
        mContext = context.getApplicationContext();
        createSoundPool();
    }

    private void createSoundPool() {
        mSoundPool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
                .build();
        // The callback runs outside this object's lock, so it locks only to take the pending entry
        // and then calls doPlay, which locks again. Status 0 means the load succeeded; a failed
        // load simply drops the pending play.
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int soundId, int status) {
                Object[] args;
                synchronized (Cocos2dxSound.this) {
                    args = mPendingPlays.remove(soundId);
                }
                if (args != null && status == 0) {
                    doPlay(soundId, (Boolean) args[0], (Float) args[1], (Float) args[2], (Float) args[3]);
                }
            }
        });
    }

    /**
     * 返回 soundId，失败返回 -1
     */
    public synchronized int preloadEffect(String path) {
        Integer soundId = mPathSoundIdMap.get(path);
        if (soundId != null) {
            return soundId;
        }
        try {
            // A leading "/" means a file-system path; anything else is opened as an asset
            // descriptor. A missing file or asset throws, so -1 is returned and nothing is cached
            // for the path.
            int id = path.startsWith("/") ? mSoundPool.load(path, 0) : mSoundPool.load(mContext.getAssets().openFd(path), 0);
            mPathSoundIdMap.put(path, id);
            return id;
        } catch (Exception e) {
            Logger.LogE(TAG, "preloadEffect fail: " + path + ", " + e.getMessage());
            return -1;
        }
    }

    /**
     * 返回 streamId；音效尚未加载完成时在加载后播放，返回 0；失败返回 -1
     */
    public synchronized int playEffect(String path, boolean isLoop, float pitch, float pan, float gain) {
        // loaded is read before preloadEffect adds the path. On a first call it is false, so play
        // is skipped and the arguments are queued. For example, a first playEffect("a.ogg") gets a
        // new soundId, returns 0, and the listener plays it once loading finishes.
        boolean loaded = mPathSoundIdMap.containsKey(path);
        int soundId = preloadEffect(path);
        if (soundId == -1) {
            return -1;
        }
        int streamId = loaded ? doPlay(soundId, isLoop, pitch, pan, gain) : 0;
        // 未加载完成时 play 返回 0，留待加载完成后播放
        if (streamId == 0) {
            mPendingPlays.put(soundId, new Object[]{isLoop, pitch, pan, gain});
        }
        return streamId;
    }

    private synchronized int doPlay(int soundId, boolean isLoop, float pitch, float pan, float gain) {
        float volume = mEffectsVolume * gain;
        // Pan attenuates the opposite channel. With pan 0.5 and volume 0.8, left is 0.4 and right
        // is 0.8; with pan -0.5, left is 0.8 and right is 0.4.
        float left = pan > 0 ? volume * (1 - pan) : volume;
        float right = pan < 0 ? volume * (1 + pan) : volume;
        // Pitch becomes the playback rate, clamped to SoundPool's 0.5 to 2.0 range. A loop value
        // of -1 repeats forever and 0 plays once.
        float rate = Math.max(0.5f, Math.min(2.0f, pitch));
        int streamId = mSoundPool.play(soundId, left, right, 1, isLoop ? -1 : 0, rate);
        if (streamId != 0) {
            mStreamIds.add(streamId);
        }
        return streamId;
    }

    public synchronized void pauseEffect(int streamId) {
        mSoundPool.pause(streamId);
    }

    public synchronized void resumeEffect(int streamId) {
        mSoundPool.resume(streamId);
    }

    public synchronized void stopEffect(int streamId) {
        mSoundPool.stop(streamId);
        mStreamIds.remove(Integer.valueOf(streamId));
    }

    public float getEffectsVolume() {
        return mEffectsVolume;
    }

    public synchronized void setEffectsVolume(float volume) {
        // The volume is clamped to 0..1 and pushed to every stream in mStreamIds. New plays
        // multiply it by their own gain.
        mEffectsVolume = Math.max(0, Math.min(1, volume));
        for (int streamId : mStreamIds) {
            mSoundPool.setVolume(streamId, mEffectsVolume, mEffectsVolume);
        }
    }

    public synchronized void unloadEffect(String path) {
        // Dropping the pending entry keeps the load-complete listener from playing a sound that
        // was just unloaded.
        Integer soundId = mPathSoundIdMap.remove(path);
        if (soundId != null) {
            mPendingPlays.remove(soundId);
            mSoundPool.unload(soundId);
        }
    }

    public synchronized void pauseAllEffects() {
        // autoPause and autoResume act on every stream of this pool without touching mStreamIds.
        mSoundPool.autoPause();
    }

    public synchronized void resumeAllEffects() {
        mSoundPool.autoResume();
    }

    public synchronized void stopAllEffects() {
        for (int streamId : mStreamIds) {
            mSoundPool.stop(streamId);
        }
        mStreamIds.clear();
    }

    /**
     * true 时申请音频焦点（其他应用的声音暂停或降低），false 时放弃
     */
    public void setAudioFocus(boolean enabled) {
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // The listener is created once and reused, because abandonAudioFocus must receive the same
        // listener object that requested focus.
        if (mFocusListener == null) {
            mFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    Logger.LogD(TAG, "onAudioFocusChange: " + focusChange);
                }
            };
        }
        if (enabled) {
            am.requestAudioFocus(mFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } else {
            am.abandonAudioFocus(mFocusListener);
        }
    }

    /**
     * 释放全部音效，之后仍可重新加载
     */
    public synchronized void end() {
        // A released SoundPool can't be used again. The maps are cleared because their ids belong
        // to the old pool, and a fresh pool with its own load listener replaces it.
        mSoundPool.release();
        mPathSoundIdMap.clear();
        mStreamIds.clear();
        mPendingPlays.clear();
        createSoundPool();
    }
}
