/*
 * Base for MVP fragments: onCreateView runs a fixed sequence of subclass hooks. It reads
 * arguments, builds the view, wires views, delegates and listeners, then initialises a presenter
 * that onBindPresenter creates lazily. Clicks on views that use this fragment as their listener
 * are routed to onClickListener. The created root view is kept so its FrameLayout parameters can
 * be read or replaced later.
 */
package com.mobile.common.base.mvp;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BaseFragment<P extends BaseFragmentPrenster> extends Fragment
        implements
            View.OnClickListener,
            BaseViewContract
{

    protected Context context;
    private P mPresenter;
    private View currentView;
    private FrameLayout frameLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Runs before the view exists, so argument parsing here must not touch views or context.
        getBundleData();

        // The subclass must return a non-null view, because its context is read right after.
        currentView = onCreateViewFunc(inflater, container, savedInstanceState);

        context = currentView.getContext();// 视图创建后 基本全才能 用到Context

        initViews();

        initDelegates();
        addListener();

        // The first getPresenter call creates the presenter through onBindPresenter, so it exists
        // from here on unless an earlier hook already asked for it.
        getPresenter().init();

        return currentView;
    }

    /**
     * 仅仅是获取参数 用的 比如 Bundle
     */
    protected abstract void getBundleData();

    /**
     * 
     * <p>
     * Description:初始化View 因为可能设计布局的原因 把initview 和InitValues分离开了，主要是考虑代码的易读性
     * </p>
     * 
     */
    protected abstract void initViews();

    /**
     * 
     * <p>
     * Description:初始化值，比如初始化Adapter等，或者是因为类似于adapter 只有在所有的代理都设置好已经后才初始化好
     * </p>
     * 
     */
    protected abstract void initDelegates();

    /**
     * 
     * <p>
     * Description: 绑定 Presenter
     * 
     */
    public abstract P onBindPresenter();

    /**
     * 
     * <p>
     * Description: 这时候OnCreate 只负责创建 产生视图 其他 行为 后续方法 再展开
     */
    protected abstract View onCreateViewFunc(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState);

    /**
     * 
     * <p>
     * Description:设置监听
     * </p>
     * 
     */
    protected abstract void addListener();
    /**
     * 
     * <p>
     * Description:实现点击 事件单独处理 自己控制
     * </p>
     * 
     */
    protected abstract void onClickListener(View v);
    
    
    /**
     * 
     * <p>
     * Title: onClick
     * </p>
     * 
     * <p>
     * Description: 打造一定只被调用的 子类click 函数
     * </p>
     * 
     * @param v
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v)
    {
        onClickListener(v);
    }

    public P getPresenter()
    {
        if (mPresenter == null)
        {
            mPresenter = onBindPresenter();
        }
        return mPresenter;
    }

    /**
     * Empty default hooks that subclasses may override.
     */
    public void toPort()
    {

    }

    public void toLand()
    {

    }

    public void changeOrientationSet()
    {

    }

    public void onSliding()
    {

    }
    
    public void setCurrentViewPararms(FrameLayout.LayoutParams params)
    {
        // Needs onCreateView to have run first; until then currentView is null.
        currentView.setLayoutParams(params);
    }
    
    public FrameLayout.LayoutParams getCurrentViewParams()
    {
        if (currentView == null)
        {
            return null;
        }
        // The cast holds only when the view's parent gave it FrameLayout parameters; null is
        // returned while no view has been created.
        return ((FrameLayout.LayoutParams)currentView.getLayoutParams());
    }
}
