/*
 * Wraps a TextInputLayout, its EditText and an optional side icon into one reusable input row.
 * Each constructor inflates the row layout into this view and binds the child fields. The
 * two-argument constructor also reads the vet_* XML attributes into fields, and onFinishInflate
 * pushes those values onto the children afterwards, so the attributes take effect only when the
 * view comes from XML. Callers then read and write the text, lock the field or cap its length
 * through the public methods.
 */
package com.zenredor.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.zenredor.R;

public class ViewEditText extends LinearLayout {

    @BindView(R.id.til)
    TextInputLayout mTextInputLayout;

    @BindView(R.id.edit_text)
    EditText mEditText;

    @BindView(R.id.image)
    ImageView mImageIcon;

    private Context mContext;
    /**
     * Holds the values read in the two-argument constructor until onFinishInflate applies them;
     * with the other constructors they keep Java defaults (null hint, colour and input type 0, no
     * icon).
     */
    private String mHint;
    private int mTextColor;
    private int mInputType;
    private int mIconResourceId;
    private int mIconTintColor;
    private boolean mIconTintCustom;

    public ViewEditText(Context context) {
        super(context);
        initView(context);
    }

    public ViewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // Only the passed attributes and the theme are consulted, with no default style; the
        // TypedArray is recycled in finally even if a lookup throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ViewEditText,
                0, 0);
        try {
            mHint = a.getString(R.styleable.ViewEditText_vet_hint);
            mTextColor = a.getColor(R.styleable.ViewEditText_vet_text_color, Color.BLACK);
            mInputType = a.getInt(R.styleable.ViewEditText_vet_input_type, 0);
            mIconResourceId = a.getResourceId(R.styleable.ViewEditText_vet_icon, 0);
            mIconTintColor = a.getColor(R.styleable.ViewEditText_vet_icon_tint, Color.WHITE);
            // Tinting is on by default, so an icon given without vet_icon_tint is tinted white.
            mIconTintCustom = a.getBoolean(R.styleable.ViewEditText_vet_icon_tint_custom, true);
        } finally {
            a.recycle();
        }
    }

    public ViewEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children to it and returns it, so
        // ButterKnife binds against the view's own subtree.
        View view = inflater.inflate(R.layout.view_edit_text, this);
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTextInputLayout.setHint(mHint);
        mEditText.setTextColor(mTextColor);
        mEditText.setInputType(mInputType);
        // A resource id of 0 means no vet_icon was given, so the image is removed from layout
        // rather than left empty.
        if (mIconResourceId != 0) {
            mImageIcon.setVisibility(VISIBLE);
            mImageIcon.setImageResource(mIconResourceId);
            if (mIconTintCustom) {
                mImageIcon.setImageTintList(ColorStateList.valueOf(mIconTintColor));
            }
        } else {
            mImageIcon.setVisibility(GONE);
        }
    }

    /**
     * Returns the EditText held by the TextInputLayout, not the separately bound mEditText field;
     * getText, setText and disable all go through this.
     */
    public EditText getEditText() {
        return mTextInputLayout.getEditText();
    }

    public TextInputLayout getTextInputLayout() {
        return mTextInputLayout;
    }

    /**
     * Trims the content, so "  abc " reads as "abc" and whitespace-only input reads as an empty
     * string.
     */
    public String getText() {
        return getEditText().getText().toString().trim();
    }

    public void setText(String text) {
        getEditText().setText(text);
    }

    public void disable() {
        getEditText().setEnabled(false);
    }

    /**
     * Disables input and clears the field's background colour; the view itself stays visible.
     */
    public void disableAndHide() {
        disable();
        getEditText().setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Null or empty text hides the whole row; otherwise the row is shown as a read-only field
     * holding the text.
     */
    public void checkAndSetText(String text) {
        if (TextUtils.isEmpty(text)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            disable();
            setText(text);
        }
    }

    /**
     * Applies only when the icon sits in a LinearLayout, whose LayoutParams carry gravity;
     * otherwise the call does nothing. Setting the params again makes the icon request a new
     * layout.
     */
    public void setImageIconGravity(int gravity) {
        ViewGroup.LayoutParams layoutParams = mImageIcon.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).gravity = gravity;
            mImageIcon.setLayoutParams(layoutParams);
        }
    }

    /**
     * Replaces any existing input filters with a single length limit and turns on the counter with
     * the same maximum; for example, 20 stops input after 20 characters and shows the count
     * against 20.
     */
    public void setMaxLength(int length) {
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        mTextInputLayout.setCounterEnabled(true);
        mTextInputLayout.setCounterMaxLength(length);
    }
}
