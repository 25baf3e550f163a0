// Stand-in for BGABadgeView's badged ImageView (see BGABadgeViewHelper).
package cn.bingoogolapple.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BGABadgeImageView extends ImageView {

    private final BGABadgeViewHelper helper = new BGABadgeViewHelper(this);

    public BGABadgeImageView(Context context) {
        this(context, null);
    }

    public BGABadgeImageView(Context context, AttributeSet attrs) {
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        helper.draw(canvas);
    }
}
