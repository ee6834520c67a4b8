/*
 * Caches one row's date and content TextViews so recycled rows skip findViewById.
 */
package com.example.Umeng_User;

import android.widget.TextView;

class ReplyViewHolder {
	
	final ReplyAdapter adapter;

	ReplyViewHolder(ReplyAdapter adapter){
		this.adapter = adapter;
	}
	
	TextView dateView;

    TextView contentView;
    
}
