/*
 * Shows and edits the logged-in student's profile. After the views are bound, the stored phone
 * number is used to fetch the profile through Business, which fills the fields and some Global
 * values. Tapping the rows opens dialogs for sex, region, apply type and portrait. A new portrait
 * comes from the camera or gallery, goes through the system crop, is saved as a PNG under
 * mUploadUrl and is shown. Finish either uploads that PNG first and then submits a UserInfo
 * through modifyStuMsg, or submits at once with the head path already loaded; onDestroy removes
 * both temporary images.
 */
package android.etong.com.etzs.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.etong.com.etzs.R;
import android.etong.com.etzs.business.Business;
import android.etong.com.etzs.others.utils.ApplyUtils;
import android.etong.com.etzs.others.utils.BitmapUtils;
import android.etong.com.etzs.others.utils.ClickUtils;
import android.etong.com.etzs.others.utils.LogUtils;
import android.etong.com.etzs.others.utils.NetDetectorUtils;
import android.etong.com.etzs.others.utils.SharePreferencesUtils;
import android.etong.com.etzs.others.utils.StringUtils;
import android.etong.com.etzs.others.utils.TGson;
import android.etong.com.etzs.others.utils.ToastUtils;
import android.etong.com.etzs.others.utils.UpLoadUtils;
import android.etong.com.etzs.others.utils.alipay.UILUtils;
import android.etong.com.etzs.ui.dialog.ApplyTypeDlg;
import android.etong.com.etzs.ui.dialog.ModifySexDlg;
import android.etong.com.etzs.ui.dialog.ProCityDisDlg;
import android.etong.com.etzs.ui.dialog.RotateDlg;
import android.etong.com.etzs.ui.dialog.SelPortraitDlg;
import android.etong.com.etzs.ui.global.Global;
import android.etong.com.etzs.ui.listener.OnDlgFinishListener;
import android.etong.com.etzs.ui.listener.OnNetRequestListener;
import android.etong.com.etzs.ui.listener.OnUploadListener;
import android.etong.com.etzs.ui.model.ApplySearchInfo;
import android.etong.com.etzs.ui.model.ProvinceCityArea;
import android.etong.com.etzs.ui.model.StuInfo;
import android.etong.com.etzs.ui.model.StuInfos;
import android.etong.com.etzs.ui.model.UserInfo;
import android.etong.com.etzs.ui.selfview.circleimageview.CircleImageView;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

/**
 * Click handlers and async callbacks share state through these fields: the region strings, the
 * chosen apply type, the loaded profile and the portrait path sent to uploadBBSimage.
 */
public class PersonActivity extends BaseActivity implements View.OnClickListener{

    private String TAG = getClass().getCanonicalName();
    private Context mContext;
    /**
     * Request codes that let onActivityResult tell the gallery, camera and crop results apart.
     */
    private static final int PHOTO_ALBUM_REQUEST = 10;
    private static final int REQUEST_CAMERA_PHOTO = 11;
    private static final int REQUEST_CROP_IMAGE = 15;

    /**
     * Directory the camera writes cameraImage.jpg into; showCamera, the camera result branch and
     * onDestroy all build the same path from it and mCameraName.
     */
    private String mCameraUrl = BitmapUtils.getSDCardPath() + "/etbm/cameraImage";

    private CircleImageView mFaceIv;
    private EditText mEtName,mEtCer, mEtNiName;
    private TextView mTvType, mTvFinish, mTvTel, mTvAera;
    /**
     * Set only by the region dialog; initMsg only shows the loaded region as text, so these stay
     * null until a region is picked and are sent that way on finish.
     */
    private String mProvince, mCity, mArea;
    /**
     * Directory of the cropped portrait PNG; the finish handler decides whether to upload by
     * checking whether that PNG exists.
     */
    private String mUploadUrl = BitmapUtils.getSDCardPath() + "/csw/uploadImage";
    private String mUploadName = "uploadImage";
    private String mCameraName = "cameraImage";

    private TextView   mTvTitle, mTvSex;
    private LinearLayout mLayBack;
    private LinearLayout mLaySex, mLayApplyType, mLayArea;
    private int mSEX,mType;

    /**
     * Head path sent by uploadBBSimage in modifyStuMsg, taken from the upload result or the loaded
     * head with its first three characters dropped.
     */
    private String mBBSimage;
    private EditText mEtStreet;

    /**
     * Null until the apply type dialog returns a choice; while null, the submitted type falls back
     * to the one in mStuInfo.
     */
    private ApplySearchInfo mSelectType;

    // 学生个人信息
    private StuInfos mStuInfo;

    /**
     * Spinner shown during the network requests; the request callbacks dismiss it.
     */
    private Dialog mShowDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is used for resources, shared preferences and Business calls,
        // including inside the request callbacks.
        mContext = getApplicationContext();
        setContentView(R.layout.person);
        // initView must run first: initValue sets the title and getStuMsg's callback writes into
        // these views, and initEvent attaches listeners to them.
        initView();
        initValue();
        initEvent();
    }

    public void initView() {
        mLayBack = (LinearLayout) findViewById(R.id.code_lay_back);
        mTvTitle = (TextView) findViewById(R.id.code_tv_title);
        mEtName = (EditText) findViewById(R.id.person_et_name);
        mEtNiName = (EditText) findViewById(R.id.person_et_niname);
        mTvSex = (TextView) findViewById(R.id.person_tv_sex);
        mLaySex = (LinearLayout) findViewById(R.id.person_lay_sex);
        mTvAera = (TextView) findViewById(R.id.person_tv_eara);
        mLayArea = (LinearLayout) findViewById(R.id.person_lay_eara);
        mLayApplyType = (LinearLayout) findViewById(R.id.person_et_apply_type);
        mEtCer = (EditText) findViewById(R.id.person_et_cer);
        mTvTel = (TextView) findViewById(R.id.person_tv_tel);
        mTvType = (TextView) findViewById(R.id.person_tv_type);
        mTvFinish = (TextView) findViewById(R.id.person_tv_finish);
        mFaceIv = (CircleImageView) findViewById(R.id.person_iv_face);
        mEtStreet = (EditText) findViewById(R.id.person_et_street);
    }

    public void initValue() {
        mTvTitle.setText(mContext.getResources().getString(R.string.person_title));
        getStuMsg();
    }

    public void initEvent() {
        mLaySex.setOnClickListener(this);
        mLayArea.setOnClickListener(this);
        mTvFinish.setOnClickListener(this);
        mFaceIv.setOnClickListener(this);
        mLayBack.setOnClickListener(this);
        mLayApplyType.setOnClickListener(this);
    }

    //获取个人信息
    public void getStuMsg() {
        // The phone number saved under "user_spname"/"user_tel" identifies whose profile is
        // fetched.
        String tel = SharePreferencesUtils.getSP(mContext,
                "user_spname", "user_tel");
        // With no stored phone or with Global.USER_LOGIN_STATUS false, nothing is requested and no
        // message is shown, so the fields keep their layout defaults.
        if (!StringUtils.isEmptyOrNull(tel) && Global.USER_LOGIN_STATUS) {
            if (!NetDetectorUtils.detect(getApplicationContext())) {
                ToastUtils.ToastStr(this, getApplicationContext().getResources().getString(R.string.no_network_prompt));
            } else {
                mShowDlg = RotateDlg.showDlg(this);
                mShowDlg.show();
                Business.getInstance().getPersonMsg(mContext, false, tel, new OnNetRequestListener() {
                    @Override
                    public void OnResult(int flag, Object obj) {
                        if (mShowDlg != null) {
                            mShowDlg.dismiss();
                        }
                        // Result convention shared with modifyStuMsg: flag 0 carries the JSON
                        // string, flag 3 starts an automatic login without retrying this fetch,
                        // and any other flag carries a message string that is toasted.
                        if (flag == 0) {
                            mStuInfo = TGson.fromJson((String) obj, StuInfos.class);
                            LogUtils.e(TAG, "**** stuinfo: " + mStuInfo.data.phone);
                            initMsg(mStuInfo.data);
                        } else if (flag == 3) {
                            Business.getInstance().autoLogin(mContext);
                        } else {
                            ToastUtils.ToastStr(mContext, (String) obj);
                        }
                    }
                });
            }
        }
    }

    //初始化个人信息
    private void initMsg(StuInfo info) {
        // Every ".." is removed from the head path before Global.IMG_HEADER_PLACE is prepended, so
        // "../up/a.png" becomes IMG_HEADER_PLACE + "/up/a.png"; the same URL is also kept in
        // Global.IMG_HEADER_STUDENT.
        if (!StringUtils.isEmptyOrNull(info.head)) {
            String temp = info.head.replace("..", "");
            String url = Global.IMG_HEADER_PLACE + temp;
            Global.IMG_HEADER_STUDENT = Global.IMG_HEADER_PLACE + temp;
            UILUtils.displayImage(url, mFaceIv);
        } else {
            mFaceIv.setImageResource(R.drawable.im_face_default);
        }
        mEtStreet.setText(info.town);

        mEtName.setText(info.realname);
        // Places the cursor at the end of the loaded text.
        mEtName.setSelection(mEtName.getText().length());
        Global.USER_LOGIN_NAME = info.realname;

        mEtNiName.setText(info.username);
        mEtNiName.setSelection(mEtNiName.getText().length());
        Global.USER_LOGIN_NINAME = info.username;

        // Sex code "0" shows 男 and "1" shows 女; any other code leaves the layout's text in place.
        if (info.sex.equals("0")) {
            mTvSex.setText("男");
        } else if (info.sex.equals("1")) {
            mTvSex.setText("女");
        }

        // Province, city and area are joined with no separator, the same way the region dialog
        // shows them.
        mTvAera.setText(info.province + info.city + info.area);
        mEtCer.setText(info.idcode);
        mTvTel.setText(info.phone);
        // The numeric apply_type is turned into its display name through ApplyUtils.
        mTvType.setText(ApplyUtils.getApplyType(info.apply_type).name);
    }

    //修改个人信息
    public void modifyStuMsg(final UserInfo info) {
        // Two requests start back to back without waiting for each other: uploadBBSimage, whose
        // result is only logged, and modifyStuMsg, whose callback dismisses the spinner and
        // decides the outcome. mBBSimage must already be set by the caller, as the finish handler
        // does.
        if (!NetDetectorUtils.detect(getApplicationContext())) {
            ToastUtils.ToastStr(this, getApplicationContext().getResources().getString(R.string.no_network_prompt));
        } else {
            mShowDlg = RotateDlg.showDlg(this);
            mShowDlg.show();
            Business.getInstance().uploadBBSimage(mContext, false, info.mTel, mBBSimage, new OnNetRequestListener() {
                @Override
                public void OnResult(int flag, Object obj) {
                    LogUtils.e("------------uploadBBSimage", (String) obj);
                    LogUtils.e("------------uploadBBSimage", mBBSimage);
                }
            });
            // Copied into a final local so the callback can read it; on success the head URL in
            // Global.IMG_HEADER_STUDENT is rebuilt the way initMsg builds it, and the activity
            // closes.
            final String mFace = info.mFace;
            Business.getInstance().modifyStuMsg(mContext, false, info, new OnNetRequestListener() {
                @Override
                public void OnResult(int flag, Object obj) {
                    if (mShowDlg != null) {
                        mShowDlg.dismiss();
                    }
                    if (flag == 0) {
                        ToastUtils.ToastStr(PersonActivity.this, "修改信息成功");
                        String temp = mFace.replace("..", "");
                        Global.IMG_HEADER_STUDENT = Global.IMG_HEADER_PLACE + temp;
                        finish();
                    } else if (flag == 3) {
                        Business.getInstance().autoLogin(mContext);
                    } else {
                        ToastUtils.ToastStr(mContext, (String) obj);
                    }
                }
            });
        }
    }

    /**
     * The portrait dialog returns an Integer: 1 opens the gallery and 2 opens the camera; any
     * other value or a cancelled dialog does nothing.
     */
    private void editProtrait(){
        SelPortraitDlg selDlg = new SelPortraitDlg(this);
        selDlg.show();
        selDlg.setOnFinishListener(new OnDlgFinishListener() {
            @Override
            public void OnDlgFinish(Boolean finishFlag, Object obj) {
                if(finishFlag){
                    if(((Integer) obj).intValue() == 1){
                        showDepot();
                    }else if(((Integer) obj).intValue() == 2){
                        showCamera();
                    }
                }
            }
        });
    }

    /**
     * The directory and an empty target file are created before the Uri is built, so the path
     * exists when it is handed to the camera; a failed create is only printed.
     */
    private void showCamera() {
        File path = new File(mCameraUrl);
        if(!path.exists()){
            path.mkdirs();
        }
        String imagepath = mCameraUrl +"/" + mCameraName + ".jpg";
        File file = new File(imagepath);
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is told to write to the file at mCameraUrl: before API 21 as a file Uri, on
        // newer versions as a FileProvider content Uri that it is allowed to write.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT < 21 ? Uri.fromFile(file)
                : FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
        // Lets the camera app write through the content Uri it was given.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA_PHOTO);
    }

    /**
     * Opens the gallery picker; the picked image's Uri returns under PHOTO_ALBUM_REQUEST.
     */
    public void showDepot() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PHOTO_ALBUM_REQUEST);
    }

    /**
     * Starts the system crop on a file path with a 1:1 aspect and a 100x100 output. With
     * return-data true, the cropped bitmap comes back in the result Intent's "data" extra rather
     * than as a file.
     */
    public void sysCrop(String imagePath) {
        File file = new File(imagePath);
        // The shot file is handed over as in showCamera.
        Uri uri = Build.VERSION.SDK_INT < 21 ? Uri.fromFile(file)
                : FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // The crop app only needs to read the shot, so a read grant is enough.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    /**
     * Same crop request as sysCrop, but for a Uri returned by the gallery or camera, and no grant
     * flag is added.
     */
    public void sysCropByUri(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the cropped PNG keeps a later visit from finding an old crop and uploading it
        // on finish; the camera shot is removed as well.
        BitmapUtils.deleteBmp(mUploadUrl+"/"+mUploadName+".png");
        BitmapUtils.deleteBmp(mCameraUrl+"/"+mCameraName+".jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode first: cancelled results are only logged, results other than
        // OK are ignored, and only RESULT_OK is routed by request code.
        switch (resultCode) {
            case RESULT_CANCELED:
                LogUtils.e(TAG, "#### RESULT_CANCELED ####");
                break;
            case RESULT_OK:
                // The crop result bitmap is saved as uploadImage.png under mUploadUrl and shown at
                // once. Resetting mUploadName keeps the name in step with the path the finish
                // handler and onDestroy build.
                if (requestCode == REQUEST_CROP_IMAGE) {
                    if (data != null) {
                        Bitmap cropBmp = (Bitmap) data.getExtras().get("data");
                        mUploadName = "uploadImage";
                        BitmapUtils.saveBmp2Png(mUploadUrl,cropBmp,mUploadName);
                        mFaceIv.setImageBitmap(cropBmp);
                    } else {
                        LogUtils.e(TAG, "\u00bb\u00d8\u00b5\u00bdActivity\u00c3\u00bb\u00d3\u00d0data");
                    }
                } else if (requestCode == REQUEST_CAMERA_PHOTO) {
                    // A null Intent or one without a Uri means the camera wrote to the EXTRA_OUTPUT
                    // file set in showCamera, so cropping starts from that fixed path. Otherwise
                    // the returned Uri is cropped.
                    if (data == null || data.getData() == null) {
                        sysCrop(mCameraUrl +"/" + mCameraName + ".jpg");
                    } else {
                        Uri uri = data.getData();
                        if (uri != null) {
                            sysCropByUri(uri);
                        }
                    }
                } else if (requestCode == PHOTO_ALBUM_REQUEST) {
                    // A picked image's Uri goes straight to the crop; a missing Uri is only
                    // logged.
                    Uri uri = data.getData();
                    if (uri != null) {
                        sysCropByUri(uri);
                    } else {
                        LogUtils.e(TAG, "\u00bb\u00d8\u00b5\u00bdActivity --- url\u00ce\u00aa\u00bf\u00d5");
                    }
                } else {
                    // Any other request code is only logged.
                    LogUtils.e(TAG, "###### requestCode ######");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each dialog-opening tap and the finish tap is ignored when ClickUtils reports a fast
        // double click, so dialogs and submits are not started twice.
        switch (view.getId())
        {
            case R.id.person_iv_face:
                if(!ClickUtils.isFastDoubleClick()){
                    editProtrait();
                }
                break;
            case R.id.person_lay_sex:
                if(!ClickUtils.isFastDoubleClick()){
                    // The dialog is preselected from the sex currently shown; it returns Boolean
                    // true for 男 and false for 女.
                    ModifySexDlg dlg = new ModifySexDlg(this, R.string.dlg_sex_prompt, ApplyUtils.sexStr2int(mTvSex.getText().toString()));
                    dlg.show();
                    dlg.setOnDlgFinishListener(new OnDlgFinishListener() {
                        @Override
                        public void OnDlgFinish(Boolean finishFlag, Object obj) {
                            if(finishFlag){
                                Boolean flag = (Boolean) obj;
                                if(flag){
                                    mTvSex.setText("男");
                                }else{
                                    mTvSex.setText("女");
                                }
                            }
                        }
                    });
                }
                break;
            case R.id.person_lay_eara:
                if(!ClickUtils.isFastDoubleClick()){
                    // The picked ProvinceCityArea fills the three region fields that finish sends,
                    // and the label shows them joined.
                    ProCityDisDlg ddlg = new ProCityDisDlg(this);
                    ddlg.show();
                    ddlg.setListener(new OnDlgFinishListener() {
                        @Override
                        public void OnDlgFinish(Boolean finishFlag, Object obj) {
                            if (finishFlag) {
                                ProvinceCityArea info = (ProvinceCityArea) obj;
                                mProvince = info.province;
                                mCity = info.city;
                                mArea = info.area;
                                mTvAera.setText(mProvince + mCity + mArea);
                            }
                        }
                    });
                }
                break;
            case R.id.person_et_apply_type:
                if(!ClickUtils.isFastDoubleClick()){
                    // The result is stored whatever finishFlag is; a null result clears an earlier
                    // choice, so the type from the loaded profile is sent again.
                    ApplyTypeDlg Dlg = new ApplyTypeDlg(this, ApplyUtils.getApplyTypes());
                    Dlg.show();
                    Dlg.setListener(new OnDlgFinishListener() {
                        @Override
                        public void OnDlgFinish(Boolean finishFlag, Object obj) {
                            mSelectType = (ApplySearchInfo) obj;
                            if (mSelectType != null) {
                                LogUtils.e(TAG, "****　选中的报考类型：" + mSelectType.name);
                                mTvType.setText(mSelectType.name);
                            }
                        }
                    });
                }
                break;
            case R.id.person_tv_finish:
                if(!ClickUtils.isFastDoubleClick()) {
                    // Path of the cropped portrait that the crop result branch saved.
                    final String url = mUploadUrl + "/" + mUploadName + ".png";
                    File path = new File(url);
                    // When a cropped portrait exists, it is uploaded to
                    // Global.IMG_HEADER_UPLOAD_HEAD, and the profile is submitted from the upload
                    // listener.
                    if (path.exists()){
                        String uploadUrl = Global.IMG_HEADER_UPLOAD_HEAD;
                        UpLoadUtils.upLoad(uploadUrl,url);
                        UpLoadUtils.setListener(new OnUploadListener() {
                            @Override
                            public void OnUpload(boolean flag, long faceID, Object obj) {
                                // The profile is submitted whether or not the upload succeeded;
                                // only a successful upload supplies mFace and mBBSimage, otherwise
                                // they keep their earlier values.
                                UserInfo info = new UserInfo();
                                info.mName = mEtName.getText().toString();
                                info.mNiName = mEtNiName.getText().toString();
                                info.mSex = "" + ApplyUtils.sexStr2int(mTvSex.getText().toString());
                                info.mProvince = mProvince;
                                info.mCity = mCity;
                                info.mAera = mArea;
                                info.mCerID = mEtCer.getText().toString();
                                info.mTel = mTvTel.getText().toString();
                                if (mSelectType == null) {
                                    if(mStuInfo!=null) {
                                        info.mType = mStuInfo.data.apply_type;
                                    }
                                } else {
                                    info.mType = mSelectType.ID;
                                }
                                info.mStreet = mEtStreet.getText().toString();
                                if(flag) {
                                    info.mFace = (String) obj;
                                    // The first three characters of the returned path are dropped,
                                    // so "../face/1.png" becomes "face/1.png".
                                    mBBSimage = ((String) obj).substring(3);
                                }
                                modifyStuMsg(info);
                            }
                        });
                    }else{
                        // No new portrait: the form is submitted with the head path that was
                        // already loaded.
                        UserInfo info = new UserInfo();
                        info.mName = mEtName.getText().toString();
                        info.mNiName = mEtNiName.getText().toString();
                        info.mSex = "" + ApplyUtils.sexStr2int(mTvSex.getText().toString());
                        // The region is sent as three separate fields, as in the portrait branch.
                        info.mProvince = mProvince;
                        info.mCity = mCity;
                        info.mAera = mArea;
                        info.mCerID = mEtCer.getText().toString();
                        info.mTel = mTvTel.getText().toString();
                        if (mSelectType == null) {
                            // With no type picked in the dialog, the type loaded from the server
                            // is kept, if getStuMsg filled mStuInfo.
                            if(mStuInfo!=null) {
                                info.mType = mStuInfo.data.apply_type;
                            }
                        } else {
                            info.mType = mSelectType.ID;
                        }
                        info.mStreet = mEtStreet.getText().toString();
                        // Without a loaded profile or head path, mFace and mBBSimage keep their
                        // earlier values, as on a failed upload.
                        if(mStuInfo!=null && mStuInfo.data.head!=null) {
                            info.mFace = mStuInfo.data.head;
                            // A head longer than three characters loses its first three, so
                            // "../h.png" becomes "h.png"; a shorter one such as "ab" is kept as
                            // is, which also avoids calling substring(3) on it.
                            if(mStuInfo.data.head.length()>3) {
                                mBBSimage = mStuInfo.data.head.substring(3);
                            }else{
                                mBBSimage = mStuInfo.data.head;
                            }
                        }
                        modifyStuMsg(info);
                    }
                }
                break;
            case R.id.code_lay_back:
                // Back closes the screen without submitting any edits.
                finish();
                break;
            default:
                break;
        }
    }
}
