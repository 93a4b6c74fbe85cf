package app.sdk.ads.core.internal.factory;

import android.content.Context;

import ads.adapter.AdAdapter;
import ads.lib.core.base.internal.model.config.LineItem;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;

/**
 * Creates the adapter class the line item's config names, through its (Context, ILineItem)
 * constructor; null when that fails.
 */
public class AdapterFactory {
    public static AdAdapter create(Context context, LineItem lineItem) {
        try {
            return (AdAdapter) Class.forName(lineItem.getAdapterClass())
                    .getConstructor(Context.class, ILineItem.class)
                    .newInstance(context, lineItem);
        } catch (Exception | Error e) {
            LogUtil.e("AdapterFactory", "Create " + lineItem.getAdapterClass() + " failed: " + e);
            return null;
        }
    }
}
