/*
 * Draws a forecast chart of up to six columns: per day the weekday, date, weather text, wind and
 * temperature range, plus red high and blue low temperature polylines with dots, values and icons.
 * The constructor fills a static icon id table once and loads WeatherInfo for the static
 * selectedIndex; onDraw reruns initParams from viewWidth and viewHeight, scans the forecasts for
 * extremes to scale the y axis, then draws column by column, and a toast reports any exception.
 */
package com.example.Trend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import java.util.List;

public class TrendView extends View{

	/**
	 * Set by the owning activity before the first draw; every size in initParams scales from
	 * these.
	 */
	public int viewWidth;
	public int viewHeight;

	//最低温度，计算温度点纵坐标时的基准
	private int minTemp;
	
    //图形第一个点横坐标
	private int marginLeft; 
	
    //温度点的纵向基准位置
	private int tempBaseY;
    //底部分隔线的纵坐标
    private int bottomLineY;
	
    //显示的天数（列数）
    private static final int tempNum=6;
    //各列的左边坐标
    private int[] columnLeft=new int[tempNum];
    
    //下面分别为各行文字的纵坐标
    private int dayLabelY;
    private int dateLabelY;
    private int weatherLine1Y;
    private int weatherLine2Y;
    private int tempLabelY;
    private int windLabelY;
	private int firstColumnX;
	
    //天气标题和星期日期的字号大小
    private int textSize;
    //顶部标题的字号大小
    private int smallTextSize;
    //当前文字的显示宽度
    private int textWidth;
    
    //图标和温度的间距
    private int iconSpacing;
    
    //图形上下间距
    private int topOffset;
    private int bottomOffset;

    //当前绘制的天气图标
    private Drawable currentIcon;
    
    //温度文字相对圆点的横向偏移
    private int textOffset;
     
    //每个天气图标的大小
    private int iconWidth;
    private int iconHeight;
    //每列的宽度和行间距
    private int columnWidth;
    private int columnGap;
    
    //图表顶部标签的起始纵坐标
    private int chartTop;
    
	//温度连线的宽度
	private int thickStroke;
	//温度点圆的半径
    private int circleRadius;
    //分隔短竖线的宽度
    private int thinStroke;

    //每一度温度对应的纵向像素
    private int tempStepY;
    
    //绘图的天气数据
    public WeatherInfo weatherList;
    
    //图标序号的上限
    public static int noIconValue=99;
    //天气图标资源
    public static int[] iconIds={};
    //标题显示的城市名
    public static String title="";
    //要显示的城市序号
    public static int selectedIndex=0;
    
	//初始化参数
	private void initParams(Canvas canvas){
		// Recomputes all layout values from viewWidth and viewHeight; onDraw calls it at the start
		// of every pass, which also resets tempBaseY.
		System.out.println("Trend:DrawTrend initParam begin ");
		
		// With viewWidth 480: textSize 19, smallTextSize 22, iconSpacing 24, textOffset 9,
		// columnWidth (480-10)/6 = 78, so icons are 78 pixels square and topOffset and
		// bottomOffset are 48.
		textSize=viewWidth/25;
		smallTextSize=(int) (textSize*1.2);
		
		textWidth=textSize;

		//图标和温度的间距
	    iconSpacing=textSize+5;
		//温度文字的横向偏移
        textOffset=textSize/2;
      
	    //分6列
	    columnWidth=(viewWidth-10)/tempNum;
	    columnGap=iconSpacing;
	    
	    //y方向的上下的间隔
	    topOffset=columnGap*2;
	    bottomOffset=columnGap*2;
	    
	    //每个图像的尺寸
	    iconWidth=columnWidth;
	    iconHeight=columnWidth;
	    
	    marginLeft=5;   
        
	    //图表顶部标签距离屏幕顶部的距离
		chartTop=smallTextSize+20;

	    //温度的线宽
	    thickStroke=3;
	    //温度点画实心点的大小
	    circleRadius=thickStroke+2;
	    //分隔短竖线的宽度
	    thinStroke=1;

	    //获得每列的起始点
	    for(int i=0;i<tempNum;i++)
	    	columnLeft[i]=marginLeft+columnWidth*i;

	    
	    //顶部标题的位置
	    dayLabelY=chartTop+columnGap*1;
	    dateLabelY=chartTop+columnGap*2;

	    // The bottom rows are placed from the height: with viewHeight 800, tempLabelY is
	    // 800-15-110 = 675 and windLabelY is 651.
	    tempLabelY=viewHeight-15-viewHeight*110/800;
	    windLabelY=tempLabelY-columnGap;

	    firstColumnX=marginLeft+columnWidth/2;
	    
	    // The lowest low is plotted at this y, less any yoffset applied in onDraw; example:
	    // 651-78-48-48 = 477.
	    tempBaseY=windLabelY-iconHeight-columnGap*2-bottomOffset;
	    
	    //底部分隔线
	    bottomLineY=windLabelY-columnGap-8;

		//画天气文字的控制位置
	    weatherLine2Y=windLabelY-columnGap-15;
	    // In the example bottomLineY is 619 and the weather lines sit at 612 and 583, between the
	    // temperature curves and the wind row.
	    weatherLine1Y=weatherLine2Y-columnGap-5;

	    System.out.println("Trend:DrawTrend initParam end ");
		  
	}

	
	/**
	 * iconIds is static, so the drawable lookup for codes 0 to noIconValue runs only for the first
	 * TrendView in the process; the forecast data is then loaded for the static selectedIndex,
	 * which must be set first.
	 */
	public TrendView(Context context) {
		super(context);
		//天气代码对应的图标，与其他界面一样取d<代码>图标
		if(iconIds.length==0){
			int[] ids=new int[noIconValue+1];
			SyreTix.DrawableLookup lookup=new SyreTix.DrawableLookup();
			for(int i=0;i<=noIconValue;i++)
				ids[i]=lookup.getDrawableId("d", i, context.getResources());
			iconIds=ids;
		}
        //在主程序中得到显示数据
		weatherList=new WeatherInfo(selectedIndex);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        
		// Any runtime exception in drawing ends the pass with a toast instead of propagating.
		try {
		System.out.println("Trend:DrawTrend onDraw Befour isEmpty");

	    if(!weatherList.forecasts.isEmpty()){
		
		System.out.println("Trend:DrawTrend onDraw After isEmpty");
	    
		//先初始化整个画图所要的参数
		initParams(canvas);
		System.out.println("Trend:DrawTrend onDraw initParam finished");

		Paint mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		mPaint.setAntiAlias(true);
		
		DayForecast firstForecast = (DayForecast) weatherList.forecasts.get(0);
		int maxHigh = firstForecast.highTemp;
		int minHigh = firstForecast.highTemp;
		int maxLow = firstForecast.lowTemp;
		int minLow = firstForecast.lowTemp;
		//获得6天的范围
		for (DayForecast forecast : (List<DayForecast>) weatherList.forecasts) {
			if (maxHigh < forecast.highTemp)
				maxHigh = forecast.highTemp;
			if (minHigh > forecast.highTemp)
				minHigh = forecast.highTemp;
			if (maxLow < forecast.lowTemp)
				maxLow = forecast.lowTemp;
			if (minLow > forecast.lowTemp)
				minLow= forecast.lowTemp;
		}
		
		//初始化最小值,在设置温度点坐标时候用到
		minTemp=minLow;
		
    	// Pixels per degree: the height above tempBaseY, less the top offset, three gaps, the
    	// title text and one icon, spread over maxHigh minus minLow. Example: 477-48-72-22-78 =
    	// 257, and a span of 30 down to 18 gives 257/12 = 21.
    	tempStepY=(tempBaseY-topOffset-3*columnGap-smallTextSize-iconHeight)/(maxHigh-minLow);
    	System.out.println("Trend:DrawTrend onDraw : maxtemp1="+maxHigh+"  mintemp1="+minHigh);
    	System.out.println("Trend:DrawTrend onDraw : maxtemp2="+maxLow+"  mintemp2="+minLow);
    	//高温曲线相对低温曲线的额外偏移
    	int yoffset=0;
    	// When every high is at least a degree above every low, both curves move toward each other
    	// by yoffset: the low curve up through tempBaseY, the high curve down through the
    	// +yoffset*2 term. Example: minHigh 25, maxLow 20 and step 21 give yoffset 35, shrinking
    	// the 105-pixel gap to 35.
    	if(minHigh-maxLow>=1)
    		yoffset=(minHigh-maxLow)*tempStepY/3;
		else
			yoffset=0;
    	
		System.out.println("Trend:DrawTrend onDraw : tempstep_y="+tempStepY);
		System.out.println("Trend:DrawTrend onDraw : tempstart_y="+tempBaseY);
		 
		// initParams resets tempBaseY on each pass, so this shift does not build up across
		// redraws.
		tempBaseY=tempBaseY-yoffset;
		
	 
		//画上下文字
		mPaint.setTextSize(smallTextSize);
		//在左上角写城市名
		canvas.drawText(title, marginLeft, smallTextSize+5, mPaint);
		//上面标题右对齐显示，"星期五 10月20日"；
		mPaint.setTextSize(textSize);
		canvas.drawText(this.weatherList.date, (viewWidth-(int)(mPaint.measureText(this.weatherList.date))-10), smallTextSize+10 , mPaint);

		mPaint.setTextSize(textSize);
		
		System.out.println("Trend:DrawTrend onDraw Begin drawing");

		//每天画一列
		int columnCount=0;
		//前面天温度点的位置，用于画线的起点位置
		int old_position1=0;
		int old_position2=0;
	    // Each forecast takes the next column; columnLeft has six slots, so at most six forecasts
	    // fit.
	    for (DayForecast dayForecast : (List<DayForecast>) weatherList.forecasts) {
	    	System.out.println("Trend:DrawTrend onDraw DrawText day and weather");
	    	
	    	mPaint.setColor(Color.WHITE);
	   	    //星期和日期，都用白色显示，居中显示
	    	int paintLength=(columnWidth-(int)(mPaint.measureText(dayForecast.weekday)))/2;
		    canvas.drawText(dayForecast.weekday,paintLength+columnLeft[columnCount], dayLabelY, mPaint);
		    
            //如果文字放不下，需要调整文字的大小
	        textWidth=(int)(mPaint.measureText(dayForecast.date));
            // If the date is wider than the column less 2 pixels, the font drops to
            // columnWidth/4-1 (18 for width 78), and the width used for centring becomes
            // columnWidth-4 without re-measuring, giving a 2-pixel offset.
            if(textWidth>columnWidth-2){
            	mPaint.setTextSize(columnWidth/4-1);
            	//设置文字的长度最大为各个region的长度
            	textWidth=columnWidth-4;
            }
            paintLength=(columnWidth-textWidth)/2;
		    canvas.drawText(dayForecast.date,paintLength+columnLeft[columnCount], dateLabelY, mPaint);
		    
		    //画温度范围
		    mPaint.setTextSize(textSize);
		    paintLength=(columnWidth-(int)mPaint.measureText(dayForecast.tempRange))/2;
		    canvas.drawText(dayForecast.tempRange,paintLength+columnLeft[columnCount], tempLabelY, mPaint);
	    
	        //风力，要根据长度来设置样式，"微风"
	        textWidth=(int)(mPaint.measureText(dayForecast.wind));
	        if(textWidth>columnWidth-2){
	        	mPaint.setTextSize(columnWidth/4-1);
	        	textWidth=columnWidth-4;
	        }
	        paintLength=(columnWidth-textWidth)/2;
	        canvas.drawText(dayForecast.wind,paintLength+columnLeft[columnCount], windLabelY, mPaint);
	        //恢复文字大小
	        mPaint.setTextSize(textSize);
	        
	    	
	     	//天气描述
	    	 if(dayForecast.weatherDetail.length()>6&&dayForecast.weatherDetail.contains("转")){
	    		 // Long text containing 转 is cut before it, and the cut is written back into the
	    		 // forecast object, so it persists for later draws.
	    		 dayForecast.weatherDetail=dayForecast.weatherDetail.substring(0,dayForecast.weatherDetail.indexOf("转")); 
	    	 } 
	    	
	     	 //根据查询结果适当分两行显示
	    	 try{
	    	 // Text over three characters splits just after the first 转: "小雨转中雨" gives "小雨转" and
	    	 // "中雨". Without 转, indexOf is -1 and lineOffset 0, so line one is empty and the whole
	    	 // text goes on line two.
	    	 if(dayForecast.weatherDetail.length()>3){

        		 int lineOffset=dayForecast.weatherDetail.indexOf("转")+1;
	        	 String weatherLine1=dayForecast.weatherDetail.substring(0,lineOffset);
        		 String weatherLine2=dayForecast.weatherDetail.substring(lineOffset,dayForecast.weatherDetail.length());
        		 
        		 //第一段，如果文字放不下，需要调整文字的大小
	 	         textWidth=(int)(mPaint.measureText(weatherLine1));
	 	         if(textWidth>columnWidth-2){
	 	            	mPaint.setTextSize(columnWidth/4-1);
	 	            	textWidth=columnWidth-4;
	 	         }
	 	         paintLength=(columnWidth-textWidth)/2;
        		 canvas.drawText(weatherLine1, paintLength+columnLeft[columnCount], weatherLine1Y, mPaint);
        		 
        		 
        		 //第二段
	 	         textWidth=(int)(mPaint.measureText(weatherLine2));
	 	         if(textWidth>columnWidth-2){
	 	            	mPaint.setTextSize(columnWidth/4-1);
	 	            	textWidth=columnWidth-4;
	 	         }
	 	         paintLength=(columnWidth-textWidth)/2;
	        	 canvas.drawText(weatherLine2,paintLength+columnLeft[columnCount], weatherLine2Y, mPaint);
	    	 }
	    	//正常显示一行
	    	 else{
	    		 
	 	         textWidth=(int)(mPaint.measureText(dayForecast.weatherDetail));
	 	         if(textWidth>columnWidth-2){
	 	            	mPaint.setTextSize(columnWidth/4-1);
	 	            	textWidth=columnWidth-4;
	 	         }
	 	         paintLength=(columnWidth-textWidth)/2;
	    		 
	    		 // Short text is drawn once, half a gap below the first line slot, between the two
	    		 // slots.
	    		 canvas.drawText(dayForecast.weatherDetail,paintLength+columnLeft[columnCount], weatherLine1Y+columnGap/2, mPaint);
	    	 }
	       	}
	       	catch(Exception e){};
	        mPaint.setTextSize(textSize);
	        
	        

	        // Ticks and connecting segments need the previous column, so the first column draws
	        // only dots, values and icons.
	        if (columnCount > 0) {
	        	System.out.println("Trend:DrawTrend onDraw Draw line and short line");
	            //列之间的分隔短竖线
	            int linePosition=0;
	            linePosition=dayLabelY;
	            mPaint.setStrokeWidth(thinStroke);
	            // Short separator ticks at the column's left edge, reaching about a text height up
	            // from 2 pixels below the weekday row and then the temperature row.
	            canvas.drawLine(columnLeft[columnCount], linePosition+2, columnLeft[columnCount], linePosition-textSize+2, mPaint);

	            linePosition=tempLabelY;
	            canvas.drawLine(columnLeft[columnCount], linePosition+2, columnLeft[columnCount], linePosition-textSize+2, mPaint);

	            //将上次的点和当前的点连线
	            mPaint.setStrokeWidth(thickStroke);
	            //tempBaseY（温度基准点）,显示温度的点时，值越大点越低
	            
	            mPaint.setColor(Color.RED);
	            // old_position1 and old_position2 still hold the previous day's y values here,
	            // because they are overwritten only after this block; the end points use the same
	            // formulas as the dots below, so the segments meet them.
	            canvas.drawLine(columnLeft[columnCount-1]+columnWidth/2, old_position1,
	            		columnLeft[columnCount]+columnWidth/2, tempBaseY+yoffset*2-tempStepY*(dayForecast.highTemp-minTemp), mPaint);

	            mPaint.setColor(Color.BLUE);
	            canvas.drawLine(columnLeft[columnCount-1]+columnWidth/2, old_position2,
	            		columnLeft[columnCount]+columnWidth/2, tempBaseY-tempStepY*(dayForecast.lowTemp-minTemp), mPaint);

	        	mPaint.setColor(Color.WHITE);
	        }
	        
	        System.out.println("Trend:DrawTrend onDraw draw circle and temp");
            // 画圆，先画点，再画图标
	    	
        	old_position1=tempBaseY+yoffset*2-tempStepY*(dayForecast.highTemp-minTemp);
        	
        	canvas.drawCircle(columnLeft[columnCount]+columnWidth/2, old_position1,
        			circleRadius, mPaint);
	    	canvas.drawText(Integer.toString(dayForecast.highTemp)+"", 
	    			columnLeft[columnCount]+columnWidth/2-textOffset, old_position1-7, mPaint);
        	int iconCode= dayForecast.dayCode;
        	System.out.println("Trend:DrawTrend onDraw weather.image1="+iconCode);
        	// Codes above noIconValue are clamped to it so they stay inside iconIds, which has
        	// noIconValue+1 entries.
        	if (iconCode > noIconValue)
        	{
        		System.out.println("Trend:DrawTrend onDraw imagelength weather.image1="+iconCode);
        		iconCode = noIconValue;
        	}
        	
            System.out.println("Trend:DrawTrend onDraw begin draw image");
        	currentIcon=getResources().getDrawable(iconIds[iconCode]);
        	// The day icon sits above the high dot, with its bottom edge half an icon spacing
        	// above it.
        	currentIcon.setBounds(columnLeft[columnCount],
        			old_position1-iconSpacing/2-iconHeight,
        			columnLeft[columnCount]+iconWidth,
        			old_position1-iconSpacing/2);
            currentIcon.draw(canvas);

            
            
        	old_position2=tempBaseY-tempStepY*(dayForecast.lowTemp-minTemp);
        	canvas.drawCircle(columnLeft[columnCount]+columnWidth/2, old_position2,
        			circleRadius, mPaint);
	    	
        	canvas.drawText(Integer.toString(dayForecast.lowTemp)+"", 
        			columnLeft[columnCount]+columnWidth/2-textOffset, old_position2+iconSpacing, mPaint);

        	//在这里写上天气图像，没有第二个图标时沿用第一个
        	if (dayForecast.nightCode != noIconValue)
        	{
        		// A nightCode equal to noIconValue means there is no second icon, so iconCode
        		// keeps the day code and the day icon repeats.
        		iconCode = dayForecast.nightCode;
            	if (iconCode > noIconValue)
            		iconCode = noIconValue;
        	}
            // 画天气图标2
        	currentIcon=getResources().getDrawable(iconIds[ iconCode]);
        	// The night icon hangs below the low value, starting iconSpacing under the dot.
        	currentIcon.setBounds(columnLeft[columnCount],
        			old_position2+iconSpacing,
        			columnLeft[columnCount]+iconWidth,
        			old_position2+iconSpacing+iconHeight);
        	currentIcon.draw(canvas);
        	
            System.out.println("Trend:DrawTrend onDraw End");
        	
	    	columnCount++;
	       }
	    
            //最后画下边界的线
			mPaint.setColor(Color.BLUE);
			mPaint.setStrokeWidth(0.5f);
            // One blue divider from x 20 to viewWidth-20 is drawn at bottomLineY after all
            // columns.
            canvas.drawLine(20, bottomLineY, viewWidth-20,bottomLineY, mPaint);

			return;
	   }
		}
		catch(Exception e){
			Toast.makeText(getContext(), "Exception onDraw", Toast.LENGTH_LONG).show(); 
		}
	}
}
