/*
 * Robolectric tests of the home screen. Each starts the app through ChekwayStart and checks the
 * header images, the two tab indicators and their content activities, and back handling. It also
 * checks that each contact dialog entry dismisses the dialog and starts its intent. Tabs are
 * inspected through Robolectric's TabHost shadow, whose specs keep each tab's indicator view and
 * content Intent.
 */
package com.fensavex.chekway.maindisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fensavex.chekway.ChekwayStart;
import com.fensavex.chekway.R;
import com.fensavex.chekway.connectiondisplay.ConnectionActivity;
import com.fensavex.chekway.weightdisplay.WeightActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest
{
	private HomeActivity home;

	@Before
	public void start() throws Exception
	{
		ChekwayStart.start();
		home = ChekwayStart.home.get();
	}

	@After
	public void leave()
	{
		ChekwayStart.home.destroy();
	}

	/**
	 * Gives the resource id the image's drawable was created from, so it can be compared with
	 * R.drawable ids.
	 */
	private static int resource(ImageView image)
	{
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/**
	 * tag names the spec. label, icon and background are what the indicator view shows, and
	 * content is the activity class that the tab's Intent names.
	 */
	private static void assertTab(String tag, String label, int icon, int background, Class<?> content)
	{
		View tab = shadowOf(shadowOf(HomeActivity.tabHost).getSpecByTag(tag)).getIndicatorAsView();
		assertEquals(label, ((TextView) tab.findViewById(R.id.tabsText)).getText().toString());
		assertEquals(icon, resource((ImageView) tab.findViewById(R.id.tabimage)));
		assertEquals(background, shadowOf(tab.getBackground()).getCreatedFromResId());
		assertEquals(content.getName(), ChekwayStart.tabIntent(tag).getComponent().getClassName());
	}

	@Test
	public void startShowsHeaderAndBothTabs()
	{
		assertEquals(R.drawable.logo, resource((ImageView) home.findViewById(R.id.logo)));
		assertEquals("Contact", ((TextView) home.findViewById(R.id.contact)).getText().toString());
		assertTab("Weight", "Weight", R.drawable.truck_icon, R.drawable.tab_selector, WeightActivity.class);
		// The Connection label starts with a space and is matched exactly. Its background starts
		// in the disconnected state.
		assertTab("Connection", " Connection", R.drawable.wireless_icon_resize, R.drawable.tab_bluetooth_selector_disconnected, ConnectionActivity.class);
		// The Connection tab is the last one: Robolectric's TabWidget counts no tabs, so it reads -1 here.
		assertEquals(HomeActivity.tabHost.getTabWidget().getTabCount() - 1, HomeActivity.connectionTab);
	}

	@Test
	public void backGoesToWeightTabWhichIgnoresIt()
	{
		// Tab 1 is Connection. Back on the home activity switches to tab 0, and WeightActivity,
		// which ignores back, stays open.
		HomeActivity.tabHost.setCurrentTab(1);
		home.onBackPressed();
		assertEquals(0, HomeActivity.tabHost.getCurrentTab());
		ChekwayStart.weight.onBackPressed();
		assertFalse(ChekwayStart.weight.isFinishing());
	}

	/** Opens the contact dialog from the header, taps one of its texts and returns what started. */
	private Intent contact(int text)
	{
		home.findViewById(R.id.contact).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Contact Example Co", shadowOf(dialog).getTitle());
		dialog.findViewById(text).performClick();
		// Every entry closes the dialog before starting its activity.
		assertFalse(dialog.isShowing());
		// The shadow records started intents instead of launching them; this takes the oldest one
		// not yet read.
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void contactPhoneCalls()
	{
		Intent call = contact(R.id.textviewphone);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+15555550100", call.getDataString());
	}

	@Test
	public void contactEmailOpensChooserAndFinishes()
	{
		Intent chooser = contact(R.id.textviewemail);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("text/plain", email.getType());
		assertEquals("info@company.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// The email entry also finishes the home activity.
		assertTrue(home.isFinishing());
	}

	@Test
	public void contactWebOpensPage()
	{
		Intent web = contact(R.id.textviewweb);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://www.company.example", web.getDataString());
	}

	@Test
	public void logoOpensInfoPopupThatCloses()
	{
		home.findViewById(R.id.logo).performClick();
		// The popup is found through the application shadow, which keeps the latest one shown.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.close).performClick();
		assertFalse(popup.isShowing());
	}
}
