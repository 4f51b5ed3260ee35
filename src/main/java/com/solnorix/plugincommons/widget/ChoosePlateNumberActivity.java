/*
 * Plate-number entry screen that replaces the system keyboard with a grid of character keys. Every
 * grid tap and delete acts at the end of the field. After each change the grid switches between
 * the region array, shown when the field is empty or the cursor is at the start, and the number
 * array. When the text reaches exactly 7 characters, the screen returns it under
 * "plate_number_extra" with RESULT_OK and closes. Callers may pass an earlier plate to edit and a
 * title through extras.
 */
package com.solnorix.plugincommons.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.plugincommons.R;
import com.solnorix.plugincommons.app.BaseActivity;
import com.solnorix.plugincommons.widget.adapter.KeyboardAdapter;

public class ChoosePlateNumberActivity extends BaseActivity {

	private EditText plateNumberInput;

	private TextView titleView;

	private TextView cancelButton;

	private ImageView deleteButton;

	private GridView regionGrid;

	private KeyboardAdapter regionAdapter;
	@Override
	protected int getTitleResId() {
		// Returns no title resource, since the shared title bar is hidden in initViews and the
		// layout's own title view is used.
		return 0;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_choose_plate_number;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initListeners() {
		super.initListeners();

		// The listeners use views assigned in initViews, so those fields must already be set when
		// this runs.
		regionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The field gets focus and the cursor moves to the end, so each tapped key is
				// appended rather than inserted mid-text.
				plateNumberInput.requestFocus();
				plateNumberInput.setSelection(plateNumberInput.getText().length());

				TextView regionText = (TextView) view.findViewById(R.id.textView);

				if (plateNumberInput.isFocused()) {
					int selectionStart = plateNumberInput.getSelectionStart();
					// Inserting edits the text, which fires onTextChanged below and may swap the
					// key set or finish the screen.
					plateNumberInput.getText().insert(selectionStart, regionText.getText());
				} else if (plateNumberInput.isFocused()) {
					int selectionStart = plateNumberInput.getSelectionStart();
					plateNumberInput.getText().insert(selectionStart, regionText.getText());
				}
			}
		});

		plateNumberInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// Runs after every edit. Typing a first region character leaves length 1 with the
				// cursor at 1, so the number keys appear. Deleting back to empty brings the region
				// keys back.
				int selectionStart = plateNumberInput.getSelectionStart();
				String plateNumber = plateNumberInput.getText().toString();

				int length = plateNumber.length();
				if (length == 0 || selectionStart == 0) {
					String[] stubArray = getResources().getStringArray(R.array.login_regionArray);
					regionAdapter.setData(stubArray);
				} else if (length == 7) {//录入完成
					// The plate is put on the launching intent itself, and that intent is returned
					// as the result.
					Intent result = getIntent().putExtra("plate_number_extra", charSequence.toString());
					setResult(RESULT_OK, result);
					finish();
				} else {
					String[] stubArray = getResources().getStringArray(R.array.login_numberArray);
					regionAdapter.setData(stubArray);
				}
			}
			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		//不允许用户自行唤起系统键盘
		plateNumberInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// Returning true consumes the touch, so the field neither opens the keyboard nor
				// moves its cursor where tapped.
				return true;
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goBack();
			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The cursor is forced to the end first, so delete always removes the last
				// character. On an empty field it does nothing.
				plateNumberInput.requestFocus();
				plateNumberInput.setSelection(plateNumberInput.getText().length());

				int selectionStart = plateNumberInput.getSelectionStart();

				if (selectionStart > 0) {
					plateNumberInput.getText().delete(selectionStart - 1, selectionStart);
				}
			}
		});
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The layout has its own title view, so the base title bar is hidden when one exists.
		if (titleBar != null) {
			titleBar.setVisibility(View.GONE);
		}

		plateNumberInput = (EditText) findViewById(R.id.plate_number_textview);
		titleView = (TextView) findViewById(R.id.title);
		cancelButton = (TextView) findViewById(R.id.cancelButton);
		deleteButton = (ImageView) findViewById(R.id.deleteButton);
		regionGrid = (GridView) findViewById(R.id.gridview);

		String[] stubArray = getResources().getStringArray(R.array.login_regionArray);
		// The grid starts on the region keys because the field starts empty.
		regionAdapter = new KeyboardAdapter(this, stubArray);

		regionGrid.setAdapter(regionAdapter);

		Bundle bundle = getIntent().getExtras();
		// Prefills an earlier plate so it can be edited. A start without extras has no bundle.
		if (bundle != null && bundle.containsKey("plate_number_extra")) {//已选择过车牌，在此基础上修改
			String pNumber = bundle.getString("plate_number_extra");
			plateNumberInput.setText(pNumber);
		}

		// Without this extra, the title keeps the layout's own text.
		if (bundle != null && bundle.containsKey("title_extra")) {
			String title = bundle.getString("title_extra");
			titleView.setText(title);
		}

	}
}
