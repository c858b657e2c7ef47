/*
 * Plays a local AVI, MP4 or raw stream file on screen, or re-encodes an AVI or raw stream into an
 * MP4 file. A Start method picks a reader from the path's last four characters, opens it, records
 * width, height, duration and audio type, creates both FrameQueues, then starts three HiThreads.
 * ThreadPlayLocal reads frames from the native reader and pushes them, with a frame header from
 * save2Queue, onto the video or audio queue, and holds back while either queue is full.
 * ThreadDecodeVideo decodes video to YUV for the HiGLMonitor and paces it by timestamp, or writes
 * it to the MP4 encoder; ThreadDecodeAudio plays or encodes audio. Seek, speed and pause set
 * shared flags that all threads poll, and states and progress reach the PlayLocalFileCallback as
 * integer codes.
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

public class PlayLocal {
	private String filepath=null;
	/**
	 * Filled by the open methods and by GetFileTime; ThreadDecodeVideo sizes its YUV buffer from
	 * the width and height and passes all three to every callback.
	 */
	int filetime,videowidth,videoheight;
	private PlayLocalFileCallback mplaylocakfilecallback = null;
	private ThreadPlayLocal threadPlayLocal=null;
	private ThreadDecodeVideo threadDecodeVideo=null;
	private ThreadDecodeAudio threadDecodeAudio=null;
	
	private FrameQueue mVideoFrameQueue =null;
	private FrameQueue mAudioFrameQueue =null;
	
	private HiGLMonitor mMonitor=null; 
	
	/**
	 * Audio type reported by the reader (slot 4 of its info array) and passed to HiAudioPlay.init;
	 * ThreadDecodeAudio replaces it with 3 for MP4.
	 */
	int audiotype=-1;
	/**
	 * Codec selector for the decoder: the open methods store 5 when the reader reports 5 and 4 for
	 * any other value.
	 */
	int videotype=-1;
	/**
	 * Container in use, one of the VIDEO_TYPE_* values, or -1 once a Stop method has run;
	 * ThreadPlayLocal picks its read loop from it, and each loop checks it before closing its
	 * reader.
	 */
	int video_type=-1;
	
	/**
	 * savespeed is the last value given to PlayLocal_Speed: 0 paces by timestamps, 1 and 2 scale
	 * the timestamp gap, and values above 2 queue only flagged frames and use DecodeSleep.
	 * saveInterval is the millisecond unit for those modes and defaults to 50.
	 */
	int savespeed=0,saveInterval=50;
	/**
	 * isPlaying false (pause) makes every thread idle; isPlayEnd is set by the reader at end of
	 * file and ends both decode threads.
	 */
	private boolean isPlaying = true,isPlayEnd = false;;
	private int saveflag=0;
	/**
	 * While isSeek is set, save2Queue drops audio and drops video until a frame with flag 1
	 * arrives, which clears it. isSeekend holds the last seek flag; while it is true, the reader
	 * loops wait at end of data instead of finishing.
	 */
	private boolean isSeek = false,isSeekend = false;
	/**
	 * Set when the speed crosses between the normal and fast ranges; save2Queue then drops video
	 * until a frame with flag 1.
	 */
	private boolean isSpeed = false;
	
	/**
	 * Milliseconds per frame, derived from the reported rate in GetFileTime and Playlocal_OpenAVI.
	 */
	private int s32SecPerFrame = 0;
	
	/**
	 * Seek request handed from PlayLocal_Seek to the reader thread; both fields are read and
	 * written under the lock on this object.
	 */
	private boolean SaveisSeek = false;
	private int SaveSeekTime = 0;
	
	
	private int VIDEO_TYPE_MP4 = 0,VIDEO_TYPE_AVI = 1,VIDEO_TYPE_H264 = 2;
	
	/**
	 * Set by the Stop methods so the reader loop closes its native reader on exit and
	 * ThreadDecodeVideo reports the stop code (4, or 14 in conversion).
	 */
	private boolean isPlayStop = false;
	
	/**
	 * Conversion mode: no decoder is created, frames go to the MP4 encoder, the open methods
	 * report state 10, and the reader keeps up to 50 frames queued instead of 8.
	 */
	private boolean is2Mp4 = false;
	
	/**
	 * Native encoder handle in a one-element array so HIEncMp4init can write it; 0 means no
	 * encoder. Both decode threads read it under writemp4lock.
	 */
	long[] mp4_handle=new long[1];
	
	private boolean isOpenFile = false;
	
	/**
	 * A value of 1 lets type-4 decoding use decoder mode 1 on SDK 16 and above; ThreadDecodeVideo
	 * resets any other value to 0.
	 */
	private int DecodeVideoType=0;
    
	private Lock writemp4lock=new ReentrantLock();
	
	/**
	 * Per-frame buffer size from HiSystemValue for the video width; the reader buffers are
	 * allocated with it, and a frame that would exceed it ends the read loop.
	 */
	private int maxlen=0;
	
	/**
	 * subtime is the playback position in seconds since mFirstTime, updated per decoded frame and
	 * used by PlayLocal_Speed as the point to restart from; mFirstTime is the base timestamp.
	 */
	private int subtime = 0,mFirstTime=0;
	
	/**
	 * Records whether type-5 decoding works on this device; ThreadDecodeVideo sets it false after
	 * a decode result below -100 and re-inits its decoder when the value changes.
	 */
	private HiDeviceInfo mDeciveInfo=new HiDeviceInfo();
	
	/**
	 * Set when a seek flushes the queues, so ThreadDecodeVideo discards frames until an I-frame;
	 * cleared once one arrives.
	 */
	private boolean isqueueenpty=false;
	
	/**
	 * Only one listener is held; registering replaces any earlier one.
	 */
	public void registerPlayLocalStateListener(PlayLocalFileCallback callback)
    {
		mplaylocakfilecallback=callback;
		HiLog.e("", 1, 0);
    } 
	
	/**
	 * Clears the listener whatever argument is passed.
	 */
	public void unregisterPlayLocalStateListener(PlayLocalFileCallback callback)
    {
		mplaylocakfilecallback=null;
		HiLog.e("", 1, 0);
    } 
	
	
	/**
	 * A null monitor is ignored and keeps any monitor already set; ThreadDecodeVideo only displays
	 * frames while a monitor is set.
	 */
	public void  setLiveShowMonitor(HiGLMonitor monitor)
	{
		if(monitor == null){
			HiLog.e("", 1, 1);
			return;
		}
		this.mMonitor = monitor;
		HiLog.e("setLiveShowMonitor" + monitor.getWidth() + monitor.getHeight(), 1, 0);
		
	}
	
	/**
	 * MP4 input is rejected with -1. If the encoder fails to init, the callback gets -11, the
	 * reader is closed and the rest is torn down through Stop2Mp4.
	 */
	public int Start2Mp4(String strPath,String outsrtPath)
	{
		// A second open is refused while isOpenFile is set; it is cleared by the Stop methods or
		// by a failed open.
		if(isOpenFile){
			HiLog.e("", 1, 1);
			return -1;
		}
		
		isOpenFile = true;
		
		int nRet=0;;
		
		// Every playback flag is reset before opening, and is2Mp4 is set first so the open methods
		// report state 10 and the reader uses the deeper queue.
		savespeed=0;
		saveInterval=50;
	    isPlaying = true;
		saveflag=0;
		isSeek = false;
		isSpeed = false;
		isPlayEnd = false;
		SaveisSeek = false;
		SaveSeekTime = 0;
		is2Mp4 = true;
		isSeekend = false;
		isPlayStop = false;
		
		// Suffix matching is case-sensitive and takes the last four characters: "clip.AVI" goes to
		// the raw-stream branch, and a path shorter than four characters makes substring throw.
		String suffix=strPath.substring(strPath.length()-4, strPath.length());
		
		if(suffix.equals(".avi")){
			//avi
			video_type = VIDEO_TYPE_AVI;
	    	nRet= Playlocal_OpenAVI(strPath);
	    	if(nRet !=0){
	    		HiLog.e("", 1, 1);
	    		return nRet;
	    	}
		}else if(suffix.equals(".mp4")){
			//mp4
			video_type = VIDEO_TYPE_MP4;
			HiLog.e("", 1, 1);
			isOpenFile = false;
			return -1;
		}else{
			//h264
			video_type=VIDEO_TYPE_H264;
			nRet=Playlocal_OpenH264(strPath);
			if(nRet !=0){
	    		HiLog.e("", 1, 1);
	    		return nRet;
	    	}
		}
		
		// Cleared before init so the decode threads see no encoder until HIEncMp4init writes a
		// handle; the output is sized from the width and height the open step just read.
		mp4_handle[0] = 0;
		nRet=EncMp4.HIEncMp4init(mp4_handle, videowidth, videoheight, outsrtPath,0);
		
		if(nRet !=0){
    		HiLog.e("", 1, 1);
    		if(mplaylocakfilecallback!=null){
    			mplaylocakfilecallback.callbackplaylocal(videowidth, videoheight, filetime, 0,0, -11);
    		}
    		
    		// The threads were never started, so no read loop exists to close the reader; it has
    		// to be closed here.
    		if(video_type == VIDEO_TYPE_AVI){
    			Playlocal_CloseAVI();
    		}else{
    			Playlocal_CloseH264();
    		}
    		Stop2Mp4();
    		return nRet;
    	}
		
		HiLog.e("", 1, 0);
		// create the thread
		startThread();
		
		return nRet;
	}
	
	public int Stop2Mp4()
	{
		// isPlayStop is set before stopThread so the decode thread reports a stop. The reader
		// loops close the native reader as they exit.
		isOpenFile = false;
		isPlayStop=true;
		stopThread();
		HiLog.e("", 1, 0);
		// The monitor is dropped, so a later playback needs setLiveShowMonitor again before frames
		// are shown.
		mMonitor = null;
		video_type = -1;
		return 0;
	}

	
	/**
	 * Reads a file's info without playing it: opens a reader, reads the info, destroys the reader
	 * and returns the duration. It returns -1 while another open is active, or the reader's
	 * nonzero error code. Width, height, audio type and frame time are overwritten on the way.
	 */
	public int GetFileTime(String strPath)
	{
		if(isOpenFile){
			HiLog.e("", 1, 1);
			return -1;
		}
		
		isOpenFile = true;
		
		HiLog.e(""+strPath, 1, 0);
		
		int nRet=0;
		int[] tempInfo=new int[6];
		
		// Preset to -1 so audiotype stays -1 unless the reader writes that slot.
		tempInfo[4]=-1;
		
		String suffix=strPath.substring(strPath.length()-4, strPath.length());
		
		if(suffix.equals(".avi")){
			//avi
			video_type = VIDEO_TYPE_AVI;
	    	nRet= PlayLocalFile.HiAVICreateReader(strPath);
	    	if(nRet !=0){
	    		HiLog.e("", 1, 1);
	    		isOpenFile = false;
	    		return nRet;
	    	}
	    	
	    	nRet = PlayLocalFile.HiAVIGetInfo(strPath, tempInfo);
	    	PlayLocalFile.HiAVIDestroyReader();
	    	
	    	if(nRet != 0){
	    		HiLog.e("", 1, 1);
	    		isOpenFile = false;
	    		return nRet;
	    	}
		}else if(suffix.equals(".mp4")){
			//mp4
			video_type = VIDEO_TYPE_MP4;
			// The MP4 reader fills the info array as it is created, so no separate info call is
			// made.
			nRet = EncMp4.HIEncMp4CreateReader2(strPath, tempInfo);
			EncMp4.HIEncMp4DestroyReader2();
			
			if(nRet != 0){
				HiLog.e("", 1, 1);
				isOpenFile = false;
	    		return nRet;
	    	}	
			
		}else{
			//h264
			video_type=VIDEO_TYPE_H264;
			nRet=PlayLocalFile.HiH264CreateReader(strPath);
			if(nRet !=0){
				HiLog.e("", 1, 1);
	    		isOpenFile = false;
	    		return nRet;
	    	}
			
			nRet = PlayLocalFile.HiH264GetInfo(strPath, tempInfo);
	    	PlayLocalFile.HiH264DestroyReader();
	    	
	    	if(nRet != 0){
	    		HiLog.e("", 1, 1);
	    		isOpenFile = false;
	    		return nRet;
	    	}
			
		}
		
		videowidth =tempInfo[0];
		videoheight =tempInfo[1];
		
		// The MP4 duration is divided by 1000 so it matches the other formats, for example 65000
		// becomes 65.
		if(suffix.equals(".mp4")){
			filetime=tempInfo[2]/1000;
		}else{
			filetime=tempInfo[2];
		}
		
		audiotype = tempInfo[4];
		
		// Guards the division: a rate of 25 gives 40 ms per frame, and a rate of 0 gives 1000.
		if(tempInfo[3]!=0){
			s32SecPerFrame = (1000/tempInfo[3]);			
		}else{
			s32SecPerFrame = 1000;		
		}
	
		HiLog.e(videowidth+":::"+videoheight+":::"+filetime+":::"+tempInfo[3]+":::"+audiotype+":::"+tempInfo[5], 1, 0);
		
		isOpenFile = false;
		return filetime;
	}
	
	/**
	 * Returns -1 while another file is open, the open method's error code, or 0 after the three
	 * threads start. subtime and mFirstTime are reset, so the first frame shown sets the time
	 * base.
	 */
	public int StartPlayLocal(String strPath)
	{
		if(isOpenFile){
			HiLog.e("", 1, 1);
			return -1;
		}
		
		isOpenFile = true;
		
		int nRet=0;
		
		savespeed=0;
		saveInterval=50;
	    isPlaying = true;
		saveflag=0;
		isSeek = false;
		isSpeed = false;
		isPlayEnd = false;
		SaveisSeek = false;
		SaveSeekTime = 0;
		is2Mp4 = false;
		isSeekend = false;
		isPlayStop = false;
		subtime = 0;
		mFirstTime=0;
		isqueueenpty=false;
		
		HiLog.e(""+strPath, 1, 0);
		
		String suffix=strPath.substring(strPath.length()-4, strPath.length());
		
		if(suffix.equals(".avi")){
			//avi
			video_type = VIDEO_TYPE_AVI;
	    	nRet= Playlocal_OpenAVI(strPath);
	    	if(nRet !=0){
	    		HiLog.e("", 1, 1);
	    		return nRet;
	    	}
		}else if(suffix.equals(".mp4")){
			//mp4
			video_type = VIDEO_TYPE_MP4;
			nRet=Playlocal_OpenMp4(strPath);
			if(nRet !=0){
	    		HiLog.e("", 1, 1);
	    		return nRet;
	    	}
		}else{
			//h264
			video_type=VIDEO_TYPE_H264;
			nRet=Playlocal_OpenH264(strPath);
			if(nRet !=0){
	    		HiLog.e("", 1, 1);
	    		return nRet;
	    	}
		}
		
		HiLog.e("", 1, 0);
		// create the thread
		startThread();
		
		return nRet;
	}
	
	/**
	 * Same as StartPlayLocal, except a positive first_pts becomes the base for subtime. For
	 * example, with first_pts 5000 a frame stamped 65000 gives subtime 60; zero or negative leaves
	 * the base to the first displayed frame.
	 */
	public int StartPlayLocalExt(String strPath,int first_pts)
	{
		if(isOpenFile){
			HiLog.e("", 1, 1);
			return -1;
		}
		
		isOpenFile = true;
		
		int nRet=0;
		
		savespeed=0;
		saveInterval=50;
	    isPlaying = true;
		saveflag=0;
		isSeek = false;
		isSpeed = false;
		isPlayEnd = false;
		SaveisSeek = false;
		SaveSeekTime = 0;
		is2Mp4 = false;
		isSeekend = false;
		isPlayStop = false;
		subtime = 0;
		isqueueenpty=false;
		
		if(first_pts<=0){
			mFirstTime=0;
		}else{
			mFirstTime=first_pts;
		}
		
		
		HiLog.e(""+strPath, 1, 0);
		
		String suffix=strPath.substring(strPath.length()-4, strPath.length());
		
		if(suffix.equals(".avi")){
			//avi
			video_type = VIDEO_TYPE_AVI;
	    	nRet= Playlocal_OpenAVI(strPath);
	    	if(nRet !=0){
	    		HiLog.e("", 1, 1);
	    		return nRet;
	    	}
		}else if(suffix.equals(".mp4")){
			//mp4
			video_type = VIDEO_TYPE_MP4;
			nRet=Playlocal_OpenMp4(strPath);
			if(nRet !=0){
	    		HiLog.e("", 1, 1);
	    		return nRet;
	    	}
		}else{
			//h264
			video_type=VIDEO_TYPE_H264;
			nRet=Playlocal_OpenH264(strPath);
			if(nRet !=0){
	    		HiLog.e("", 1, 1);
	    		return nRet;
	    	}
		}
		
		HiLog.e("", 1, 0);
		// create the thread
		startThread();
		
		return nRet;
	}
	
	/**
	 * Runs when playback ends or is cancelled; isPlayStop is set before the threads stop, so the
	 * reader closes its native reader and the video thread reports code 4.
	 */
	public int StopPlayLocal()
	{
		HiLog.e("", 1, 0);
		isOpenFile = false;
		isPlayStop = true;
		stopThread();
		HiLog.e("", 1, 0);
		mMonitor = null;
		HiLog.e("" + 0, 1, 0);
		video_type = -1;
		return 0;
	}

	/**
	 * Creates only the threads whose reference is null, so a repeated call adds no second reader
	 * or decoder. The reader thread picks its loop from video_type, so the open step must set it
	 * first.
	 */
	private void startThread() {
		
		if(threadPlayLocal==null){
			threadPlayLocal=new ThreadPlayLocal();
			threadPlayLocal.startThread();
		}
		HiLog.e("", 1, 0);
		if(threadDecodeVideo==null){
			threadDecodeVideo=new ThreadDecodeVideo();
			threadDecodeVideo.startThread();
		}
		HiLog.e("", 1, 0);
		if(threadDecodeAudio==null){
			threadDecodeAudio=new ThreadDecodeAudio();
			threadDecodeAudio.startThread();
		}			
	}
	/**
	 * Each thread is woken before it is stopped, so one sleeping in a wait loop can see the stop.
	 * The queues are emptied and dropped after the threads, and the next open creates new ones.
	 */
	private void stopThread() {
		HiLog.e("", 1, 0);
		if(threadPlayLocal!=null){
			threadPlayLocal.weakup();
			threadPlayLocal.stopThread();
			threadPlayLocal=null;
		}
		
		if(threadDecodeVideo!=null){
			threadDecodeVideo.weakup();
			threadDecodeVideo.stopThread();
			threadDecodeVideo=null;
		}
		
		if(threadDecodeAudio!=null){
			threadDecodeAudio.weakup();
			threadDecodeAudio.stopThread();
			threadDecodeAudio=null;
		}
		HiLog.e("", 1, 0);
		if(mVideoFrameQueue!=null){
			mVideoFrameQueue.removeAll();
			mVideoFrameQueue=null;
		}
		HiLog.e("", 1, 0);
		if(mAudioFrameQueue!=null){
			mAudioFrameQueue.removeAll();
			mAudioFrameQueue=null;
		}
		HiLog.e("", 1, 0);
	}
	
	
	/**
	 * Opens the AVI reader and reads six info values: width, height, duration, rate, audio type
	 * and codec, in that order. On an info failure the reader is closed again; every failure
	 * clears isOpenFile and returns the native error code.
	 */
	private int Playlocal_OpenAVI(String strPath){
		int nRet=0;
		int[] tempInfo=new int[6];
		tempInfo[4]=-1;
		
		nRet= PlayLocalFile.HiAVICreateReader(strPath);
    	if(nRet !=0){
    		HiLog.e("", 1, 1);
    		isOpenFile = false;
    		return nRet;
    	}
    	
    	nRet = PlayLocalFile.HiAVIGetInfo(strPath ,tempInfo);
    	if(nRet != 0){
    		HiLog.e("", 1, 1);
    		Playlocal_CloseAVI();
    		isOpenFile = false;
    		return nRet;
    	}
    	
    	HiLog.e(tempInfo[0]+":::"+tempInfo[1]+":::"+tempInfo[2]+":::"+tempInfo[3]+":::"+tempInfo[4]+":::"+tempInfo[5], 1, 0);
    	
    	if(mplaylocakfilecallback!=null){
    		if(!is2Mp4){
    			// The last argument is the state code: 0 for playback, 10 for conversion.
    			mplaylocakfilecallback.callbackplaylocal(tempInfo[0], tempInfo[1],tempInfo[2],0, tempInfo[4],0);
    		}else{
    			mplaylocakfilecallback.callbackplaylocal(tempInfo[0], tempInfo[1],tempInfo[2],0, tempInfo[4],10);
    		}
    	}
    	
    	videowidth =tempInfo[0];
		videoheight =tempInfo[1];
		filetime=tempInfo[2];
		audiotype = tempInfo[4];
		
		// Only a reported codec of 5 keeps type 5; every other value decodes as type 4.
		if(tempInfo[5]==5){
			videotype=5;
		}else{
			videotype=4;
		}
		
		// New queues let the threads leave their idle wait, because each one sleeps while a queue
		// is null.
		mVideoFrameQueue =new FrameQueue();
		mAudioFrameQueue =new FrameQueue();
    	
		// The AVI rate is offset by 3: a reported 28 gives 1000/25 = 40 ms, and exactly 3 falls
		// back to 1000 instead of dividing by zero.
		if(tempInfo[3]!=3){
			s32SecPerFrame = (1000/(tempInfo[3]-3));			
		}else{
			s32SecPerFrame = 1000;		
		}
		
	
		maxlen = HiSystemValue.Max_getbufsize(videowidth);
		
		return nRet;
		
	}
	
	private int Playlocal_CloseAVI(){
		return PlayLocalFile.HiAVIDestroyReader();
	}
	
	/**
	 * Same steps as Playlocal_OpenAVI for a raw stream, but without the frame-time calculation.
	 */
	private int Playlocal_OpenH264(String strPath){
		int nRet=0;
    	nRet=PlayLocalFile.HiH264CreateReader(strPath);
		if(nRet !=0){
			HiLog.e("", 1, 1);
			isOpenFile = false;
    		return nRet;
    	}
		int[] info=new int[6];
		nRet = PlayLocalFile.HiH264GetInfo(strPath, info);
    	
    	if(nRet != 0){
    		HiLog.e("", 1, 1);
    		Playlocal_CloseH264();
    		isOpenFile = false;
    		return nRet;
    	}
    	int sWidth=info[0];
    	int sHeight=info[1];
    	int sTime=info[2];
    	int dwRate=info[3];
    	int sAudioType=info[4];
    	int sVideoType=info[5];
    	HiLog.e("sWidth:"+sWidth+"::sHeight:"+sHeight+"::sTime:"+sTime+"::dwRate:"+dwRate+"::sAudioType:"+sAudioType+"::sVideoType:"+sVideoType, 1, 0);
    	if(mplaylocakfilecallback!=null){
    		if(!is2Mp4){
    			mplaylocakfilecallback.callbackplaylocal(info[0], info[1],info[2],0, info[4],0);
    		}else{
    			mplaylocakfilecallback.callbackplaylocal(info[0], info[1],info[2],0, info[4],10);
    		}
    	}
		
		videowidth =info[0];
		videoheight =info[1];
		filetime=info[2];
		audiotype = info[4];
		
		if(info[5]==5){
			videotype=5;
		}else{
			videotype=4;
		}
		
		mVideoFrameQueue =new FrameQueue();
		mAudioFrameQueue =new FrameQueue();
		
		maxlen = HiSystemValue.Max_getbufsize(videowidth);
		return nRet;	
	}
	
	private int Playlocal_CloseH264(){
		return PlayLocalFile.HiH264DestroyReader();
	}
	
	/**
	 * The reader returns its info as it is created. The callback gets the duration divided by
	 * 1000, while filetime keeps the raw value. The codec comes from slot 3 here, not slot 5.
	 * audiotype is not set, because ThreadDecodeAudio uses 3 for MP4.
	 */
	private int Playlocal_OpenMp4(String strPath){
		int nRet=0;
		int[] info=new int[6];
		
		nRet=EncMp4.HIEncMp4CreateReader2(strPath, info);
		if(nRet !=0){
			HiLog.e("", 1, 1);
			isOpenFile = false;
    		return nRet;
    	}
		
		HiLog.e(info[0]+":::"+info[1]+":::"+info[2]+":::"+info[3]+":::"+info[4]+":::"+info[5], 1, 0);
		
		if(mplaylocakfilecallback!=null){
			mplaylocakfilecallback.callbackplaylocal(info[0], info[1],info[2]/1000,0, info[4],0);
		}
		
		videowidth =info[0];
		videoheight =info[1];
		filetime=info[2];
		if(info[3]==5){
			videotype=5;
		}else{
			videotype=4;
		}
		
		mVideoFrameQueue =new FrameQueue();
		mAudioFrameQueue =new FrameQueue();
    	
		maxlen = HiSystemValue.Max_getbufsize(videowidth);
		return nRet;
	}
	
	private int Playlocal_CloseMp4(){
		return EncMp4.HIEncMp4DestroyReader2();
	}
	
	/**
	 * flag true marks a seek in progress and false marks its end or a restart. The queues are
	 * flushed only when the flag changes. The time is stored under the lock and applied by the
	 * reader thread on its next pass, so the return value is always 0.
	 */
	public int PlayLocal_Seek(int s32Time,boolean flag){
		int nRet=0;
		
		HiLog.e(s32Time+"PlayLocal_Seek:"+flag, 1, 0);
		
		if(isSeekend!=flag){
			if(mAudioFrameQueue!=null){
				mAudioFrameQueue.removeAll();
			}
			
			if(mVideoFrameQueue!=null){
				mVideoFrameQueue.removeAll();
			}
			isqueueenpty=true;
		}
		
		// isSeek can only be raised here; save2Queue lowers it once a frame with flag 1 is queued.
		if(!isSeek){
			isSeek = flag;
		}
		
		isSeekend = flag;
		
		
		synchronized (this) {
			SaveSeekTime = s32Time;
			SaveisSeek = true;
		}
		

		HiLog.e("PlayLocal_Seek:"+s32Time, 1, 0);
		
		return nRet;
		
	}
	
	
	public void PlayLocal_Speed(int speed,int type){
        
		HiLog.e(speed+":::"+type+"::::"+savespeed+"::::"+subtime, 1, 0);

		// True when the speed crosses between the normal range (0 to 2) and the fast range (above
		// 2), or drops from any nonzero speed to 0. For example, 1 to 4 and 2 to 0 qualify, while
		// 4 to 5 and 0 to 1 do not.
		if((savespeed==0 && speed>2) || (savespeed>0 && speed==0) || (savespeed<3 && speed > 2) || (savespeed>2 && speed<3)){
			HiLog.e("", 1, 0);
			isSpeed = true;	
			
			if(mAudioFrameQueue!=null){
				mAudioFrameQueue.removeAll();
			}
			
			if(mVideoFrameQueue!=null){
				mVideoFrameQueue.removeAll();
			}
			
			// Restarts reading at the current position (subtime), with flag false, so queued
			// frames at the old speed are discarded and isSpeed waits for a frame with flag 1.
			PlayLocal_Seek(subtime,false);
		}
		
		// A type of 0 keeps the previous interval.
		if(type!=0){
			saveInterval=type;
		}
		
		savespeed=speed;
	}
	
	
	
	/**
	 * Only clears the flag: the reader stops queuing and both decode threads idle in short sleeps
	 * until PlayLocal_Resume.
	 */
	public void PlayLocal_pause(){
		
		isPlaying = false;
	}

	public void PlayLocal_Resume(){
		
		isPlaying = true;
	}
	
	/**
	 * Read once, when ThreadDecodeVideo initialises its decoder, so it must be set before a Start
	 * method.
	 */
	public void SetDecodeVideoType(int ntype){
		DecodeVideoType=ntype;
	}
	
	
	/**
	 * Sleeps a multiple of saveInterval minus the time already spent on the frame. The multiplier
	 * falls from 17 at speed 3 to 1 at speed 19; speed 20 does not sleep; any other value sleeps
	 * 50 ms. For example, speed 5 with interval 50 and 30 ms spent sleeps 15*50-30 = 720 ms. No
	 * sleep happens when the time spent already exceeds the target.
	 */
	private void  DecodeSleep(HiThread thread,int time){	
		switch(savespeed){
		case 3:
			if(17*saveInterval>time){
				thread.sleep(17*saveInterval-time);
			}
			break;
		case 4:
			if(16*saveInterval>time){
				thread.sleep(16*saveInterval-time);
			}
			break;
		case 5:
			if(15*saveInterval>time){
				thread.sleep(15*saveInterval-time);
			}
			break;
		case 6:
			if(14*saveInterval>time){
				thread.sleep(14*saveInterval-time);
			}
			break;
		case 7:
			if(13*saveInterval>time){
				thread.sleep(13*saveInterval-time);
			}
			break;
		case 8:
			if(12*saveInterval>time){
				thread.sleep(12*saveInterval-time);
			}
			break;
		case 9:
			if(11*saveInterval>time){
				thread.sleep(11*saveInterval-time);
			}
			break;
		case 10:
			if(10*saveInterval>time){
				thread.sleep(10*saveInterval-time);
			}
			break;
		case 11:
			if(9*saveInterval>time){
				thread.sleep(9*saveInterval-time);
			}
			break;
		case 12:
			if(8*saveInterval>time){
				thread.sleep(8*saveInterval-time);
			}
			break;
		case 13:
			if(7*saveInterval>time){
				thread.sleep(7*saveInterval-time);
			}
			break;
		case 14:
			if(6*saveInterval>time){
				thread.sleep(6*saveInterval-time);
			}
			break;
		case 15:
			if(5*saveInterval>time){
				thread.sleep(5*saveInterval-time);
			}
			break;
		case 16:
			if(4*saveInterval>time){
				thread.sleep(4*saveInterval-time);
			}
			break;
		case 17:
			if(3*saveInterval>time){
				thread.sleep(3*saveInterval-time);
			}
			break;
		case 19:
			if(saveInterval>time){
				thread.sleep(saveInterval-time);
			}
			break;
		case 18:
			if(2*saveInterval>time){
				thread.sleep(2*saveInterval-time);
			}
			break;
		case 20:
			break;
		default:
			thread.sleep(50);
			break;
		}
		
	}

	
	/**
	 * Builds a frame header from codec, length, timestamp and flag, copies header then payload
	 * into the shared sendBuf, and queues the result. frameType only chooses the queue; callers
	 * pass the reader's stream id or frame marker.
	 */
	private void save2Queue(byte[] sendBuf,byte[] data,int len,int frameType,int codec,int timeStamp,int flag,Boolean isRunning){
		byte[] szFrame=VelreViaDefines.HI_P2P_S_AVFrame.parseContent(codec, len, timeStamp, flag);
		// A negative length, a length beyond data, or a frame that does not fit after the header
		// is dropped silently.
		if(len<0 || len>data.length || szFrame.length+len>sendBuf.length){
			return;
		}
		System.arraycopy(szFrame, 0, sendBuf, 0, szFrame.length);
		System.arraycopy(data, 0, sendBuf,szFrame.length, len);
		FrameData framedata = new FrameData(sendBuf, len+szFrame.length);
		// video frames: AVI video stream id 1 or the video frame marker
		if(frameType == 1 || frameType == 1180063816){
			if(mVideoFrameQueue!=null && isRunning && isPlaying){
				// During a seek or a speed change, video frames are dropped until one with flag 1,
				// which is queued and ends that state; a seek is checked before a speed change.
				if(!isSeek&&!isSpeed){
					mVideoFrameQueue.addLast(framedata);
				}
				else{
					if(isSeek){
						if(flag==1){
							mVideoFrameQueue.addLast(framedata);
							isSeek=false;
						}
					}else{
						if(flag==1){
							isSpeed=false;
							mVideoFrameQueue.addLast(framedata);
						}
					}
				}
				HiLog.e("======== ThreadPlayLocal  read ========"+framedata.getFrmSize()+"::1:"+framedata.getFrameFlag()+"::2::"+framedata.getTimeStamp()+"::3::"+isSeek+"::4::"+isSpeed+"::5::"+savespeed,1, 0);
			}
		}else{
			// Every frame that is not video goes to the audio queue, but only at normal speed and
			// outside a seek.
			if(!isSeek && savespeed == 0){
				if(mAudioFrameQueue!=null && isRunning && isPlaying){
					mAudioFrameQueue.addLast(framedata);
				}
			}
		}
	}
	

	/**
	 * Reads AVI chunks until end of file, an oversized chunk or stop. Video units that only
	 * precede a picture are collected in szAVData and sent with the next picture. If any buffer
	 * cannot be allocated, the loop never runs.
	 */
	private void DoReadAVIFile(HiThread thread){
		int[] avinfo=new int[16];
		int nRet = 0;
		int firstpicflag=1;
		int nbufer=0;
		
		byte[] szAVFrameBuf = Packet.MallocByte(maxlen);
		byte[] szAVData = Packet.MallocByte(maxlen);
		byte[] szAVFrame = Packet.MallocByte(maxlen);
		
		if(szAVFrameBuf == null||szAVData == null||szAVFrame ==null){
			thread.isRunning = false;
		}
		
		HiLog.e("======== ThreadPlayLocal  start ========", 1, 0);
		
		// The marker is set to the video marker for each video chunk and switched to the other
		// marker after every queued chunk, so non-video chunks carry that one.
		int send_v_a_type=1180063816;
		
		// Queue depth at which the reader waits: 50 in conversion, 8 in playback.
		int showframecount=0;
		if(is2Mp4){
			showframecount=50;
		}else{
			showframecount=8;
		}
		
		while (thread.isRunning){
			if (!isPlaying || mVideoFrameQueue == null||mAudioFrameQueue==null){
				thread.sleep(200);
				continue;
			}
			
			synchronized (PlayLocal.this) {
				// The seek is applied before the next read, under the same lock PlayLocal_Seek
				// uses, so a seek time is never half-updated.
				if (SaveisSeek) {
					PlayLocalFile.HiAVISeek(SaveSeekTime);
					SaveisSeek = false;
				}
			}
			
			nRet = PlayLocalFile.HiAVIRead(szAVFrameBuf,avinfo);
			HiLog.e("======== ThreadPlayLocal  read ========"+Integer.toHexString(nRet)+":::"+nRet+":::"+avinfo[0]+":::"+avinfo[1]+":::"+avinfo[4]+":::"+avinfo[5]+"::::"+avinfo[6],1, 0);
			
			if (nRet == 0 && avinfo[4]>0){
				
				if(avinfo[4]>maxlen || nbufer+avinfo[4]>maxlen){
					break;
				}
				
				int pts=avinfo[5];
				// avinfo[4] is the chunk length and avinfo[5] the stream id (1 for video); the
				// timestamp is avinfo[0] plus avinfo[1].
				int res=avinfo[0]+avinfo[1];
				int leng=avinfo[4];
								
				if(avinfo[5]==1){
					// For type 4, the unit type is the low five bits of the byte after the 4-byte
					// start code. Types 6, 7 and 8 are buffered and flag the following picture
					// with 1 rather than being queued alone.
					if(videotype==4){
						int save_v_a_type=(int)(szAVFrameBuf[4])&0x1f;
						
						HiLog.e("szSliceszSlice:"+save_v_a_type, 1, 0);
						
						if(save_v_a_type==7||save_v_a_type==6||save_v_a_type==8){
							System.arraycopy(szAVFrameBuf, 0, szAVData, nbufer, leng);
							nbufer+=leng;
							firstpicflag=1;
							continue;
						}
					}else{
						// For type 5, the header byte is masked with 0x7e, and when avinfo[6] is 1
						// the listed values are buffered the same way.
						int save_v_a_type=(int)(szAVFrameBuf[4])&0x7e;
						
						HiLog.e("szSliceszSlice:"+save_v_a_type, 1, 0);
						
						if(avinfo[6]==1 && (save_v_a_type==0x40 || save_v_a_type==0x42 || save_v_a_type==0x44 || save_v_a_type==0x4e)){
							System.arraycopy(szAVFrameBuf, 0, szAVData, nbufer, leng);
							nbufer+=leng;
							firstpicflag=1;
							continue;
						}
					}
					send_v_a_type=1180063816;
					
				}
				
				
				// Above speed 2, only chunks with flag 1 (pictures preceded by buffered units) are
				// queued; others are skipped.
				if(savespeed<3 || (savespeed>2 && firstpicflag==1)){
				
					System.arraycopy(szAVFrameBuf, 0, szAVData, nbufer, leng);			
					save2Queue(szAVFrame,szAVData,nbufer+leng,pts,send_v_a_type,res,firstpicflag,thread.isRunning);
				}
				
				send_v_a_type=1178687560;
				
				// Back-pressure: waits in 2 ms steps while either queue holds showframecount
				// frames or more, ending early on pause or stop.
				while (thread.isRunning && isPlaying) {
					if(mVideoFrameQueue!=null){
						if(mVideoFrameQueue.getCount()>=showframecount){
							thread.sleep(2);
						}else{
							break;
						}
					}else{
						break;
					}
				}
				
				while (thread.isRunning && isPlaying) {
					if(mAudioFrameQueue!=null){
						if(mAudioFrameQueue.getCount()>=showframecount){
							thread.sleep(2);
						}else{
							break;
						}
					}else{
						break;
					}
				}
				
				nbufer=0;
				firstpicflag=2;
				
			}else if(nRet==-2147483629 && isSeekend){
				thread.sleep(1000);
			}else{
					
				thread.sleep(500);
				isPlayEnd = true;
				break;
			}
			
		}
		
		// The native reader is closed only on stop or end, and only while video_type still names
		// this format.
		if((isPlayStop || isPlayEnd) && video_type == VIDEO_TYPE_AVI){
			Playlocal_CloseAVI();
		}
		
		
		HiLog.e("======== ThreadPlayLocal  end ========", 1, 0);
	}
	
	/**
	 * Reads a raw stream frame by frame. avinfo[5] is the frame marker, avinfo[6] the frame flag,
	 * and the timestamp is avinfo[0]*10000+avinfo[1]; for example, 3 and 250 give 30250.
	 */
	private void DoRead264File(HiThread thread){
		int[] avinfo=new int[16];
		int nRet = 0;
		int firstpicflag=1;
		
		int nbufer=0;
		
		byte[] szAVFrameBuf = Packet.MallocByte(maxlen);
		byte[] szAVData = Packet.MallocByte(maxlen);
		byte[] szAVFrame = Packet.MallocByte(maxlen);
		
		if(szAVFrameBuf == null||szAVData == null||szAVFrame ==null){
			thread.isRunning = false;
		}
		
		HiLog.e("======== ThreadPlayLocal  start ========", 1, 0);
		int showframecount=0;
		if(is2Mp4){
			showframecount=50;
		}else{
			showframecount=8;
		}
		
		while (thread.isRunning){
			if (!isPlaying || mVideoFrameQueue == null||mAudioFrameQueue==null){
					thread.sleep(200);
					continue;
			}
			
			synchronized (PlayLocal.this) {
				if (SaveisSeek) {
					PlayLocalFile.HiH264Seek(SaveSeekTime);
					SaveisSeek = false;
				}
			}
			
			HiLog.e("======== ThreadPlayLocal  h264 read   ========",1, 0);
			
			nRet = PlayLocalFile.HiH264Read(szAVFrameBuf,avinfo);
			HiLog.e("======== ThreadPlayLocal  read ========"+":::"+nRet+":::"+avinfo[0]+":::"+avinfo[1]+":::"+avinfo[4]+":::"+avinfo[5]+"::::"+avinfo[6],1, 0);
			
			if (nRet!=0){
				HiLog.e("======== ThreadPlayLocal  end ========", 1, 0);
				thread.sleep(500);
				isPlayEnd = true;
				break;
			}else{
				
				int leng=avinfo[4];
				
				// end-of-stream marker
				if(avinfo[5]== 1229346888){
					// Outside a held seek the end marker finishes the file; during one the reader
					// waits 1 s and reads again.
					if(!isSeekend){
						thread.sleep(500);
						isPlayEnd = true;
						break;
					}else{
						thread.sleep(1000);
					}
				}else{
				
					if(leng>maxlen || nbufer+leng>maxlen){
						break;
					}
					
					// Empty frames are skipped, and above speed 2 only frames whose avinfo[6] is 1
					// are kept.
					if((savespeed < 3 || (savespeed > 2 && avinfo[6]==1))&&leng>0){
						
						if(1180063816 == avinfo[5]){
							int save_v_a_type=(int)(szAVFrameBuf[4])&0x1f;
							if(videotype==4){
								if(save_v_a_type==7||save_v_a_type==6||save_v_a_type==8){
									
									System.arraycopy(szAVFrameBuf, 0, szAVData, nbufer, leng);
									nbufer+=leng;
									firstpicflag=1;
	
									continue;
								}
							}else{
								
								HiLog.e(""+save_v_a_type, 1, 0);
								
								// For type 5, the low five bits of the header byte are compared
								// with 0, 2, 4 and 14 when avinfo[6] is 1; matching units are
								// buffered for the next picture.
								if(avinfo[6]==1 && (save_v_a_type==0 || save_v_a_type==2 || save_v_a_type==4 || save_v_a_type==14)){
									System.arraycopy(szAVFrameBuf, 0, szAVData, nbufer, leng);
									nbufer+=leng;
									firstpicflag=1;
									continue;
								}
							}
	
							System.arraycopy(szAVFrameBuf, 0, szAVData, nbufer, leng);
							nbufer+=leng;
							
						}else if(1178687560 == avinfo[5]){
							// Frames with the other marker lose their first 4 bytes and take
							// avinfo[6] as their flag; for example, a 324-byte frame queues 320
							// bytes.
							firstpicflag=avinfo[6];
							leng-=4;
							System.arraycopy(szAVFrameBuf, 4, szAVData, nbufer, leng);
							nbufer+=leng;
	
						}
						
						// The codec field is always the video marker; the marker in avinfo[5]
						// decides which queue gets the frame.
						save2Queue(szAVFrame,szAVData,nbufer,avinfo[5],1180063816,avinfo[0]*10000+avinfo[1],firstpicflag,thread.isRunning);
						
						while (thread.isRunning && isPlaying) {
							if(mVideoFrameQueue!=null){
								if(mVideoFrameQueue.getCount()>=showframecount){
									thread.sleep(2);
								}else{
									break;
								}
							}else{
								break;
							}
						}
						
						while (thread.isRunning && isPlaying) {
							if(mAudioFrameQueue!=null){
								if(mAudioFrameQueue.getCount()>=showframecount){
									thread.sleep(2);
								}else{
									break;
								}
							}else{
								break;
							}
						}
						
						nbufer=0;
						firstpicflag=2;
					}
				}
			}
			
		}
		
		if((isPlayStop || isPlayEnd) && video_type == VIDEO_TYPE_H264){
			HiLog.e("", 1, 0);
			Playlocal_CloseH264();
			HiLog.e("", 1, 0);
		}
		
		HiLog.e("======== ThreadPlayLocal  end ========", 1, 0);
	}
	
	
	/**
	 * Reads MP4 frames one at a time with no unit merging; each frame is queued whole, with
	 * mp4info[6] as its flag.
	 */
	private void DoReadMp4File(HiThread thread){
		int[] mp4info=new int[16];
		int nRet = 0;
		int lastpts=0;
		int showframecount=0;
		
		byte[] szMp4FrameBuf = Packet.MallocByte(maxlen);
		byte[] szMp4Data = Packet.MallocByte(maxlen);
		byte[] szMp4Frame = Packet.MallocByte(maxlen);
		
		if(szMp4FrameBuf == null||szMp4Data == null||szMp4Frame ==null){
			thread.isRunning = false;
		}
		
		HiLog.e("======== ThreadPlayLocal  start ========", 1, 0);
		if(is2Mp4){
			showframecount=50;
		}else{
			showframecount=8;
		}
		
		while (thread.isRunning){
			if (!isPlaying || mVideoFrameQueue == null||mAudioFrameQueue==null){
				thread.sleep(200);
				continue;
			}
			
			synchronized (PlayLocal.this) {
				if (SaveisSeek) {
					EncMp4.HIEncMp4SeekFrame2(SaveSeekTime);
					SaveisSeek = false;
				}
			}
			
			nRet = EncMp4.HIEncMp4Read2(szMp4FrameBuf, mp4info);
			HiLog.e("======== ThreadPlayLocal  read ========"+":::"+nRet+":::"+mp4info[0]+":::"+mp4info[1]+":::"+mp4info[4]+":::"+mp4info[5]+"::::"+mp4info[6],1, 0);
			
			if (nRet==0){
				int leng=mp4info[4];
				if(leng>maxlen){
					HiLog.e("", 1, 0);
					break;
				}
				
				// A frame with flag 3 whose timestamp equals the previous flag-3 frame's ends the
				// file, unless a seek is held.
				if(mp4info[6]==3 && lastpts==mp4info[0]*10000+mp4info[1] &&!isSeekend){
					thread.sleep(500);
					isPlayEnd = true;
					HiLog.e("", 1, 1);
					break;
				}else if(mp4info[6]==3){
					lastpts=mp4info[0]*10000+mp4info[1];
				}
				
				if((savespeed < 3 || (savespeed > 2 && mp4info[6]==1))&&leng>0){
					// Local, so each frame starts an empty buffer.
					int nbufer=0;	
					if(1180063816 == mp4info[5]){
						System.arraycopy(szMp4FrameBuf, 0, szMp4Data, nbufer, leng);
						nbufer+=leng;
						
					}else if(1178687560 == mp4info[5]){
						System.arraycopy(szMp4FrameBuf, 0, szMp4Data, nbufer, leng);
						nbufer+=leng;
					}
					
					save2Queue(szMp4Frame,szMp4Data,nbufer,mp4info[5],1180063816,mp4info[0]*10000+mp4info[1],mp4info[6],thread.isRunning);
			
					while (thread.isRunning && isPlaying) {
						if(mVideoFrameQueue!=null){
							if(mVideoFrameQueue.getCount()>=showframecount){
								thread.sleep(2);
							}else{
								break;
							}
						}else{
							break;
						}
					}
					
					while (thread.isRunning && isPlaying) {
						if(mAudioFrameQueue!=null){
							if(mAudioFrameQueue.getCount()>=showframecount){
								thread.sleep(2);
							}else{
								break;
							}
						}else{
							break;
						}
					}
					
				}
				
			}else if(nRet==589848 && isSeekend){
				thread.sleep(1000);
			}else{
					
				thread.sleep(500);
				isPlayEnd = true;
				HiLog.e("", 1, 0);
				break;
			}
	
		}
		
		if((isPlayStop || isPlayEnd) && video_type == VIDEO_TYPE_MP4){
			Playlocal_CloseMp4();
		}
		
		HiLog.e("======== ThreadPlayLocal  end ========", 1, 0);
	}
	
	
	private  class ThreadDecodeVideo extends HiThread{

		/**
		 * handle holds the decoder. PTS is the timestamp of the frame just decoded, and 0 means
		 * the thread must pull a first frame. isReread 1 means the held frame is used up and the
		 * next pass pulls a new one. IsSnapFrame makes sure state 1 is sent once.
		 */
		int nRet,ret;
		long time,time1;
		boolean isFristIFrame = false;
		Boolean IsSnapFrame = false;
		long[] handle=new long[1];
		private byte[] yuvbuf = null; 
		int PTS = 0,nextPTS=0;
		int isReread=0;
		Boolean saveisPlaying = true;
		boolean isDeviceDecode5=true;
		
		@Override
		public void run() {
			
			HiLog.e("======== ThreadDecodeVideo  start ========", 1, 0);
			
			// Dimensions outside 0 to 5000 stop the thread before any buffer is allocated.
			if(videoheight<0||videowidth<0||videoheight>5000||videowidth>5000){
				isRunning = false;
			}
			
			// One YUV 4:2:0 picture: for example, 1280x720 needs 1280*720*3/2 = 1382400 bytes.
			int length=videowidth*videoheight*3/2;
			
			int sdk=Build.VERSION.SDK_INT;
			
			// Conversion creates no buffer and no decoder, because frames go straight to the
			// encoder.
			if(isRunning&&!is2Mp4 && length>0){
				
				yuvbuf = Packet.MallocByte(length);
				
				if(yuvbuf == null){
					HiLog.e("", 1, 1);
					if(mplaylocakfilecallback!=null){
						mplaylocakfilecallback.callbackplaylocal(videowidth, videoheight, filetime, 0, audiotype, -1);
					}
					
					isRunning = false;
				}
				
				if(videotype!=5){
					videotype=4;
				}
				
				if(DecodeVideoType!=1){
					DecodeVideoType=0;
				}
				
				// Type 4 uses decoder mode 1 only on SDK 16 and above with DecodeVideoType 1; type
				// 5 uses mode 1 on SDK 23 and above; otherwise mode 0.
				if(videotype==4){
					if(sdk<16 || DecodeVideoType==0){
						ret=H264Decoder.HIH264Dec_init(handle,0,videotype);
					}else{
						ret=H264Decoder.HIH264Dec_init(handle,1,videotype);
					}
				}else{
					if(sdk<23){
						ret=H264Decoder.HIH264Dec_init(handle,0,videotype);
					}else{
						ret=H264Decoder.HIH264Dec_init(handle,1,videotype);
					}
				}
				
				// An init failure ends the thread and reports -5 for type 5 or -4 for type 4.
				if(ret<0){
					HiLog.e("", 1, 1);
					isRunning = false;
					if(mplaylocakfilecallback!=null){
						if(videotype==5){
							mplaylocakfilecallback.callbackplaylocal(videowidth, videoheight, filetime, 0, audiotype, -5);
						}else{
							mplaylocakfilecallback.callbackplaylocal(videowidth, videoheight, filetime, 0, audiotype, -4);
						}
					}
				}
			}
			
			FrameData mPreFrameData = null;
			while (isRunning) {
				if (!isPlaying || mVideoFrameQueue == null){
					// sleep one moment
					sleep(20);
					continue;
				}
				
				if(videotype==5){
					// isDeviceDecode5 starts true, so the decoder is re-created in mode 0 only
					// after a decode result below -100 clears the device flag.
					if(mDeciveInfo.getDeviceDecode5()!=isDeviceDecode5){
						isDeviceDecode5=mDeciveInfo.getDeviceDecode5();
						H264Decoder.HIH264Dec_uninit(handle[0]);
						
						ret=H264Decoder.HIH264Dec_init(handle,0,videotype);
					}
				}
				
				// Start of this frame's work, subtracted later from the timestamp gap to get the
				// sleep.
				time=System.currentTimeMillis();
				
				if( mVideoFrameQueue != null && mVideoFrameQueue.getCount() > 0 ) {
					if(PTS==0)
					{
						mPreFrameData = mVideoFrameQueue.removeHead();
						if(mPreFrameData==null){
							continue;
						}
					}					
					if(1==isReread){
						mPreFrameData = mVideoFrameQueue.removeHead();
						if(mPreFrameData==null){
							continue;
						}
						isReread=0;
						nextPTS=mPreFrameData.getTimeStamp();
					}
					
					// After a seek flush, held frames that are not I-frames are discarded one by
					// one until an I-frame comes.
					if(isqueueenpty && !mPreFrameData.isIFrame()){
						isReread=1;
						sleep(10);
						continue;
					}else if(true == isqueueenpty){
						isqueueenpty=false;
					}
					HiLog.e(""+mPreFrameData.getFrmSize()+"::"+mPreFrameData.getFrameFlag()+"::"+mPreFrameData.getTimeStamp()+"getCount:"+(mVideoFrameQueue!=null?mVideoFrameQueue.getCount():-1), 1, 0);
					
					if( mPreFrameData.getFrmSize() > 0) 
					{
						if(!is2Mp4){
							
							// Frames before the first I-frame are skipped; PTS stays 0, so the
							// next pass pulls a new frame.
							if(!isFristIFrame){
								if(mPreFrameData.isIFrame()){
									isFristIFrame = true;
								}else{
									continue;
								}
							}
							
							PTS = mPreFrameData.getTimeStamp();
							
							if(video_type!=VIDEO_TYPE_AVI && videotype==5){
								mPreFrameData.isIFrame();
							}
							
							nRet=H264Decoder.HIH264Dec_decoder(handle[0], mPreFrameData.frmData, mPreFrameData.getFrmSize(), videowidth, videoheight, yuvbuf);
							
							HiLog.e("======== ThreadDecodeVideo decoder ========"+nRet, 1, 0);
							
							// Frames are shown only when a monitor is set and decoding returned 0.
							// The first shown frame sends state 1 and, if no base was given,
							// becomes mFirstTime.
							if(mMonitor!=null && nRet == 0)
							{
								if(isFristIFrame && !IsSnapFrame ){
									HiLog.e("PlayLocalFileCallback.PLAYLOCAL_STATE_START::::"+videowidth+"::::"+videoheight, 1, 0);
									if(mplaylocakfilecallback!=null)
									{
										if(mFirstTime==0){
											mFirstTime=mPreFrameData.getTimeStamp();
										}
										mplaylocakfilecallback.callbackplaylocal(videowidth, videoheight, filetime, mPreFrameData.getTimeStamp(), audiotype, 1);							
									}
									IsSnapFrame = true;
								}								
								nRet =mMonitor.setYuvFrameData(yuvbuf, videowidth, videoheight);
								
								if(nRet<0 && mplaylocakfilecallback!=null){
									HiLog.e("playlocal_state_display_error", 1, 1);
									mplaylocakfilecallback.callbackplaylocal(videowidth, videoheight, filetime, mPreFrameData.getTimeStamp(), audiotype, 5);
								}
								
							}else if(nRet < -100){
								// type 5 decoding is not supported on this device
								mDeciveInfo.setDeviceDecode5(false);
							}
							
							// State 2 is sent after every decode attempt. subtime is the distance
							// from mFirstTime divided by 1000; for example, 65000 with base 5000
							// gives 60.
							if(mplaylocakfilecallback!=null)
							{
								subtime=(mPreFrameData.getTimeStamp()-mFirstTime)/1000;
								mplaylocakfilecallback.callbackplaylocal(videowidth, videoheight, filetime, mPreFrameData.getTimeStamp(), audiotype, 2);
								
							}
														
							// The next frame is taken now so the sleep can follow the timestamp
							// gap; with the queue empty, the next pass fetches one instead.
							if( mVideoFrameQueue != null && mVideoFrameQueue.getCount( ) > 0)
							{
								mPreFrameData = mVideoFrameQueue.removeHead();
								if(mPreFrameData==null)
								{
									HiLog.e("======== ThreadDecodeVideo mVideoFrameQueue.removeHead     end    ========", 1, 0);
									isReread=1;
									continue;
								}
							}
							else 
							{
								isReread=1;
								continue;
							}
							
							
							nextPTS = mPreFrameData.getTimeStamp();
							time1=System.currentTimeMillis();
							
							// A second reading earlier than the first gets 1000 added, so the
							// elapsed time is never negative.
							if(time1<time){
								time1+=1000;
							}
							
							
							// At normal speed the sleep is the timestamp gap minus the time spent,
							// less a further 3 ms for AVI or 5 ms for MP4. For example, an AVI
							// frame with gap 40 after 12 ms of work sleeps 25 ms. Results outside
							// 1 to 999 sleep 500 ms.
							if(!isSeek && savespeed == 0){
							
								if(video_type==VIDEO_TYPE_AVI){
									int time_sleep =  (nextPTS-PTS)-(int)(time1-time)-3;
									if( (time_sleep >0 && time_sleep < 1000))
										sleep(time_sleep);
									else
									{
										sleep(500);
									}
								}else if(video_type==VIDEO_TYPE_H264){
									int time_sleep =  (nextPTS-PTS)-(int)(time1-time);
									
									if( (time_sleep >0 && time_sleep < 1000))
										sleep(time_sleep);
									else
									{
										sleep(500);
									}
								}else if(video_type==VIDEO_TYPE_MP4){
									int time_sleep =  (nextPTS-PTS)-(int)(time1-time)-5;
									HiLog.e("dec -----  start "+time+":::"+time1+":::"+nextPTS+":::"+PTS+":::"+time_sleep+":::"+isSeek+"isIFrame"+mPreFrameData.isIFrame()+":差值:"+(nextPTS-PTS), 1, 0);
									
									if( (time_sleep >0 && time_sleep < 1000))
										sleep(time_sleep);
									else
									{
										sleep(500);
									}
									
								}
							}else{
								// Otherwise the gap is scaled by saveInterval/40: interval 50 and
								// gap 40 give 50 ms. Speeds 1 and 2 sleep that minus the time
								// spent; speeds above 2 use DecodeSleep.
								int time_sleep=saveInterval*(nextPTS-PTS)/40;
								
								HiLog.e("dec -----  start "+time+":::"+time1+":::"+nextPTS+":::"+PTS+":::"+time_sleep+":::"+isSeek+"isIFrame"+mPreFrameData.isIFrame()+":差值:"+(nextPTS-PTS), 1, 0);
								
								if(savespeed == 1){
									if((saveInterval!=0) && (time_sleep>(time1-time))){
										sleep(time_sleep-(int)(time1-time));
									}
								}else if(savespeed == 2){
									if((saveInterval!=0) && (time_sleep>(time1-time))){
										sleep(time_sleep-(int)(time1-time));
									}
								}else if(savespeed > 2){
									if((saveInterval!=0)&&(threadDecodeVideo!=null)){
										DecodeSleep(threadDecodeVideo,(int)(time1-time));
									}
								}
							}
							
							PTS = nextPTS;
							
						}else{
							
							// Conversion writes each frame under the lock (0 for an I-frame, 1
							// otherwise) with no pacing, and reports state 12 per frame.
							writemp4lock.lock();
							if(mp4_handle[0]!=0){
								if(mPreFrameData.isIFrame()){
									EncMp4.HIEncMp4write(mp4_handle[0], mPreFrameData.frmData, mPreFrameData.getFrmSize(), 0,mPreFrameData.getTimeStamp());
								}else{
									EncMp4.HIEncMp4write(mp4_handle[0], mPreFrameData.frmData, mPreFrameData.getFrmSize(), 1,mPreFrameData.getTimeStamp());
								}
							}
							writemp4lock.unlock();
							
							if(mplaylocakfilecallback!=null)
							{
								mplaylocakfilecallback.callbackplaylocal(videowidth, videoheight, filetime, mPreFrameData.getTimeStamp(), audiotype, 12);
								
							}
						}
					}
			  }
				else
				{
					// An empty queue ends the loop once the reader has set isPlayEnd; otherwise
					// the thread polls every 20 ms.
					if(isRunning){
						 if(isPlayEnd){
							 break;
						 }		
						sleep(20);	
					}
				}
			}
			
			// Playback frees the decoder and reports 3 at end, 4 on stop and -1 otherwise.
			// Conversion closes the encoder under the lock and clears the handle, which also ends
			// ThreadDecodeAudio, then reports 13, 14 or -11.
			if(!is2Mp4){
				H264Decoder.HIH264Dec_uninit(handle[0]);
				int codecflag=-1;
				
				if(isPlayEnd){
					codecflag=3;
				}else if(isPlayStop){
					codecflag=4;
				}
			
				
				if(mplaylocakfilecallback!=null)
				{
					mplaylocakfilecallback.callbackplaylocal(videowidth, videoheight, filetime,filetime, audiotype, codecflag);
						
				}
			}else
			{
				int codecflag=-11;
				if(isPlayEnd){
					codecflag=13;
				}else if(isPlayStop){
					codecflag=14;
				}
				
				writemp4lock.lock();
				if(mp4_handle[0]!=0){
					EncMp4.HIEncMp4deinit(mp4_handle[0]);
					mp4_handle[0]=0;
				}
				writemp4lock.unlock();
				
				if(mplaylocakfilecallback!=null)
				{
					mplaylocakfilecallback.callbackplaylocal(videowidth, videoheight, filetime, filetime, audiotype, codecflag);
				}
			}
			
			HiLog.e("======== ThreadDecodeVideo  end ========", 1, 0);
		}
	}
	
	
	/**
	 * Plays or encodes audio frames. It quits at once if HiAudioPlay cannot be initialised, and
	 * stops at end of file or, in conversion, once the encoder handle is cleared.
	 */
	private class ThreadDecodeAudio extends HiThread{
		private HiAudioPlay audioPlay=new HiAudioPlay();
		private boolean mAudioPlayInitFlag = false;
		
		@Override
		public void run() {
			
			HiLog.e("======== ThreadDecodeAudio  start ========"+audiotype, 1, 0);
			
			// uninit runs before init, so the player starts from a reset state.
			audioPlay.uninit();
			
			if(video_type==VIDEO_TYPE_MP4){
				audiotype=3;
			}
			
			mAudioPlayInitFlag = audioPlay.init(audiotype);
			
			if(!mAudioPlayInitFlag){
				isRunning = false;
			}
			
			while (isRunning) {
				if (!isPlaying || mAudioFrameQueue == null){
					// sleep one moment
					sleep(20);
					continue;
				}
				
				if(isPlayEnd){
					break;		
				}
				
				// In conversion the loop ends once ThreadDecodeVideo has closed the encoder.
				if(is2Mp4 && mp4_handle[0]==0){
					break;
				}
				
				if( mAudioFrameQueue != null && mAudioFrameQueue.getCount() > 0 ) 
				{
					FrameData mPreFrameData = mAudioFrameQueue.removeHead();
					if(mPreFrameData ==null){
						continue;
					}
					
					int nbufersize = mPreFrameData.getFrmSize();
					if(video_type!=VIDEO_TYPE_MP4){
						if(!is2Mp4){
							// Playback plays each frame with true and paces with a 15 ms sleep.
							// Conversion calls audioPlay with false and writes the returned data
							// as type 2 with a fixed length of 320.
							audioPlay.audioPlay(mPreFrameData.frmData, nbufersize, true);
							sleep(15);
						}else{
							byte[] wavData=audioPlay.audioPlay(mPreFrameData.frmData, nbufersize, false);
							
							writemp4lock.lock();
							if(mp4_handle[0]!=0){
								EncMp4.HIEncMp4write(mp4_handle[0],wavData,320, 2,mPreFrameData.getTimeStamp());
							}
							writemp4lock.unlock();
						}
						
						
					}else{
						// MP4 audio is played with no added sleep.
						audioPlay.audioPlay(mPreFrameData.frmData, nbufersize, true);
					}
				}
				else 
				{
					sleep(20);
				}
				
			}
			audioPlay.uninit();
			HiLog.e("======== ThreadDecodeAudio  end ========", 1, 0);
		}
		
	}
	

	/**
	 * Runs the read loop that matches video_type; when it is -1 or unknown, the thread ends
	 * straight away.
	 */
	private class ThreadPlayLocal extends HiThread{
		@Override
		public void run() {
			
			if(video_type==VIDEO_TYPE_AVI){
				DoReadAVIFile(threadPlayLocal);
			}else if(video_type==VIDEO_TYPE_MP4){
				DoReadMp4File(threadPlayLocal);
			}else if(video_type==VIDEO_TYPE_H264){
				DoRead264File(threadPlayLocal);
			}
			
			HiLog.e("======== ThreadPlayLocal  end ========", 1, 0);
		}
		
	}
	
	
}
