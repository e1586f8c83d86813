/*
 * Sets up the process-wide application object: it records itself as a static singleton, wraps
 * contexts with the locale from LocaleManager, and prepares a SoundPool holding one touch sound.
 * onCreate runs its steps in a fixed order: singleton, sound, preferences, then a background task
 * that creates DataDB through ChildExecutor. Touch sounds play only while isSoundOn is set, and
 * playSounfTouch also waits until the load callback has fired. The playback volume is fixed from
 * the music stream level at startup.
 */
package com.calnera.kidscalculator;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleObserver;
import androidx.multidex.MultiDexApplication;

import com.calnera.kidscalculator.csdl.DataDB;
import com.calnera.kidscalculator.preferen.PreferenceApp;
import com.calnera.kidscalculator.task.ChildExecutor;
import com.calnera.kidscalculator.ui.LocaleManager;

public class MainApplication extends MultiDexApplication implements LifecycleObserver {
    private Context mContext;
    /**
     * Assigned in onCreate, and getInstance throws until that has happened.
     */
    private static MainApplication mInstance;
    /**
     * initSound assigns these from STREAM_MUSIC, and volume is the 0..1 ratio that SoundPool.play
     * expects for both channels.
     */
    public float volume, actVolume, maxVolume;
    public AudioManager audioManager;
    private SoundPool mSoundPool;
    private int touchSound;
    /**
     * Set by the load-complete listener, and playSounfTouch refuses to play before that callback
     * because a sample still loading cannot be played.
     */
    private boolean loaded = false;


    private FragmentManager currentAc = null;

    private boolean isSoundOn = true;

    public void setCurrentAc(FragmentManager currentAc) {
        this.currentAc = currentAc;
    }

    @Override
    protected void attachBaseContext(Context base) {

        // Wraps the base context before the application uses it, so resources resolve with the
        // locale chosen by LocaleManager.
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can reset the locale, so it is applied again here.
        LocaleManager.setLocale(this);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Throws IllegalStateException instead of returning null when onCreate has not run yet.
     */
    public static MainApplication getInstance() {
        if(mInstance == null){
            throw new IllegalStateException("nullponter exception");
        }

        return mInstance;
    }

    public boolean isSoundOn() {
        return isSoundOn;
    }

    public void setSoundOn(boolean soundOn) {
        isSoundOn = soundOn;
    }

    /**
     * Plays without checking loaded and without catching exceptions, unlike playSounfTouch.
     */
    public void playTouch(){
        if(isSoundOn){
            mSoundPool.play(touchSound, volume, volume, 1, 0, 1f);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The singleton is stored first so that anything started below can already call
        // getInstance.
        mInstance = this;
        mContext = getApplicationContext();
        initSound();
        PreferenceApp.newInstance(getApplicationContext());
        taskStart();
    }

    public void touchNut(){
        playSounfTouch();
    }
    /**
     * Plays only when sound is enabled and the sample has loaded, and any exception from the
     * SoundPool is logged instead of propagating.
     */
    public void playSounfTouch() {
        if (isSoundOn && loaded) {
            try {
                mSoundPool.play(touchSound, volume, volume, 1, 0, 1f);
            } catch (Exception e) {
                Utils.LOG_ERROR("Error: " + e.getMessage());
            }
        }
    }

    private void initSound() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        actVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Both fields are float, so this is real division: a current level of 7 with a maximum of
        // 15 gives a volume of about 0.467.
        volume = actVolume / maxVolume;

        AudioAttributes audioAttributes1 = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        SoundPool.Builder builder = new SoundPool.Builder();
        // Allows up to 20 sounds to play at once, so rapid taps can overlap.
        builder.setAudioAttributes(audioAttributes1).setMaxStreams(20);
        mSoundPool = builder.build();
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded = true;
            }
        });
        // load returns the sample id at once while loading continues in the background, which is
        // why the loaded flag exists.
        touchSound = mSoundPool.load(this, R.raw.typetouch, 1);
    }

    private void taskStart() {
        // Database creation runs on ChildExecutor instead of inside onCreate, and the task returns
        // null because it has no result to hand back.
        ChildExecutor.getInstance().execute(() -> {
            doStart();
            return null;
        });
    }

    private void doStart(){
        DataDB.newInstance(getApplicationContext());
    }

}
