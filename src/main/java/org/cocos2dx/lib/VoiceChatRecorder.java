/*
 * Captures 8 kHz mono 16-bit microphone audio on its own thread and queues it in 160-sample
 * frames. On request, it encodes the queued frames into one packet, and it also parses such
 * packets and plays the decoded samples. The capture thread produces into list and GetRecordData
 * consumes from it, with mutex guarding each hand-off. Calls must go init, then start the thread,
 * then StartRecord; Stop ends the loop and releases the recorder, player and codec for good.
 */
package org.cocos2dx.lib;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class VoiceChatRecorder extends Thread {
    private int mBufferSize;
    private int mBufferSize_Player;
    private int SAMPLERATE_IN_HZ = 8000;
    private AudioRecord mRecorder;
    private AudioTrack mPlayer;
    public boolean mIsRecording;

    private ByteArrayOutputStream mStream;

    /**
     * Held around each queue insert and around each removal plus its encode, so the producer waits
     * while a frame is being encoded.
     */
    private final Object mutex = new Object();
    List<ReadData> list = null;
    List<processedData> decodeList = null;
    private Speex speexCodec = null;

    public int mDataSizeUnCompression;
    public int mDataSizeCompression;

    private boolean mIsDecode = true;

    /**
     * Capacity of each ReadData sample buffer and of the encode output buffer, so a frame may hold
     * at most 1024 samples.
     */
    public static int encoder_packagesize = 1024;
    /**
     * Capacity of each received segment buffer; PlayerVoice rejects longer segments.
     */
    public static int write_packageSize = 1024;
    /**
     * Samples per captured frame; at 8000 Hz, 160 samples are 20 ms of audio.
     */
    public static int packagesize = 160;

    public void init() {
        Log.v("Recorder.java", "recorder init...");
        // The minimum buffer sizes the platform reports are used as they are, for both the
        // recorder and the stream-mode player.
        mBufferSize = AudioRecord.getMinBufferSize(SAMPLERATE_IN_HZ,
                AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);

        mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLERATE_IN_HZ,
                AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, mBufferSize);

        mBufferSize_Player = AudioTrack.getMinBufferSize(SAMPLERATE_IN_HZ,
                AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
        mPlayer = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLERATE_IN_HZ,
                AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, mBufferSize_Player,
                AudioTrack.MODE_STREAM);

        mIsRecording = true;

        mStream = new ByteArrayOutputStream();
        mStream.reset();

        list = Collections.synchronizedList(new LinkedList<ReadData>());
        decodeList = Collections.synchronizedList(new LinkedList<processedData>());

        speexCodec = new Speex();
        speexCodec.init();

        mDataSizeUnCompression = 0;
        mDataSizeCompression = 0;
        Log.v("Recorder.java", "recorder init done!");
    }

    public byte[] getRecordBytes() {
        return mStream.toByteArray();
    }

    public int getRecordBytesSize() {
        return mStream.size();
    }

    public void StartRecord() {
        mStream.reset();
        mRecorder.startRecording();
    }

    public void StopRecord() {
        mRecorder.stop();
    }

    public void Stop() {
        mIsRecording = false;
    }

    @Override
    public void run() {
        Log.v("Recorder.java", "start recording...");
        short[] tempBuffer = new short[packagesize];

        // Only positive read counts are queued, so zero and negative error results are dropped and
        // the loop reads again.
        while (mIsRecording) {
            int bufferReadDone = mRecorder.read(tempBuffer, 0, packagesize);
            if (bufferReadDone > 0) {
                putData(tempBuffer, bufferReadDone);
            }
        }
        // Stop ends the session, so the microphone, the player and the codec are freed.
        mRecorder.release();
        mPlayer.release();
        speexCodec.close();
    }

    /**
     * Totals from the most recent GetRecordData call; the uncompressed figure counts samples, not
     * bytes.
     */
    public int GetRecordDataLength() {
        int nLength;
        if (mIsDecode) {
            nLength = mDataSizeCompression;
        } else {
            nLength = mDataSizeUnCompression;
        }

        return nLength;
    }

    // Layout: "ZFV" marker, segment count byte, then per segment a length byte and the encoded frame
    public byte[] GetRecordData() throws IOException {
        // Resetting drops the previous packet, so getRecordBytes afterwards returns this packet
        // only.
        mStream.reset();
        byte[] ZFVHeader = {0x5A, 0x46, 0x56};
        mStream.write(ZFVHeader);
        // The count takes one byte, so at most 255 frames go in a packet and the rest wait for the
        // next call. Frames queued while this drains also wait, so the count matches the segments.
        int nSegCount = Math.min(list.size(), 255);
        mStream.write(nSegCount);
        mDataSizeUnCompression = 0;
        mDataSizeCompression = 0;

        // For example, three queued frames that each encode to 20 bytes give 3 marker bytes, 1
        // count byte and 3 times 21 bytes, 67 bytes in all.
        for (int i = 0; i < nSegCount; ++i) {
            ReadData rawdata;
            synchronized (mutex) {
                rawdata = list.remove(0);
                mDataSizeUnCompression += rawdata.size;
                if (mIsDecode) {
                    byte[] encodedBuffer = new byte[encoder_packagesize];
                    int nEncodeSize = speexCodec.encode(rawdata.ready, 0, encodedBuffer, rawdata.size);
                    mDataSizeCompression += nEncodeSize;
                    mStream.write(nEncodeSize);
                    mStream.write(encodedBuffer, 0, nEncodeSize);
                }
            }

        }
        return mStream.toByteArray();
    }

    public void putData(short[] data, int size) {
        ReadData rd = new ReadData();
        synchronized (mutex) {
            rd.size = size;
            // The capture thread reuses its buffer for each read, so the samples are copied out
            // before the next read overwrites them.
            System.arraycopy(data, 0, rd.ready, 0, size);
            list.add(rd);
        }
    }

    public void putData(byte[] buf, int size) {
        processedData data = new processedData();
        data.size = size;
        // size must not exceed 1024 bytes, the capacity of the processed buffer.
        System.arraycopy(buf, 0, data.processed, 0, size);
        decodeList.add(data);
    }

    public void PlayVoice() {
        // Decodes every queued segment in order at volume 0.7, then stops the player once the
        // queue is empty.
        while (decodeList.size() > 0) {
            processedData data = decodeList.remove(0);
            short[] decoded = new short[packagesize];
            int decsize = speexCodec.decode(data.processed, decoded, packagesize);
            if (decsize > 0) {
                mPlayer.write(decoded, 0, decsize);
                mPlayer.setStereoVolume(0.7f, 0.7f);
                mPlayer.play();
            }
        }
        mPlayer.stop();
    }

    public void PlayerVoice(byte[] data) {
        // Parsing stops silently at the first short or malformed part, but segments before it have
        // already been played.
        ByteArrayInputStream stream = new ByteArrayInputStream(data);

        byte[] header = new byte[3];
        if (stream.read(header, 0, 3) != 3) {
            return;
        }

        if (header[0] != 0x5A || header[1] != 0x46 || header[2] != 0x56) {
            return;
        }

        // An empty remainder makes read return -1, so no segment is played.
        int nSegCount = stream.read();
        for (int i = 0; i < nSegCount; ++i) {
            int nSegSize = stream.read();
            if (nSegSize < 0 || nSegSize > write_packageSize) {
                return;
            }
            // A fresh buffer per segment keeps bytes of an earlier, longer segment from leaking
            // into this one.
            byte[] dataC = new byte[write_packageSize];
            if (nSegSize > 0 && stream.read(dataC, 0, nSegSize) != nSegSize) {
                return;
            }

            short[] decoded = new short[packagesize];
            // At most packagesize samples, one frame, are decoded per segment.
            int decsize = speexCodec.decode(dataC, decoded, packagesize);
            if (decsize > 0) {
                mPlayer.write(decoded, 0, decsize);
                mPlayer.setStereoVolume(1.0f, 1.0f);
                mPlayer.play();
            }
        }
    }

    /**
     * One captured frame: ready holds the samples and size tells how many of them are valid.
     */
    class ReadData {

        private short[] ready = new short[encoder_packagesize];
        private int size;

    }

    /**
     * One received encoded segment, with size valid bytes in processed.
     */
    class processedData {

        private byte[] processed = new byte[write_packageSize];
        private int size;

    }

}
