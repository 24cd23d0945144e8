/*
 * Frame container that switches which of its children is visible according to a numeric state:
 * content, loading, empty or failure. Status layouts are inflated into a SparseArray keyed by
 * state and added as hidden children, and the first other child added becomes the content view.
 * setViewState hides the view mapped to the current state and reveals the one mapped to the new
 * state, so a view must be registered for a state before that state is shown.
 */
package com.meldarel.yidao.widght;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meldarel.yidao.R;

public class MultiStateView extends FrameLayout {
    /*定义状态机*/
    public static final int STATE_CONTENT = 400;
    public static final int STATE_LOADING = 401;
    public static final int STATE_EMPTY = 402;
    public static final int STATE_FAIL = 404;


    private LayoutInflater inflater;
    /**
     * Starts at 0, which matches no state constant, so getCurrentView returns null until the first
     * switch and every child added before then is hidden.
     */
    private int currentState;
    private View contentView;
    public MultiStateView(Context context) {
        this(context,null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        // Created before init, because init registers status views into it.
        sparseViews=new SparseArray<>();
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        // 属性下标: 0 空布局, 1 错误布局, 2 加载布局
        int resIdLoading=array.getResourceId(R.styleable.MultiStateView_msv_loadingView,-1);
        int resIdError=array.getResourceId(R.styleable.MultiStateView_msv_errorView,-1);
        int resIdEmpty=array.getResourceId(R.styleable.MultiStateView_msv_emptyView,-1);
        array.recycle();
        // -1 means the attribute was not set, and that state then needs a set*Resource call before
        // it can be shown.
        if (resIdLoading!=-1){
            addViewForStatus(STATE_LOADING,resIdLoading);
        }
        if (resIdEmpty!=-1){
            addViewForStatus(STATE_EMPTY,resIdEmpty);
        }
        if (resIdError!=-1){
            addViewForStatus(STATE_FAIL,resIdError);
        }
    }

    /**
     * 加载加页布局  并保存到Array
     * @param state
     * @param resId
     */
    private void addViewForStatus(int state, int resId) {
        View view=inflater.inflate(resId,this,false);
        // Registering in the map before addView lets isValidContentView recognise this view as a
        // status view, so it is never taken as the content view.
        sparseViews.put(state,view);
        view.setVisibility(View.GONE);
        addView(view);
    }

    /**
     * Calling a setter again for the same state replaces the map entry, while the earlier view
     * stays a child.
     */
    public MultiStateView setLoadingResource(int resIdLoading){
        addViewForStatus(STATE_LOADING,resIdLoading);
        return this;
    }

    public MultiStateView setEmptyResource(int resIdEmpty){
        addViewForStatus(STATE_EMPTY,resIdEmpty);
        return this;
    }
    public MultiStateView setErrorResource(int resIdError){
        addViewForStatus(STATE_FAIL,resIdError);
        return this;
    }

    /**
     * findViewById searches this view and its descendants, and an id that is not found is skipped
     * without error.
     */
    public MultiStateView setOnclickView(int resId ,OnClickListener l){
        View childView=findViewById(resId);
        if (childView!=null)
            childView.setOnClickListener(l);
        return this;
    }
    SparseArray<View> sparseViews;//保存加载view的
    @Override
    public void addView(View child) {
        validContentView(child);
        super.addView(child);
    }


    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        validContentView(child);
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        validContentView(child);
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, int width, int height) {
        validContentView(child);
        super.addView(child, width, height);
    }

    /**
     * 1.第一个不属于状态布局的View作为内容View
     * 存储到集合中
     * 2.非内容状态时隐藏添加的View
     * */
    private void validContentView(View child) {
        // Example: once the loading, empty and error views are registered, the first XML child
        // added is not in the map and becomes content, while later children do not.
        if (isValidContentView(child)){
            contentView=child;
            sparseViews.put(STATE_CONTENT,contentView);
        }
        // Outside the content state every added child starts hidden, status views included.
        if (currentState!=STATE_CONTENT)
            child.setVisibility(GONE);
    }

    /**
     * Only switches when content is not showing, so once content is visible showEmpty does nothing
     * until another state is set.
     */
    public void showEmpty() {
        if (getViewState()!=STATE_CONTENT)
            setViewState(STATE_EMPTY);
    }

    public void showError() {
        if (getViewState()!=STATE_CONTENT)
            setViewState(STATE_FAIL);
    }

    public void showContent() {
        setViewState(STATE_CONTENT);
    }

    public void showLoading() {
        setViewState(STATE_LOADING);
    }

    /**
     * Example: build() moves from the initial state 0 to 401 and shows the loading view, and
     * showContent() then hides it and reveals the content view.
     */
    public void build() {
        this.showLoading();
    }

    public void setViewState(int state) {
        // Setting the current state again does nothing.
        if (state!=currentState){
            View view=getView(state);
            if (getCurrentView()!=null)
                getCurrentView().setVisibility(GONE);

            // The state is recorded before the null check, so when no view is registered the
            // exception leaves getViewState at the new state with the old view already hidden.
            currentState=state;

            if (view==null)
                throw new NullPointerException("you must setting "+getLogging(state));
            view.setVisibility(VISIBLE);
        }
    }

    /**
     * Unknown states give an empty name in the message.
     */
    private String getLogging(int state) {
        String str="";
        switch (state){
            case STATE_CONTENT:
                str="contentView";
                break;
            case STATE_LOADING:
                str="loadingView";
                break;
            case STATE_EMPTY:
                str="emptyView";
                break;
            case STATE_FAIL:
                str="error_View";
                break;
        }
        return str;
    }

    public View getCurrentView() {
        return getView(currentState);
    }

    private View getView(int state) {
        return sparseViews.get(state);
    }

    public int getViewState() {
        return currentState;
    }

    private boolean isValidContentView(View child) {
        // Only the first non-status child qualifies, and after that this always returns false.
        if (contentView==null){
            return sparseViews.indexOfValue(child)==-1;
        }
        return false;
    }
}
