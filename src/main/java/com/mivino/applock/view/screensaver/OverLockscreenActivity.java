/*
 * Shows a full-screen view above the lock screen with a clock, the battery percentage and an ad
 * banner, and lets the user swipe the main layout up to dismiss it. onCreate sets the window
 * flags, inflates the layout and calls initUI. initUI registers the finish receiver, starts
 * fingerprint authentication when a fingerprint is enrolled, and starts the clock timer. onDestroy
 * cancels authentication and the timer and unregisters the receiver. onTouch keeps the drag state
 * in the int and boolean fields between touch events.
 */
package com.mivino.applock.view.screensaver;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.intruder.screensaver.ClockUpdateTimer;
import app.intruder.screensaver.AdLoadCallback;
import app.intruder.screensaver.SwipeAnimatorListener;
import app.ui.BannerLoader;

import com.mivino.applock.DashboardActivity;
import com.mivino.applock.R;
import com.google.android.gms.ads.AdSize;
import com.github.ajalt.reprint.core.Reprint;

public class OverLockscreenActivity extends Activity implements View.OnTouchListener {
    public LinearLayout swipeUpLayout;
    public LinearLayout overLockscreenLayout;
    /**
     * Layout height captured at ACTION_DOWN; it serves as the full height that drags are measured
     * against.
     */
    public int layoutHeight;
    public TextView batteryPercentView, currentTimeView;
    /**
     * lastTouchY is the raw Y of the previous touch event; layoutStartY is the layout's Y when the
     * touch began.
     */
    public int lastTouchY = 0, layoutStartY = 0;
    /**
     * Set once the dismiss animation starts and never cleared here, so later moves are ignored.
     */
    public boolean isDismissing = false;
    public boolean isSwipingUp = false, isSwipingDown = false;
    public ClockUpdateTimer clockUpdateTimer;
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("mOverScreenAct", "onReceive: ");
            // Skips the sticky copy replayed at registration, so only a freshly sent "FinishThisO"
            // broadcast closes the activity.
            if (!isInitialStickyBroadcast()) {
                OverLockscreenActivity.this.finish();
            }
        }
    };

    public static void launch(Context context) {
        Intent intent = new Intent(context, OverLockscreenActivity.class);
        // Android needs NEW_TASK when starting an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    @Override
    public void onAttachedToWindow() {
        Log.d("mOverScreenAct", "onAttachedToWindow: ");
        super.onAttachedToWindow();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the window appear over the keyguard and dismiss a non-secure keyguard.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        );

        setContentView(R.layout.activity_screen_saver);
        overLockscreenLayout =  findViewById(R.id.ll_activity_over_lockscreen);
        Log.d("mOverScreenAct", "onCreate: ---");
        initUI();
        Log.d("mOverScreenAct", "onCreate: ");
    }

    private void initUI() {
        Log.d("mOverScreenAct", "initUI: --in");
        IntentFilter filter = new IntentFilter();
        filter.addAction("FinishThisO");
        // This registration is balanced by the unregisterReceiver call in onDestroy.
        registerReceiver(this.finishReceiver, filter);

        // Authentication runs only when a fingerprint is enrolled; onDestroy cancels it.
        if (Reprint.hasFingerprintRegistered()) {
            Reprint.authenticate(new AdLoadCallback(this));
        }

        swipeUpLayout = findViewById(R.id.swipe_up_animation);
        overLockscreenLayout = findViewById(R.id.ll_activity_over_lockscreen);
        batteryPercentView = findViewById(R.id.tvBatteryPer);
        currentTimeView = findViewById(R.id.tvCurrentTime);

        clockUpdateTimer = new ClockUpdateTimer(this, 1000000000L, 1000L);
        clockUpdateTimer.start();

        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        BannerLoader.load(bannerContainer, this, AdSize.j, this.getString(R.string.overlockact_banner));

        // All swipe handling goes through onTouch on this layout.
        overLockscreenLayout.setOnTouchListener(OverLockscreenActivity.this);
    }

    @Override
    public void onDestroy() {
        Log.d("mOverScreenAct", "onDestroy: ");
        Reprint.cancelAuthentication();
        clockUpdateTimer.cancel();
        unregisterReceiver(this.finishReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("mOverScreenAct", "onKeyDown: ");
        if (keyCode == KeyEvent.KEYCODE_HOME) { // Home key
            Log.i("TAG", "Press Home");
            return true; // Return true to consume/disable the Home key
        }
        return super.onKeyDown(keyCode, event);
    }

    // Back is disabled while the overlay is shown.
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        // A null receiver just returns the current sticky battery intent without registering
        // anything.
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Fall back to 50 % when the battery level is unknown.
        float batteryPercent = level != -1 && scale != -1 ? (float) level / scale * 100.0f : 50.0f;
        sb.append(batteryPercent);
        sb.append(" %");
        batteryPercentView.setText(sb.toString());
        super.onResume();
    }

    public void onSettingClick(View view) {
        startActivity(new Intent(OverLockscreenActivity.this, DashboardActivity.class));
        // Finishing keeps the overlay from staying behind the dashboard.
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
    }





    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int currentY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) { // strip the pointer index
            case MotionEvent.ACTION_DOWN:
                // Captures the baseline for this gesture: full height, touch Y and layout Y.
                layoutHeight = this.overLockscreenLayout.getHeight();
                lastTouchY = currentY;
                layoutStartY = (int) this.overLockscreenLayout.getY();
                break;

            case MotionEvent.ACTION_UP:
                // On release without a dismiss, the layout snaps back to Y 0, and after a downward
                // drag its height is restored as well.
                if (isSwipingUp) {
                    this.overLockscreenLayout.setY(0);
                    isSwipingUp = false;
                }

                if (isSwipingDown) {
                    this.overLockscreenLayout.setY(0);
                    this.overLockscreenLayout.getLayoutParams().height = this.layoutHeight;
                    this.overLockscreenLayout.requestLayout();
                    isSwipingDown = false;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (isDismissing) {
                    break;
                }

                int startY = (int) this.overLockscreenLayout.getY();
                // Raw Y shrinking means the finger moved up. Equal Y falls into the downward
                // branch with a zero delta.
                if (lastTouchY > currentY) { // move up
                    if (!isSwipingUp) {
                        isSwipingUp = true;
                    }

                    // If an earlier downward drag shrank the layout, moving up grows it back
                    // first. The delta is negative, so, for example, a height of 900 grows to 920
                    // after a 20 px move.
                    if (this.overLockscreenLayout.getHeight() < layoutHeight) {
                        this.overLockscreenLayout.getLayoutParams().height = this.overLockscreenLayout.getHeight() - (currentY - lastTouchY);
                        this.overLockscreenLayout.requestLayout();
                    } else if (layoutStartY - startY > layoutHeight / 4) { // swipe up
                        isDismissing = true;
                        // Animates Y from the current position to minus the layout height, which
                        // puts the layout fully above the screen, over 300 ms.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(overLockscreenLayout, "y", startY, -overLockscreenLayout.getHeight());
                        animator.setDuration(300);
                        animator.addListener(new SwipeAnimatorListener(this));
                        animator.start();

                        // Returns before lastTouchY is updated; isDismissing blocks any further
                        // moves.
                        return true;
                    }
                    this.overLockscreenLayout.setY(this.overLockscreenLayout.getY() + (currentY - lastTouchY)); // translate layout
                } else { // move down
                    if (!isSwipingDown) {
                        isSwipingDown = true;
                    }
                    // A downward drag stops after the layout has moved more than half its height.
                    // The break skips the lastTouchY update, so the next delta is measured from an
                    // older point.
                    if (Math.abs(layoutStartY - startY) > layoutHeight / 2) {
                        break;
                    }
                    // The layout moves down and its height shrinks by the same delta, so the
                    // bottom edge stays put. Example: a 30 px drag adds 30 to Y and takes 30 from
                    // the height.
                    this.overLockscreenLayout.setY(this.overLockscreenLayout.getY() + (currentY - lastTouchY)); // translate layout
                    this.overLockscreenLayout.getLayoutParams().height = this.overLockscreenLayout.getHeight() - (currentY - lastTouchY);
                    this.overLockscreenLayout.requestLayout();
                }

                // Each move applies only the distance since the previous event.
                lastTouchY = currentY;
                break;
        }
        // Every event is consumed, so the layout's children get no touches through this path.
        return true;
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
