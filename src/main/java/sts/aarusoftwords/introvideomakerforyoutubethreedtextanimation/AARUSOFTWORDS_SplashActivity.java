/*
 * Shows the splash layout for two seconds, then opens the main activity from a delayed callback
 * posted on a handler this activity owns.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class AARUSOFTWORDS_SplashActivity extends Activity {

    private static int SPLASH_SCREEN_TIME_OUT=2000;

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aarusoftwords_activity_splash);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent =new Intent(AARUSOFTWORDS_SplashActivity.this, AARUSOFTWORDS_MainActivity.class);
                startActivity(intent);
                // Finishing takes the splash off the back stack, so Back from the main screen does
                // not return to it.
                finish();

            }
        },SPLASH_SCREEN_TIME_OUT);
    }

    /**
     * Leaving before the delay ends cancels the pending start of the main screen.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
