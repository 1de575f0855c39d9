/*
 * Home screen with two buttons, each starting one activity by an explicit Intent. Neither click
 * finishes this screen, so Back from either returns here.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home screen: starts a new intro through the shape choice, or opens the creations made so far.
 */
public class AARUSOFTWORDS_MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aarusoftwords_activity_main);

        findViewById(R.id.btnCreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the shape choice, not straight to editing, because that screen
                // supplies the status flag the next screen reads.
                startActivity(new Intent(AARUSOFTWORDS_MainActivity.this, AARUSOFTWORDS_ChoiceActivity.class));
            }
        });
        findViewById(R.id.btnMyCreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AARUSOFTWORDS_MainActivity.this, AARUSOFTWORDS_MyCreation.class));
            }
        });
    }
}
