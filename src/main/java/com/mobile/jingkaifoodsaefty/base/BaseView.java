/*
 * Base LinearLayout whose constructor runs setInflate, initViews and addListener in that order, so
 * subclasses inflate before finding views and find views before attaching listeners. Clicks it
 * receives are forwarded to onClickListener. initData and the untyped delegate are left for
 * subclasses to use.
 */
package com.mobile.jingkaifoodsaefty.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class BaseView extends LinearLayout implements View.OnClickListener{
    protected Context context;
    protected Object delegate;
    protected View view;

    /**
     * 构造函数，初始化界面
     *
     * @param context
     */
    public BaseView(Context context,AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        // These abstract calls run inside the superclass constructor, before a subclass's own
        // field initializers execute, so such fields are still unassigned here.
        setInflate();
        initViews();
        addListener();
    }

    protected abstract void setInflate();

    @Override
    public void onClick(View v) {
       onClickListener(v);
    }

    protected abstract void onClickListener( View view);
    /**
     * 初始化界面
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    public abstract void initData(Object... objects);

    /**
     * 添加监听事件
     */
    protected abstract void addListener();

    /**
     * 设置代理对象
     */
    public void setDelegate(Object delegate){
        this.delegate = delegate;
    }
}
