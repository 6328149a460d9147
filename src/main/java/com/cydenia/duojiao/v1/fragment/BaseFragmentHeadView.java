/*
 * List fragment base that can place one header view above the list. A subclass returns a view from
 * getHeaderView, returns true from hasHeaderView, and fills the view in initHeaderView.
 */
package com.cydenia.duojiao.v1.fragment;

import android.view.View;

import com.cydenia.duojiao.thinksnsbase.base.BaseListFragment;
import com.cydenia.duojiao.thinksnsbase.bean.SociaxItem;

/**
 * 带有头布局的列表界面。
 */
public abstract class BaseFragmentHeadView<T extends SociaxItem> extends BaseListFragment {
    /** HeaderView*/
    protected View headerView;
    @Override
    protected void initListViewAttrs() {
        super.initListViewAttrs();
        /**初始化头部**/
        headerView=getHeaderView();
        // Both checks must pass. initHeaderView runs before the header is attached. The view is
        // removed first, so a repeated setup pass does not stack duplicate headers.
        if(hasHeaderView() && headerView!=null){
            /**添加为头部**/
            //将在绑定适配器之前就移除HeaderView
           mListView.removeHeaderView(headerView);
            //初始holdView的项
            initHeaderView(headerView);
            //添加项
           mListView.addHeaderView(headerView);
        }
    }

    /** 添加HeaderView,不需要重写请return null*/
    protected View getHeaderView(){
        return null;
    }

    /** 是否设置HeaderView,默认返回false*/
    @Override
    protected boolean hasHeaderView(){
        super.hasHeaderView();
        return false;
    }

    /**
     * 初始化HeaderView
     * @param convertView
     */
    protected void initHeaderView(View convertView){

    }
}
