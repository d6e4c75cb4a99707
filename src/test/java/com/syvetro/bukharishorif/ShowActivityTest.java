/*
 * Robolectric tests for ShowActivity and DatabaseHelper against a small hadith table written
 * straight into the app's database path. They check chapter filtering and hadith_id order, row
 * binding, search by number, the row copy menu, closing, and the activity's helper methods. Tests
 * that need rows call putDatabase before Launch.open.
 */
package com.syvetro.bukharishorif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShowActivityTest {
	
	// Chapter 1 holds hadith 112, 3 and 12 (stored out of order), chapter 2 holds hadith 4.
	private static final Object[][] ROWS = {
		{ 112, 1, "হাদিস ১১২", "উমার (রাঃ)", "عن عمر", "উমার বাংলা", "সহীহ", "" },
		{ 3, 1, "হাদিস ৩", "আয়েশা (রাঃ)", "عن عائشة", "আয়েশা বাংলা", "সহীহ", "" },
		{ 12, 1, "হাদিস ১২", "আনাস (রাঃ)", "عن أنس", "আনাস বাংলা", "হাসান", "টীকা ১২" },
		{ 4, 2, "হাদিস ৪", "জাবির (রাঃ)", "عن جابر", "জাবির বাংলা", "সহীহ", "" },
	};
	
	/**
	 * Builds the table at the path DatabaseHelper reads, so a later copyDatabaseFromAssets finds a
	 * file there and keeps it. CREATE TABLE has no IF NOT EXISTS, so this can run only once
	 * against a given file.
	 */
	private static void putDatabase() {
		File _file = RuntimeEnvironment.getApplication().getDatabasePath("hadith.db");
		_file.getParentFile().mkdirs();
		SQLiteDatabase _db = SQLiteDatabase.openOrCreateDatabase(_file, null);
		_db.execSQL("CREATE TABLE hadith (hadith_id INTEGER PRIMARY KEY, chapter_id INTEGER, hadith_key TEXT, narrator TEXT, ar TEXT, bn TEXT, grade TEXT, note TEXT NOT NULL DEFAULT '')");
		for (Object[] _row : ROWS) {
			_db.execSQL("INSERT INTO hadith VALUES (?, ?, ?, ?, ?, ?, ?, ?)", _row);
		}
		_db.close();
	}
	
	private static ShowActivity openChapter1() throws InterruptedException {
		putDatabase();
		return Launch.open("ঈমান", "1");
	}
	
	/**
	 * Reads hadith_id from the adapter's maps with toString, since DatabaseHelper stores every
	 * column as a string.
	 */
	private static ArrayList<String> ids(ShowActivity _activity) {
		ListView _list = _activity.findViewById(R.id.list_item);
		ArrayList<String> _ids = new ArrayList<>();
		for (int _i = 0; _i < _list.getCount(); _i++) {
			_ids.add(((ShowActivity.List_itemAdapter)_list.getAdapter()).getItem(_i).get("hadith_id").toString());
		}
		return _ids;
	}
	
	private static String text(View _view, int _id) {
		return ((TextView)_view.findViewById(_id)).getText().toString();
	}
	
	@Test
	public void opensTheAskedChapterOnly() throws InterruptedException {
		ShowActivity _activity = openChapter1();
		assertEquals("ঈমান", text(_activity.getWindow().getDecorView(), R.id.title));
		assertEquals(View.GONE, _activity.findViewById(R.id.progressbar).getVisibility());
		// Only chapter 1 rows appear, sorted numerically by hadith_id: inserted as 112, 3, 12,
		// they come back as 3, 12, 112, whereas text order would give 112, 12, 3.
		assertEquals("[3, 12, 112]", ids(_activity).toString());
		ListView _list = _activity.findViewById(R.id.list_item);
		// Position 1 is hadith 12, the only chapter 1 row with a note, so its footer shows.
		View _row = _list.getAdapter().getView(1, null, _list);
		assertEquals("عن أنس", text(_row, R.id.tx_ar));
		assertEquals("আনাস (রাঃ) হতে বর্ণিত:", text(_row, R.id.tx_from));
		assertEquals("আনাস বাংলা", text(_row, R.id.tx_bn));
		assertEquals("হাদিস ১২", text(_row, R.id.key));
		assertEquals("হাসান", text(_row, R.id.grade));
		assertEquals(View.VISIBLE, _row.findViewById(R.id.l_foot).getVisibility());
		assertEquals("ফুটনোট:\nটীকা ১২", text(_row, R.id.note));
		// A recycled row without a note hides the footer.
		assertEquals(View.GONE, _list.getAdapter().getView(0, _row, _list).findViewById(R.id.l_foot).getVisibility());
	}
	
	@Test
	public void copyKeepsADatabaseInPlaceAndOtherwiseCopiesTheBundledOne() {
		DatabaseHelper _helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		_helper.copyDatabaseFromAssets();
		// No file was in place, so the bundled asset was copied; this test expects it to give no
		// rows for chapter 1.
		assertEquals(0, _helper.getHadisListByChapter(1).size());
		// Deleting must succeed, which proves the copy wrote a file, and it clears the path for
		// putDatabase.
		assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("hadith.db").delete());
		putDatabase();
		// Now a file exists, so the copy is skipped and chapter 2 still returns the test row for
		// hadith 4.
		_helper.copyDatabaseFromAssets();
		assertEquals("জাবির বাংলা", _helper.getHadisListByChapter(2).get(0).get("bn"));
	}
	
	@Test
	public void searchFiltersByHadithNumberAndClosing() throws InterruptedException {
		ShowActivity _activity = openChapter1();
		View _search = _activity.findViewById(R.id.search);
		View _box = _activity.findViewById(R.id.l_search);
		EditText _text = _activity.findViewById(R.id.tx_search);
		assertTrue(_search.performClick());
		assertEquals(View.VISIBLE, _box.getVisibility());
		assertEquals(View.GONE, _search.getVisibility());
		_text.setText("12");
		// The filter keeps the rows whose number contains the text, in the same order: "12" keeps
		// 12 and 112 and drops 3.
		assertEquals("[12, 112]", ids(_activity).toString());
		_text.setText("");
		assertEquals("[3, 12, 112]", ids(_activity).toString());
		_text.setText("3");
		// Closing the box with text still typed clears it and shows the full chapter again.
		assertTrue(_activity.findViewById(R.id.ic_search).performClick());
		assertEquals(View.GONE, _box.getVisibility());
		assertEquals(View.VISIBLE, _search.getVisibility());
		assertEquals("", _text.getText().toString());
		assertEquals("[3, 12, 112]", ids(_activity).toString());
	}
	
	/**
	 * Opens the menu of the row at a position, taps one dialog item, checks that the dialog closed
	 * and what the toast says, and returns what landed on the clipboard.
	 */
	private static String copy(ShowActivity _activity, int _position, int _item, String _toast) {
		ListView _list = _activity.findViewById(R.id.list_item);
		_list.getAdapter().getView(_position, null, _list).findViewById(R.id.menu).performClick();
		ShadowDialog.getLatestDialog().findViewById(_item).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(_toast, ShadowToast.getTextOfLatestToast());
		ClipboardManager _clipboard = (ClipboardManager)_activity.getSystemService(Context.CLIPBOARD_SERVICE);
		return _clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}
	
	@Test
	public void menuCopiesTheHadithOfTheRow() throws InterruptedException {
		ShowActivity _activity = openChapter1();
		// item1 copies the narrator line, the Bengali text, the key and the grade; item2 copies
		// the Arabic text, the key and the grade.
		assertEquals("আনাস (রাঃ) হতে বর্ণিত: \n\nআনাস বাংলা\n\nহাদিস ১২\nহাদিসের মান: হাসান", copy(_activity, 1, R.id.item1, "বাংলা অনুবাদ কপি হয়েছে"));
		assertEquals("عن أنس\n\nহাদিস ১২\nহাদিসের মান: হাসান", copy(_activity, 1, R.id.item2, "আরবি কপি হয়েছে"));
		((EditText)_activity.findViewById(R.id.tx_search)).setText("112");
		assertEquals("عن عمر\nউমার (রাঃ) হতে বর্ণিত: \n\nউমার বাংলা\n\nহাদিস ১১২\nহাদিসের মান: সহীহ", copy(_activity, 0, R.id.item3, "সম্পুর্ন হাদিস কপি হয়েছে"));
	}
	
	@Test
	public void backIconAndSystemBackCloseTheScreen() throws InterruptedException {
		ShowActivity _activity = Launch.open("ঈমান", "1");
		_activity.findViewById(R.id.back).performClick();
		assertTrue(_activity.isFinishing());
		_activity = Launch.open("ঈমান", "1");
		// A full press, down then up, is sent to a freshly opened screen.
		_activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		_activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(_activity.isFinishing());
	}
	
	@Test
	@Config(qualifiers = "xhdpi")
	public void helpersKeepTheirRules() throws InterruptedException {
		ShowActivity _activity = Launch.open("ঈমান", "1");
		// getRandom includes both bounds: 100 draws stay within 3 to 5, and equal bounds return
		// that value.
		for (int _i = 0; _i < 100; _i++) {
			int _r = _activity.getRandom(3, 5);
			assertTrue(_r >= 3 && _r <= 5);
		}
		assertEquals(4, _activity.getRandom(4, 4));
		ListView _list = new ListView(_activity);
		_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		_list.setItemChecked(0, true);
		_list.setItemChecked(2, true);
		_list.setItemChecked(2, false);
		_list.setItemChecked(5, true);
		// Position 2 was checked and then unchecked, so only 0 and 5 remain, returned as doubles.
		assertEquals("[0.0, 5.0]", _activity.getCheckedItemPositionsToArray(_list).toString());
		// The xhdpi qualifier gives a density of 2, so 8 dip is 16 pixels.
		assertEquals(16f, _activity.getDip(8), 0f);
	}
}
