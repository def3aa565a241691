// Stand-in for AppIntro's AppIntro: an activity paging the added slides, with a bottom bar holding
// Skip and Next / Done ("Avanti" / "Fine"); its views are built in code.
package com.github.paolorotolo.appintro;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {
    private final List<Fragment> mSlides = new ArrayList<>();
    private ViewPager mPager;
    private FragmentPagerAdapter mAdapter;
    private LinearLayout mBar;
    private Button mBtnSkip;
    private Button mBtnNext;
    private boolean mSkipShown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPager = new ViewPager(this);
        mPager.setId(View.generateViewId());
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return mSlides.get(position);
            }

            @Override
            public int getCount() {
                return mSlides.size();
            }
        };
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateButtons();
            }
        });

        mBtnSkip = barButton("Salta");
        mBtnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipPressed(currentSlide());
            }
        });
        mBtnNext = barButton("Avanti");
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLastSlide()) {
                    onDonePressed(currentSlide());
                } else {
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                }
            }
        });

        // The bar holds no page indicator, unlike the library's bar, which shows progress dots
        // between the buttons.
        mBar = new LinearLayout(this);
        mBar.addView(mBtnSkip);
        mBar.addView(new View(this), new LinearLayout.LayoutParams(0, 0, 1));
        mBar.addView(mBtnNext);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(mPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(mBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        updateButtons();
    }

    public void addSlide(@NonNull Fragment fragment) {
        mSlides.add(fragment);
        mAdapter.notifyDataSetChanged();
        updateButtons();
    }

    public void showSkipButton(boolean showButton) {
        mSkipShown = showButton;
        updateButtons();
    }

    public void setBarColor(int color) {
        mBar.setBackgroundColor(color);
    }

    /**
     * Skip leads out of the intro the way Done does.
     */
    public void onSkipPressed(Fragment currentFragment) {
        // The library's default onSkipPressed does nothing, so there a subclass must override it
        // to leave the intro.
        onDonePressed(currentFragment);
    }

    public void onDonePressed(Fragment currentFragment) {
    }

    private Button barButton(String text) {
        Button button = new Button(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }

    private Fragment currentSlide() {
        return mSlides.isEmpty() ? null : mSlides.get(mPager.getCurrentItem());
    }

    private boolean isLastSlide() {
        return mPager.getCurrentItem() >= mSlides.size() - 1;
    }

    private void updateButtons() {
        mBtnSkip.setVisibility(mSkipShown && !isLastSlide() ? View.VISIBLE : View.GONE);
        mBtnNext.setText(isLastSlide() ? "Fine" : "Avanti");
    }
}
