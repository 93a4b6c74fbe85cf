// Stand-in for the Baidu ad SDK's (com.baidu.mobads.sdk) native ad. Not the real SDK: the view the
// app registers reports the impression once it is on screen (attached to a window) and each click.
package com.baidu.mobads.sdk.api;

import android.view.View;

public class NativeResponse {
    private final String title;
    private final String desc;

    public interface AdInteractionListener {
        void onADExposed();

        void onAdClick();
    }

    NativeResponse(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public void registerViewForInteraction(View view, final AdInteractionListener listener) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onADExposed();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
    }
}
