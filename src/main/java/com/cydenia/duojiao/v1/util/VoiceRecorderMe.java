package com.cydenia.duojiao.v1.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cydenia.duojiao.t4.android.Thinksns;

import java.io.File;
import java.io.IOException;

/**
 * Records voice takes with MediaRecorder into the external cache folder and plays voice files
 * or urls with MediaPlayer.
 */
public class VoiceRecorderMe {
    private static final String EXTENSION = ".m4a";

    private final Handler handler;
    private MediaRecorder recorder;
    private MediaPlayer player;
    private String voiceFilePath;
    private long startTime;
    private boolean recording;

    /**
     * handler, when given, receives a message (what 0, arg1 the seconds, obj the path) for
     * every take kept by stopRecoding.
     */
    public VoiceRecorderMe(Handler handler) {
        this.handler = handler;
    }

    /**
     * Starts a new take in a file named after fileName and returns its path.
     */
    public String startRecording(String fileName) throws IOException {
        discardRecording();
        File dir = Thinksns.getContext().getExternalCacheDir();
        if (dir == null) {
            dir = Thinksns.getContext().getCacheDir();
        }
        voiceFilePath = new File(dir, fileName + EXTENSION).getAbsolutePath();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioChannels(1);
        recorder.setAudioSamplingRate(16000);
        recorder.setAudioEncodingBitRate(32000);
        recorder.setOutputFile(voiceFilePath);
        recorder.prepare();
        recorder.start();
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        return voiceFilePath;
    }

    /**
     * Stops the take and returns its length in whole seconds; 0 means nothing usable was
     * recorded.
     */
    public int stopRecoding() {
        if (recorder == null || !recording) {
            return 0;
        }
        recording = false;
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop throws when no audio was captured, as for a take stopped at once.
            seconds = 0;
        }
        recorder.release();
        recorder = null;
        if (seconds > 0 && handler != null) {
            handler.obtainMessage(0, seconds, 0, voiceFilePath).sendToTarget();
        }
        return seconds;
    }

    /**
     * Stops a running take, if any, and deletes its file.
     */
    public void discardRecording() {
        if (recorder != null) {
            try {
                if (recording) {
                    recorder.stop();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
            recording = false;
            deleteFile(voiceFilePath);
        }
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    public void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /** Stops and releases the player; the screen that plays calls it when it is destroyed. */
    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Plays a voice file or url; a second call while it plays stops it. The image is selected
     * while the voice plays.
     */
    public void startpaly1(final ImageView imageView, String path) {
        if (player != null && player.isPlaying()) {
            player.stop();
            player.release();
            player = null;
            imageView.setSelected(false);
            return;
        }
        if (player == null) {
            player = new MediaPlayer();
        } else {
            player.reset();
        }
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                imageView.setSelected(true);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                imageView.setSelected(false);
                mp.release();
                if (player == mp) {
                    player = null;
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mp.release();
                if (player == mp) {
                    player = null;
                }
                imageView.setSelected(false);
                return true;
            }
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            player = null;
            imageView.setSelected(false);
        }
    }
}
