package SyreTix;

/**
 * The enter and exit animations the next onPause hands to overridePendingTransition; reset sets
 * both back to zero (no transition).
 */
public class PendingTransition{
	
	public static int exitAnim=0;
	public static int enterAnim=0;
	
	public static void reset(){
	
		exitAnim=0;
		enterAnim=0;
	
	}
	
	/**
	 * Enter comes first here, though the fields declare exit first.
	 */
	public static void set(int enter, int exit){
		enterAnim=enter;
		exitAnim=exit;
	
	}



}
