package ads.core.base;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tornerel.ads.core.api.utils.ViewUtil;

/**
 * Places an ad unit's container over a game engine's activity: its size in px, and a gravity from
 * UnityAdPosition with an offset, or a point.
 */
public class UnityAdController {
  private final Activity activity;
  private final FrameLayout container;
  /**
   * Sizes are in px, or a LayoutParams constant such as WRAP_CONTENT.
   */
  private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
  private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
  private int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
  private int offsetX;
  private int offsetY;

  public UnityAdController(Activity activity, FrameLayout container) {
    this.activity = activity;
    this.container = container;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setPosition(int position) {
    setPositionWithOffset(position, 0, 0);
  }

  public void setPositionXY(int x, int y) {
    // x and y are px from the top-start corner.
    setPositionWithOffset(Gravity.TOP | Gravity.START, x, y);
  }

  public void setPositionWithOffset(int position, int offsetX, int offsetY) {
    this.gravity = position;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
  }

  public void show() {
    showIn(activity);
  }

  public void showIn(Activity activity) {
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, gravity);
    // Offsets go in as left and top margins. FrameLayout applies them with top, left or centered
    // gravity, not with bottom or right gravity.
    params.leftMargin = offsetX;
    params.topMargin = offsetY;
    // Detached first, since a view can't have two parents; this lets the container move to another
    // activity.
    ViewUtil.removeFromParent(container);
    activity.addContentView(container, params);
    container.setVisibility(View.VISIBLE);
  }

  public void hide() {
    // The container stays attached; only destroy removes it.
    container.setVisibility(View.GONE);
  }

  public void destroy() {
    ViewUtil.removeFromParent(container);
  }
}
