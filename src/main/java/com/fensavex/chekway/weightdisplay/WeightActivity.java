/*
 * Shows live weighing data as a grid of channel rows plus a total and a net/gross label, all
 * parsed from the static weightData string. parseWeightData splits the string, collects weights
 * and sets channelCount. parseAxleData and parseChannelValues then read channelCount to place
 * overload flags, axle states and channel values. refreshChannels turns those arrays into
 * ChannelItems and binds a new adapter.
 */
package com.fensavex.chekway.weightdisplay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensavex.chekway.R;

import java.util.ArrayList;
import java.util.List;

public class WeightActivity extends Activity {
	public static String weightData = null; // Live weight
	public static String rawData = null;
	public static Handler uiHandler = null;
	/**
	 * The grid shows one row fewer than this count.
	 */
	public static int channelCount = 0;

	private LinearLayout weightLayout;
	private TextView unitView;
	TextView totalView;
	private TextView nettGrossView;
	private GridView gridView;
	private ChannelAdapter adapter;

	private String[] columnLabels = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
			"Y", "Z" };
	private String[] channelValues = { " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ",
			" ", " " };
	String[] weightValues;
	List weights = new ArrayList();
	private List spareList = new ArrayList();
	private List overloadFlagList = new ArrayList();
	private List axleStateList = new ArrayList();
	private String[] overloadFlags;
	private String[] axleStates;
	private ArrayList channelItems = new ArrayList();
	private int lastChannelCount = 0;
	private boolean isWeighed = false;

	private final Handler handler = new WeightHandler(this);

	final void bindViews() {
		this.setContentView(R.layout.weight_display);
		this.weightLayout = (LinearLayout) this.findViewById(R.id.weightLayout);
		this.unitView = (TextView) this.findViewById(R.id.textWeightUnit);
		this.totalView = (TextView) this.findViewById(R.id.total);
		this.nettGrossView = (TextView) this.findViewById(R.id.textNettGross);
		this.gridView = (GridView) this.findViewById(R.id.gridView1);
	}

	public void parseWeightData() {
		if (weightData != null && !weightData.isEmpty()) {
			channelCount = 0;
			weights.clear();
			String[] dataSlots = weightData.split(" ");

			// Readings sit at odd indices and the last two slots are skipped, so "a W12 b W34 c
			// T46 d e" gives weights 12, 34 and 46 and a channelCount of 3.
			for (int i = 1; i < dataSlots.length - 2; i = i + 2) {
				// A slot that starts with a non-digit splits into an empty first field, so
				// fields[1] is its first digit run; a slot that starts with a digit adds no weight
				// but still counts.
				String[] fields = dataSlots[i].split("\\D+");
				if (fields.length > 1) {
					weights.add(fields[1]);
				}
				channelCount++;
			}
			// Appends the slot four from the end, "c" in the example, after the channel weights.
			weights.add(dataSlots[dataSlots.length - 4]);
			unitView.setText("kg");
		}
	}

	public void parseAxleData() {
		overloadFlagList.clear();
		axleStateList.clear();
		if (weightData != null && !weightData.isEmpty()) {
			String letters = weightData.replaceAll("[^A-Z]", "");
			String[] letterSlots = letters.split("");

			// Keeps only the symbol characters; every third one from index 1 is a channel marker.
			// split("") gives no leading empty element, so indices count from the first character.
			String[] symbolSlots = weightData.replaceAll("[A-Z-0-9]", "").split("");

			int arrayIndex = 0;
			// read : > % ?
			for (int i = 1; i < symbolSlots.length; i = i + 3) {
				if (symbolSlots[i].contains(">") || symbolSlots[i].contains("%")) {
					overloadFlagList.add("Y");
				} else {
					overloadFlagList.add("N");
				}

				// Overwrites the weight already parsed at this position, so weights must hold that
				// index before this pass runs.
				if (symbolSlots[i].equals("?")) {
					weights.set(arrayIndex, "  ID? ");
				}
				arrayIndex++;
			}

			// Takes the last channelCount - 1 letters in order: with 10 letters and a channelCount
			// of 3, these are indices 8 and 9.
			for (int i = channelCount - 1; i > 0; i--) {
				if (letterSlots[letterSlots.length - i].contains("A")) {
					axleStateList.add("Axle UP");
				} else {
					axleStateList.add("");
				}
			}
			// In that example W is checked at index 6 and N at index 7, just before the axle
			// letters, while G is checked at index 3 from the start.
			if (letterSlots[letters.length() - channelCount - 1].contains("W")) {
				isWeighed = true;
			} else {
				isWeighed = false;
			}
			if (letterSlots[channelCount].contains("G")) {
				nettGrossView.setText("Gross");
			} else if (!isWeighed ) {
				if(letterSlots[letters.length() - channelCount].contains("N")){
					nettGrossView.setText("Net");
				}
			}
			overloadFlags = new String[overloadFlagList.size()];
			overloadFlagList.toArray(overloadFlags);
			axleStates = new String[axleStateList.size()];
			axleStateList.toArray(axleStates);
		}
	}

	public void parseChannelValues() {
		rawData = weightData;
		if (rawData != null && !rawData.isEmpty()) {
			String[] dataSlots = rawData.split(" ");

			// Values sit at even indices with their first character dropped, so "V12" gives "12";
			// only channelCount - 1 entries are filled.
			for (int i = 0, j = 0; i < channelCount - 1; i++, j = j + 2) {
				channelValues[i] = dataSlots[j].substring(1);
			}
		}
	}

	public void refreshChannels() {
		if (weightData != null && !weightData.isEmpty()) {
			// A changed count empties the list so that it is rebuilt at the new size; otherwise
			// entries are replaced in place.
			if (lastChannelCount != channelCount) {
				channelItems.clear();
				lastChannelCount = channelCount;
			}
			if (channelItems.isEmpty()) {
				for (int i = 0; i < channelCount - 1; i++) {
					// All five arrays are read up to channelCount - 1, so the parse passes must
					// run first.
					channelItems.add(new ChannelItem(columnLabels[i], channelValues[i], weightValues[i], overloadFlags[i], axleStates[i]));
				}
			} else {
				for (int i = 0; i < channelCount - 1; i++) {
					channelItems.set(i, new ChannelItem(columnLabels[i], channelValues[i], weightValues[i], overloadFlags[i], axleStates[i]));
				}
			}
			adapter = new ChannelAdapter(this, R.layout.channel, channelItems);
			gridView.setAdapter(adapter);
		} else {
			weightLayout.removeAllViewsInLayout();
			bindViews();
		}
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindViews();
		
		rawData = "A 00001";
		// Until this runs uiHandler is null, so messages can reach the activity only after
		// onCreate.
		uiHandler = handler;
	}

	@Override
	public synchronized void onPause() {
		super.onPause();
	}

	@Override
	public synchronized void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

}
