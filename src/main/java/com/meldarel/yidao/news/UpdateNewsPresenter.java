/*
 * Publishes a news item in three stages: it uploads the cover image, then uploads each content
 * row's image one after another, then sends the whole item to the server. Each upload success
 * replaces the local path in the bean with the returned object key before the next step starts, so
 * the final request carries keys rather than file paths. Any upload failure shows a toast, hides
 * the loading dialog and stops the chain. The server call goes through request(), which subscribes
 * off the main thread, delivers on the main thread and disposes when the activity is destroyed.
 */
package com.meldarel.yidao.news;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.meldarel.yidao.bean.BaseBean;
import com.meldarel.yidao.bean.NewsBean;
import com.meldarel.yidao.bean.UserBean;
import com.meldarel.yidao.bean.db.DBManager;
import com.meldarel.yidao.http.HttpApi;
import com.meldarel.yidao.http.HttpObserver;
import com.meldarel.yidao.http.RetrofitClient;
import com.meldarel.yidao.util.GsonUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class UpdateNewsPresenter {
    public static final String TAG = "presenter";
    Handler mHandler = new Handler();

    private final NewsBaseActivity activity;

    public UpdateNewsPresenter(NewsBaseActivity activity) {
        this.activity = activity;
    }


    /**
     * Shows the loading dialog, which stays up until a failure or the server call's completion
     * hides it.
     */
    public void publishNews(NewsBean newsBean) {
        activity.showLoading("上传中...");
        String cover = newsBean.getCover();
        UploadHelper.upload(cover, ".jpg", new UploadHelper.UploadListener() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                newsBean.setCover(request.getObjectKey());
                uploadImageList(newsBean,0);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Log.d("tag", "onFailure");
                Log.d("tag", "thread--" + Thread.currentThread().getName());
                if (clientExcepion != null && !TextUtils.isEmpty(clientExcepion.getMessage())) {
                    activity.showToast(clientExcepion.getMessage());
                } else {
                    activity.showToast("上传失败");
                }
                activity.hideLoading();
            }
        });
    }

    /**
     * Recursive step: it uploads the image at pos and, on success, calls itself with pos+1. For
     * example, with three rows it uploads indices 0, 1 and 2, and the call with pos 3 takes the
     * first branch. A null or empty list goes straight to the server request.
     */
    private void uploadImageList(NewsBean newsBean,int pos) {
        List<NewsContentBean> newsContents = newsBean.getNewsContents();
        Log.d("uploadHepler","image=="+newsBean.getNewsContents());
        if(newsContents==null||newsContents.size()==0||newsContents.size()<=pos){
            // Posting to mHandler runs the server call on the looper of the thread that
            // constructed this presenter.
            mHandler.post(()->uploadService(newsBean));
        }else {
            NewsContentBean bean = newsContents.get(pos);

            int index = pos+1;
            UploadHelper.upload(bean.getImage(), ".jpg", new UploadHelper.UploadListener() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                }

                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    bean.setImage(request.getObjectKey());
                    uploadImageList(newsBean,index);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    Log.d("tag", "onFailure");
                    Log.d("tag", "thread--" + Thread.currentThread().getName());
                    if (clientExcepion != null && !TextUtils.isEmpty(clientExcepion.getMessage())) {
                        activity.showToast(clientExcepion.getMessage());
                    } else {
                        activity.showToast("上传失败");
                    }
                    UpdateNewsPresenter.this.activity.hideLoading();
                }
            });
        }

    }

    private void uploadService(NewsBean newsBean) {
        // Content rows are sent as one serialized string field, alongside the user id, token and
        // news fields.
        String contents = GsonUtils.gs2List(newsBean.getNewsContents());
        Log.d(TAG,"contents=="+contents);
        HttpApi httpApi = RetrofitClient.INSTANCE.getRetrofit();
        UserBean currentUser = DBManager.INSTANCE.getCurrentUser();
        request(httpApi.newsRelease(currentUser.getUserId(),currentUser.getToken(),newsBean.getNewsId(),
                        newsBean.getTitle(),newsBean.getCover(),newsBean.getSource(),contents,newsBean.getHot(),newsBean.getType()),
                new HttpObserver<BaseBean<Object>>(){
                    @Override
                    public void onSuccess(BaseBean<Object> info) {
                        activity.showToast(info.getMsg());
                        // The server message is shown as a toast either way; only status code 1
                        // counts as success.
                        if(info.getStatusCode()==1){
                            activity.uploadSuccess();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Hides the dialog when the stream completes.
                        activity.hideLoading();
                        super.onComplete();
                    }
                });
    }
    public <T> void request(Observable<T> ovservable, HttpObserver<T> observer) {
        ovservable.compose(mainThread()).map(m -> m).as(getDisposable()).subscribe(observer);
    }

    /**
     * 异步线程转换
     */
    private <T> ObservableTransformer<T, T> mainThread() {
        // Work is subscribed on a new thread and results are observed on the Android main thread,
        // where the observer touches views.
        return (upstream) -> upstream.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    protected final <T> AutoDisposeConverter<T> getDisposable() {
        // Ties the subscription to the activity's lifecycle and disposes it at ON_DESTROY, so
        // callbacks do not reach a destroyed activity.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY));
    }
}
