/*
 * Gives every screen shared plumbing. onCreate gets the analytics instance and registers one local
 * receiver for the notification-counter action. That receiver forwards each broadcast to whatever
 * handler the subclass has put in mBroadcastNotificationsReceiver, and onDestroy unregisters it
 * and closes the progress dialog. The progress dialog is built on the first showProgress and
 * reused after that, so hideProgress does nothing until a dialog exists. The keyboard and toolbar
 * helpers do nothing when there is no focused view or no action bar.
 */
package com.zenredor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenredor.utils.Constants;

/**
 * Base of the screens: progress dialog, keyboard and toolbar helpers, analytics, and the chat
 * counter broadcasts.
 */
public class ZenreDorActivity extends AppCompatActivity {

    /**
     * Screens that show chat counters implement this and set mBroadcastNotificationsReceiver.
     */
    public interface IBroadcastNotificationsReceiver {
        /**
         * Called from mNotificationsReceiver with the broadcast's own context and intent.
         * LocalBroadcastManager delivers on the main thread, so views can be updated here.
         */
        void onBroadcastNotificationsReceive(Context context, Intent intent);
    }

    /**
     * Assigned in onCreate, so it is null in any code that runs before super.onCreate.
     */
    protected FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Gets every Constants.BROADCAST_INTENT_NOTIFICATION_COUNTER broadcast while this screen
     * exists, also while another screen is on top: ChatActivity sends its reset from onCreate,
     * when the screens below are already paused.
     */
    protected IBroadcastNotificationsReceiver mBroadcastNotificationsReceiver;

    /**
     * Stays null until the first showProgress call, then lives as long as the screen.
     */
    private AlertDialog mProgressDialog;
    /**
     * Message view inside mProgressDialog. It is created together with the dialog, so both are
     * null or both are set.
     */
    private TextView mProgressMessage;

    /**
     * A single instance per activity, so the object registered in onCreate is the same one that
     * onDestroy unregisters.
     */
    private final BroadcastReceiver mNotificationsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The handler may be set or cleared at any time, and a broadcast that arrives while it
            // is null is dropped.
            if (mBroadcastNotificationsReceiver != null) {
                mBroadcastNotificationsReceiver.onBroadcastNotificationsReceive(context, intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The filter has only the counter action, so other local broadcasts never reach the
        // handler.
        LocalBroadcastManager.getInstance(this).registerReceiver(mNotificationsReceiver,
                new IntentFilter(Constants.BROADCAST_INTENT_NOTIFICATION_COUNTER));
    }

    @Override
    protected void onDestroy() {
        // Unregistering and dismissing come before super.onDestroy, so no counter reaches a
        // destroyed screen and the dialog's window does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNotificationsReceiver);
        hideProgress();
        super.onDestroy();
    }

    public void showProgress() {
        showProgress(getString(R.string.progress_loading));
    }

    /**
     * One dialog per screen: a second call only changes the message.
     */
    public void showProgress(String message) {
        if (mProgressDialog == null) {
            // 24 dp in pixels. At density 2.0 this is 48 px, used for the outer padding and for
            // the gap between spinner and text.
            int padding = (int) (24 * getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(this);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(padding, padding, padding, padding);
            layout.addView(new ProgressBar(this));
            mProgressMessage = new TextView(this);
            mProgressMessage.setPadding(padding, 0, 0, 0);
            layout.addView(mProgressMessage);
            // Not cancelable, so Back and taps outside leave it up. Only hideProgress, including
            // the one in onDestroy, removes it.
            mProgressDialog = new AlertDialog.Builder(this)
                    .setView(layout)
                    .setCancelable(false)
                    .create();
        }
        mProgressMessage.setText(message);
        // The dialog is not shown again while it is showing or while the screen is finishing. In
        // those cases only the message text changes.
        if (!mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.show();
        }
    }

    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void hideKeyboard() {
        // With no focused view there is no window token to pass, so nothing is hidden.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows or hides the toolbar's up arrow. Each screen handles android.R.id.home itself.
     */
    public void showToolbarBack(boolean show) {
        // The action bar exists only after setSupportActionBar or when the theme supplies one.
        // Without it, this call and hideToolbarTitle do nothing.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(show);
        }
    }

    public void hideToolbarTitle() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }
}
