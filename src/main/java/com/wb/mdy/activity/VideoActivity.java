/*
 * Records a short video while the progress bar is held down, then either discards a clip that is
 * too short or plays it back for the user to send or retake. The path from the launching intent is
 * where the recorder writes and what is later returned or deleted. Whether mPath is null decides
 * the screen: null shows the camera preview and record button, non-null plays the clip with the
 * choice button. Camera and player both need the TextureView's surface, so onResume acts at once
 * if it exists and otherwise waits for the surface listener, which makes the same choice.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.wb.mdy.R;
import com.wb.mdy.jmessage.utils.takevideo.camera.CameraManager;
import com.wb.mdy.jmessage.utils.takevideo.camera.CameraProgressBar;
import com.wb.mdy.jmessage.utils.takevideo.camera.CameraView;
import com.wb.mdy.jmessage.utils.takevideo.camera.MediaPlayerManager;
import com.wb.mdy.jmessage.utils.takevideo.utils.FileUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 拍摄小视频 录制依赖：CameraManager 播放依赖：MediaPlayerManager
 */
public class VideoActivity extends BaseActionBarActivity {
    @InjectView(R.id.iv_close)
    ImageView mIvClose;
    @InjectView(R.id.mProgressbar)
    CameraProgressBar mProgressbar;
    @InjectView(R.id.take_photo)
    RelativeLayout mTakePhoto;
    @InjectView(R.id.iv_choice)
    ImageView mIvChoice;
    @InjectView(R.id.tv_tack)
    TextView mTv_tack;

    @InjectView(R.id.mTextureView)
    TextureView mTextureView;
    @InjectView(R.id.mCameraView)
    CameraView mCameraView;
    //录制时长，单位ms
    private int recordSecond;
    private CameraManager cameraManager;
    //小视频录制时间最大值
    private static final int MAX_RECORD_TIME = 10000;
    //小视频录制时间最小值，单位ms
    private static final int MIN_RECORD_TIME = 1000;

    /**
     * Used as the bar's maximum, the tick period in ms and the tick count: 100 ticks of 100 ms
     * give 10000 ms, the same as MAX_RECORD_TIME.
     */
    private static final int PLUSH_PROGRESS = 100;
    /**
     * True from the start of recording until stopRecorder runs; release and pause check it so a
     * recording is stopped only once.
     */
    private boolean isRecording;
    /**
     * Set when recording starts; after a stop it stays non-null only while a kept clip exists.
     */
    private String mPath;
    private MediaPlayerManager playerManager;
    private Subscription progressSubscription;
    private boolean isSupportRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity);
        ButterKnife.inject(this);
        cameraManager = CameraManager.getInstance(getApplication());
        playerManager = MediaPlayerManager.getInstance(getApplication());
        cameraManager.setCameraType(1);
        mProgressbar.setMaxProgress(PLUSH_PROGRESS);
        mProgressbar.setOnProgressTouchListener(new CameraProgressBar.OnProgressTouchListener() {
            @Override
            public void onClick(CameraProgressBar progressBar) {

            }

            @Override
            public void onLongClick(CameraProgressBar progressBar) {
                // Read again on each long press, because a short or discarded clip sets mPath back
                // to null.
                mPath = getIntent().getExtras().getString("path",null);
                mTv_tack.setVisibility(View.GONE);
                isSupportRecord = true;
                cameraManager.setCameraType(1);
                cameraManager.startMediaRecord(mPath);
                isRecording = true;
                // Ticks on the main thread, so the bar is updated and stopRecorder is called on
                // the UI thread.
                progressSubscription = Observable.interval(PLUSH_PROGRESS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .take(PLUSH_PROGRESS)
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        stopRecorder(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // One step per 100 ms; after the hundredth tick the bar is full and
                        // onCompleted stops the recording with playback.
                        mProgressbar.setProgress(mProgressbar.getProgress() + 1);
                    }
                });
            }

            @Override
            public void onZoom(boolean zoom) {
                cameraManager.handleZoom(zoom);
            }

            @Override
            public void onLongClickUp(CameraProgressBar progressBar) {
                isSupportRecord = false;
                cameraManager.setCameraType(0);
                // stopRecorder runs before unsubscribing, so the progress value it reads is the
                // one reached at release; if onCompleted has already stopped it, nothing is done.
                if (isRecording) {
                    stopRecorder(true);
                }
                if (progressSubscription != null) {
                    progressSubscription.unsubscribe();
                }
            }

            @Override
            public void onPointerDown(float x, float y) {
                if (mTextureView != null) {
                    // Passes the touch point to the camera view as its focus point.
                    mCameraView.setFoucsPoint(new PointF(x, y));
                }
            }
        });
        mIvChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a kept clip is returned, as the "video" extra with RESULT_OK; without one
                // the activity finishes without setting a result.
                if (mPath != null){
                    Intent intent = new Intent();
                    intent.putExtra("video",mPath);
                    setResult(RESULT_OK,intent);
                }
                finish();
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a clip present, close means retake: the file is deleted, playback stops and
                // the camera preview reopens on the existing surface texture; with no clip it
                // leaves the screen.
                if (mPath != null) {
                    FileUtils.delteFiles(new File(mPath));
                    mPath = null;
                    recordSecond = 0;
                    playerManager.stopMedia();
                    setTakeButtonShow(true);
                    mIvChoice.setVisibility(View.GONE);
                    cameraManager.openCamera(
                            VideoActivity.this,
                            mTextureView.getSurfaceTexture(),
                            mTextureView.getWidth(),
                            mTextureView.getHeight(),
                            true);
                } else {
                    finish();
                }
            }
        });


        mCameraView.setOnViewTouchListener(new CameraView.OnViewTouchListener() {
            @Override
            public void handleFocus(float x, float y) {
                cameraManager.handleFocusMetering(x, y);
            }

            @Override
            public void handleZoom(boolean zoom) {
                cameraManager.handleZoom(zoom);
            }
        });
    }

    /**
     * Registered only when the texture is not yet available in onResume.
     */
    private TextureView.SurfaceTextureListener listener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (mPath != null) {
                mIvChoice.setVisibility(View.VISIBLE);
                setTakeButtonShow(false);
                playerManager.playMedia(new Surface(surface), mPath);
            } else {
                setTakeButtonShow(true);
                mIvChoice.setVisibility(View.GONE);
                cameraManager.openCamera(
                        VideoActivity.this,
                        surface,
                        width,
                        height,
                        true);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    /**
     * 结束视频录制
     */
    private void stopRecorder(boolean palyer) {
        // Cleared first, so release, completion and pause cannot stop the recording twice.
        isRecording = false;
        cameraManager.stopMediaRecord();
        // Progress is read before reset; otherwise it would be 0 and every clip would count as too
        // short. Example: release after 7 ticks gives 700 ms, below 1000, so the file is deleted
        // and the record button returns; after 25 ticks it gives 2500 ms and the clip is kept.
        recordSecond = mProgressbar.getProgress() * 100;
        mProgressbar.reset();
        if (recordSecond < MIN_RECORD_TIME) {
            if (mPath != null) {
                FileUtils.delteFiles(new File(mPath));
                mPath = null;
                recordSecond = 0;
            }
            setTakeButtonShow(true);
        } else if (palyer) {
            // The clip stays kept and mPath stays set, so onResume or the surface listener plays
            // it once the surface exists; a call with palyer false from onPause likewise keeps the
            // clip without playing it.
            if (mTextureView == null || !mTextureView.isAvailable()) {
                return;
            }
            //暂停录制，释放数据，停止录制按钮消失，显示发送和取消
            setTakeButtonShow(false);
            mProgressbar.setVisibility(View.GONE);
            mIvChoice.setVisibility(View.VISIBLE);
            // The camera is closed before the player takes over the same surface texture.
            cameraManager.closeCamera();
            playerManager.playMedia(new Surface(mTextureView.getSurfaceTexture()), mPath);
        }
    }

    /**
     * 设置拍摄按钮的显示
     */
    private void setTakeButtonShow(boolean show) {
        // The progress bar acts as the record button, so this shows or hides the control for
        // starting a recording.
        if (show) {
            mProgressbar.setVisibility(View.VISIBLE);
        } else {
            mProgressbar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        // Unsubscribing first stops further ticks and onCompleted during the pause; the following
        // stop passes false so nothing plays while paused, and a clip of at least 1000 ms is kept
        // for onResume.
        if (progressSubscription != null){
            progressSubscription.unsubscribe();
        }
        if (isRecording){
            stopRecorder(false);
        }
        cameraManager.closeCamera();
        playerManager.stopMedia();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Removes the zoom listener set on the camera view before the activity goes away.
        mCameraView.removeOnZoomListener();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When returning from a pause the surface usually still exists, so the choice between
        // playback and camera preview is made here rather than in the listener.
        if (mTextureView.isAvailable()) {
            if (mPath != null) {
                mIvChoice.setVisibility(View.VISIBLE);
                setTakeButtonShow(false);
                playerManager.playMedia(new Surface(mTextureView.getSurfaceTexture()), mPath);
            } else {
                mIvChoice.setVisibility(View.GONE);
                setTakeButtonShow(true);
                cameraManager.openCamera(
                        VideoActivity.this, mTextureView.getSurfaceTexture(),
                        mTextureView.getWidth(), mTextureView.getHeight(),
                        true
                );
            }
        } else {
            mTextureView.setSurfaceTextureListener(listener);
        }
    }
}
