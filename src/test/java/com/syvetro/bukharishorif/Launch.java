/*
 * Starts ShowActivity under Robolectric with a title and chapter id as intent extras, waits for
 * its progress bar to hide, then prints the title and each list row's texts. ShowActivityTest
 * reuses open, and start takes its arguments from system properties.
 */
package com.syvetro.bukharishorif;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The start: opens a chapter as the app's chapter list does and prints what the screen shows.
// mvn -q test -Dtest=Launch -Dtitle=... -Dchapter_id=...
@RunWith(RobolectricTestRunner.class)
public class Launch {
	
	static ShowActivity open(String _title, String _chapter_id) throws InterruptedException {
		Intent _intent = new Intent(RuntimeEnvironment.getApplication(), ShowActivity.class);
		_intent.putExtra("title", _title);
		_intent.putExtra("chapter_id", _chapter_id);
		ShowActivity _activity = Robolectric.buildActivity(ShowActivity.class, _intent).setup().get();
		// Polls up to 500 times, sleeping 10 ms and then running queued main-looper tasks so
		// results posted there are delivered; after about five seconds it returns even if the bar
		// still shows.
		for (int _i = 0; _i < 500 && _activity.findViewById(R.id.progressbar).getVisibility() != View.GONE; _i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return _activity;
	}
	
	@Test
	public void start() throws InterruptedException {
		ShowActivity _activity = open(System.getProperty("title"), System.getProperty("chapter_id"));
		System.out.println(((TextView)_activity.findViewById(R.id.title)).getText());
		ListView _list = _activity.findViewById(R.id.list_item);
		for (int _i = 0; _i < _list.getCount(); _i++) {
			// A null convertView builds a fresh row for each position, so every item is printed,
			// not only the rows laid out on screen.
			View _row = _list.getAdapter().getView(_i, null, _list);
			System.out.println();
			for (int _id : new int[] { R.id.tx_ar, R.id.tx_from, R.id.tx_bn, R.id.key, R.id.grade, R.id.note }) {
				// The note is printed only when its footer is visible.
				if (_id != R.id.note || _row.findViewById(R.id.l_foot).getVisibility() == View.VISIBLE) {
					System.out.println(((TextView)_row.findViewById(_id)).getText());
				}
			}
		}
	}
}
