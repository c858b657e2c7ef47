/*
 * Plays local AVI, MP4 or raw stream recordings, chosen by file suffix, and can also rewrite AVI
 * or raw stream files into an MP4 file. A start method opens a native reader, records size and
 * duration, creates a video and an audio FrameQueue, then starts three HiThreads. The reader
 * thread wraps each frame with a header and queues it, the video thread decodes and paces frames
 * to the HiGLMonitor or writes them to the encoder, and the audio thread plays or encodes audio.
 * The threads coordinate through shared flags, and a pending seek is handed to the reader under
 * this object's monitor. isOpenFile allows one session at a time, and every state change reaches
 * PlayLocalFileCallback.callbackplaylocal as a numeric state argument.
 */
package com.velrevia.sdk;

import android.os.Build;

import com.velrevia.base.HiLog;
import com.velrevia.base.HiThread;
import com.velrevia.callback.PlayLocalFileCallback;
import com.velrevia.coder.EncMp4;
import com.velrevia.coder.H264Decoder;
import com.velrevia.content.VelreViaDefines;
import com.velrevia.control.HiGLMonitor;
import com.velrevia.data.FrameData;
import com.velrevia.data.FrameQueue;
import com.velrevia.data.HiAudioPlay;
import com.velrevia.data.HiDeviceInfo;
import com.velrevia.system.HiSystemValue;
import com.velrevia.tools.Packet;
import com.velrevia.tools.PlayLocalFile;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class HiPlayLocalSDK {

	/**
	 * Duration as stored by the open methods; for MP4, GetFileTime divides the reader value by
	 * 1000 but Playlocal_OpenMp4 stores it as read.
	 */
	int 				filetime;
	int 				videowidth;
	int					videoheight;
    private String filepath;
	private PlayLocalFileCallback mplaylocakfilecallback = null;
	private ThreadPlayLocal					threadPlayLocal		= null;
	private ThreadDecodeVideo 				threadDecodeVideo	= null;
	private ThreadDecodeAudio 				threadDecodeAudio	= null;

	private FrameQueue  mVideoFrameQueue 	= null;
	private FrameQueue  mAudioFrameQueue 	= null;
	private HiGLMonitor        mMonitor 		= null;

	/**
	 * audiotype comes from the reader's date[4] and is passed to HiAudioPlay.init; videotype is 4
	 * or 5 and selects decoder mode and start-code parsing.
	 */
	int 				audiotype			= -1;
	int 				videotype			= -1;
	int					video_type			= -1;		// 0 mp4, 1 avi, 2 h264
	/**
	 * savespeed is the last speed step given to PlayLocal_Speed; saveInterval is the base interval
	 * in the pacing arithmetic and DecodeSleep, reset to 50 on each start.
	 */
	int 				savespeed			= 0;
	int 				saveInterval		= 50;
    /**
     * While false, the reader and both decoder threads idle in 200 or 20 ms sleeps instead of
     * reading or decoding.
     */
    private boolean	 isPlaying			= true;
	private boolean	 isPlayEnd			= false;
	private int	 	    saveflag			= 0;
	/**
	 * Set by PlayLocal_Seek and cleared by save2Queue once a frame flagged 1 is queued; while set,
	 * audio frames are dropped and the video thread paces by the seek formula.
	 */
	private boolean	 isSeek				= false;
	/**
	 * Holds the last val given to PlayLocal_Seek; while true, read errors and end-of-file tags
	 * make the readers wait instead of ending playback.
	 */
	private boolean  isSeekend			= false;
	/**
	 * Set when PlayLocal_Speed crosses a speed boundary; save2Queue then accepts only frames
	 * flagged 1 and clears it on the first one.
	 */
	private boolean	 isSpeed			= false;
	/**
	 * Milliseconds per frame from the frame rate, e.g. a rate of 25 gives 40.
	 */
	private int		 s32SecPerFrame		= 0;


	/**
	 * Pending seek request; written by PlayLocal_Seek and consumed by the reader thread, both
	 * inside synchronized(this) on this instance.
	 */
	private boolean	 SaveisSeek			= false;
	private int	     SaveSeekTime		= 0;
	private int					VIDEO_TYPE_MP4			= 0;
	private int					VIDEO_TYPE_AVI			= 1;
	private int					VIDEO_TYPE_H264			= 2;

	/**
	 * Set by the stop methods before stopThread so the exiting reader closes its native reader and
	 * the video thread reports a stopped state.
	 */
	private boolean 			isPlayStop				= false;
	/**
	 * Selects conversion mode: queues allow 50 frames, nothing is decoded or rendered, and frames
	 * go to the encoder behind mp4_handle.
	 */
	private boolean				is2Mp4					= false;
	/**
	 * One-element out-parameter for HIEncMp4init; 0 means no encoder, and the video and audio
	 * threads only write while it is nonzero, under writemp4lock.
	 */
	long[] mp4_handle = new long[1];
	/**
	 * Guards against a second start or probe while a session is open; the stop methods and open
	 * failures release it.
	 */
	private boolean				isOpenFile				= false;

	/**
	 * 1 asks for hardware decoding of videotype 4 on SDK 16 or later; the video thread turns any
	 * other value into 0.
	 */
	private int 				DecodeVideoType		= 0;

	private Lock 				writemp4lock			= new ReentrantLock();
	/**
	 * Playback position as (timestamp - mFirstTime) / 1000, updated per decoded frame and used by
	 * PlayLocal_Speed as its seek target.
	 */
	private int					subtime					= 0;
	/**
	 * Timestamp that subtime is measured from; 0 makes the video thread take it from the first
	 * rendered frame.
	 */
	private int					mFirstTime				= 0;
	/**
	 * Buffer size from HiSystemValue for the current width; the readers allocate their buffers
	 * with it and stop when a frame would not fit.
	 */
	private int 				maxlen					= 0;
	private HiDeviceInfo mDeciveInfo = new HiDeviceInfo();

	private boolean				isqueueenpty				= false;
	
	
	/**
	 * Only one listener is kept; a new registration replaces the previous one.
	 */
	public void registerPlayLocalStateListener(PlayLocalFileCallback listener) {
		this.mplaylocakfilecallback = listener;
	}
	
	/**
	 * Clears the listener whatever argument is passed.
	 */
	public void unregisterPlayLocalStateListener(PlayLocalFileCallback listener) {
		this.mplaylocakfilecallback = null;
	}
	/**
	 * A null monitor is logged and ignored, so any earlier monitor stays in place.
	 */
	public void setLiveShowMonitor(HiGLMonitor mMonitor) {
		if(mMonitor == null) {
			HiLog.e("", 1, 1);
            return;
        }
        this.mMonitor = mMonitor;
    }
	
	/**
	 * Converts an AVI or raw stream file at path into an MP4 at mp4path using the same reader and
	 * video threads as playback; returns 0 or the failing open or init code, and MP4 input returns
	 * -1.
	 */
	public int Start2Mp4(String path,String mp4path)
	{
		int nRet;
		if(isOpenFile)
		{
			HiLog.e("", 1, 1);
			return -1;
		}
		isOpenFile=true;
		savespeed = 0;
		saveInterval = 50;
		isPlaying = true;
		saveflag = 0;
		isSeek = false;
		isSpeed = false;
		isPlayEnd = false;
		SaveisSeek = false;
		SaveSeekTime = 0;
		is2Mp4 = true;
		isSeekend = false;
		isPlayStop = false;
		// The suffix is the last four characters, so a path shorter than four throws
		// StringIndexOutOfBoundsException; anything other than .avi or .mp4 is read as a raw
		// stream.
		String suffix = path.substring(path.length() - 4, path.length());
		if (suffix.equals(".avi")) {
			video_type = VIDEO_TYPE_AVI;
			nRet = Playlocal_OpenAVI(path);
			if(nRet != 0 ) {
				HiLog.e("", 1, 1);
				return nRet;
			}
		} else if (suffix.equals(".mp4")) {
			HiLog.e("", 1, 1);
			video_type = VIDEO_TYPE_MP4;
			// MP4 input is rejected before any reader is opened, so the session flag is released
			// here.
			isOpenFile = false;
			return -1;
		} else {
			video_type = VIDEO_TYPE_H264;
			nRet = Playlocal_OpenH264(path);
			if(nRet != 0 ) {
				HiLog.e("", 1, 1);
				return nRet;
			}
		}
		// Cleared first so a failed init leaves 0, which both decoder threads read as no encoder.
		mp4_handle[0] = 0;
		// Width and height were just set by the open method, so the encoder matches the source
		// frames.
		nRet = EncMp4.HIEncMp4init(mp4_handle, videowidth, videoheight, mp4path, 0);
		if (nRet != 0) {
			HiLog.e("", 1, 1);
			if(mplaylocakfilecallback != null) {
				// Reports state -11 with the file size and duration before tearing down.
				mplaylocakfilecallback.callbackplaylocal(videowidth,videoheight,filetime,0,0,-11);
            }
			if (video_type == VIDEO_TYPE_AVI) {
				Playlocal_CloseAVI();
			} else {
				Playlocal_CloseH264();
			}
			// Resets isOpenFile and drops the queues the open method created; no threads are
			// running yet.
			Stop2Mp4();
			return nRet;
		}
		HiLog.e("", 1, 0);
		startThread();
		return nRet;
	}
	
	/**
	 * Sets isPlayStop before stopThread so the reader closes its native reader on exit and the
	 * video thread reports state 14.
	 */
	public int Stop2Mp4()
	{
		isOpenFile=false;
		isPlayStop = true;
		stopThread();
		HiLog.e("", 1, 0);
		mMonitor = null;
		video_type = -1;
        return 0;
    }
	
	/**
	 * Probes a file for its duration without starting playback, opening and destroying the native
	 * reader itself; it also updates the size, audio type and frame interval fields, and returns
	 * -1 while a session is open.
	 */
	public int	GetFileTime(String filepath)
	{
		int nRet = 0;
		if(isOpenFile)
		{
			return -1;
		}
		isOpenFile=true;
		HiLog.e("" + filepath, 1, 0);
		// Filled by the reader as width, height, duration, frame rate, audio type and video type;
		// date[4] is preset to -1 so it keeps that value unless the reader writes it.
		int[] date = new int[6];
		date[4] = -1;
		String suffix = filepath.substring(filepath.length() - 4, filepath.length());
		if (suffix.equals(".avi")) {
			video_type = VIDEO_TYPE_AVI;
			nRet = PlayLocalFile.HiAVICreateReader(filepath);
			if(nRet != 0 ) {
				HiLog.e("", 1, 1);
				isOpenFile=false;
				return nRet;
			}
			nRet = PlayLocalFile.HiAVIGetInfo(filepath, date);
			PlayLocalFile.HiAVIDestroyReader();
			if(nRet != 0 ) {
				HiLog.e("", 1, 1);
				isOpenFile=false;
				return nRet;
			}
		} else if (suffix.equals(".mp4")) {
			video_type = VIDEO_TYPE_MP4;
			nRet = EncMp4.HIEncMp4CreateReader2(filepath, date);
			EncMp4.HIEncMp4DestroyReader2();
			if(nRet != 0 ) {
				HiLog.e("", 1, 1);
				isOpenFile=false;
				return nRet;
			}
		} else {
			video_type = VIDEO_TYPE_H264;
			nRet = PlayLocalFile.HiH264CreateReader(filepath);
			if(nRet != 0 ) {
				HiLog.e("", 1, 1);
				isOpenFile=false;
				return nRet;
			}
			nRet = PlayLocalFile.HiH264GetInfo(filepath, date);
			PlayLocalFile.HiH264DestroyReader();
			if(nRet != 0 ) {
				HiLog.e("", 1, 1);
				isOpenFile=false;
				return nRet;
			}
		}

		videowidth = date[0];
		videoheight = date[1];
		// The MP4 reader's duration is scaled by 1000, e.g. 65000 becomes 65.
		if (suffix.equals(".mp4")) {
			filetime = date[2] / 1000;
		} else {
			filetime = date[2];
		}
		audiotype = date[4];
		// A zero frame rate falls back to 1000 to avoid dividing by zero.
		if(date[3] != 0)
			s32SecPerFrame = 1000 / date[3];
		else
			s32SecPerFrame = 1000;

		HiLog.e(videowidth + ":::" + videoheight + ":::" + filetime + ":::" + date[3] + ":::" + audiotype + ":::" + date[5],
				1, 0);
		isOpenFile=false;
        return filetime;
    }
	
	/**
	 * Starts playback of filepath and returns 0 or the open method's error code; the open method
	 * has already released isOpenFile on failure.
	 */
	public int StartPlayLocal(String filepath)
	{
		int nRet = 0;
		if(isOpenFile)
		{
			HiLog.e("", 1, 1);
			return -1;
		}
		isOpenFile=true;
		savespeed = 0;
		saveInterval = 50;
		isPlaying = true;
		saveflag = 0;
		isSeek = false;
		isSpeed = false;
		isPlayEnd = false;
		SaveisSeek = false;
		SaveSeekTime = 0;
		is2Mp4 = false;
		isSeekend = false;
		isPlayStop = false;
		// subtime and mFirstTime restart at 0, so the position is measured from the first rendered
		// frame.
		subtime = 0;
		mFirstTime = 0;
		isqueueenpty = false;
		HiLog.e("" + filepath, 1, 0);
		String suffix = filepath.substring(filepath.length() - 4, filepath.length());
		if (suffix.equals(".avi")) {
			video_type = VIDEO_TYPE_AVI;
			nRet  = Playlocal_OpenAVI(filepath);
			if(nRet != 0 ) {
				HiLog.e("", 1, 1);
				return nRet;
			}
		} else if (suffix.equals(".mp4")) {
			video_type = VIDEO_TYPE_MP4;
			nRet  = Playlocal_OpenMp4(filepath);
			if(nRet != 0 ) {
				HiLog.e("", 1, 1);
				return nRet;
			}
		} else {
			video_type = VIDEO_TYPE_H264;
			nRet  = Playlocal_OpenH264(filepath);
			if(nRet != 0 ) {
				HiLog.e("", 1, 1);
				return nRet;
			}
		}

		HiLog.e("", 1, 0);
		startThread();
		return nRet;
	}
	
	/**
	 * Same as StartPlayLocal, but subtime is measured from firsttime; a value of 0 or less means
	 * the first rendered frame's timestamp.
	 */
	public int StartPlayLocalExt(String filepath, int firsttime)
	{
		int nRet = 0;
		if(isOpenFile) {
			HiLog.e("", 1, 1);
			return -1;
		}
		isOpenFile=true;
		savespeed = 0;
		saveInterval = 50;
		isPlaying = true;
		saveflag = 0;
		isSeek = false;
		isSpeed = false;
		isPlayEnd = false;
		SaveisSeek = false;
		SaveSeekTime = 0;
		is2Mp4 = false;
		isSeekend = false;
		isPlayStop = false;
		subtime = 0;
		isqueueenpty = false;
		if(firsttime <= 0)
			mFirstTime = 0;
		else 
			mFirstTime = firsttime;

		HiLog.e("" + filepath, 1, 0);
		String suffix = filepath.substring(filepath.length() - 4, filepath.length());
		if (suffix.equals(".avi")) {
			video_type = VIDEO_TYPE_AVI;
			nRet  = Playlocal_OpenAVI(filepath);
			if(nRet != 0 ) {
				HiLog.e("", 1, 1);
				return nRet;
			}
		} else if (suffix.equals(".mp4")) {
			video_type = VIDEO_TYPE_MP4;
			nRet  = Playlocal_OpenMp4(filepath);
			if(nRet != 0 ) {
				HiLog.e("", 1, 1);
				return nRet;
			}
		} else {
			video_type = VIDEO_TYPE_H264;
			nRet  = Playlocal_OpenH264(filepath);
			if(nRet != 0 ) {
				HiLog.e("", 1, 1);
				return nRet;
			}
		}

		HiLog.e("", 1, 0);
		startThread();
		return nRet;
	}
	
	/**
	 * Same teardown as Stop2Mp4; the video thread reports state 4 because isPlayStop is set before
	 * the threads stop.
	 */
	public int StopPlayLocal()
	{
		HiLog.e("", 1, 0);
		isOpenFile=false;
		isPlayStop = true;
		stopThread();
		HiLog.e("", 1, 0);
		mMonitor = null;
		HiLog.e("" + 0, 1, 0);
		video_type = -1;
        return 0;
    }

	// Open thread
	private void startThread() {
		if (threadPlayLocal == null) {
			threadPlayLocal = new ThreadPlayLocal();
			threadPlayLocal.startThread();
		}
		HiLog.e("", 1, 0);
		// decode the video data
		if (threadDecodeVideo == null) {
			threadDecodeVideo = new ThreadDecodeVideo();
			threadDecodeVideo.startThread();
		}
		HiLog.e("", 1, 0);
		if (threadDecodeAudio == null) {
			threadDecodeAudio = new ThreadDecodeAudio();
			threadDecodeAudio.startThread();
		}

	}

	// Close thread
	private void stopThread() {
		HiLog.e("", 1, 0);
		if (threadPlayLocal != null) {
			threadPlayLocal.weakup();
			threadPlayLocal.stopThread();
			threadPlayLocal = null;
		}
		if (threadDecodeVideo != null) {
			threadDecodeVideo.weakup();
			threadDecodeVideo.stopThread();
			threadDecodeVideo = null;
		}
		if (threadDecodeAudio != null) {
			threadDecodeAudio.weakup();
			threadDecodeAudio.stopThread();
			threadDecodeAudio = null;
		}
		HiLog.e("", 1, 0);
        if(mVideoFrameQueue != null) {
            mVideoFrameQueue.removeAll();
            mVideoFrameQueue = null;
        }
		HiLog.e("", 1, 0);
        if(mAudioFrameQueue != null) {
            mAudioFrameQueue.removeAll();
            mAudioFrameQueue = null;
        }
		HiLog.e("", 1, 0);
	}
	
	/**
	 * Opens the AVI reader and copies its info into the fields. On failure it closes the reader,
	 * releases isOpenFile and returns the code. The callback gets state 0 for playback or 10 for
	 * conversion.
	 */
	private int Playlocal_OpenAVI(String filepath) {
		int nRet = 0;
		int[] date = new int[6];
		date[4] = -1;
		nRet = PlayLocalFile.HiAVICreateReader(filepath);
		if(nRet != 0 ) {
			HiLog.e("", 1, 1);
			isOpenFile = false;
			return nRet;
		}
		nRet = PlayLocalFile.HiAVIGetInfo(filepath, date);
		if(nRet != 0 ) {
			HiLog.e("", 1, 1);
			Playlocal_CloseAVI();
			isOpenFile = false;
			return nRet;
		}
		HiLog.e(date[0] + ":::" + date[1] + ":::" + date[2]  + ":::"
				+ date[3] + ":::"+ date[4] + ":::"+ date[5], 1, 0);

		if(mplaylocakfilecallback != null){
			if(!is2Mp4){
				mplaylocakfilecallback.callbackplaylocal(date[0],date[1],date[2],0,date[4],0);
			} else {
				mplaylocakfilecallback.callbackplaylocal(date[0],date[1],date[2],0,date[4],10);
			}
		}
		videowidth = date[0];
		videoheight = date[1];
		filetime = date[2];
		audiotype = date[4];
		// A reader video type of 5 selects videotype 5; every other value selects 4.
		if (date[5] == 5) {
			videotype = 5;
		} else {
			videotype = 4;
		}
		mVideoFrameQueue = new FrameQueue();
		mAudioFrameQueue = new FrameQueue();
		// The AVI rate is offset by 3, e.g. date[3] of 28 gives 1000 / 25 = 40; a value of exactly
		// 3 falls back to 1000 instead of dividing by zero.
		if(date[3] != 3)
			s32SecPerFrame = 1000 / (date[3] - 3);
		else
			s32SecPerFrame = 1000;
		maxlen = HiSystemValue.Max_getbufsize(videowidth);
		return nRet;
	}

	private int Playlocal_CloseAVI() {
		return PlayLocalFile.HiAVIDestroyReader();
	}

	/**
	 * Same steps as Playlocal_OpenAVI for a raw stream file, without the frame interval
	 * calculation.
	 */
	private int Playlocal_OpenH264(String filepath) {
		int nRet = 0;
		int sWidth, sHeight, sTime, dwRate;
		int[] date = new int[6];
		nRet = PlayLocalFile.HiH264CreateReader(filepath);
		if(nRet != 0 ) {
			HiLog.e("", 1, 1);
			isOpenFile = false;
			return nRet;
		}
		nRet = PlayLocalFile.HiH264GetInfo(filepath, date);
		if(nRet != 0 ) {
			HiLog.e("", 1, 1);
			Playlocal_CloseH264();
			isOpenFile = false;
			return nRet;
		}

		sWidth = date[0];
		sHeight = date[1];
		sTime = date[2];
		dwRate = date[3];

		HiLog.e("sWidth:" + sWidth + "::sHeight:" + sHeight + "::sTime:" + sTime
						+ "::dwRate:" + dwRate + "::sAudioType:" + date[4] + "::sVideoType:"
						+ date[5], 1, 0);

		if(mplaylocakfilecallback != null){
			if(!is2Mp4){
				mplaylocakfilecallback.callbackplaylocal(date[0],date[1],date[2],0,date[4],0);
			} else {
				mplaylocakfilecallback.callbackplaylocal(date[0],date[1],date[2],0,date[4],10);
			}
        }
		videowidth = date[0];
		videoheight = date[1];
		filetime = date[2];
		audiotype = date[4];
		if (date[5] == 5) {
			videotype = 5;
		} else {
			videotype = 4;
		}
		mVideoFrameQueue = new FrameQueue();
		mAudioFrameQueue = new FrameQueue();
		maxlen = HiSystemValue.Max_getbufsize(videowidth);
		return nRet;
	}

	private int Playlocal_CloseH264() {
		return PlayLocalFile.HiH264DestroyReader();
	}

	/**
	 * MP4 open: the callback gets the duration divided by 1000 while filetime keeps the raw value,
	 * and the video type is taken from date[3]. audiotype is not set here, because the audio
	 * thread forces it to 3 for MP4.
	 */
	private int Playlocal_OpenMp4(String filepath) {
		int nRet = 0;
		int sWidth, sHeight, sTime, dwRate;
		int[] date = new int[6];
		nRet = EncMp4.HIEncMp4CreateReader2(filepath, date);
		if(nRet != 0 ) {
			HiLog.e("", 1, 1);
			Playlocal_CloseMp4();
			isOpenFile = false;
			return nRet;
		}

		sWidth = date[0];
		sHeight = date[1];
		sTime = date[2];
		dwRate = date[3];
		HiLog.e(sWidth + ":::" + sHeight + ":::" + sTime + ":::" + dwRate + ":::"
				+ date[4] + ":::" + date[5], 1, 0);
		if(mplaylocakfilecallback != null){
			mplaylocakfilecallback.callbackplaylocal(date[0],date[1],date[2]/1000,0,date[4],0);
        }
		videowidth = date[0];
		videoheight = date[1];
		filetime = date[2];
		if (date[3] == 5) {
			videotype = 5;
		} else {
			videotype = 4;
		}
		mVideoFrameQueue = new FrameQueue();
		mAudioFrameQueue = new FrameQueue();
		maxlen = HiSystemValue.Max_getbufsize(videowidth);
		return nRet;
	}

	private int Playlocal_CloseMp4() {
		return EncMp4.HIEncMp4DestroyReader2();
	}

	/**
	 * Queues a seek to Time for the reader. val true marks a seek in progress and false marks its
	 * end. The queues are cleared only when val differs from isSeekend. For example, a true call
	 * clears them and sets isSeek, and a later false call clears them again while isSeek stays set
	 * until save2Queue queues a frame flagged 1.
	 */
	public int PlayLocal_Seek(int Time, boolean val) {
		HiLog.e(Time + "PlayLocal_Seek:" + val, 1, 0);
		if(isSeekend != val){
			if (mAudioFrameQueue != null)
            	mAudioFrameQueue.removeAll();

            if (mVideoFrameQueue != null)
            	mVideoFrameQueue.removeAll();
			isqueueenpty = true;
		}
		if(!isSeek) {
			isSeek = val;
        }
		isSeekend = val;
		// Time and flag are set together under the same monitor the reader holds while checking
		// them.
		synchronized (this) {
			SaveSeekTime = Time;
			SaveisSeek = true;
		}
		HiLog.e("PlayLocal_Seek:" + Time, 1, 0);
		return 0;
	}

	/**
	 * Stores the speed step, and replaces saveInterval when inverts is nonzero. Moving from 0 to
	 * above 2, from any positive step to 0, or across the 2/3 boundary clears both queues and
	 * re-seeks to subtime. For example, 1 to 4 or 4 to 0 resyncs, while 0 to 1, 1 to 2 or 4 to 5
	 * does not.
	 */
	public void PlayLocal_Speed(int speed,int inverts) {
		HiLog.e(speed + ":::" + inverts + "::::" + savespeed + "::::" + subtime, 1, 0);
		if((savespeed == 0 && speed > 2) || (savespeed > 0 && speed == 0)
				|| (savespeed < 3 && speed > 2) || (savespeed > 2 && speed < 3)) {
			HiLog.e("", 1, 0);
			isSpeed = true;
			if (mAudioFrameQueue != null)
				mAudioFrameQueue.removeAll();

			if (mVideoFrameQueue != null)
				mVideoFrameQueue.removeAll();
			PlayLocal_Seek(subtime,false);
		}
		if(inverts != 0)
			saveInterval = inverts;
		savespeed = speed;
	}

	public void PlayLocal_pause() {
		isPlaying = false;
	}

	public void PlayLocal_Resume() {
		isPlaying = true;
	}
	
	/**
	 * The video thread reads this once when it starts, so it must be set before a start method.
	 */
	public void SetDecodeVideoType(int val) {
		DecodeVideoType = val;
	}

	/**
	 * Waits out a frame at speed steps above 2: steps 3 to 19 target saveInterval times 17 down to
	 * 1, minus the time already spent, and step 20 does not wait. For example, saveInterval 50 at
	 * step 10 targets 500 ms, and 30 ms spent leaves 470. Any other step sleeps a flat 50 ms.
	 */
	private void DecodeSleep(HiThread runthread,int subtime)
	{
		switch (savespeed) {
			case 3:
			{
				if((saveInterval * 17) > subtime) {
					runthread.sleep(saveInterval * 17 - subtime);
				}
				break;
			}
			case 4:
			{
				if((saveInterval * 16) > subtime) {
					runthread.sleep(saveInterval * 16 - subtime);
				}
				break;
			}

			case 5:
			{
				if((saveInterval * 15) > subtime) {
					runthread.sleep(saveInterval * 15 - subtime);
				}
				break;
			}
			case 6:
			{
				if((saveInterval * 14) > subtime) {
					runthread.sleep(saveInterval * 14 - subtime);
				}
				break;
			}
			case 7:
			{
				if((saveInterval * 13) > subtime) {
					runthread.sleep(saveInterval * 13 - subtime);
				}
				break;
			}
			case 8:
			{
				if((saveInterval * 12) > subtime) {
					runthread.sleep(saveInterval * 12 - subtime);
				}
				break;
			}
			case 9:
			{
				if((saveInterval * 11) > subtime) {
					runthread.sleep(saveInterval * 11 - subtime);
				}
				break;
			}
			case 10:
			{
				if((saveInterval * 10) > subtime) {
					runthread.sleep(saveInterval * 10 - subtime);
				}
				break;
			}
			case 11:
			{
				if((saveInterval * 9) > subtime) {
					runthread.sleep(saveInterval * 9 - subtime);
				}
				break;
			}
			case 12:
			{
				if((saveInterval * 8) > subtime) {
					runthread.sleep(saveInterval * 8 - subtime);
				}
				break;
			}
			case 13:
			{
				if((saveInterval * 7) > subtime) {
					runthread.sleep(saveInterval * 7 - subtime);
				}
				break;
			}
			case 14:
			{
				if((saveInterval * 6) > subtime) {
					runthread.sleep(saveInterval * 6 - subtime);
				}
				break;
			}
			case 15:
			{
				if((saveInterval * 5) > subtime) {
					runthread.sleep(saveInterval * 5 - subtime);
				}
				break;
			}
			case 16:
			{
				if((saveInterval * 4) > subtime) {
					runthread.sleep(saveInterval * 4 - subtime);
				}
				break;
			}
			case 17:
			{
				if((saveInterval * 3) > subtime) {
					runthread.sleep(saveInterval * 3 - subtime);
				}
				break;
			}
			case 19:
			{
				if (saveInterval > subtime) {
					runthread.sleep(saveInterval - subtime);
				}
				break;
			}
			case 18:
			{
				if((saveInterval * 2) > subtime) {
					runthread.sleep(saveInterval * 2 - subtime);
				}
				break;
			}
			case 20:
			{
				break;
			}
			default: {
				runthread.sleep(50);
				break;
			}
		}
	}
	
	/**
	 * frameFlag 1 marks a frame that can restart decoding. The packet is a header followed by the
	 * payload, and it is dropped whole if it does not fit in frameBuffer.
	 */
	private void  save2Queue(byte[] frameBuffer,byte[] framesave,int saveframesize,int frameType,int codec,
			int timeStamp,int frameFlag,Boolean isRunning){
		byte[] header = VelreViaDefines.HI_P2P_S_AVFrame.parseContent(codec,saveframesize,timeStamp,frameFlag);
		// Rejects a negative size, a size beyond the source buffer, or header plus payload larger
		// than frameBuffer.
		if (saveframesize < 0 || saveframesize > framesave.length
				|| header.length > frameBuffer.length - saveframesize) {
			return;
		}
		System.arraycopy(header, 0, frameBuffer, 0,  header.length);
		System.arraycopy(framesave, 0, frameBuffer, header.length,  saveframesize);
		FrameData frameObj = new FrameData(frameBuffer, saveframesize + header.length);
		// frameType 1 or the video tag routes the frame to the video queue; every other type goes
		// to the audio queue.
		if ((frameType == 1 || frameType == 1180063816)) {
			if (mVideoFrameQueue != null && isRunning) {
				// During normal play every video frame is queued. While seeking, or after a speed
				// change or pause, only frames flagged 1 are queued, and the first one clears
				// isSeek or isSpeed.
				if (!isSeek && !isSpeed && isPlaying) {
					mVideoFrameQueue.addLast(frameObj);
				} else if (isSeek) {
					// after a seek only resume from an I frame
					if(frameFlag == 1)
					{
						mVideoFrameQueue.addLast(frameObj);
						isSeek = false;
					}
				} else {
					if(frameFlag == 1) {
						isSpeed = false;
						mVideoFrameQueue.addLast(frameObj);
					}
				}
				HiLog.e(
								"======== ThreadPlayLocal  read ========"
										+ frameObj.getFrmSize() + "::1:"
										+ frameObj.getFrameFlag() + "::2::"
										+ frameObj.getTimeStamp() + "::3::"
										+ isSeek + "::4::"
										+ isSpeed + "::5::" + savespeed, 1, 0);
			}
		} else {
			// Audio is queued only at speed step 0, outside a seek and while playing, so it is
			// dropped at any other speed.
			if (!isSeek) {
				if (savespeed == 0) {
					if (mAudioFrameQueue != null && isRunning && isPlaying) {
						mAudioFrameQueue.addLast(frameObj);
					}
				}
			}
		}
	}

	/**
	 * Runs the reader that matches video_type from the last open; any other value ends the thread
	 * at once.
	 */
	private class ThreadPlayLocal extends HiThread {
		@Override
		public void run() {
			if(video_type == VIDEO_TYPE_AVI){
				DoReadAVIFile(threadPlayLocal);
			} else if (video_type == VIDEO_TYPE_MP4) {
				DoReadMp4File(threadPlayLocal);
			} else if (video_type == VIDEO_TYPE_H264){
				DoRead264File(threadPlayLocal);
			}
			HiLog.e(
					"======== ThreadPlayLocal  end ========", 1, 0);
		}
	}

	/**
	 * Reads AVI frames one by one and applies a pending seek before each read. Parameter-set NAL
	 * units are gathered in frameData and prepended to the next frame. Each completed frame goes
	 * to save2Queue with date[0] + date[1] as its timestamp. After each frame the loop blocks
	 * while either queue is full.
	 */
	private void DoReadAVIFile(HiThread runthread) {
		int nRet = 0;
		int[] date = new int[16];
		byte[] frameTmp = Packet.MallocByte(maxlen);
		byte[] frameData =  Packet.MallocByte(maxlen);
		byte[] frameTo = Packet.MallocByte(maxlen);
		// An allocation failure clears isRunning, so the loop never runs.
		if (frameTmp == null || frameData == null || frameTo == null) { 
			runthread.isRunning = false;
		}
		HiLog.e(
				"======== ThreadPlayLocal  start ========", 1, 0);
		int type = 1;
		// 1180063816 tags a video frame, 1178687560 an audio frame
		int datatype = 1180063816;
		int framecount = 0;
		// The reader waits whenever a queue holds this many frames; conversion allows 50 because
		// nothing paces the consumer.
		int queueMax = 8;
		if(is2Mp4) {
			queueMax = 50;
		}
		while (runthread.isRunning) {
			if (isPlaying && mAudioFrameQueue != null
					&& mVideoFrameQueue != null)
			{
				// this is the HiPlayLocalSDK instance, the same monitor PlayLocal_Seek uses.
				synchronized(this) {
					if (SaveisSeek) {
						PlayLocalFile.HiAVISeek(SaveSeekTime);
						SaveisSeek = false;
					}
				}

				nRet = PlayLocalFile.HiAVIRead(frameTmp, date);
				HiLog.e(
								"======== ThreadPlayLocal  read ========"
										+ Integer.toHexString(nRet)
										+ ":::"
										+ nRet
										+ ":::"
										+ date[0]
										+ ":::"
										+ date[1]
										+ ":::"
										+ date[4]
										+ ":::"
										+ date[5]
										+ "::::" + date[6], 1, 0);
				if (nRet == 0 && date[4] > 0) {
					// A frame that would overflow the gathered bytes ends the loop without setting
					// isPlayEnd, so the reader is closed below only if a stop was requested.
					if( date[4] > maxlen - framecount) {
						break;
					}
					if (date[5] == 1) {
						// Byte 4 follows a four-byte start code; for videotype 4, masking with
						// 0x1f gives the H.264 NAL unit type.
						int szSlice = frameTmp[4];
						if (videotype == 4) {
							szSlice = szSlice & 0x1f;
							HiLog.e("szSliceszSlice:" + szSlice,
									1, 0);
							// parameter set NAL units are prepended to the next frame
							if (szSlice == 7 || szSlice == 6
									|| szSlice == 8) {
								System.arraycopy(frameTmp, 0, frameData,
										framecount, date[4]);
								framecount += date[4];
								type = 1;
								continue;
							}
						} else {
							// For videotype 5, masking with 0x7e keeps the H.265 NAL unit type
							// shifted left one bit, so 64, 66, 68 and 78 are types 32, 33, 34 and
							// 39.
							szSlice = szSlice & 0x7e;
							HiLog.e("szSliceszSlice:" + szSlice,
									1, 0);
							if (date[6] == 1
									&& (szSlice == 64 || szSlice == 66
									|| szSlice == 68 || szSlice == 78)) {
								System.arraycopy(frameTmp, 0, frameData,
										framecount, date[4]);
								framecount += date[4];
								type = 1;
								continue;
							}
						}
						datatype = 1180063816;
					}

					int videosize = date[0] + date[1];
					int savespeedt = savespeed;
					// At speed steps above 2 only frames with type 1 are queued. type is 1 only
					// for the first frame and for a frame that follows gathered parameter sets;
					// otherwise frames are skipped, though the gathered bytes are still discarded.
					if(savespeedt < 3 || (savespeedt > 2 && type == 1)) {
						System.arraycopy(frameTmp, 0, frameData, framecount, date[4]);
						framecount += date[4];
						save2Queue(frameTo,frameData,framecount,date[5],datatype,videosize,type,runthread.isRunning);
					}
					// After each frame, type returns to 2 and the buffer is emptied, so the next
					// frame is not flagged as a restart point.
					datatype = 1178687560;
					type = 2;
					framecount = 0;
					// wait while the queues are full
					while(runthread.isRunning && isPlaying) {
						if(mVideoFrameQueue != null && mVideoFrameQueue.getCount() >= queueMax) {
							runthread.sleep(2);
						} else {
							break;
						}
					}
                    while (runthread.isRunning && isPlaying) {
                        if(mAudioFrameQueue != null && mAudioFrameQueue.getCount( ) >= queueMax) {
                            runthread.sleep(2);
                        } else {
                            break;
                        }
                    }
				} else
				{
					// While a seek is in progress this specific read error waits a second and
					// retries; any other error or empty frame ends playback.
					if(nRet == 0x80000013 && isSeekend) {
						runthread.sleep(1000);
					} else
					{
						runthread.sleep(500);
						isPlayEnd = true;
						break;
					}
				}
				
			} else {
				runthread.sleep(200);
			}
		}

		// The reader is closed by a stop or at the end of the file. isPlayStop is set before
		// stopThread, so this thread sees it when it exits.
		if((isPlayStop || isPlayEnd) && (video_type == VIDEO_TYPE_AVI)) {
			Playlocal_CloseAVI();
        }
		HiLog.e("======== ThreadPlayLocal  end ========", 1, 0);
	}
	
	/**
	 * Reads a raw stream file like DoReadAVIFile, but the reader tags each record in date[5], and
	 * records flagged date[6] == 1 are the ones kept at speed steps above 2.
	 */
	private void DoRead264File(HiThread runthread)
	{
		int nRet = 0;
		int[] date = new int[16];
		int curframesize;
		byte[] frameTmp = Packet.MallocByte(maxlen);
		byte[] frameData =  Packet.MallocByte(maxlen);
		byte[] frameTo = Packet.MallocByte(maxlen);
		if (frameTmp == null || frameData == null || frameTo == null){
			runthread.isRunning = false;
		}
		HiLog.e("======== ThreadPlayLocal  start ========", 1, 0);
		int type = 1;
		int framecount = 0;
		int queueMax = 8;
		if (is2Mp4) {
			queueMax = 50;
		}
		while (runthread.isRunning)
		{
			if (isPlaying && mVideoFrameQueue != null && mAudioFrameQueue != null )
			{
				synchronized(this) {
					if (SaveisSeek) {
						PlayLocalFile.HiH264Seek(SaveSeekTime);
						SaveisSeek = false;
					}
				}
				nRet = PlayLocalFile.HiH264Read(frameTmp, date);
				HiLog.e(
						"======== ThreadPlayLocal  read ========:::"
								+ nRet
								+ ":::"
								+ date[0]
								+ ":::"
								+ date[1]
								+ ":::"
								+ date[4]
								+ ":::"
								+ date[5]
								+ "::::"
								+ date[6], 1, 0);
				// Any read error ends playback; isPlayEnd lets the video thread exit once its
				// queue drains.
				if (!(nRet == 0)) {
					HiLog.e("======== ThreadPlayLocal  end ========", 1, 0);
					runthread.sleep(500);
					isPlayEnd = true;
					break;
				}
				curframesize = date[4];
				// This tag ends playback unless a seek is in progress, in which case the loop
				// waits a second and reads again.
				if (date[5] == 1229346888)
				{
					if(!isSeekend)
					{
						runthread.sleep(500);
						isPlayEnd = true;
						break;
					} else {
						runthread.sleep(1000);
                    }
				} else {
					// Overflowing the gathered bytes ends the loop without setting isPlayEnd.
					if( curframesize > maxlen - framecount) {
						break;
					}
					int savespeedt = savespeed;
					if((savespeedt < 3 || (savespeedt > 2 && date[6] == 1)) && curframesize > 0) {
						if (1180063816 == date[5]) {
							int szSlice = frameTmp[4];
							if (videotype == 4) {
								szSlice = szSlice & 0x1f;
								// parameter set NAL units are prepended to the next frame
								if (szSlice == 7 || szSlice == 6
										|| szSlice == 8) {
									System.arraycopy(frameTmp, 0, frameData,
											framecount, curframesize);
									framecount += curframesize;
									type = 1;
									continue;
								}
							} else {
								// For videotype 5, flagged frames whose masked byte is 0, 2, 14 or
								// 4 are held and prepended to the next frame.
								szSlice = szSlice & 0x1f;
								HiLog.e(szSlice + "",
										1, 0);
								if (date[6] == 1) {
									if (szSlice == 0 || szSlice == 2 || szSlice == 14 || szSlice == 4) {
										System.arraycopy(frameTmp, 0, frameData, framecount, curframesize);
										framecount += curframesize;
										type = 1;
										continue;
									}
								}
							}

							System.arraycopy(frameTmp, 0, frameData, framecount, curframesize);
							framecount += curframesize;
						} else if (1178687560 == date[5]) {
							// audio frames carry a 4 byte header
							type = date[6];
							curframesize -= 4;
							System.arraycopy(frameTmp, 4, frameData, framecount, curframesize);
							framecount += curframesize;
						}
						// The timestamp combines two fields, e.g. 12 and 345 give 120345;
						// save2Queue routes by date[5], so the codec argument is always the video
						// tag.
						save2Queue(frameTo, frameData, framecount, date[5], 1180063816, date[0] * 10000 + date[1], type, runthread.isRunning);
						framecount = 0;
						type = 2;
						while (runthread.isRunning && isPlaying) {
							if (mVideoFrameQueue != null
									&& mVideoFrameQueue.getCount() >= queueMax) {
								runthread.sleep(2);
							} else {
								break;
							}
						}
						while (runthread.isRunning && isPlaying) {
							if (mAudioFrameQueue != null
									&& mAudioFrameQueue.getCount() >= queueMax) {
								runthread.sleep(2);
							} else {
								break;
							}
						}
					}
				}
			} else {
				runthread.sleep(200);
			}
		}

		if((isPlayStop || isPlayEnd)&&(video_type == VIDEO_TYPE_H264)){
			HiLog.e("", 1, 0);
			Playlocal_CloseH264();
			HiLog.e("", 1, 0);
		}
		HiLog.e("======== ThreadPlayLocal  end ========", 1, 0);
	}
	

	/**
	 * Reads MP4 frames with the encoder library's reader. It queues each frame whole with its own
	 * date[6] flag and the same combined timestamp as the raw stream reader. The same queue-full
	 * waits as the other readers follow each frame.
	 */
	private void DoReadMp4File(HiThread runthread) {
		int nRet = 0;
		int[] date = new int[16];
		int curframesize;
		byte[] FrameTmp = Packet.MallocByte(maxlen);
		byte[] frame = Packet.MallocByte(maxlen);
		byte[] tmp = Packet.MallocByte(maxlen);
		if (FrameTmp == null || frame == null || tmp == null){
			runthread.isRunning = false;
		}
		HiLog.e("======== ThreadPlayLocal  start ========",
				1, 0);
		int lastwHeight = 0;
		int queueMax = 8;
		if(is2Mp4)
			queueMax = 50;
		while (runthread.isRunning) {
			if (isPlaying && mVideoFrameQueue != null && mAudioFrameQueue != null) {
				synchronized (this) {
					if (SaveisSeek) {
						EncMp4.HIEncMp4SeekFrame2(SaveSeekTime);
						SaveisSeek = false;
					}
				}
				nRet = EncMp4.HIEncMp4Read2(FrameTmp, date);
				HiLog.e(
						"======== ThreadPlayLocal  read ========:::"
								+ nRet
								+ ":::"
								+ date[0]
								+ ":::"
								+ date[1]
								+ ":::"
								+ date[4]
								+ ":::"
								+ date[5]
								+ "::::"
								+ date[6], 1, 0);
				if( nRet == 0 ) {
					curframesize = date[4];
					// A frame larger than the buffers ends the loop without setting isPlayEnd.
					if( curframesize > maxlen) {
						HiLog.e("", 1, 0);
						break;
					}
					// the same type 3 frame read twice means the end of the file
					if (date[6] == 3 && lastwHeight == date[0] * 10000 + date[1] && !isSeekend) {
						runthread.sleep(500);
						isPlayEnd = true;
						HiLog.e("", 1, 0);
						break;
					}
					// Only type 3 frames update the remembered timestamp, so the repeat check
					// compares consecutive type 3 frames.
					if(date[6] == 3)
						lastwHeight = date[0] * 10000 + date[1];

					int savespeedt = savespeed;
					if((savespeedt < 3 || (savespeedt > 2 && date[6] == 1)) && curframesize > 0) {
						int index1 = 0;
						if (1180063816 == date[5]) {
							System.arraycopy(FrameTmp, index1, frame, index1, curframesize);
							index1 += curframesize;
						} else if (1178687560 == date[5]) {
							System.arraycopy(FrameTmp, index1, frame, index1, curframesize);
							index1 += curframesize;
						}
						int type = date[6];
						save2Queue(tmp,frame,index1,date[5],1180063816,date[0] * 10000 + date[1],type,runthread.isRunning);
						while (runthread.isRunning && isPlaying) {
							if (mVideoFrameQueue != null
									&& mVideoFrameQueue.getCount() >= queueMax) {
								runthread.sleep(2);
							} else {
								break;
							}
						}
						while (runthread.isRunning && isPlaying) {
							if (mAudioFrameQueue != null
									&& mAudioFrameQueue.getCount() >= queueMax) {
								runthread.sleep(2);
							} else {
								break;
							}
						}
					}
				} else {
					// While a seek is in progress this specific code waits and retries; any other
					// failure ends playback.
					if (nRet == 0x00090018 && isSeekend)
					{
						runthread.sleep(1000);
					}
					else {
						runthread.sleep(500);
						isPlayEnd = true;
						HiLog.e("", 1, 0);
						break;
					}
				}
			}else {
				runthread.sleep(200);
			}
		}
		if ((isPlayStop || isPlayEnd) && (video_type == VIDEO_TYPE_MP4)) {
			Playlocal_CloseMp4();
		}
		HiLog.e("======== ThreadPlayLocal  end ========", 1, 0);
	}

	/**
	 * Decodes and paces video frames, or writes them to the MP4 encoder in conversion mode. handle
	 * is the decoder's out-parameter. u32AVFramePTS is the last decoded timestamp, and 0 makes the
	 * loop take a fresh frame. u32AVFramePTS1 is the next frame's timestamp. isReread 1 means the
	 * look-ahead frame is missing and must be fetched.
	 */
	private class ThreadDecodeVideo extends HiThread {
		long[] handle = new long[1];
	    private byte[] yuvBuffer = null;

		int nRet;
		int ret;
	    int u32AVFramePTS = 0;
	    int u32AVFramePTS1 = 0;
		int isReread = 0;
		long time;
		long time1;
		Boolean saveisPlaying = true;
		@Override
		public void run() {
			HiLog.e("======== ThreadDecodeVideo  start ========", 1, 0);
			// Dimensions outside 0 to 5000 stop the thread before any allocation.
			if (videoheight < 0 || videowidth < 0 || videoheight > 5000
					|| videowidth > 5000) {
				this.isRunning = false;
			}
			boolean isFristIFrame = false;
			// Size of a 4:2:0 YUV frame, e.g. 1280 x 720 gives 1382400 bytes.
			int yuvLen = videowidth * videoheight * 3 / 2;
			int SDK_INT = Build.VERSION.SDK_INT;
			// Conversion skips decoder setup entirely; a failed YUV allocation reports state -1
			// and stops the thread.
			if (this.isRunning && !is2Mp4 && yuvLen > 0) {
				yuvBuffer = Packet.MallocByte(yuvLen);
				if (yuvBuffer == null) {
					HiLog.e("", 1, 1);
					if(mplaylocakfilecallback != null) {
						mplaylocakfilecallback.callbackplaylocal(videowidth,videoheight,filetime,0,audiotype,-1);
                    }
					this.isRunning = false;
				}
			    // Any video type other than 5 is decoded as 4.
			    if (videotype != 5) {
			        videotype = 4;
			    }

				if (DecodeVideoType != 1) {
					DecodeVideoType = 0;
				}
			    // second argument: 0 software decoding, 1 hardware decoding
			    if (videotype == 4) {
				    if (SDK_INT >= 16 && DecodeVideoType != 0) {
					    ret = H264Decoder.HIH264Dec_init(handle, 1, videotype);
				    } else
					    ret = H264Decoder.HIH264Dec_init(handle, 0, videotype);
			    } else {
				    // videotype 5 uses hardware decoding from SDK 23 regardless of
				    // DecodeVideoType.
				    if (SDK_INT < 23) {
					    ret = H264Decoder.HIH264Dec_init(handle, 0, videotype);
				    } else
					    ret = H264Decoder.HIH264Dec_init(handle, 1, videotype);
			    }

			    // Init failure stops the thread and reports -5 for videotype 5 or -4 otherwise.
			    if (ret < 0) {
					HiLog.e("", 1, 1);
					this.isRunning = false;
				    if(mplaylocakfilecallback != null) {
				        if (videotype == 5) {
				            mplaylocakfilecallback.callbackplaylocal(videowidth,videoheight,filetime,0,audiotype,-5);
                        }
                        else {
				            mplaylocakfilecallback.callbackplaylocal(videowidth, videoheight, filetime, 0, audiotype, -4);
                        }
                    }
				}
			}

			boolean isDeviceDecode5 = true;
			FrameData Data = null;
			Boolean IsSnapFrame = false;
			while (this.isRunning) {
				if (isPlaying && mVideoFrameQueue != null) {
					// When the device decode flag changes, which happens after a decode result
					// below -100, a videotype 5 decoder is re-created in software mode.
					if(videotype == 5 && mDeciveInfo.getDeviceDecode5() != isDeviceDecode5)
					{
						isDeviceDecode5 = mDeciveInfo.getDeviceDecode5();
						H264Decoder.HIH264Dec_uninit(handle[0]);
						ret = H264Decoder.HIH264Dec_init(handle, 0, videotype);
					}

					time = System.currentTimeMillis();

					if (mVideoFrameQueue != null && mVideoFrameQueue.getCount() > 0) {
						// Once a frame has been decoded, u32AVFramePTS is nonzero and Data already
						// holds the look-ahead frame, so the head is only removed for the first
						// frame or after isReread.
						if(u32AVFramePTS == 0)
						{
							Data = mVideoFrameQueue.removeHead();
							if(Data == null)
								continue;
						}
						if (1 == isReread) {
							Data = mVideoFrameQueue.removeHead();
							if(Data == null)
								continue;
							isReread = 0;
							u32AVFramePTS1 = Data.getTimeStamp();
						}

						// after the queue was cleared, skip frames up to the next I frame
						if(isqueueenpty == true )
						{
							if(!Data.isIFrame())
							{
								isReread = 1;
								sleep(10);
								continue;
							} else {
								isqueueenpty = false;
							}
						}
						HiLog.e("" + Data.getFrmSize() + "::"
								+ Data.getFrameFlag() + "::" + Data.getTimeStamp() + "getCount:" + (mVideoFrameQueue != null ? mVideoFrameQueue.getCountDataNew():-1), 1, 0);
						if (Data.getFrmSize() > 0) {
							if(!is2Mp4) {
								if(!isFristIFrame) {
									if (!Data.isIFrame()) {
										continue;
									} else {
										isFristIFrame = true;
									}
								}
							} else {
								writemp4lock.lock();
								if(mp4_handle[0] != 0) {
									if (Data.isIFrame()) {
										EncMp4.HIEncMp4write(mp4_handle[0], Data.frmData,Data.getFrmSize(), 0, Data.getTimeStamp());
									} else {
										EncMp4.HIEncMp4write(mp4_handle[0], Data.frmData,Data.getFrmSize(), 1, Data.getTimeStamp());
									}
								}
								writemp4lock.unlock();
								if(mplaylocakfilecallback != null) {
									mplaylocakfilecallback.callbackplaylocal(videowidth,videoheight,filetime,Data.getTimeStamp(),audiotype,12);
								}
								continue;
							}

							u32AVFramePTS = Data.getTimeStamp();
							if(video_type != VIDEO_TYPE_AVI && videotype == 5) {
								Data.isIFrame();
							}
							nRet = H264Decoder.HIH264Dec_decoder(handle[0], Data.frmData,
									Data.getFrmSize(), videowidth, videoheight, yuvBuffer);
							HiLog.e("======== ThreadDecodeVideo decoder ========"+nRet,
									1, 0);
							// The first successful render sends state 1 once and sets mFirstTime
							// from that frame if it is still 0.
							if (mMonitor != null && nRet == 0) {
								if(isFristIFrame && !IsSnapFrame) {
									HiLog.e("PlayLocalFileCallback.PLAYLOCAL_STATE_START::::" + videowidth + "::::" + videoheight, 1, 0);
									if(mplaylocakfilecallback != null) {
										if(mFirstTime == 0)
											mFirstTime = Data.getTimeStamp();
										mplaylocakfilecallback.callbackplaylocal(videowidth,videoheight,filetime,Data.getTimeStamp(),audiotype,1);
									}
									IsSnapFrame = true;
								}
								nRet = mMonitor.setYuvFrameData(yuvBuffer, videowidth, videoheight);
								// A failed hand-off to the monitor reports state 5 but playback
								// continues.
								if(nRet < 0) {
									HiLog.e("", 1, 1);
									if(mplaylocakfilecallback != null) {
										mplaylocakfilecallback.callbackplaylocal(videowidth,videoheight,filetime,Data.getTimeStamp(),audiotype,5);
                                    }
								}
							} else if(nRet < -100)
							{
								// Clearing the flag makes the next pass re-create a videotype 5
								// decoder in software mode.
								mDeciveInfo.setDeviceDecode5(false);
							}

							if(mplaylocakfilecallback != null){
								// For example, mFirstTime 10000 and a timestamp of 25000 give a
								// position of 15; state 2 is reported for every decoded frame.
								subtime = (Data.getTimeStamp() - mFirstTime)/1000;
			 					mplaylocakfilecallback.callbackplaylocal(videowidth,videoheight,filetime,Data.getTimeStamp(),audiotype,2);
							}
							if (mVideoFrameQueue != null && mVideoFrameQueue.getCount() > 0) {
								// Takes the next frame now so the wait can use the gap between the
								// two timestamps; that frame is decoded on the next pass.
								Data = mVideoFrameQueue.removeHead();
								if(Data == null)
								{
									HiLog.e("======== ThreadDecodeVideo mVideoFrameQueue.removeHead     end    ========", 1, 0);
									isReread = 1;
									continue;
								}

								// pace playback by the timestamp gap to the next frame
								u32AVFramePTS1 = Data.getTimeStamp();
								time1 = System.currentTimeMillis();
								// A current time below the start time is moved up by 1000 before
								// the elapsed time is taken.
								if(time1 < time) {
									time1 += 1000;
								}
								if(isSeek || savespeed != 0) {
									// While seeking or at a nonzero speed, the wait is
									// saveInterval times the gap over 40. For example,
									// saveInterval 50 and a gap of 40 give 50 ms, less the time
									// already spent.
									int subtime = saveInterval * (u32AVFramePTS1 - u32AVFramePTS)/40;
									HiLog.e("dec -----  start " + time + ":::" + time1 + ":::" + u32AVFramePTS1 + ":::" + u32AVFramePTS + ":::" + subtime  + ":::" + isSeek + "isIFrame" + Data.isIFrame() + ":\u5dee\u503c:" +(u32AVFramePTS1 - u32AVFramePTS), 1, 0);
									if(savespeed == 1) {
										if((saveInterval != 0) && (subtime > (time1-time))) {
											sleep(subtime - (int)(time1-time));
										}
									} else if(savespeed == 2) {
										if((saveInterval != 0) && (subtime > (time1-time))) {
											sleep(subtime - (int)(time1-time));
										}
									}else if(savespeed > 2) {
										if(saveInterval != 0) {
											if(threadDecodeVideo != null) {
												DecodeSleep(threadDecodeVideo, (int) (time1 - time));
											}
										}
									}
								} else {
									if(video_type == VIDEO_TYPE_AVI) {
										// Normal play waits for the gap minus the time spent and a
										// 3 ms margin, e.g. a gap of 40 with 12 spent gives 25. A
										// result outside 0 to 1000 sleeps 500 instead.
										int subtime =  u32AVFramePTS1 - u32AVFramePTS - (int) (time1 - time) - 3;
										if(subtime > 0 && subtime < 1000) {
											sleep(subtime );
										} else {
											sleep(500);
										}
									} else if(video_type == VIDEO_TYPE_H264){
										int subtime =  u32AVFramePTS1 - u32AVFramePTS - (int) (time1 - time);
										if(subtime >0 && subtime < 1000) {
											sleep(subtime );
										} else {
											sleep(500);
										}
									} else if(video_type == VIDEO_TYPE_MP4) {
										int subtime =  u32AVFramePTS1 - u32AVFramePTS - (int) (time1 - time) - 5;
										HiLog.e("dec -----  start " + time + ":::" + time1 + ":::" + u32AVFramePTS1 + ":::" + u32AVFramePTS + ":::" + subtime  + ":::" + isSeek + "isIFrame" + Data.isIFrame() + ":\u5dee\u503c:" +(u32AVFramePTS1 - u32AVFramePTS), 1, 0);
										if(subtime > 0 && subtime < 1000) {
											sleep(subtime );
										} else {
											sleep(500);
										}
									}
								}
								u32AVFramePTS = u32AVFramePTS1;
							} else {
								// With no look-ahead frame, the next pass fetches a fresh one and
								// takes its timestamp as the new pacing reference.
								isReread = 1;
							}
						}

					} else if (this.isRunning) {
						// The thread exits only once the queue is empty and the reader has set
						// isPlayEnd.
						if(isPlayEnd) {
							break;
						}
						sleep(20);
					}
				} else {
					sleep(20);
				}
	        }

			// Final state for playback is 3 at end of file, 4 after a stop, -1 otherwise;
			// conversion reports 13, 14 or -11. The encoder is closed under the lock and the
			// handle zeroed, which also ends the audio thread.
			if (!is2Mp4) {
				H264Decoder.HIH264Dec_uninit(handle[0]);
				int err = -1;
				if (isPlayEnd) {
					err = 3;
				} else if (isPlayStop) {
					err = 4;
				}
				if (mplaylocakfilecallback != null) {
					mplaylocakfilecallback.callbackplaylocal(videowidth, videoheight, filetime, filetime, audiotype, err);
				}

			}
			else {
				int err = -11;
				if (isPlayEnd) {
					err = 13;
				} else if (isPlayStop) {
					err = 14;
				}

				writemp4lock.lock();
				if(mp4_handle[0] != 0) {
					EncMp4.HIEncMp4deinit(mp4_handle[0]);
					mp4_handle[0] = 0;
				}
				writemp4lock.unlock();
				if(mplaylocakfilecallback != null) {
					mplaylocakfilecallback.callbackplaylocal(videowidth, videoheight, filetime, filetime, audiotype, err);
				}
			}
			HiLog.e("======== ThreadDecodeVideo  end ========", 1, 0);
		}
	}

	/**
	 * Plays queued audio, or encodes it into the MP4 in conversion mode. The thread exits at end
	 * of playback even if frames remain, or in conversion once the encoder handle is zeroed.
	 */
	private class ThreadDecodeAudio extends HiThread {
		private HiAudioPlay audioPlay = new HiAudioPlay();
		private boolean mAudioPlayInitFlag = false;

		@Override
		public void run() {
			HiLog.e(
					"======== ThreadDecodeAudio  start ========" + audiotype, 1, 0);
			audioPlay.uninit();
			// MP4 files always use audio type 3, replacing whatever the open set.
			if (video_type == VIDEO_TYPE_MP4) {
				audiotype = 3;
			}
			mAudioPlayInitFlag = audioPlay.init(audiotype);

			// If the player cannot be initialised, the thread exits and audio frames are no longer
			// consumed.
			if (!mAudioPlayInitFlag) {
				this.isRunning = false;
			}

			while (this.isRunning) {
				if (isPlaying && mAudioFrameQueue != null) {
					if (isPlayEnd ) {
						break;
					} else if(is2Mp4 )
					{
						if(mp4_handle[0] == 0)
							break;
					}
					if (mAudioFrameQueue != null && mAudioFrameQueue.getCount() > 0) {
						FrameData Data =  mAudioFrameQueue.removeHead();
						if(Data == null)
							continue;
						int FrmSize = Data.getFrmSize();
						if(video_type != VIDEO_TYPE_MP4) {
							if (!is2Mp4) {
								// Non-MP4 playback sleeps 15 ms after each frame, while MP4
								// playback plays frames back to back.
								audioPlay.audioPlay(Data.frmData, FrmSize, true);
								sleep(15);
								continue;
							}else {
								byte[] byteOut = audioPlay.audioPlay(Data.frmData , FrmSize,false);
								writemp4lock.lock();
								if(mp4_handle[0] != 0) {
									// In conversion, 320 bytes of the player's output are written
									// with type 2 under the encoder lock.
									EncMp4.HIEncMp4write(mp4_handle[0], byteOut, 320, 2, Data.getTimeStamp());
								}
								writemp4lock.unlock();
							}
						} else
						{
							audioPlay.audioPlay(Data.frmData, FrmSize, true);
						}
	        		} else {
	        			sleep(20);
	        		}
	        	} else {
	        		sleep(20);
	        	}
	        }
			
			audioPlay.uninit();
			HiLog.e(
					"======== ThreadDecodeAudio  end ========", 1, 0);
		}
    }
}
