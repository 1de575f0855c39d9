/*
 * Lets the user choose landscape or portrait before editing. Both buttons go through one launcher
 * and differ only in the boolean they pass.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Picks the video's shape. MiddleActivity reads it from the "status" extra: true crops the
 * picture to 16:9, false to a 9:16 portrait.
 */
public class AARUSOFTWORDS_ChoiceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aarusoftwords_activity_choice);

        findViewById(R.id.btnLandscape).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMiddleActivity(true);
            }
        });
        findViewById(R.id.btnPortrait).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMiddleActivity(false);
            }
        });
    }

    /**
     * This screen is not finished, so Back from the next screen returns here and the shape can be
     * chosen again. Each click starts a fresh MiddleActivity with its own extra.
     */
    private void startMiddleActivity(boolean status) {
        Intent intent = new Intent(this, AARUSOFTWORDS_MiddleActivity.class);
        intent.putExtra("status", status);
        startActivity(intent);
    }
}
