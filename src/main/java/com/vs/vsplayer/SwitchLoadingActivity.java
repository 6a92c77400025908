/*
 * Shows a waiting screen while a player switch completes, then hands off to the right player. It
 * observes the SwitchPlayerSubject singleton. When a success is reported, either through update()
 * or through the subject's flag checked in onResume, gotoPlay builds an intent to
 * SeriesPlayActivity or PlaybackActivity from this activity's own extras. gotoPlay then waits
 * three seconds, shows a toast, starts that intent and finishes. The switchSucceed field stops
 * gotoPlay from running twice in one instance, and the subject's flag is reset after each
 * handling. The observer is added in onCreate and removed in onDestroy, and the back key is
 * swallowed throughout.
 */
package com.vs.vsplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.vs.vsplayer.base.LanguageConfigurationManager;
import com.vs.vsplayer.common.view.series.SeriesPlayActivity;
import com.vs.vsplayer.common.view.vod.PlaybackActivity;
import com.vs.vsplayer.event.VodDetialsEvent;
import com.vs.vsplayer.event.series.SeriesData;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.observer.SwitchPlayerSubject;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.ToastUtils;

import java.util.Observable;
import java.util.Observer;

public class SwitchLoadingActivity extends Activity implements Observer {
     /**
      * Once-only guard shared by onResume and update; set to true before gotoPlay and never
      * cleared.
      */
     private  boolean  switchSucceed;



    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before super so this activity's resources follow the
        // configuration from LanguageConfigurationManager.
        super.attachBaseContext(new LanguageConfigurationManager().createWrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_switch);
        // Registration must happen before any notification for update() to be called; onResume
        // also checks the flag in case the success was already recorded.
        SwitchPlayerSubject.getInstance().addObserver(this);


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Acts only if the subject reports success and this instance has not already handled it
        // through update().
        if (SwitchPlayerSubject.getInstance().isSwitchSucceed()&&!switchSucceed) {
            switchSucceed = true;
            gotoPlay();
            // Clears the shared flag so a later instance of this screen does not act on an old
            // success.
            SwitchPlayerSubject.getInstance().setSwitchSucceed(false);

        }
    }
    private void gotoPlay() {
        Intent destIntent = null;
        Intent intent = getIntent();

            // A non-null "SERIES" extra selects the series player; the episode is forwarded as a
            // Parcelable under "current_esp" along with extra_resume_play = true.
            Series  series=(Series)intent.getSerializableExtra("SERIES");
            SeriesData.Episodes episodes =(SeriesData.Episodes) intent.getParcelableExtra("current_esp");
            if (series!=null){
                destIntent = new Intent(this, SeriesPlayActivity.class);
                destIntent.putExtra("extra_resume_play", true);
                destIntent.putExtra("SERIES",series);
                destIntent.putExtra("current_esp",(Parcelable) episodes);
            }else {

                // Otherwise the VOD player gets the movie, detail event, catchup and both URL
                // extras copied as they are; any missing extra is forwarded as null.
                destIntent = new Intent(this, PlaybackActivity.class);
                destIntent.putExtra("extra_resume_play", true);
                String  url_stream=getIntent().getStringExtra("url_stream");
                String url_player=getIntent().getStringExtra("url_player");
                Parcelable catchup=getIntent().getParcelableExtra("catchup");

                Movie movie=(Movie) intent.getSerializableExtra("Movie");
                VodDetialsEvent voddetialsevent=(VodDetialsEvent)intent.getSerializableExtra("voddetialsevent");


                destIntent.putExtra("Movie",movie);

                destIntent.putExtra("voddetialsevent",voddetialsevent);
                destIntent.putExtra("catchup",catchup);
                destIntent.putExtra("url_player",url_player);
                destIntent.putExtra("url_stream",url_stream);


            }


            // An effectively final copy is needed for the anonymous timer to capture it.
            Intent finalDestIntent = destIntent;
            // 3000 ms total with 1000 ms ticks; onTick does nothing, so the only effect is in
            // onFinish after about three seconds.
            new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        ToastUtils.showToast(getString(R.string.switch_succeed));
                        LogUtils.d("destIntent switch_succeed");
                        LogUtils.d("destIntent==" + finalDestIntent);
                        startActivity(finalDestIntent);
                        // Finishing removes this screen from the back stack, so leaving the player
                        // does not return here.
                        finish();
                    }

            }.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back-key presses so the user cannot leave while the switch is pending; all
        // other keys get default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Removed before super so the singleton subject stops holding and notifying this destroyed
        // activity.
        SwitchPlayerSubject.getInstance().deleteObserver(this);
        super.onDestroy();
    }

        /**
         * Called when the subject notifies its observers; applies the same once-only guard and
         * flag reset as onResume.
         */
        @Override
        public void update(Observable o, Object arg) {
            LogUtils.e("  xxxm   update ");

            if (!switchSucceed) {
                switchSucceed = true;
                gotoPlay();
                SwitchPlayerSubject.getInstance().setSwitchSucceed(false);

            }


        }
}
