/*
 * Holds the state of one connection list row: a fixed name, an optional device address, and the
 * flags that ConnectionListAdapter draws and ConnectionClickListener changes.
 */
package com.fensavex.chekway.connectiondisplay;

public class ConnectionItem 
{                                                                                                                   
	private boolean enabled;
	private boolean checked;
	private boolean checkable;
	private boolean connecting;
	private boolean pending;
	private boolean selectable;
	
	private String name;
	private String deviceAddress;
	/**
	 * Row index, refreshed by ConnectionListAdapter.getView each time the row is drawn.
	 */
	private int position;

	/**
	 * New items start unchecked, not connecting, not pending and selectable; enabled and checkable
	 * come from the caller.
	 */
	public ConnectionItem(String name, String deviceAddress, int position, boolean enabled, boolean checkable)
	{
		this.name = name;
		this.deviceAddress = deviceAddress;
		this.position = position;
		this.enabled = enabled;
		this.checkable = checkable;
		
		checked = false;
		connecting = false;
		selectable = true;
		pending = false;
	}
	
	/**
	 * ConnectionListAdapter picks the header layout when this returns exactly "Devices".
	 */
	public String getName()
	{
		return name;
	}
	public void setPosition(int position)
	{
		this.position = position;
	}
	
	public void setDeviceAddress(String deviceAddress)
	{
		this.deviceAddress = deviceAddress;
	}
	
	public String getDeviceAddress()
	{
		return deviceAddress;
	}
	public void setChecked(boolean value)
	{
		checked = value;
	}
	
	public void setConnecting(boolean value)
	{
		connecting = value;
	}
	public void setSelectable(boolean value)
	{
		selectable = value;
	}
	
	public void setEnabled(boolean value)
	{
		enabled = value;
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}
	
	public boolean isCheckable()
    {
        return checkable;
    }
	
	public boolean isChecked()
	{
		return checked;
	}
	
	public boolean isConnecting()
	{
		return connecting;
	}
	
	public boolean isSelectable()
	{
		return selectable;
	}
	
}
