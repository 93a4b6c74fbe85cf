/*
 * Builds the consent paragraph for a dialog. It formats a fixed text with the app's label, then
 * turns each bracketed document title in it into a colored clickable span. Tapping a span opens
 * WebActivity with that document's Tag ordinal as the "tag" extra. The showServiceAgreement flag
 * picks between the two-document and three-document text and decides whether the third span is
 * added.
 */
package c.i.a.a.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.annotation.NonNull;

import com.nefarian.privacy.policy.WebActivity;
import com.nefarian.privacy.policy.common.Tag;

public class BaseAgreementDialog extends Dialog {

    /**
     * Set once in the constructor. buildAgreementText reads it both to pick the text and to add
     * the service span, so the text and the spans always match.
     */
    public boolean showServiceAgreement = false;

    public BaseAgreementDialog(Context context, int themeResId, boolean showServiceAgreement) {
        super(context, themeResId);
        this.showServiceAgreement = showServiceAgreement;
    }

    /**
     * A nonzero labelRes is looked up as a string resource. Zero means the label was given as
     * literal text, so nonLocalizedLabel is used instead.
     */
    public String getAppName(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        int labelRes = appInfo.labelRes;
        if (labelRes == 0) {
            return appInfo.nonLocalizedLabel.toString();
        } else {
            return context.getString(labelRes);
        }
    }

    public SpannableStringBuilder buildAgreementText(int color) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

        // The two leading full-width spaces indent the first line. Every %1$s refers to the same
        // argument, so one app name fills all four places.
        String agreementContent = "　　" + (showServiceAgreement
                ? "欢迎使用%1$s！%1$s非常重视您的隐私和个人信息保护。在您使用%1$s前，请认真阅读《用户协议》、《隐私政策》及《服务协议》，您同意并接受全部条款后方可开始使用%1$s。"
                : "欢迎使用%1$s！%1$s非常重视您的隐私和个人信息保护。在您使用%1$s前，请认真阅读《用户协议》及《隐私政策》，您同意并接受全部条款后方可开始使用%1$s。");
        String finalContent = String.format(agreementContent, getAppName(getContext()));

        // Offsets come from the formatted text, so they already account for the app name and the
        // leading spaces. The builder holds exactly this text, so the offsets stay valid for
        // setSpan.
        int userIndex = finalContent.indexOf("《用户协议》");
        int privacyIndex = finalContent.indexOf("《隐私政策》");

        spanBuilder.append(finalContent);

        LinkColorSpan userSpan = new LinkColorSpan(color) {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                // The Tag ordinal is sent as an int extra, not the enum itself.
                intent.putExtra("tag", Tag.USER_AGREEMENT.ordinal());
                getContext().startActivity(intent);
            }
        };
        LinkColorSpan privacySpan = new LinkColorSpan(color) {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("tag", Tag.PRIVACY_POLICY.ordinal());
                getContext().startActivity(intent);
            }
        };

        // Each marker is six characters including both brackets, so the whole title with its
        // brackets becomes the link.
        spanBuilder.setSpan(userSpan, userIndex, userIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(privacySpan, privacyIndex, privacyIndex + 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 添加《服务协议》
        if (showServiceAgreement) {
            int serviceIndex = finalContent.indexOf("《服务协议》");
            LinkColorSpan serviceSpan = new LinkColorSpan(color) {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("tag", Tag.SERVICE_AGREEMENT.ordinal());
                    getContext().startActivity(intent);
                }
            };
            spanBuilder.setSpan(serviceSpan, serviceIndex, serviceIndex + 6,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spanBuilder;
    }
}
