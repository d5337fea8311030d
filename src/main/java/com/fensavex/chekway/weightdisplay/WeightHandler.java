/*
 * Routes message codes to the activity's parse and refresh steps: 1 runs every parse pass, sets
 * the total and redraws, 2 reparses axle data, 3 rereads channel values, 4 redraws and 5 rebinds
 * the views, while other codes do nothing.
 */
package com.fensavex.chekway.weightdisplay;

import android.os.Handler;
import android.os.Message;

class WeightHandler extends Handler {

	final WeightActivity activity;
	
	WeightHandler(WeightActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// New weight acquisition
			activity.parseWeightData();
			activity.parseAxleData();
			activity.parseChannelValues();
			activity.weightValues = new String[activity.weights.size()];
			activity.weights.toArray(activity.weightValues);
			// The total is the weight at index channelCount - 1, the last counted slot, which the
			// grid rows stop just before.
			activity.totalView.setText(activity.weightValues[WeightActivity.channelCount - 1]);
			activity.refreshChannels();
			break;
		case 2:
			// New axle data
			activity.parseAxleData();
			activity.refreshChannels();
			break;
		case 3:
			if (WeightActivity.rawData == null) {
				WeightActivity.rawData = "A 00001";
			}
			activity.parseChannelValues();
			activity.refreshChannels();
			break;
		case 4:
			activity.refreshChannels();
			break;
		case 5:
			activity.bindViews();
			break;
		}

	}
	
	
}
