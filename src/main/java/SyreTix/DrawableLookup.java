/*
 * Looks up a drawable named by prefix plus number, so "a" with 3 gives "a3"; a result of 0 means
 * no match.
 */
package SyreTix;

import android.content.res.Resources;

public class DrawableLookup {
	
	// 按前缀和序号查找drawable资源ID
	public int getDrawableId(String prefix,int index,Resources res)
	{
		return res.getIdentifier(prefix+""+index, "drawable", "com.example.welcome");
	}
}
