/*
 * Refreshes SS weather for one city in the background and reports a status code to a
 * ResultCallback on the UI thread. The public static downloading flag, shared with
 * DownloadAqiTask, rejects a request while another is in progress; a rejected task returns a
 * marker and posts nothing. Params are the city code and a key for the expiry check. The result is
 * "2" when no fetch was needed, "0" when failCount equals 1, and "1" otherwise.
 */
package SyreTix;

import android.content.Context;
import android.os.AsyncTask;

import com.example.weather.WeatherUpdater;

// doInBackground(Params)->Result, 用于执行异步任务。

// onPreExecute(), 它在UI线程中调用，用于有些准备工作。

// onProgressUpdate(Progress...), 在doInBackground调用publishProgress时被执行，运行在UI线程中，用于更新进度信息。

// onPostExecute(Result), doInBackground完成后，系统会自动调用onPostExecute并将doInBackground的返回值传递给它，运行在UI线程中，对UI控件进行操作。

public class DownloadTask extends AsyncTask<String, Void, String>{
			// 接口对象
	private ResultCallback listener;
			private Context context;
			
			/**
			 * This counter is static and public, so it is shared by all instances and other
			 * classes can set it. When it is 1, the next task that fetches resets it to 0 and
			 * returns "0".
			 */
			public static int failCount=0;
			
			/**
			 * This counter belongs to each instance and starts at 0, so a single skip makes it 1
			 * and the check below returns "2" at once.
			 */
			private int skipCount=0;
			
			//标记下载状态，true表示正在下载
			public static boolean downloading=false;

			public DownloadTask(Context cx) {
				
				this.context=cx;
				
			}

			@Override
			protected String doInBackground(String... params) {
				// 在这里编写额外一个线程的逻辑方法
				return downloadInBackground(params);
			}
			
			protected String downloadInBackground(String... params) {
				// 在这里编写额外一个线程的逻辑方法
				
				System.out.println("donwnload------------->begin");

				String citycode =params[0];
				
				// An early return here does not touch the flag, so the running task still clears
				// it in handleResult.
				if(downloading)//正在更新请稍等，防多次请求
					return "isdoing_pls_exit";
					//这时不会调用后面接口方法
				else {
					
					if (!downloading) {
						downloading=true;
					}
					
					System.out.println("donwnload-------for SlideActivity------>begin");
					
					if (WeatherUpdater.isSsWeatherExpired(params[1],context)){
					WeatherUpdater.fetchSsWeather(citycode,context);
					}
					else {
						skipCount++;
						
					}
					//无需更新时直接返回
					if (skipCount==1) {
						skipCount=0;
						System.out.println("doInBackground no need download");
						return "2";
					}
					// The fail check is reached only after a fetch, because a skip has already
					// returned.
					if (failCount==1) {
						failCount=0;
						System.out.println("doInBackground  download fail");
						System.out.println("doInBackground  download success");
						return "0";
					}
					
					System.out.println("doInBackground  download success");
					
				

				}
				return "1";
				
			}

			// 这个方法里面：在doInBackground方法执行结束之后在运行，
			// 并且运行在UI线程当中 可以对UI空间进行设置
			protected void handleResult(String result) {
				
				// Codes "2", "0" and "1" all clear the flag and reach the listener, so setListener
				// must have been called first.
				if(result.equals("isdoing_pls_exit"))
					return;
				else {
					downloading=false;
					 
					listener.onResult(result);
					
					System.out.println("donwnload------------->finish");
				}
			}
			

			protected void onPreExecute() {
			}


			// 接口回调的方法
			public void setListener(ResultCallback cl) {
				this.listener = cl;
			}


			@Override
			protected void onPostExecute(String result) {
				handleResult(result);
				
			}

}
