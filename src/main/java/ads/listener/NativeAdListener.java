/*
 * Shared ad lifecycle callbacks plus an event for when the ad expands.
 */
package ads.listener;

public interface NativeAdListener extends AdEventListener {

    void onAdExpanded(String tag);
}
