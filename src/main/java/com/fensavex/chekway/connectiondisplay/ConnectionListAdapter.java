/*
 * Builds the connection list views from ConnectionActivity.connectionItems. The item named
 * "Devices" gets a header layout with a progress bar, and every other item gets a check-box row.
 * Each non-header row gets the one shared ConnectionClickListener and a view id equal to its
 * position, which the listener reads as the item index. Enabled, checked, label and background
 * states are read from the items on each draw, so the listener changes item flags and then calls
 * notifyDataSetChanged to show them.
 */
package com.fensavex.chekway.connectiondisplay;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fensavex.chekway.R;

import java.util.List;

public class ConnectionListAdapter extends ArrayAdapter
{
	private final Activity activity;
	private LayoutInflater inflater;
	/**
	 * Static reference to the holder of the row drawn last; getView overwrites it on every call.
	 */
	public static ConnectionRowHolder holder;
	/**
	 * Adapter the click listener redraws through; it stays null until setAdapter is called.
	 */
	ConnectionListAdapter adapter;

	/**
	 * One listener shared by every row; it tells rows apart by view id, not by instance.
	 */
	protected View.OnClickListener clickListener = new ConnectionClickListener(this);

	
	public ConnectionListAdapter(Activity activity, List items)
	{
		super(activity, R.layout.button_tick_view, items);
		this.activity = activity;
	}

	/**
	 * Posts two messages to ConnectionActivity.handler only while the Bluetooth adapter reports
	 * disabled; ConnectionClickListener calls this when row 0 is tapped to switch Bluetooth on.
	 */
	final void sendDisconnectMessages()
	{
		if (ConnectionActivity.bluetoothAdapter.isEnabled() == false && ConnectionActivity.bluetoothAdapter != null)
		{
			ConnectionActivity.handler.obtainMessage(6, -1, -1, "E").sendToTarget();
			ConnectionActivity.handler.obtainMessage(7, -1, -1, "S").sendToTarget();
		}
	}

	public void setAdapter(ConnectionListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Positions past the end of the shared list return null and build no view.
		if (position >= ConnectionActivity.connectionItems.size())
		{
			convertView = null;
		}
		else
		{
			// A new view is inflated on every call, so convertView is never reused and each row
			// gets a fresh holder.
			if(!ConnectionActivity.connectionItems.get(position).getName().equals("Devices"))
			{
				inflater = activity.getLayoutInflater();
				convertView = inflater.inflate(R.layout.button_tick_view, null);
			
				ConnectionRowHolder holder = new ConnectionRowHolder();

				holder.mainText = (TextView) convertView.findViewById(R.id.tickViewTextViewMain);
				holder.subText = (TextView) convertView.findViewById(R.id.tickViewTextViewSub);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.tickViewCheckBox);
				holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.tickLinLay);
				// Only these rows take clicks; the header row gets no listener.
				holder.rowLayout.setOnClickListener(clickListener);

				convertView.setTag(holder);
		
				holder.rowLayout.setFocusableInTouchMode(false);
				holder.mainText.setFocusableInTouchMode(false);
				holder.subText.setFocusableInTouchMode(false);
				holder.checkBox.setFocusableInTouchMode(false);
	
				holder.rowLayout.setFocusable(false);
				holder.mainText.setFocusable(false);
				holder.subText.setFocusable(false);
				holder.checkBox.setFocusable(false);
			}
		
			else
			{
				inflater = activity.getLayoutInflater(); //Inflate the linlayout_with_text from XML to a view
				convertView = inflater.inflate(R.layout.linlayout_with_text, null);
	
				ConnectionRowHolder holder = new ConnectionRowHolder(); //Make a new workspace to put the rendered widgets into

				holder.mainText = (TextView) convertView.findViewById(R.id.connectedDevices);
				holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.deviceTextLinLay);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.connectivityProgressBar);
				// Each draw of the header replaces ConnectionActivity.progressBar with the newly
				// inflated bar.
				ConnectionActivity.progressBar = holder.progressBar;

				convertView.setTag(holder); //Send drawn items to workspace
			}
	
			holder = (ConnectionRowHolder) convertView.getTag(); //Grab the workspace to get at the drawing
	
			// The header layout sets no checkBox or subText, so every use of them is guarded by
			// position != 2; the "Devices" item must therefore sit at index 2.
			if(position != 2)
			{
				if(ConnectionActivity.connectionItems.get(position).isCheckable())
				{
					// A checked row 0 with no Bluetooth adapter is reset to unchecked and disabled
					// in the item itself before it is drawn.
					if(position == 0 && ConnectionActivity.connectionItems.get(position).isChecked() && ConnectionActivity.bluetoothAdapter == null)
					{
						ConnectionActivity.connectionItems.get(position).setEnabled(false);
                		ConnectionActivity.connectionItems.get(position).setChecked(false);
					}
					holder.checkBox.setVisibility(View.VISIBLE);
					holder.checkBox.setChecked(ConnectionActivity.connectionItems.get(position).isChecked());
				}
            	else
            	{
                	holder.checkBox.setVisibility(View.INVISIBLE);
                	holder.checkBox.setChecked(false);
            	}
			}

			// The id doubles as the item index in ConnectionClickListener.onClick.
			holder.rowLayout.setId(position);                                 //Row layout assigned a position in the array
			ConnectionActivity.connectionItems.get(position).setPosition(position);         //Sets position of the current item

			//*******ITEM ENABLE***************************************************************************************
			if(position != 2)
			{
				// Non-header rows look enabled only when both they and row 0 are enabled; for
				// example, an enabled device row is greyed out while row 0 is disabled.
				if((ConnectionActivity.connectionItems.get(position).isEnabled()) && (ConnectionActivity.connectionItems.get(0).isEnabled() == true || position == 0))
				{
					holder.mainText.setEnabled(ConnectionActivity.connectionItems.get(position).isEnabled());
					holder.subText.setEnabled(ConnectionActivity.connectionItems.get(position).isEnabled());
					holder.checkBox.setEnabled(ConnectionActivity.connectionItems.get(position).isEnabled());
				}
				else
				{
					holder.mainText.setEnabled(false);
					holder.subText.setEnabled(false);
					holder.checkBox.setEnabled(false);
				}
			}
			else
			{
				holder.mainText.setEnabled(ConnectionActivity.connectionItems.get(position).isEnabled());
				// Row 2's connecting flag, set while discovery runs, decides whether the spinner
				// shows.
				if(ConnectionActivity.connectionItems.get(2).isConnecting())
				{
					holder.progressBar.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.progressBar.setVisibility(View.INVISIBLE);
				}
			}

			//*******ITEM LABELS******************************************************************************************
			holder.mainText.setText(ConnectionActivity.connectionItems.get(position).getName());                 //Main text of the display
			// Items without an address keep their sub-text line hidden.
			if((position != 2) && (ConnectionActivity.connectionItems.get(position).getDeviceAddress() != null))  //Sub text of the display
			{
				holder.subText.setVisibility(View.VISIBLE);
				holder.subText.setText(ConnectionActivity.connectionItems.get(position).getDeviceAddress());
			}
            else if(position != 2)
            {
                holder.subText.setVisibility(View.INVISIBLE);
            }
			//*********ITEM BACKGROUND***************************************************************************************
			if(((ConnectionActivity.connectionItems.get(position).isEnabled()) && (((position != 2) && (ConnectionActivity.connectionItems.get(0).isEnabled() == true)) || position == 0)))
			{
				holder.rowLayout.setBackgroundResource(R.drawable.listview_selector);
			}
			else if(position != 2)
			{
				holder.rowLayout.setBackgroundResource(R.color.app_background);
				// Only the drawn box is cleared here; the item's checked flag is left as it is.
				holder.checkBox.setChecked(false);
			}
		}
		return convertView;
	}
}
