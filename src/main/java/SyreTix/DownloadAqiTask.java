/*
 * Refreshes WL weather and AQI for one city in the background, sharing DownloadTask's static
 * downloading flag so that it skips work while that flag is set. Params are the city code, a key
 * used by both expiry checks, and an optional third entry. A task that finds the flag already set
 * returns a marker and posts nothing. Otherwise the flag is cleared on the UI thread and the
 * IndexCallback receives the constructor's index.
 */
package SyreTix;

import android.content.Context;
import android.os.AsyncTask;

import com.example.weather.WeatherUpdater;

// doInBackground(Params)->Result, 用于执行异步任务。

// onPreExecute(), 它在UI线程中调用，用于有些准备工作。

// onProgressUpdate(Progress...), 在doInBackground调用publishProgress时被执行，运行在UI线程中，用于更新进度信息。

// onPostExecute(Result), doInBackground完成后，系统会自动调用onPostExecute并将doInBackground的返回值传递给它，运行在UI线程中，对UI控件进行操作。

public class DownloadAqiTask extends AsyncTask<String, Void, String>{
			// 接口对象
	IndexCallback listener;
			private Context context;
			
			/**
			 * This index is passed back unchanged to onIndexFinished, which tells the callback
			 * which task finished.
			 */
			private int index;

		
			public DownloadAqiTask(Context cx,int index) {
				
				this.context=cx;
				
				this.index=index;
				
			}

			@Override
			protected String doInBackground(String... params) {
				// 在这里编写额外一个线程的逻辑方法
				return downloadAqi(params);
			}
			
			protected String downloadAqi(String... params) {
						
				String citycode =params[0];
				
				// A rejected task leaves the flag as it is, so the task that set it is the one
				// that clears it.
				if(DownloadTask.downloading)//正在更新请稍等，防多次请求
					return "isdoing_pls_exit";
					//这时不会调用后面接口方法
				else {
					
					if (!DownloadTask.downloading) {
						DownloadTask.downloading=true;
					}
					//按需刷新实况和预报
					if (WeatherUpdater.needsWlUpdate(params[1],context))
							WeatherUpdater.fetchWlWeather(citycode,context);
					
					// Each fetch runs only when its own check passes, so neither, one or both may
					// run.
					if (WeatherUpdater.isAqiExpired(params[1],context))
						WeatherUpdater.fetchAqi(citycode,context);
					
					// A third parameter of any value changes the result to "100". handleResult
					// treats "100" and "0" the same way.
					if(params.length==3)
						return "100";
					
				}
				return "0";
				
			}

			// 这个方法里面：在doInBackground方法执行结束之后在运行，
			// 并且运行在UI线程当中 可以对UI空间进行设置
			protected void handleResult(String result) {
				
				if(result.equals("isdoing_pls_exit"))
					return;
				else {
					
					DownloadTask.downloading=false;
					 
					listener.onIndexFinished(index);
					
					System.out.println("AsyncTaskDownloadAQI donwnload------------->finish");
				}
			}
			

			protected void onPreExecute() {
			}


			// 接口回调的方法
			public void setListener(IndexCallback cl) {
				this.listener = cl;
			}


			@Override
			protected void onPostExecute(String result) {
				handleResult(result);
				
			}

}
