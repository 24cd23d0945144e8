/*
 * Binds each NewsContentBean to an editable row showing its text and picture. It registers the
 * add, picture, text and delete views so the activity's child-click listener receives their taps.
 */
package com.meldarel.yidao.news;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.meldarel.yidao.R;

import java.util.List;

public class UpdateNewsAdapter extends BaseQuickAdapter<NewsContentBean, BaseViewHolder> {
    public UpdateNewsAdapter(List<NewsContentBean> data) {
        super(R.layout.etit_diary, data);
        addChildClickViewIds(R.id.image_add, R.id.image_picture, R.id.tv_text, R.id.image_delete);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsContentBean item) {
        ImageView imageView = helper.getView(R.id.image_picture);
        // The placeholder is loaded on every bind, so a recycled row never keeps an earlier item's
        // picture when this item has none.
        Glide.with(imageView.getContext()).load(R.mipmap.ic_background).into(imageView);
        String content = item.getContent();
        helper.setText(R.id.tv_text,content !=null?item.getContent():"");
        if (item.getImage() != null) {
            Glide.with(getContext()).load(item.getImage()).into((ImageView) helper.getView(R.id.image_picture));
        }
    }
}
