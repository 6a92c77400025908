/*
 * A dialog fragment that collects a code typed across the EditTexts inside edtLl and hands it to a
 * listener. Each non-empty text change moves focus to the first empty box and rebuilds the code
 * from all boxes, and filling them moves focus to the confirm button. Confirm accepts 4 to 6
 * characters, passes the code to OnCheckedPassedListener, clears the boxes and dismisses. Cancel
 * and the delete key clear every box and refocus the first one. stringBuilder is the shared state:
 * null before any typing and after each clear, and rebuilt on each change.
 */
package com.vs.vsplayer.common.widget;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.utils.KeyboardUtils;
import com.vs.vsplayer.utils.StringUtils;
import com.vs.vsplayer.utils.ToastUtils;

public class InputCodeDialog extends DialogFragment {
	public static final String TAG = "PromptDialog";
	private StringBuilder stringBuilder;
	private Button btn_confirm;
	private LinearLayout edtLl;
	private EditText oneInputCodeEdt;
	private EditText twoInputCodeEdt;
	private EditText threeInputCodeEdt;
	private EditText fourInputCodeEdt;
	private Button btnCancel;

	private OnCheckedPassedListener mOnCheckedPassedListener;

	/**
	 * Rebuilds the code from scratch on each call and skips empty boxes, so the code follows box
	 * order with the gaps closed up; every child of edtLl must be an EditText.
	 */
	private void checkAndCommit() {
		stringBuilder = new StringBuilder();
		int childCount = edtLl.getChildCount();

		for (int i = 0; i < childCount; i++) {
			String string = ((EditText) edtLl.getChildAt(i)).getText().toString();
			if (!StringUtils.isEmpty(string)) {
				stringBuilder.append(string);
			}
		}
		// With one character per box, 4 filled boxes give length 4 and focus moves to confirm;
		// with one box empty the length is 3 and focus stays put.
		if (stringBuilder.length() == childCount) {
			btn_confirm.requestFocus();
		}
	}

	public interface OnCheckedPassedListener {
		void onPassed(String code);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_style2);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_input_code, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The window width is fixed to the dp_400 dimension and the height follows the content;
		// dim 0.5 half-darkens what lies behind.
		params.width = getResources().getDimensionPixelSize(R.dimen.dp_400);
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		getDialog().getWindow().setDimAmount(0.5f);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TextView title = view.findViewById(R.id.tv_title);
		title.setText(R.string.code_login);
		btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_confirm = view.findViewById(R.id.btn_confirm);
		// Each time confirm gains focus, KeyboardUtils.hintKeyBoards is called on it.
		btn_confirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					KeyboardUtils.hintKeyBoards(btn_confirm);
				}
			}
		});
		edtLl = view.findViewById(R.id.edt_ll);
		oneInputCodeEdt = view.findViewById(R.id.input_code_one_edt);
		twoInputCodeEdt = view.findViewById(R.id.input_code_two_edt);
		threeInputCodeEdt = view.findViewById(R.id.input_code_three_edt);
		fourInputCodeEdt = view.findViewById(R.id.input_code_four_edt);
		View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				TextView textView = (TextView) v;
				textView.setTextColor(hasFocus ? getContext().getResources().getColor(R.color.color_edit_low) : getContext().getResources().getColor(R.color.color_edit_hight));
			}
		};

		// Alpha 250 of 255 leaves the background almost opaque.
		view.getBackground().setAlpha(250);
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null builder means nothing has been typed since the dialog opened or since the
				// last clear.
				if (stringBuilder == null) {
					ToastUtils.showToast(getResources().getString(R.string.code_empty));
					return;
				}
				String s = stringBuilder.toString();
				Log.d(TAG, "onClick: code==" + s);
				// Only lengths 4 through 6 pass; e.g. "12" shows the invalidate toast and the
				// dialog stays open.
				if (StringUtils.isEmpty(s) || s.length() < 4 || s.length() > 6) {
					ToastUtils.showToast(getString(R.string.invalidate));
				} else {
					if (mOnCheckedPassedListener != null)
						mOnCheckedPassedListener.onPassed(s);
					// The boxes and stringBuilder are cleared before dismissing, so nothing typed
					// remains in the views.
					backFocusClearAll();
					InputCodeDialog.this.dismiss();
				}
			}
		});
		btnCancel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					KeyboardUtils.hintKeyBoards(btnCancel);
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backFocusClearAll();
				InputCodeDialog.this.dismiss();
			}
		});
		oneInputCodeEdt.addTextChangedListener(textWatcher);
		twoInputCodeEdt.addTextChangedListener(textWatcher);
		threeInputCodeEdt.addTextChangedListener(textWatcher);
		fourInputCodeEdt.addTextChangedListener(textWatcher);

		oneInputCodeEdt.setOnKeyListener(keyListener);
		twoInputCodeEdt.setOnKeyListener(keyListener);
		threeInputCodeEdt.setOnKeyListener(keyListener);
		fourInputCodeEdt.setOnKeyListener(keyListener);
	}


	private final TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty text is ignored, so the setText("") calls in backFocusClearAll move no focus
			// and rebuild nothing.
			if (s == null || StringUtils.isEmpty(s.toString()))
				return;
			focus();
			checkAndCommit();
		}
	};
	private final View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			Log.d(TAG, "onKey: keyCode==" + keyCode + " keyaction==" + event.getAction());
			// Delete clears every box, not only the current one. The action is not checked, so the
			// clear runs on both key down and key up, and returning false still lets the EditText
			// handle the key.
			if (keyCode == KeyEvent.KEYCODE_DEL) {
				backFocusClearAll();
			}
			return false;
		}
	};

	/**
	 * Focuses the first empty box; when all are filled, nothing changes here and checkAndCommit
	 * moves focus to confirm.
	 */
	private void focus() {
		int childCount = edtLl.getChildCount();
		for (int i = 0; i < childCount; i++) {
			EditText childAt = (EditText) edtLl.getChildAt(i);
			String string = childAt.getText().toString();
			if (StringUtils.isEmpty(string)) {
				childAt.requestFocus();
				return;
			}
		}
	}


	/**
	 * Clears text before moving focus, and the watcher skips the empty text. Focus then returns to
	 * the first box, which must exist.
	 */
	private void backFocusClearAll() {
		int childCount = edtLl.getChildCount();
		for (int i = 0; i < childCount; i++) {
			EditText childAt = (EditText) edtLl.getChildAt(i);
			childAt.setText("");
			childAt.clearFocus();
		}
		stringBuilder = null;
		edtLl.getChildAt(0).requestFocus();
	}

	/**
	 * The dialog is shown with TAG as its fragment tag.
	 */
	public void show(FragmentManager fragmentManager) {
		show(fragmentManager, TAG);
	}

	public void setOnCheckedPassedListener(OnCheckedPassedListener listener) {
		this.mOnCheckedPassedListener = listener;
	}
}
