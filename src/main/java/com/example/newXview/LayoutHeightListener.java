/*
 * Records the header's height on the list once a layout pass has run, then unregisters itself so
 * later passes leave that value alone.
 */
package com.example.newXview;

import android.view.ViewTreeObserver;

class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final XListView listView;
    
    LayoutHeightListener(XListView listView){
        this.listView = listView;
    }
    
    @Override
    public void onGlobalLayout() {
        //设置头部的高度
        this.listView.headerHeight = this.listView.headerView.getHeight();
        this.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
