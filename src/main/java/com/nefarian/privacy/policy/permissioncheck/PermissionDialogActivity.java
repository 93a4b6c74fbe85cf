package com.nefarian.privacy.policy.permissioncheck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import c.i.a.a.permission.PermissionHelper;

import com.nefarian.privacy.policy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Tells the player why each permission is needed, then asks for them. Reports exactly once per
 * launch through {@link PermissionHelper#onResult}: the system's answer after confirm, or every
 * permission denied on cancel or back.
 */
public class PermissionDialogActivity extends Activity {

    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 1;

    private HashMap<String, String> permissions;

    /**
     * Maps each permission to the line shown for it. It is a HashMap because it travels as a
     * Serializable extra.
     */
    public static void launch(Context context, HashMap<String, String> permissionToDescription) {
        Intent intent = new Intent(context, PermissionDialogActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissionToDescription);
        // Needed so a non-activity context can start the dialog.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_permission_dialog);
        // Touching outside does nothing, so only confirm, cancel and back leave, and each one
        // reports.
        setFinishOnTouchOutside(false);
        // Descriptions show one per line in the HashMap's iteration order, not the order they were
        // put in.
        permissions = (HashMap<String, String>) getIntent().getSerializableExtra(EXTRA_PERMISSIONS);
        ((TextView) findViewById(R.id.permission_desc)).setText(TextUtils.join("\n", permissions.values()));
        findViewById(R.id.permission_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.requestPermissions(PermissionDialogActivity.this,
                        permissions.keySet().toArray(new String[0]), REQUEST_CODE);
            }
        });
        findViewById(R.id.permission_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(new ArrayList<>(permissions.keySet()));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back counts as cancel and reports everything denied. super is not called, so only
        // report() finishes the activity.
        report(new ArrayList<>(permissions.keySet()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
        // An interrupted request comes back with empty arrays: everything stays denied.
        List<String> denied = new ArrayList<>(permissions.keySet());
        // Only names the system marks granted leave the list. A permission missing from names
        // stays denied.
        for (int i = 0; i < names.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                denied.remove(names[i]);
            }
        }
        report(denied);
    }

    private void report(List<String> denied) {
        // Guarantees one report per launch: a second tap, or back after finish(), returns here.
        if (isFinishing()) {
            return;
        }
        // Finishing first makes isFinishing() true before the callback, so anything it triggers
        // cannot report again.
        finish();
        // Granted only when nothing is denied, so an empty map reports granted.
        PermissionHelper.onResult(denied.isEmpty(), denied);
    }
}
