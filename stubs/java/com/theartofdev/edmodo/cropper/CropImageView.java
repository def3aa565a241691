// Stand-in for Android-Image-Cropper's CropImageView, for its Guidelines option.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    private CropImageView() {
    }

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
