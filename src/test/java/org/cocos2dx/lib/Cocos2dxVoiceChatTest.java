/*
 * Exercises Cocos2dxVoiceChat against a scripted microphone source. Recording yields a packet made
 * of "ZFV", a segment-count byte and length-prefixed encoded segments, one per captured frame.
 * getData drains what was recorded, playVoice plays only packets with that header, and end stops
 * the recorder thread and releases its audio objects. The private recorder, player and capture
 * fields are reached by reflection.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxVoiceChatTest {
    private static final int FRAMES = 5;
    private final AtomicInteger reads = new AtomicInteger();
    private Cocos2dxVoiceChat chat;

    /** The microphone gives FRAMES frames of a 440 Hz tone, then nothing. */
    @Before
    public void microphone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Each read call is one frame, and the counter also tells the tests when the
                // capture loop has gone past the last frame.
                int frame = reads.getAndIncrement();
                if (frame >= FRAMES) {
                    return 0;
                }
                for (int i = 0; i < size; i++) {
                    // The sample index runs on across frames (frame * size + i), so the 440 Hz
                    // tone at 8000 samples per second stays continuous, with amplitude 8000.
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (frame * size + i) / 8000));
                }
                return size;
            }
        });
        chat = new Cocos2dxVoiceChat(RuntimeEnvironment.getApplication());
    }

    @After
    public void end() throws Exception {
        chat.end();
        ((Thread) field(chat, "recorder")).join(5000);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private byte[] record() throws Exception {
        chat.start();
        // Waits until the counter exceeds FRAMES, meaning a read has already returned 0, so every
        // frame has been handed over before stop.
        while (reads.get() <= FRAMES) {
            Thread.sleep(10);
        }
        chat.stop();
        return chat.getData();
    }

    @Test
    public void recordsOneSpeexSegmentPerFrame() throws Exception {
        byte[] packet = record();
        assertArrayEquals(new byte[] {'Z', 'F', 'V', FRAMES}, Arrays.copyOf(packet, 4));
        int at = 4;
        for (int i = 0; i < FRAMES; i++) {
            assertTrue(packet[at] > 0);
            // Each segment is a length byte followed by that many bytes, and walking them must
            // land exactly on the end.
            at += 1 + packet[at];
        }
        assertEquals(packet.length, at);
        // A second getData right away gives an empty packet with count 0, showing that the first
        // call took all the data.
        assertArrayEquals(new byte[] {'Z', 'F', 'V', 0}, chat.getData());
    }

    @Test
    public void countsTheSegmentsAPacketHolds() throws Exception {
        while (reads.get() <= FRAMES) {
            Thread.sleep(10);
        }
        VoiceChatRecorder recorder = (VoiceChatRecorder) field(chat, "recorder");
        // 300 more frames make 305 segments, but the one-byte count caps a packet at 255, so this
        // getData returns 255 segments and the next one the remaining 50 (5 + 300 - 255).
        for (int i = 0; i < 300; i++) {
            recorder.putData(new short[160], 160);
        }
        byte[] packet = chat.getData();
        // The & 0xff reads the count as unsigned, since 255 is -1 as a Java byte.
        assertEquals(255, packet[3] & 0xff);
        int at = 4;
        for (int i = 0; i < 255; i++) {
            at += 1 + packet[at];
        }
        assertEquals(packet.length, at);
        assertEquals(FRAMES + 300 - 255, chat.getData()[3]);
    }

    @Test
    public void playsOnlyAVoicePacket() throws Exception {
        byte[] packet = record();
        AudioTrack player = (AudioTrack) field(field(chat, "recorder"), "mPlayer");
        // The player buffer in frames equals half the minimum byte size, because each 16-bit mono
        // frame is two bytes.
        assertEquals(AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT) / 2,
                player.getBufferSizeInFrames());

        // A two-byte array and a packet with its third header byte changed both leave the player
        // stopped; only the intact header starts playback.
        chat.playVoice(new byte[] {'Z', 'F'});
        packet[2] = 'X';
        chat.playVoice(packet);
        assertEquals(AudioTrack.PLAYSTATE_STOPPED, player.getPlayState());
        packet[2] = 'V';
        chat.playVoice(packet);
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, player.getPlayState());
    }

    @Test
    public void endStopsTheCapture() throws Exception {
        VoiceChatRecorder recorder = (VoiceChatRecorder) field(chat, "recorder");
        chat.end();
        recorder.join(5000);
        assertFalse(recorder.isAlive());
        assertFalse(recorder.mIsRecording);
        assertEquals(AudioRecord.STATE_UNINITIALIZED, ((AudioRecord) field(recorder, "mRecorder")).getState());
        assertEquals(AudioTrack.STATE_UNINITIALIZED, ((AudioTrack) field(recorder, "mPlayer")).getState());
    }
}
