/*
 * Downloads recordings and index files from OSS cloud storage, plays them on a GL monitor, and can
 * re-encode a recording into an MP4 file. SetContext must run first, then GetOSSInfo; each
 * download entry point re-requests credentials once they are too old and records mOssOperation so
 * the credential callback can replay the call. ThreadOSSDown writes the file through PlayLocalFile
 * and advances SaveOssLoad and OSSLoadFin, which the reader thread polls so it never reads past
 * downloaded bytes. The reader fills shared FrameQueues that the video and audio decode threads
 * drain, and results go out through PlayOSSFileCallback and two Handlers.
 */
package com.velrevia.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.velrevia.base.HiLog;
import com.velrevia.base.HiThread;
import com.velrevia.callback.PlayOSSFileCallback;
import com.velrevia.coder.EncMp4;
import com.velrevia.coder.H264Decoder;
import com.velrevia.coder.HiCoderBitmap;
import com.velrevia.content.VelreViaDefines;
import com.velrevia.control.HiCloud;
import com.velrevia.control.HiGLMonitor;
import com.velrevia.data.FrameData;
import com.velrevia.data.FrameQueue;
import com.velrevia.data.HiAudioPlay;
import com.velrevia.data.HiDeviceInfo;
import com.velrevia.data.Oss2File;
import com.velrevia.data.Oss2FileQueue;
import com.velrevia.system.HiSystemValue;
import com.velrevia.tools.HiCloudSDK;
import com.velrevia.tools.HiConfig;
import com.velrevia.tools.Packet;
import com.velrevia.tools.PlayLocalFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 *
 * 类描述：OSS云存储，播放云存文件，下载文件
 * @ClassName HiPlayOSSSDK
 * @PackageName com.velrevia.sdk
 *
 */

public class HiPlayOSSSDK implements Serializable {

	private  Context mContext;
	/**
	 * Performs the OSS downloads, listings and existence checks; GetOSSisInfo treats a non-null
	 * mOSS inside it as "credentials already obtained".
	 */
	private HiCloud mhiCloud;
	/**
	 * Sends credential requests; its answers arrive asynchronously in the ICloudResult registered
	 * by SetCallResult, not as return values.
	 */
	private HiCloudSDK mhiCloudsdk;
	/**
	 * Saved by GetOSSInfo and resent with every later credential renewal, so GetOSSInfo must have
	 * run before any renewal can succeed.
	 */
	private String mhiCloudname;
	private String mhiCloudpwd;
	/**
	 * Holds the UUID, endpoint, bucket, keys and the current object key; every download thread
	 * fetches the object key stored here, and every callback reports it.
	 */
	private HiConfig mhiConfig;
	/**
	 * Width and height come from the opened file; DoDecodeVideo sizes its YUV buffer as
	 * width*height*3/2, e.g. 1280x720 gives 1,382,400 bytes.
	 */
	private int videowidth;
	private int videoheight;
	private int filetime;

    //线程
	private ThreadPlayLocal     threadPlayLocal = null;  //播放本地线程
	/**
	 * The two generic decode threads are created and stopped only when isOSSFile is false; cloud
	 * playback uses the Cloud decode threads instead.
	 */
	private ThreadDecodeVideo   threadDecodeVideo   = null;
	private ThreadDecodeAudio   threadDecodeAudio   = null;
	/**
	 * Created by ThreadManageOSS rather than directly by OSSPlayDown; StopDownOSS and Stop2Mp4
	 * stop it.
	 */
	private ThreadOSSDown       mthreadOSSDowndata = null; //oss下载数据线程
	/**
	 * Each of these thread fields is woken and stopped before a new instance is created by its
	 * entry point, so repeated calls replace the running thread.
	 */
	private ThreadOSSDownFileList mthreadOSSDownFileList=null; //oss下载文本线程
	private ThreadOSSDownFileTime mthreadOSSDownFileTime=null; //oss下载时间文本线程
	private ThreadOSSDownCustom mthreadOSSDownCustomFile=null; //oss自定义下载地址线程
	private ThreadOSSdoesobj mthreadossdoesobj=null; //oss判断对象存不存在线程
	private ThreadOSSFileList mthreadossfilelist=null; //oss列出文件线程
	private ThreadManageOSS mthreadmanageoss=null; //oss线程管理


	/**
	 * The reader thread produces into these queues through save2Queue and the decode threads
	 * consume them; StopPlayLocal sets both to null, which is why every user checks for null
	 * first.
	 */
	private FrameQueue       mossVideoFrameQueue = null; 	//视频播放缓冲区
	private FrameQueue       mossAudioFrameQueue = null; 	//音频播放缓冲区
	/**
	 * Stop2Mp4 and StopPlayLocal clear this, so setLiveShowMonitor must be called again before the
	 * next playback for decoded frames to be shown.
	 */
	private HiGLMonitor mMonitor= null; 					//视频显示控件
	private int audiotype=-1; 								//音频格式
	/**
	 * Normalised to 4 or 5 wherever it is set; 5 picks a different decoder-initialisation rule and
	 * an error code of -5 instead of -4.
	 */
	private int videotype=-1; 								//视频格式解码视频格式
	/**
	 * Taken from GetOSSFileFirstTime at each start and sent with every callbackplaylocalExt.
	 */
	private long saveFirstTime =0; 							//第一帧时间


	/**
	 * Selects the read loop in ThreadPlayLocal; stop methods reset it to -1.
	 */
	int video_type = -1; 									//当前读取的视频文件类型
	/**
	 * 0 plays normally with audio; 1 and 2 scale the frame gap by saveInterval; above 2 only
	 * frames with flag 1 are read, audio is dropped and DecodeSleep paces the output.
	 */
	int savespeed = 0; 										//当前播放速度
	int saveInterval=50; 									//当前播放速度时间间隔

	/**
	 * While false, the reader and both decode loops idle and save2Queue drops incoming frames.
	 */
	private boolean isPlaying = true; 						//是否播放
	/**
	 * Set by the reader at the end marker or on a read error; it ends the video loop once the
	 * queue is empty and selects final status 3 or 13.
	 */
	private boolean isPlayEnd = false; 						//是否播放完毕
	private int saveflag=0; 								//保存的frameflag
	/**
	 * While set, save2Queue keeps no audio and discards video until a frame with flag 1 arrives,
	 * which is queued and clears the flag.
	 */
	private boolean isSeek = false; 						//是否在拖动
	/**
	 * Holds the last seeking argument; when it is true at the end marker, the reader waits instead
	 * of ending so the user can still seek back.
	 */
	private boolean isSeekend =false; 						//拖动结束判断
	/**
	 * After a speed change, video is discarded until the next frame with flag 1, like a seek.
	 */
	private boolean isSpeed=false; 							//加速成功判断
	private int s32SecPerFrame = 0; 						//每帧时间
	/**
	 * A pending seek handed from PlayLocal_Seek to the reader thread; both sides touch these under
	 * synchronized on this instance.
	 */
	private boolean SaveisSeek =false; 						//主线程是否拖动
	private int SaveSeekTime=0; 							//主线程拖动时间
	private int VIDEO_TYPE_MP4=0; 							//MP4格式
	private int VIDEO_TYPE_AVI=1; 							//Avi格式
	private int VIDEO_TYPE_H264=2; 							//h264格式
	/**
	 * Set by the stop methods; the reader closes the native reader when it sees it, and the decode
	 * loops report status 4 or 14.
	 */
	private boolean isPlayStop = false; 					//停止播放
	/**
	 * When true the decode threads write into the MP4 handle instead of showing video or playing
	 * audio.
	 */
	private boolean is2Mp4= false;							//执行程序为录像判断
	/**
	 * One-element array filled by HIEncMp4init; 0 means no open writer, and every write and the
	 * final deinit happen under writemp4lock.
	 */
	long[] mp4_handle = new long[1];						//录像句柄
	/**
	 * Guards against overlapping starts: each start method and GetFileTime returns -1 while it is
	 * set.
	 */
	private boolean isOpenFile =false;						//判断文件是执行状态
	/**
	 * Only the value 1 is kept; DoDecodeVideo resets anything else to 0 before choosing decoder
	 * parameters.
	 */
	private int DecodeVideoType=0;							//解码类型
	private Lock writemp4lock = new ReentrantLock();        //写录像线程锁

	/**
	 * Size from HiSystemValue.Max_getbufsize(videowidth); the reader allocates three buffers of
	 * this size and stops reading when a frame is longer.
	 */
	private int maxlen=0;									//最大占用空间大小
	/**
	 * Seconds since mFirstTime, computed as (timestamp - mFirstTime)/1000 after each decoded
	 * frame; PlayLocal_Speed seeks back to it.
	 */
	private int subtime=0;									//已播放时间(秒)
	/**
	 * Origin for subtime: the caller's firtime when positive, otherwise the timestamp of the first
	 * frame shown.
	 */
	private int mFirstTime=0;								//首次时间

	/****BufferingTime****/
	private boolean isLoading_FLAG = false;					//setLoading标志
	/**
	 * Becomes true after the first successful decode; from then on the video loop also pauses
	 * whenever loading is in progress.
	 */
	private boolean isDisplayFrist= false;					//第一帧判断
	private int Loading_IFrameNum = 0;						//缓冲区I帧 累加数
	/**
	 * Loading ends after 3 flag-1 frames, a timestamp span above 5*1000, or 100 queued video
	 * frames, whichever comes first.
	 */
	private int Loading_IFrameNum_tal =3;					//缓冲区I帧 阀值
	private int Loading_FrameNum =100;						//缓冲区帧数 阀值
	private int Loading_FramePts =5;						//缓冲区时间阀值


	/****OSS****/
    private ThreadDecodeAudioCloud mThreadDecodeAudioCloud =null;  //oss 播放音频(User)
  	private ThreadDecodeVideoCloud mThreadDecodeVideoCloud =null;  //oss 播放视频(User)
	/**
	 * Byte ranges as Oss2File entries, used by JudgmentSeek; OSSPlayDown clears it when the object
	 * key changes.
	 */
	private Oss2FileQueue mOssFrameQueue = null;						//oss播放暂存区
	private VelreViaDefines.HI_Oss_DownLoad2File mOssDLFile=null;             //oss已下载文件索引
	/**
	 * Default credential-server host, port and key used by GetOSSInfo and renewals; a type-1
	 * credential result replaces all three.
	 */
	private String mhiCloudSer="203.0.113.10";               //云存储地址
	private int    mhiCloudport=33201;                       //云存储端口
	private String mhiCloudKey="YOUR_CLOUD_KEY";             //云存储key
	/**
	 * Routes the reader to DoReadOSS264File and decoding to the Cloud decode threads; a path
	 * containing ".ch26x" also sets it.
	 */
	private boolean isOSSFile=false; 								//是否为OSS文件
	/**
	 * Body download offset in file positions: it starts at mOssLoadSt (20) and grows by each chunk
	 * written, and the reader never reads beyond it.
	 */
	private int SaveOssLoad=0;												//已下载文件偏移量
	/**
	 * Total bytes written, header and tail included; when it equals mOssFilesize the download is
	 * complete, StopPlayLocal renames the file and StopDownOSS keeps it instead of deleting it.
	 */
	private int saveOssLoadLen =0;										//已下载文件长度
	/**
	 * Set by ThreadOSSDown when all bytes are written, or by a start method when the path contains
	 * ".ch26x".
	 */
	private boolean OSSLoadFin =false; 										//云存储文件下载完毕
	private boolean isPlayossEnd = false;
	private boolean isOssreadHead_end = false;
	private String Savedownload_file ="";
	private int mOssLoadSt=0;								//开始偏移量
	private int mOssLoadEn=0;								//结束偏移量
	private int mOssFilesize=0;								//文件长度
	private boolean isExitOSSLoad =false;					//强制播放
	private int saveframeseekpos=0;
	/**
	 * Time of the last successful initOSS; it starts at 0, so the first request of each kind
	 * always asks for credentials first.
	 */
	private long mSaveOssGetTime =0;						//oss验证时间
	/**
	 * Margin in milliseconds subtracted from one hour: with the default 300,000, credentials are
	 * renewed once they are older than 3,300,000 ms, i.e. 55 minutes.
	 */
	private long mSetOsstime=5*60*1000; 					//设定过期时间
	/**
	 * Which entry point waits for credentials: 1 file time, 2 file list, 3 play download, 4 custom
	 * file, 5 list objects, 6 object exists; the credential callback replays it and resets it to
	 * 0.
	 */
	private int mOssOperation =0;							//oss操作
 	private boolean mOSSSaveisSeek =false; 					//oss是否拖动
	/**
	 * Timestamp of the frame taken after the one just decoded, used to compute the display delay.
	 */
	private int	u32AVFramePTS1 = 0; 							//下一帧时间
	/**
	 * Last seen device decode flag; when HiDeviceInfo reports a different value for videotype 5,
	 * the decoder is re-created.
	 */
	private boolean isDeviceDecode5= true;
	/**
	 * Decoder output filled by DoDecodeVideo and read by getSnapshot through
	 * ThreadDecodeVideoCloud.
	 */
	private byte[] yuvBuffer = null;   						//视频解码缓冲

	private int cumtimeout=10*1000;                    //云存储系统接口 超时时间
	private int mcumCount=3;                         //云存储系统接口 重试次数
	private int mcumCounttry=0;                       //云存储系统接口 当前重试计数

	/**
	 * Last progress code seen by handler; the file-time and file-list threads wait until it equals
	 * their msgwhat - 1 before passing data on.
	 */
	private int mstartrecvdata=0;                         //最近收到的下载进度消息
	/**
	 * Once true, the reader stops refreshing its copy of the download offset and completion flag.
	 */
	private boolean mOssDownEnd=false;

	/**
	 * True while ThreadOSSDown runs; ThreadManageOSS waits for it to drop, and the handler's error
	 * codes clear it.
	 */
	private boolean mOssThreadExit =false;
	private HiDeviceInfo mDeciveInfo = new HiDeviceInfo();

	private boolean isqueueenpty =false;

	private static final int HANDLE_MESSAGE_manage_RESULT = 268435457;
	private static final int HANDLE_MESSAGE_cloud_RESULT = 268435458;

	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that constructs
	 * this object. Download threads report here with codes relative to their msgwhat base (24832,
	 * 25088, 25344, 25600, 25856 or 26112, each 256 apart): base-1 is progress, base a
	 * ClientException, +1 a ServiceException, +2 an IOException, +3 a null stream and +4 another
	 * error. E.g. an IOException in ThreadOSSDownFileList arrives as 25090.
	 */
	private Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		long[] resultdata=null;
    		switch (msg.what) {
    		   case 24831:
    		   case 25087:
    		   case 25343:
    		   case 25599:
    		   case 25855:
    		   case 26111:
    			   // Progress payload is a long[] whose two values go out as downloaded length and
    			   // total size; the code is recorded afterwards so waiting reader threads can
    			   // continue.
    			   resultdata =(long[])msg.obj;
				   setOSSDownLoadProgres(msg.what,resultdata[0],resultdata[1]);
				   mstartrecvdata = msg.what;
    		     return;
				case 24832:
				case 25088:
    		    case 25344:
    		    case 25600:
				case 25856:
				case 26112:
					 // Error codes clear mOssThreadExit so a waiting ThreadManageOSS can start
					 // again; the +4 group leaves it unchanged.
					 mOssThreadExit=false;
					 HiLog.e(msg.what+"", 1, 0);
					 ClientException clientexception =(ClientException)msg.obj;
					 setOSSReq(clientexception.toString(), msg.what, -1, -1);
					 return;
				case 24833:
				case 25089:
    		    case 25345:
    		    case 25601:
				case 25857:
				case 26113:
					 mOssThreadExit=false;
					 HiLog.e(msg.what+"", 1, 0);
					 ServiceException Serviceexception =(ServiceException)msg.obj;
					 setOSSReq(Serviceexception.toString(), msg.what, -1, -1);
					 return;
				case 24834:
				case 25090:
    		    case 25346:
    		    case 25602:
				case 25858:
				case 26114:
					mOssThreadExit=false;
					HiLog.e(msg.what+"", 1, 0);
					IOException ioexception =(IOException)msg.obj;
					setOSSReq(ioexception.toString(), msg.what, -1, -1);
					return;
				case 24835:
				case 25091:
    		    case 25347:
    		    case 25603:
				case 25859:
				case 26115:
					mOssThreadExit=false;
					HiLog.e(msg.what+"", 1, 0);
					setOSSReq("", msg.what, -1, -1);
    			return;
				case 24836:
				case 25092:
    		    case 25348:
    		    case 25604:
				case 25860:
				case 26116:
					HiLog.e(msg.what+"", 1, 0);
					setOSSReq("", msg.what, -1, -1);
					return;
				default:
    			break;
    		}
    	}
    };
    /**
     * Receives listing and existence results: ThreadOSSFileList posts from base 28672 and
     * ThreadOSSdoesobj from 28928; codes 28930 and 28931 are forwarded with result and code 1, the
     * others with -1.
     */
    private Handler cumhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			HiLog.e(msg.what+"", 1, 0);
			switch (msg.what) {
			    case  28672:
			    case  28673:
			    case  28928:
			    case  28929:
					HiLog.e(msg.what+"", 1, 0);
					setOSSReq("", msg.what, -1, -1);
					break;
				case  28930:
				case  28931:
					HiLog.e(msg.what+"", 1, 0);
					setOSSReq("", msg.what, 1, 1);
					break;
				default:
					break;
			}
		}
	};
	private PlayOSSFileCallback mplayOSSfilecallback = null;

  //***********************user********
	/**
	 * 监听音视频状态回调(must)
	 * @param playOSSFileCallback
	 */
	public void registerPlayOSSStateListener(PlayOSSFileCallback playOSSFileCallback){
		// Only one listener is kept; every callback helper below does nothing while it is null.
		mplayOSSfilecallback = playOSSFileCallback;
		HiLog.e(""+playOSSFileCallback, 1, 0);

	}

	/**
	 * 注销监听回调
	 * @param playOSSFileCallback
	 */
	
	public void unregisterPlayOSSStateListener(
			PlayOSSFileCallback playOSSFileCallback) {
		// The argument is only logged; whatever listener is registered is cleared.
		mplayOSSfilecallback = null;
		HiLog.e(""+playOSSFileCallback, 1, 0);

	}
	
    /**
     * 设置oss过期时间
     * @param time
     * 
     */
    public void SetOSSverdueTime(long time ){
    	// E.g. 600,000 makes renewal happen after 50 minutes; a value of 3,600,000 or more makes
    	// every request renew first.
    	HiLog.e(""+mSetOsstime, 1, 0);
    	mSetOsstime =time;
    	HiLog.e(""+mSetOsstime, 1, 0);
    }
    
    /**
     * 设置重试次数(default-3)
     * @param time
     *
     */
    public void SetDotryCount(int time ){
    	mcumCount =time;
    }
   
    /**
     * 设置客户信息
     * @param context  
     * @param string oss号码
     */
    public void SetContext(Context context,String uuid){
    	// This must run before any other call. It creates the config, the cloud clients and the
    	// range queue, and registers the credential callback. Repeat calls keep existing objects,
    	// and a null uuid sets a fixed default UUID.
    	mContext =context;
    	if(mOssFrameQueue ==null)
    		mOssFrameQueue = new Oss2FileQueue();
    	if(mOssDLFile ==null)
    		mOssDLFile = new VelreViaDefines.HI_Oss_DownLoad2File();
    	if(mhiConfig ==null)
    		mhiConfig = new HiConfig();
    	if(uuid !=null)
    	     mhiConfig.setOSS_UUID(uuid);
    	else
    		mhiConfig.setOSS_UUID("BBBB-000000-CDEFG");
    	if(mhiCloudsdk ==null)
    	    mhiCloudsdk =new HiCloudSDK();
    	if(mhiCloud ==null)
    	    mhiCloud =new HiCloud();
    	HiLog.e("", 1, 0);
       SetCallResult(context);
    }

    
    /**
     * 获取客户信息是否已获取
     * @return  boolean     true  
     * 
     */
    public boolean GetOSSisInfo(){
    	
    	// True once mhiCloud holds an OSS client, which the credential callback sets up through
    	// initOSS.
    	if(mhiCloud ==null ||mhiCloud.mOSS ==null) return false;
    	else return true;
      	
    }
    
    /**
     * 获取客户信息
     * @param name  string
     * @param pwd   string
     * @param type  1-账号方式获取云存储信息  其他-获取管理信息
     */
    public void GetOSSInfo(String name,String pwd,int type){
    	
    	// The download state is reset before the early return below, so calling this again with a
    	// client present only resets state and stores the name and password.
    	isOSSFile =true;
    	SaveOssLoad=0; //文件偏移量
    	OSSLoadFin = false;
		isPlayossEnd = false;
		isOssreadHead_end = false;
		saveOssLoadLen = 0; 
		mOssLoadEn = 0;
		mOssLoadSt = 0;
		mOssFilesize = 0;
		isPlayStop =false;
    	mhiCloudname =name;
		mhiCloudpwd = pwd;
		// With a client already present no new credential request is made.
		if(mhiCloud !=null && mhiCloud.mOSS!=null){
			HiLog.e("", 1, 1);
			return;
		}
		// Type 1 switches host, port and key to the account-server values and starts a cloud-info
		// request; its answer arrives in SetCallResult as result_type 1 and later 2. Other types
		// request management information for the UUID.
		if(1 ==type){
			mhiCloudSer="203.0.113.20";
			mhiCloudport=33201;
			mhiCloudKey="YOUR_CLOUD_KEY";
			HiLog.e(mhiConfig.getOSS_UUID()+"::"+mhiConfig.getOSSServer()+":::"
					+mhiConfig.getOssport(), 1, 0);
			mhiCloudsdk.HiCloudSDKgetCloudinfo(this,mhiConfig.getOSS_UUID(), mhiCloudname,
					mhiCloudpwd,mhiCloudKey,mhiCloudSer,mhiCloudport,(short)5);
		}else{
		   mhiCloudsdk.HiCloudSDKgetmanageinfo(this,mhiConfig.getOSS_UUID());
		}
		
    }
  
   /**
    * Splits the buffer into 12-byte records and sends each with status 3 and frameflag 1; a final
    * frameflag 2 call repeats the last record when status is 2. E.g. len 36 gives 3 records; len 0
    * first sends an empty record with frameflag -1.
    */
   private void ParseTimeList(byte[] head , int len ,int status){
	   if(len <=0){
		   setOSSData(3, new byte[0],0, 0, 0, 0, 0, -1); 
	   }
	   int count =len/12;
	   HiLog.e(len+":::::"+count, 1, 0);
	   byte[] pBuf=new byte[12];
	   byte[] pBuftime = new byte[8];
	   byte iRecTypetime=-1;
	   if(count>0){
		   for (int i = 0; i < count; i++) {
			
				System.arraycopy(head, i*12, pBuf, 0, 12);
				System.arraycopy(pBuf, 0, pBuftime, 0, 8);
				// The first 8 bytes of a record go out as the time, and byte 9 as the type.
				iRecTypetime =pBuf[9];
				HiLog.e(i+":::::::"+new String(pBuf)+"::::"+(int)iRecTypetime, 1, 0);
				setOSSData(3, pBuftime,0, (int)iRecTypetime, 0, 0, 0, 1); 
		   }
	   }
	   if(2 == status)
		   setOSSData(3, pBuftime,0, (int)iRecTypetime, 0, 0, 0, 2); 
   }

	/**
	 * Decodes little-endian header records: status 2 is the 20-byte file header, status 1 a
	 * 148-byte record of a 128-byte block followed by five ints.
	 */
	private void parserecdata(byte[] header,int status) {
		HiLog.e(";;;;;"+status+"::"+new String(header), 1, 0);
		switch (status) {
		case 2:
			// Offsets 0, 4, 8, 12 and 16 hold video code, width, height, audio type and length.
			videowidth = Packet.byteArrayToInt_Little(header, 4);
			videoheight = Packet.byteArrayToInt_Little(header, 8);
			audiotype = Packet.byteArrayToInt_Little(header, 12);
			videotype = Packet.byteArrayToInt_Little(header, 0);
			int VideoLength =Packet.byteArrayToInt_Little(header, 16);
			// Only the code 1414944840 maps to videotype 5; every other code, including
			// 1398167624, maps to 4.
			if (videotype == 1414944840)
				videotype = 5;
			else if(videotype == 1398167624)
				videotype = 4;
			else
				videotype = 4;
			setOSSData(2, new byte[1], videowidth,
					videoheight, videotype, audiotype, VideoLength, 0);
			HiLog.e(videotype+":::"+ videowidth + ":::" +videoheight + ":::" +
					audiotype + ":::" +VideoLength , 1, 0);
			// Writes the 20 header bytes at offset 0 of the local file, so the reader's first
			// frame position is 20.
			PlayLocalFile.HiH264WriteOSS(header, 20, 0);
			 break;
		case  1:
			  byte[] buff = new byte[128];
			  System.arraycopy(header, 0, buff, 0, 128);
			  mOssFilesize =Packet.byteArrayToInt_Little(header,128);
			  int mOssRecType =Packet.byteArrayToInt_Little(header,132);
			  int mOssStartTime =Packet.byteArrayToInt_Little(header,136);
			  int mOssEndTime =Packet.byteArrayToInt_Little(header,140);
			  int mOssResv =Packet.byteArrayToInt_Little(header,144);
			  HiLog.e("u32FileSize:"
			          + mOssFilesize + "RecType"
					  + mOssRecType +
					 "u32StartTime" + mOssStartTime +
					  "u32EndTime" + mOssEndTime +
					  "u32Resv" + mOssResv
					  , 1, 0);
			  setOSSData(1, buff, mOssFilesize,
			  mOssRecType,
			  mOssStartTime,
			  mOssEndTime,
			  mOssResv,  0);
		 break;
		default:
			break;
		}
	}
    
    /**
     * 获取OSS文件的时间轴
     */
    public void GetOSSFileTime(int dotrycount,int savetxtlen){
    	// A dotrycount of 0 marks a replay from the credential callback, which keeps the retry
    	// count and the default buffer length.
    	mstartrecvdata = 0;
    	if( dotrycount !=0)
       	     mcumCounttry = 0;
    	HiLog.e(dotrycount+"：：：："+System.currentTimeMillis()+":::::"+System.nanoTime(), 1, 0);
    	// Elapsed time since the last initOSS is compared with 3,600,000 - mSetOsstime; when it is
    	// larger, only a credential request is sent and the download runs later through the replay
    	// of operation 1.
    	if(System.currentTimeMillis() - mSaveOssGetTime >3600000-mSetOsstime){
			mhiCloudsdk.HiCloudSDKgetCloudinfo(this, mhiConfig.getOSS_UUID(),
					mhiCloudname, mhiCloudpwd,mhiCloudKey,
					mhiCloudSer,mhiCloudport,(short)5);
			mOssOperation =1;
		}else{
			if(mhiConfig !=null){
			  HiLog.e(mhiConfig.getOSS_ENDPOINT(), 1, 0);
			  HiLog.e(mhiConfig.getBUCKET_NAME(), 1, 0);
			  HiLog.e(mhiConfig.getOSS_ACCESS_KEY_ID(), 1, 0);
			  // The object key is fixed to the UUID followed by "/recdate.db".
			  mhiConfig.setOSS_objectKey(mhiConfig.getOSS_UUID()+"/recdate.db");
			  if(mthreadOSSDownFileTime !=null){
				  mthreadOSSDownFileTime.weakup();
				  mthreadOSSDownFileTime.stopThread();
				  mthreadOSSDownFileTime =null;
			  }
			  if( mthreadOSSDownFileTime ==null){
				  mthreadOSSDownFileTime = new ThreadOSSDownFileTime();
				  // A custom chunk size applies only to fresh calls with a non-zero length; the
				  // default is 10 KB.
				  if( 0 !=dotrycount && 0 != savetxtlen)
				      mthreadOSSDownFileTime.SetNeedLen(savetxtlen);
				  mthreadOSSDownFileTime.startThread();
			  }
			}
			
		}	
    }
    
    /**
     * 获取OSS文件列表
     *  @param sdate 输入日期
     */
    public void GetOSSFileList(String sdate,int dotrycount,int savetxtlen){
    	HiLog.e(""+dotrycount, 1, 0);
		// Reset so the file-list thread waits for a new progress message before its first data
		// callback.
		mstartrecvdata = 0 ;
    	if( dotrycount !=0)
      	     mcumCounttry = 0;
		if(mhiConfig !=null){
		  HiLog.e(mhiConfig.getOSS_ENDPOINT(), 1, 0);
		  HiLog.e(mhiConfig.getBUCKET_NAME(), 1, 0);
		  HiLog.e(mhiConfig.getOSS_ACCESS_KEY_ID(), 1, 0);
		  HiLog.e(sdate+"::::"+isPlayStop, 1, 0);
		  // The key is only set on fresh calls, so the replay with an empty date keeps the key
		  // chosen earlier; a null date uses a fixed key under the default UUID.
		  if( 0 !=dotrycount ){
			 if(sdate !=null)
		      mhiConfig.setOSS_objectKey(mhiConfig.getOSS_UUID()+"/"+sdate+"/recdata.db");
			 else
		      mhiConfig.setOSS_objectKey("BBBB-000000-CDEFG/20190729/recdata.db");
		  }

		  if(System.currentTimeMillis() - mSaveOssGetTime >3600000-mSetOsstime){
			  mhiCloudsdk.HiCloudSDKgetCloudinfo(this, mhiConfig.getOSS_UUID(),
						mhiCloudname, mhiCloudpwd,mhiCloudKey,
						mhiCloudSer,mhiCloudport,(short)5);
			  mOssOperation=2;
			}else{
			  if(mthreadOSSDownFileList !=null){
				  mthreadOSSDownFileList.weakup();
				  mthreadOSSDownFileList.stopThread();
				  mthreadOSSDownFileList =null;
			  }
		     if( mthreadOSSDownFileList ==null){
			     mthreadOSSDownFileList = new ThreadOSSDownFileList();
				  if( 0 !=dotrycount && 0 != savetxtlen)
					  mthreadOSSDownFileList.SetNeedLen(savetxtlen);
			     mthreadOSSDownFileList.startThread();
		     }
		  }
		}
    }
    
    /**
     * 开始OSS播放下载  
     *  @param filekey 文件路径
     *  @param RelativePath 相对路径
     *  @param Filename 文件名
     *  @param Filesize 文件大小
     */
    public void OSSPlayDown(String filekey,String RelativePath,String Filename,int Filesize,int dotrycount){
        HiLog.e(dotrycount+"dddd"+filekey+"dddd"+RelativePath+"dddd"+Filename+"dddd"+Filesize
        		+"::::"+ mOssThreadExit, 1, 0);
        // On a fresh call a new object key empties the range queue; the same key keeps it.
        if( dotrycount !=0)
       	     mcumCounttry = 0;
    	if(mhiConfig !=null){
    	       if(dotrycount !=0){
                  if(!Savedownload_file.equals(filekey)){
    		          mOssFrameQueue.removeAll();
    		          Savedownload_file = filekey;
                  }
     	          mOssFilesize =Filesize;
    		      // Plain concatenation, so RelativePath must already end with a separator.
    		      localfilepathoss = RelativePath+ Filename;
    		      mhiConfig.setOSS_objectKey(filekey);
    	       }
    		   // ThreadManageOSS itself waits for a running ThreadOSSDown to finish before it
    		   // resets the download state.
    		   if(mthreadmanageoss !=null){
   			      mOssThreadExit = false ;
   		       	  mthreadmanageoss.weakup();
   		      	  mthreadmanageoss.stopThread();
   		      	  mthreadmanageoss = null;
   		       }
   		       if(mthreadmanageoss ==null){
   		    	  mthreadmanageoss = new ThreadManageOSS();
   		          mthreadmanageoss.startThread();
   		       }	
    	}

    }
    
    /**
     * Returns -1 for a null key, -2 without a config, and 0 otherwise, including when only a
     * credential request was sent.
     */
    public int StartOSSDownCustomFile(String filekey,int savetxtlen,int dotrycount){

      HiLog.e(dotrycount+"", 1, 0);
      if( dotrycount !=0)
     	     mcumCounttry = 0;
      if(filekey ==null){
    	  HiLog.e("", 1, 1);
    	  return -1;
      }
      if(mhiConfig !=null){
		  HiLog.e(mhiConfig.getOSS_ENDPOINT(), 1, 0);
		  HiLog.e(mhiConfig.getBUCKET_NAME(), 1, 0);
		  HiLog.e(mhiConfig.getOSS_ACCESS_KEY_ID(), 1, 0);
		  HiLog.e(filekey+"::::"+isPlayStop, 1, 0);
		  if(dotrycount !=0)
		      mhiConfig.setOSS_objectKey(filekey);
		  // On expiry the download is deferred to the callback, which replays with an empty key
		  // and dotrycount 0 so the stored key stays.
		  if(System.currentTimeMillis() - mSaveOssGetTime >3600000-mSetOsstime){
			   mhiCloudsdk.HiCloudSDKgetCloudinfo(this, mhiConfig.getOSS_UUID(),
						mhiCloudname, mhiCloudpwd,mhiCloudKey,
						mhiCloudSer,mhiCloudport,(short)5);
			  mOssOperation=4;
			}else{
			  if(mthreadOSSDownCustomFile !=null){
				  mthreadOSSDownCustomFile.weakup();
				  mthreadOSSDownCustomFile.stopThread();
				  mthreadOSSDownCustomFile =null;
			  }
		     if( mthreadOSSDownCustomFile ==null){
		    	 mthreadOSSDownCustomFile = new ThreadOSSDownCustom();
				  if( 0 !=dotrycount && 0 != savetxtlen)
					  mthreadOSSDownCustomFile.SetNeedLen(savetxtlen);
				  mthreadOSSDownCustomFile.startThread();
		     }
		  }

      }else{
    	  HiLog.e("", 1, 1);
    	  return -2;
      }
      return 0;
    }

    public void StopOSSDownCustomFile(){
    	// Also sets isPlayStop, which the reader thread treats as an explicit stop.
    	isPlayStop=true;
	    if(mthreadOSSDownCustomFile !=null){
		   mthreadOSSDownCustomFile.weakup();
		   mthreadOSSDownCustomFile.stopThread();
		   mthreadOSSDownCustomFile =null;
	    }
    }
    
    
    
    /** 数据回调
    */
    private void setOSSData(int status,byte[] mbuf,int videowidth,int videoheight,
    		int videotype,int audiotype,int videoLength,int frameflag){
     // All callback helpers read mhiConfig, so SetContext or getHiConfig must have created it
     // before any background work reports.
     if(mplayOSSfilecallback!=null){
    	 mplayOSSfilecallback.callbackOSSData( status, mbuf, videowidth, videoheight, videotype, audiotype, videoLength, frameflag,mhiConfig.getOSS_objectKey());
     }
    }

    /**
     * 请求结果回调
     */
    private void setOSSReq(String str,int status,int ServeResult,
                              int ServeCode){
     if(mplayOSSfilecallback!=null){
    	 mplayOSSfilecallback.callbackOSSReq( str, status, ServeResult,ServeCode,mhiConfig.getOSS_objectKey());
     }
    }

	private void setOSSDownLoad(int status,int downloadlen,int Filesize){
		if(mplayOSSfilecallback!=null){
			mplayOSSfilecallback.CallBackOSSDownLoad( status, downloadlen,Filesize,mhiConfig.getOSS_objectKey());
		}
	}

	private void setOSSDownLoadProgres(int status,long downloadlen,long Filesize){
		if(mplayOSSfilecallback!=null){
			mplayOSSfilecallback.CallBackOSSDownLoadExt( status, downloadlen,Filesize,mhiConfig.getOSS_objectKey());
		}
	}

	/**
	 * Every state report also carries saveFirstTime and the current file path. This class sends 0
	 * or 10 on open, 1 at the first shown frame, 2 per frame, 5 on display failure, 12 per
	 * recorded frame, 21 and 22 from the reader, 3, 4, 13 and 14 at the end, and -1, -4, -5 or -11
	 * on failures.
	 */
	private void setplaylocal(int mvideowidth, int mvideoheight, int mfiletime, long pts, int audiotype, int state) {
		if(mplayOSSfilecallback!=null)
		     mplayOSSfilecallback.callbackplaylocalExt(mvideowidth, mvideoheight, mfiletime,saveFirstTime,pts, audiotype, state,mSaveFilepath);

	}
	 /**
	 * 设置视频显示控件
	 * @param monitor 视频控件
	 */
	public void setLiveShowMonitor(HiGLMonitor monitor){
		// A null monitor is ignored and the previous one stays.
		if(monitor == null){
			HiLog.e("", 1, 1);
		}else{
			mMonitor = monitor;
			HiLog.e("setLiveShowMonitor" + monitor.getWidth() + monitor.getHeight(), 1, 0);
		}
	}

	/**
	 * Set by every start method and reused by the reader when it reopens the file after repeated
	 * empty frames.
	 */
	private String mSaveFilepath;

	/**
	 * 开始录像
	 * @param filePath 录像存放绝对路径
	 * @param codec    录像编码格式
	 * @return      0成功  其余失败
	 */
	public int Start2Mp4(String filePath,String codec){
		HiLog.e(""+filePath, 1, 0);
		if(isOpenFile){
			HiLog.e("", 1, 1);
			return -1;
		}
		mOssDownEnd = false;
		isOpenFile = true;
		savespeed = 0;
		saveInterval = 50;
		isPlaying = true;
		saveflag=0;
		isSeek = false;
		isSpeed =false;
		isPlayEnd = false;
		SaveisSeek =false;
		SaveSeekTime =0;
		is2Mp4 = true;
		isSeekend=false;
		isPlayStop=false;
		isLoading_FLAG =false;
	    this.mSaveFilepath = filePath;
	    // The suffix is the last four characters, so a path shorter than four characters throws.
	    String suffixStr=filePath.substring(filePath.length()-4,filePath.length());
		HiLog.e(""+filePath, 1, 0);
	    if(suffixStr.equals(".avi")){
			video_type=VIDEO_TYPE_AVI;
		    int iRet= Playlocal_OpenAVI(filePath);
		    if(iRet!=0){
		        HiLog.e("", 1, 1);
		        return iRet;
		     }
		}else if(suffixStr.equals(".mp4")) {
	    	// An MP4 source is rejected with -1.
	    	video_type=VIDEO_TYPE_MP4;
			isOpenFile=false;
			return -1;
		}else{
			// A path containing ".ch26x" is treated as a fully downloaded cloud file, so the
			// reader never waits for download progress.
			if(filePath.contains(".ch26x")) {
				OSSLoadFin = true;
				isOSSFile = true;
			}
			if(OSSLoadFin)
				mOssDownEnd = true;
			video_type=VIDEO_TYPE_H264;
	    	int iRet= Playlocal_OpenH264(filePath);
	    	if(iRet!=0){
	    		HiLog.e("", 1, 1);
	    	    return iRet;
	    	}
		}

		// Cleared before init so that after a failure the decode threads see 0 and skip every
		// write.
		mp4_handle[0] = 0L;
		// Width and height come from the file opened above, so the open must come first.
		int nRes = EncMp4.HIEncMp4init(mp4_handle, videowidth, videoheight, codec, 0);
		// On failure state -11 is reported, the reader is closed and Stop2Mp4 clears the running
		// state before returning the encoder's error.
		if(nRes!=0) {
			setplaylocal(videowidth, videoheight, filetime, 0, 0, -11);
			if (video_type == VIDEO_TYPE_AVI) {
				Playlocal_CloseAVI();
			} else {
				Playlocal_CloseH264();
			}
			Stop2Mp4();
			HiLog.e("", 1, 1);
			return nRes;
		}
		HiLog.e("", 1, 0);
		saveFirstTime = GetOSSFileFirstTime();
		startThread();
		return nRes;
	}

	/**
	 * 停止录像
	 * @return
	 */
	public int Stop2Mp4(){
		// Stops the reader and decode threads and the play download; the MP4 writer is closed by
		// DoDecodeVideo when its loop ends.
		isOpenFile = false;
		isPlayStop =true;
        stopThread();
	    if(mthreadOSSDowndata !=null){
		   mthreadOSSDowndata.weakup();
		   mthreadOSSDowndata.stopThread();
		   mthreadOSSDowndata =null;
	    }
	    HiLog.e("", 1, 0);
		mMonitor = null;
		video_type=-1;
		return 0;
	}

	/**
	 * Asks the native reader with -1 and returns the third value it fills in.
	 */
	public long GetOSSFileFirstTime(){
		long[] seqdata =new long[3];
		PlayLocalFile.HiH264FindIFrameOSS(-1, seqdata);
		return seqdata[2];
	}

	/**
	 * 播放云存储前获取录像时长
	 * @param filepath
	 * @return   录像时长，失败返回错误码
	 */
	public int GetFileTime(String filepath){
        // Opens, queries and destroys a reader without starting playback; isOpenFile is cleared on
        // every return path.
        if(isOpenFile){
        	HiLog.e("", 1, 1);
			return -1;
		}
        isOpenFile =true;
		HiLog.e(""+filepath, 1, 0);
		int[] Info = new int[7];
		// Preset to -1 so a file without audio reports audio type -1.
		Info[4] =-1;
		String suffixStr=filepath.substring(filepath.length()-4,filepath.length());
	    if(suffixStr.equals(".avi")){
			video_type=VIDEO_TYPE_AVI;
		    int iRet= PlayLocalFile.HiAVICreateReader(filepath);
		    if(iRet!=0){
		        isOpenFile=false;
		        HiLog.e("", 1, 1);
		        return iRet;
			}
			iRet = PlayLocalFile.HiAVIGetInfo(filepath, Info);
			PlayLocalFile.HiAVIDestroyReader();
			if(iRet!=0){
				isOpenFile=false;
				HiLog.e("", 1, 1);
				return iRet;
			}
	    } else if(suffixStr.equals(".mp4")){
			video_type=VIDEO_TYPE_MP4;
			int iRet= EncMp4.HIEncMp4CreateReader2(filepath,Info);
			EncMp4.HIEncMp4DestroyReader2();
			if(iRet!=0){
				isOpenFile=false;
				return iRet;
			}
		}else {
			video_type=VIDEO_TYPE_H264;
			int iRet= PlayLocalFile.HiH264CreateReaderOSS(filepath);
			if(iRet!=0){
				isOpenFile=false;
				HiLog.e("", 1, 1);
				return iRet;
			}
			iRet=PlayLocalFile.HiH264GetInfoOSSExt(filepath, Info);
			PlayLocalFile.HiH264DestroyReaderOSS();
			if(iRet!=0){
				isOpenFile=false;
				HiLog.e("", 1, 1);
				return iRet;
			}
		}

		videowidth=Info[0];
		videoheight=Info[1];
		if(suffixStr.equals(".mp4")){
			// MP4 durations are divided by 1000, other readers' values are kept as they are.
			filetime=Info[2]/1000;
		}else{
			filetime=Info[2];
		}
	    audiotype=Info[4];
		// Per-frame time is 1000 / rate, e.g. 25 gives 40 ms; a rate of 0 gives 1000.
		if(Info[3] != 0){
			s32SecPerFrame = 1000/Info[3];
		}else{
			s32SecPerFrame =1000;
		}
		HiLog.e(videowidth+":::"+ videoheight + ":::" +filetime + ":::" +
				Info[3] + ":::" + audiotype + ":::" +Info[5],
				1, 0);
		isOpenFile=false;
		return filetime;
	}


	/**
	 * 播放本地录像
	 * @param filePath 录像存放绝对路径
	 * @return  0成功  其余失败
	 */
	public int StartPlayLocal(String filePath){ 
		// The same reset sequence is repeated in every start method; mFirstTime is 0 here, so the
		// first frame shown becomes the origin for subtime.
		if(isOpenFile){
			HiLog.e("", 1, 1);
			return -1;
		}
		mOssDownEnd = false;
		isOpenFile = true;
		savespeed = 0;
		saveInterval = 50;
		isPlaying = true;
		saveflag=0;
		isSeek = false;
		isSpeed =false;
		isPlayEnd = false;
		SaveisSeek =false;
		SaveSeekTime =0;
		is2Mp4 = false;
		isSeekend=false;
		isPlayStop=false;
	    this.mSaveFilepath = filePath;
		subtime = 0;
		mFirstTime = 0;
		isqueueenpty =false;
	    HiLog.e(isOSSFile+"::::"+filePath, 1, 0);
	    String suffixStr=filePath.substring(filePath.length()-4,filePath.length());
		int iRet =0;
	    if(suffixStr.equals(".avi")){
	    	video_type=VIDEO_TYPE_AVI;
	    	iRet=Playlocal_OpenAVI(filePath);
			if(iRet!=0){
				HiLog.e("", 1, 1);
				return iRet;
			}
		}else if(suffixStr.equals(".mp4")){
			video_type=VIDEO_TYPE_MP4;
			iRet=Playlocal_OpenMp4(filePath);
			if(iRet!=0){
				HiLog.e("", 1, 1);
				return iRet;
			}
		}else{
			if(filePath.contains(".ch26x")) {
				OSSLoadFin = true;
				isOSSFile = true;
			}
			// A completed download marks mOssDownEnd at once, so the reader does not poll download
			// progress.
			if(OSSLoadFin)
				mOssDownEnd =true;
			video_type=VIDEO_TYPE_H264;
	    	iRet=Playlocal_OpenH264(filePath);
	    	if(iRet!=0){
	    		HiLog.e("", 1, 1);
	    	    return iRet;
	    	}
		}

		HiLog.e(""+video_type, 1, 0);
		// The first-frame time is read before the threads start, so it is already set in the first
		// state report.
		saveFirstTime = GetOSSFileFirstTime();
		startThread();
		return iRet;
	}

	/**
	 * 播放本地录像(自定义)
	 * @param filePath 录像存放绝对路径
	 * @param firtime 录像起始时间
	 * @return  0成功  其余失败
	 */
	public int StartPlayLocalExt(String filePath,int firtime){
		if(isOpenFile){
			HiLog.e("", 1, 1);
			return -1;
		}
		mOssDownEnd = false;
		isOpenFile = true;
		savespeed = 0;
		saveInterval = 50;
		isPlaying = true;
		saveflag=0;
		isSeek = false;
		isSpeed =false;
		isPlayEnd = false;
		SaveisSeek =false;
		SaveSeekTime =0;
		is2Mp4 = false;
		isSeekend=false;
		isPlayStop=false;
		this.mSaveFilepath = filePath;
		subtime = 0;
		isqueueenpty =false;
		// A positive firtime fixes the subtime origin instead of the first displayed frame.
		if(firtime <=0 )
			mFirstTime = 0;
		else
		    mFirstTime=firtime;
		HiLog.e(isOSSFile+"::::"+filePath, 1, 0);
		String suffixStr=filePath.substring(filePath.length()-4,filePath.length());
		int iRet =0;
		if(suffixStr.equals(".avi")){
			video_type=VIDEO_TYPE_AVI;
			iRet=Playlocal_OpenAVI(filePath);
			if(iRet!=0){
				HiLog.e("", 1, 1);
				return iRet;
			}
		}else if(suffixStr.equals(".mp4")){
			video_type=VIDEO_TYPE_MP4;
			iRet=Playlocal_OpenMp4(filePath);
			if(iRet!=0){
				HiLog.e("", 1, 1);
				return iRet;
			}
		}else{
			if(filePath.contains(".ch26x")) {
				OSSLoadFin = true;
				isOSSFile = true;
			}
			if(OSSLoadFin)
				mOssDownEnd =true;
			video_type=VIDEO_TYPE_H264;
			iRet=Playlocal_OpenH264(filePath);
			if(iRet!=0){
				HiLog.e("", 1, 1);
				return iRet;
			}
		}

		HiLog.e(""+video_type, 1, 0);
		saveFirstTime = GetOSSFileFirstTime();
		startThread();
		return iRet;
	}

	/**
	 * 播放本地录像(自定义)
	 * @param filePath 录像存放绝对路径
	 * @param time 播放时间
	 * @return  0成功  其余失败
	 */
	public int StartPlayLocalTime(String filePath,int time){
		if(isOpenFile){
			HiLog.e("", 1, 1);
			return -1;
		}
		mOssDownEnd = false;
		isOpenFile = true;
		savespeed = 0;
		saveInterval = 50;
		isPlaying = true;
		saveflag=0;
		isSeek = false;
		isSpeed =false;
		isPlayEnd = false;
		SaveisSeek =false;
		SaveSeekTime =0;
		is2Mp4 = false;
		isSeekend=false;
		isPlayStop=false;
		this.mSaveFilepath = filePath;
		isqueueenpty =false;
		// A positive time queues a seek that the reader performs at its first pass.
		if(time>0){
			SaveSeekTime = time;
		    SaveisSeek =true;
		}
		HiLog.e(isOSSFile+"::::"+filePath+":::::"+time, 1, 0);
		String suffixStr=filePath.substring(filePath.length()-4,filePath.length());
		int iRet =0;
		if(suffixStr.equals(".avi")){
			video_type=VIDEO_TYPE_AVI;
			iRet=Playlocal_OpenAVI(filePath);
			if(iRet!=0){
				HiLog.e("", 1, 1);
				return iRet;
			}
		}else if(suffixStr.equals(".mp4")){
			video_type=VIDEO_TYPE_MP4;
			iRet=Playlocal_OpenMp4(filePath);
			if(iRet!=0){
				HiLog.e("", 1, 1);
				return iRet;
			}
		}else{
			if(filePath.contains(".ch26x")) {
				OSSLoadFin = true;
				isOSSFile = true;
			}
			if(OSSLoadFin)
				mOssDownEnd =true;
			video_type=VIDEO_TYPE_H264;
			iRet=Playlocal_OpenH264(filePath);
			if(iRet!=0){
				HiLog.e("", 1, 1);
				return iRet;
			}
		}

		HiLog.e(""+video_type, 1, 0);
		saveFirstTime = GetOSSFileFirstTime();
		startThread();
		return iRet;
	}

	/**
	 * 播放本地录像
	 * @param filePath 录像存放绝对路径
	 * @param time 播放时间
	 * @param firtime 录像起始时间
	 * @return  0成功  其余失败
	 */
	public int StartPlayLocalTimeExt(String filePath,int time,int firtime){
		if(isOpenFile){
			HiLog.e("", 1, 1);
			return -1;
		}
		mOssDownEnd = false;
		isOpenFile = true;
		savespeed = 0;
		saveInterval = 50;
		isPlaying = true;
		saveflag=0;
		isSeek = false;
		isSpeed =false;
		isPlayEnd = false;
		SaveisSeek =false;
		SaveSeekTime =0;
		is2Mp4 = false;
		isSeekend=false;
		isPlayStop=false;
		this.mSaveFilepath = filePath;
		isqueueenpty =false;
		if(time>0){
			SaveSeekTime = time;
			SaveisSeek =true;
		}
		if(firtime <=0 )
			mFirstTime = 0;
		else
			mFirstTime=firtime;
		HiLog.e(isOSSFile+"::::"+filePath+":::::"+time, 1, 0);
		String suffixStr=filePath.substring(filePath.length()-4,filePath.length());
		int iRet =0;
		if(suffixStr.equals(".avi")){
			video_type=VIDEO_TYPE_AVI;
			iRet=Playlocal_OpenAVI(filePath);
			if(iRet!=0){
				HiLog.e("", 1, 1);
				return iRet;
			}
		}else if(suffixStr.equals(".mp4")){
			video_type=VIDEO_TYPE_MP4;
			iRet=Playlocal_OpenMp4(filePath);
			if(iRet!=0){
				HiLog.e("", 1, 1);
				return iRet;
			}
		}else{
			if(filePath.contains(".ch26x")) {
				OSSLoadFin = true;
				isOSSFile = true;
			}
			if(OSSLoadFin)
				mOssDownEnd =true;
			video_type=VIDEO_TYPE_H264;
			iRet=Playlocal_OpenH264(filePath);
			if(iRet!=0){
				HiLog.e("", 1, 1);
				return iRet;
			}
		}

		HiLog.e(""+video_type, 1, 0);
		saveFirstTime = GetOSSFileFirstTime();
		startThread();
		return iRet;
	}

	/**
	 * 停止下载
	 * @return
	 */
	public int StopDownOSS(){
		HiLog.e("StopDownOSS", 1, 0);
		// Cleared first so a restarted ThreadManageOSS does not wait on a stopped download.
		mOssThreadExit=false;
		if(mthreadmanageoss !=null){
			mthreadmanageoss.weakup();
			mthreadmanageoss.stopThread();
			mthreadmanageoss = null;
		}
		if(mthreadOSSDowndata !=null){
			mthreadOSSDowndata.weakup();
			mthreadOSSDowndata.stopThread();
			mthreadOSSDowndata =null;
		}
		if(mthreadOSSDownFileTime !=null){
			mthreadOSSDownFileTime.weakup();
			mthreadOSSDownFileTime.stopThread();
			mthreadOSSDownFileTime =null;
		}
		if(mthreadOSSDownFileList !=null){
			mthreadOSSDownFileList.weakup();
			mthreadOSSDownFileList.stopThread();
			mthreadOSSDownFileList =null;
		}
		HiLog.e(saveOssLoadLen+"::::"+mOssFilesize, 1, 0);
		// A cloud file whose byte count does not match the expected size is deleted, so a stopped
		// download leaves no partial file.
		if(isOSSFile && localfilepathoss !=null && ( saveOssLoadLen != mOssFilesize)){
			delFile(localfilepathoss);
		}
		return 1;
	}

	/**
	 * 停止播放本地录像
	 * @return
	 */
	public int StopPlayLocal(){
		HiLog.e(""+isOSSFile, 1, 0);
		mOssDownEnd =false;
		isOpenFile = false;
		isPlayStop =true;
        stopThread();
        HiLog.e(""+video_type, 1, 0);
		mMonitor = null;
	    // A complete cloud download is renamed by replacing "rec", or else "hx", in the file name
	    // with "ch26x", e.g. "/data/a.hx" becomes "/data/a.ch26x"; later starts treat such a path
	    // as fully downloaded.
	    if(isOSSFile && localfilepathoss !=null && ( saveOssLoadLen == mOssFilesize)) {
			int namepos = localfilepathoss.lastIndexOf(File.separatorChar) + 1;
			String dirpart = localfilepathoss.substring(0, namepos);
			String namepart = localfilepathoss.substring(namepos);
			if(namepart.contains("rec"))
				renameFile(localfilepathoss, dirpart + namepart.replace("rec", "ch26x"));
			else
				renameFile(localfilepathoss, dirpart + namepart.replace("hx", "ch26x"));
		}
	    HiLog.e(""+0, 1, 0);
		video_type=-1;
		// The queues are dropped after the threads are stopped; the next open creates new ones.
		mossVideoFrameQueue = null;
		mossAudioFrameQueue = null;
		return 0;
	}

	 public Bitmap getSnapshot() {
			HiLog.e( "saveSnapshot" , 1, 0);
			// Only cloud playback has a decode thread that exposes its YUV buffer.
			if (mThreadDecodeVideoCloud==null) {
				HiLog.e( ""  , 1, 1);
				return null;
			}
			byte[] yuvBuffer = mThreadDecodeVideoCloud.getYuvBuffer();
			if(yuvBuffer ==null){
				HiLog.e( ""  , 1, 1);
				return null;
			}
			int width = videowidth;
			int heigth = videoheight;
			// Dimensions must lie in 1..5000; the RGB buffer is width*height*3 bytes, e.g. 640x480
			// gives 921,600.
			if (width > 0 && heigth > 0 && width <=5000 && heigth <=5000) {
					HiLog.e("getSnapshot:" + width + "heigth:" + heigth  , 1, 0);
					byte[] bits = Packet.MallocByte(width * heigth * 3);
					if (bits == null) {
						return null;
					}
					HiLog.e("getSnapshot:" + width + "heigth:" + heigth , 1, 0);
					// Converts the last decoded frame; it may change while the decoder keeps
					// running.
					HiCoderBitmap.YUVToRGB565(yuvBuffer, width, heigth, bits);
					HiLog.e("getSnapshot:" + width + "heigth:" + heigth , 1, 0);
					ByteBuffer dstBuf = ByteBuffer.wrap(bits);
					Bitmap dstBitmap = Bitmap.createBitmap(width, heigth,Bitmap.Config.RGB_565);
					if (dstBuf != null)
						dstBitmap.copyPixelsFromBuffer(dstBuf);
					return dstBitmap;

			} else {
				HiLog.e("", 1, 1);
				return null;
			}
	}

	/**
	 * Runs the read loop that matches video_type; a cloud H264 stream takes the OSS reader, which
	 * waits on download progress.
	 */
	private class ThreadPlayLocal extends HiThread {
		public void run() {

			if (video_type == VIDEO_TYPE_AVI) {
				DoReadAVIFile(threadPlayLocal);
			} else if (video_type == VIDEO_TYPE_MP4) {
				DoReadMp4File(threadPlayLocal);
			} else if (video_type == VIDEO_TYPE_H264) {
				if(!isOSSFile)
				    DoRead264File(threadPlayLocal);
				else
					DoReadOSS264File(threadPlayLocal);
			}
			HiLog.e("======== ThreadPlayLocal  end ========", 1, 0);

		}
	}

	private class ThreadDecodeVideo extends HiThread{
	}
	private class ThreadDecodeAudio extends HiThread{
	}

	/**
	 * Starts the reader and then the decode threads; when a reader object already exists, the read
	 * loop runs on the calling thread.
	 */
	private void startThread() {
			if (threadPlayLocal == null) {
				threadPlayLocal = new ThreadPlayLocal();
				threadPlayLocal.startThread();
			} else {
				threadPlayLocal.isRunning = true;
				DoReadOSS264File(threadPlayLocal);
			}

			HiLog.e("", 1, 0);
			if (!isOSSFile) {
				if (threadDecodeVideo == null) {
					threadDecodeVideo = new ThreadDecodeVideo();
					threadDecodeVideo.startThread();
				}
				HiLog.e("", 1, 0);
				if (threadDecodeAudio == null) {
					threadDecodeAudio = new ThreadDecodeAudio();
					threadDecodeAudio.startThread();
				}
			} else {
				startPlaybackThread();
			}
	}

	/**
	 * Wakes and stops the reader first, then the decoders, then empties both queues.
	 */
	private void stopThread() {
			HiLog.e("", 1, 0);
			if (threadPlayLocal != null) {
				threadPlayLocal.weakup();
				threadPlayLocal.stopThread();
				threadPlayLocal =null;
			}

			if (!isOSSFile) {
				if (threadDecodeVideo != null) {
					threadDecodeVideo.stopThread();
					threadDecodeVideo =null;
				}
				if (threadDecodeAudio != null) {
					threadDecodeAudio.stopThread();
					threadDecodeAudio = null;
				}
			} else {
				stopPlaybackThread();
			}

			HiLog.e("", 1, 0);
			if (mossVideoFrameQueue != null) {
				mossVideoFrameQueue.removeAll();
			}
			HiLog.e("", 1, 0);
			if (mossAudioFrameQueue != null) {
				mossAudioFrameQueue.removeAll();
			}
			HiLog.e("", 1, 0);
	}

	private void DoRead264File(HiThread thread) {

	}

	private void DoReadMp4File(HiThread thread) {

	}

	private void DoReadAVIFile(HiThread thread) {

	}

	private int Playlocal_OpenAVI(String FileName){
		isOpenFile=false;
		return 1;

	}

	private int Playlocal_CloseAVI() {
			return PlayLocalFile.HiAVIDestroyReader();
	}

	private int Playlocal_OpenH264(String FileName) {
		int[] InfoH264 = new int[7];
		int ret = PlayLocalFile.HiH264CreateReaderOSS(FileName);
		if (ret != 0) {
			HiLog.e("", 1, 1);
			isOpenFile=false;
			return ret;
		}
		ret = PlayLocalFile.HiH264GetInfoOSSExt(FileName, InfoH264);
		if (ret != 0) {
			HiLog.e("", 1, 1);
			Playlocal_CloseH264();
			isOpenFile=false;
			return ret;
		}
		HiLog.e("sWidth:" + InfoH264[0] + "::sHeight:" + InfoH264[1]
						+ "::sTime:" + InfoH264[2] + "::dwRate:" + InfoH264[3]
						+ "::sAudioType:" + InfoH264[4] + "::sVideoType:" + InfoH264[5],
				1, 0);
		// Open reports state 0 for playback and 10 for recording.
		if (!is2Mp4) {
			setplaylocal(InfoH264[0], InfoH264[1], InfoH264[2], 0,
					InfoH264[4], 0);
		} else {
			setplaylocal(InfoH264[0], InfoH264[1], InfoH264[2], 0,
					InfoH264[4], 10);
		}

		videowidth = InfoH264[0];
		videoheight = InfoH264[1];
		filetime = InfoH264[2];
		audiotype = InfoH264[4];
		// Any video type other than 5 is stored as 4.
		videotype=InfoH264[5]==5 ? 5 : 4;
		if(mossVideoFrameQueue ==null){
		    mossVideoFrameQueue = new FrameQueue();
		}
		if(mossAudioFrameQueue ==null){
		    mossAudioFrameQueue = new FrameQueue();
		}
		// Cloud playback caps the queues at 100 video and 200 audio frames.
		if(isOSSFile) {
			isDisplayFrist=false;
			if (mossVideoFrameQueue != null) {
				mossVideoFrameQueue.setmSize(100);
			}
			if (mossAudioFrameQueue != null) {
				mossAudioFrameQueue.setmSize(200);
			}
		}
		// Buffer size depends on the width, so it must be set after videowidth.
		maxlen=HiSystemValue.Max_getbufsize(videowidth);
		return ret;
	}

	private int Playlocal_CloseH264() {
			return PlayLocalFile.HiH264DestroyReaderOSS();
		}

	private int Playlocal_OpenMp4(String FileName){
		int[] InfoMp4 = new int[6];
		int ret = EncMp4.HIEncMp4CreateReader2(FileName,InfoMp4);
		if (ret != 0) {
			HiLog.e("", 1, 1);
			isOpenFile=false;
			return ret;
		}
		HiLog.e(InfoMp4[0] + ":::" + InfoMp4[1] + ":::" + InfoMp4[2]  + ":::" +
				InfoMp4[3] + ":::" + InfoMp4[4] + ":::" +InfoMp4[5],
				1, 0);
		// The duration is reported in seconds, i.e. the reader's value divided by 1000.
		setplaylocal(InfoMp4[0], InfoMp4[1], InfoMp4[2]/1000,  0, InfoMp4[4], 0);
		videowidth = InfoMp4[0];
		videoheight = InfoMp4[1];
		filetime = InfoMp4[2];
		// Index 3 is the codec type here, whereas the H264 reader uses index 5.
		videotype=(InfoMp4[3] ==5) ? 5 : 4;
		mossVideoFrameQueue = new FrameQueue();
		mossAudioFrameQueue = new FrameQueue();
		maxlen=HiSystemValue.Max_getbufsize(videowidth);
		return ret;
	}

	private int Playlocal_CloseMp4() {
			return EncMp4.HIEncMp4DestroyReader2();
	}

	/**
	 * Flushes both queues when the seeking state changes, then records the target for the reader;
	 * the reader performs the seek on its next pass. Always returns 0.
	 */
	public int PlayLocal_Seek(int time,boolean seeking){
		HiLog.e("::::" + time, 1, 0);
		if (isSeekend != seeking) {

			if(mossAudioFrameQueue !=null){
				mossAudioFrameQueue.removeAll();
			}
			if (mossVideoFrameQueue != null) {
				mossVideoFrameQueue.removeAll();
			}
			  isqueueenpty =true;
		}

		// isSeek is only raised here; save2Queue clears it at the next flag-1 video frame.
		if (!isSeek) {
			isSeek = seeking;
		}
		isSeekend = seeking;
			synchronized (this) {
				SaveSeekTime = time;
				SaveisSeek = true;
			}
		HiLog.e("PlayLocal_Seek:" + time + ":OSSLoadFin:" + OSSLoadFin
				+ ":seeking:" + seeking, 1, 0);
		return 0;
	}



	public void PlayLocal_Speed( int type,int interval) {
		HiLog.e(type + ":::" + interval + "::::" + savespeed + "::::"
				+ subtime, 1, 0);
		// Entering a fast speed (above 2) or returning to 0 from any speed flushes the queues and
		// reseeks to the current second, so buffered frames at the old rate are not shown.
		if ((savespeed == 0 && type > 2) || (savespeed > 0 && type == 0)
				|| (savespeed < 3 && type > 2)) {
			isSpeed = true;
			if(mossAudioFrameQueue !=null){
				mossAudioFrameQueue.removeAll();
			}
			if(mossVideoFrameQueue !=null){
				mossVideoFrameQueue.removeAll();
			}
			PlayLocal_Seek(subtime, false);
		}
		// An interval of 0 keeps the previous value.
		if(interval !=0)
	           saveInterval = interval;
		savespeed = type;
	}

	/**
	 * Only the flag changes; the reader and decoders idle until resumed, and frames arriving
	 * meanwhile are dropped.
	 */
	public void PlayLocal_pause() {
			isPlaying = false;

	}

	public void PlayLocal_Resume() {

			isPlaying = true;

	}

	public void SetDecodeVideoType(int mDecodeVideoType) {
			DecodeVideoType = mDecodeVideoType;
	}
	/**
	 * Speeds 3 to 19 wait saveInterval*(20-speed) ms minus the time already spent, speed 20 does
	 * not wait, and any other value sleeps 50 ms. E.g. speed 5 with interval 50 gives 750 ms;
	 * after 30 ms of work it sleeps 720.
	 */
	private void DecodeSleep(HiThread thread, int RealSleep) {
			int Timeinterval =0;
			switch (savespeed) {
			case 3:
				Timeinterval = saveInterval * 17;
				if (Timeinterval > RealSleep) {
					thread.sleep(Timeinterval - RealSleep);
				}
				break;
			case 4:
				Timeinterval = saveInterval * 16;
				if (Timeinterval > RealSleep) {
					thread.sleep(Timeinterval - RealSleep);
				}
				break;
			case 5:
				Timeinterval = saveInterval * 15;
				if (Timeinterval > RealSleep) {
					thread.sleep(Timeinterval - RealSleep);
				}
				break;
			case 6:
				Timeinterval = saveInterval * 14;
				if (Timeinterval > RealSleep) {
					thread.sleep(Timeinterval - RealSleep);
				}
				break;
			case 7:
				Timeinterval = saveInterval * 13;
				if (Timeinterval > RealSleep) {
					thread.sleep(Timeinterval - RealSleep);
				}
				break;
			case 8:
				Timeinterval = saveInterval * 12;
				if (Timeinterval > RealSleep) {
					thread.sleep(Timeinterval - RealSleep);
				}
				break;
			case 9:
				Timeinterval = saveInterval * 11;
				if (Timeinterval > RealSleep) {
					thread.sleep(Timeinterval - RealSleep);
				}
				break;
			case 10:
				Timeinterval = saveInterval * 10;
				if (Timeinterval > RealSleep) {
					thread.sleep(Timeinterval - RealSleep);
				}
				break;
			case 11:
				Timeinterval = saveInterval * 9;
				if (Timeinterval > RealSleep) {
					thread.sleep(Timeinterval - RealSleep);
				}
				break;
			case 12:
				Timeinterval = saveInterval * 8;
				if (Timeinterval > RealSleep) {
					thread.sleep(Timeinterval - RealSleep);
				}
				break;
			case 13:
				Timeinterval = saveInterval * 7;
				if (Timeinterval > RealSleep) {
					thread.sleep(Timeinterval - RealSleep);
				}
				break;
			case 14:
				Timeinterval = saveInterval * 6;
				if (Timeinterval > RealSleep) {
					thread.sleep(Timeinterval - RealSleep);
				}
				break;
			case 15:
				Timeinterval = saveInterval * 5;
				if (Timeinterval > RealSleep) {
					thread.sleep(Timeinterval - RealSleep);
				}
				break;
			case 16:
				Timeinterval = saveInterval * 4;
				if (Timeinterval > RealSleep) {
					thread.sleep(Timeinterval - RealSleep);
				}
				break;
			case 17:
				Timeinterval = saveInterval * 3;
				if (Timeinterval > RealSleep) {
					thread.sleep(Timeinterval - RealSleep);
				}
				break;
			case 18:
				Timeinterval = saveInterval * 2;
				if (Timeinterval > RealSleep) {
					thread.sleep(Timeinterval - RealSleep);
				}
				break;
			case 19:
				Timeinterval = saveInterval ;
				if (Timeinterval > RealSleep) {
					thread.sleep(Timeinterval - RealSleep);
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
   * Builds a frame header for the codec, length, timestamp and flag, then copies it and the
   * payload into buffTmp, which must hold both; the result is one FrameData per call.
   */
  private void save2Queue(byte[] buffTmp,byte[] frames,int buflen, int frameType,int codec,
		  int timeStamp,int frameFlag,Boolean isRunning) {
		byte[]  header = VelreViaDefines.HI_P2P_S_AVFrame.parseContent(codec, buflen, timeStamp, frameFlag);
		System.arraycopy(header,0,buffTmp,0,header.length);
		System.arraycopy(frames,0,buffTmp,header.length,buflen);
        FrameData frame = new FrameData(buffTmp,buflen+header.length);
		// Video is recognised by type 1 or 1180063816; anything else is queued as audio.
		if (frameType == 1 || frameType == 1180063816) {
			// Frames are dropped when isRunning is false, that is when the reader thread is stopping,
			// or while paused.
			if (mossVideoFrameQueue != null && isRunning && isPlaying) {
				// During a seek or speed change the first flag-1 video frame is queued and ends
				// that state; other video frames are dropped.
				if ((!isSeek && !isSpeed)) {
					mossVideoFrameQueue.addLast(frame);
				} else if(isSeek){
					if(frameFlag ==1){
						mossVideoFrameQueue.addLast(frame);
						isSeek = false;
					}
				}else{
					if(frameFlag ==1){
						 isSpeed =false;
						 mossVideoFrameQueue.addLast(frame);
					}
				}
			}
		} else {

			// Audio is queued only at normal speed outside a seek.
			if (!isSeek && savespeed == 0 && mossAudioFrameQueue != null && isRunning
					&& isPlaying) {
				mossAudioFrameQueue.addLast(frame);
			}

		}

	}


    /**
     * Sets the cloud queue caps and starts the cloud decode threads; existing thread objects run
     * their loop on the calling thread instead.
     */
    private void startPlaybackThread() {

		isDisplayFrist = false;
		if(mossVideoFrameQueue !=null){
			mossVideoFrameQueue.setmSize(100);
		}
		if(mossAudioFrameQueue !=null){
			mossAudioFrameQueue.setmSize(200);
		}

		if(mThreadDecodeAudioCloud ==null){
			mThreadDecodeAudioCloud = new ThreadDecodeAudioCloud();
		   mThreadDecodeAudioCloud.startThread();
	    }else{
			mThreadDecodeAudioCloud.isRunning=true;
			DoDecodeAudio(mThreadDecodeAudioCloud);
	    }
		if(mThreadDecodeVideoCloud ==null){
			mThreadDecodeVideoCloud = new ThreadDecodeVideoCloud();
		    mThreadDecodeVideoCloud.startThread();
	    }else{
	    	mThreadDecodeVideoCloud.isRunning=true;
			DoDecodeVideo(mThreadDecodeVideoCloud);
	    }
	}

	/**
	 * The fields are cleared even when stopThread is still winding a loop down, so the next start
	 * creates new threads.
	 */
	private void stopPlaybackThread() {
		HiLog.e("stopPlaybackThread", 1, 0);
		if(mThreadDecodeVideoCloud !=null){
		    mThreadDecodeVideoCloud.weakup();
		    mThreadDecodeVideoCloud.stopThread();
		}
		if(mThreadDecodeAudioCloud !=null){
		    mThreadDecodeAudioCloud.weakup();
			mThreadDecodeAudioCloud.stopThread();
		}
		mThreadDecodeVideoCloud=null;
		mThreadDecodeAudioCloud =null;
		HiLog.e("stopPlaybackThread", 1, 0);
	}

	/**
	 * Finds the range holding pts. If pts lies inside it, the range is cut to end at pts and pts
	 * is returned, e.g. 100..500 with pts 300 becomes 100..300. A range starting after pts returns
	 * its start, otherwise -1. With an empty queue, a target beyond the downloaded offset adds a
	 * range from SaveOssLoad to pts and returns -1.
	 */
	private int JudgmentSeek(int pts){
		HiLog.e("JudgmentSeek:"+pts, 1, 0);
		int savereadloc = -1;
		if(mOssFrameQueue !=null && mOssFrameQueue.getCount() >0){
			Oss2File mOss2File = mOssFrameQueue.Findindexdata(pts,0);
			if(mOss2File !=null){
				if(mOss2File.head.u32Start <=pts && mOss2File.head.u32End >pts){
					mOssFrameQueue.removeindexdata(mOss2File);
					mOss2File = new Oss2File(VelreViaDefines.HI_Oss_DownLoad2File.parseContent(mOss2File.head.u32Start,pts));
					mOssFrameQueue.addLast(mOss2File);
					savereadloc = pts;
				}else{
					if(mOss2File.head.u32Start >pts ){
						savereadloc = mOss2File.head.u32Start;
					}else{
						savereadloc =-1;
					}

				}
			}
		}else{
			if (pts > SaveOssLoad) {
				Oss2File mOss2File = null;
				mOss2File = new Oss2File(
						VelreViaDefines.HI_Oss_DownLoad2File.parseContent(
								SaveOssLoad, pts));
				mOssFrameQueue
						.addLast(mOss2File);
			}
		}
		return savereadloc;
	}

	/**
	 * Exposes the outer yuvBuffer so getSnapshot can read the last decoded frame.
	 */
	private class ThreadDecodeVideoCloud extends HiThread {
		public byte[] getYuvBuffer() {
			return yuvBuffer;
		}
		public void run() {
			DoDecodeVideo(mThreadDecodeVideoCloud);
		}
	}
	private class ThreadDecodeAudioCloud extends HiThread{
		public void run() {
			 DoDecodeAudio(mThreadDecodeAudioCloud);
		}
    }

	private void DoReadOSS264File(HiThread thread) {

		// Reads frames from a file that may still be downloading, never past SaveOssLoad, performs
		// pending seeks, and pushes frames into the queues while holding them near the current
		// depth limits.
		int[] InfoOSSHX = new int[16];
		long[] seqdata=new long[3];
		byte[] framehead= Packet.MallocByte(16);
		byte[] read =  Packet.MallocByte(maxlen);
		byte[] buff = Packet.MallocByte(maxlen);
		byte[] buffTmp= Packet.MallocByte(maxlen);
		// Any failed allocation ends the loop before it starts.
		if(read ==null || buff ==null || buffTmp ==null ){
			thread.isRunning =false;
	    }
		// Reading starts at 20, just after the header that parserecdata wrote.
		int ossreadloc=20;                 //当前读取位置
		HiLog.e("======== ThreadPlayLocal  start ========", 1, 0);
		int sReadpos=SaveOssLoad;          //已下载位置
		boolean  mOssReadLoc=OSSLoadFin;   //是否下载完毕
		// Queue-depth limits: 100 while downloading, 8 once the file is complete and 2 at fast
		// speeds.
		int waittime =100;                 //视频缓冲阀值
		int framelen =0;
		int u32AVFramePTS = 0;
		int inRet=0;
		int startcode =0;
		int count=0;                       //空帧计数
		int saveframeflag=1;
		int mCurrTime=0;
		int CurrentDiff=0;
		int settimes =200;                 //音频缓冲阀值
		long settime = 0;
		while (thread.isRunning) {
			if (isPlaying && mossVideoFrameQueue != null && mossAudioFrameQueue != null) {
				// Takes a fresh copy of the download state until the download is known to be
				// finished.
				if (!mOssDownEnd) {  //需要下载
					mOssReadLoc = OSSLoadFin;
					sReadpos = SaveOssLoad;
				}
				if (mOssReadLoc) {//下载完毕
					if (!mOssDownEnd) {
						mOssDownEnd = true;
					}
					if(waittime !=8) {
						isLoading_FLAG = false;
						waittime = 8;
						settimes = 8;
					}
				}
				// Locks the outer instance, the same monitor PlayLocal_Seek uses, so a seek
				// request is not half read.
				synchronized (this) {
					if(SaveisSeek){
						if (!mOssReadLoc) {
							inRet = PlayLocalFile.HiH264FindIFrameOSS(SaveSeekTime, seqdata);
							HiLog.e(SaveSeekTime+"::"+inRet+"::"+seqdata[0]+"::::"+seqdata[1]+":::"+seqdata[2]+"::::::"+settime+":::"+u32AVFramePTS1, 1, 0);
							if (inRet == 0) {
								HiLog.e("播放缓冲中没有   清空播放缓冲   需处理oss:::"
												+ (mossVideoFrameQueue != null ? mossVideoFrameQueue.getCountDataNew() : -1)
												+ "::"
												+ (mossAudioFrameQueue != null ? mossAudioFrameQueue.getCountDataNew() : -1)
										, 1, 0);
								setplaylocal(videowidth, videoheight, filetime, 0, audiotype, 21);
								ossreadloc = (int)seqdata[0];
								saveframeseekpos = ossreadloc;
								isExitOSSLoad = true;
								inRet = PlayLocalFile.HiH264SeekOSS(SaveSeekTime);
								SaveisSeek = false;
								if(mossAudioFrameQueue !=null){
									mossAudioFrameQueue.removeAll();
								}
								if (mossVideoFrameQueue != null) {
									mossVideoFrameQueue.removeAll();
								}
								HiLog.e("播放缓冲中没有   清空播放缓冲   需处理oss:::"
												+ (mossAudioFrameQueue != null ? mossAudioFrameQueue.getCountDataNew() : -1)
												+ "::"
												+ (mossVideoFrameQueue != null ? mossVideoFrameQueue.getCountDataNew() : -1)
										, 1, 0);
							}
						}else{
							// A complete file seeks directly, trying up to 100 times.
							int seekRet =-1;
							int seekcount=0;
							while(seekRet !=0 && seekcount<100){
					 			seekRet=PlayLocalFile.HiH264SeekOSS(SaveSeekTime);
								HiLog.e("PlayLocalFile.HiH264SeekOSS    :"+SaveSeekTime+"dddddd"+seekRet+":::"+seekcount, 1, 0);
								if(seekRet ==0){
									  if(mossAudioFrameQueue !=null){
										    mossAudioFrameQueue.removeAll();
									  }
									  if(mossVideoFrameQueue !=null){
										    mossVideoFrameQueue.removeAll();
									  }
									 SaveisSeek = false;
								}else{
									seekcount++;
									HiLog.e("PlayLocalFile.HiH264SeekOSS  error  :"+seekRet+":::"+seekcount, 1, 0);
								}
							}

						}
						SaveisSeek =false;
					}
				}
				//已下载数据不足时等待
				if (!mOssReadLoc && sReadpos <= ossreadloc + 16 + 10*1024) {
					// Waits while fewer than a 16-byte head plus 10 KB lie beyond the read
					// position, e.g. at position 20 it waits until SaveOssLoad exceeds 10,276.
					HiLog.e(inRet+"::"+framelen+":::"+Integer.toHexString(u32AVFramePTS)+"::"+mOssReadLoc+":::"+sReadpos+"::::"+ossreadloc, 1, 0);
					thread.sleep(100);
					continue;
				}
				// Bytes 0-3 of the head give the timestamp or marker, 4-7 the frame length and
				// 8-11 an unsigned time.
				inRet = PlayLocalFile.HiH264ReadFrameOSSHead(framehead);
				u32AVFramePTS = Packet.byteArrayToInt_Little(framehead, 0);
				framelen = Packet.byteArrayToInt_Little(framehead, 4);
				settime = Packet.readUnsignedInt(framehead, 8);
				// Zero-length heads before any real frame are counted; on the third the reader is
				// closed and reopened.
				if( (0 == framelen ) && startcode == 0){
				    count ++ ;
					if(count >2){
				       Playlocal_CloseH264();
					   thread.sleep(100);
					   Playlocal_OpenH264(mSaveFilepath);
					   thread.sleep(100);
					   count=0;
					   continue;
					}
				}else{
					startcode =1;
				}
				if (0 == inRet) {
						ossreadloc += 16;
						// The marker that the comment labels end of file; while the user is
						// seeking, the loop waits 1 s instead of finishing.
						if (u32AVFramePTS == 1229346888) { //文件结束标志
							if (!isSeekend) {
								thread.sleep(500);
								isPlayEnd = true;
								isPlayossEnd = true;
								isLoading_FLAG = false;
								setplaylocal(videowidth, videoheight, filetime, 0, audiotype, 22);
								HiLog.e("", 1, 0);
								break;
							} else {
								thread.sleep(1000);
							}

						} else if (framelen > 0) {
							// Before reading the body, waits until the downloaded offset covers
							// the whole frame.
							while (thread.isRunning
									&& !mOssReadLoc
									&& sReadpos < (ossreadloc + framelen)) {
								if (!mOssDownEnd) {
									mOssReadLoc = OSSLoadFin;
									sReadpos = SaveOssLoad;
								}
								if (mOssReadLoc && !mOssDownEnd) {
									mOssDownEnd = true;
								}
								thread.sleep(100);
							}
							// After the read, index 4 holds the length, 5 the type, 6 the flag and
							// [0]*10000+[1] the timestamp, e.g. 12 and 345 give 120,345.
							inRet = PlayLocalFile.HiH264ReadFrameOSSData(read, InfoOSSHX,framehead);
							if (inRet == 0) {
								int readlen = InfoOSSHX[4];
								ossreadloc = ossreadloc + readlen;
								if (InfoOSSHX[5] == 1229346888) {
									if (!isSeekend) {
										thread.sleep(500);
										isPlayEnd = true;
										break;
									} else {
										thread.sleep(1000);
									}
								} else {
									// A frame longer than the buffers stops reading.
									if (readlen > maxlen) {
										break;
									}
									// At speeds above 2 only frames with flag 1 are passed on.
									if ((savespeed < 3 || (savespeed > 2 && InfoOSSHX[6] == 1)) && readlen > 0) {
										int buflen=0;
										if (1180063816 == InfoOSSHX[5]) { //视频帧
											 saveframeflag = InfoOSSHX[6];
											 System.arraycopy(read, 0, buff, 0, readlen);
											 buflen =buflen + readlen;
										}else if(1178687560 == InfoOSSHX[5]){ //音频帧
									    	saveframeflag = InfoOSSHX[6];
									    	// Audio payloads skip their first 4 bytes.
									    	readlen = readlen - 4;
											System.arraycopy(read, 4, buff, 0, readlen);
											buflen =buflen + readlen;
									    }
										if (savespeed > 2) {
											if(waittime !=2) {
												waittime = 2;
												settimes = 2;
											}
										} else if (mOssReadLoc) {
											if(waittime !=8) {
												waittime = 8;
												settimes = 8;
											}
										} else {
											if(waittime !=100) {
												waittime = 100;
												settimes = 100;
											}
										}

										// Both video and audio are queued with codec 1180063816
										// and a flag of 1 or 2.
										save2Queue(buffTmp,buff,buflen,InfoOSSHX[5],1180063816,InfoOSSHX[0]*10000+InfoOSSHX[1],saveframeflag,thread.isRunning);

										if(isLoading_FLAG){
											if(mCurrTime ==0)
												mCurrTime=InfoOSSHX[0]*10000+InfoOSSHX[1];
											CurrentDiff = InfoOSSHX[0]*10000+InfoOSSHX[1] - mCurrTime;
										}

										 if(saveframeflag ==1 && isLoading_FLAG)
											Loading_IFrameNum++;

										// Any one threshold ends loading and reports state 22.
										if(isLoading_FLAG && (mossVideoFrameQueue != null)
												&& (Loading_IFrameNum>=Loading_IFrameNum_tal || CurrentDiff >Loading_FramePts*1000
												|| mossVideoFrameQueue.getCount() >=Loading_FrameNum)){
											isLoading_FLAG=false;
											HiLog.e(""+Loading_IFrameNum
													+"::::"+CurrentDiff+":::"+
													(mossVideoFrameQueue != null ? mossVideoFrameQueue.getCountDataNew() : -1), 1, 0);
											setplaylocal(videowidth, videoheight,filetime, 0,audiotype, 22);
											mCurrTime =0;
										}

										// Holds reading while either queue is at its depth limit,
										// polling every 2 ms.
										while (thread.isRunning && isPlaying) {

								    			if (mossVideoFrameQueue != null
														&& mossVideoFrameQueue.getCount() >= waittime) {
													thread.sleep( 2);
												} else {
													break;
												}

										}
										while (thread.isRunning && isPlaying) {

												if (mossAudioFrameQueue != null
														&& mossAudioFrameQueue.getCount() >= settimes) {
													thread.sleep( 2);
												} else {
													break;
												}

										}
										// The next frame's flag defaults to 2 unless the reader
										// sets another value.
										saveframeflag = 2;
									}

								}

							} else {
								// A failed data read ends playback as if the file ended.
								HiLog.e("======== ThreadPlayLocal  end ========", 1, 0);
								thread.sleep(500);
								isPlayEnd = true;
								break;
							}

						} else {
							// A zero or negative length without the end marker is retried every
							// 100 ms.
							isPlayossEnd = true;
							HiLog.e(mOssReadLoc + ":SaveOssLoad:" + sReadpos
											+ ":ossreadloc:" + ossreadloc
											+ ":framelen:" + framelen + ":::"
											+ framehead[0] + framehead[1] + framehead[2] + framehead[3] + framehead[4]
											+ framehead[5] + framehead[6] + framehead[7] + framehead[8] + framehead[9]
											+ framehead[10] + framehead[11] + framehead[12] + framehead[13] + framehead[14] + framehead[15]

									, 1, 0);
							thread.sleep(100);
						}

					}
			} else {
				thread.sleep( 200);
				HiLog.e("======== ThreadPlayLocal   ========"+isPlaying+":::::"+thread.isRunning, 1, 0);
			}
		}
		// The native reader is closed here after an explicit stop or at the end of the file.
		if((isPlayStop || isPlayEnd) && (video_type== VIDEO_TYPE_H264)){
			HiLog.e("" + isPlayossEnd, 1, 0);
			Playlocal_CloseH264();
			HiLog.e(saveOssLoadLen+"::::"+mOssFilesize, 1, 0);
		}
		HiLog.e("======== ThreadPlayLocal  end ========", 1, 0);

	}

	/**
	 * Plays queued audio, or writes it to the MP4 in recording mode; if the player cannot start,
	 * its own thread is stopped.
	 */
	private void DoDecodeAudio(HiThread hiThread) {

		HiLog.e("======== ThreadDecodeAudio  start ========"+isLoading_FLAG, 1, 0);
		HiAudioPlay mAudioPlay = new HiAudioPlay();
		boolean threadstart = mAudioPlay.init(audiotype);
		if (!threadstart) {
			 if(mThreadDecodeAudioCloud !=null){
				 mThreadDecodeAudioCloud.weakup();
				 mThreadDecodeAudioCloud.stopThread();
			 }
		}
		while (hiThread.isRunning) {
			// Waits while loading or after the queues are dropped by a stop.
			if (isLoading_FLAG || mossAudioFrameQueue==null) {
				hiThread.sleep(20);
				continue;
			}
			mAudioPlay.setaudiotype(audiotype);

			// For MP4 sources this branch never runs, so the loop only sleeps.
			if ((mossAudioFrameQueue != null
					&& mossAudioFrameQueue.getCount() > 0) && video_type!= VIDEO_TYPE_MP4) {

				if (mossAudioFrameQueue != null
						&& mossAudioFrameQueue.getCount() <= 0) {
					hiThread.sleep( 20);
					continue;
				}
				if (mossAudioFrameQueue == null || mossVideoFrameQueue == null) {
					break;
				}
				FrameData af = mossAudioFrameQueue.removeHead();
				if (af == null) {
					continue;
				}
				int framesize = af.getFrmSize();
				if (video_type != VIDEO_TYPE_MP4) {
					if (is2Mp4 == false) {
						long time = System.currentTimeMillis();
						mAudioPlay.audioPlay(af.frmData,framesize,true);
						time = System.currentTimeMillis() - time;
						// Pacing is 20 - elapsed - 8 ms, e.g. 3 ms of play gives 9 ms of sleep; 0
						// or less means no sleep.
						int sleepMs = (int) (20 - time - 8);
						if (sleepMs < 20 && sleepMs>0 ) {
							hiThread.sleep( sleepMs);
						}

					} else {
						// Recording writes 320 bytes of decoded audio with the frame timestamp and
						// no pacing.
						byte[] buf = mAudioPlay.audioPlay(af.frmData,
								framesize, false);
						writemp4lock.lock();
						if(mp4_handle[0]!=0)
							EncMp4.HIEncMp4write(mp4_handle[0] ,buf, 320, 2, af.getTimeStamp());
						writemp4lock.unlock();
					}
				} else {

						long time = System.currentTimeMillis();
						mAudioPlay.audioPlay(af.frmData,framesize,true);
						time = System.currentTimeMillis() - time;
						int sleepMs = (int) (20 - time - 8);
						if (sleepMs < 20 && sleepMs>0) {
							hiThread.sleep( sleepMs);
						}

				}
			} else {
				hiThread.sleep( 20);
			}

		}
        // The type is reset before releasing the player.
        mAudioPlay.setaudiotype(1);
        mAudioPlay.uninit();
		HiLog.e("mSessionHandle:" +  "======== ThreadDecodeAudio  end ========uid_byte:" + ":::", 1, 0);

	}

	/**
	 * Decodes queued video and shows it at frame-timestamp pace, or writes compressed frames to
	 * the MP4 when recording, then reports the final status.
	 */
	private void DoDecodeVideo(HiThread threadparam) {
		HiLog.e("======== ThreadDecodeVideo  start ========", 1, 0);
		long[] hh264 = new long[1];
		boolean iFlag = false;             //已回调开始播放
		int iRet = -1;
		// Out-of-range dimensions stop the thread before any allocation.
		if (videoheight < 0 || videowidth < 0 || videoheight >5000 || videowidth > 5000){
			threadparam.isRunning = false;
		}
		int Bufsize = videowidth * videoheight * 3 / 2;
		FrameData af = null;
		int params = 0;
		int sdklevel = Build.VERSION.SDK_INT;
		// Recording needs no decoder or YUV buffer.
		if (threadparam.isRunning && !is2Mp4 && Bufsize > 0) {
			yuvBuffer = Packet.MallocByte(Bufsize);
			if (yuvBuffer == null) {
				HiLog.e("", 1, 1);
				setplaylocal(videowidth, videoheight, filetime, 0, audiotype, -1);
				threadparam.isRunning = false;
			}
            if(videotype !=5)
                videotype=4;
			if(DecodeVideoType !=1)
				DecodeVideoType=0;
			// Type 4 uses params 1 only with Android 16 or later and DecodeVideoType 1; type 5
			// uses params 1 from Android 23.
			if (videotype == 4) {
				if (sdklevel >= 16) {
					if (DecodeVideoType == 0) {
						iRet = H264Decoder.HIH264Dec_init(hh264, params,videotype);
					} else {
						params = 1;
						iRet = H264Decoder.HIH264Dec_init(hh264, params,videotype);
					}
				} else {
					iRet = H264Decoder.HIH264Dec_init(hh264, params,videotype);
				}
			} else {
				if (sdklevel < 23) {
					iRet = H264Decoder.HIH264Dec_init(hh264, params,videotype);
				} else {
					params = 1;
					iRet = H264Decoder.HIH264Dec_init(hh264, params,videotype);
				}
			}
			// Init failure reports -5 for type 5, -4 otherwise.
			if (iRet < 0) {
				HiLog.e("", 1, 1);
				threadparam.isRunning = false;
				if(videotype == 5)
				    setplaylocal(videowidth, videoheight, filetime, 0, audiotype,-5);
				else
					setplaylocal(videowidth, videoheight, filetime, 0, audiotype,-4);
			}
		}
		int needNextFrame = 0;             //需取下一帧
		int lastFrameTimeStamp=0;                           //上一帧时间戳
		boolean isHaveIFrame = true;       //等待首个I帧
		while (threadparam.isRunning) {
			if (!isPlaying || mossVideoFrameQueue == null) {
				threadparam.sleep(20);
				continue;
			}
			// After a device flag change the decoder is re-created with params 0.
			if(videotype ==5 && mDeciveInfo.getDeviceDecode5() !=isDeviceDecode5){
                isDeviceDecode5 =mDeciveInfo.getDeviceDecode5();
                H264Decoder.HIH264Dec_uninit(hh264[0]);
		        H264Decoder.HIH264Dec_init(hh264, 0,videotype);
			}

			// After the first frame is shown, playback holds while loading.
			if(isDisplayFrist && isLoading_FLAG){
				threadparam.sleep(20);
				continue;
			}

			long time = System.currentTimeMillis();

			if(mossVideoFrameQueue != null && mossVideoFrameQueue
					.getCount() > 0){
	            // lastFrameTimeStamp is 0 until the first frame is decoded, so the first pass takes a frame here.
	            if(lastFrameTimeStamp==0){
	    	      af = mossVideoFrameQueue.removeHead();
	    	      if (af == null) {
		             continue;
				  }
	            }
				if (1 == needNextFrame) {
					af = mossVideoFrameQueue.removeHead();
					if (af == null) {
						continue;
					}
					u32AVFramePTS1 = af.getTimeStamp();
					needNextFrame = 0;
				}

				if (isqueueenpty && !af.isIFrame()) {
					threadparam.sleep(10);
					needNextFrame = 1;
					continue;
				}
				if (true == isqueueenpty)
					isqueueenpty = false;

				HiLog.e(""+af.getFrmSize()+"::"+af.getFrameFlag()+"::"+af.getTimeStamp()+"getCount:"+ (mossVideoFrameQueue != null ? mossVideoFrameQueue.getCountDataNew() : -1)
						+ "::"+isDisplayFrist+":::"+af.isIFrame(), 1, 0);
				if (af.getFrmSize() > 0) {
					if (is2Mp4 == false) {
						if (isHaveIFrame) {
							if (!af.isIFrame()) {
								continue;
							}
							isHaveIFrame = false;
						}
					    lastFrameTimeStamp=af.getTimeStamp();
				        if(threadparam.isRunning == false){
							break;
						}
					    iRet = H264Decoder.HIH264Dec_decoder(
							hh264[0], af.frmData, af.getFrmSize(),
							videowidth, videoheight, yuvBuffer);
						if(threadparam.isRunning == false){
							break;
						}

						// Marks the first successful decode for the loading logic.
						if(iRet ==0 && isDisplayFrist ==false){
							isDisplayFrist =true;
						}

						if (mMonitor != null && iRet == 0) {
							// Start state 1 is sent once, and sets the subtime origin when none
							// was given.
							if(!iFlag && isHaveIFrame ==false) {
								HiLog.e("PlayOSSFileCallback.PLAYLOCAL_STATE_START::::" + videowidth + "::::" + videoheight, 1, 0);
								if(mFirstTime ==0)
							         mFirstTime = af.getTimeStamp();
								setplaylocal(videowidth, videoheight,
										filetime, af.getTimeStamp(), audiotype, 1);
								iFlag = true;
							}
							if (mMonitor.setYuvFrameData(yuvBuffer, videowidth, videoheight) < 0) {
								HiLog.e("", 1, 1);
								setplaylocal(videowidth, videoheight,filetime, af.getTimeStamp(),audiotype, 5);
							}
						}else if(iRet < -100){
                            // A decode error below -100 clears the device flag, which re-creates
                            // the decoder for type 5 on the next pass.
                            mDeciveInfo.setDeviceDecode5(false);
						}
						// E.g. timestamp 65,000 with origin 5,000 gives 60.
						subtime = (af.getTimeStamp() - mFirstTime)/1000;
						setplaylocal(videowidth, videoheight,filetime, af.getTimeStamp(),audiotype, 2);
						if(mossVideoFrameQueue != null
								&& mossVideoFrameQueue.getCount() > 0){
						    // Takes the next frame now to know how long to wait; the continue
						    // keeps it in af for decoding.
						    af = mossVideoFrameQueue.removeHead();
							if (af != null) {
								u32AVFramePTS1 = af.getTimeStamp();
				                long starttime = System.currentTimeMillis();
	           					// If the clock reads lower than at the start of this pass, one
	           					// second is added.
	           					if(starttime < time ){
	           						starttime = starttime +1*1000;
	           					}
								if(threadparam.isRunning && !isSeek && savespeed ==0){
									// Waits the timestamp gap minus the time spent, e.g. 1040 -
									// 1000 - 15 = 25 ms; gaps outside 1..999 sleep 500 ms.
									int sleepMs = u32AVFramePTS1 - lastFrameTimeStamp - (int)(starttime -time);
									if(sleepMs>0 && sleepMs<1000){
									    threadparam.sleep(sleepMs);
									}else{
										threadparam.sleep(500);
									}
									lastFrameTimeStamp = u32AVFramePTS1;
								}else if(threadparam.isRunning){
									// Speeds 1 and 2 scale the gap by saveInterval/40, e.g. gap 40
									// with interval 100 gives 100 ms.
									int sleepMs = (u32AVFramePTS1 - lastFrameTimeStamp)*saveInterval/40;
									if (savespeed == 1) {
										if (saveInterval != 0 && sleepMs > ((int) (starttime - time))) {
											threadparam.sleep((sleepMs - ((int) (starttime - time))));
										}
									} else if (savespeed == 2) {
										if (saveInterval != 0 && sleepMs > ((int) (starttime - time))) {
											threadparam.sleep((sleepMs - ((int) (starttime - time))));
										}
									} else if (savespeed > 2 && saveInterval != 0) {
										if(mThreadDecodeVideoCloud !=null){
											DecodeSleep(mThreadDecodeVideoCloud,
													((int) (starttime - time)));
										}
									}
								}
								continue;
							}
							HiLog.e("======== ThreadDecodeVideo mVideoFrameQueue.removeHead     end    ========", 1, 0);
						}
						// The queue was empty after decoding, so the next frame is fetched on a
						// later pass.
						needNextFrame = 1;
						continue;
					}
					writemp4lock.lock();
					if (mp4_handle[0] != 0L) {
						if (af.isIFrame()) {
							EncMp4.HIEncMp4write(mp4_handle[0], af.frmData, af.getFrmSize(), 0,
									af.getTimeStamp());
						} else {
							EncMp4.HIEncMp4write(mp4_handle[0], af.frmData, af.getFrmSize(), 1,
									af.getTimeStamp());
						}
					}
					writemp4lock.unlock();
					setplaylocal(videowidth, videoheight, filetime, af.getTimeStamp(), audiotype, 12);
				}
				continue;
			}
			if(threadparam.isRunning ==false){
			   continue;
		    }

			HiLog.e("", 1, 0);
			// Ends only when the queue is empty and the reader has reached the end.
			if (isPlayEnd) {
				break;
			}
			threadparam.sleep( 20);
		}
		// Playback reports 3 at end, 4 after a stop, else -1; recording reports 13, 14 or -11
		// after closing the MP4 under the lock.
		if (is2Mp4 == false) {
			H264Decoder.HIH264Dec_uninit(hh264[0]);
			int statusplay = -1;
			if (isPlayEnd) {
				statusplay = 3;
			} else if (isPlayStop) {
				statusplay = 4;
			}
			setplaylocal(videowidth, videoheight, filetime, filetime,
					audiotype, statusplay);
		} else {
			int statusplay = -11;
			if (isPlayEnd) {
				statusplay = 13;
			} else if (isPlayStop) {
				statusplay = 14;
			}
			writemp4lock.lock();
			if (mp4_handle[0] != 0L) {
				EncMp4.HIEncMp4deinit(mp4_handle[0]);
				mp4_handle[0] = 0L;
			}
			writemp4lock.unlock();
			setplaylocal(videowidth, videoheight, filetime, filetime,
					audiotype, statusplay);
		}
		HiLog.e("======== ThreadDecodeVideo  end ========", 1, 0);
	}


	/*
	* 重命名文件
	*
	* @param filePathAndName　String 被重命名的文件路径与名字
	* @param newFilePathAndName　String 新的文件路径与名字
	* */
	public static void renameFile(String filePathAndName, String newFilePathAndName) {
		// The result of renameTo is not checked.
		HiLog.e(filePathAndName, 1, 0);
		HiLog.e(newFilePathAndName, 1, 0);
		File re_file = new File(filePathAndName);
		re_file.renameTo(new File(newFilePathAndName));
	}

	/**
	 * 删除文件
	 * */
	boolean delFile(String path) {
		// Deletes directories recursively; returns false when the path does not exist.
		File f = new File(path);
		if (!f.exists()) {
			return false;
		}
		if (f.isDirectory()) {
			File fList[] = f.listFiles();
			for (File aFList : fList) delFile(aFList.getPath());
		}
		return f.delete();
	}

	/**
	 * Close failures are only logged.
	 */
	private static void closeStream(InputStream inputStream) {
		if (inputStream == null)
			return;
		try {
			inputStream.close();
		} catch (IOException e) {
			HiLog.e("", 1, 1);
		}
	}

	/**
	 * Local target path set by OSSPlayDown and used to write, delete or rename the download.
	 */
	private String localfilepathoss;

	/**
	 * Creates a config with the default UUID when none exists, so callers get a non-null config
	 * before SetContext.
	 */
	public HiConfig getHiConfig(){
		if(mhiConfig ==null){
		    mhiConfig = new HiConfig();
			mhiConfig.setOSS_UUID("BBBB-000000-CDEFG");

		}
		return mhiConfig;

	}

	private class ThreadManageOSS extends HiThread {

		/**
		 * Waits for any running download to finish, resets the download state, then either
		 * requests credentials (operation 3) or starts a new ThreadOSSDown.
		 */
		public void run() {
			// Polls every 100 ms; the flag drops when ThreadOSSDown ends or an error message
			// arrives.
			while (mOssThreadExit){
			   sleep(100);
			   HiLog.e("::::"+mOssThreadExit, 1, 1);
			}
			HiLog.e("::::"+mOssThreadExit, 1, 0);
			isOSSFile =true;
			SaveOssLoad=0; //文件偏移量
			OSSLoadFin = false;
			isPlayossEnd = false;
			isOssreadHead_end = false;
			saveOssLoadLen = 0;
			mOssLoadEn = 0;
			mOssLoadSt = 0;
			isLoading_FLAG=false;
			video_type=VIDEO_TYPE_H264;
		 	if(mhiConfig !=null){
		 	     long time = System.currentTimeMillis()-mSaveOssGetTime;
		 		  HiLog.e((System.currentTimeMillis()+":::"+mSaveOssGetTime+":::::"+(time)+":::"+mSetOsstime+"::::"+(3600000-mSetOsstime)), 1, 0);
			      HiLog.e(mhiConfig.getOSS_ENDPOINT(), 1, 0);
				  HiLog.e(mhiConfig.getBUCKET_NAME(), 1, 0);
				  HiLog.e(mhiConfig.getOSS_ACCESS_KEY_ID(), 1, 0);
				  HiLog.e(mhiConfig.getOSS_objectKey(), 1, 0);
   				  if(time >3600000-mSetOsstime){
   					mhiCloudsdk.HiCloudSDKgetCloudinfo(HiPlayOSSSDK.this, mhiConfig.getOSS_UUID(),
						mhiCloudname, mhiCloudpwd,mhiCloudKey,
						mhiCloudSer,mhiCloudport,(short)5);
   					 mOssOperation =3;
   				  }else{
   					if(mthreadOSSDowndata !=null){
   						mthreadOSSDowndata.weakup();
	   					   mthreadOSSDowndata.stopThread();
	   					   mthreadOSSDowndata = null;
	   				}
   					if(mthreadOSSDowndata == null){
   						mthreadOSSDowndata = new ThreadOSSDown();
   						mthreadOSSDowndata.startThread();
   					}
   				  }
   				  
   				
		 	}
		}
	}

	/**
	 * Downloads in three stages, each writing through PlayLocalFile: the 20-byte header, the
	 * 12*1024+16-byte tail, then the body between them. E.g. a 1,000,000-byte file gets its tail
	 * from 987,696 and its body from 20 to 987,695.
	 */
	private class ThreadOSSDown extends HiThread {

		int  ret;
		int len=0;
		int readlen=0;
		int seek=0;
		/**
		 * The header length; reads are assembled until 20 bytes are present.
		 */
		int  needlen=20;
		byte[] bufferhxend = new byte[10240];
		byte[] bufferhxhead = new byte[20];
		byte[] buf = new byte[20];
		long Firtime = System.currentTimeMillis();
		long savetime=0;
		int msgwhat =25344;
		public void run() {
			HiLog.e("======== ThreadOSSDown  st ========"+localfilepathoss+"dddd"+mOssThreadExit, 1, 0);
			// Set first so a new ThreadManageOSS waits until this download finishes.
			mOssThreadExit=true;
			ret=PlayLocalFile.HiH264CreateWriteOSS(localfilepathoss);
			HiLog.e("HiH264CreateWriteOSS"+ret, 1, 0);
			setOSSDownLoad(0,saveOssLoadLen,mOssFilesize);
			InputStream inputStream =null;
			//下载文件头
			inputStream =mhiCloud.OSSDownsync(mhiConfig, 0, needlen-1,handler ,msgwhat);
			// The header stage reports through codes around 25344.
			if(inputStream != null) {
				try {
					 while (isRunning) {
						   len=inputStream.read(bufferhxhead);
						   if(len == -1){
							   HiLog.e(isPlayEnd+"::::"+isPlayossEnd+"::::"+isPlayStop, 1, 0);
							   break;
						   }
						   // Chunks are collected into buf; a read crossing 20 bytes parses the
						   // full header and keeps the remainder.
						   if((readlen+len) <= needlen){
						        System.arraycopy(bufferhxhead, 0, buf, readlen, len);
						        readlen += len;
						   }else{
							    System.arraycopy(bufferhxhead, 0, buf, readlen, needlen-readlen);
							    parserecdata(buf,2);
							    System.arraycopy(bufferhxhead, needlen-readlen, buf, 0, len-(needlen-readlen));
							    readlen = len-(needlen-readlen);   
						   }
						   // A complete header is parsed and written at offset 0 through
						   // parserecdata.
						   if(readlen ==needlen){
							   parserecdata(buf,2);
							   readlen = 0;
						   }
					 }
				
				} catch (IOException  e) {
					HiLog.e("", 1, 1);
					e.printStackTrace();
					Message message = Message.obtain();
		    		message.obj = e;
		    		message.what = msgwhat+2;
		    		handler.sendMessage(message);
		    		PlayLocalFile.HiH264DestroyWriteOSS();
					return;
				} finally {
					closeStream(inputStream);
				}
	        }else{
	        	 HiLog.e("", 1, 1);
	         	 Message message = Message.obtain();
	    		 message.what = msgwhat+3;
	    		 handler.sendMessage(message);
			     PlayLocalFile.HiH264DestroyWriteOSS();
	    		 mOssThreadExit=false;
	        	 return;
	        }
			
			//下载文件尾
			seek = mOssFilesize-12*1024-16;
		    // The tail stage uses codes around 25600.
		    HiLog.e(seek+"::"+mOssFilesize, 1, 0);
			// Counts the 20 header bytes.
			saveOssLoadLen = saveOssLoadLen+20;
			msgwhat=25600;
			Firtime = System.currentTimeMillis();
			inputStream =mhiCloud.OSSDownsync(mhiConfig, mOssFilesize-12*1024-16,mOssFilesize-1,handler ,msgwhat);
		    if(inputStream != null) {
		    	try {
					while(isRunning) {
						 len=inputStream.read(bufferhxend);
						 if(len == -1){
							 HiLog.e(isPlayEnd+"::::"+isPlayossEnd+"::::"+isPlayStop, 1, 0);
							 break;
						 }
				         // The offset is passed on the first write only; later writes pass 0.
				         if((ret =PlayLocalFile.HiH264WriteOSS(bufferhxend, len, seek)) !=0)
							 HiLog.e("HiH264WriteOSS  error ", 1, 1);
						 if(seek !=0)
							 seek =0;
						 saveOssLoadLen = saveOssLoadLen + len;
						 setOSSDownLoad(1,saveOssLoadLen,mOssFilesize);
					}

				} catch (IOException e) {
					HiLog.e("", 1, 1);
					e.printStackTrace();
					Message message = Message.obtain();
		    		message.obj = e;
		    		message.what = msgwhat+2;
		    		handler.sendMessage(message);
		    		PlayLocalFile.HiH264DestroyWriteOSS();
					return;
				} finally {
					closeStream(inputStream);
				}
		  }else{
			  HiLog.e("", 1, 1);
        	  Message message = Message.obtain();
    		  message.what = msgwhat+3;
    		  handler.sendMessage(message);
		      PlayLocalFile.HiH264DestroyWriteOSS();
			  mOssThreadExit=false;
        	  return;
          }

		    // 12,324 is 20 + 12*1024 + 16: header and full tail arrived.
		    if(saveOssLoadLen ==12324)
		        isOssreadHead_end = true;
			HiLog.e("下载头尾"+mOssFilesize+"::"+mOssLoadEn, 1, 0);
			if(isOssreadHead_end) {
				saveOssLoadLen =12*1024+ 20+16;
				mOssLoadEn = mOssFilesize-12*1024-16-1;
				mOssLoadSt=20;
				// Status 4 tells the caller header and tail are on disk and playback can start.
				setOSSData(4, new byte[1],1, 1, 1, 1, 1, 1);
			}
			//下载文件数据
			 seek =20;
		     // SaveOssLoad starts at 20, the same file position where the reader begins.
		     SaveOssLoad = mOssLoadSt;
			msgwhat=25856;
			Firtime = System.currentTimeMillis();
			// The body stage uses codes around 25856.
			inputStream =mhiCloud.OSSDownsync(mhiConfig, mOssLoadSt,mOssLoadEn,handler ,msgwhat);
		    if(inputStream != null) {
		    	try {
					while(isRunning) {
						  len=inputStream.read(bufferhxend);
						  if(len == -1){
							  HiLog.e(isPlayEnd+"::::"+isPlayossEnd+"::::"+isPlayStop, 1, 0);
							  break;
						  }
						  if((ret =PlayLocalFile.HiH264WriteOSS(bufferhxend, len, seek)) !=0)
		 					 HiLog.e("HiH264WriteOSS  error ", 1, 1);
		 				  if(seek !=0)
		 					 seek =0;
						  // Updated after each write so the reader sees progress.
						  SaveOssLoad =  SaveOssLoad + len;
		 				  saveOssLoadLen = saveOssLoadLen + len;
		 				  mOssLoadSt =  mOssLoadSt + len;
		 				  setOSSDownLoad(1,saveOssLoadLen,mOssFilesize);
					}

				} catch (IOException e) {
					HiLog.e("", 1, 1);
					e.printStackTrace();
					Message message = Message.obtain();
		    		message.obj = e;
		    		message.what = msgwhat+2;
		    		handler.sendMessage(message);
		    		PlayLocalFile.HiH264DestroyWriteOSS();
					return;
				} finally {
					closeStream(inputStream);
				}

		  }else{
			  // A missing body stream does not return early; the completion check below still
			  // runs.
			  HiLog.e("", 1, 1);
        	  Message message = Message.obtain();
    		  message.what = msgwhat+3;
    		  handler.sendMessage(message);
			  mOssThreadExit=false;
          }
			// Complete only when bytes written equal the file size; then status 2 is reported.
			if(saveOssLoadLen == mOssFilesize){
				OSSLoadFin=true;
				setOSSDownLoad(2,saveOssLoadLen,mOssFilesize);
			}
			// The writer is closed and mOssThreadExit is cleared on the normal path too.
			PlayLocalFile.HiH264DestroyWriteOSS();
			mOssThreadExit=false;
			HiLog.e("======== ThreadOSSDown  end ========"+localfilepathoss, 1, 0);
		}
	}


	/**
	 * Lists objects under a prefix: a non-null sdate is the prefix, otherwise the UUID; results
	 * come through cumhandler.
	 */
	public void GetOSSFilelistExt(String sdate,int dotrycount){
		HiLog.e(""+dotrycount, 1, 0);
		if( dotrycount !=0)
		    mcumCounttry = 0;
		if(mhiConfig !=null){
			HiLog.e(mhiConfig.getOSS_ENDPOINT(), 1, 0);
			HiLog.e(mhiConfig.getBUCKET_NAME(), 1, 0);
			HiLog.e(mhiConfig.getOSS_ACCESS_KEY_ID(), 1, 0);
			HiLog.e(sdate+"::::"+isPlayStop, 1, 0);
			if( 0 !=dotrycount ){
				if(sdate !=null)
					mhiConfig.setOSS_objectKey(sdate);
				else
					mhiConfig.setOSS_objectKey(mhiConfig.getOSS_UUID());
			}
			// Expired credentials defer the listing as operation 5.
			if(System.currentTimeMillis() - mSaveOssGetTime >3600000-mSetOsstime){
				mhiCloudsdk.HiCloudSDKgetCloudinfo(this, mhiConfig.getOSS_UUID(),
						mhiCloudname, mhiCloudpwd,mhiCloudKey,
						mhiCloudSer,mhiCloudport,(short)5);
				mOssOperation=5;
			}else{
				if(mthreadossfilelist !=null){
					mthreadossfilelist.weakup();
					mthreadossfilelist.stopThread();
					mthreadossfilelist =null;
				}
				if( mthreadossfilelist ==null){
					mthreadossfilelist = new ThreadOSSFileList();
					mthreadossfilelist.startThread();
				}
			}
		}

	}


	private class ThreadOSSFileList extends HiThread {
		public void run() {
			if(mhiConfig !=null){
			      HiLog.e(mhiConfig.getOSS_ENDPOINT(), 1, 0);
				  HiLog.e(mhiConfig.getBUCKET_NAME(), 1, 0);
				  HiLog.e(mhiConfig.getOSS_ACCESS_KEY_ID(), 1, 0);
				  HiLog.e(mhiConfig.getOSS_objectKey(), 1, 0);
				  // Results come back through cumhandler with base 28672.
				  mhiCloud.GetOSSFilelist(mhiConfig, cumhandler, 28672);
			}
		}
	}


	/**
	 * Checks an object's existence, with the same key and expiry rules as GetOSSFilelistExt; a
	 * deferred call is operation 6.
	 */
	public void GetOSSdoesObjectExt(String sdate,int dotrycount){
		HiLog.e(""+dotrycount, 1, 0);
		if( dotrycount !=0)
		       mcumCounttry = 0;
		if(mhiConfig !=null){
			HiLog.e(mhiConfig.getOSS_ENDPOINT(), 1, 0);
			HiLog.e(mhiConfig.getBUCKET_NAME(), 1, 0);
			HiLog.e(mhiConfig.getOSS_ACCESS_KEY_ID(), 1, 0);
			HiLog.e(sdate+"::::"+isPlayStop, 1, 0);
			if( 0 !=dotrycount ){
				if(sdate !=null)
					mhiConfig.setOSS_objectKey(sdate);
				else
					mhiConfig.setOSS_objectKey(mhiConfig.getOSS_UUID());
			}
			if(System.currentTimeMillis() - mSaveOssGetTime >3600000-mSetOsstime){
				mhiCloudsdk.HiCloudSDKgetCloudinfo(this, mhiConfig.getOSS_UUID(),
						mhiCloudname, mhiCloudpwd,mhiCloudKey,
						mhiCloudSer,mhiCloudport,(short)5);
				mOssOperation=6;
			}else{
				if(mthreadossdoesobj !=null){
					mthreadossdoesobj.weakup();
					mthreadossdoesobj.stopThread();
					mthreadossdoesobj =null;
				}
				if( mthreadossdoesobj ==null){
					mthreadossdoesobj = new ThreadOSSdoesobj();
					mthreadossdoesobj.startThread();
				}
			}
		}

	}


	private class ThreadOSSdoesobj extends HiThread {
		public void run() {
			if(mhiConfig !=null){
			      HiLog.e(mhiConfig.getOSS_ENDPOINT(), 1, 0);
				  HiLog.e(mhiConfig.getBUCKET_NAME(), 1, 0);
				  HiLog.e(mhiConfig.getOSS_ACCESS_KEY_ID(), 1, 0);
				  HiLog.e(mhiConfig.getOSS_objectKey(), 1, 0);
				  // Results come back through cumhandler with base 28928.
				  mhiCloud.GetOSSdoesObject(mhiConfig, cumhandler, 28928);
			}
		}
	}

	/**
	 * Streams the time index in needlen chunks, reporting each with status msgwhat+5 (24837); the
	 * end of stream sends frameflag 2 with a length of -1.
	 */
	private class ThreadOSSDownFileTime extends HiThread{

		int len=0;
		int readlen=0;
		int needlen =10*1024;
		byte[] bufferrecdb;
		long Firtime = System.currentTimeMillis();
		long savetime;
		int msgwhat =24832;

		public ThreadOSSDownFileTime(){
			bufferrecdb = new byte[needlen];
		}

		/**
		 * Replaces the buffer, so this must be called before startThread.
		 */
		private void SetNeedLen(int len) {
 	        needlen = len;
			bufferrecdb = new byte[needlen];

		}

		public void run() {
			InputStream inputStream =null;
			inputStream =mhiCloud.OSSDownsync(mhiConfig, 0,0,handler ,msgwhat);
			if(inputStream != null) {
				try {
					while (isRunning) {
						if ((len = inputStream.read(bufferrecdb)) == -1) {
							HiLog.e(""+readlen, 1, 0);
							setOSSData(msgwhat+5, bufferrecdb, len, 0, 0, 0, 0, 2);
							isRunning = false;
							return;
						}
                        // Each chunk waits until the handler has seen this thread's progress code
                        // 24831.
                        while(mstartrecvdata != msgwhat-1 && isRunning){
                            sleep(10);
                        }
                        HiLog.e(readlen+":::"+needlen+";;;;;"+len+"::"+Firtime+"::::"+ savetime, 1, 0);
						setOSSData(msgwhat+5, bufferrecdb, len, 0, 0, 0, 0, 1);
					}
					return;
				} catch (IOException e) {
					HiLog.e("", 1, 1);
					e.printStackTrace();
					Message message = Message.obtain();
					message.obj = e;
					message.what = msgwhat+2;
					handler.sendMessage(message);
					return;
				} finally {
					closeStream(inputStream);
				}
			}else{
				HiLog.e("", 1, 1);
				Message message = Message.obtain();
				message.what = msgwhat+3;
				handler.sendMessage(message);
			}
		}
}


	/**
	 * Same as the time-index thread, with base 25088, so chunks arrive as status 25093 after
	 * progress code 25087.
	 */
	private class ThreadOSSDownFileList extends HiThread{

		int len=0;
		int readlen=0;
		int needlen =10*1024;
		byte[] bufferrecdb;
		long Firtime = System.currentTimeMillis();
		long savetime;
		int msgwhat =25088;

		public ThreadOSSDownFileList(){
			bufferrecdb = new byte[needlen];
		}

		private void SetNeedLen(int len) {
 	        needlen = len;
			bufferrecdb = new byte[needlen];

		}

		public void run() {
			InputStream inputStream =null;
			inputStream =mhiCloud.OSSDownsync(mhiConfig, 0,0,handler ,msgwhat);
			if(inputStream != null) {
				try {
					while (isRunning) {
						if ((len = inputStream.read(bufferrecdb)) == -1) {
							HiLog.e(isPlayEnd + "::::" + isPlayossEnd + "::::" + isPlayStop, 1, 0);
							setOSSData(msgwhat+5, bufferrecdb, len, 0, 0, 0, 0, 2);
							isRunning=false;
							break;
						}
						// Waits for progress code 25087 before reporting each chunk.
						while(mstartrecvdata != msgwhat-1 && isRunning){
                            sleep(10);
						}
						setOSSData(msgwhat+5, bufferrecdb, len, 0, 0, 0, 0, 1);
						HiLog.e(readlen+":::"+needlen+";;;;;"+len+"::"+Firtime+"::::"+ savetime, 1, 0);

					}
					HiLog.e(isPlayEnd + "::::" + isPlayossEnd + "::::" + isPlayStop+"::"+isRunning, 1, 0);
					return;

				} catch (IOException e) {
					e.printStackTrace();
					HiLog.e(isPlayEnd + "::::" + isPlayossEnd + "::::" + isPlayStop+"::"+isRunning+":::"+e.getMessage(), 1, 1);
					Message message = Message.obtain();
					message.obj = e;
					message.what = msgwhat+2;
					handler.sendMessage(message);
					return;
				} finally {
					closeStream(inputStream);
				}
			}else{
				HiLog.e("", 1, 1);
				Message message = Message.obtain();
				message.what = msgwhat+3;
				handler.sendMessage(message);
				return;
			}

	}
	}


	/**
	 * Streams any object in 2 KB chunks by default as status 5, without waiting for progress.
	 */
	private class ThreadOSSDownCustom extends HiThread {

		int len=0;
		int readlen=0;
		int  needlen=2*1024;
		byte[] bufferrecdb = new byte[needlen];
		long Firtime = System.currentTimeMillis();
		long savetime;
		int msgwhat=26112;
		private void SetNeedLen(int needlen) {
			this.needlen = needlen;
			bufferrecdb = new byte[needlen];
		}

		public void run() {

			InputStream inputStream =null;
			inputStream =mhiCloud.OSSDownsync(mhiConfig, 0,0,handler ,msgwhat);
			if(inputStream != null) {
				try {
					while (isRunning) {
						// End of stream reports frameflag 2 with a length of -1.
						if ((len = inputStream.read(bufferrecdb)) == -1) {
							HiLog.e(isPlayEnd + "::::" + isPlayossEnd + "::::" + isPlayStop, 1, 0);
							setOSSData(5, bufferrecdb,len,
									0, 0, 0, 0, 2);
							isRunning=false;
							break;
						}
						HiLog.e(readlen+":::"+needlen+";;;;;"+len+"::"+Firtime+":::"+ savetime, 1, 0);
					    setOSSData(5, bufferrecdb,len,
						0, 0, 0, 0, 1);
					}

					HiLog.e(isPlayEnd + "::::" + isPlayossEnd + "::::" + isPlayStop+"::"+isRunning, 1, 0);
					return;

				} catch (IOException e) {
					e.printStackTrace();
					HiLog.e(isPlayEnd + "::::" + isPlayossEnd + "::::" + isPlayStop+"::"+isRunning+":::"+e.getMessage(), 1, 1);
					Message message = Message.obtain();
					message.obj = e;
					message.what = msgwhat+2;
					handler.sendMessage(message);
					return;
				} finally {
					closeStream(inputStream);
				}
			}else{
				HiLog.e("", 1, 1);
				Message message = Message.obtain();
				message.what = msgwhat+3;
				handler.sendMessage(message);
			}
		}
	}


	/**
	 * Registers the credential callback: result_type 1 carries a server address, type 2 reports
	 * that credentials are stored in mhiConfig.
	 */
	private void SetCallResult(Context context)
	{
		mhiCloudsdk.SetCallResult(new HiCloudSDK.ICloudResult() {

			@Override
			public void onReceiveLitosResult(String oss_serverip, int result_type, int status_code,
					int ossport, String cloudkey) {
				HiLog.e(oss_serverip+":::"+result_type+":::"+status_code+"::"+ossport, 1, 0);
				// A successful first stage switches host, port and key and requests cloud info
				// from that server; the raw result is forwarded in every case.
				if(1==result_type){
					     if(0 ==status_code && ossport >=0){
						     mhiCloudSer =oss_serverip;
						     mhiCloudport=ossport;
						     mhiCloudKey=cloudkey;
						     if(mhiConfig !=null){
								 HiLog.e(mhiConfig.getOSS_UUID()+"::"+mhiConfig.getOSSServer()+":::"
										 +mhiConfig.getOssport(), 1, 0);
								 mhiCloudsdk.HiCloudSDKgetCloudinfo(HiPlayOSSSDK.this,mhiConfig.getOSS_UUID(), mhiCloudname,
										 mhiCloudpwd,mhiCloudKey,mhiCloudSer,mhiCloudport,(short)5);
							}
					     }
					     setOSSReq(oss_serverip,result_type, status_code, ossport);

					}else if(2==result_type){
                              // Success needs a status of 0 and a port not below 0; otherwise the
                              // result is forwarded unchanged.
                              if(0==status_code && ossport >=0){
                            	  // All five fields must be non-empty, otherwise the result is
                            	  // reported with -1 and no client is built.
                            	  if(mhiConfig ==null || mhiConfig.getOSS_ACCESS_KEY_ID()==null || mhiConfig.getOSS_ACCESS_KEY_ID().length() <=0 ||
								      mhiConfig.getOSS_ACCESS_KEY_SECRET()==null || mhiConfig.getOSS_ACCESS_KEY_SECRET().length() <=0 ||
									  mhiConfig.getOSS_ACCESS_TOKEN() ==null || mhiConfig.getOSS_ACCESS_TOKEN().length() <=0  ||
									  mhiConfig.getBUCKET_NAME()==null  ||  mhiConfig.getBUCKET_NAME().length() <= 0 ||
									  mhiConfig.getOSS_ENDPOINT()==null || mhiConfig.getOSS_ENDPOINT().length() <= 0  ){
								      setOSSReq(oss_serverip,result_type, -1, -1);
									  HiLog.e("", 1, 1);
									  return;
								  }
                            	  // Builds the client and records the time that the next expiry
                            	  // checks use.
                            	  mhiCloud.initOSS(context, mhiConfig);
                            	  mSaveOssGetTime = System.currentTimeMillis();
								  HiLog.e(""+mOssOperation, 1, 0);
								  if(mOssOperation !=0){
	                            	  //重新获取验证信息后继续之前的oss操作
	                            	  switch (mOssOperation) {
									      // Replays use dotrycount 0, so object keys, paths and
									      // chunk sizes set by the original call are kept.
									      case 1:
									    	  GetOSSFileTime(0, 0);
									    	  break;
									      case 2:
									    	  GetOSSFileList("", 0, 0);
									    	  break;
									      case 3:
									    	  OSSPlayDown("", "", "", 0, 0);
									    	  break;
									      case 4:
									    	  StartOSSDownCustomFile("", 0, 0);
									    	  break;
									      case 5:
									    	  GetOSSFilelistExt("", 0);
									    	  break;
									      case 6:
									    	  GetOSSdoesObjectExt("", 0);
									    	  break;
										  default:
									    	break;
									  }
	                            	  mOssOperation=0;
								  }else{
									  // Success is reported only when no operation was waiting; a
									  // replayed operation reports through its own callbacks.
									  setOSSReq(oss_serverip,result_type, status_code, ossport);
								  }
                             }else{
                                   setOSSReq(oss_serverip,result_type, status_code, ossport);
                              }

					}
			}
		 });
	}

}
