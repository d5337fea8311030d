/*
 * Brings the app up for the tests. HomeActivity is set up first, because tabIntent reads the
 * tabHost it fills. Each tab's activity is then built from its spec's Intent, filling the static
 * fields the tests read. show prints the screens.
 */
package com.fensavex.chekway;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fensavex.chekway.connectiondisplay.ConnectionActivity;
import com.fensavex.chekway.maindisplay.HomeActivity;
import com.fensavex.chekway.weightdisplay.WeightActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: runs Chekway in its Android host, Robolectric, as Android would, and prints what the
 * screens show. Robolectric's TabHost records each tab's spec but starts no content, so this starts
 * the activity of each tab from the Intent that HomeActivity gave that tab. Run it with
 * mvn -q test -Dtest=ChekwayStart; the plain test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class ChekwayStart
{
	public static ActivityController<HomeActivity> home;
	public static WeightActivity weight;
	public static ConnectionActivity connection;

	public static void start() throws Exception
	{
		home = Robolectric.buildActivity(HomeActivity.class).setup();
		weight = (WeightActivity) startTab("Weight");
		connection = (ConnectionActivity) startTab("Connection");
	}

	public static Intent tabIntent(String tag)
	{
		return shadowOf(shadowOf(HomeActivity.tabHost).getSpecByTag(tag)).getContentAsIntent();
	}

	private static Activity startTab(String tag) throws Exception
	{
		Intent intent = tabIntent(tag);
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	@Test
	public void show() throws Exception
	{
		start();
		for (String tag : new String[] {"Weight", "Connection"})
		{
			View tab = shadowOf(shadowOf(HomeActivity.tabHost).getSpecByTag(tag)).getIndicatorAsView();
			System.out.println("tab: " + ((TextView) tab.findViewById(R.id.tabsText)).getText());
		}
		ListView list = (ListView) connection.findViewById(R.id.connectionList);
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++)
		{
			View row = rows.getView(i, null, list);
			TextView sub = (TextView) row.findViewById(R.id.tickViewTextViewSub);
			CheckBox box = (CheckBox) row.findViewById(R.id.tickViewCheckBox);
			System.out.println("connection row " + i + ": " + ((TextView) row.findViewById(i == 2 ? R.id.connectedDevices : R.id.tickViewTextViewMain)).getText()
					+ (sub != null && sub.getVisibility() == View.VISIBLE ? " " + sub.getText() : "")
					+ (box != null && box.getVisibility() == View.VISIBLE ? (box.isChecked() ? " [x]" : " [ ]") : ""));
		}
		ListAdapter channels = ((GridView) weight.findViewById(R.id.gridView1)).getAdapter();
		System.out.println("weight: total '" + ((TextView) weight.findViewById(R.id.total)).getText() + "' unit '" + ((TextView) weight.findViewById(R.id.textWeightUnit)).getText()
				+ "' '" + ((TextView) weight.findViewById(R.id.textNettGross)).getText() + "', channels " + (channels == null ? 0 : channels.getCount()));
	}
}
