/*
 * Shows one chapter's hadith entries in a list. The rows are loaded on a background thread through
 * DatabaseHelper, using the chapter_id and title extras from the launching intent. The loaded rows
 * go into hadisList, which the list adapter, the search box filter and the bottom copy menu all
 * read; until loading finishes, each of them sees an empty list. initialize must run before
 * initializeLogic, because it finds the views and builds both ad callbacks that initializeLogic
 * then passes to the banner and interstitial loads. A row's menu opens a bottom sheet that copies
 * the Bengali text, the Arabic text or both to the clipboard.
 */
package com.syvetro.bukharishorif;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShowActivity extends AppCompatActivity {
	
	/**
	 * Starts empty so the search filter and adapter work before loading ends; the background load
	 * replaces the whole reference instead of adding to it.
	 */
	private ArrayList<HashMap<String, Object>> hadisList = new ArrayList<>();
	private ArrayList<String> stringList = new ArrayList<>();
	
	private LinearLayout toolbar;
	private ProgressBar progressbar;
	private LinearLayout l_main;
	private AdView adview1;
	private ImageView back;
	private LinearLayout linear2;
	private ImageView search;
	private TextView textview1;
	private TextView title;
	private LinearLayout l_search;
	private ListView list_item;
	private EditText tx_search;
	private ImageView ic_search;
	
	/**
	 * Set only by the load callback, which shows the ad at once, so the interstitial appears as
	 * soon as it loads after the screen opens.
	 */
	private InterstitialAd interstitial;
	
	private DatabaseHelper dbHelper; // db
	private String _ad_unit_id;
	private InterstitialAdLoadCallback _interstitial_interstitial_ad_load_callback;
	private FullScreenContentCallback _interstitial_full_screen_content_callback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show);
		// Views and listeners must be bound before initializeLogic uses them, and the ad unit id
		// is assigned before initializeLogic reads it for the interstitial load.
		initialize(savedInstanceState);
		MobileAds.initialize(this);
		_ad_unit_id = "ca-app-pub-0000000000000000/0000000000";
		initializeLogic();
	}
	
	private void initialize(Bundle savedInstanceState) {
		toolbar = findViewById(R.id.toolbar);
		progressbar = findViewById(R.id.progressbar);
		l_main = findViewById(R.id.l_main);
		adview1 = findViewById(R.id.adview1);
		back = findViewById(R.id.back);
		linear2 = findViewById(R.id.linear2);
		search = findViewById(R.id.search);
		textview1 = findViewById(R.id.textview1);
		title = findViewById(R.id.title);
		l_search = findViewById(R.id.l_search);
		list_item = findViewById(R.id.list_item);
		tx_search = findViewById(R.id.tx_search);
		ic_search = findViewById(R.id.ic_search);
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		// The search icon and the search bar swap visibility, so only one of them is shown at a
		// time; ic_search reverses the swap.
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				l_search.setVisibility(View.VISIBLE);
				search.setVisibility(View.GONE);
			}
		});
		
		tx_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				// Runs on every keystroke and rebuilds the adapter from hadisList each time, so
				// the filter always starts from the full list rather than the previous result.
				final String _charSeq = _param1.toString();
				try{
					if (!_charSeq.equals("")) {
						
						ArrayList<HashMap<String, Object>> filteredList = new ArrayList<>();
						
						for (HashMap<String, Object> item : hadisList) {
							
							// Only hadith_id is matched, as a substring of its lowercased text
							// compared with the typed text as it stands; typing "12" keeps ids 12,
							// 112 and 120.
							if (item.get("hadith_id").toString().toLowerCase().contains(_charSeq)){
								filteredList.add(item);
							}
						}
						list_item.setAdapter(new List_itemAdapter(filteredList));
					}
					else{
						// Empty text restores the full list, for example after ic_search clears
						// the field.
						list_item.setAdapter(new List_itemAdapter(hadisList));
					}
				
				}catch(Exception e){}
			}
			
			@Override
			public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		ic_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				l_search.setVisibility(View.GONE);
				search.setVisibility(View.VISIBLE);
				// Clearing the text fires onTextChanged with an empty string, which puts the
				// unfiltered list back.
				tx_search.setText("");
			}
		});
		
		_interstitial_interstitial_ad_load_callback = new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(final InterstitialAd ad) {
				// The ad is shown the moment it arrives; the full-screen callback is attached
				// first so show events reach it.
				interstitial = ad;
				if (interstitial != null) {
					interstitial.setFullScreenContentCallback(_interstitial_full_screen_content_callback);
					interstitial.show(ShowActivity.this);
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd interstitial hasn't been loaded yet!");
				}
			}
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				loadAdError.getCode();
				loadAdError.getMessage();
			}
		};
		
		// Assigned after the load callback is created but before initializeLogic starts the load,
		// so it is already set when onAdLoaded reads the field.
		_interstitial_full_screen_content_callback = new FullScreenContentCallback() {
			@Override
			public void onAdDismissedFullScreenContent() {
			}
			@Override
			public void onAdFailedToShowFullScreenContent(AdError adError) {
				adError.getCode();
				adError.getMessage();
			}
			@Override
			public void onAdShowedFullScreenContent() {
			}
		};
	}
	
	private void initializeLogic() {
		AdRequest adRequest1 = new AdRequest.Builder().build();
		adview1.loadAd(adRequest1);
		AdRequest _interstitial_ad_request = new AdRequest.Builder().build();
		// The load callback passed here is the one built in initialize, which is why that method
		// has to run first.
		InterstitialAd.load(this, _ad_unit_id, _interstitial_ad_request, _interstitial_interstitial_ad_load_callback);
		
		// Set fonts
		textview1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_kalpurush.ttf"), Typeface.BOLD); 
		title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_kalpurush.ttf"), Typeface.NORMAL); 
		tx_search.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_kalpurush.ttf"), Typeface.NORMAL);
		
		// The header text comes straight from the intent's title extra.
		title.setText(getIntent().getStringExtra("title"));
		
		// MULTIPLY tints the icon's pixels with this grey-blue color.
		ic_search.setColorFilter(0xFF607D8B, PorterDuff.Mode.MULTIPLY);
		
		// The anonymous GradientDrawable subclass adds getIns, which sets corner radius and fill
		// and returns itself so it can be built inline; here it gives 8 dp rounded white corners.
		// The bar starts hidden until the search icon is tapped.
		l_search.setBackground(new GradientDrawable() {
			public GradientDrawable getIns(int a, int b) {
				this.setCornerRadius(a);
				this.setColor(b);
				return this;
			}
		}.getIns((int)SketchwareUtil.getDip(getApplicationContext(),8), 0xFFFFFFFF));l_search.setVisibility(View.GONE);

		// DbHelper উদাহরণ তৈরি করুন
		dbHelper = new DatabaseHelper(this);
		
		dbHelper = new DatabaseHelper(this);
		

// ব্যাকগ্রাউন্ড থ্রেড তৈরি করুন
ExecutorService executor = Executors.newSingleThreadExecutor();
// The single-thread executor runs one task: copyDatabaseFromAssets is called before the query that
// depends on it, and both stay off the UI thread.
executor.execute(() -> {
    // ব্যাকগ্রাউন্ড এ কাজ
   dbHelper.copyDatabaseFromAssets();
        // The extra must hold a decimal string, for example "3" giving chapter 3.
        int cat_id = Integer.parseInt(getIntent().getStringExtra("chapter_id")); 
        // The field is reassigned on the background thread; the adapter is only set afterwards,
        // inside runOnUiThread, so the views read the new list on the UI thread.
        hadisList = dbHelper.getHadisListByChapter(cat_id);

    // UI আপডেট (মূল থ্রেডে)
    runOnUiThread(() -> {
        // UI আপডেট কোড
        list_item.setAdapter(new List_itemAdapter(hadisList));
        // The progress bar stays visible until this point, so it covers the whole copy and query.
        progressbar.setVisibility(View.GONE);
    });
});

// এক্সিকিউটর বন্ধ করুন
executor.shutdown();
	}
	
	@Override
	public void onBackPressed() {
		// Ends the screen directly instead of using the default back handling.
		finish();
	}
	
	@Override
	public void onDestroy() {
		// The banner is forwarded the activity's destroy, pause and resume events so it follows
		// the screen's lifecycle.
		super.onDestroy();
		if (adview1 != null) {
			adview1.destroy();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (adview1 != null) {
			adview1.pause();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (adview1 != null) {
			adview1.resume();
		}
	}
	
	/**
	 * _position is an index into hadisList, the full list, passed as a double and cast to int on
	 * each lookup. Each of the three items builds a differently formatted text from that row, puts
	 * it on the clipboard, closes the sheet and shows a Bengali confirmation.
	 */
	public void _showBottomMenu(final double _position) {
		final BottomSheetDialog base = new BottomSheetDialog(this);
		View view = getLayoutInflater().inflate(R.layout.bottom_menu, null);
		base.setContentView(view);
		base.show();
		
		ImageView im1 = view.findViewById(R.id.im1);
		ImageView im2 = view.findViewById(R.id.im2);
		ImageView im3 = view.findViewById(R.id.im3);
		TextView tx1 = view.findViewById(R.id.tx1);
		TextView tx2 = view.findViewById(R.id.tx2);
		TextView tx3 = view.findViewById(R.id.tx3);
		LinearLayout item1 = view.findViewById(R.id.item1);
		LinearLayout item2 = view.findViewById(R.id.item2);
		LinearLayout item3 = view.findViewById(R.id.item3);
		im1.setColorFilter(0xFF009688, PorterDuff.Mode.MULTIPLY);
		
		im2.setColorFilter(0xFF009688, PorterDuff.Mode.MULTIPLY);
		
		im3.setColorFilter(0xFF009688, PorterDuff.Mode.MULTIPLY);
		tx1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_kalpurush.ttf"), Typeface.BOLD);
		tx2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_kalpurush.ttf"), Typeface.BOLD);
		tx3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_kalpurush.ttf"), Typeface.BOLD);
		
		item1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Add the data to the clipboard
				ClipboardManager clipboard = (ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);ClipData clipData = ClipData.newPlainText("clipboard",hadisList.get((int)_position).get("narrator").toString().concat(" হতে বর্ণিত: \n\n".concat(hadisList.get((int)_position).get("bn").toString().concat("\n\n".concat(hadisList.get((int)_position).get("hadith_key").toString().concat("\nহাদিসের মান: ".concat(hadisList.get((int)_position).get("grade").toString())))))));clipboard.setPrimaryClip(clipData);
				base.dismiss();
				SketchwareUtil.showMessage(getApplicationContext(), "বাংলা অনুবাদ কপি হয়েছে");
			}
		});
		
		item2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Add the data to the clipboard
				ClipboardManager clipboard = (ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);ClipData clipData = ClipData.newPlainText("clipboard",hadisList.get((int)_position).get("ar").toString().concat("\n\n".concat(hadisList.get((int)_position).get("hadith_key").toString().concat("\nহাদিসের মান: ".concat(hadisList.get((int)_position).get("grade").toString())))));clipboard.setPrimaryClip(clipData);
				base.dismiss();
				SketchwareUtil.showMessage(getApplicationContext(), "আরবি কপি হয়েছে");
			}
		});
		
		item3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Add the data to the clipboard
				ClipboardManager clipboard = (ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);ClipData clipData = ClipData.newPlainText("clipboard",hadisList.get((int)_position).get("ar").toString().concat("\n".concat(hadisList.get((int)_position).get("narrator").toString().concat(" হতে বর্ণিত: \n\n".concat(hadisList.get((int)_position).get("bn").toString().concat("\n\n".concat(hadisList.get((int)_position).get("hadith_key").toString().concat("\nহাদিসের মান: ".concat(hadisList.get((int)_position).get("grade").toString())))))))));clipboard.setPrimaryClip(clipData);
				base.dismiss();
				SketchwareUtil.showMessage(getApplicationContext(), "সম্পুর্ন হাদিস কপি হয়েছে");
			}
		});
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// nextInt(bound) returns 0 to bound-1, so the result is inclusive at both ends; with min 1
		// and max 6 the call is nextInt(6), giving 0..5, then +1 gives 1..6. Needs max >= min,
		// since nextInt rejects a bound that is not positive.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The sparse array can hold entries whose value is false, so only keys whose value is true
		// are kept, each converted to a double.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels using the screen density; 8 dp on a density of 2.0 gives 16f.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * Holds the list it is given, either hadisList or a filtered list of the same maps, so a row's
	 * map can be found again in hadisList.
	 */
	public class List_itemAdapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public List_itemAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			// The id is the position itself, so ids follow the current list's order and are not
			// stable across filtering.
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = getLayoutInflater();
			View _view = _v;
			if (_view == null) {
				// A recycled row view is reused as it is; only a null convertView is inflated,
				// without a parent.
				_view = _inflater.inflate(R.layout.l_view, null);
			}
			
			final LinearLayout l_view = _view.findViewById(R.id.l_view);
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final TextView tx_ar = _view.findViewById(R.id.tx_ar);
			final TextView tx_from = _view.findViewById(R.id.tx_from);
			final TextView tx_bn = _view.findViewById(R.id.tx_bn);
			final LinearLayout l_foot = _view.findViewById(R.id.l_foot);
			final TextView key = _view.findViewById(R.id.key);
			final TextView grade = _view.findViewById(R.id.grade);
			final ImageView menu = _view.findViewById(R.id.menu);
			final LinearLayout linear3 = _view.findViewById(R.id.linear3);
			final TextView note = _view.findViewById(R.id.note);
			
			// Set fonts
			tx_bn.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_kalpurush.ttf"), Typeface.NORMAL); 
			tx_ar.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_arabic2.ttf"), Typeface.NORMAL); 
			tx_from.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_kalpurush.ttf"), Typeface.NORMAL); 
			key.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_kalpurush.ttf"), Typeface.BOLD); 
			grade.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_kalpurush.ttf"), Typeface.NORMAL); 
			note.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_kalpurush.ttf"), Typeface.NORMAL);
			
			// Each call rebuilds the row card background with 8 dp rounded white corners and a
			// teal grade badge with 24 dp corners.
			l_view.setBackground(new GradientDrawable() {
				public GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a);
					this.setColor(b);
					return this;
				}
			}.getIns((int)SketchwareUtil.getDip(getApplicationContext(),8), 0xFFFFFFFF));
			
			grade.setBackground(new GradientDrawable() {
				public GradientDrawable getIns(int a, int b) {
					this.setCornerRadius(a);
					this.setColor(b);
					return this;
				}
			}.getIns((int)SketchwareUtil.getDip(getApplicationContext(),24), 0xFF009688));
			
			// If a lookup throws, for example when a key is missing, the remaining fields keep
			// whatever the recycled view held before.
			try{
				// Update Views
				tx_ar.setText(_data.get(_position).get("ar").toString());
				tx_bn.setText(_data.get(_position).get("bn").toString());
				tx_from.setText(_data.get(_position).get("narrator").toString().concat( " হতে বর্ণিত:"));
				key.setText(_data.get(_position).get("hadith_key").toString());
				grade.setText(_data.get(_position).get("grade").toString());
				// Visibility is set in both branches because rows are recycled; without the
				// VISIBLE branch, a row that once hid its footer would keep it hidden for a later
				// hadith that has a note.
				if(_data.get(_position).get("note").toString().equals("")){
					l_foot.setVisibility(View.GONE);
				}
				else{
					l_foot.setVisibility(View.VISIBLE);
					note.setText("ফুটনোট:\n".concat(_data.get(_position).get("note").toString()));
				}
			
			}catch(Exception e){
			
			}
			
			menu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// the bottom menu indexes the full list, not a filtered one
					_showBottomMenu(hadisList.indexOf(_data.get(_position)));
				}
			});
			
			return _view;
		}
	}
}
