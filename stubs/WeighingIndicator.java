/*
 * announce sends nothing unless discovery runs, so tests start a search first; send reaches the
 * one shared socket whatever the device.
 */
package com.fensavex.chekway;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Stand-in for the Bluetooth weighing indicator, a device that can't be had here. Under Robolectric
 * it is a BluetoothDevice with a name and an address; it answers a running discovery as the
 * Bluetooth stack does, and writes the records its caller gives it into the app's connected socket.
 * It holds no records of its own.
 */
public class WeighingIndicator
{
	public final BluetoothDevice device;

	public WeighingIndicator(String name, String address)
	{
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(device).setName(name);
	}

	/**
	 * Announces the device to a running discovery with ACTION_FOUND, sent to the application.
	 */
	public void announce()
	{
		if (BluetoothAdapter.getDefaultAdapter().isDiscovering())
		{
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		}
	}

	/**
	 * Writes each record, ended by CR LF, into the input of the socket that the app connected.
	 * Robolectric hands out one shared RFCOMM socket, so any UUID finds it.
	 */
	public void send(String... records) throws IOException
	{
		OutputStream feeder = shadowOf(device.createRfcommSocketToServiceRecord(new UUID(0, 0))).getInputStreamFeeder();
		for (String record : records)
		{
			feeder.write((record + "\r\n").getBytes("US-ASCII"));
		}
		feeder.flush();
	}
}
