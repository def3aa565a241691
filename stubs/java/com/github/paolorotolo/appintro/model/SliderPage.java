// Stand-in for AppIntro's model.SliderPage: the content of one intro slide.
package com.github.paolorotolo.appintro.model;

/**
 * Keeps only four fields; the library's SliderPage also carries text colours and typefaces.
 */
public class SliderPage {
    private CharSequence mTitle;
    private CharSequence mDescription;
    private int mImageDrawable;
    private int mBgColor;

    public CharSequence getTitle() {
        return mTitle;
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    public CharSequence getDescription() {
        return mDescription;
    }

    public void setDescription(CharSequence description) {
        mDescription = description;
    }

    public int getImageDrawable() {
        return mImageDrawable;
    }

    public void setImageDrawable(int imageDrawable) {
        mImageDrawable = imageDrawable;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
    }
}
