package com.fenvitro.unified.zenvario.internal.manger.gamecompliance;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fenvitro.unified.zenvario.R;

import sdk.module.internal.antiaddiction.feature.manager.compliance.GameComplianceManager;

/**
 * The health-game advice page.
 */
public class HealthGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zenvario_activity_health_game);
        findViewById(R.id.health_game_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GameComplianceManager.INSTANCE.healthGameTipsListener.onHealthGameTipsOpen();
    }

    @Override
    public void finish() {
        super.finish();
        GameComplianceManager.INSTANCE.healthGameTipsListener.onHealthGameTipsClose();
    }
}
