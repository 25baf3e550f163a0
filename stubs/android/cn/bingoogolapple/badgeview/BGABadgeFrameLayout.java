// Stand-in for BGABadgeView's badged FrameLayout (see BGABadgeViewHelper).
package cn.bingoogolapple.badgeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BGABadgeFrameLayout extends FrameLayout {

    private final BGABadgeViewHelper helper = new BGABadgeViewHelper(this);

    public BGABadgeFrameLayout(Context context) {
        this(context, null);
    }

    public BGABadgeFrameLayout(Context context, AttributeSet attrs) {
        // Badge attributes in attrs are ignored; the library's helper reads them.
        super(context, attrs);
    }

    public BGABadgeViewHelper getBadgeViewHelper() {
        return helper;
    }

    public void showTextBadge(String badgeText) {
        helper.showTextBadge(badgeText);
    }

    public void hiddenBadge() {
        helper.hiddenBadge();
    }
}
