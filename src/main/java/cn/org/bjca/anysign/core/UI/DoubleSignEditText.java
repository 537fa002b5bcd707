/*
 * Display-only edit text holding a row of images, each stored as a four-character ImageSpan in a
 * private buffer; after every change the visible text is rebuilt from a copy of that buffer.
 * insertImage adds a chunk at the aligned cursor, deleteChunk removes the chunk before it, and
 * countChunks reports chunks before the cursor. state and pendingCount track deletions made before
 * the end of the text, so that the next insertions fill those gaps and the cursor then returns to
 * the end. The soft keyboard, selection handles, context menus and typed text are all suppressed.
 */
package cn.org.bjca.anysign.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class DoubleSignEditText extends EditText
{




	/**
	 * COMPOSING from a mid-text deleteChunk until insertions bring pendingCount back to zero; IDLE
	 * otherwise.
	 */
	private int state = InputState.IDLE;

	/**
	 * The authoritative content; getEditableText() is wiped and refilled from a fresh copy of it
	 * after each edit.
	 */
	private Editable buffer;
	/**
	 * Matches the length of the "face" placeholder that insertImage spans, so one chunk is one
	 * image.
	 */
	private int chunkSize = DEFAULT_CHUNK;
	private InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

	private Context context;
	/**
	 * Count of mid-text deletions not yet refilled by an insertion.
	 */
	private int pendingCount = 0;

	public DoubleSignEditText(Context context)
	{
		super(context);

		buffer = Editable.Factory.getInstance().newEditable("");
		this.context = context;
		setupInput();
	}

	private DoubleSignEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		buffer = Editable.Factory.getInstance().newEditable("");
		this.context = context;
		setupInput();
	}

	private static final int DEFAULT_CHUNK = 4;

	public static final class InputState
	{
		public static final int IDLE = 1;
		public static final int COMPOSING = 2;
		private InputState(String name, int ordinal)
		{
		}
	}

	/**
	 * Wraps the default input connection and reports every input-method event as handled. A DEL
	 * key release removes one chunk; every other key and all committed text are dropped. Reacting
	 * only on ACTION_UP makes one press delete one chunk.
	 */
	final class KeyInterceptInputConnection extends InputConnectionWrapper
	{
		private DoubleSignEditText editText;
		public KeyInterceptInputConnection(InputConnection target, boolean mutable)
		{
			super(target, false);

			editText = DoubleSignEditText.this;
		}

		@Override
		public final boolean sendKeyEvent(KeyEvent event)
		{
			if(event.getKeyCode() == KeyEvent.KEYCODE_SPACE)
			{
				return true;
			}
			if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP)
			{

				editText.deleteChunk();
				return true;
			}

			return true;
		}
		@Override
		public final boolean commitText(CharSequence text, int newCursorPosition)
		{
			return true;
		}
	}

	/**
	 * Same insertion and cursor rules as insertImage, but for arbitrary text at a given start.
	 */
	private Editable replaceText(int start, CharSequence text)
	{
		buffer.insert(start, text);
		getEditableText().delete(0, getEditableText().length());
		Editable newEditable = snapshotText();
		getEditableText().append(newEditable);

		int selection;

		// pendingCount 0 stays 0, goes IDLE and puts the cursor at the end. 2 becomes 1 and puts
		// the cursor right after the inserted text. 1 becomes 0, goes IDLE and puts the cursor at
		// the end.
		if(pendingCount <= 0 || --pendingCount == 0)
		{
			pendingCount = 0;
			state = InputState.IDLE;
			selection = length();
		}
		else
		{
			selection = start + text.length();
		}

		setSelection(selection);

		return getEditableText();
	}

	private void setupInput()
	{
		setGravity(Gravity.TOP);

		//步骤一：设置输入类型，并禁止获得焦点时弹出软键盘
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

		// Below API 14 the input type is cleared so no keyboard appears. Newer versions call
		// setShowSoftInputOnFocus(false) by reflection, and a failure there is only printed.
		if (Build.VERSION.SDK_INT < 14) {
			setInputType(InputType.TYPE_NULL);
		} else {
			try {
				Method method = android.widget.EditText.class.getMethod(
						"setShowSoftInputOnFocus", boolean.class);
				method.setAccessible(true);
				method.invoke(this, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		//步骤二：屏蔽编辑框的自定义行为
		//屏蔽1：禁止软键盘全屏显示
		setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);

		//屏蔽2：屏蔽长按编辑框后的复制/粘贴ActionBar
		setLongClickable(false);

		setTextIsSelectable(false);

		// Starts unfocusable; FocusTouchListener makes it focusable on the first touch.
		setFocusable(false);

		// Replaces the TOP gravity set at the start of this method.
		setGravity(Gravity.CENTER_VERTICAL);


		setOnTouchListener(new FocusTouchListener(this));

		setCustomSelectionActionModeCallback(new NoOpActionModeCallback(this));
	}

	private Editable snapshotText()
	{
		return Editable.Factory.getInstance().newEditable(buffer);
	}

	/**
	 * Adds one to the cursor when it is not on a multiple of chunkSize: 8 stays 8, 7 becomes 8.
	 */
	private int alignedSelection()
	{
		int selection = getSelectionStart();

		if(selection % chunkSize != 0)
		{
			selection++;
		}

		return selection;
	}

	/**
	 * Uses reflection to set TextView's mEditor flags for insertion and selection controllers to
	 * false, so no cursor or selection handles appear; any failure is printed and ignored.
	 */
	void disableSelectionControllers()
	{
		// 屏蔽长按后的复制粘贴框
		try {
			Field editorField=TextView.class.getDeclaredField("mEditor");
			editorField.setAccessible(true);
			Object editor = editorField.get(this);
			Class<?> clazz = Class.forName("android.widget.Editor");
			Field controllerField = clazz.getDeclaredField("mInsertionControllerEnabled");
			controllerField.setAccessible(true);
			controllerField.set(editor, false);

			controllerField = clazz.getDeclaredField("mSelectionControllerEnabled");
			controllerField.setAccessible(true);
			controllerField.set(editor, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the buffer, empties the visible text and resets state and pendingCount, so the next
	 * insert goes to the end.
	 */
	public final void clearText()
	{
		buffer = Editable.Factory.getInstance().newEditable("");
		getEditableText().delete(0, getEditableText().length());

		state = InputState.IDLE;
		pendingCount = 0;

		setSelection(length());
	}

	/**
	 * Cursor 8 gives 2 chunks, and an empty text gives 0.
	 */
	public final int countChunks()
	{
		int chunkCount = alignedSelection() / 4;

		return chunkCount;
	}

	/**
	 * Returns false when fewer than chunkSize characters precede the aligned cursor. Otherwise it
	 * removes the chunkSize characters ending there, rebuilds the visible text and leaves the
	 * cursor at the gap, e.g. cursor 8 removes 4..8 and lands on 4.
	 */
	public final boolean deleteChunk() {
		int selection = alignedSelection();

		if (selection - chunkSize < 0) {
			return false;
		}

		// Deleting anywhere but the end opens a gap: it enters COMPOSING, hides the keyboard on
		// the first such delete and counts the gap for insertImage.
		if (selection != length()) {
			if (state == InputState.IDLE) {
				state = InputState.COMPOSING;

				inputMethodManager.hideSoftInputFromWindow(super.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}

			pendingCount++;
		}

		buffer.delete(selection - chunkSize, selection);

		Editable newEditable = snapshotText();
		getEditableText().delete(0, getEditableText().length());
		getEditableText().append(newEditable);
		setSelection(selection - chunkSize);
		return true;
	}


	/**
	 * Every connection an input method gets is the intercepting wrapper.
	 */
	@Override
	public final InputConnection onCreateInputConnection(EditorInfo outAttrs)
	{
		InputConnection superConn = super.onCreateInputConnection(outAttrs);

		return new KeyInterceptInputConnection(superConn, false);
	}




	/**
	 * Reports every context-menu id as handled without acting, so cut, copy and paste do nothing.
	 */
	@Override
	public final boolean onTextContextMenuItem(int id)
	{

		return true;
	}


	/**
	 * The image is carried by an ImageSpan over the 4-character "face" text, so it fills exactly
	 * one chunk of the buffer at the aligned cursor.
	 */
	public final void insertImage(Bitmap bitmap) {
		ImageSpan imageSpan = new ImageSpan(context, bitmap);
		SpannableString spannableString = new SpannableString("face");
		int selection = alignedSelection();
		spannableString.setSpan(imageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		buffer.insert(selection, spannableString);
		getEditableText().delete(0, getEditableText().length());
		Editable newEditable = snapshotText();
		getEditableText().append(newEditable);

		int newSelection;

		// Same rule as replaceText: while gaps remain, the cursor stays right after the new chunk
		// so the next insert fills the next gap; when the last gap closes, the cursor jumps to the
		// end.
		if(pendingCount <= 0 || --pendingCount == 0)
		{
			pendingCount = 0;
			state = InputState.IDLE;
			newSelection = length();

			setSelection(newSelection);
		}
		else
		{
			newSelection = selection + spannableString.length();
			setSelection(newSelection);
		}

		getEditableText();
	}
}
