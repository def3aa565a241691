/*
 * Wraps an AppCompat Toolbar and a logo image in one view. The constructors inflate the layout
 * into this view and bind both children. The two-argument constructor reads the vt_* attributes,
 * and onFinishInflate applies them once XML inflation is done. After that, callers can change the
 * title or reach the toolbar and logo directly.
 */
package com.zenredor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenredor.R;

public class ViewToolbar extends LinearLayout {

    @BindView(R.id.root_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.img_toolbar_logo)
    ImageView mToolbarLogo;

    private Context mContext;
    private String mTitle;
    private boolean mShowLogo;
    private boolean mShowTitle;

    public ViewToolbar(Context context) {
        super(context);
        initView(context);
    }

    public ViewToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ViewToolbar,
                0, 0);
        try {
            mTitle = a.getString(R.styleable.ViewToolbar_vt_title);
            mShowLogo = a.getBoolean(R.styleable.ViewToolbar_vt_show_logo, false);
            // The title is shown by default and the logo is hidden by default.
            mShowTitle = a.getBoolean(R.styleable.ViewToolbar_vt_show_title, true);
        } finally {
            a.recycle();
        }
    }

    public ViewToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_toolbar, this);
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With vt_show_title false the title becomes an empty string, whatever vt_title holds.
        mToolbar.setTitle(mShowTitle ? mTitle : "");
        mToolbarLogo.setVisibility(mShowLogo ? VISIBLE : GONE);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Sets the title directly, regardless of vt_show_title.
     */
    public void setToolbarTitle(String title) {
        mToolbar.setTitle(title);
    }

    public ImageView getLogoImage() {
        return mToolbarLogo;
    }
}
