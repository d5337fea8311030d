/*
 * Handles taps on the connection list rows. It uses the tapped view's id as an index into
 * ConnectionActivity.connectionItems: row 0 is the Bluetooth switch, row 1 the search button, row
 * 2 the devices header whose connecting flag drives the progress bar, and rows from 3 on are found
 * devices. Each tap changes the shared item flags, Bluetooth discovery,
 * ConnectionActivity.deviceAddress and the Bluetooth service, then asks the list adapter to redraw
 * so the new flags show.
 */
package com.fensavex.chekway.connectiondisplay;

import android.view.View;

class ConnectionClickListener implements View.OnClickListener
{
	/**
	 * Adapter that owns this listener; its own adapter field, set through setAdapter, is the one
	 * told to redraw after each tap.
	 */
	final ConnectionListAdapter adapter;

	ConnectionClickListener(ConnectionListAdapter adapter)
	{
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v)
	{
		if (v != null)
		{
			// ConnectionListAdapter.getView sets each row layout's id to its list position, so the
			// id is the item index.
			int position = v.getId();
				// Switching Bluetooth on only acts when an adapter exists, and the rows turn on
				// only if Bluetooth is already enabled; otherwise row 0 stays unchecked.
				if (position == 0 && (ConnectionActivity.connectionItems.get(position).isChecked() == false)) //Bluetooth Button
				{
					if (ConnectionActivity.bluetoothAdapter != null)
					{
						// Posts its messages only while Bluetooth is disabled, so with Bluetooth
						// on this call sends nothing.
						adapter.sendDisconnectMessages( );
						ConnectionActivity.deviceAddress = "device_address";
						if (ConnectionActivity.bluetoothAdapter.isEnabled() == true) //Enable Bluetooth adapter event
						{
							// Any running discovery is cancelled so that a fresh one can be
							// started at the end of this block.
							if (ConnectionActivity.bluetoothAdapter.isDiscovering())
							{
								ConnectionActivity.connectionItems.get(2).setConnecting(false);
								ConnectionActivity.bluetoothAdapter.cancelDiscovery();
							}

							ConnectionActivity.connectionItems.get(0).setChecked(true);
							for (int i = 1; i < ConnectionActivity.connectionItems.size(); i++)
							{
								if (ConnectionActivity.connectionItems.get(i) != null)
								{
									// Row 2 is skipped; the only state it gets here is the
									// connecting flag set below.
									if (i != 2)
									{
										ConnectionActivity.connectionItems.get(i).setEnabled(true);
									}
								}
								else
								{
									ConnectionActivity.connectionItems.remove(i);
								}
							}

							ConnectionActivity.connectionItems.get(2).setConnecting(true);
							ConnectionActivity.bluetoothAdapter.startDiscovery();
						}
					}
				}
				else if (ConnectionActivity.bluetoothAdapter != null && ConnectionActivity.bluetoothAdapter.isEnabled() == true && (position != 0 || ConnectionActivity.connectionItems.get(position).isChecked() == false))
				{
					if (position >= 3 && ConnectionActivity.connectionItems.get(position).isEnabled() == true) // Device button click event
					{
						if (ConnectionActivity.connectionItems.get(0).isChecked()) // Only act while the Bluetooth button is on
						{
							if (ConnectionActivity.connectionItems.get(position).isChecked()==false) // Select the device if it isn't selected yet
							{
								// Only one device may be checked, so every device row is cleared
								// before the tapped one is checked.
								for (int i = 3; i < ConnectionActivity.connectionItems.size(); i++)
												{ConnectionActivity.connectionItems.get(i).setChecked(false);}

								ConnectionActivity.selectedDevicePosition = position;
								ConnectionActivity.connectionItems.get(position).setChecked(true);

								if (ConnectionActivity.bluetoothAdapter.isDiscovering())
								{
									ConnectionActivity.bluetoothAdapter.cancelDiscovery();
									ConnectionActivity.connectionItems.get(2).setConnecting(false);
								}
								ConnectionActivity.deviceAddress = ConnectionActivity.connectionItems.get(position).getDeviceAddress();
								// Posts the chosen address to ConnectionActivity.handler after
								// discovery has been stopped.
								ConnectionActivity.handler.obtainMessage(8, -1, -1, ConnectionActivity.connectionItems.get(position).getDeviceAddress()).sendToTarget();
							}
							else
							{
								//Disable the button
								ConnectionActivity.connectionItems.get(position).setChecked(false);
								ConnectionActivity.connectionItems.get(position).setSelectable(false);
								ConnectionActivity.connectionItems.get(position).setEnabled(false);
								ConnectionActivity.deviceAddress = "device_address";
								// Clearing the address and stopping the service ends the link to
								// the device that was just deselected.
								ConnectionActivity.bluetoothService.stop();
							}
						}
					}
				}
				else // Bluetooth Button Disable event
				{
					// Reached when Bluetooth is off or missing, or when row 0 is clicked while checked.
					if (ConnectionActivity.bluetoothAdapter != null)
					{
						// Row 2's connecting flag is cleared along with discovery, so the header's
						// progress bar hides on redraw.
						ConnectionActivity.bluetoothAdapter.cancelDiscovery();
						ConnectionActivity.connectionItems.get(2).setConnecting(false);
					}

					// Drops every found device and keeps only the switch, search and header rows;
					// a later scan has to find the devices again.
					while(ConnectionActivity.connectionItems.size() > 3)
						{ConnectionActivity.connectionItems.remove(3);}

					ConnectionActivity.connectionItems.get(0).setChecked(false);
					for (int i = 1; i < ConnectionActivity.connectionItems.size(); i++)
					{
						if (ConnectionActivity.connectionItems.get(i) != null)
						{
							if (i != 2)
							{
								ConnectionActivity.connectionItems.get(i).setEnabled(false);
								ConnectionActivity.connectionItems.get(i).setChecked(false);
							}
							else
							{
								ConnectionActivity.connectionItems.get(i).setConnecting(false);
							}
						}
						else
						{
							ConnectionActivity.connectionItems.remove(i);
						}
					}
					ConnectionActivity.deviceAddress = "device_address";
					ConnectionActivity.bluetoothService.stop();

				}

				// Redraws before the search handling below, so the branch results show even when
				// row 1 does nothing.
				adapter.adapter.notifyDataSetChanged();

				// Runs after the branches above, which decide whether row 1 is enabled: with
				// Bluetooth off, the else branch has just disabled row 1, so the search is
				// skipped.
				if (position == 1) // Search for devices button
				{
					if (ConnectionActivity.connectionItems.get(position).isEnabled())
					{
						if (ConnectionActivity.bluetoothAdapter.isDiscovering())
						{
							ConnectionActivity.bluetoothAdapter.cancelDiscovery();
							ConnectionActivity.connectionItems.get(2).setConnecting(false);
						}
						ConnectionActivity.connectionItems.get(2).setConnecting(true);
						ConnectionActivity.bluetoothAdapter.startDiscovery();

						adapter.adapter.notifyDataSetChanged();

						// Unchecked device rows are greyed out and made unselectable during the
						// new scan; a checked device keeps its state.
						for (int i = 3; i < ConnectionActivity.connectionItems.size(); i++)
						{
							if (ConnectionActivity.connectionItems.get(i) != null)
							{
								if (ConnectionActivity.connectionItems.get(i).isChecked() == false)
								{
									ConnectionActivity.connectionItems.get(i).setSelectable(false);
									ConnectionActivity.connectionItems.get(i).setEnabled(false);
								}
							}
							else
							{
								ConnectionActivity.connectionItems.remove(i);
							}
						}
					}
				}
			}
	}
}
