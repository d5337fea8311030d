/*
 * Robolectric tests that drive the Connection tab as a user would. Each test starts the whole app
 * through ChekwayStart, taps list rows by position and lets WeighingIndicator answer discovery or
 * feed the socket. It then reads back the rows, the static lists and the tab background.
 * WeightTest reuses these static helpers. Order matters: Bluetooth must be enabled and row 0
 * tapped before a device announces, because announce sends only while discovery runs.
 */
package com.fensavex.chekway.connectiondisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fensavex.chekway.ChekwayStart;
import com.fensavex.chekway.R;
import com.fensavex.chekway.WeighingIndicator;
import com.fensavex.chekway.maindisplay.HomeActivity;
import com.fensavex.chekway.weightdisplay.WeightActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest
{
	/**
	 * Two addresses that differ only in the last byte; whichever is announced first takes row 3.
	 */
	static final String SCALE = "00:11:22:33:44:55";
	static final String OTHER = "00:11:22:33:44:66";

	static BluetoothAdapter bluetooth()
	{
		return BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * Runs what is queued on the paused main looper. Broadcasts, handler messages and list redraws
	 * reach the activity only through this.
	 */
	public static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls up to 200 times at 10 ms each, about 2 s, idling the looper each round so that
	 * messages posted from the reader thread get handled. On timeout it returns quietly, so
	 * callers assert after it.
	 */
	public static void waitFor(BooleanSupplier done) throws InterruptedException
	{
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
		{
			Thread.sleep(10);
			idle();
		}
	}

	/** The row at this index as the list shows it; its layout's id is the index. */
	static View row(int position)
	{
		idle();
		return ((ListView) ChekwayStart.connection.findViewById(R.id.connectionList)).findViewById(position);
	}

	static void tap(int position)
	{
		// Idles after the click, so whatever the click queued has run before the test looks.
		row(position).performClick();
		idle();
	}

	static String text(int position, int id)
	{
		return ((TextView) row(position).findViewById(id)).getText().toString();
	}

	static CheckBox box(int position)
	{
		return (CheckBox) row(position).findViewById(R.id.tickViewCheckBox);
	}

	static boolean rowEnabled(int position)
	{
		return row(position).findViewById(R.id.tickViewTextViewMain).isEnabled();
	}

	public static int tabBackground()
	{
		// The resource id the background drawable was created from, for comparison with R.drawable
		// ids.
		return shadowOf(HomeActivity.connectionTabView.getBackground()).getCreatedFromResId();
	}

	static void finishDiscovery()
	{
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		idle();
	}

	/** Bluetooth on and two devices found. */
	static void findTwoDevices()
	{
		shadowOf(bluetooth()).setEnabled(true);
		tap(0);
		new WeighingIndicator("Scale", SCALE).announce();
		new WeighingIndicator("Other", OTHER).announce();
		idle();
	}

	/** Bluetooth on, the scale found and picked, and its link up. */
	public static WeighingIndicator connectScale() throws InterruptedException
	{
		shadowOf(bluetooth()).setEnabled(true);
		tap(0);
		WeighingIndicator scale = new WeighingIndicator("Scale", SCALE);
		scale.announce();
		idle();
		// Row 3 is the scale, the only device announced. The wait ends once message 9 has
		// repainted the tab.
		tap(3);
		waitFor(() -> tabBackground() == R.drawable.tab_bluetooth_selector_connected);
		return scale;
	}

	@Before
	public void start() throws Exception
	{
		ChekwayStart.start();
	}

	@After
	public void leave()
	{
		// Some tests destroy HomeActivity themselves, so it is destroyed here only if it is still
		// alive.
		if (!ChekwayStart.home.get().isDestroyed())
		{
			ChekwayStart.home.destroy();
		}
	}

	@Test
	public void listShowsTheThreeFixedRows()
	{
		assertEquals("Bluetooth", text(0, R.id.tickViewTextViewMain));
		assertEquals(View.VISIBLE, box(0).getVisibility());
		assertFalse(box(0).isChecked());
		assertEquals("Search for devices", text(1, R.id.tickViewTextViewMain));
		assertEquals(View.INVISIBLE, box(1).getVisibility());
		assertEquals("Devices", text(2, R.id.connectedDevices));
		assertEquals(View.INVISIBLE, row(2).findViewById(R.id.connectivityProgressBar).getVisibility());
	}

	@Test
	public void tapsWhileAdapterIsOffAskToEnableAndCheckNothing()
	{
		// Seeded so that their clearing shows message 7 was handled, even with Bluetooth off.
		WeightActivity.weightData = "A01 :0120 T00 :0120 G SNU";
		HomeActivity.connectionTabView.setBackgroundResource(R.drawable.tab_bluetooth_selector_connected);
		tap(0);
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(ChekwayStart.connection).getNextStartedActivity().getAction());
		assertFalse(box(0).isChecked());
		assertNull(WeightActivity.weightData);
		assertEquals(R.drawable.tab_bluetooth_selector_disconnected, tabBackground());

		// Row 1 is disabled while Bluetooth is off, so tapping it starts no search and adds no
		// rows.
		tap(1);
		assertFalse(bluetooth().isDiscovering());
		assertEquals(3, ConnectionActivity.connectionItems.size());
		assertFalse(rowEnabled(1));
	}

	@Test
	public void tapsAndLeavingWithNoAdapterKeepRowsOff() throws Exception
	{
		ChekwayStart.home.destroy();
		// With Bluetooth unsupported, getDefaultAdapter gives null in onCreate. Taps and teardown
		// must still work without an adapter.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		ChekwayStart.start();
		tap(1);
		assertFalse(rowEnabled(1));
		ChekwayStart.home.destroy();
		assertTrue(ConnectionActivity.connectionItems.isEmpty());
	}

	@Test
	public void bluetoothOnChecksRowAndStartsSearch()
	{
		shadowOf(bluetooth()).setEnabled(true);
		tap(0);
		assertTrue(box(0).isChecked());
		assertTrue(rowEnabled(1));
		assertTrue(bluetooth().isDiscovering());
		assertEquals(View.VISIBLE, ConnectionActivity.progressBar.getVisibility());
	}

	@Test
	public void foundDevicesAreListedOnceAndFinishedSearchHidesSpinner()
	{
		shadowOf(bluetooth()).setEnabled(true);
		tap(0);
		WeighingIndicator scale = new WeighingIndicator("Scale", SCALE);
		scale.announce();
		// Announced twice but listed once, so there are 5 items: three fixed rows plus Scale and
		// Other.
		scale.announce();
		new WeighingIndicator("Other", OTHER).announce();
		idle();
		assertEquals(5, ConnectionActivity.connectionItems.size());
		assertEquals("Scale", text(3, R.id.tickViewTextViewMain));
		assertEquals(SCALE, text(3, R.id.tickViewTextViewSub));
		assertEquals("Other", text(4, R.id.tickViewTextViewMain));
		assertTrue(rowEnabled(4));

		finishDiscovery();
		assertEquals(View.INVISIBLE, ConnectionActivity.progressBar.getVisibility());
	}

	@Test
	public void searchAgainDisablesUncheckedDevices()
	{
		findTwoDevices();
		tap(3);
		// A new search keeps the checked scale enabled but disables Other until it is found again.
		tap(1);
		assertTrue(bluetooth().isDiscovering());
		assertEquals(View.VISIBLE, ConnectionActivity.progressBar.getVisibility());
		assertTrue(box(3).isChecked());
		assertTrue(rowEnabled(3));
		assertFalse(rowEnabled(4));
	}

	@Test
	public void pickingScaleChecksItAloneAndConnects() throws Exception
	{
		findTwoDevices();
		// Picking row 4 ends discovery and connects. Tapping row 3 afterwards moves the single
		// check and the address to the scale.
		tap(4);
		assertFalse(bluetooth().isDiscovering());
		waitFor(() -> tabBackground() == R.drawable.tab_bluetooth_selector_connected);
		assertEquals(R.drawable.tab_bluetooth_selector_connected, tabBackground());

		tap(3);
		assertTrue(box(3).isChecked());
		assertFalse(box(4).isChecked());
		assertEquals(SCALE, ConnectionActivity.deviceAddress);
	}

	@Test
	public void failedLinkShowsDisconnected() throws Exception
	{
		WeighingIndicator scale = new WeighingIndicator("Scale", SCALE);
		// The scale is out of reach: the socket that the app gets is closed.
		scale.device.createRfcommSocketToServiceRecord(null).close();
		WeightActivity.weightData = "A01 :0120 T00 :0120 G SNU";
		ConnectionActivity.handler.obtainMessage(8, SCALE).sendToTarget();
		// connect on the closed socket throws in the reader thread, so 9 is never sent and end
		// posts 7, which nulls weightData.
		waitFor(() -> WeightActivity.weightData == null);
		assertNull(WeightActivity.weightData);
		assertEquals(R.drawable.tab_bluetooth_selector_disconnected, tabBackground());
	}

	@Test
	public void tappingCheckedScaleDropsIt() throws Exception
	{
		connectScale().send("A01 :0120 T00 :0120 G SNU");
		TextView total = (TextView) ChekwayStart.weight.findViewById(R.id.total);
		// A non-empty total shows the record crossed the link before the scale is dropped.
		waitFor(() -> total.getText().length() > 0);
		tap(3);
		assertFalse(box(3).isChecked());
		assertFalse(rowEnabled(3));
		// Dropping the scale stops the service. Its 7 arrives through the looper, and message 4
		// then empties the total.
		waitFor(() -> tabBackground() == R.drawable.tab_bluetooth_selector_disconnected);
		assertEquals(R.drawable.tab_bluetooth_selector_disconnected, tabBackground());
		assertEquals("", ((TextView) ChekwayStart.weight.findViewById(R.id.total)).getText().toString());
	}

	@Test
	public void bluetoothOffDropsDevicesAndStopsService() throws Exception
	{
		connectScale();
		// A search is started first, so turning Bluetooth off must also stop it, remove the found
		// rows and end the link.
		tap(1);
		tap(0);
		assertFalse(bluetooth().isDiscovering());
		assertEquals(3, ConnectionActivity.connectionItems.size());
		assertFalse(box(0).isChecked());
		assertFalse(rowEnabled(1));
		assertEquals(R.drawable.tab_bluetooth_selector_disconnected, tabBackground());
	}

	@Test
	public void leavingStopsSearchAndServiceAndClearsList() throws Exception
	{
		connectScale();
		tap(1);
		ChekwayStart.home.destroy();
		assertFalse(bluetooth().isDiscovering());
		assertTrue(ConnectionActivity.connectionItems.isEmpty());
		// The 7 from stopping the link is still queued after destroy, so the looper runs before
		// the tab is checked.
		idle();
		assertEquals(R.drawable.tab_bluetooth_selector_disconnected, tabBackground());

		ChekwayStart.start();
		// The static list was cleared on destroy and is rebuilt with the three fixed rows on the
		// next start.
		assertEquals(3, ConnectionActivity.connectionItems.size());
	}
}
