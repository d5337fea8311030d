/*
 * Keeps at most one RFCOMM link to the indicator. connect closes any earlier link, opens a socket
 * and hands it to a new reader thread, which connects, reports 9, then passes every line to
 * WeightActivity until the stream ends or fails. The socket field names the current link under
 * this object's lock. end clears that field, so whichever comes first, the reader's exit or a
 * stop, is the one that closes the socket and reports 7.
 */
package com.fensavex.chekway.connectiondisplay;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import com.fensavex.chekway.weightdisplay.WeightActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

/**
 * Holds one serial link to the weighing indicator. Each record it reads, one a line, is stored in
 * WeightActivity.weightData and message 1 is posted to WeightActivity.uiHandler. Message 9 goes to
 * the handler once the link is up, and 7 once it ends.
 */
public class BluetoothService
{
	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * ConnectionActivity's main-thread handler, which receives only messages 7 and 9 from here.
	 */
	private final Handler handler;
	private BluetoothSocket socket;

	public BluetoothService(Handler handler)
	{
		this.handler = handler;
	}

	/**
	 * Ends any earlier link, then connects and reads on a thread of its own.
	 */
	public synchronized void connect(BluetoothDevice device)
	{
		stop();
		try
		{
			socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
		}
		catch (IOException e)
		{
			handler.obtainMessage(7).sendToTarget();
			return;
		}
		// The thread keeps its own socket. If a later connect replaces the field, this reader's
		// end no longer matches it and leaves the newer link alone.
		final BluetoothSocket link = socket;
		new Thread()
		{
			@Override
			public void run()
			{
				read(link);
			}
		}.start();
	}

	private void read(BluetoothSocket link)
	{
		try
		{
			// This blocks on the reader thread, so 9 is posted only once the link is up; a failure
			// skips straight to end.
			link.connect();
			handler.obtainMessage(9).sendToTarget();
			BufferedReader reader = new BufferedReader(new InputStreamReader(link.getInputStream()));
			for (String record = reader.readLine(); record != null; record = reader.readLine())
			{
				WeightActivity.weightData = record;
				WeightActivity.uiHandler.obtainMessage(1).sendToTarget();
			}
		}
		catch (IOException e)
		{
			// A failed or lost link ends like a stopped one.
		}
		end(link);
	}

	/**
	 * Closes the link and posts 7, only while it is still the current one, so once a link.
	 */
	private synchronized void end(BluetoothSocket link)
	{
		if (link != null && link == socket)
		{
			socket = null;
			try
			{
				link.close();
			}
			catch (IOException e)
			{
			}
			handler.obtainMessage(7).sendToTarget();
		}
	}

	public synchronized void stop()
	{
		end(socket);
	}
}
