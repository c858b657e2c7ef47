/*
 * Sends WeChat requests through the WeChat open SDK: payment, login authorization, and sharing of
 * text, images, web pages and videos to a chat or the timeline. Each public method builds its own
 * IWXAPI from a fixed app id, fills an SDK request object and hands it to sendReq, and the reply
 * is not handled here. Web page and video sharing first load a thumbnail on a background thread
 * with RxJava, then build and send the request on the main thread. Those two share one static
 * Disposable, so a newer call of either cancels an older pending one. The int type argument picks
 * the scene: MESSAGE for a chat session, PYQ for the timeline.
 */
package com.galnonor.farmparadise.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.HttpResultForId;
import com.galnonor.farmparadise.service.manager.SignAwardRequestManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;

public class WXUtils {

    /**
     * Set by loginToWx just before the auth request is sent; it is the numeric suffix of that
     * request's state string.
     */
    public static int random;
    /**
     * Scene selectors for the share methods; any other value matches no case and leaves req.scene
     * at the request's default.
     */
    public static final int MESSAGE = 1;
    public static final int PYQ = 2;

    /**
     * Subscription of the latest shareWxWebPage or shareWxVideo call; both dispose it before
     * starting, so the result of a still-pending thumbnail load is dropped once a new share
     * begins.
     */
    static Disposable disposable;

    /**
     * @param context
     * @param api_info
     * @desc 微信支付
     */
    public static void pay(Context context, HttpResultForId.DataBean api_info) {
        //第二个参数是指你应用在微信开放平台上注册的appId
        final String appId = "WX_APP_ID_PLACEHOLDER";
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        // Checked before registering or building anything, so a missing client only produces the
        // toast.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast("您还未安装微信客户端");
            return;
        }
        api.registerApp(appId);

        PayReq request = new PayReq();
        // Order fields come from the server's prepay response; the request's appId is the server's
        // value, while the api object was created with the local id.
        request.appId = api_info.getAppid();
        request.partnerId = api_info.getMchId();
        request.prepayId = api_info.getPrepayId();
        // Fixed package value that the WeChat pay protocol expects for this request type.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = api_info.getNonceStr();
        // The SDK field is a String, so the numeric timestamp is converted, e.g. 1234567890
        // becomes "1234567890".
        request.timeStamp = String.valueOf(api_info.getTimestamp());
        request.sign = api_info.getSign();
        api.sendReq(request);
    }

    /**
     * @params context:上下文
     * @desc 微信登录
     */
    public static void loginToWx(Context context) {
        final String appId = "WX_APP_ID_PLACEHOLDER";
        // The third argument turns on signature checking for login, whereas every share method
        // passes false.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast("您还未安装微信客户端");
            return;
        }
        Random rand = new SecureRandom();
        // SecureRandom yields a value in [0, Integer.MAX_VALUE), so the state looks like
        // "farmparadise_12345" and WeChat echoes it back in its auth reply.
        random = rand.nextInt(Integer.MAX_VALUE);
        api.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        // This scope asks for access to the user's profile info, not only a silent login.
        req.scope = "snsapi_userinfo";
        req.state = "farmparadise" + "_" + random;
        api.sendReq(req);
    }

    public static void shareWxText(String text, int type) {
        final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
        IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.getInstance(), WX_APP_ID, false);
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The same text doubles as the description because a text message has no separate title.
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each share gets a type-prefixed transaction id so replies can be told apart by kind.
        req.transaction = buildTransaction("text");
        req.message = msg;
        switch (type) {
            case MESSAGE:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case PYQ:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        api.sendReq(req);
    }

    public static void shareWxImg(String resUrl, int type) {
        final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
        IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.getInstance(), WX_APP_ID, false);
        URL url = null;
        // 从网络读取图片转换成byte[]
        try {
            // A malformed URL throws MalformedURLException, an IOException, so it ends in the
            // catch below like a failed download.
            url = new URL(resUrl);
            Bitmap bitmap;
            // The download runs on the calling thread, which blocks until the whole image is read.
            InputStream in = url.openStream();
            // The inner try closes the stream even if decoding throws.
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            // decodeStream returns null for data it cannot decode; turning that into an
            // IOException routes it to the same catch.
            if (bitmap == null) {
                throw new IOException("image decode failed");
            }
            WXImageObject imageObject = new WXImageObject(bitmap);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;

            // Both sides are forced to 150, so a non-square image is distorted, e.g. 300x600 is
            // squeezed to 150x150; the full bitmap is then recycled, leaving only the thumbnail.
            Bitmap thumbnailbitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            bitmap.recycle();
            msg.thumbData = Util.bmpToByteArray(thumbnailbitmap, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            switch (type) {
                case MESSAGE:
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    break;
                case PYQ:
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    break;
            }
            api.sendReq(req);
        } catch (IOException e) {
            // Any download or decode failure is only logged: no request is sent and the user sees
            // nothing.
            e.printStackTrace();
        }
    }

    /**
     * The caller's bitmap is recycled inside this method, so the caller must not draw or reuse it
     * afterwards.
     */
    public static void shareWxBitmap(Bitmap bitmap, int type) {
        final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
        IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.getInstance(), WX_APP_ID, false);
        WXImageObject imageObject = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        Bitmap thumbnailbitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        bitmap.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbnailbitmap, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        switch (type) {
            case MESSAGE:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case PYQ:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        api.sendReq(req);
    }

    /**
     * Shares a link whose thumbnail is made from the given bitmap, which is recycled here; a
     * positive entId is passed to SignAwardRequestManager first, while zero or negative skips that
     * step.
     */
    public static void shareWxBitmap(String url, Bitmap bitmap, String title, String desc, int type, long entId) {
        if (entId > 0) {
            SignAwardRequestManager.getInstance().currentId(entId);
        }
        Bitmap thumbnailbitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        bitmap.recycle();
        final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
        IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.getInstance(), WX_APP_ID, false);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        // Titles longer than 10 characters are cut, e.g. a 15-character title keeps its first 10;
        // a 10-character one is kept whole, and a null title is assigned as null.
        if (!TextUtils.isEmpty(title) && title.length() > 10) {
            msg.title = title.substring(0, 10);
        } else {
            msg.title = title;
        }
        // Descriptions follow the same rule with a limit of 20, so a 25-character text keeps its
        // first 20.
        if (!TextUtils.isEmpty(desc) && desc.length() > 20) {
            msg.description = desc.substring(0, 20);
        } else {
            msg.description = desc;
        }
        msg.thumbData = Util.bmpToByteArray(thumbnailbitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        switch (type) {
            case MESSAGE:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case PYQ:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        api.sendReq(req);
    }

    public static void shareWxWebPage(String url, String resUrl, String title, String desc, int type, long entId) {
        if (disposable != null) {
            disposable.dispose();
        }
        if (entId > 0) {
            SignAwardRequestManager.getInstance().currentId(entId);
        }
        // The thumbnail is loaded inside the Observable on a new thread, and the request is built
        // in the success consumer on the main thread.
        disposable = Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap bitmap = null;
                if (!TextUtils.isEmpty(resUrl)) {
                    // get() blocks this background thread until Glide delivers the image,
                    // center-cropped to 100x100; with the disk cache off it is fetched again on
                    // every share.
                    bitmap = Glide.with(MyApplication.getInstance())
                            .asBitmap()
                            .load(resUrl)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .centerCrop()
                            .submit(100, 100)
                            .get();
                }else {
                    // An empty or null resUrl falls back to the app's logo resource as the
                    // thumbnail.
                    bitmap = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.mipmap.icon_logo);
                }

                emitter.onNext(bitmap);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        // Runs on the main thread with the loaded bitmap; url, title, desc and
                        // type are the captured method arguments.
                        final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
                        IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.getInstance(), WX_APP_ID, false);
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = url;
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        if (!TextUtils.isEmpty(title) && title.length() > 10) {
                            msg.title = title.substring(0, 10);
                        } else {
                            msg.title = title;
                        }
                        if (!TextUtils.isEmpty(desc) && desc.length() > 20) {
                            msg.description = desc.substring(0, 20);
                        } else {
                            msg.description = desc;
                        }
                        // This thumbnail is 100x100 from the Glide load (or the logo at its own
                        // size), unlike the 150x150 used by the other image shares.
                        msg.thumbData = Util.bmpToByteArray(bitmap, true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        switch (type) {
                            case MESSAGE:
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                break;
                            case PYQ:
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                break;
                        }
                        api.sendReq(req);
                    }
                }, new Consumer<Throwable>() {
                    // A failed thumbnail load sends nothing and shows a toast.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showToast("分享失败");
                    }
                });
    }


    /**
     * Shares a video link with a thumbnail taken from the video itself, or the app logo when
     * resUrl is empty.
     */
    public static void shareWxVideo(String resUrl, String title, String desc, int type) {
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap bitmap = null;
                if (!TextUtils.isEmpty(resUrl)) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        // The two-argument overload with an empty header map lets the retriever
                        // read a network URL.
                        retriever.setDataSource(resUrl, new HashMap());
                        // A negative time asks the retriever for any representative frame rather
                        // than one at a given position.
                        Bitmap bmp = retriever.getFrameAtTime(-1);
                        bitmap = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                        bmp.recycle();
                    } catch (Exception e) {
                    } finally {
                        // release() runs whether or not extraction worked, and its
                        // RuntimeException is swallowed so it cannot replace the emitted result.
                        try {
                            retriever.release();
                        } catch (RuntimeException ex) {
                        }
                    }
                } else {
                    bitmap = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.mipmap.icon_logo);
                }

                // If frame extraction failed, bitmap is still null; RxJava 2 rejects a null onNext
                // and delivers a NullPointerException to the error consumer, which shows the
                // toast.
                emitter.onNext(bitmap);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
                        IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.getInstance(), WX_APP_ID, false);
                        WXVideoObject video = new WXVideoObject();
                        video.videoUrl = resUrl;
                        WXMediaMessage msg = new WXMediaMessage(video);
                        // Fixed tag string sent with every video message.
                        msg.mediaTagName = "mediaTagName";
                        // Unlike the web page shares, title and description are passed through
                        // without truncation.
                        msg.title = title;
                        msg.description = desc;
                        msg.thumbData = Util.bmpToByteArray(bitmap, true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("video");
                        req.message = msg;
                        switch (type) {
                            case MESSAGE:
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                break;
                            case PYQ:
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                break;
                        }
                        api.sendReq(req);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showToast("分享失败");
                    }
                });
    }

    private static String buildTransaction(final String type) {
        // Appends the current millisecond count to the type, e.g. "video" at 1000 ms gives
        // "video1000", and a null type gives only the digits; two calls with the same type in the
        // same millisecond produce the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
