/*
 * Reads paged records from a PCS structured-data table and downloads files over the PCS REST file
 * endpoint, reporting every outcome through a registered BDPCSSDCallback. Each public fetch first
 * calls initialize() while the static isinit flag is 0; that picks a token and builds the static
 * client and accessToken, which all instances share. The network work then runs on a new thread. A
 * token refusal (110/111 on downloads, or an "Access token invalid" IOException message on
 * records) triggers reinitialize(), which fetches a fresh token list. Downloads are then tried
 * once more through the retried flag. getBaiduPage delivers its results through the Handler that
 * only the no-argument constructor creates.
 */
package com.example.baiduyun;

import android.os.Handler;
import android.util.Log;

import com.baidu.pcs.BaiduPCSActionInfo.PCSSimplefiedResponse;
import com.baidu.pcs.BaiduPCSStatusListener;
import com.baidu.solution.pcs.sd.PcsSd;
import com.baidu.solution.pcs.sd.impl.records.SelectRecord;
import com.baidu.solution.pcs.sd.model.RecordSet;
import com.baidu.solution.pcs.sd.model.condition.AndCondition;
import com.example.util.DeseJsonParser;
import com.example.util.GlobalVar;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class BDPCSSD {
	
	/**
	 * In the shown calls iResult is 1 for success and -1 for failure; getDataType is the caller's
	 * value for data, 1 for images and 0 for pages.
	 */
	public interface BDPCSSDCallback {

		public void onResultBaiduData(int iResult,int getDataType ,List<BaiduData> getBaiduDataArray);
		public void onResultBaiduImage(int iResult,int getDataType,String  reason, String imageFileFullPath );
		public void onPercentBDPCSSD(String ImageFileName, int percentpassed);
		public void onResultBaiduPage(int iResult,int getDataType,String  reason, String pageFileFullPath );
	}
	
	private final  String CLASS_TAG="BDPCSSD";
	private final String MESSAGE_TAG = "BDPCSSD MESSAGE ";
	private final String INFO_TAG = "BDPCSSD INFO ";
	private final String ERROR_TAG = "BDPCSSD ERROR ";
	 /**
	  * Static, so one successful initialize serves every instance; the shown code only ever sets
	  * it to 1.
	  */
	 private static int isinit = 0;//0 是未初始化
	 BDPCSSDCallback mBDPCSSDCallback;
	 /**
	  * Only the no-argument constructor sets this; getBaiduPage posts its results through it.
	  */
	 Handler mbUiThreadHandler = null;
	 private String mfileName;
	 /**
	  * Sent as the label with each onPercentBDPCSSD progress report; getBaiduImage reports its own
	  * itemIndex parameter instead.
	  */
	 String mItemIndex;
	 private String mfileUrl;
	 /** The structured-data client and the token that init made; shared like isinit. */
	 private static PcsSd pcsSd;
	 private static String accessToken;
	 private static final String PCS_FILE_URL = "https://d.pcs.baidu.com/rest/2.0/pcs/file";
	 /** Set just before a download is tried again after a token reinitialize; that try takes it. */
	 private boolean retried = false;

	 private native String getpath();
	 
	 //建立PCS客户端，token为空时返回-1
	 private int init(String token) {
		 // Only an empty or null token is rejected here; a token the server refuses surfaces
		 // later, as error 110/111 or an IOException.
		 if (token == null || token.length() == 0) {
			 return -1;
		 }
		 // Both statics are replaced on every successful init, so a reinitialize in one instance
		 // switches the token for all instances.
		 accessToken = token;
		 pcsSd = new PcsSd(token);
		 return 0;
	 }
	 
	 /**
	  * Downloads the PCS file at path into file_name, reporting progress through statuslistener().
	  * errorCode is 0 on success, the PCS error_code of a refusal (110/111 for a bad token), and -1
	  * when the transfer fails.
	  */
	  final PCSSimplefiedResponse downloadFile(final String path,final String file_name) {
		  PCSSimplefiedResponse response = new PCSSimplefiedResponse();
		  // A new listener per download, so progress is reported against the current mItemIndex.
		  BaiduPCSStatusListener listener = statuslistener();
		  try {
			  // The token and path go into the query string URL-encoded, which keeps slashes and
			  // spaces in the PCS path intact.
			  HttpURLConnection connection = (HttpURLConnection) new URL(PCS_FILE_URL + "?method=download&access_token="
					  + URLEncoder.encode(accessToken, "UTF-8") + "&path=" + URLEncoder.encode(path, "UTF-8")).openConnection();
			  int status = connection.getResponseCode();
			  if (status != 200) {
				  response.errorCode = status;
				  // A Scanner with delimiter \A returns the whole error stream as a single token,
				  // which is then parsed as JSON.
				  JSONObject error = new JSONObject(new Scanner(connection.getErrorStream(), "UTF-8").useDelimiter("\\A").next());
				  response.errorCode = error.getInt("error_code");
				  response.message = error.getString("error_msg");
			  } else {
				  // getContentLength gives -1 when the size is unknown; the total > 0 guard then
				  // suppresses progress and keeps onProgress from dividing by zero.
				  long total = connection.getContentLength();
				  long bytes = 0, last = 0;
				  InputStream in = connection.getInputStream();
				  OutputStream out = new FileOutputStream(file_name);
				  byte[] buffer = new byte[4096];
				  for (int n; (n = in.read(buffer)) > 0; ) {
					  out.write(buffer, 0, n);
					  bytes += n;
					  // A report is made on the final chunk or once progressInterval (500 ms) has
					  // passed since the last one; last starts at 0, so the first chunk always
					  // reports. Example: total 10000, first read 4096 bytes, reported as 40%.
					  if (total > 0 && (bytes == total || System.currentTimeMillis() - last >= listener.progressInterval())) {
						  last = System.currentTimeMillis();
						  listener.onProgress(bytes, total);
					  }
				  }
				  out.close();
				  in.close();
				  response.errorCode = 0;
				  // On success the message holds the local target path.
				  response.message = file_name;
			  }
			  connection.disconnect();
		  } catch (Exception e) {
			  // errorCode stays -1, or the HTTP status when the refusal is not a PCS error body
			  response.message = String.valueOf(e);
		  }
		  return response;
	  }
	
	    /**
	     * This constructor leaves mbUiThreadHandler null.
	     */
	    public BDPCSSD(String itemIndex, String fileName, String fileUrl) {
	    	this.mItemIndex = itemIndex;
	    	this.mfileName = fileName;
	    	this.mfileUrl = fileUrl;
	    }
	    
		public BDPCSSD() {
			// Handler() binds to the Looper of the constructing thread, so getBaiduPage results
			// arrive on that thread.
			mbUiThreadHandler = new Handler();
			mItemIndex="";
			mfileName = "";
			mfileUrl = "";
		}
		
		/**
		 * Fetches the page at GlobalVar.deseListUrl with Jsoup and returns its text content as the
		 * token-list description. Any failure yields "", which callers treat as having no list.
		 */
		private String getToken()
		{
			String StrBaiduToken="";
		    Document doc=null; 
		    String urlString = GlobalVar.deseListUrl;
		    Log.w(INFO_TAG, "GlobalVar.Baidu_Sina_Dir is "+ GlobalVar.deseListUrl);
			try {
				doc = Jsoup.connect(urlString).get();
				StrBaiduToken = doc.text();
				
				Log.w(INFO_TAG,"Token list in getToken is fetched");
				
				
		      }
			catch (Exception e)
			{
			     e.printStackTrace();
			     Log.e(ERROR_TAG, "getToken error ");
			}
			
			return StrBaiduToken;
			
		}
	
        /**
         * Returns 0 once a client is built and -1 otherwise. It may run a network fetch, so isinit
         * should be checked before calling it. Each path sets isinit to 1 only after init
         * succeeds.
         */
        private int initialize()
        {
        	
        	int iResult=0;
        	
            // When baiduTokenSwitch is "true" and baiduToken is set, that token is tried first.
            // If init rejects it, the code falls through to the token list path below instead of
            // failing.
            if(GlobalVar.baiduTokenSwitch.equals("true")&&(!GlobalVar.baiduToken.equals("")))
        {
        	int iinit = -1;
        	String token;
        	token=GlobalVar.baiduToken;
            Log.w(INFO_TAG, "Directly get token");
    		
        	iinit = init(token);
    		if(iinit<0)
    		{
    		  //显示出错，继续尝试其他token
    			Log.e(ERROR_TAG, "first initialize  error ");
    		}
    		else
    		{
    			isinit=1;//初始化已经成功
      			Log.w(INFO_TAG, "first isinit is "+isinit);
      			return 0;
    		}
        }
        
        	try
        	{
        		
        		int iinit = -1;
        		String token="";
        	
        	// An empty baiduTokenList means no token list is cached yet, so one is fetched and
        	// cached. A random token is taken from it, and baiduToken is the fallback when
        	// none can be picked.
        	if(GlobalVar.baiduTokenList.equals(""))//没有保存baidu的token列表，从sina获取
        	{
        		Log.i(INFO_TAG, "NO saved token and get token from Sina");
        	
        		
        		String tokenlistdescription ="";
        		tokenlistdescription = getToken();
        		if(!(tokenlistdescription.equals("")))//直接从sina中取得token
        		{
        			Log.i(INFO_TAG, "Get tokenlist description from Sina success");
        			Log.i(INFO_TAG, "Sina tokenlist description length is "+tokenlistdescription.length());
        			// The fetched list is cached before a token is picked, so later calls choose
        			// from it without going to the network.
        			GlobalVar.baiduTokenList=tokenlistdescription;
        			
        			String tempstring = "";
        			DeseJsonParser deseJsonParser = new DeseJsonParser();
        			tempstring = deseJsonParser.getRandomToken(GlobalVar.baiduTokenList);
        			if(tempstring!=null&&(!tempstring.equals("")))
        			   token= tempstring;
        			else
        				token= GlobalVar.baiduToken;
        			Log.i(INFO_TAG, "Get token from tokenlist description");
        			
        		}
        		else
        		{
        			Log.i(INFO_TAG, "Get token description from Sina failure");
        			token=GlobalVar.baiduToken;
        		}
        	}
        	else
        	{
        		
        		DeseJsonParser deseJsonParser = new DeseJsonParser();
        		
        		Log.w(INFO_TAG, "GlobalVar.BaiduTokenList_value length is "+ GlobalVar.baiduTokenList.length());
        		
        		
            	token = deseJsonParser.getRandomToken(GlobalVar.baiduTokenList);
            	if(token==null||(token.equals("")))
        		{
            			token = GlobalVar.baiduToken;
         		}
            	Log.w(INFO_TAG, "BaiduToken from BaiduTokenList");
        	}
    		
    		// Empty only when every source failed, including an empty GlobalVar.baiduToken.
    		if(token.equals(""))
     		{
     			Log.e(ERROR_TAG, "initialize getToken error ");
     		    return -1;
     				    
     		}
    		
    				
    		iinit = init(token);
    		if(iinit<0)
    		{
    		  //显示出错 返回出错标志		              		
    			Log.e(ERROR_TAG, "initialize  error ");
    		  return -1;
    		}
    		else
    		{
    			isinit=1;//初始化已经成功
    			Log.w(INFO_TAG, "isinit is "+isinit);
    		
    		}
    		
        	}
        	catch (Exception e)
        	{
        		Log.e(ERROR_TAG, "initialze exception");
        		e.printStackTrace();
        		return -1;
        		
        	}
        	
        	// Always 0 here; every failure has already returned -1.
        	return  iResult;
        	
        }
        
        
        /**
         * Unlike initialize, this always fetches the token list over the network and replaces the
         * cache only when the fetch returns text. It returns -1 without touching the client when
         * the fetch fails. It blocks on network I/O, and each caller in this class runs it on a
         * worker thread.
         */
        final int  reinitialize()
        {
        int iResult=0;	
        int iinit = -1;
        String token;
        token="";

        Log.w(INFO_TAG, "reinitialize");
            	String tokenlistdescription ="";
    		    //进行在线更新token 
    		 tokenlistdescription = getToken();
    	   
    	    		if(!(tokenlistdescription.equals("")))
    	    		{
    	    			
    	    			GlobalVar.baiduTokenList = tokenlistdescription;
    	    			
    	    		}
    	    		else
    	    		{
    	    			Log.e(ERROR_TAG, "initialize getToken error in reinitialize");
    	    			iResult = -1;
    	    		    return iResult;
    	    		}
    	    			

            	//从BaiduTokenList随机取得一组token
            	DeseJsonParser deseJsonParser = new DeseJsonParser();
            	String tempstring="";
            	tempstring = deseJsonParser.getRandomToken(GlobalVar.baiduTokenList);
       		    if((tempstring!=null)&&(!tempstring.equals(""))) 
       		    {
       		    	token = tempstring;

       		    }
       		    else
       		    	token = GlobalVar.baiduToken;
                	Log.w(INFO_TAG, "Get BaiduToken in reinitialize");
        
        		
        		// On success this replaces the static client and token for every instance.
        		iinit = init(token);
        		if(iinit<0)
        		{
        		  //显示出错 返回出错标志		              		
        			Log.e(ERROR_TAG, "reinitialize  error ");
        			iResult = -1;
        		}
        		else
        		{
        			isinit=1;//初始化已经成功
        			Log.w(INFO_TAG, "reinit baidu token successfully");
        		}
        return  iResult;
        }
        
        
      //获取操作 获取表
        private SelectRecord select( final String table) {
            return pcsSd.records().select(table);
        }

        //按page select 记录
        final RecordSet selectRecords(int page, String table) throws IOException {
            SelectRecord s = select(table);
            AndCondition condition = new AndCondition().addEqual("page",page);
            s.setCondition(condition);
        	return s.execute();
        }
    
        
    //从DB中获取结构
    public boolean getBaiduData(final int page, final  String  table, final int getdatatype)
    {
		// Stays 0 when the client already exists, so the check below passes without a new
		// initialize.
		int iinit = 0;
		if (isinit == 0)
		{
  		    iinit = initialize();
		}
		

		if (iinit < 0) {

			return false;
		}
		
		
    	
    	// The query runs off the caller's thread, and the callback is invoked from this worker
    	// thread.
    	new Thread(new Runnable() {
    		
    		
    	@Override
    	public void run() {
    	    
    		//进行设置结构处理 如文件名 作者 文字描述
    		
    		BaiduData tempBaiduData;
    		List baiduDataList = null;
    	    try 
		    {
			     RecordSet list = selectRecords(page, table);
			     List rlist = list.getRecords();
			     if(rlist.size()<=0)//页面中并没有baidudata的数据
			     {
			    	 if(mBDPCSSDCallback!=null)
			    		 mBDPCSSDCallback.onResultBaiduData(-1,getdatatype, null);
			    	 return;
			     }
			     
			    
		         baiduDataList  =new ArrayList();
		         Map map;
		         // Only the first matching record is used; it carries ten items as fields suffixed
		         // _0 to _9.
		         map = (Map)rlist.get(0);
		         
		         for(int i=0;i<10;i++)
		         {
		        	 tempBaiduData = new BaiduData();
		        	 String indexstring;
		        	 
		        	 // The index arrives as text with a decimal point and must contain '.'. For
		        	 // example, "3.0" has '.' at 1, substring(0,1) is "3", and the index becomes
		        	 // 3.
		        	 indexstring =  map.get("index_"+i).toString();
		        	 int idIndex;
		        	 idIndex = indexstring.indexOf('.');
		        	 tempBaiduData.index = Integer.valueOf(indexstring.substring(0, idIndex));
		        	 
		        	 tempBaiduData.writer = map.get("writer_"+i).toString();
		        	 tempBaiduData.is_gif = map.get("is_gif_"+i).toString();
		        	 tempBaiduData.text = map.get("text_"+i).toString();
		        	 tempBaiduData.size = map.get("size_"+i).toString();
		        	 tempBaiduData.width = map.get("width_"+i).toString();
		        	 tempBaiduData.height = map.get("height_"+i).toString();
		        	 tempBaiduData.imagename = map.get("imagename_"+i).toString();
		        	 tempBaiduData.image0 = map.get("image0_"+i).toString();
		        	 Log.v(INFO_TAG,"index is "+ tempBaiduData.index + " and size is"+tempBaiduData.size);
		        	 Log.v(INFO_TAG,"text is "+ tempBaiduData.text);
		        	 
		        	 baiduDataList.add(tempBaiduData);
		         }//end of i
		         

		         if(mBDPCSSDCallback!=null)
		        	 mBDPCSSDCallback.onResultBaiduData(1, getdatatype, baiduDataList);
		} 
    	    
    	    
    	    catch (IOException e)
    	    {
    	    	e.printStackTrace();
    	    	
    	    // The token refusal is recognized only by this message text. After reinitialize the
    	    // query is not repeated; the failure callback below still fires, so the caller has to
    	    // request the page again.
    	    if (e.getMessage().contains("Access token invalid or no longer valid"))
    	    {
    	    	Log.w(INFO_TAG, "getBaiduData IOException token error*******");
    	  		int reinitResult = -1;
  		    	reinitResult = reinitialize();
  		    	if(reinitResult<=-1)
  		    	{
  		    		Log.e(ERROR_TAG, "reinitialize error in getBaiduData");
  		    		
  		    	}
  		    	else
  		    	{
  		    		Log.w(INFO_TAG, "reinitialize success in getBaiduData");
  		    	}
    	    }
    	    
    		Log.e(ERROR_TAG, "getBaiduData IOException");
    		if(mBDPCSSDCallback!=null)
    			mBDPCSSDCallback.onResultBaiduData(-1,getdatatype,null);
    	     }

    	}
    	}).start();
		
		// True means the worker thread was started, not that data arrived.
		return true;
    	
    	
    }
    
	/**
	 * Returns 0 once the download thread starts, or -1 when initialization fails. The outcome
	 * comes through onResultBaiduImage, whose last argument is itemIndex rather than a file path.
	 */
	public int  getBaiduImage(final String fileSource,final String target, final String itemIndex)
	{
		int iinit = 0;
		if (isinit == 0)
		{
			Log.w(INFO_TAG, "Start getimage");
  		    iinit = initialize();
		}
		

		if (iinit < 0) {

			Log.e(ERROR_TAG, "getImage erro");
			return -1;
		}
		
		// The remote path is the configured picture root followed by fileSource.
		final String source = GlobalVar.picRootPath + fileSource;
		// Takes a snapshot of retried and clears it. The retry call below sets retried to true
		// before re-entering, so only that attempt sees retry as true. A second 110/111 then skips
		// reinitialize and reports "Reinit".
		final boolean retry = retried;
		retried = false;
		new Thread(new Runnable() {
    		
			
    	    	@Override
    	    	public void run() {
    	    		final PCSSimplefiedResponse response = downloadFile( source,target);
    	    		Log.i(INFO_TAG, "Download files:  " + response.errorCode + "   " + response.message);
    	    		// 0 means success. 110 and 111 are answered with a token reinitialize and then
    	    		// one retry; a retry refused again reports "Reinit". Every other code, listed
    	    		// or not, reports "Others".
    	    		switch(response.errorCode) {
    	        			
        			case 0:
        			{
           		       if(mBDPCSSDCallback!=null)
           		       {
           		    	   mBDPCSSDCallback.onResultBaiduImage(1,1 , "getImage", itemIndex );
           		       }
           		       
        			}
           		    	break;
           		 case 110:
           		 case 111:
           		      {
           			  Log.w(INFO_TAG, "Need Reinit baidu tokens in getImage");
           			  // Runs on the worker thread, so the token-list fetch does not block the
           			  // caller.
           			  int iinit2 = retry ? -1 : reinitialize();
           			  if(iinit2<=-1)
           			  {
           				  if(mBDPCSSDCallback!=null)
           				  {
           					  mBDPCSSDCallback.onResultBaiduImage(-1, 1, "Reinit", itemIndex);
           				  }
           			  }
           			  else
           			  {
           				  //重新调用获取数据指令
           				  Log.w(INFO_TAG, "Continue downloadFile after reinitialize in getimage");
           				  retried = true;
           				  // Re-enters from the worker thread and starts a fresh download thread
           				  // with the new token.
           				  getBaiduImage(fileSource,target,itemIndex);
           			  }

           			  			  
           		      }
           			  break;
           		    
           			case -1:
           			case -2:
           			case -3:
           			case -4:
           			case -5:
           			case -6:
           			case -7:
           			case -8:
           		    case -9:
               		// Also catches HTTP statuses left in errorCode when the error body could not
               		// be parsed.
               		default: 
               			if(mBDPCSSDCallback!=null)
               			{
               				mBDPCSSDCallback.onResultBaiduImage(-1,1 , "Others", itemIndex );
               				
               			}
               			break;
        		}

    	    	}
    	    }).start();
		
        return 0;

	}
	
	
	/**
	 * Downloads the file at GlobalVar.pageConfigPath to target. It returns 0 once the thread
	 * starts and -1 when initialization fails. Results are posted to mbUiThreadHandler, and
	 * success passes empty strings rather than the path.
	 */
	public int  getBaiduPage(final String target)
	{
		int iinit = 0;
		if (isinit == 0)
		{
			Log.w(INFO_TAG, "Start getBaidupage in BDPCSSD");
  		    iinit = initialize();
		}
		

		if (iinit < 0) {

			Log.e(ERROR_TAG, "getBaiduPage erro");
			return -1;
		}
		
		final String source = GlobalVar.pageConfigPath;
		final boolean retry = retried;
		retried = false;
		new Thread(new Runnable() {
    		
			
    	    	@Override
    	    	public void run() {
    	    		Log.w(INFO_TAG, "Source is "+source + " and target is "+target);
    	    		final PCSSimplefiedResponse response = downloadFile( source,target);
    	    		// A token error fetches the token list here, off the UI thread, and only once.
    	    		final int iinit2 = (response.errorCode != 110 && response.errorCode != 111) || retry ? -1 : reinitialize();
    	    		// The switch and callbacks run on the Handler's thread, not the worker thread.
    	    		mbUiThreadHandler.post(new Runnable() {
            			
            			@Override
            			public void run() {
    	    		Log.i(INFO_TAG, "Download files:  " + response.errorCode + "   " + response.message);
    	    		switch(response.errorCode) {
    	        			
        			case 0:
        			   {
        				Log.w(INFO_TAG, "Start callback");
           				if(mBDPCSSDCallback!=null)
           				{
           					mBDPCSSDCallback.onResultBaiduPage(1, 0, "","");
           				}
           				
        			}
        			
        			break;
        			case 110://token访问错误需要重新初始化
           		 case 111:
           			Log.w(INFO_TAG, "Need Reinit baidu tokens in getBaiduPage");
           			// iinit2 is the reinitialize that the worker thread ran before this post.
           			  if(iinit2<=-1)
           			  {
           				  if(mBDPCSSDCallback!=null)
           				  {
           					  mBDPCSSDCallback.onResultBaiduPage(-1, 0, "Reinit","");
           				  }
           			  }
           			  else
           			  {
           				  //重新调用获取数据指令
           				  Log.w(INFO_TAG, "Continue downloadFile after reinitialize in getBaiduPage");
           				  // Set on the Handler's thread just before re-entering; that call reads
           				  // it and clears it, then starts a new worker.
           				  retried = true;
           				  getBaiduPage(target);
           			  }

           			  break;			  
           		    
           			case -1:
           			case -2:
           			case -3:
           			case -4:
           			case -5:
           			case -6:
           			case -7:
           			case -8:
           		    case -9:
               		default: 
               			if(mBDPCSSDCallback!=null)
               			{
               				mBDPCSSDCallback.onResultBaiduPage(-1, 0, "Others","");
               				
               			}
            		break;
        				}
        			}
        				        				
        				});
    	    	}
    	    }).start();
		
        return 0;

	}
	
	
    /**
     * Only one callback is kept; registering another replaces it.
     */
    public void registBDPCSSDCallback(BDPCSSDCallback mBDPCSSDCallback) {
     this.mBDPCSSDCallback = mBDPCSSDCallback;
    }
	
    /**
     * Each call builds a new listener that reports against the current mItemIndex and callback.
     */
    public BaiduPCSStatusListener statuslistener()
    {
    	return new BaiduPCSStatusListener() {


			//下载的进度写入
			@Override
			public void onProgress(long bytes, long total) {
				// The multiplication is done in long before dividing. Example: bytes 2048, total
				// 8192 gives 204800 / 8192 = 25.
				int percentpassed = (int) ((bytes * 100) /total);
		      if(mBDPCSSDCallback!=null)
		      {
		    	  mBDPCSSDCallback.onPercentBDPCSSD(mItemIndex,percentpassed);
		      }
			}
			

			@Override
			public long progressInterval() {
					// downloadFile uses this as the minimum gap in milliseconds between progress
					// reports.
					return 500;
			}
		};
    	
    }
    
    public void unregistBDPCSSDCallback(){
    	// The worker threads check for null before each callback, so a result that arrives after
    	// this is dropped.
    	this.mBDPCSSDCallback = null;
    	Log.w(INFO_TAG, "unregist BDPCSSDCallback");
    }
    
    
}
