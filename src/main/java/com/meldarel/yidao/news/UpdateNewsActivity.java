/*
 * Lets a user compose or edit a news item: a header with cover, title, source, hot flag and
 * category, followed by a list of text and image content rows, then hands the result to a preview
 * screen. Every edit goes through a child screen started for a result, TextActivity for text and
 * PictureSelector for images. onActivityResult routes each returned value by request code into
 * mNewsBean or mItems. currentPosition links the two halves: tapping a row sets it to that row's
 * index and the footer button sets it to -1, and when the result arrives it decides between
 * updating one row and appending new ones.
 */
package com.meldarel.yidao.news;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastUtils;
import com.permissionx.guolindev.PermissionX;
import com.meldarel.yidao.R;
import com.meldarel.yidao.bean.NewsBean;
import com.meldarel.yidao.bean.db.DBManager;
import com.meldarel.yidao.dialog.LoadingDialog;
import com.meldarel.yidao.util.DisplayUtils;
import com.meldarel.yidao.util.GlideEngine;
import com.meldarel.yidao.util.ToastUtilsKt;

import java.util.ArrayList;
import java.util.List;

public class UpdateNewsActivity extends NewsBaseActivity {

    /**
     * Request codes for startActivityForResult. onActivityResult switches on these together with
     * PictureConfig.CHOOSE_REQUEST and PictureConfig.REQUEST_CAMERA, so all of them must stay
     * distinct.
     */
    public static final int TITLE_CODE = 1;
    public static final int SOURCE_CODE = 2;
    public static final int COVER_CODE = 3;
    public static final int FINISH_ACTIVITY = 4;
    Toolbar mToolbar;
    RecyclerView mRecyclerView;
    TextView mTvRight;
    private TextView mTvTitle;
    private TextView mTvSource;
    private ImageView mIvCover;
    private LoadingDialog mLoadingDialog;
    /**
     * Content rows being edited. This list is handed to the adapter in initViewAndData, and the
     * add and edit helpers change it in place before calling notifyDataSetChanged.
     */
    List<NewsContentBean> mItems = new ArrayList<>();
    public static final int ADAPTER_TEXT = 100;
    private UpdateNewsAdapter mAdapter;
    private PopupWindow popupWindow;
    /**
     * Index in mItems that the pending text or picture result belongs to, or -1 when results
     * should be appended as new rows.
     */
    private int currentPosition;
    private UpdateNewsPresenter presenter;
    /**
     * Hot flag from the first radio group: 0 when rb_news is checked, 1 for any other choice.
     */
    int hot;

    NewsBean mNewsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_news);

        mToolbar = findViewById(R.id.toolbar);
        mRecyclerView = findViewById(R.id.recycler_view);
        mTvRight = findViewById(R.id.tv_right);
        presenter = new UpdateNewsPresenter(this);
        initViewAndData(savedInstanceState);
    }

    @Override
    public void showLoading(CharSequence msg) {
        // One dialog is created lazily and reused across calls; hideLoading only dismisses it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.setMessage(msg);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }

    public void initViewAndData(Bundle savedInstanceState) {
        // A NewsBean passed as the "msg" extra means an existing item is being edited. Without it,
        // a fresh bean starting at type 1 is built and the toolbar shows the new-item title.
        NewsBean newsBean = (NewsBean) getIntent().getSerializableExtra("msg");
        if (newsBean == null) {
            mNewsBean = new NewsBean();
            mNewsBean.setType(1);
            mToolbar.setTitle(R.string.update_news);
        } else {
            mToolbar.setTitle(R.string.edit_news);
            mNewsBean = newsBean;
        }
        mToolbar.setNavigationOnClickListener((v) -> finish());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new UpdateNewsAdapter(mItems);
        mRecyclerView.setAdapter(mAdapter);
        View headView = LayoutInflater.from(this).inflate(R.layout.item_update_news_header, null);
        mIvCover = headView.findViewById(R.id.iv_cover);
        mTvTitle = headView.findViewById(R.id.tv_title);
        mTvSource = headView.findViewById(R.id.tv_source);
        RadioGroup radioGroup = headView.findViewById(R.id.rg_type);
        RadioGroup rgCatery = headView.findViewById(R.id.rg_catery);
        RadioButton rbNews = headView.findViewById(R.id.rb_news);
        RadioButton rbHot = headView.findViewById(R.id.rb_hot);
        int type = mNewsBean.getType();
        // Maps the stored type 1 to 4 to its category button; any other value keeps the default
        // rb_news_content. check() runs before the listener below is attached, so it does not
        // write the type back.
        int checkId = R.id.rb_news_content;
        switch (type) {
            case 1:
                checkId = R.id.rb_news_content;
                break;
            case 2:
                checkId = R.id.rb_paimai;
                break;
            case 3:
                checkId = R.id.rb_yishu;
                break;
            case 4:
                checkId = R.id.rb_yishudontai;
                break;
        }
        rgCatery.check(checkId);

        mIvCover.setOnClickListener((v) -> {
            initPicSelector(1, COVER_CODE,null);
        });
        mTvTitle.setOnClickListener((v) -> {
            jumpText(this, mTvTitle.getText().toString(), "", TITLE_CODE);
        });
        mTvSource.setOnClickListener((v) -> {
            jumpText(this, mTvSource.getText().toString(), "", SOURCE_CODE);
        });
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_news) {
                hot = 0;
            } else {
                hot = 1;
            }
            mNewsBean.setHot(hot);
        });
        // Inverse of the switch above: each category button writes type 1 to 4 into mNewsBean, and
        // ids not listed leave the type unchanged.
        rgCatery.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_news_content:
                    mNewsBean.setType(1);
                    break;
                case R.id.rb_paimai:
                    mNewsBean.setType(2);
                    break;
                case R.id.rb_yishu:
                    mNewsBean.setType(3);
                    break;
                case R.id.rb_yishudontai:
                    mNewsBean.setType(4);
                    break;
            }
        });


        mAdapter.addHeaderView(headView);
        // Footer row: a full-width RelativeLayout 50dp high with a 30dp publish icon centred in
        // it. Tapping the icon opens the add popup with position -1, so whatever is added is
        // appended after the last row.
        ImageView imageView = new ImageView(this);
        ViewGroup.LayoutParams relativelayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(this, 50));
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(relativelayoutParams);
        imageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_publish));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(this, 30), DisplayUtils.dip2px(this, 30));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(imageView);
        imageView.setLayoutParams(layoutParams);
        imageView.setOnClickListener((v) -> {
            showPopWindow(v, mAdapter.getData(), -1);
        });
        mAdapter.addFooterView(relativeLayout);
        // Row buttons record the tapped index first, so the text or picture result for this row
        // comes back to the same row.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            currentPosition = position;
            switch (view.getId()) {
                case R.id.image_delete:
                    mAdapter.remove(position);
                    break;
                case R.id.image_add:
                    // Inserts an empty row at the tapped index and pushes the tapped row and those
                    // after it down one place. For example, tapping add on row 2 of 4 puts the new
                    // blank at 2 and moves the old row to 3.
                    mItems.add(position, new NewsContentBean());
                    mAdapter.notifyDataSetChanged();
                    break;
                case R.id.image_picture:
                    // Picks a single image; setAdapterImage then replaces this row's image with
                    // it.
                    initPicSelector(1, PictureConfig.CHOOSE_REQUEST,null);
                    break;
                case R.id.tv_text:
                    jumpText(this, mItems.get(position).getContent(), "", ADAPTER_TEXT);
                    break;
            }
        });
        mTvRight.setText("预览");
        mTvRight.setOnClickListener((v) -> {
            // Preview needs a logged-in user, a title, a source, a cover and at least one content
            // row. If any is missing, a toast is shown and nothing starts.
            if (DBManager.INSTANCE.getCurrentUser() == null) {
                ToastUtils.s(this, "请登录");
                return;
            }
            Log.d(TAG, "mItem==" + mItems.size());
            if(TextUtils.isEmpty(mNewsBean.getTitle())||TextUtils.isEmpty(mNewsBean.getSource())||TextUtils.isEmpty(mNewsBean.getCover())){
                ToastUtils.s(this,"请完善信息");
                return;
            }
            if(mItems==null ||mItems.size()==0){
                ToastUtils.s(this,"请输入内容");
                return;
            }
            // The bean carries the current rows to YuLanActivity; if that screen returns RESULT_OK
            // under FINISH_ACTIVITY, this screen closes too.
            mNewsBean.setNewsContents(mItems);
            startActivityForResult(new Intent(this, YuLanActivity.class).putExtra("msg", mNewsBean), FINISH_ACTIVITY);
        });
        // The saved hot button is selected after the hot listener is attached. So if this changes
        // the checked button, the listener also writes 0 or 1 back into mNewsBean.
        int hot = mNewsBean.getHot();
        if (hot == 0) {
            rbNews.setChecked(true);
        } else {
            rbHot.setChecked(true);
        }
        mTvTitle.setText(mNewsBean.getTitle());
        mTvSource.setText(mNewsBean.getSource());

        List<NewsContentBean> contents = mNewsBean.getNewsContents();
        String cover = mNewsBean.getCover();
        if (!TextUtils.isEmpty(cover)) {
            Glide.with(this).load(cover).into(mIvCover);
        }
        // Existing content of an edited item is loaded into the adapter; a new bean has none.
        if (contents != null) {
            mAdapter.replaceData(contents);
        }
    }

    /**
     * Starts TextActivity with the current text in "msg" and a title. The edited text comes back
     * in the "msg" extra under requestCode.
     */
    private void jumpText(UpdateNewsActivity updateNewsActivity, String content,String title, int requestCode) {
        startActivityForResult(new Intent(this, TextActivity.class).putExtra("msg", content).putExtra("title",title), requestCode);
    }

    /**
     * Builds a fresh popup on each call. The text choice opens the text editor, the picture choice
     * opens a gallery for up to nine images, and the camera choice only closes the popup. Results
     * arrive under ADAPTER_TEXT or CHOOSE_REQUEST and are placed using the position stored here.
     */
    private void showPopWindow(View v, List<NewsContentBean> data, int position) {
        currentPosition = position;
        popupWindow = new PopupWindow(this);
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(getResources().getColor(R.color.colorLine));
        popupWindow.setBackgroundDrawable(colorDrawable);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_add_diary_content, null, false);
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvAddPic = view.findViewById(R.id.tv_pic);
        TextView tvAddText = view.findViewById(R.id.tv_text);
        TextView tvAddCamera = view.findViewById(R.id.tv_camera);
        tvAddText.setOnClickListener((vv) -> {
            popupWindow.dismiss();
            jumpText(this, "", "", ADAPTER_TEXT);
        });
        tvAddPic.setOnClickListener((vv) -> {
            popupWindow.dismiss();
            editPic(true);
        });
        tvAddCamera.setOnClickListener((vv) -> {
            popupWindow.dismiss();
        });

        // The offsets shift the popup left by half of 110dp and up by 100dp from the anchor's
        // lower-left corner, placing it over the footer icon.
        popupWindow.showAsDropDown(v, -DisplayUtils.dip2px(this, 110) / 2, -DisplayUtils.dip2px(this, 100));
    }

    /**
     * true opens the multi-select gallery. false asks for storage and camera permissions and then
     * opens the camera, whose result returns under REQUEST_CAMERA.
     */
    private void editPic(boolean isChoose) {
        if (isChoose) {
            initPicSelector(9, PictureConfig.CHOOSE_REQUEST,null);
        } else {
            PermissionX.init(this).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .onExplainRequestReason((scope, deniedList) -> scope.showRequestReasonDialog(deniedList, "即将重新申请的权限是程序必须依赖的权限", "我已明白", "取消"))
                    .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "我已明白", "取消"))
                    .request((allGranted, grantedList, deniedList) -> {
                        if (allGranted) {
                            PictureSelector.create(this)
                                    .openCamera(com.luck.picture.lib.config.PictureMimeType.ofImage())
                                    .selectionMode(PictureConfig.SINGLE)
                                    .previewImage(true)
                                    .compress(false)
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .forResult(PictureConfig.REQUEST_CAMERA);
                        } else {
                            ToastUtilsKt.show("请到设置界面开启该权限");
                        }
                    });
        }
    }

    /**
     * Requests storage permissions, then opens an image-only gallery. A max of 1 gives single
     * mode; larger values give multiple mode capped at max. selectResult is passed as preselected
     * media, and the chosen images arrive in onActivityResult under req. If any permission is
     * refused, only a toast is shown.
     */
    public void initPicSelector(int max, int req,List<LocalMedia> selectResult) {
        PermissionX.init(this).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onExplainRequestReason((scope, deniedList) -> scope.showRequestReasonDialog(deniedList, "即将重新申请的权限是程序必须依赖的权限", "我已明白", "取消"))
                .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "我已明白", "取消"))
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        PictureSelector.create(this)
                                .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                                .selectionMode(max == 1 ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)
                                .maxSelectNum(max)
                                .selectionMedia(selectResult)
                                .previewImage(true)
                                .compress(false)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .forResult(req);
                    } else {
                        ToastUtilsKt.show("请到设置界面开启该权限");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as the user backing out, are ignored. The picture
        // list is parsed for every request code, but only the picture cases read it.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
            switch (requestCode) {
                case TITLE_CODE:
                    if (data != null) {
                        String content = data.getStringExtra("msg");
                        mTvTitle.setText(content);
                        mNewsBean.setTitle(content);
                    }
                    break;
                // Gallery and camera results share one path: rows are appended or the current row
                // is updated, depending on currentPosition.
                case PictureConfig.CHOOSE_REQUEST:
                case PictureConfig.REQUEST_CAMERA:
                    if (localMedia != null) {
                        setAdapterImage(localMedia);
                    }
                    break;
                case COVER_CODE:
                    // Only the first chosen image is used, and the cover stores its local path.
                    if (localMedia != null&&localMedia.size()>0) {
                        String path = localMedia.get(0).getPath();
                        Glide.with(this).load(path).into(mIvCover);
                        mNewsBean.setCover(path);
                    }
                    break;
                case SOURCE_CODE:
                    if (data != null) {
                        String content = data.getStringExtra("msg");
                        mTvSource.setText(content);
                        mNewsBean.setSource(content);
                    }
                    break;
                case ADAPTER_TEXT:
                    if (data != null) {
                        String content = data.getStringExtra("msg");
                        setAdapterText(content);
                    }
                    break;
                // Preview returned OK, so this screen closes as well.
                case FINISH_ACTIVITY:
                    finish();
                    break;
            }
        }
    }

    /**
     * With currentPosition -1 the text becomes a new last row; otherwise it replaces the content
     * of the row at that index.
     */
    private void setAdapterText(String content) {
        if (currentPosition == -1) {
            NewsContentBean bean = new NewsContentBean();
            bean.setContent(content);
            mItems.add(bean);
        } else {
            mItems.get(currentPosition).setContent(content);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void setAdapterImage(List<LocalMedia> localMedia) {
        // Append mode adds one row per picked image in pick order, so three images give three new
        // rows. Row mode uses only the first image's path.
        if (currentPosition == -1) {
            for (LocalMedia l : localMedia) {
                NewsContentBean bean = new NewsContentBean();
                bean.setImage(l.getPath());
                mItems.add(bean);
            }
        } else {
            mItems.get(currentPosition).setImage(localMedia.get(0).getPath());
        }
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        super.onDestroy();
    }

    public static final String TAG = "update";


    @Override
    public void uploadSuccess() {
        // Reports success to the caller before closing.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
