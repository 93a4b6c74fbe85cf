package sdk.module.internal.antiaddiction.feature.manager.compliance;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvitro.unified.zenvario.api.agetip.AgeTipsCallback;
import com.fenvitro.unified.zenvario.api.agetip.AgeTipsListener;
import com.fenvitro.unified.zenvario.api.healthgametip.HealthGameTipsListener;
import com.fenvitro.unified.zenvario.internal.manger.gamecompliance.AgeTipsActivity;
import com.fenvitro.unified.zenvario.internal.manger.gamecompliance.GameComplianceInfo;
import com.fenvitro.unified.zenvario.internal.manger.gamecompliance.HealthGameActivity;

import app.device.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * The game-compliance pages (health advice, age tips) and the age-tips icon. Each page tells the
 * listener kept here when it opens and closes.
 */
public class GameComplianceManager {
    public static GameComplianceManager INSTANCE = new GameComplianceManager();

    public GameComplianceInfo info;
    public AgeTipsCallback ageTipsCallback;
    public HealthGameTipsListener healthGameTipsListener;

    public void init(Context context) {
        info = new GameComplianceInfo(context);
    }

    public GameComplianceInfo getGameComplianceInfo(Context context) {
        // Builds the info on first use if init was never called.
        if (info == null) {
            init(context);
        }
        return info;
    }

    /** The drawable age_tips_<level>. */
    public int getAgeTipsImageId(Context context) {
        // getIdentifier gives 0 when no drawable has that name; a level of 12 looks up
        // age_tips_12.
        return context.getResources().getIdentifier("age_tips_" + getGameComplianceInfo(context).getAgeLevel(),
                "drawable", context.getPackageName());
    }

    /** The PNG file of the age-tips image; null if it can't be read. */
    public byte[] getAgeTipsImage(Context context) {
        // Only IOException is caught; the whole resource is read into memory.
        try (InputStream in = context.getResources().openRawResource(getAgeTipsImageId(context))) {
            return StreamUtils.readBytes(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Adds the age-tips icon to viewGroup on the main thread; a click on it opens the age-tips page. */
    public void showAgeTipsIcon(final Context context, final ViewGroup viewGroup, final AgeTipsListener listener) {
        // Posted to the main looper because views may only be changed there; the call returns
        // before the icon exists.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    ImageView icon = new ImageView(viewGroup.getContext());
                    icon.setImageResource(getAgeTipsImageId(context));
                    icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onIconClick();
                            // The same listener serves as the page's callback.
                            showAgeTipsPage(context, listener);
                        }
                    });
                    viewGroup.addView(icon, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    listener.onIconShowSuccess();
                } catch (Exception e) {
                    listener.onIconShowFail(String.valueOf(e));
                }
            }
        });
    }

    public void showAgeTipsPage(Context context, AgeTipsCallback callback) {
        // Kept so the page can report back; a later call replaces the earlier callback.
        ageTipsCallback = callback;
        // NEW_TASK lets this start from a context that is not an activity. A failure to start is
        // thrown to the caller, not passed to the callback.
        context.startActivity(new Intent(context, AgeTipsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void showHealthGamePage(Context context, HealthGameTipsListener listener) {
        healthGameTipsListener = listener;
        try {
            // Here a failure to start is passed to the listener instead of thrown.
            context.startActivity(new Intent(context, HealthGameActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            listener.onHealthGameTipsOpenFail(String.valueOf(e));
        }
    }
}
