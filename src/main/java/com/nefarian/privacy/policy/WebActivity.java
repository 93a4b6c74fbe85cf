package com.nefarian.privacy.policy;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nefarian.privacy.policy.common.Tag;

import privacy.core.PrivacyConfig;
import privacy.core.util.SharedPrefHelper;

/**
 * Shows one policy document, chosen by the ordinal of a {@link Tag} in the "tag" extra, at the URL
 * the cached policy config gives. Without a URL the page stays empty.
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_web_activity);
        // The extra must be 0 to 2; a missing extra reads as 0, the privacy policy. The title
        // array must hold one title per Tag, in Tag order.
        Tag tag = Tag.values()[getIntent().getIntExtra("tag", 0)];
        ((TextView) findViewById(R.id.web_title)).setText(getResources().getStringArray(R.array.privacy_web_titles)[tag.ordinal()]);
        findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        PrivacyConfig config = PrivacyConfig.parse(SharedPrefHelper.getConfig(this));
        // Only the privacy policy and user agreement have URLs, so SERVICE_AGREEMENT always opens
        // an empty page.
        String url = tag == Tag.PRIVACY_POLICY ? config.getPrivacyPolicyUrl()
                : tag == Tag.USER_AGREEMENT ? config.getUserAgreementUrl() : "";
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
