// Stand-in for BGABadgeView's helper: a small round badge with a text at the top right of its view,
// drawn by a com.jauker.widget.BadgeView.
package cn.bingoogolapple.badgeview;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.jauker.widget.BadgeView;

public class BGABadgeViewHelper {

    public enum BadgeGravity {
        RightTop
    }

    private final View host;
    private final BadgeView badge;

    BGABadgeViewHelper(View host) {
        this.host = host;
        badge = new BadgeView(host.getContext());
    }

    /** The badge sits at the top right, the only gravity. */
    public void setBadgeGravity(BadgeGravity gravity) {
    }

    void showTextBadge(String text) {
        badge.setText(text);
        badge.setVisibility(View.VISIBLE);
        if (host instanceof ViewGroup) {
            if (badge.getParent() == null) {
                ((ViewGroup) host).addView(badge);
            }
            badge.bringToFront();
        }
        host.invalidate();
    }

    void hiddenBadge() {
        badge.setVisibility(View.GONE);
        host.invalidate();
    }

    /** Draws the badge over a host that is not a ViewGroup. */
    void draw(Canvas canvas) {
        if (badge.getVisibility() != View.VISIBLE) {
            return;
        }
        badge.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        badge.layout(0, 0, badge.getMeasuredWidth(), badge.getMeasuredHeight());
        canvas.save();
        canvas.translate(host.getWidth() - badge.getMeasuredWidth(), 0);
        badge.draw(canvas);
        canvas.restore();
    }
}
