/*
 * A TextView that counts down in whole interval units, showing prefix, remaining count and suffix.
 * When the count ends it returns to normalText and becomes clickable again. startCountDown sets
 * remaining and posts tick on a main-thread handler once per unit; tick decrements and reposts
 * until remaining reaches zero, then calls stop(). With closeKeepCountDown, the end time is saved
 * in a private SharedPreferences file keyed by the view id, and onAttachedToWindow resumes from
 * it. onDetachedFromWindow always stops the ticking. The setters return this so calls can be
 * chained, and the options must be set before startCountDown or attachment to apply there.
 */
package com.velvivan.ntcc.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 倒计时按钮：startCountDown 后每个时间单位减一，显示 前缀+剩余+后缀，结束后恢复普通文字
 */
public class CountDownTextView extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String normalText = "";
    private String prefix = "";
    private String suffix = "";
    private boolean closeKeepCountDown;
    private boolean countDownClickable;
    private boolean showFormatTime;
    private TimeUnit intervalUnit = TimeUnit.SECONDS;
    /**
     * Units left, where 0 means idle; setNormalText also reads it to decide whether to show the
     * normal text at once.
     */
    private long remaining;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The decrement comes first: startCountDown(3) shows 3, then 2, then 1, and after the
            // third interval shows normalText.
            remaining--;
            if (remaining > 0) {
                showRemaining();
                handler.postDelayed(this, intervalUnit.toMillis(1));
            } else {
                // Clears the saved end time so a later attach does not resume; this happens
                // whether or not closeKeepCountDown is set.
                prefs().edit().remove(key()).apply();
                stop();
            }
        }
    };

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView setNormalText(String normalText) {
        this.normalText = normalText;
        if (remaining <= 0) setText(normalText);
        return this;
    }

    public CountDownTextView setCountDownText(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
        return this;
    }

    // 为 true 时关闭页面后倒计时继续，再次打开接着显示
    public CountDownTextView setCloseKeepCountDown(boolean closeKeepCountDown) {
        this.closeKeepCountDown = closeKeepCountDown;
        return this;
    }

    public CountDownTextView setCountDownClickable(boolean countDownClickable) {
        this.countDownClickable = countDownClickable;
        return this;
    }

    public CountDownTextView setShowFormatTime(boolean showFormatTime) {
        this.showFormatTime = showFormatTime;
        return this;
    }

    public CountDownTextView setIntervalUnit(TimeUnit intervalUnit) {
        this.intervalUnit = intervalUnit;
        return this;
    }

    public void startCountDown(long time) {
        // Cancels any pending tick, so a restart never runs two countdowns at once.
        handler.removeCallbacks(tick);
        remaining = time;
        if (closeKeepCountDown) {
            // Saves an absolute end time rather than the count, so time that passes while the view
            // is detached is subtracted on resume.
            prefs().edit().putLong(key(), System.currentTimeMillis() + intervalUnit.toMillis(time)).apply();
        }
        // With countDownClickable false, the view ignores clicks until stop() makes it clickable
        // again.
        setClickable(countDownClickable);
        showRemaining();
        handler.postDelayed(tick, intervalUnit.toMillis(1));
    }

    private void stop() {
        handler.removeCallbacks(tick);
        remaining = 0;
        setText(normalText);
        setClickable(true);
    }

    private void showRemaining() {
        String time = String.valueOf(remaining);
        if (showFormatTime) {
            // The count is converted to seconds first, so with MINUTES a count of 2 shows 02:00.
            // From 3600 seconds up, hours are added: 3725 s shows 01:02:05.
            long s = intervalUnit.toSeconds(remaining);
            time = s >= 3600
                    ? String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60)
                    : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
        }
        setText(prefix + time + suffix);
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("CountDownTextView", Context.MODE_PRIVATE);
    }

    private String key() {
        // The key comes from the view id, so each countdown that must survive closing needs its
        // own stable id.
        return "end_" + getId();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (closeKeepCountDown) {
            long left = prefs().getLong(key(), 0) - System.currentTimeMillis();
            long unit = intervalUnit.toMillis(1);
            // Leftover time is rounded up to whole units: with SECONDS, 2500 ms left resumes at
            // (2500 + 999) / 1000 = 3.
            if (left > 0) startCountDown((left + unit - 1) / unit);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticking so the handler stops updating a detached view. The saved end time is kept,
        // so a closeKeepCountDown view resumes when it is attached again.
        stop();
        super.onDetachedFromWindow();
    }
}
