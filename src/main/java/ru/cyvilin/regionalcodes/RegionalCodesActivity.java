/*
 * An Android screen where the user types a short numeric code on an on-screen keypad and sees the
 * region name mapped to that code. onCreate fills the lookup table, restores any code kept from a
 * previous instance, sets up an optional splash that fades out, and routes all twelve keypad
 * buttons through one shared listener. Digit keys pass through addDigit, which enforces the length
 * rule, and then checkCode, which parses the text and queries RegionalCodes to update the region
 * label. The code view's text is the only input state; it is saved in onSaveInstanceState and read
 * back on recreation, while preferences switch the splash and key vibration on or off.
 */
package ru.cyvilin.regionalcodes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class RegionalCodesActivity extends Activity {

	/**
	 * Bundle key for the typed code, written in onSaveInstanceState and read back in onCreate.
	 */
	protected static final String CODE = "code";
	/**
	 * Passed to Vibrator.vibrate, which takes milliseconds, so each key press gives a 30 ms pulse.
	 */
	protected static final int VIBRATION_DURATION = 30;
	/**
	 * Used as the fade-out start offset, so the splash stays fully visible for 2000 ms before it
	 * starts to fade.
	 */
	protected static final int SPLASH_DURATION = 2000;

	/**
	 * Filled once in onCreate. It must be filled before checkCode first runs, which can happen
	 * inside onCreate when a saved code is restored.
	 */
	private RegionalCodes mRegionalCodes;

	/**
	 * Its text is the single source of the current code: addDigit, checkCode and backspace all
	 * read it rather than a separate field.
	 */
	private TextView mCodeView;
	/**
	 * Shows the entry prompt, the matched region name, or the code-absent message.
	 */
	private TextView mRegionView;

	private Button mButton0;
	private Button mButton1;
	private Button mButton2;
	private Button mButton3;
	private Button mButton4;
	private Button mButton5;
	private Button mButton6;
	private Button mButton7;
	private Button mButton8;
	private Button mButton9;
	private Button mButtonBS; // Back Space
	private Button mButtonC; // a la Clear

	/**
	 * One instance serves every keypad button and tells them apart by view id.
	 */
	private OnClickListener mOnButtonClickListener;

	/**
	 * Read again on every click, so a changed vibration preference applies without recreating the
	 * activity.
	 */
	private SharedPreferences mSharedPreferences;

	/**
	 * Can be null, which is why the click handler checks it before vibrating.
	 */
	private Vibrator mVibrator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws; this is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		// The table is built here, ahead of the saved-state branch below that calls checkCode.
		mRegionalCodes = new RegionalCodes();
		initializeRegionalCodes();

		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		mVibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);

		mCodeView = (TextView)findViewById(R.id.code_view);
		mRegionView = (TextView)findViewById(R.id.region_view);
		// The prompt is set first; if a saved code is restored, checkCode may replace it with a
		// region or absent message.
		mRegionView.setText(getString(R.string.msg_enter_code));

		final RelativeLayout splash = (RelativeLayout)findViewById(R.id.splash);

		// Defaults to true, so the splash shows until the user turns the preference off.
		boolean showSplash = mSharedPreferences.getBoolean("pref_show_splash", true);
		if (!showSplash) {
			splash.setVisibility(View.GONE);
		}

		// Non-null only when the activity is being recreated, for example after rotation: the code
		// is restored, looked up again, and the splash is hidden so it does not replay. A restored
		// code of fewer than two digits leaves the prompt showing.
		if (savedInstanceState != null) {
			CharSequence code = savedInstanceState.getCharSequence(CODE);
			mCodeView.setText(code);
			checkCode();
			splash.setVisibility(View.GONE);
		}

		TextView splashVersionLabel = (TextView)findViewById(R.id.splash_version_label);
		// Stays null if the package lookup throws, and the label is then built from that null
		// value.
		String version = null;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		splashVersionLabel.setText(getString(R.string.about_version_label) + " " + version);

		Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		// The offset delays the fade by SPLASH_DURATION, so the animation holds the splash on
		// screen first.
		fadeOut.setStartOffset(RegionalCodesActivity.SPLASH_DURATION);
		fadeOut.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Without this the splash would be drawn again once the animation ends, because
				// the view's own visibility never changed; marking it GONE keeps it off the
				// keypad.
				splash.setVisibility(View.GONE);
			}
		});
		// setAnimation only attaches the animation; it runs when the view is next drawn instead of
		// being started explicitly.
		splash.setAnimation(fadeOut);

		mButton0 = (Button)findViewById(R.id.button0);
		mButton1 = (Button)findViewById(R.id.button1);
		mButton2 = (Button)findViewById(R.id.button2);
		mButton3 = (Button)findViewById(R.id.button3);
		mButton4 = (Button)findViewById(R.id.button4);
		mButton5 = (Button)findViewById(R.id.button5);
		mButton6 = (Button)findViewById(R.id.button6);
		mButton7 = (Button)findViewById(R.id.button7);
		mButton8 = (Button)findViewById(R.id.button8);
		mButton9 = (Button)findViewById(R.id.button9);
		mButtonC = (Button)findViewById(R.id.buttonC);
		mButtonBS = (Button)findViewById(R.id.buttonBS);

		mOnButtonClickListener = new OnClickListener() {

			@Override
			public void onClick(View view) {
				int id = view.getId();
				switch (id) {
					case R.id.button7:
						addDigit("7");
						break;
					case R.id.button8:
						addDigit("8");
						break;
					case R.id.button9:
						addDigit("9");
						break;
					case R.id.button4:
						addDigit("4");
						break;
					case R.id.button5:
						addDigit("5");
						break;
					case R.id.button6:
						addDigit("6");
						break;
					case R.id.button1:
						addDigit("1");
						break;
					case R.id.button2:
						addDigit("2");
						break;
					case R.id.button3:
						addDigit("3");
						break;
					// Clear empties the code and shows the prompt again without doing a lookup.
					case R.id.buttonC:
						mCodeView.setText("");
						mRegionView.setText(getString(R.string.msg_enter_code));
						break;
					case R.id.button0:
						addDigit("0");
						break;
					// The prompt is set before deleting because checkCode only changes the label
					// when at least two digits remain. For example, "123" becomes "12" and shows
					// region 12, while "12" becomes "1" and keeps the prompt. Pressing backspace
					// on empty text does nothing but still vibrates.
					case R.id.buttonBS:
						mRegionView.setText(getString(R.string.msg_enter_code));
						CharSequence oldText = mCodeView.getText();
						int length = oldText.length();
						if (length > 0) {
							mCodeView.setText(oldText.subSequence(0, length - 1));
							checkCode();
						}
						break;
				}
				// Runs after every button, including a digit that addDigit rejected.
				boolean vibration = mSharedPreferences.getBoolean("pref_vibration", true);
				if (vibration && mVibrator != null) {
					mVibrator.vibrate(VIBRATION_DURATION);
				}
			}
		};
		mButton0.setOnClickListener(mOnButtonClickListener);
		mButton1.setOnClickListener(mOnButtonClickListener);
		mButton2.setOnClickListener(mOnButtonClickListener);
		mButton3.setOnClickListener(mOnButtonClickListener);
		mButton4.setOnClickListener(mOnButtonClickListener);
		mButton5.setOnClickListener(mOnButtonClickListener);
		mButton6.setOnClickListener(mOnButtonClickListener);
		mButton7.setOnClickListener(mOnButtonClickListener);
		mButton8.setOnClickListener(mOnButtonClickListener);
		mButton9.setOnClickListener(mOnButtonClickListener);
		mButtonC.setOnClickListener(mOnButtonClickListener);
		mButtonBS.setOnClickListener(mOnButtonClickListener);
	}

	/**
	 * Accepts a digit while fewer than two are present, or a third only when the first digit is
	 * '1'. For example, "12" plus "3" gives "123", while "77" plus "1" is refused with a toast.
	 * Codes therefore have at most three digits, and only the 100–199 range can reach three. A
	 * leading zero is allowed, so "05" parses to 5.
	 */
	private void addDigit(String newChar) {
		CharSequence oldText = mCodeView.getText();
		int length = oldText.length();
		if (length < 2 || (length == 2 && oldText.charAt(0) == '1')) {
			mCodeView.setText(oldText + newChar);
			checkCode();
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.msg_too_much_digits), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Does nothing for zero or one digit, so a single key press never triggers a lookup.
	 * Integer.parseInt can rely on the text being digits only, because only the digit keys and
	 * saved text from this same view ever fill it. For example, "00" parses to 0, which is not in
	 * the table, so the absent message is shown.
	 */
	private void checkCode() {
		String code = (String)mCodeView.getText();
		int length = code.length();
		if (length > 1) {
			int codeAsInt = Integer.parseInt(code);
			if (mRegionalCodes.codeExists(codeAsInt)) {
				mRegionView.setText(mRegionalCodes.getRegion(codeAsInt));
			} else {
				mRegionView.setText(getString(R.string.msg_code_absent));
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// The code is put into the bundle before the super call, and onCreate reads it back under
		// the CODE key.
		savedInstanceState.putCharSequence(CODE, mCodeView.getText());
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onAttachedToWindow() {
		// Asks for a 32-bit RGBA window surface once the window is attached.
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
	}

	/**
	 * Registers codes 1 to 99, except 20 and 92, plus a set of three-digit codes from 102 to 199,
	 * each named by its region_N string resource. Every three-digit code starts with 1, which
	 * matches the rule in addDigit that only a leading '1' allows a third digit.
	 */
	private void initializeRegionalCodes() {
		mRegionalCodes.addRegion(1, getString(R.string.region_1));
		mRegionalCodes.addRegion(2, getString(R.string.region_2));
		mRegionalCodes.addRegion(3, getString(R.string.region_3));
		mRegionalCodes.addRegion(4, getString(R.string.region_4));
		mRegionalCodes.addRegion(5, getString(R.string.region_5));
		mRegionalCodes.addRegion(6, getString(R.string.region_6));
		mRegionalCodes.addRegion(7, getString(R.string.region_7));
		mRegionalCodes.addRegion(8, getString(R.string.region_8));
		mRegionalCodes.addRegion(9, getString(R.string.region_9));
		mRegionalCodes.addRegion(10, getString(R.string.region_10));
		mRegionalCodes.addRegion(11, getString(R.string.region_11));
		mRegionalCodes.addRegion(12, getString(R.string.region_12));
		mRegionalCodes.addRegion(13, getString(R.string.region_13));
		mRegionalCodes.addRegion(14, getString(R.string.region_14));
		mRegionalCodes.addRegion(15, getString(R.string.region_15));
		mRegionalCodes.addRegion(16, getString(R.string.region_16));
		mRegionalCodes.addRegion(17, getString(R.string.region_17));
		mRegionalCodes.addRegion(18, getString(R.string.region_18));
		mRegionalCodes.addRegion(19, getString(R.string.region_19));
		mRegionalCodes.addRegion(21, getString(R.string.region_21));
		mRegionalCodes.addRegion(22, getString(R.string.region_22));
		mRegionalCodes.addRegion(23, getString(R.string.region_23));
		mRegionalCodes.addRegion(24, getString(R.string.region_24));
		mRegionalCodes.addRegion(25, getString(R.string.region_25));
		mRegionalCodes.addRegion(26, getString(R.string.region_26));
		mRegionalCodes.addRegion(27, getString(R.string.region_27));
		mRegionalCodes.addRegion(28, getString(R.string.region_28));
		mRegionalCodes.addRegion(29, getString(R.string.region_29));
		mRegionalCodes.addRegion(30, getString(R.string.region_30));
		mRegionalCodes.addRegion(31, getString(R.string.region_31));
		mRegionalCodes.addRegion(32, getString(R.string.region_32));
		mRegionalCodes.addRegion(33, getString(R.string.region_33));
		mRegionalCodes.addRegion(34, getString(R.string.region_34));
		mRegionalCodes.addRegion(35, getString(R.string.region_35));
		mRegionalCodes.addRegion(36, getString(R.string.region_36));
		mRegionalCodes.addRegion(37, getString(R.string.region_37));
		mRegionalCodes.addRegion(38, getString(R.string.region_38));
		mRegionalCodes.addRegion(39, getString(R.string.region_39));
		mRegionalCodes.addRegion(40, getString(R.string.region_40));
		mRegionalCodes.addRegion(41, getString(R.string.region_41));
		mRegionalCodes.addRegion(42, getString(R.string.region_42));
		mRegionalCodes.addRegion(43, getString(R.string.region_43));
		mRegionalCodes.addRegion(44, getString(R.string.region_44));
		mRegionalCodes.addRegion(45, getString(R.string.region_45));
		mRegionalCodes.addRegion(46, getString(R.string.region_46));
		mRegionalCodes.addRegion(47, getString(R.string.region_47));
		mRegionalCodes.addRegion(48, getString(R.string.region_48));
		mRegionalCodes.addRegion(49, getString(R.string.region_49));
		mRegionalCodes.addRegion(50, getString(R.string.region_50));
		mRegionalCodes.addRegion(51, getString(R.string.region_51));
		mRegionalCodes.addRegion(52, getString(R.string.region_52));
		mRegionalCodes.addRegion(53, getString(R.string.region_53));
		mRegionalCodes.addRegion(54, getString(R.string.region_54));
		mRegionalCodes.addRegion(55, getString(R.string.region_55));
		mRegionalCodes.addRegion(56, getString(R.string.region_56));
		mRegionalCodes.addRegion(57, getString(R.string.region_57));
		mRegionalCodes.addRegion(58, getString(R.string.region_58));
		mRegionalCodes.addRegion(59, getString(R.string.region_59));
		mRegionalCodes.addRegion(60, getString(R.string.region_60));
		mRegionalCodes.addRegion(61, getString(R.string.region_61));
		mRegionalCodes.addRegion(62, getString(R.string.region_62));
		mRegionalCodes.addRegion(63, getString(R.string.region_63));
		mRegionalCodes.addRegion(64, getString(R.string.region_64));
		mRegionalCodes.addRegion(65, getString(R.string.region_65));
		mRegionalCodes.addRegion(66, getString(R.string.region_66));
		mRegionalCodes.addRegion(67, getString(R.string.region_67));
		mRegionalCodes.addRegion(68, getString(R.string.region_68));
		mRegionalCodes.addRegion(69, getString(R.string.region_69));
		mRegionalCodes.addRegion(70, getString(R.string.region_70));
		mRegionalCodes.addRegion(71, getString(R.string.region_71));
		mRegionalCodes.addRegion(72, getString(R.string.region_72));
		mRegionalCodes.addRegion(73, getString(R.string.region_73));
		mRegionalCodes.addRegion(74, getString(R.string.region_74));
		mRegionalCodes.addRegion(75, getString(R.string.region_75));
		mRegionalCodes.addRegion(76, getString(R.string.region_76));
		mRegionalCodes.addRegion(77, getString(R.string.region_77));
		mRegionalCodes.addRegion(78, getString(R.string.region_78));
		mRegionalCodes.addRegion(79, getString(R.string.region_79));
		mRegionalCodes.addRegion(80, getString(R.string.region_80));
		mRegionalCodes.addRegion(81, getString(R.string.region_81));
		mRegionalCodes.addRegion(82, getString(R.string.region_82));
		mRegionalCodes.addRegion(83, getString(R.string.region_83));
		mRegionalCodes.addRegion(84, getString(R.string.region_84));
		mRegionalCodes.addRegion(85, getString(R.string.region_85));
		mRegionalCodes.addRegion(86, getString(R.string.region_86));
		mRegionalCodes.addRegion(87, getString(R.string.region_87));
		mRegionalCodes.addRegion(88, getString(R.string.region_88));
		mRegionalCodes.addRegion(89, getString(R.string.region_89));
		mRegionalCodes.addRegion(90, getString(R.string.region_90));
		mRegionalCodes.addRegion(91, getString(R.string.region_91));
		mRegionalCodes.addRegion(93, getString(R.string.region_93));
		mRegionalCodes.addRegion(94, getString(R.string.region_94));
		mRegionalCodes.addRegion(95, getString(R.string.region_95));
		mRegionalCodes.addRegion(96, getString(R.string.region_96));
		mRegionalCodes.addRegion(97, getString(R.string.region_97));
		mRegionalCodes.addRegion(98, getString(R.string.region_98));
		mRegionalCodes.addRegion(99, getString(R.string.region_99));
		mRegionalCodes.addRegion(102, getString(R.string.region_102));
		mRegionalCodes.addRegion(113, getString(R.string.region_113));
		mRegionalCodes.addRegion(116, getString(R.string.region_116));
		mRegionalCodes.addRegion(121, getString(R.string.region_121));
		mRegionalCodes.addRegion(123, getString(R.string.region_123));
		mRegionalCodes.addRegion(124, getString(R.string.region_124));
		mRegionalCodes.addRegion(125, getString(R.string.region_125));
		mRegionalCodes.addRegion(136, getString(R.string.region_136));
		mRegionalCodes.addRegion(142, getString(R.string.region_142));
		mRegionalCodes.addRegion(150, getString(R.string.region_150));
		mRegionalCodes.addRegion(152, getString(R.string.region_152));
		mRegionalCodes.addRegion(154, getString(R.string.region_154));
		mRegionalCodes.addRegion(159, getString(R.string.region_159));
		mRegionalCodes.addRegion(161, getString(R.string.region_161));
		mRegionalCodes.addRegion(163, getString(R.string.region_163));
		mRegionalCodes.addRegion(164, getString(R.string.region_164));
		mRegionalCodes.addRegion(173, getString(R.string.region_173));
		mRegionalCodes.addRegion(174, getString(R.string.region_174));
		mRegionalCodes.addRegion(177, getString(R.string.region_177));
		mRegionalCodes.addRegion(178, getString(R.string.region_178));
		mRegionalCodes.addRegion(190, getString(R.string.region_190));
		mRegionalCodes.addRegion(197, getString(R.string.region_197));
		mRegionalCodes.addRegion(198, getString(R.string.region_198));
		mRegionalCodes.addRegion(199, getString(R.string.region_199));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true makes the inflated menu visible.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for each item handled here. Only unknown items take their result from the
		// superclass.
		boolean result = true;
		switch (item.getItemId()) {
			// Both this item and the preferences item launch the same RCPreferenceActivity.
			case R.id.menu_about:
				startActivity(new Intent(RegionalCodesActivity.this, RCPreferenceActivity.class));
				break;
			case R.id.menu_preferences:
				startActivity(new Intent(RegionalCodesActivity.this, RCPreferenceActivity.class));
				break;
			// Asks for confirmation first. The positive button ends the whole process through
			// System.exit(0), and the negative button has no listener, so it only dismisses the
			// dialog.
			case R.id.menu_close:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(this.getString(R.string.exit_alert_title))
						.setPositiveButton(R.string.exit_alert_ok,
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								System.exit(0);
							}
						})
						.setNegativeButton(R.string.exit_alert_cancel, null);
				AlertDialog alert = builder.create();
				alert.show();
				break;
			default:
				// Item ids not handled above go to the default Activity handling, whose return
				// value is passed back.
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

}
