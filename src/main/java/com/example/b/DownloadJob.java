package com.example.b;

/**
 * A picture download queued in DownloadThread: the item id, its url and the file name, and whether
 * its download has started. Fields start as empty strings and false, never null, until a setter
 * stores null.
 */
public class DownloadJob {
	
	private String itemId;
	private String url;
	private String fileName;
	/**
	 * False until setStarted(true); reset puts it back so a job can be reused.
	 */
	private boolean started;
	public DownloadJob()
	{
		// Calling reset rather than initializing the fields keeps construction and reuse
		// identical.
		reset();
	}
	
	/**
	 * Restores the defaults that the constructor also applies.
	 */
	public void reset()
	{
		itemId = "";
		url = "";
		fileName = "";
		started= false;
	}
	
	public void setItemId(String _itemId)
	{
		itemId = _itemId;
	}
	
	public void setStarted(boolean _started)
	{
		started = _started;
	}
	
	public String getItemId()
	{
		return itemId;
	}
	
	public void setUrl(String _url)
	{
		url = _url;
	}
	
	public String getUrl()
	{
		return url;
	}
	
	
	public void setFileName(String _fileName)
	{
		fileName = _fileName;
	}
	
	public String getFileName()
	{
		return fileName;
	}
	
	public boolean isStarted()
	{
		return this.started;
	}

}
