/*
 * Uploads local images to an OSS bucket and reports back through UploadListener, from either a
 * file path (which may be a content URI) or a byte array. Both upload paths take a key from the
 * synchronized nextTime counter, build a PutObjectRequest with a progress callback, and hand it to
 * the shared OSS client from MyApp. On success the request's object key is overwritten with
 * IMAGE_URL plus the key, so listeners read the public address from getObjectKey(). Empty input,
 * and paths already starting with http, skip the network and call onSuccess at once on the
 * caller's thread.
 */
package com.meldarel.yidao.news;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.meldarel.yidao.base.MyApp;

public class UploadHelper {
    public static final String TAG = "uploadHelper";
    public static final String BUCKET_NAME = "example-bucket";
    /**
     * Read once when the class loads, so setting the system property later does not change the
     * URLs built here.
     */
    public static final String IMAGE_URL = System.getProperty("yidao.image.url", "http://images.example/");
    // The millisecond time of the last object key, so that uploads started in the same
    // millisecond still get keys of their own.
    private static long lastTime;

    public static void upload(String url, UploadListener listener) {
        // Passes an empty default extension, so a path without a dot gets a key with no extension,
        // e.g. yidao/meldarel_1001.
        upload(url, "", listener);
    }

    public static void upload(String url, String type, UploadListener listener) {
        // Content URIs are resolved to a file path first, so that both getType and the OSS upload
        // see a real path.
        if (PictureMimeType.isContent(url)) {
            url = PictureFileUtils.getPath(MyApp.getContext(), Uri.parse(url));
        }
        Log.d(TAG, "url==" + url);
        if (TextUtils.isEmpty(url) || isUrl(url)) {//传入的为空或者是网络路径
            // The input serves as bucket, key and path here, so getObjectKey() returns the
            // original URL, the same field the real success path fills with the public URL;
            // onProgress is never called for this case.
            PutObjectRequest putObjectRequest = new PutObjectRequest(url, url, url);
            PutObjectResult result = new PutObjectResult();
            listener.onSuccess(putObjectRequest, result);
            return;
        }

        long time = nextTime();
        if (!TextUtils.isEmpty(getType(url))) {//如果文件后缀为空采用传递的后缀
            type = getType(url);
        }
        // Keys differ by the millisecond timestamp, one past the last key's at least, and the
        // extension.
        String objectKey = "yidao/meldarel_" + (time + 0) + type;
        // Example: path /sdcard/a.png with nextTime() giving 1001 uploads to key
        // yidao/meldarel_1001.png in BUCKET_NAME.
        PutObjectRequest putObjectRequest = new PutObjectRequest(BUCKET_NAME, objectKey, url);
        putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d(TAG, "currentSize==" + currentSize + "totalSize==" + totalSize);
                listener.onProgress(request, currentSize, totalSize);
            }
        });
        // The OSS client belongs to the application object and must be set up there before any
        // upload starts.
        OSS oss = MyApp.getInstance().getOss();
        oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String imageUrl = IMAGE_URL + request.getObjectKey();
                Log.d(TAG, "bucketName==" + imageUrl);
                // Replaces the key with the full public URL, IMAGE_URL followed by e.g.
                // yidao/meldarel_1001.png; listeners take the address from here rather than from
                // result.
                request.setObjectKey(imageUrl);
                listener.onSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {

                Log.d(TAG, "ERROR===" + IMAGE_URL + request.getObjectKey());
                if (clientException != null) {
                    Log.d(TAG, "client==" + clientException.getMessage());
                }
                if (serviceException != null) {
                    Log.d(TAG, "service==" + serviceException.getMessage());
                }
                // Only the success path rewrites the key, so here the request still carries the
                // plain object key; either exception may be null.
                listener.onFailure(request, clientException, serviceException);
            }
        });
    }

    private static synchronized long nextTime() {
        // Returns the clock unless it would not pass the previous value: with lastTime 1000 and
        // clock 1000 it returns 1001, with clock 1500 it returns 1500. Being synchronized keeps
        // concurrent callers from reading the same lastTime.
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        return lastTime;
    }

    /**
     * Returns everything from the last dot, dot included: a/b.jpg gives .jpg, and a path with no
     * dot gives an empty string.
     */
    public static String getType(String url) {
        int index = url.lastIndexOf(".");
        if (index == -1) {
            return "";
        }
        String type = url.substring(index, url.length());
        return type;
    }

    /**
     * A prefix check, so https addresses match as well.
     */
    public static boolean isUrl(String url) {
        return url.startsWith("http");
    }

    /**
     * Byte-array variant: stores under the longmen/ folder with a .jpg extension regardless of
     * content.
     */
    public static void upload(byte[] bytes, UploadListener listener) {
        if (bytes == null || bytes.length == 0) {//传入的为空
            // Null or empty data yields an immediate success with empty bucket, key and path, so
            // getObjectKey() returns an empty string.
            PutObjectRequest putObjectRequest = new PutObjectRequest("", "", "");
            PutObjectResult result = new PutObjectResult();
            listener.onSuccess(putObjectRequest, result);
            return;
        }
        long time = nextTime();
        String objectKey = "longmen/meldarel_" + (time + 0) + ".jpg";
        PutObjectRequest putObjectRequest = new PutObjectRequest(BUCKET_NAME, objectKey, bytes);
        putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d(TAG, "currentSize==" + currentSize + "totalSize==" + totalSize);
                listener.onProgress(request, currentSize, totalSize);
            }
        });
        OSS oss = MyApp.getInstance().getOss();
        oss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String imageUrl = IMAGE_URL + request.getObjectKey();
                Log.d(TAG, "bucketName==" + imageUrl);
                request.setObjectKey(imageUrl);
                listener.onSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Log.d(TAG, "ERROR===http://bucket.oss.example/" + request.getObjectKey());
                if (clientException != null) {
                    Log.d(TAG, "client==" + clientException.getMessage());
                }
                if (serviceException != null) {
                    Log.d(TAG, "service==" + serviceException.getMessage());
                }
                listener.onFailure(request, clientException, serviceException);
            }
        });
    }

    /**
     * Implemented by callers of upload; for the shortcut cases only onSuccess is invoked,
     * synchronously inside upload.
     */
    public interface UploadListener {
        void onSuccess(PutObjectRequest request, PutObjectResult result);

        void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException);

        void onProgress(PutObjectRequest request, long currentSize, long totalSize);
    }
}
