/*
 * Draws a refresh-button bitmap that spins while isRotating is true. Each spinning frame adds 8
 * degrees about the bitmap's centre and calls invalidate, so drawing repeats until the flag is
 * false. When it is false, the angle resets and the bitmap is drawn unrotated at the top-left. The
 * bitmap is decoded lazily, and decoded again if it has been recycled.
 */
package SyreTix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.example.welcome.R;

@SuppressLint("DrawAllocation")  
public class FreshBtnView extends ImageView {
        
		/**
		 * The angle accumulates in degrees: after 45 spinning frames it reaches 360, and it keeps
		 * growing rather than wrapping.
		 */
		private float rotation = 0;
		
		private Bitmap bitmap = null;
		
		private boolean isRotating; 

		public FreshBtnView(Context context, AttributeSet attrs, int defStyle) {    
				super(context, attrs, defStyle);    
		}    
		public FreshBtnView(Context context, AttributeSet attrs) {    
				super(context, attrs);    
		}    
		
		private void loadBitmap(){ 
			if(bitmap==null || bitmap.isRecycled()){ 
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.title_update); 
			} 
		}
		 
		@Override
		public void destroyDrawingCache() {
			super.destroyDrawingCache();
			// The bitmap is handed to BitmapCache here. If it is recycled after that, loadBitmap
			// decodes a new one on the next draw.
			BitmapCache.getInstance().releaseBitmap(bitmap);
		}


		@SuppressLint("DrawAllocation") 
		@Override 
		protected void onDraw(Canvas canvas) {  
			super.onDraw(canvas);
			loadBitmap();
			// The filter and anti-alias flags smooth the edges of the rotated bitmap.
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
			if(isRotating){
				Matrix matrix = new Matrix();
		        
		        // 设置图片旋转角度
		        rotation = rotation + 8;
		        matrix.setRotate(rotation,bitmap.getWidth()/2,bitmap.getHeight()/2);
		        
		        // 在画布中执行转换
		        canvas.drawBitmap(bitmap, matrix, null);
		        // Requesting another draw from inside onDraw is what keeps the animation running,
		        // one step per frame.
		        invalidate();
			}else{
					rotation = 0;
		        canvas.drawBitmap(bitmap, 0f, 0f, null);
			}
		} 
    
}
