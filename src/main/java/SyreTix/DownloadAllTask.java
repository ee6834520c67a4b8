/*
 * Runs a full weather refresh off the UI thread and then tells a listener on the UI thread.
 * doInBackground refreshes SS weather, WL weather and AQI for every city, in that order, and
 * returns a code chosen from the first parameter. onPostExecute hands that code to handleResult,
 * which clears the static running flag and calls the DownloadCallback only when the code is "1".
 */
package SyreTix;

import android.content.Context;
import android.os.AsyncTask;

import com.example.weather.WeatherUpdater;

// doInBackground(Params)->Result, 用于执行异步任务。

// onPreExecute(), 它在UI线程中调用，用于有些准备工作。

// onProgressUpdate(Progress...), 在doInBackground调用publishProgress时被执行，运行在UI线程中，用于更新进度信息。

// onPostExecute(Result), doInBackground完成后，系统会自动调用onPostExecute并将doInBackground的返回值传递给它，运行在UI线程中，对UI控件进行操作。

//全量更新后台任务
public class DownloadAllTask extends AsyncTask<String, Void, String>{
	
	// 接口对象
	DownloadCallback listener;
	private Context context;
	/**
	 * This flag is static, so all instances share it. It becomes true when a refresh starts and
	 * false when its result reaches the UI thread.
	 */
	public static boolean running=false;
	
	public DownloadAllTask(Context cx) {
		
		this.context=cx;
		
	}

	@Override
	protected String doInBackground(String... params) {
		// 在这里编写额外一个线程的逻辑方法
		return downloadAll(params);
	}
	
	protected String downloadAll(String... params) {
		// 在这里编写额外一个线程的逻辑方法
		
		System.out.println("demo===========download all doInBackground====");
		
		running=true;
		
		WeatherUpdater.refreshAllSsWeather(context);
		
		WeatherUpdater.refreshAllWlWeather(context);
		
		WeatherUpdater.refreshAllAqi(context);
		
				// params[0] must be present and non-null. The value "a100" gives "100", which
				// clears running but skips the callback. Any other value gives "1".
				String newlist =params[0];
				if (newlist.equals("a100")) {
					return "100";
				}

		return "1";
	}

	// 这个方法里面：在doInBackground方法执行结束之后在运行，
	// 并且运行在UI线程当中 可以对UI空间进行设置
	protected void handleResult(String result) {
		
		running=false;
		if(result.equals("1"))
		{
	 		System.out.println("AsyncTaskDownAll===========onPostExecute===========>"+1);
	 		listener.onDownloadAll();
			
		}
	}
	

	protected void onPreExecute() {
	}


	// 接口回调的方法
	public void setListener(DownloadCallback cl) {
		System.out.println("demo===========getInterface===========>");
		this.listener = cl;
	}


	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
		
	}
}
