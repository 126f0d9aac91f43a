/*
 * Wraps one VoiceChatRecorder thread as a small facade: construction builds, initialises and
 * starts it, start and stop gate the microphone, getData returns encoded packets and playVoice
 * plays received ones. After end the thread finishes and frees the audio devices, so the object
 * cannot record again.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

public class Cocos2dxVoiceChat {
	private final Context mContext;
	private VoiceChatRecorder recorder;
	
	public Cocos2dxVoiceChat(final Context context) {
		this.mContext = context;
		initData();
	}

	public void start() {
		Log.v("$$$$$$$$$$$$$$$$$$$$$$$$$", "Start record.");
		recorder.StartRecord();
	}

    public void stop() {
		Log.v("$$$$$$$$$$$$$$$$$$$$$$$$$", "Stop record.");
		recorder.StopRecord();
    }
    
    /**
     * Drains up to 255 queued frames into one packet, so each frame is returned only once.
     */
    public byte[] getData() throws IOException {
    	return recorder.GetRecordData();
    }
    
    public void playVoice(byte[] data) {
    	recorder.PlayerVoice(data);
    }

	/**
	 * init must run before the thread starts, since the thread begins reading the microphone at
	 * once.
	 */
	private void initData() {
		recorder = new VoiceChatRecorder();
		Log.v("--------", "recorder init...");
		recorder.init();
		Log.v("--------", "recorder init done.");
		Log.v("--------", "recorder start...");
		recorder.start();
		Log.v("--------", "recorder start done.");
	}
	
	public void end() {
		recorder.Stop();
	}
}
