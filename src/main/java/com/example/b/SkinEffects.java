/*
 * Mutable holder for a skin's label and five effect switches, filled through its setters and read
 * through its getters.
 */
package com.example.b;

/**
 * The effect switches of a skin picture (the SkinBagImg columns birdfly, airship, fireball,
 * spritefly and rainbow), handed to Mysurface.applySettings. All flags are independent.
 */
public class SkinEffects {
	
	/**
	 * The label starts as an empty string, not null, until setLabel stores null.
	 */
	private String label;
	private boolean birdFly;
	private boolean airship;
	private boolean fireball;
	private boolean spriteFly;
	private boolean rainbow;
	/**
	 * A new object is in the same state as after reset: an empty label and every effect off.
	 */
	public SkinEffects()
	{
		reset();
	}
	
	/**
	 * Reset lets one object be reused for another skin without keeping the previous skin's flags.
	 */
	public void reset()
	{
		label = "";
		birdFly = false;
		airship= false;
		fireball = false;
		spriteFly=false;
		rainbow =false;
	}
	
	public void setLabel(String _label)
	{
		label = _label;
	}
	
	public void setBirdFly(boolean _birdFly)
	{
		birdFly = _birdFly;
	}
	
	public String getLabel()
	{
		return label;
	}
	
	public void setAirship(boolean _airship)
	{
		airship = _airship;
	}
	
	
	public void setFireball(boolean _fireball)
	{
		fireball = _fireball;
	}
	
	public boolean isBirdFly()
	{
		return birdFly;
	}
	
	
	public void setRainbow(boolean _rainbow)
	{
		rainbow = _rainbow;
	}
	
	public boolean isAirship()
	{
		return airship;
	}
	
	public void setSpriteFly(boolean _spriteFly)
	{
		spriteFly = _spriteFly;
	}
	
	
	public boolean isFireball()
	{
		return this.fireball;
	}
	
	
	public boolean isRainbow()
	{
		return rainbow;
	}
	
	public boolean isSpriteFly()
	{
		return this.spriteFly;
	}

}
