/*
 * Click handler for a row's state button: with no network it only shows a toast; otherwise it
 * posts a STATEBUTTON_ONCLICK message with the row position in arg1 to the owning SkinBagSet's
 * handler.
 */
package com.example.newduanzi;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import SyreTix.UpdateUtil;

class DownloadClickListener implements View.OnClickListener {
	/**
	 * Fixed when getView binds the row, so it names the row shown at that moment.
	 */
	private final int position;
	final SkinBagAdapter adapter;
	     
	     public DownloadClickListener(SkinBagAdapter adapter, int aPos) { 
	    	this.adapter=adapter;
	    	this.position = aPos;   
	    	}   
	     
	     @Override
	     public void onClick(View v) {   
	    	 if(!UpdateUtil.isNetworkAvailable(adapter.owner)){
				    	 Toast.makeText(adapter.owner, "网络不可用", Toast.LENGTH_SHORT).show();
				     }
				     else{ 

				    	 Message msg = new Message();
				    	 msg.what = SkinBagHandler.STATEBUTTON_ONCLICK;
				    	 msg.arg1 = position;
				    	 adapter.owner.handler.sendMessage(msg);
				    	 Log.w(adapter.logTag, "STATEBUTTONCLICK SEND of " + position);
				     } 
	     } 
	 }
