/*
 * Shows one already answered exam question for review only: its numbered title, an optional
 * picture, the options, the user's stored choice highlighted, a right or wrong verdict with the
 * error count and correct letters, the user's overall totals and accuracy, and the analysis text.
 * The question and a DbConfig come in through the constructor or newInstance, and the zero-based
 * page index comes in through setCurentPage. onCreateView inflates the layout, binds every widget
 * in getView and then fills them all in setVault, so getView must run first. When the system
 * re-creates the fragment, the question and page come back from the saved Bundle and a fresh
 * DbConfig is built.
 */
package android.etong.com.etzs.ui.practice.activity;

import android.annotation.SuppressLint;
import android.etong.com.etzs.R;
import android.etong.com.etzs.ui.practice.db.DbConfig;
import android.etong.com.etzs.ui.practice.entity.QuestionsEntity;
import android.etong.com.etzs.ui.practice.utils.TextViewUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * Arguments are passed through the constructor rather than a Bundle, so this lint check is
 * suppressed; when the system recreates the fragment, onCreateView takes the question back from
 * the state that onSaveInstanceState kept.
 */
@SuppressLint("ValidFragment")
public class HistoryExamFragment extends Fragment {
	/**
	 * Question-type codes as they appear in the entity's TX value; setVault compares the same
	 * literals directly instead of these fields.
	 */
	private final String TYPE_JUDGE = "2";//判断题
	private final String TYPE_MULTIPE = "0";//多选
	private final String TYPE_RADIO = "1";//单选
	/**
	 * The question being shown; it must be non-null by the time onCreateView runs, because
	 * setVault reads it without a check.
	 */
	private QuestionsEntity currentqEntity;
	private WebView webView;
	/**
	 * Source of the optional picture directory; it is rebuilt from the activity after re-creation
	 * because it is not saved in the Bundle.
	 */
	private DbConfig dbConfig;
	private TextView tvTitle, tvCheckOne, tvCheckTwo, tvCheckThree, tvCheckFour;
	private ImageView imgCheckOne, imgCheckTwo, imgCheckThree, imgCheckFour, imgErrOrSuer;
	private RelativeLayout rlCheckOne, rlCheckTwo, rlCheckThree, rlCheckFour, rlAnalysis;
	private LinearLayout ll, llWebview;
	private Button btn;

	private TextView tvErrorCount, tTopicSureOrErr, tvTvTopicSureTitle, tvTvTopicSureCount, tvTvTopicAnalysisContentBg;
	/**
	 * Zero-based position of the question; the title shows it plus one, so page 4 is titled "5.".
	 */
	private int curentPage;// 当前页

	public String currentType;//当前题型
	/** For the system, which re-creates the fragment with this constructor. */
	public HistoryExamFragment() {
	}

	public HistoryExamFragment(QuestionsEntity qEntity, DbConfig _dbConfig) {
		this.currentqEntity = qEntity;
		this.dbConfig = _dbConfig;
	}

	/**
	 * Only wraps the constructor, so these arguments also live only in fields and are not in the
	 * arguments Bundle.
	 */
	public static final HistoryExamFragment newInstance(QuestionsEntity qEntity, DbConfig _dbConfig) {
		return new HistoryExamFragment(qEntity, _dbConfig);
	}

	public int getCurentPage() {
		return curentPage;
	}

	/**
	 * Must be set before onCreateView to affect the title, since only setVault reads it and
	 * nothing redraws afterwards.
	 */
	public void setCurentPage(int curentPage) {
		this.curentPage = curentPage;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The question is null only after re-creation through the no-argument constructor; an
		// instance that still holds its fields keeps them, and the saved values are ignored.
		if (savedInstanceState != null && currentqEntity == null) {
			currentqEntity = savedInstanceState.getParcelable("currentqEntity");
			curentPage = savedInstanceState.getInt("curentPage");
			dbConfig = new DbConfig(getActivity());
		}
		View v = inflater.inflate(R.layout.multiple_get_layout, container, false);
		// Binding has to come before setVault, which writes to every widget field that getView
		// assigns.
		getView(v);
		setVault(currentqEntity);
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both values are stored under the same keys that onCreateView reads back.
		outState.putParcelable("currentqEntity", currentqEntity);
		outState.putInt("curentPage", curentPage);
	}

	/**
	 * The option rows are looked up inside the inMultiple container, and the verdict and analysis
	 * widgets inside inTopAnalysis.
	 */
	private void getView(View view) {

		tvTitle = (TextView) view.findViewById(R.id.tvMultipleTitle);
		llWebview = (LinearLayout) view.findViewById(R.id.llWebview);
		ll = (LinearLayout) view.findViewById(R.id.inMultiple);
		rlCheckOne = (RelativeLayout) ll.findViewById(R.id.rlCheckOne);
		imgCheckOne = (ImageView) ll.findViewById(R.id.imgCheckOne);
		tvCheckOne = (TextView) ll.findViewById(R.id.tvCheckOne);
		rlCheckTwo = (RelativeLayout) ll.findViewById(R.id.rlCheckTwo);
		imgCheckTwo = (ImageView) ll.findViewById(R.id.imgCheckTwo);
		tvCheckTwo = (TextView) ll.findViewById(R.id.tvCheckTwo);
		rlCheckThree = (RelativeLayout) ll.findViewById(R.id.rlCheckThree);
		rlCheckThree.setEnabled(false);
		imgCheckThree = (ImageView) ll.findViewById(R.id.imgCheckThree);
		tvCheckThree = (TextView) ll.findViewById(R.id.tvCheckThree);
		rlCheckFour = (RelativeLayout) ll.findViewById(R.id.rlCheckFour);
		imgCheckFour = (ImageView) ll.findViewById(R.id.imgCheckFour);
		tvCheckFour = (TextView) ll.findViewById(R.id.tvCheckFour);
		btn = (Button) view.findViewById(R.id.btnSubmit);

		rlAnalysis = (RelativeLayout) view.findViewById(R.id.inTopAnalysis);
		tvErrorCount = (TextView) rlAnalysis.findViewById(R.id.tvTopicErrorCount);
		imgErrOrSuer = (ImageView) rlAnalysis.findViewById(R.id.imgTopicSureOrErr);
		tTopicSureOrErr = (TextView) rlAnalysis.findViewById(R.id.tvTopicSureOrErr);
		tvTvTopicSureTitle = (TextView) rlAnalysis.findViewById(R.id.tvTopicSureTitle);//정답타이틀
		tvTvTopicSureCount = (TextView) rlAnalysis.findViewById(R.id.tvTopicSureCount);

		tvTvTopicAnalysisContentBg = (TextView) rlAnalysis.findViewById(R.id.tvTopicAnalysisContentBg);//분석내용

	}

	private void setVault(QuestionsEntity qEntity) {
		// set TI
		tvTitle.setText(TextViewUtils.ToDBC(TextViewUtils.stringFilter((curentPage + 1) + "." + qEntity.getTXT())));
		// set TX
		String tx = qEntity.getTX();
		// A non-empty picture name adds a WebView with the image; otherwise the picture area is
		// emptied and hidden.
		String pic = qEntity.getPIC();
		if (pic != null && !pic.equals("")) {
			// A new WebView is built on each call and appended to llWebview.
			webView = new WebView(getActivity()
					.getApplicationContext());
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			if (webView.getVisibility() == android.view.View.GONE) {
				webView.setVisibility(android.view.View.VISIBLE);
			}
			String str = "";
			if (this.dbConfig.getSqlPic() != null && !this.dbConfig.getSqlPic().equals("")) {
				str = "file:///" + this.dbConfig.getSqlPic() + "/" + pic;
			} else {
				str = "file:///android_asset/pic/" + pic;
			}
			// The image is given a fixed 1000 by 460 size; the wide viewport and overview mode set
			// above scale the page down to the view's width.
			String html = "<html><center><img src=\"" + str + "\"  width=1000 height=460></center></html>";
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
			llWebview.addView(webView);
			llWebview.setVisibility(android.view.View.VISIBLE);
		} else {
			if (llWebview.getChildCount() > 0) {
				llWebview.removeAllViews();
			}
			llWebview.setVisibility(android.view.View.GONE);
		}
		// set A B C D
		if (qEntity.getCHOICE1() != null && !qEntity.getCHOICE1().equals("")) {
			tvCheckOne.setText("A:" + qEntity.getCHOICE1());
			tvCheckOne.setTextColor(getActivity().getApplicationContext()
					.getResources().getColor(R.color.recommend_text_bg));
		}
		if (qEntity.getCHOICE2() != null && !qEntity.getCHOICE2().equals("")) {
			tvCheckTwo.setText("B:" + qEntity.getCHOICE2());
			tvCheckTwo.setTextColor(getActivity().getApplicationContext()
					.getResources().getColor(R.color.recommend_text_bg));
		}
		if (qEntity.getCHOICE3() != null && !qEntity.getCHOICE3().equals("")) {
			tvCheckThree.setText("C:" + qEntity.getCHOICE3());
			tvCheckThree.setTextColor(getActivity().getApplicationContext()
					.getResources().getColor(R.color.recommend_text_bg));
		}
		if (qEntity.getCHOICE4() != null && !qEntity.getCHOICE4().equals("")) {
			tvCheckFour.setText("D:" + qEntity.getCHOICE4());
			tvCheckFour.setTextColor(getActivity().getApplicationContext()
					.getResources().getColor(R.color.recommend_text_bg));
		}
		// 根据题型设置各种显示状态
		if (tx.equals("2")) {
			// True/false type: only A and B apply, and a stored choice of "1" or "2" marks that
			// option and recolors its text; with no choice, both stay unmarked.
			if (qEntity.getChangeAnswer() != null && !qEntity.getChangeAnswer().equals("")) {
				if (qEntity.getChangeAnswer().equals("1")) {
					imgCheckOne.setBackgroundResource(R.drawable.subject_change_click);
					imgCheckTwo.setBackgroundResource(R.drawable.subject_change_unclick);
					tvCheckOne.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.change_text_bg));
				} else if (qEntity.getChangeAnswer().equals("2")) {
					imgCheckOne.setBackgroundResource(R.drawable.subject_change_unclick);
					imgCheckTwo.setBackgroundResource(R.drawable.subject_change_click);
					tvCheckTwo.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.change_text_bg));
				}
			} else {
				imgCheckOne.setBackgroundResource(R.drawable.subject_change_unclick);
				imgCheckTwo.setBackgroundResource(R.drawable.subject_change_unclick);
			}
			// C and D are hidden for this type, and submitting is never offered because the
			// question is already answered.
			rlCheckThree.setVisibility(View.GONE);
			rlCheckFour.setVisibility(View.GONE);
			btn.setVisibility(View.GONE);


		} else if (tx.equals("1")) {
			// Single-choice type: all four marks are reset to unselected first, then the single
			// stored digit 1 to 4 selects one option.
			imgCheckOne.setBackgroundResource(R.drawable.subject_change_unclick);
			imgCheckTwo.setBackgroundResource(R.drawable.subject_change_unclick);
			imgCheckThree.setBackgroundResource(R.drawable.subject_change_unclick);
			imgCheckFour.setBackgroundResource(R.drawable.subject_change_unclick);
			if (qEntity.getChangeAnswer() != null && !qEntity.getChangeAnswer().equals("")) {
				if (qEntity.getChangeAnswer().equals("1")) {
					imgCheckOne.setBackgroundResource(R.drawable.subject_change_click);
					tvCheckOne.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.change_text_bg));
				} else if (qEntity.getChangeAnswer().equals("2")) {
					imgCheckTwo.setBackgroundResource(R.drawable.subject_change_click);
					tvCheckTwo.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.change_text_bg));
				} else if (qEntity.getChangeAnswer().equals("3")) {
					imgCheckThree.setBackgroundResource(R.drawable.subject_change_click);
					tvCheckThree.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.change_text_bg));
				} else if (qEntity.getChangeAnswer().equals("4")) {
					imgCheckFour.setBackgroundResource(R.drawable.subject_change_click);
					tvCheckFour.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.change_text_bg));
				}
			}

			btn.setVisibility(View.GONE);

		} else if (tx.equals("0")) {
			// Multiple-choice type uses the checkbox drawables; each character of the stored
			// choice is one option digit, so "24" marks B and D, and characters outside 1 to 4 are
			// ignored.
			imgCheckOne.setBackgroundResource(R.drawable.filter_pritise_unclick);
			imgCheckTwo.setBackgroundResource(R.drawable.filter_pritise_unclick);
			imgCheckThree.setBackgroundResource(R.drawable.filter_pritise_unclick);
			imgCheckFour.setBackgroundResource(R.drawable.filter_pritise_unclick);

			if (qEntity.getChangeAnswer() != null && !qEntity.getChangeAnswer().equals("")) {
				for (int i = 0; i < qEntity.getChangeAnswer().length(); i++) {
					String subStr = qEntity.getChangeAnswer().substring(i, i + 1);
					if (subStr.equals("1")) {
						imgCheckOne.setBackgroundResource(R.drawable.filter_pritise_click);
						tvCheckOne.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.change_text_bg));
					} else if (subStr.equals("2")) {
						imgCheckTwo.setBackgroundResource(R.drawable.filter_pritise_click);
						tvCheckTwo.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.change_text_bg));
					} else if (subStr.equals("3")) {
						imgCheckThree.setBackgroundResource(R.drawable.filter_pritise_click);
						tvCheckThree.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.change_text_bg));
					} else if (subStr.equals("4")) {
						imgCheckFour.setBackgroundResource(R.drawable.filter_pritise_click);
						tvCheckFour.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.change_text_bg));
					}
				}
			}

			btn.setVisibility(View.GONE);
		}
		// 设置enable
		rlCheckOne.setEnabled(false);
		// All four rows are disabled for every type, so the review cannot change the answer.
		rlCheckTwo.setEnabled(false);
		rlCheckThree.setEnabled(false);
		rlCheckFour.setEnabled(false);
		// 显示解析view
		rlAnalysis.setVisibility(View.VISIBLE);
		// 显示对错

			if (qEntity.getChangeAnswer() != null && !qEntity.getChangeAnswer().equals("")) {
					// A correct verdict needs a non-empty stored choice, a non-null right-or-wrong
					// value and trimmed equality with ANSWER, so " 13" against "13" counts as
					// correct; every other path shows the wrong icon, the error count and the
					// correct letters.
					if (qEntity.getRightOrWrong() != null) {
						if (qEntity.getChangeAnswer().trim().length() == qEntity.getANSWER().trim().length() && qEntity.getChangeAnswer().trim().equals(qEntity.getANSWER().trim())) {//表明正确

							imgErrOrSuer.setBackgroundResource(R.drawable.topic_sure_icon);
							tTopicSureOrErr.setText("\u56de\u7b54\u6b63\u786e");
							tTopicSureOrErr.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.change_text_bg));
							// A correct answer hides the correct-answer line, since nothing needs
							// correcting.
							if (tvTvTopicSureTitle.getVisibility() == View.VISIBLE) {
								tvTvTopicSureTitle.setVisibility(View.GONE);
							}
						} else {
							imgErrOrSuer.setBackgroundResource(R.drawable.topic_err_icon);
							if (qEntity.getFLAG() != null) {
								// FLAG is shown as stored, and a missing FLAG is shown as zero.
								tvErrorCount.setText("\u9519\u8bef\u6b21\u6570\uff1a" + qEntity.getFLAG() + "\u6b21");
							} else {
								tvErrorCount.setText("\u9519\u8bef\u6b21\u6570\uff1a0\u6b21");
							}
							tTopicSureOrErr.setText("\u56de\u7b54\u9519\u8bef");
							tTopicSureOrErr.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.red));
							// Option digits are turned into letters for display, so an ANSWER of
							// "134" is shown as "ACD".
							String string = qEntity.getANSWER().replace("1", "A").replace("2", "B").replace("3", "C").replace("4", "D");
							tvTvTopicSureTitle.setText("\u6b63\u786e\u7b54\u6848\uff1a" + string);
						}
					} else {//表明错误
						imgErrOrSuer.setBackgroundResource(R.drawable.topic_err_icon);
						if (qEntity.getFLAG() != null) {
							tvErrorCount.setText("\u9519\u8bef\u6b21\u6570\uff1a" + qEntity.getFLAG() + "\u6b21");
						} else {
							tvErrorCount.setText("\u9519\u8bef\u6b21\u6570\uff1a0\u6b21");
						}
						tTopicSureOrErr.setText("\u56de\u7b54\u9519\u8bef");
						tTopicSureOrErr.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.red));
						String string = qEntity.getANSWER().replace("1", "A").replace("2", "B").replace("3", "C").replace("4", "D");
						tvTvTopicSureTitle.setText("\u6b63\u786e\u7b54\u6848\uff1a" + string);
					}
			}else{
				imgErrOrSuer.setBackgroundResource(R.drawable.topic_err_icon);
				if (qEntity.getFLAG() != null) {
					tvErrorCount.setText("\u9519\u8bef\u6b21\u6570\uff1a" + qEntity.getFLAG() + "\u6b21");
				} else {
					tvErrorCount.setText("\u9519\u8bef\u6b21\u6570\uff1a0\u6b21");
				}
				tTopicSureOrErr.setText("\u56de\u7b54\u9519\u8bef");
				tTopicSureOrErr.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.red));
				String string = qEntity.getANSWER().replace("1", "A").replace("2", "B").replace("3", "C").replace("4", "D");
				tvTvTopicSureTitle.setText("\u6b63\u786e\u7b54\u6848\uff1a" + string);
			}

		// This holds only when the error count adds nothing, that is, when it is zero; with 0
		// right and 0 wrong it also holds, so 100% is shown without dividing.
		if (qEntity.getSureCount() == qEntity.getErrCount() + qEntity.getSureCount()) {
			tvTvTopicSureCount.setText("\u60a8\u603b\u5171\u7b54\u5bf9" + qEntity.getSureCount() + "\u9898,\t\u7b54\u9519" + qEntity.getErrCount() + "\u9898,\t\u6b63\u786e\u7387100%");
		} else {
			// The share of right answers is computed as a percentage; 2 right and 1 wrong gives
			// 66.666…, which rounds to 67.
			Double percent = (double) qEntity.getSureCount() / (qEntity.getSureCount() + qEntity.getErrCount()) * 100;
			// Half-up rounding to whole numbers shows 62.5 as 63 and 62.4 as 62.
			BigDecimal bd = new BigDecimal(percent).setScale(0, BigDecimal.ROUND_HALF_UP);// 四舍五入,保留0位小数
			tvTvTopicSureCount.setText("\u60a8\u603b\u5171\u7b54\u5bf9" + qEntity.getSureCount() + "\u9898,\t\u7b54\u9519" + qEntity.getErrCount() + "\u9898,\t\u6b63\u786e\u7387" + bd.toString() + "%");
		}
		// The analysis passes through the same filter and half-width conversion as the title.
		tvTvTopicAnalysisContentBg.setText(TextViewUtils.ToDBC(TextViewUtils.stringFilter(qEntity.getAnalyse())));
	}
}
