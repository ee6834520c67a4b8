package com.example.b;

/**
 * Mutable flag holder. All flags are independent, and nothing stops visible and hidden from both
 * being true.
 */
public class ViewState {
	
	private String label;
	private boolean visible;
	private boolean selected;
	private boolean checked;
	private boolean locked;
	private boolean hidden;
	public ViewState()
	{
		reset();
	}
	
	/**
	 * Label starts as "" and every flag as false, both here and after construction.
	 */
	public void reset()
	{
		label = "";
		visible = false;
		selected= false;
		checked = false;
		locked=false;
		hidden =false;
	}
	
	public void setLabel(String _label)
	{
		label = _label;
	}
	
	public void setVisible(boolean _visible)
	{
		visible = _visible;
	}
	
	public String getLabel()
	{
		return label;
	}
	
	public void setSelected(boolean _selected)
	{
		selected = _selected;
	}
	
	
	public void setChecked(boolean _checked)
	{
		checked = _checked;
	}
	
	public boolean isVisible()
	{
		return visible;
	}
	
	
	public void setHidden(boolean _hidden)
	{
		hidden = _hidden;
	}
	
	public boolean isSelected()
	{
		return selected;
	}
	
	public void setLocked(boolean _locked)
	{
		locked = _locked;
	}
	
	
	public boolean isChecked()
	{
		return this.checked;
	}
	
	
	public boolean isHidden()
	{
		return hidden;
	}
	
	public boolean isLocked()
	{
		return this.locked;
	}

}
