/*
 * Checks how the Weight tab reads indicator records, in two ways: once end to end through a
 * connected WeighingIndicator, and otherwise by setting WeightActivity.weightData and posting a
 * uiHandler message directly. Assertions read the total, unit and Gross/Net texts. They also draw
 * each grid cell through its adapter to compare its four texts and whether the weight is red.
 */
package com.fensavex.chekway.weightdisplay;

import static com.fensavex.chekway.connectiondisplay.ConnectionTest.idle;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fensavex.chekway.ChekwayStart;
import com.fensavex.chekway.R;
import com.fensavex.chekway.connectiondisplay.ConnectionTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Records as WeightActivity parses them: per channel a slot of a letter and the amp id, then a slot
 * of the marker (':' read, '>' overload, '?' unknown id) and the weight; then the total's two slots,
 * the G or N letter, and the letters W or S, N, and one per channel (A for axle up).
 */
@RunWith(RobolectricTestRunner.class)
public class WeightTest
{
	private WeightActivity weight;

	@Before
	public void start() throws Exception
	{
		ChekwayStart.start();
		weight = ChekwayStart.weight;
	}

	@After
	public void leave()
	{
		ChekwayStart.home.destroy();
	}

	private String text(int id)
	{
		return ((TextView) weight.findViewById(id)).getText().toString();
	}

	private int channels()
	{
		GridView grid = (GridView) weight.findViewById(R.id.gridView1);
		// A grid with no adapter yet, as before the first record, counts as 0 channels.
		return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
	}

	/** The grid cell as ChannelAdapter draws it: label, value, weight and axle texts. */
	private TextView[] cell(int position)
	{
		GridView grid = (GridView) weight.findViewById(R.id.gridView1);
		// Passing null as the convert view makes the adapter build a fresh cell from the current
		// items.
		View cell = grid.getAdapter().getView(position, null, grid);
		return new TextView[] {(TextView) cell.findViewById(R.id.chnid), (TextView) cell.findViewById(R.id.ampid),
				(TextView) cell.findViewById(R.id.weight), (TextView) cell.findViewById(R.id.axelState)};
	}

	private void assertCell(int position, String label, String value, String weight, String axle, boolean red)
	{
		TextView[] cell = cell(position);
		assertEquals(label, cell[0].getText().toString());
		assertEquals(value, cell[1].getText().toString());
		assertEquals(weight, cell[2].getText().toString());
		assertEquals(axle, cell[3].getText().toString());
		assertEquals(red, cell[2].getCurrentTextColor() == Color.RED);
	}

	/** Hands a record over as BluetoothService does. */
	private void show(String record, int message)
	{
		// The field is set before the message, because the handler reads it only when the message
		// runs.
		WeightActivity.weightData = record;
		WeightActivity.uiHandler.obtainMessage(message).sendToTarget();
		idle();
	}

	@Test
	public void scaleRecordsShowOnWeightTab() throws Exception
	{
		// Traced: three channels, A01, B02 and C03. B's '>' paints 0500 red, and C's '?' shows '
		// ID? ' instead of 0300. The letters after S N are U, U, A, so only C shows Axle UP. G
		// gives Gross, and T00 gives the total 0920.
		ConnectionTest.connectScale().send("A01 :0120 B02 >0500 C03 ?0300 T00 :0920 G SNUUA");
		ConnectionTest.waitFor(() -> text(R.id.total).length() > 0);
		assertEquals("0920", text(R.id.total));
		assertEquals("kg", text(R.id.textWeightUnit));
		assertEquals("Gross", text(R.id.textNettGross));
		assertEquals(3, channels());
		assertCell(0, "A", "01", "0120", "", false);
		assertCell(1, "B", "02", "0500", "", true);
		assertCell(2, "C", "03", "  ID? ", "Axle UP", false);
	}

	@Test
	public void netShowsOnlyWhenNotGrossAndNotWeighed()
	{
		show("A01 :0120 T00 :0120 N SNU", 1);
		assertEquals("Net", text(R.id.textNettGross));
		show("A01 :0120 T00 :0120 G SNU", 1);
		assertEquals("Gross", text(R.id.textNettGross));
		// N with W still reads Gross: Net needs both N and S.
		show("A01 :0120 T00 :0120 N WNU", 1);
		assertEquals("Gross", text(R.id.textNettGross));
	}

	@Test
	public void changedChannelCountRebuildsGridAndSameCountReplacesCells()
	{
		show("A01 :0120 B02 :0500 T00 :0620 G SNUU", 1);
		assertEquals(2, channels());
		show("A01 :0130 T00 :0130 G SNU", 1);
		assertEquals(1, channels());
		assertCell(0, "A", "01", "0130", "", false);
		// Same channel count: the cell is replaced, now with overload red and Axle UP.
		show("A01 >0140 T00 :0140 G SNA", 1);
		assertEquals(1, channels());
		assertCell(0, "A", "01", "0140", "Axle UP", true);
	}

	@Test
	public void handlerMessagesTwoToFive()
	{
		show("A01 :0120 T00 :0120 G SNU", 1);
		// Message 2 keeps value 01 and weight 0120 but takes the new overload and axle state.
		// Message 3 also takes the value 07, but still not the weight.
		show("A01 >0999 T00 :0999 G SNA", 2);
		assertCell(0, "A", "01", "0120", "Axle UP", true);
		show("A07 >0999 T00 :0999 G SNA", 3);
		assertCell(0, "A", "07", "0120", "Axle UP", true);
		// Message 4 needs no record: it blanks the total and empties the grid.
		show(null, 4);
		assertEquals("", text(R.id.total));
		assertEquals(0, channels());
		show("A01 :0120 T00 :0120 G SNU", 1);
		// Message 5 blanks the total that message 1 had just set.
		show("A01 :0120 T00 :0120 G SNU", 5);
		assertEquals("", text(R.id.total));
	}
}
