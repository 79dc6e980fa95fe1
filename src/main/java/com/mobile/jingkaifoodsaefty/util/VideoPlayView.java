package com.mobile.jingkaifoodsaefty.util;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.jingkaifoodsaefty.R;

import java.io.File;

public class VideoPlayView extends RelativeLayout {
    private TextureView videoView;
    private ImageView pauseView;
    private MediaPlayer mediaPlayer;
    private Uri fileUri;
    private Surface surface;
    private boolean isPause = false;
    private TextureListener textureListener;
    private Context context;

    private OnPlayCompletionListener completionListener;

    public interface OnPlayCompletionListener {
        void onCompletion();
    }

    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.video_playview, this, true);
        videoView = (TextureView) view.findViewById(R.id.view_video_player);
        textureListener = new TextureListener();
        videoView.setSurfaceTextureListener(textureListener);

        pauseView = (ImageView) view.findViewById(R.id.view_video_player_pause);
        pauseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer != null) {
                    if (isPause) {
                        pauseView.setImageResource(R.drawable.pause_s);
                        mediaPlayer.start();
                        isPause = false;
                    } else {
                        pauseView.setImageResource(R.drawable.pause);
                        mediaPlayer.pause();
                        isPause = true;
                    }
                }
            }
        });

    }

    /**
     * 设置视频文件资源ID
     * @param resourceId
     */
    public void setVideoResourceId(int resourceId) {
        fileUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceId);
        if (surface != null) {
            initMediaPlayer();
        }
    }

    /**
     * 设置视频文件资源路径
     * @param resourcePath
     */
    public void setVideoResourcePath(String resourcePath) {
        fileUri = Uri.parse(resourcePath);
        if (surface != null) {
            initMediaPlayer();
        }
    }

    /**
     * 设置视频文件资源文件
     * @param resrouceFile
     */
    public void setVideoResourceFile(File resrouceFile) {
        fileUri = Uri.fromFile(resrouceFile);
        if (surface != null) {
            initMediaPlayer();
        }
    }

    /**
     * 初始化MediaPlayer准备视频的播放
     */
    private void initMediaPlayer() {
        pauseView.setImageResource(R.drawable.pause_s);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            mediaPlayer = MediaPlayer.create(context, fileUri);
        } catch (Exception e) {

        }

        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isPause = true;
                    pauseView.setImageResource(R.drawable.pause);
                    if (completionListener != null) {
                        completionListener.onCompletion();
                    }
                }
            });

            mediaPlayer.start();
            isPause = false;
        }
    }

    private class TextureListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            surface = new Surface(surfaceTexture);
            if (fileUri != null) {
                initMediaPlayer();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            surface = null;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    }

    @Override
    public void setVisibility(int visibility) {
        if ((visibility == View.GONE || visibility == View.INVISIBLE) && mediaPlayer != null) {
            isPause = true;
            mediaPlayer.pause();
            mediaPlayer.start();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.setVisibility(visibility);
    }
}
