package com.example.b;

/**
 * Mutable holder. Fields start as empty strings and false, never null, until a setter stores null.
 */
public class UserInfo {
	
	private String name;
	private String url;
	private String path;
	private boolean enabled;
	public UserInfo()
	{
		reset();
	}
	
	/**
	 * Restores the defaults that the constructor also applies.
	 */
	public void reset()
	{
		name = "";
		url = "";
		path = "";
		enabled= false;
	}
	
	public void setName(String _name)
	{
		name = _name;
	}
	
	public void setEnabled(boolean _enabled)
	{
		enabled = _enabled;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setUrl(String _url)
	{
		url = _url;
	}
	
	public String getUrl()
	{
		return url;
	}
	
	
	public void setPath(String _path)
	{
		path = _path;
	}
	
	public String getPath()
	{
		return path;
	}
	
	public boolean isEnabled()
	{
		return this.enabled;
	}

}
