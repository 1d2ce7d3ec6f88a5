/*
 * Stand-in for the image cropper library, which no registry serves: only the guideline choice
 * that MainActivity passes. The stand-in shows no crop window, so the choice changes nothing.
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
