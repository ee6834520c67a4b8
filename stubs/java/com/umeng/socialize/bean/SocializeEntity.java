// Stand-in for the Umeng social SDK's entity (com.umeng.socialize.bean.SocializeEntity): the
// counts kept for one share descriptor.
package com.umeng.socialize.bean;

/** Like, comment and share counts of one descriptor; shares made through the stand-in count up. */
public class SocializeEntity {

	public final String descriptor;
	private int likeCount;
	private int commentCount;
	private int shareCount;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public int getShareCount() {
		return shareCount;
	}

	/** Counts one share made with this entity. */
	public void addShare() {
		shareCount++;
	}
}
