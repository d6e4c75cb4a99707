/*
 * Gives the app its hadith data from a bundled SQLite file: copyDatabaseFromAssets writes the
 * asset into the app's database path once, and getHadisListByChapter later opens that path
 * read-only and turns one chapter's rows into maps. The read opens the file without creating it,
 * so the copy has to have run first.
 */
package com.syvetro.bukharishorif;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHelper {
	
	private static final String DB_NAME = "hadith.db";
	
	private Context context;
	
	public DatabaseHelper(Context _context) {
		context = _context;
	}
	
	// Copies the bundled database on first use; a database already in place is kept.
	public void copyDatabaseFromAssets() {
		File _db = context.getDatabasePath(DB_NAME);
		if (_db.exists()) return;
		// The database directory may not exist yet on a fresh install, and FileOutputStream cannot
		// create missing parent folders.
		_db.getParentFile().mkdirs();
		try (InputStream _in = context.getAssets().open(DB_NAME); OutputStream _out = new FileOutputStream(_db)) {
			byte[] _buffer = new byte[8192];
			int _read;
			while ((_read = _in.read(_buffer)) > 0) {
				_out.write(_buffer, 0, _read);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	// One map per hadith of the chapter, in hadith_id order, keyed by column name.
	public ArrayList<HashMap<String, Object>> getHadisListByChapter(int _chapter_id) {
		ArrayList<HashMap<String, Object>> _list = new ArrayList<>();
		SQLiteDatabase _db = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor _c = _db.rawQuery("SELECT * FROM hadith WHERE chapter_id = ? ORDER BY hadith_id", new String[] { String.valueOf(_chapter_id) });
		while (_c.moveToNext()) {
			HashMap<String, Object> _item = new HashMap<>();
			for (int _i = 0; _i < _c.getColumnCount(); _i++) {
				// Every column is read as text, so numbers come back as strings; for example,
				// hadith_id 3 is stored in the map as "3".
				_item.put(_c.getColumnName(_i), _c.getString(_i));
			}
			_list.add(_item);
		}
		_c.close();
		_db.close();
		return _list;
	}
}
