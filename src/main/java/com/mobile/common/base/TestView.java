/*
 * Demo form view with a back button, a title, name and password fields and a confirm button. The
 * base constructor inflates the layout into this view, looks up the children and makes this view
 * their click listener. Clicks on back and confirm reach the delegate only when it implements
 * TestViewDelegate, and initData fills the two fields.
 */
package com.mobile.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.EasyLive.R;

public class TestView extends BaseView {
	private ImageButton backImgBtn;
	private TextView titleTextView;

	private EditText nameEditText;
	private EditText psdEditText;
	private Button sureBtn;

	public interface TestViewDelegate{
		public abstract void onClick_Back();
		public abstract void onClick_Sure();
	}

	public TestView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Inflating with this view as root attaches the layout directly, so findViewById in
		// initViews finds the children.
		view = LayoutInflater.from(context).inflate(R.layout.activity_testview, this);
	}

	@Override
	public void initData(Object... objects) {
		// Needs at least two String arguments, name then password. Fewer leaves the fields
		// untouched, so initData("test") does nothing.
		if(null == objects){
			return;
		}
		if(objects.length < 2){
			return;
		}

		String name = (String)objects[0];
		String psd = (String)objects[1];

		nameEditText.setText(name);
		psdEditText.setText(psd);
	}

	@Override
	protected void initViews() {
		backImgBtn = (ImageButton) findViewById(R.id.backImgBtn);
		titleTextView = (TextView) findViewById(R.id.titleTextView);

		nameEditText = (EditText) findViewById(R.id.nameEditText);
		psdEditText = (EditText) findViewById(R.id.psdEditText);
		sureBtn = (Button) findViewById(R.id.sureBtn);
	}

	@Override
	protected void addListener() {
		sureBtn.setOnClickListener(this);
		backImgBtn.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View view) {
		int id = view.getId();
		if (id == R.id.backImgBtn) {
			if(delegate instanceof TestViewDelegate){
				((TestViewDelegate) delegate).onClick_Back();
			}
		}else if (id == R.id.sureBtn) {
			if(delegate instanceof TestViewDelegate){
				((TestViewDelegate) delegate).onClick_Sure();
			}
		}
	}

}
