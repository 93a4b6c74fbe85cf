package com.fenvitro.unified.zenvario.internal.manger.gamecompliance;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvitro.unified.zenvario.R;

import sdk.module.internal.antiaddiction.feature.manager.compliance.GameComplianceManager;

/**
 * The age-tips page: the age-level image and the age-tips text.
 */
public class AgeTipsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zenvario_activity_age_tips);
        GameComplianceManager manager = GameComplianceManager.INSTANCE;
        ((ImageView) findViewById(R.id.age_tips_image)).setImageResource(manager.getAgeTipsImageId(this));
        ((TextView) findViewById(R.id.age_tips_desc_text)).setText(manager.getGameComplianceInfo(this).getAgeTips());
        findViewById(R.id.age_tips_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        manager.ageTipsCallback.onAgeTipsOpen();
    }

    @Override
    public void finish() {
        super.finish();
        GameComplianceManager.INSTANCE.ageTipsCallback.onAgeTipsClose();
    }
}
