/*
 * Turns each click on the view it is set on into a load-more call on the given list.
 */
package com.example.newXview;

import android.view.View;

class FooterClickListener implements View.OnClickListener
{
    final XListView listView;

    FooterClickListener(XListView xListView)
    {
        listView = xListView;
    }

    @Override
    public void onClick(View v)
    {
        listView.startLoadMore();
    }
}
