package com.example.newduanzi;

import android.widget.BaseAdapter;

/**
 * State of one skin bag row. The using field is overwritten by the adapter's notifyDataSetChanged.
 * SkinBagSelectionAdapter uses the second constructor for one image of a series: picName is then the
 * image file name and folder its directory.
 */
class SkinBagItem {
		
		/** 相册标题*/
		private String title;
		/** 缩略图资源名*/
		private String picName;
		/**未下载 0, 使用中 1, 下载完成 2, 下载中 3*/
		private int using;
		final BaseAdapter owner;
		/**图片所在目录*/
		private String folder;
		
		/**说明文字*/
		private String information;
		/**下载百分比*/
		private int percent;
		
		public SkinBagItem(SkinBagAdapter owner, String title, String picName, int using,String information){
			this.owner=owner;
			this.title = title;
			this.picName = picName;
			this.information=information;
			this.using=using;
			// The percent field always starts at 0. The adapter reads progress from
			// owner.progresses rather than from this field.
			this.percent=0;
		}

		public SkinBagItem(SkinBagSelectionAdapter owner, String title, String picName, String folder, String information){
			this.owner=owner;
			this.title = title;
			this.picName = picName;
			this.folder = folder;
			this.information=information;
		}

		String getTitle() {
			return title;
		}

		String getFolder() {
			return folder;
		}

		final String getPicName() {
			return picName;
		}

		final void setPicName(String picName) {
			this.picName = picName;
		}

		void setTitle(String title) {
			this.title = title;
		}
		
	   void setUsing(int using) {
			this.using = using;
		}
		final int getUsing() {
			return using;
		}

		final String getInformation() {
			return information;
		}

		final void setInformation(String information) {
			this.information = information;
		}
}
