/*
 * Reads the favourite cities through WeatherDao: the count comes from the stored ID array, where a
 * null array counts as zero cities and more than nine is capped at nine, while the names are
 * returned as WeatherDao gives them.
 */
package SyreTix;

import android.content.Context;

import com.example.cache.WeatherDao;

public class CityCatalog {
	//获取目前收藏的城市的数目
	public static int getCityCount(Context context)
	{
		//限制城市数目不超过9个
		int count=0;
		String[] cityIds=WeatherDao.getAllCityIds(context);
		if(cityIds==null)
		{
			System.out.println("取数据库==城市数目=========null");
			count=0;
		}
			
		else{
			if(cityIds!=null)
			{
				count=cityIds.length;
				System.out.println("取数据库==城市数目========="+cityIds.length);

			}
			// For example, 12 stored IDs give 9 and 5 stored IDs give 5.
			if(count>9)
			{
				count=9;
			}	
		}
		
		return count;
	
	}
	
	
	public static String[] getCityNames(Context context)
	{
		return WeatherDao.getAllCities(context);
	
	}
	

}
