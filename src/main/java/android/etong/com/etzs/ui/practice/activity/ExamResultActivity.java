/*
 * Shows the result of a finished mock exam from intent extras, marks it passed at 90 points or
 * more, and uploads the score when the network is available. The upload builds an ExamResult from
 * Global.STU_ID, the time text, the score and a km read from shared preferences, and shows a
 * rotating dialog until Business.postExamResult answers. The wrong-answers button opens
 * MyErrorActivity with the stored random-set marker unless every question was answered correctly.
 * getLocalIpAddress scans the network interfaces for an address, and Assignment holds a ret code
 * and a text message.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.ui.dialog.RotateDlg;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.ExamResult;
import android.etong.com.etzs.ui.practice.baseclass.ModelActivity;
import android.etong.com.etzs.ui.practice.utils.NetCheck;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 考试成绩提示界面
*/
@SuppressLint("SimpleDateFormat")
public class ExamResultActivity extends ModelActivity implements View.OnClickListener{
	private TextView tvScore;// 成绩
	private TextView tvTime;// 用时
	private TextView tvCount;// 考试题数
	private TextView tvYida;// 已答题数
	private TextView tvWeida;// 未答题数量
	private TextView tvYes;// 正确数量
	private TextView tvResult;// 是否通过
	
	private Button btnLookErr;
	
	private int count;//题总数
	private int yida;//已答
	private int weida;//未答
	private int yes;//正确
	
	private int scour;
	
	private String time;

	private int randomNum;// 存储在数据库中的随机题标示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_result_layout);
		setTitle(getResources().getString(R.string.exam_result_title));
		findView();
		init();
	}
	private void findView(){
		tvScore = (TextView)findViewById(R.id.imgExamResult);
		tvTime = (TextView)findViewById(R.id.tvExamResultTimeContent);
		tvCount = (TextView)findViewById(R.id.tvExamResultSubjectContent);
		tvYida = (TextView)findViewById(R.id.tvExamResultyidaContent);
		tvWeida = (TextView)findViewById(R.id.tvExamResultweidaContent);
		tvYes = (TextView)findViewById(R.id.tvExamResultyesContent);
		tvResult = (TextView)findViewById(R.id.tvExamResult);
		
		btnLookErr = (Button)findViewById(R.id.btnExamResultlookErr);
		btnLookErr.setOnClickListener(this);
	}
	
	private void init(){
		
		// Extras must be present; each value is read under its own key, and the random-set marker
		// comes from "times".
		time = getIntent().getExtras().getString("time");
		count = getIntent().getExtras().getInt("count");
		yida = getIntent().getExtras().getInt("yida");
		weida = getIntent().getExtras().getInt("weida");
		yes = getIntent().getExtras().getInt("yes");
		randomNum = getIntent().getExtras().getInt("times");
		scour = getIntent().getExtras().getInt("scour");
		
		tvScore.setText("得分:" + scour + "分");
		tvTime.setText(time);
		tvCount.setText(count + "题");
		tvYida.setText(yida + "题");
		tvWeida.setText(weida + "题");
		tvYes.setText(yes + "题");
		// Exactly 90 passes; 89 shows the failure text in red.
		if (scour >= 90) {
			tvResult.setText("恭喜，您已顺利通过考试！");
		} else {
			tvResult.setText("未通过，再多努力练习哦！");
			tvResult.setTextColor(getResources().getColor(R.color.red));
		}
		//上传成绩到服务器
		if (NetCheck.checkNet(ExamResultActivity.this)) {
			// The km uploaded comes from the "driving_subject" preference, defaulting to 0, not
			// from the intent.
			SharedPreferences sharedPreferences = getSharedPreferences(getResources().getString(R.string.driving_message_sp), Context.MODE_APPEND);
			int km = sharedPreferences.getInt("driving_subject", 0);
			ExamResult examResult = new ExamResult();
			examResult.studentId = Global.STU_ID;
			examResult.complete = time;
			examResult.scores = scour+"";
			examResult.subject = km;
			final Dialog mShowDlg = RotateDlg.showDlg(this);
			mShowDlg.show();
			Business.getInstance().postExamResult(this, false, examResult, new OnNetRequestListener() {
				@Override
				public void OnResult(int flag, Object obj) {
					// The dialog is dismissed whatever the flag is, but the success toast appears
					// only for flag 0.
					if (mShowDlg != null) {
						mShowDlg.dismiss();
					}
					LogUtils.e("ExamResultActivity", (String) obj);
					if (flag == 0) {
						Toast.makeText(ExamResultActivity.this, "成绩上传成功", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else{
			// With no network the score is only shown, not uploaded.
			Toast.makeText(this, "当前网络不可用，成绩上传失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnExamResultlookErr:
			// count equal to yes means every question was right, for example 100 of 100, so there
			// is nothing to open.
			if (count==yes) {
				Toast.makeText(this, "没有错题!", Toast.LENGTH_SHORT).show();
			}else {
				Intent intent = new Intent(this,MyErrorActivity.class);
				intent.putExtra("times", randomNum);
				startActivity(intent);
			}
			
			break;
		default:
			break;
		}
	}
	
	/** 
     * 获取当地ip地址 
     */  
    public String getLocalIpAddress() {  
        try {  
            // Walks every interface and every address on it and returns the first non-loopback
            // address found, which may be IPv4 or IPv6; a SocketException or finding only loopback
            // addresses gives null.
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {  
                NetworkInterface intf = (NetworkInterface) en.nextElement();  
                for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {  
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();  
                    if (!inetAddress.isLoopbackAddress()) {  
                        return inetAddress.getHostAddress().toString();  
                    }  
                }  
            }  
        } catch (SocketException ex) {  
        }  
        return null;  
    }  
    
    public class Assignment {  
        int ret;
        String message; //文本消息  
    } 
}
