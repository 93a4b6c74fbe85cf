package ads.adapter;

/**
 * An ad that is shown in a scene of the app.
 */
public interface SceneAdAdapter {
    /**
     * Set before the ad is shown, so the show is tied to that scene.
     */
    void setSceneId(String sceneId);
}
