// Stand-in for multi-image-selector's picker screen: lists the device's images (and can take a photo) and returns the chosen paths.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {

    static final String EXTRA_SHOW_CAMERA = "show_camera";
    static final String EXTRA_COUNT = "max_select_count";
    static final String EXTRA_MULTI = "select_count_mode";
    static final String EXTRA_ORIGIN = "default_list";
    private static final String EXTRA_RESULT = "select_result";
    private static final int REQUEST_CAMERA = 100;

    private final ArrayList<String> mImages = new ArrayList<>();
    private final ArrayList<String> mSelected = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private ListView mList;
    private boolean mMulti;
    private int mCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mMulti = intent.getBooleanExtra(EXTRA_MULTI, true);
        mCount = intent.getIntExtra(EXTRA_COUNT, 1);
        ArrayList<String> origin = intent.getStringArrayListExtra(EXTRA_ORIGIN);
        if (origin != null) {
            mSelected.addAll(origin);
            mImages.addAll(origin);
        }
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                if (!mImages.contains(cursor.getString(0))) {
                    mImages.add(cursor.getString(0));
                }
            }
        }

        // A plain list of file paths, where the library shows a grid of thumbnails grouped by
        // folder.
        mList = new ListView(this);
        mList.setChoiceMode(mMulti ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        mAdapter = new ArrayAdapter<>(this, mMulti ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, mImages);
        mList.setAdapter(mAdapter);
        for (String path : mSelected) {
            mList.setItemChecked(mImages.indexOf(path), true);
        }
        mList.setOnItemClickListener((parent, view, position, id) -> toggle(mImages.get(position)));

        LinearLayout bar = new LinearLayout(this);
        if (intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false)) {
            Button camera = new Button(this);
            camera.setText("拍照");
            camera.setOnClickListener(v -> startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA));
            bar.addView(camera);
        }
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> finishWithResult());
        bar.addView(done);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(mList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /** Single mode returns the tapped image at once; multi mode keeps the order of choosing, up to the count. */
    private void toggle(String path) {
        if (!mMulti) {
            mSelected.clear();
            mSelected.add(path);
            finishWithResult();
        } else if (mSelected.remove(path)) {
            mList.setItemChecked(mImages.indexOf(path), false);
        } else if (mSelected.size() < mCount) {
            mSelected.add(path);
            mList.setItemChecked(mImages.indexOf(path), true);
        } else {
            // At the limit the tap is undone silently, where the library shows a toast about the
            // limit.
            mList.setItemChecked(mImages.indexOf(path), false);
        }
    }

    private void finishWithResult() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, new ArrayList<>(mSelected)));
        finish();
    }

    /** The camera returns a small bitmap in "data"; it is saved as a file and chosen. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The library has the camera write a full-size file instead of keeping this small preview
        // bitmap.
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        File file = new File(getFilesDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The library finishes at once with the new photo added to the result; here it is only
        // chosen, so multi mode stays open.
        mImages.add(0, file.getPath());
        mAdapter.notifyDataSetChanged();
        mList.clearChoices();
        for (String path : mSelected) {
            mList.setItemChecked(mImages.indexOf(path), true);
        }
        toggle(file.getPath());
    }
}
