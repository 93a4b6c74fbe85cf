package com.fenvitro.unified.zenvario.internal.manger.realname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenvitro.unified.zenvario.R;

import common.ToastUtils;
import core.account.AccountInfo;
import core.account.AccountManager;
import zenvario.realname.RealNameResultCallback;
import zenvario.realname.RealNameManager;
import zenvario.realname.RealNameQueryResult;
import zenvario.realname.RealNameServer;

/**
 * The SDK's real-name page: the player enters a name and an ID number, which are checked locally,
 * stored and submitted. The server's result (null when the page is closed) goes to
 * RealNameManager.dispatchResult.
 */
public class RealNameActivity extends Activity {
    public static boolean realNameVisible;

    public static void start(Context context, int source) {
        context.startActivity(new Intent(context, RealNameActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realNameVisible = true;
        setContentView(R.layout.zenvario_activity_real_name);
        final EditText nameInput = findViewById(R.id.realname_name_input);
        final EditText idNumberInput = findViewById(R.id.realname_idNumber_input);
        findViewById(R.id.realname_submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(nameInput.getText().toString().trim(), idNumberInput.getText().toString().trim());
            }
        });
        findViewById(R.id.realname_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void submit(String name, String idNumber) {
        String message = RealNameManager.localCheckNameAndIdNumber(this, name, idNumber);
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(this, message);
            return;
        }
        AccountInfo accountInfo = AccountManager.INSTANCE.getAccountInfo(this);
        accountInfo.setRealName(name);
        accountInfo.setIdNumber(idNumber);
        AccountManager.INSTANCE.saveAccount(this, accountInfo);
        RealNameServer.realName(getApplicationContext(), name, idNumber, new RealNameResultCallback() {
            @Override
            public void onFinish(RealNameQueryResult result) {
                RealNameManager.INSTANCE.dispatchResult(result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        RealNameManager.INSTANCE.dispatchResult(null);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realNameVisible = false;
    }
}
