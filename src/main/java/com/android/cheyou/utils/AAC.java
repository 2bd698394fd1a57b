/*
 * Records mono AAC audio in ADTS frames at 32 kbit/s from the microphone into the given file path.
 * start builds, prepares and starts a new recorder using the sample rate set before it; stop stops
 * and releases it; getVolume reads the peak level while recording.
 */
package com.android.cheyou.utils;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Records the microphone into an AAC (ADTS) file.
 */
public class AAC {
    private final String fileName;
    private int sampleRate = 16000;
    private MediaRecorder recorder;

    public AAC(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Takes effect only at the next start.
     */
    public void sampleRateInHz(int sampleRateInHz) {
        this.sampleRate = sampleRateInHz;
    }

    public void start() throws IOException {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioSamplingRate(sampleRate);
        recorder.setAudioChannels(1);
        recorder.setAudioEncodingBitRate(32000);
        recorder.setOutputFile(fileName);
        recorder.prepare();
        recorder.start();
    }

    public void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } finally {
                // release runs even if stop throws, and clearing the field makes a second stop do
                // nothing.
                recorder.release();
                recorder = null;
            }
        }
    }

    /** Loudness since the last call, in dB (0 when silent or not recording). */
    public int getVolume() {
        if (recorder == null) {
            return 0;
        }
        int amplitude = recorder.getMaxAmplitude();
        // 20·log10 of the peak: amplitude 1000 gives 60, full scale 32767 about 90.
        return amplitude > 1 ? (int) (20 * Math.log10(amplitude)) : 0;
    }
}
