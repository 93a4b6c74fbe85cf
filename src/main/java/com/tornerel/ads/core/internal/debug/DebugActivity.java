package com.tornerel.ads.core.internal.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The SDK's debug page: what {@link DebugHelper} keeps.
 */
public class DebugActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, DebugActivity.class);
        // The context may not be an Activity, so the page starts in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        // The text is read once at creation; later changes show only when the page is opened
        // again.
        textView.setText(DebugHelper.getInstance().getInfo());
        setContentView(textView);
    }
}
