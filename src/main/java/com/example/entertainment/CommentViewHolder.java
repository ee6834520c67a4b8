/*
 * Caches one comment row's four child views for reuse by getView.
 */
package com.example.entertainment;

import android.widget.ImageView;
import android.widget.TextView;

class CommentViewHolder
{
	public TextView userNameView,timeView,contentView;
	public ImageView avatarView;
}
