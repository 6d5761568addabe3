// Stand-in for multi-image-selector's MultiImageSelector: starts MultiImageSelectorActivity, which returns the paths under "select_result".
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class MultiImageSelector {

    /**
     * Defaults differ from the library, whose picker shows the camera and caps the count at 9
     * unless told otherwise.
     */
    private boolean mShowCamera;
    private int mCount = Integer.MAX_VALUE;
    private boolean mMulti = true;
    private ArrayList<String> mOrigin = new ArrayList<>();

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean showCamera) {
        mShowCamera = showCamera;
        return this;
    }

    public MultiImageSelector count(int count) {
        mCount = count;
        return this;
    }

    public MultiImageSelector single() {
        mMulti = false;
        return this;
    }

    public MultiImageSelector multi() {
        mMulti = true;
        return this;
    }

    public MultiImageSelector origin(ArrayList<String> images) {
        mOrigin = images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class)
                .putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, mShowCamera)
                .putExtra(MultiImageSelectorActivity.EXTRA_COUNT, mMulti ? mCount : 1)
                .putExtra(MultiImageSelectorActivity.EXTRA_MULTI, mMulti)
                .putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_ORIGIN, mOrigin);
        activity.startActivityForResult(intent, requestCode);
    }
}
