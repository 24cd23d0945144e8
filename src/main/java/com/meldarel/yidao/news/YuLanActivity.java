/*
 * Shows a read-only preview of a NewsBean passed in the intent extra "msg" and lets the user
 * submit it. Title and source go into a header view above a list of the news content items. The
 * submit action shows a loading dialog and hands the bean to UpdateNewsPresenter, which is given
 * this activity; uploadSuccess returns RESULT_OK to the starting activity and closes the screen.
 */
package com.meldarel.yidao.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldarel.yidao.R;
import com.meldarel.yidao.adapter.NewsInfoAdapter;
import com.meldarel.yidao.bean.NewsBean;
import com.meldarel.yidao.dialog.LoadingDialog;

public class YuLanActivity extends NewsBaseActivity {
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private NewsInfoAdapter adapter;
    private NewsBean newsBean;
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView mTvRight;
    private UpdateNewsPresenter presenter;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yu_lan);
        newsBean = (NewsBean) getIntent().getSerializableExtra("msg");
        // Without the bean nothing can be shown, so the activity closes before any views or the
        // presenter are created.
        if (newsBean == null) {
            finish();
            return;
        }
        presenter = new UpdateNewsPresenter(this);
        toolbar = findViewById(com.luck.picture.lib.R.id.toolbar);
        toolbar.setTitle("预览");
        toolbar.setNavigationOnClickListener(v -> finish());
        recyclerView = findViewById(R.id.recycler_view);
        mTvRight = findViewById(R.id.tv_right);
        adapter = new NewsInfoAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        View headView = LayoutInflater.from(this).inflate(R.layout.item_news_info_header, null);
        // The header is attached to the adapter before its text views are filled; it appears at
        // the top of the list.
        adapter.setHeaderView(headView);
        tvTitle = headView.findViewById(R.id.tv_title);
        tvDesc = headView.findViewById(R.id.tv_desc);
        tvTitle.setText(newsBean.getTitle());
        tvDesc.setText(newsBean.getSource());
        // A bean with no content items shows only the header.
        if (newsBean.getNewsContents() != null) {
            adapter.replaceData(newsBean.getNewsContents());
        }
        mTvRight.setText("提交");
        mTvRight.setOnClickListener(v -> {
            // Shows the base class's loading dialog, then publishes the whole bean, content items
            // included.
            showLoading("上传中...");
            presenter.publishNews(newsBean);
        });
    }

    @Override
    public void uploadSuccess() {
        setResult(RESULT_OK);
        finish();
    }
}
