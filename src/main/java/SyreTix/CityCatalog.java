package SyreTix;

import android.content.Context;

import com.example.cache.WeatherDao;

public class CityCatalog {
	//获取目前收藏的城市的数目
	public static int getCityCount(Context context)
	{
		//限制城市数目不超过9个
		int numBeforeChange=0;
		String[] allcitys=WeatherDao.getAllCityIds(context);
		if(allcitys==null)
		{
			System.out.println("取数据库==城市数目=========null");
			numBeforeChange=0;
		}
			
		else{
			if(allcitys!=null)
			{
				numBeforeChange=allcitys.length;
				System.out.println("取数据库==城市数目========="+allcitys.length);

			}
			// Caps the result at 9 whatever number of ids are stored.
			if(numBeforeChange>9)
			{
				numBeforeChange=9;
			}	
		}
		
		return numBeforeChange;
	
	}
	
	
	public static String[] getCityNames(Context context)
	{
		String[] namelist=null;
		
		// May return null; callers must check.
		namelist=WeatherDao.getAllCities(context);
		
		return namelist;
	
	}
	

}
