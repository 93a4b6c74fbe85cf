/*
 * Builds a line item's adapter and returns it inside a non-null result that holds the adapter and
 * an error.
 */
package ads.loader;

import androidx.annotation.NonNull;

import ads.lib.core.base.internal.model.config.LineItem;

import com.tornerel.ads.core.api.listener.AdError;

public interface AdapterProvider<T> {

    @NonNull
    LoadResult<T> createAdapter(LineItem lineItem);

    class LoadResult<T> {
        public T adapter;
        public AdError error;
    }
}
