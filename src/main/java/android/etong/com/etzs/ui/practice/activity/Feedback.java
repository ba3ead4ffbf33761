/*
 * Collects a feedback message and an email address and checks them in a fixed order: message
 * present, email present, email pattern, network available. The first check that fails shows a
 * short toast and stops; if all pass, a FeedbackAsyn is started with the application handler.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.Application.EtzsApp;
import android.etong.com.etzs.ui.practice.asy.FeedbackAsyn;
import android.etong.com.etzs.ui.practice.baseclass.ModelActivity;
import android.etong.com.etzs.ui.practice.utils.NetCheck;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * @class_name  Feedback
 * @describe 反馈
 */
public class Feedback extends ModelActivity implements View.OnClickListener{

	/**反馈信息**/
	private EditText edFeedback;
	/**电子邮箱**/
	private EditText edEmail;
	/**发送**/
	private Button btnSend;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setTitle(getResources().getString(R.string.title_activity_feedback));
		init();
	}
	
	private void init(){
		edFeedback = (EditText) findViewById(R.id.edtFeedbackForyou);
		edEmail = (EditText) findViewById(R.id.edFeedbackEForyou);
		btnSend = (Button) findViewById(R.id.btnFeedbackSend);
		btnSend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnFeedbackSend:
			// The message is used as typed, while the email is trimmed, so spaces around the
			// address are not counted against it.
			String feedback = edFeedback.getText().toString();
			String email = edEmail.getText().toString().trim();
			if(feedback == null || feedback.equals("")){
				Toast.makeText(Feedback.this, "请填写您要反馈的问题", Toast.LENGTH_SHORT).show();
				return;
			}
			if(email == null || email.length() <= 0){
				Toast.makeText(Feedback.this, "请填写您的邮箱", Toast.LENGTH_SHORT).show();
				return;
			}
			// The address must be word characters, optionally joined by -, + or ., then @, then a
			// domain that contains at least one dot; a domain with no dot is rejected.
			if(!email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")){
				Toast.makeText(Feedback.this,"邮箱格式有误!" , Toast.LENGTH_SHORT).show();
				return;
			}
			if(!NetCheck.checkNet(Feedback.this)){
				Toast.makeText(Feedback.this, "网络不可用", Toast.LENGTH_SHORT).show();
				return;
			}
			// Constructing the task is all that happens here; the activity keeps no reference to
			// it and stays open.
			new FeedbackAsyn(EtzsApp.handler, feedback, email);
			break;
		}
	}

}
