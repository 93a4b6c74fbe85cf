/*
 * A full-screen consent dialog. The constructor inflates the layout, binds the views, wires the
 * two buttons and fills the description with the clickable agreement text from the base class. The
 * checkbox listener keeps complied in step with the tick and restyles the agree button. The agree
 * click reads complied to decide between forwarding to the manager and showing a toast.
 */
package c.i.a.a.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import privacy.core.PrivacyPolicyManager;

import com.nefarian.privacy.policy.R;

/**
 * Agree reaches the manager only after the checkbox is ticked. Disagree always reaches it.
 */
public class PrivacyDialog extends BaseAgreementDialog implements CompoundButton.OnCheckedChangeListener {

    /**
     * Assigned before initDialog, so it is already set by the time either button can be clicked.
     */
    public PrivacyPolicyManager manager;

    public TextView titleView;
    public TextView descriptionView;
    public TextView disagreeView;
    public TextView agreeView;
    public CheckBox privacyCheck;

    public Context context;
    /**
     * Starts false, so agree only shows the toast until the box is ticked. Only onCheckedChanged
     * changes it.
     */
    public boolean complied = false;

    public PrivacyDialog(Context thisContext, PrivacyPolicyManager manager, boolean  showServiceAgreement) {
        super(thisContext, R.style.privacy_dialog, showServiceAgreement);
        this.manager = manager;
        // Runs after super so the Dialog exists for setContentView and getWindow.
        initDialog(thisContext);
    }

    public final void initDialog(Context thisContext) {
        context = thisContext;
        View view = View.inflate(thisContext, R.layout.default_privacy_dialog_layout, null);
        setContentView(view);
        bindViews(view);
        // Stretching the window to match parent in both directions makes the dialog fill the
        // screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        disagreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    manager.refuse();
            }
        });
        agreeView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ShowToast")
            @Override
            public void onClick(View v) {
                if (!complied) {
                    // The toast asks the user to tick the checkbox first. The manager is not
                    // called on this path.
                    Toast.makeText(thisContext, "请勾选我已阅读《用户协议》及《隐私政策》之后继续", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    manager.agree();
                }

            }
        });
        showDescription();
    }

    public final void bindViews(View v) {
        descriptionView = v.findViewById(R.id.description);
        disagreeView = v.findViewById(R.id.disagree_tv);
        agreeView = v.findViewById(R.id.agree_tv);
        titleView = v.findViewById(R.id.title);
        privacyCheck = v.findViewById(R.id.privacy_check);
        // The dialog itself is the listener, so ticking the box runs onCheckedChanged below.
        privacyCheck.setOnCheckedChangeListener(this);
        // setJustificationMode exists only from API 26. Older versions keep the default alignment.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            descriptionView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
        titleView.setText("用户协议和隐私政策");
        disagreeView.setText("不同意");
        agreeView.setText("同意并继续");
    }

    public final void showDescription() {
        // LinkMovementMethod lets the ClickableSpans in the text receive taps. Without it, the
        // links would be drawn but not clickable.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        descriptionView.setText(
                buildAgreementText(getContext().getResources().getColor(R.color.dark_blue)));
    }

    /**
     * setBackground needs API 16, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both branches restyle the agree button and set complied, so its look and its behaviour
        // change together.
        if (isChecked) {
            agreeView.setBackground(context.getResources().getDrawable(R.drawable.privacy_dialog_btn_bg_true));
            agreeView.setTextColor(context.getResources().getColor(R.color.white));
            complied = true;
        } else {
            agreeView.setBackground(context.getResources().getDrawable(R.drawable.privacy_dialog_btn_bg_false));
            agreeView.setTextColor(context.getResources().getColor(R.color.privacy_button_false));
            complied = false;
        }
    }
}
