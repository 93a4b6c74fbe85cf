package com.fenvitro.unified.zenvario.internal.manger.timelimit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvitro.unified.zenvario.R;
import com.fenvitro.unified.zenvario.api.timelimit.TimeLimit;

/**
 * The play-time limit page. When no time is left (timeToLimit 0) the player can only leave the
 * game; otherwise the page is a warning that closes.
 */
public class TimeLimitActivity extends Activity {
    public static boolean timeLimitVisible;

    public boolean mustExit;

    public static void show(Context context, TimeLimit timeLimit) {
        context.startActivity(new Intent(context, TimeLimitActivity.class)
                .putExtra("timeLimit", timeLimit)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timeLimitVisible = true;
        setContentView(R.layout.zenvario_activity_time_limit);
        TimeLimit timeLimit = (TimeLimit) getIntent().getSerializableExtra("timeLimit");
        mustExit = timeLimit.getTimeToLimit() == 0;
        ((TextView) findViewById(R.id.timelimit_desc_text)).setText(timeLimit.getLimitTip().getDesc());
        Button button = findViewById(R.id.timelimit_button);
        button.setText(mustExit ? R.string.timelimit_exit : R.string.timelimit_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if (mustExit) {
                    System.exit(0);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (!mustExit) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timeLimitVisible = false;
    }
}
