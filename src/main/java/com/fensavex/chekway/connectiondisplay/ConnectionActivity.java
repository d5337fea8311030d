/*
 * Runs the Connection tab. onCreate fills the shared row list once, binds it to the list view and
 * listens for found devices and for the end of discovery, which add or re-enable rows and stop the
 * spinner. Its main-looper handler is the one BluetoothService reports to. For 7 and 9 it repaints
 * HomeActivity's Connection tab, and 7 also clears the weight screen. The receiver is registered
 * in onCreate and removed in onDestroy.
 */
package com.fensavex.chekway.connectiondisplay;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fensavex.chekway.R;
import com.fensavex.chekway.maindisplay.HomeActivity;
import com.fensavex.chekway.weightdisplay.WeightActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The Connection tab: row 0 switches Bluetooth, row 1 searches, row 2 holds the spinner and rows 3
 * and up are the devices found. The static fields are shared with the adapter, its click listener
 * and HomeActivity.
 */
public class ConnectionActivity extends Activity
{
	/**
	 * Index equals list position: rows 0 to 2 are fixed, and devices follow in the order found,
	 * each given the list size at the time it is added as its position.
	 */
	public static List<ConnectionItem> connectionItems = new ArrayList<ConnectionItem>();
	public static BluetoothAdapter bluetoothAdapter;
	public static String deviceAddress = "device_address";
	/**
	 * Bound to the main looper, so messages from the service's reader thread are handled on the UI
	 * thread, where views may be touched.
	 */
	public static Handler handler;
	public static BluetoothService bluetoothService;
	public static int selectedDevicePosition;
	public static ProgressBar progressBar;

	private ConnectionListAdapter adapter;

	/**
	 * Each device found is listed once; one listed already is enabled again, since a search disables
	 * the unchecked ones.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction()))
			{
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				ConnectionItem listed = null;
				// Starts at 3 to skip the fixed rows, whose addresses are null. A device is added
				// only when no row matches, so at most one row ever matches.
				for (int i = 3; i < connectionItems.size(); i++)
				{
					if (device.getAddress().equals(connectionItems.get(i).getDeviceAddress()))
					{
						listed = connectionItems.get(i);
					}
				}
				if (listed == null)
				{
					connectionItems.add(new ConnectionItem(device.getName(), device.getAddress(), connectionItems.size(), true, true));
				}
				else
				{
					listed.setEnabled(true);
					listed.setSelectable(true);
				}
			}
			else // Discovery finished
			{
				// Only two actions are registered, so this branch is the finished broadcast; the
				// tests see the progress bar turn invisible.
				connectionItems.get(2).setConnecting(false);
			}
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.connection_display);

		// Null on hardware without Bluetooth, as in the test that marks Bluetooth unsupported,
		// where the rows stay disabled.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// 6 asks to turn Bluetooth on, 7 no scale is connected, 8 connects to the address in obj,
		// 9 the scale is connected.
		handler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case 6:
						startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
						break;
					// Message 4 makes WeightActivity blank its total and empty the grid, as
					// WeightTest checks, so a lost link leaves no stale weight on screen.
					case 7:
						WeightActivity.weightData = null;
						WeightActivity.uiHandler.obtainMessage(4).sendToTarget();
						HomeActivity.connectionTabView.setBackgroundResource(R.drawable.tab_bluetooth_selector_disconnected);
						break;
					// obj must be the address string. connect first ends any earlier link, which
					// posts 7 before the new link's 9.
					case 8:
						bluetoothService.connect(bluetoothAdapter.getRemoteDevice((String) msg.obj));
						break;
					case 9:
						HomeActivity.connectionTabView.setBackgroundResource(R.drawable.tab_bluetooth_selector_connected);
						break;
				}
			}
		};
		bluetoothService = new BluetoothService(handler);

		// The list is static, so it is built only on the first start or after HomeActivity cleared it.
		if (connectionItems.isEmpty())
		{
			connectionItems.add(new ConnectionItem("Bluetooth", null, 0, true, true));
			connectionItems.add(new ConnectionItem("Search for devices", null, 1, false, false));
			connectionItems.add(new ConnectionItem("Devices", null, 2, true, false));
		}
		adapter = new ConnectionListAdapter(this, connectionItems);
		adapter.setAdapter(adapter);
		((ListView) findViewById(R.id.connectionList)).setAdapter(adapter);

		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy()
	{
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
