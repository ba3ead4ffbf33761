/*
 * Shows a paged list of question-and-answer entries for the role carried in by the launching
 * intent, fetched ten at a time through Business.getAnswerLst. onResume and pull-to-refresh reload
 * page one and rebuild the adapter, while load-more appends the next page only while the server's
 * total exceeds the rows held. Each fetch shows a spinner that its callback dismisses. Tapping a
 * row opens DetailIntroduceActivity with that entry's question and answer, and the right-hand
 * button opens QuestionActivity for the same role.
 */
package android.etong.com.etzs.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.NetDetectorUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.TGson;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.ui.adapter.AnswerQuestionAdapter;
import android.etong.com.etzs.ui.dialog.RotateDlg;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.model.AnswerQuestionInfo;
import android.etong.com.etzs.ui.model.AnswerQuestionInfos;
import android.etong.com.etzs.ui.model.PaiInfo;
import android.etong.com.etzs.ui.selfview.customlistview.PullToRefreshListView;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class AnswerQuestionActivity extends BaseActivity implements View.OnClickListener{

	private String TAG = getClass().getCanonicalName();
	private LinearLayout mLayBack;
	private LinearLayout mLayRight;
	private TextView mTvTitle;
	private Context mContext;
	
	private PullToRefreshListView mPullListView;
	private AnswerQuestionAdapter mResultAdapter;
	private Dialog mShowDlg;
	
	/**
	 * Role and role id sent with every fetch and handed to QuestionActivity; read from the intent
	 * in initValue.
	 */
	private PaiInfo mPai;
	
	//加载数据
	private int mPageSize = 10;
	/**
	 * Total entry count from the last non-empty response, compared with the adapter's row count to
	 * decide whether another page exists.
	 */
	private int mCount;
	/**
	 * Next page to request: reset to 1 before a reload and incremented only after a non-empty
	 * success, so once page 1 arrives it is 2 and load-more asks for page 2.
	 */
	private int mCurPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = getApplicationContext();
		setContentView(R.layout.activity_answer_question);
		
		initView();
		initValue();
		initEvent();
	}

	public void initView(){
		mLayBack = (LinearLayout) findViewById(R.id.answer_question_lay_back);
		mTvTitle = (TextView) findViewById(R.id.answer_question_tv_title);
		mLayRight = (LinearLayout) findViewById(R.id.answer_question_lay_right);
		
		mPullListView = (PullToRefreshListView) findViewById(R.id.answer_question_lv);
	}
	
	public void initValue(){
		Intent intent = getIntent();
		if(intent != null){
			String title = intent.getStringExtra("intent_detail_to_intro");
			if(!StringUtils.isEmptyOrNull(title)){
				mTvTitle.setText(title);
			}
			
			mPai = (PaiInfo) intent.getSerializableExtra("intent_detail_to_intro_con");
		}
	}
	
	public void initEvent(){
		mLayBack.setOnClickListener(this);
		mLayRight.setOnClickListener(this);
		
		mPullListView.setPullEnable(true);
		mPullListView.setLoadEnable(true);
		mPullListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Ends any pending load-more state before restarting from page 1; isAdd false
				// makes the response replace the list.
				mPullListView.onLoadComplete();
				mCurPage = 1;
				getValueLst(mCurPage,mPageSize,mPai,false);
			}
		});
		
		mPullListView.setOnLoadListener(new PullToRefreshListView.OnLoadListener() {
			
			@Override
			public void onLoad() {
				// Ends any pending refresh state. The count check relies on an adapter built by an
				// earlier response; once all mCount rows are shown the footer closes with a notice
				// instead of a request.
				mPullListView.onRefreshComplete();
				if(mCount > mResultAdapter.getCount()){
					getValueLst(mCurPage,mPageSize,mPai,true);
					}else{
						ToastUtils.ToastStr(AnswerQuestionActivity.this, "没有更多数据");
						mPullListView.onLoadComplete();
					}
			}
		});
		
		mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions run one ahead of the adapter's items, so position 1 maps to item
				// 0.
				AnswerQuestionInfo info = mResultAdapter.getItems().get(position-1);

				Intent intent = new Intent();
				intent.setClass(AnswerQuestionActivity.this, DetailIntroduceActivity.class);
				intent.putExtra("intent_detail_to_intro", info.questions);
				intent.putExtra("intent_detail_to_intro_con", info.answer);
				startActivity(intent);
			}
		});
	}
	
	private void getValueLst(int page,int size,PaiInfo info,final boolean isAdd){
		if(!NetDetectorUtils.detect(mContext)){
			ToastUtils.ToastStr(this, mContext.getResources().getString(R.string.no_network_prompt));
			return ;
		}

		mShowDlg = RotateDlg.showDlg(this);
		mShowDlg.show();
		
		// The callback closes both pull states and the spinner for every outcome. Flag 0 carries
		// the JSON body, flag 3 starts an automatic login, and any other flag carries a message to
		// show.
		Business.getInstance().getAnswerLst(info.role,info.role_id, page, size, mContext, false, new OnNetRequestListener() {

			@Override
			public void OnResult(int flag, Object obj) {
				mPullListView.onRefreshComplete();
				mPullListView.onLoadComplete();
				if(mShowDlg != null){
					mShowDlg.dismiss();
				}
				if (flag == 0) {
					AnswerQuestionInfos info =TGson.fromJson((String) obj, AnswerQuestionInfos.class);
					// An empty or missing page leaves mCount, mCurPage and the list unchanged;
					// total must be numeric text for parseInt.
					if(info.data != null && info.data.size() > 0){
						int total = Integer.parseInt(info.total);
						mCount = total;
						mCurPage++;
						initResultLv(info.data,isAdd);
					}
				}else if(flag == 3){
					//登录
					Business.getInstance().autoLogin(mContext);
				} else {
					ToastUtils.ToastStr(mContext, (String) obj);
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 刷新数据
		mCurPage = 1;
		getValueLst(mCurPage,mPageSize,mPai,false);
	}
	
	private void initResultLv(ArrayList<AnswerQuestionInfo> infos,boolean isAdd){
		if(isAdd){
			mResultAdapter.addItem(infos);
		}else{
			mResultAdapter = new AnswerQuestionAdapter(mContext, infos);
		}
		LogUtils.e(TAG, "**** 合计获取个数: " + mResultAdapter.getCount() + " 是否加载: " + isAdd);
		// The adapter is reattached and the list told its row count whether rows were appended or
		// replaced.
		mPullListView.setAdapter(mResultAdapter);
		mPullListView.setResultSize(mResultAdapter.getCount());
		mResultAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.answer_question_lay_back:
			finish();
			break;
		case R.id.answer_question_lay_right:
			Intent intentValue = new Intent();
			intentValue.setClass(this, QuestionActivity.class);
			intentValue.putExtra("intent_detail_to_intro", "我要提问");
			PaiInfo INFO = new PaiInfo();
			INFO.role = mPai.role;
			INFO.role_id = mPai.role_id;
			intentValue.putExtra("intent_detail_to_intro_con", INFO);
			startActivity(intentValue);
			break;
		}
	}
}
