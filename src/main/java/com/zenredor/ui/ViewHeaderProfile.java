/*
 * Shows a profile header: a name, a profile picture, optional edit, call and chat buttons, and
 * credit, label and unread-chat texts. The constructors inflate the layout into this view and bind
 * its children. The two-argument constructor reads three vhp_show_* booleans, which
 * onFinishInflate turns into button visibility after XML inflation. The button, credit and label
 * setters only ever make views visible, while the chat counter is shown or hidden by its value.
 * The picture comes either from a URL loaded by Glide or from initials drawn into a text drawable.
 */
package com.zenredor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenredor.R;

public class ViewHeaderProfile extends LinearLayout {

    @BindView(R.id.vhp_txt_fullname)
    TextView mTxtUserFullname;

    @BindView(R.id.vhp_img_profile)
    ImageView mImgProfile;

    @BindView(R.id.vhp_profile_edit)
    ImageView mBtnProfileEdit;

    @BindView(R.id.vhp_call)
    ImageView mBtnCall;

    @BindView(R.id.vhp_chat)
    ImageView mBtnChat;

    @BindView(R.id.vhp_txt_credits)
    TextView mTxtCredits;

    @BindView(R.id.vhp_label)
    TextView mTxtLabel;

    @BindView(R.id.vhp_chat_notifications)
    TextView mTxtChatNotifications;

    private Context mContext;
    /**
     * All three default to false, so the buttons stay hidden unless the XML asks for them; with
     * the other constructors they also stay false.
     */
    private boolean mProfileEditShow;
    private boolean mChatShow;
    private boolean mCallShow;

    public ViewHeaderProfile(Context context) {
        super(context);
        initView(context);
    }

    public ViewHeaderProfile(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ViewHeaderProfile,
                0, 0);
        try {
            mProfileEditShow = a.getBoolean(R.styleable.ViewHeaderProfile_vhp_show_profile_edit, false);
            mCallShow = a.getBoolean(R.styleable.ViewHeaderProfile_vhp_show_call, false);
            mChatShow = a.getBoolean(R.styleable.ViewHeaderProfile_vhp_show_chat, false);
        } finally {
            a.recycle();
        }
    }

    public ViewHeaderProfile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_header_profile, this);
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBtnProfileEdit.setVisibility(mProfileEditShow ? VISIBLE : GONE);
        mBtnCall.setVisibility(mCallShow ? VISIBLE : GONE);
        mBtnChat.setVisibility(mChatShow ? VISIBLE : GONE);
    }

    public void setUserFullname(String fullname) {
        mTxtUserFullname.setText(fullname);
    }

    /**
     * Glide loads the URL asynchronously into the image; the white placeholder shows meanwhile and
     * also stands in when the load fails.
     */
    public void setUserImageProfile(String url) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_placeholder_white)
                .error(R.drawable.ic_placeholder_white);
        Glide
                .with(this)
                .load(url)
                .apply(requestOptions)
                .into(mImgProfile);
    }

    /**
     * Draws initials when iconType is 0 and a name is given; any other iconType, or an empty name,
     * falls back to loading photoPath as a URL.
     */
    public void setUserImageProfile(int iconType, String photoPath, String fullname) {
        if (iconType == 0 && !TextUtils.isEmpty(fullname)) {
            String myName = fullname;
            // Splits on runs of spaces after trimming, so a leading or double space yields no empty
            // word.
            String[] fullNameAsArray = myName.trim().split(" +");
            // Two or more words give the first letters of the first two, so "Mario Rossi" gives
            // "MR"; further words are ignored.
            if (fullNameAsArray.length >= 2) {
                myName = String.format("%s%s", fullNameAsArray[0].substring(0, 1), fullNameAsArray[1].substring(0, 1));
            } else {
                // A single word keeps its own text, doubled when shorter than two characters, so
                // "A" becomes "AA" and "Anna" stays "Anna" until it is cut below.
                if (myName.length() < 2) {
                    myName = String.format("%s%s", myName, myName);
                }
            }
            // Keeps exactly two characters, so "Anna" becomes "An", which the drawable's
            // upper-casing shows as "AN".
            myName = myName.substring(0, 2);
            // Builds a rectangle sized from the two dimension resources and filled with color_1,
            // drawing the initials in upper case.
            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .width((int) getResources().getDimension(R.dimen.vhp_profile_text_drawable_width))
                    .height((int) getResources().getDimension(R.dimen.vhp_profile_text_drawable_height))
                    .toUpperCase()
                    .endConfig()
                    .buildRect(myName, ContextCompat.getColor(mContext, R.color.color_1));
            mImgProfile.setImageDrawable(drawable);
        } else {
            setUserImageProfile(photoPath);
        }
    }

    public void showButtonCall() {
        mBtnCall.setVisibility(VISIBLE);
    }

    public void showButtonChat() {
        mBtnChat.setVisibility(VISIBLE);
    }

    public void setCredits(int credits) {
        mTxtCredits.setVisibility(VISIBLE);
        // The count is placed into a fixed sentence, and the text view is made visible on every
        // call.
        mTxtCredits.setText(String.format("Hai ancora a disposizione %s crediti", credits));
    }

    public void setLabel(String label) {
        // A null or empty label leaves the label view as it was, whether hidden or still showing
        // an earlier label.
        if (!TextUtils.isEmpty(label)) {
            mTxtLabel.setVisibility(VISIBLE);
            mTxtLabel.setText(label);
        }
    }

    public void setChatNotificationsCounter(int counter) {
        // Zero or negative counts hide the badge; for example, 3 shows the text "3".
        if (counter > 0) {
            mTxtChatNotifications.setVisibility(VISIBLE);
            mTxtChatNotifications.setText(String.valueOf(counter));
        } else {
            mTxtChatNotifications.setVisibility(GONE);
        }
    }
}
