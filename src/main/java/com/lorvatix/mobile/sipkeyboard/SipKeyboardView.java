/*
 * Shows the secure soft keyboard as a popup window and turns its key events into keyboard actions.
 * createKeyBoardView builds the layout through KeyboardLayouter, which takes its images from this
 * view's drawable cache. It then makes this object the click and long-click listener of every view
 * in the layout. Function-key clicks delete, hide, finish or change mode. A character-key click
 * passes the key's label to the native cryptor and counts it in the keyboard's inputLength, unless
 * the delegator refuses it. shiftState drives the letter case, the shift icon and which set of
 * buttons is visible, and touch listeners show a pop image with the key's text above pressed keys.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.log.MLog;
import com.lorvatix.mobile.sipcryptor.JniResult;
import com.lorvatix.mobile.sipcryptor.SipCryptorJni;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends PopupWindow so the keyboard floats over the activity, and acts as its own listener for
 * clicks and long clicks on every key.
 */
@SuppressWarnings("all") final public class SipKeyboardView extends PopupWindow
		implements android.view.View.OnClickListener, android.view.View.OnLongClickListener {

	int screenHeight;
	private int screenWidth;
	private int keySize;
	Activity activity;
	/**
	 * 0: lower case, 1: upper case, 2: numeric mode
	 */
	public int shiftState = 0;
	/**
	 * Copied from the layouter's isHorizontal; while true, attachTouchListener gives keys no pop
	 * listener.
	 */
	boolean plainMode = false;
	/**
	 * Drawables by image name, filled lazily by getDrawable, so each image is decoded once per
	 * keyboard view and one Drawable object is shared by every view using that name.
	 */
	private HashMap<String, Drawable> drawableCache = new HashMap<String, Drawable>();
	/**
	 * applyModeVisibility shows or hides these three lists as groups; refreshDigits relabels
	 * digitButtons and updateKeyLabels changes the case of letterButtons.
	 */
	List<Button> digitButtons = new ArrayList<>();
	/**
	 * Null until obtainPopView creates it; popTouchListener shows no pop while it is null.
	 */
	TextImageView popView = null;
	List<Button> letterButtons = new ArrayList<>();
	List<Button> numericModeButtons = new ArrayList<>();
	/**
	 * When true, buildDigitOrder shuffles the digit labels; change it through setRandomKeys so the
	 * labels are redrawn.
	 */
	public boolean randomKeys = false;
	RepeatImageButton deleteKey, symbolDeleteKey;
	ImageButton spaceButton, shiftButton;
	Button doneButton, symbolModeButton, symbolDoneButton, letterModeButton;

	/**
	 * Creates a window with no content; createKeyBoardView uses the private content-view
	 * constructor instead.
	 */
	public SipKeyboardView() {
	}

	private SipKeyboardView(int width, int height) {
		super(width, height);
	}

	private SipKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private SipKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private SipKeyboardView(Context context) {
		super(context);
	}

	private SipKeyboardView(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	private SipKeyboardView(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	private SipKeyboardView(View contentView) {
		super(contentView);
	}

	private void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	private void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	private int getScreenHeight() {
		return screenHeight;
	}

	private int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * 创建软键盘视图
	 */
	public static SipKeyboardView createKeyBoardView(Activity activity, SipKeyBoard keyboard,
			SipKeyBoard.SIPKeyboardType type) throws CodeException {
		MLog.traceInfo(" SipKeyboardView.createKeyBoardView() called!");

		// The layouter supplies the screen and keyboard sizes, and below it builds the key views
		// into its keyboardLayout.
		KeyboardLayouter factory = KeyboardLayouter.create(activity, type);

		// A placeholder View satisfies the constructor until setContentView installs the real
		// layout; the window is as wide as the screen and as tall as the keyboard.
		SipKeyboardView keyboardView = new SipKeyboardView(new View(activity), factory.screenWidth,
				factory.keyboardHeight);

		keyboardView.keyBoard = keyboard;
		keyboardView.activity = activity;
		// The layouter asks this view for its images, so they end up in this view's drawableCache.
		factory.drawableProvider = keyboardView;

		// The pop placement in popTouchListener measures from the screen bottom with screenHeight.
		keyboardView.screenWidth = factory.getScreenWidth();
		keyboardView.screenHeight = factory.getScreenHeight();

		factory.keyboardLayout = new RelativeLayout(factory.activity);

		View keyboardBackground = new View(factory.activity);

		RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(factory.screenWidth,
				factory.keyboardHeight);

		// The background covers the keyboard's full size pinned bottom-left, and is added first so
		// the keys added afterwards draw above it.
		backgroundParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		backgroundParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		keyboardBackground.setBackgroundDrawable(factory.drawableProvider.getDrawable("backgroud_keyboard"));

		factory.keyboardLayout.addView(keyboardBackground, backgroundParams);

		// Function keys, their backgrounds, then the character keys, all added to the shared
		// keyboardLayout in this order.
		factory.addFunctionKeys();

		factory.setFunctionKeyBackgrounds();

		factory.layoutKeys();

		keyboardView.setContentView(factory.keyboardLayout);

		// Runs after setContentView so the walk reaches every key; each view, the background
		// included, gets this object as its click and long-click listener.
		keyboardView.bindClickListeners(keyboardView.getContentView());

		keyboardView.plainMode = factory.isHorizontal;

		// drawableProvider was set to keyboardView above, so this returns the new view.
		return factory.drawableProvider;
	}

	private void setPopView(TextImageView popView) {
		this.popView = popView;
	}

	public final List<Button> getDigitButtons() {
		return digitButtons;
	}

	public final List<Button> getLetterButtons() {
		return letterButtons;
	}

	public final List<Button> getNumericModeButtons() {
		return numericModeButtons;
	}

	public final Button getDoneButton() {
		return doneButton;
	}

	public final Button getLetterModeButton() {
		return letterModeButton;
	}

	public final ImageButton getSymbolDeleteKey() {
		return symbolDeleteKey;
	}

	public final Button getSymbolDoneButton() {
		return symbolDoneButton;
	}

	public final ImageButton getDeleteKey() {
		return deleteKey;
	}

	public final ImageButton getShiftButton() {
		return shiftButton;
	}

	private boolean isPlainMode() {
		return plainMode;
	}

	private void setPlainMode(boolean plainMode) {
		this.plainMode = plainMode;
	}

	public final void setDoneButton(Button doneButton) {
		this.doneButton = doneButton;
	}

	public final void setLetterModeButton(Button letterModeButton) {
		this.letterModeButton = letterModeButton;
	}

	public final void setSymbolDeleteKey(RepeatImageButton symbolDeleteKey) {
		this.symbolDeleteKey = symbolDeleteKey;
		// deleteListener is set by a field initializer, so it already exists when this setter
		// runs; long presses on this key then repeat deleteCharacter.
		this.symbolDeleteKey.repeatListener = deleteListener;
	}

	public final void setSymbolDoneButton(Button symbolDoneButton) {
		this.symbolDoneButton = symbolDoneButton;
	}

	public final void setDeleteKey(RepeatImageButton deleteKey) {
		this.deleteKey = deleteKey;
		// Same wiring as the symbol-page delete key, so both delete keys share one repeat
		// listener.
		this.deleteKey.repeatListener = deleteListener;
	}

	public final void setShiftButton(ImageButton shiftButton) {
		this.shiftButton = shiftButton;
	}

	/**
	 * 根据名字返回一个图片<br>
	 * 
	 * @param name
	 *            图片名字
	 * @return 该图片的Drwable为BitmapDrawable
	 */
	final Drawable getDrawable(String name) {
		// The null check works as a has-key test because every stored value is a new
		// BitmapDrawable and never null.
		if (null == drawableCache.get(name)) {
			drawableCache.put(name, new BitmapDrawable(loadPicture(name)));
		}
		return drawableCache.get(name);
	}

	/**
	 * 获取Pop视图，若该视图不存在则创建一个。
	 * 
	 * @return 返回PopView
	 */
	final TextImageView obtainPopView(int drawWidth, int drawHeight) {
		// The sizes are applied only on first creation; later calls return the same view and
		// ignore their arguments.
		if (null == popView) {
			popView = new TextImageView(activity);

			popView.drawWidth = drawWidth;
			popView.drawHeight = drawHeight;
		}

		return popView;
	}

	/**
	 * 从资源中加载图片
	 */
	private Drawable createDrawable(String name) {
		// Unlike getDrawable, this builds a new drawable on each call and leaves the cache
		// untouched.
		Drawable result = null;

		Bitmap bm = loadPicture(name);

		result = new BitmapDrawable(bm);

		return result;
	}

	/**
	 * Reads /picture/<name>.png from the class path and decodes it with BitmapFactory, which
	 * returns null for data it cannot decode; for example, "backgroud_key_pop" becomes
	 * /picture/backgroud_key_pop.png.
	 */
	static Bitmap loadPicture(String name) {
		InputStream in = null;

		Bitmap temp = null;

		in = KeyboardLayouter.class.getResourceAsStream("/picture/" + name + ".png");

		temp = BitmapFactory.decodeStream(in);

		try {
			// A failure to close the stream is only logged; the decoded bitmap is still returned.
			in.close();
		}
		catch (IOException e) {
			MLog.traceError("[KeyBoardFactory:readImageMap]IOException: " + e.getMessage());
		}

		return temp;
	}

	final void playKeySound() {
		AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Plays the platform key-click effect at volume 0.3.
		am.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, 0.3f);
	}

	/**
	 * Swaps the view's background between upPic and downPic as it is pressed and released, and
	 * plays the click sound on press.
	 */
	public final void setTouchImages(final View view, final String upPic, final String downPic) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The sound plays on every press while sound is on, even when the keyboard is not
				// ready.
				if (event.getAction() == MotionEvent.ACTION_DOWN && keyBoard.soundEnabled) {
					playKeySound();
				}

				if (keyBoard.ready) {
					int code = event.getAction();

					switch (code) {
					case MotionEvent.ACTION_UP:
						view.setBackgroundDrawable(getDrawable(upPic));
						break;
					case MotionEvent.ACTION_DOWN:
						view.setBackgroundDrawable(getDrawable(downPic));
						break;
					// A cancelled gesture restores the up image just as a release does, so a key
					// is not left drawn as pressed.
					case MotionEvent.ACTION_CANCEL:
						view.setBackgroundDrawable(getDrawable(upPic));
						break;
					}

					// Returning false leaves the event unconsumed, so the view's own click
					// handling still runs.
					return false;
				}
				else {
					return false;
				}
			}
		});
	}

	/**
	 * On press, shows the pop image with the pressed key's text above the key; on release, removes
	 * it. attachTouchListener sets this listener on keys.
	 */
	android.view.View.OnTouchListener popTouchListener = new android.view.View.OnTouchListener() {
		// The last key pressed; a release removes the pop only when it comes from this same key.
		private View pressedView;

		@Override
		public boolean onTouch(final View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN && keyBoard.soundEnabled) {
				playKeySound();
			}

			// No pop is shown while popView is null or the keyboard is not ready, though the sound
			// above still plays.
			if (null != popView && keyBoard.ready) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					pressedView = v;
					int[] location = new int[2];

					v.getLocationOnScreen(location);
					MLog.traceInfo("[SipKeyboardView.showPopListsener.onTouch] View x: " + location[0] + " y: "
							+ location[1] + " text: " + ((Button) v).getText().toString());

					// Uses the key's current label, so the pop matches the shift state and any
					// shuffled digits.
					popView.text = ((Button) v).getText().toString();
					popView.invalidate();

					// Key at screen x 100 and 60 wide: popX = 100 - 30 - 1 = 69, half a key left
					// of the key's left edge.
					int popX = location[0] - v.getMeasuredWidth() / 2 - 1;
					// With bottom gravity, y is measured up from the screen bottom: for
					// screenHeight 1920, key top 1500 and height 120, popY = 300, which puts the
					// pop's bottom on the key's bottom.
					int popY = screenHeight - location[1] - v.getMeasuredHeight();

					// Id 1036 is grouped with the right-edge keys. Edge keys are shifted inward by
					// a quarter of the key width (15 for a 60-wide key) and get a side image.
					if (v.getId() == KeyboardConstants.lastDigitKeyId
							|| v.getId() == KeyboardConstants.letterRow1LastKeyId || v.getId() == 1036) {
						// keys at the right edge
						popX -= v.getMeasuredWidth() / 4;
						popView.setImageDrawable(getDrawable("backgroud_key_pop_right"));
					} else if (v.getId() == KeyboardConstants.firstDigitKeyId
							|| v.getId() == KeyboardConstants.letterRow1FirstKeyId
							|| v.getId() == KeyboardConstants.symbolRow1FirstKeyId) {
						// keys at the left edge
						popX += v.getMeasuredWidth() / 4;
						popView.setImageDrawable(getDrawable("backgroud_key_pop_left"));
					} else {
						popView.setImageDrawable(getDrawable("backgroud_key_pop"));
					}

					MLog.traceInfo("[SipKeyboardView.addPop]PopImage x: " + popX + " y: " + popY);
					WindowManager.LayoutParams params = new WindowManager.LayoutParams();

					// LEFT|BOTTOM gravity makes x and y offsets from the screen's bottom-left
					// corner.
					params.gravity = Gravity.LEFT | Gravity.BOTTOM;
					params.x = popX;
					params.y = popY;
					params.width = popView.drawWidth;
					params.height = popView.drawHeight;

					params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
					// Not focusable and not touchable, so the pop never takes focus or touches
					// from the keys beneath it; LAYOUT_NO_LIMITS lets it extend past the screen
					// edges.
					params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
							| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
					params.format = PixelFormat.RGBA_8888;

					// WindowManager.addView throws for a view that is already attached, so a pop
					// that is showing is moved with updateViewLayout instead.
					if (popView.isShown()) {
						((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(popView,
								params);
					}
					else {
						((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).addView(popView, params);
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// Removes the pop only when the release belongs to the key that showed it.
					if (this.pressedView == v) {
						if (popView.isShown()) {
							((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
									.removeView(popView);
						}
					}
				}
			}
			// Always false, so clicks still reach onClick.
			return false;
		}
	};

	final void attachTouchListener(Button button) {
		// no pop window in plain mode
		if (!plainMode) {
			button.setOnTouchListener(popTouchListener);
		}
	}

	private void bindClickListeners(View parent) {
		// Recurses depth-first through nested groups; a null or non-group view ends that branch.
		if (null != parent && parent instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) parent;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				child.setOnClickListener(this);
				child.setOnLongClickListener(this);
				bindClickListeners(child);
			}
		}
	}

	/**
	 * KeyBoard数据处理类的引用
	 */
	SipKeyBoard keyBoard = null;

	/**
	 * 点击事件处理
	 */
	@Override
	public final void onClick(View v) {
		MLog.traceInfo("onClick");
		try {
			// Function keys are handled first; whether a key also inserts text depends only on the
			// id range check below.
			switch (v.getId()) {
			case KeyboardConstants.deleteKeyId:
			case KeyboardConstants.symbolDeleteKeyId:
				keyBoard.deleteCharacter();
				break;
			case KeyboardConstants.hideKeyId:
				keyBoard.dismissKeyboard();
				break;
			case KeyboardConstants.doneKeyId:
			case KeyboardConstants.symbolDoneKeyId:
				if (keyBoard.delegator != null) {
					keyBoard.delegator.onClickDone();
				}
				break;
			case KeyboardConstants.shiftKeyId:
				toggleShift();
				break;
			case KeyboardConstants.symbolModeKeyId:
				switchToNumeric();
				break;
			case KeyboardConstants.letterModeKeyId:
				switchToLetters();
				break;
			}

			// only character keys insert text
			if (!(KeyboardConstants.firstDigitKeyId <= v.getId() && v.getId() <= KeyboardConstants.lastKeyId)) {
				return;
			}

			if (v instanceof Button) {
				// A button with no text inserts nothing and leaves inputLength unchanged.
				if (null == ((Button) v).getText()) {
					return;
				}

				String buttonText = ((Button) v).getText().toString();

				// The delegator can veto the character. When it refuses, nothing reaches the
				// cryptor and inputLength stays the same. Without a delegator nothing can refuse it.
				if (keyBoard.delegator == null || keyBoard.delegator.onInsertCharacters(buttonText)) {
					if (keyBoard.nativeEnabled) {
						// The label goes to the native cryptor identified by
						// keyBoard.cryptor.handle; with nativeEnabled false, only the count
						// changes.
						JniResult result = SipCryptorJni.InsertCharacter(keyBoard.cryptor.handle, buttonText);
						if (result.getErrorCode() != 0) {
							// Throwing here skips the inputLength increment, and the catch below
							// only logs, so a failed insert leaves the count unchanged.
							throw new CodeException(result.getErrorCode(), "error in SipCryptor.InsertCharacter()");
						}
					}
					keyBoard.inputLength++;
				}
			}
		}
		catch (CodeException e) {
			// CodeExceptions raised here or by the keyboard calls above are logged and not
			// rethrown.
			MLog.traceInfo("error in SipKeyboardView.onClick() CodeException:" + e.getCode() + ":" + e.getMessage());
		}
	}

	private void toggleShift() {
		// States 0 and 2 both go to 1, so shift from numeric mode gives upper-case letters; only
		// state 1 goes back to 0.
		if (1 == shiftState) {
			shiftState = 0;
		}
		else {
			shiftState = 1;
		}
		updateKeyLabels();
	}

	/**
	 * Update letter case and shift drawable based on shiftState.
	 */
	public void updateKeyLabels() {
		// In numeric mode (2) letter labels keep their case; applyModeVisibility hides them then
		// anyway.
		for (int i = 0; i < letterButtons.size(); i++) {
			if (shiftState == 1) {
				letterButtons.get(i).setText(letterButtons.get(i).getText().toString().toUpperCase());
			}
			else if (shiftState == 0) {
				letterButtons.get(i).setText(letterButtons.get(i).getText().toString().toLowerCase());
			}
		}
		// Update mode visibility
		applyModeVisibility();

		String shiftDrawName = "";
		if (shiftState == 1) {
			shiftDrawName = "image_shift_fn";
		}
		else {
			// lower case and numeric mode use the lower drawable.
			shiftDrawName = "image_shift_fa";
		}
		// Same image choice as updateShiftImage, scaled to the shift button's layout size; the
		// shift button and its layout params must already be set.
		KeyboardLayouter.setScaledImage(shiftButton, loadPicture(shiftDrawName),
				shiftButton.getLayoutParams().width, shiftButton.getLayoutParams().height,
				0.5F);
	}

	/**
	 * SHIFT 键回弹<br>
	 */
	public final void resetShift() {
		// Returns to lower case from any state, numeric mode included, and redraws labels,
		// visibility and the shift icon.
		shiftState = 0;
		updateKeyLabels();
	}

	private void switchToNumeric() {
		// Letters keep their case in this state; switchToLetters later sets state 0, which
		// lowercases them.
		shiftState = 2;
		updateKeyLabels();
	}

	private void switchToLetters() {
		shiftState = 0;
		updateKeyLabels();
	}

	/**
	 * In numeric mode shows the numeric-mode buttons and the symbol-page done, "abc" and delete
	 * keys and hides the digits, letters, shift, delete, done, space and "#+=" keys; otherwise
	 * the other way round.
	 */
	final void applyModeVisibility() {
		// Visibilities come from bit flags: state 2 selects NUMERIC_SHIFT (4), any other state
		// ALPHA_SHIFT (2), and each flag whose bit is set becomes VISIBLE.
		final int TEMP_SHIFT = 0x1;
		final int ALPHA_SHIFT = 0x2;
		final int NUMERIC_SHIFT = 0x4;

		final int[] shiftSettings = new int[] { TEMP_SHIFT, ALPHA_SHIFT, NUMERIC_SHIFT };

		int shiftFlagValid = TEMP_SHIFT;

		if (shiftState == 2) {
			shiftFlagValid = NUMERIC_SHIFT;
		}
		else {
			shiftFlagValid = ALPHA_SHIFT;
		}

		int[] shiftVisibilities = new int[3];

		for (int i = 0; i < shiftSettings.length; i++) {
			// For state 2, flag 4 yields INVISIBLE, INVISIBLE, VISIBLE; index 2 drives the
			// numeric-mode set below and index 1 the letter set.
			shiftVisibilities[i] = (0 != (shiftFlagValid & shiftSettings[i])) ? View.VISIBLE : View.INVISIBLE;
		}

		// INVISIBLE rather than GONE keeps the hidden keys' layout space.
		for (int i = 0; i < numericModeButtons.size(); i++) {
			numericModeButtons.get(i).setVisibility(shiftVisibilities[2]);
		}
		for (int i = 0; i < digitButtons.size(); i++) {
			digitButtons.get(i).setVisibility(shiftVisibilities[1]);
		}
		for (int i = 0; i < letterButtons.size(); i++) {
			letterButtons.get(i).setVisibility(shiftVisibilities[1]);
		}

		// Every button field must be set before this runs, since none is null-checked.
		symbolDoneButton.setVisibility(shiftVisibilities[2]);
		letterModeButton.setVisibility(shiftVisibilities[2]);
		symbolDeleteKey.setVisibility(shiftVisibilities[2]);

		shiftButton.setVisibility(shiftVisibilities[1]);
		deleteKey.setVisibility(shiftVisibilities[1]);

		doneButton.setVisibility(shiftVisibilities[1]);
		spaceButton.setVisibility(shiftVisibilities[1]);
		symbolModeButton.setVisibility(shiftVisibilities[1]);
	}

	/**
	 * 更新SHIFT图标为shiftState的状态。<br>
	 */
	private void updateShiftImage() {
		// Sets only the icon, without relabelling letters or changing visibility.
		String shiftDrawName = "";
		if (shiftState == 1) {
			shiftDrawName = "image_shift_fn";
		}
		else {
			// lower case and numeric mode use the lower drawable.
			shiftDrawName = "image_shift_fa";
		}

		KeyboardLayouter.setScaledImage(shiftButton, loadPicture(shiftDrawName),
				shiftButton.getLayoutParams().width, shiftButton.getLayoutParams().height,
				0.5F);
	}

	/**
	 * shuffle digits
	 * 
	 * @return digits array
	 */
	private static int[] shuffleDigits(int[] intArray) {
		// Forward Fisher-Yates: step i swaps slot i with a slot drawn uniformly from i to 9, so
		// each of the 10! orders is equally likely. The array is shuffled in place and must hold
		// at least ten entries.
		SecureRandom random = new SecureRandom();
		for (int i = 0; i < 10; i++) {
			// For i = 7, nextInt(3) yields 0 to 2, so the index is 7, 8 or 9; at i = 9 the slot
			// swaps with itself.
			int index = i + random.nextInt(10 - i);
			int temp = intArray[i];
			intArray[i] = intArray[index];
			intArray[index] = temp;
		}
		return intArray;
	}

	private int[] buildDigitOrder() {
		// A fresh array on each call, so shuffles never build on an earlier one; unshuffled, the
		// keys read 1 to 9, then 0.
		int[] digitOrder = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 0 };
		if (randomKeys) {
			digitOrder = shuffleDigits(digitOrder);
		}
		return digitOrder;
	}

	RepeatImageButton.RepeatListener deleteListener = new RepeatImageButton.RepeatListener() {
		@Override
		public void onRepeat() {
			try {
				// Runs on each repeat step of a held delete key and deletes one character; a
				// CodeException is only logged.
				keyBoard.deleteCharacter();
			}
			catch (CodeException e) {
				MLog.traceError("setButton_del error: " + e.getMessage());
			}
		}
	};

	public final void refreshDigits() {
		// Update digit labels on the UI thread
		final int[] digitOrder = buildDigitOrder();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < digitButtons.size(); i++) {
					digitButtons.get(i).setText(digitOrder[i] + "");
				}
			}
		});
	}

	private boolean getRandomKeys() {
		return randomKeys;
	}

	/**
	 * set randomKeys and update the digits on the UI thread
	 */
	public final void setRandomKeys(boolean randomKeys) {
		// Turning it off and refreshing restores the 1-to-0 order.
		this.randomKeys = randomKeys;
		refreshDigits();
	}

	@Override
	public final boolean onLongClick(View v) {
		MLog.traceInfo("LongClick");
		// Only the two delete keys react to a long press; other views return false.
		if (v instanceof RepeatImageButton) {
			switch (v.getId()) {
			case KeyboardConstants.deleteKeyId:
			case KeyboardConstants.symbolDeleteKeyId:
				RepeatImageButton repeat = (RepeatImageButton) v;
				// Returning true consumes the long press, so Android does not also fire onClick
				// when the key is released.
				repeat.startRepeat(100);
				return true;
			}
		}

		return false;
	}

	public final void setSymbolModeButton(Button symbolModeButton) {
		this.symbolModeButton = symbolModeButton;
	}

	public final void setSpaceButton(ImageButton spaceButton) {
		this.spaceButton = spaceButton;
	}

	public final ImageButton getSpaceButton() {
		return spaceButton;
	}

	public final Button getSymbolModeButton() {
		return symbolModeButton;
	}

	public final void showPopAt(int x, int y) {
		// Same window settings as popTouchListener but at caller-given coordinates; popView must
		// already exist, so obtainPopView has to be called first.
		MLog.traceInfo("[SipKeyboardView.addPop]PopImage x: " + x + " y: " + y);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();

		params.gravity = Gravity.LEFT | Gravity.BOTTOM;

		params.x = x;
		params.y = y;
		params.width = popView.drawWidth;
		params.height = popView.drawHeight;

		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		params.format = PixelFormat.RGBA_8888;

		if (popView.isShown()) {
			WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

			wm.updateViewLayout(popView, params);
		}
		else {
			WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

			wm.addView(popView, params);
		}
	}

	public final void hidePopView() {
		WindowManager wm;

		// Also needs popView to exist; does nothing when the pop is not shown.
		if (popView.isShown()) {
			wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(popView);
		}
	}

	@Override
	public final void dismiss() {
		// The window closes before the delegator is told; keyBoard must be set, as
		// createKeyBoardView does.
		super.dismiss();

		if (null != keyBoard.delegator) {
			keyBoard.delegator.onKeyboardDismiss();
		}
	}
}
