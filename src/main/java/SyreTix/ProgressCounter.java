package SyreTix;

/**
 * Static counters shared by the whole process; reset sets both back to zero.
 */
public class ProgressCounter{
	
	public static int total=0;
	public static int done=0;
	
	public static void reset(){
	
		total=0;
		done=0;
	
	}
	
	public static void setProgress(int progress, int totalnum){
		done=progress;
		total=totalnum;
	
	}



}
