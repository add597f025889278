/*
 * Edits a company's VR settings: a homepage link, a phone number, a logo and a watermark image.
 * onCreate reads the company number from the stored login result and loads the current settings,
 * and each downloaded image is saved through MengtuUtils.saveBitmapToLocal as "logo.jpg" or
 * "watermark.jpg". Tapping an image opens a popup to take a photo or pick from the album; the
 * picker crops to a fixed size and caches the result under the same two file names in the external
 * cache directory. The save button checks both images, the link and the phone, then uploads the
 * two cached files with the text fields. The shared file names connect picking, downloading and
 * uploading.
 */
package com.b2b.mengtu.center;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.BaseResult;
import com.b2b.mengtu.bean.LoginResult;
import com.b2b.mengtu.bean.VrSettingInfoResult;
import com.b2b.mengtu.util.MengtuUtils;
import com.b2b.mengtu.util.ToastUtils;
import com.b2b.mengtu.util.Validator;
import com.google.gson.Gson;
import com.lwkandroid.imagepicker.ImagePicker;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.data.ImagePickerCropParams;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;

import java.io.File;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_vr_setting)
public class VrSettingActivity extends BaseActivity{
    /**
     * These request codes tell onActivityResult which ImageView the picked image belongs to.
     */
    private final int REQUEST_LOGO = 111;
    private final int REQUEST_WATER_MARK = 112;

    @ViewInject(R.id.iv_logo)
    private ImageView mIvLogo;
    @ViewInject(R.id.iv_water_mark)
    private ImageView mIvWaterMark;

    @ViewInject(R.id.et_link)
    private EditText mEdLink;
    @ViewInject(R.id.et_vr_phone)
    private EditText mEdPhone;
    /**
     * Taken from the stored login result; it stays null if there is none, and setVrInfo parses it
     * with Integer.valueOf.
     */
    private String companyNo;
    //设置图片
    private ImageOptions imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY).setUseMemCache(false).build();

    private MengtuCoreRequest.ErrorResponseListener errorResponseListener = new MengtuCoreRequest.ErrorResponseListener() {
        @Override
        public void onErrorResponse(String error) {
            closeLoading();
            ToastUtils.toast(error);
        }
    };



    //展示poppupwin
    @Event(value = {R.id.iv_logo,  R.id.iv_water_mark})
    private void photoSelect(View view) {
        // The clicked view's id decides whether the popup works on the logo or the watermark.
        createSelectPhotoPopupwindow(view.getId());
    }

    //获取返回来的操作
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            // The picker returns its images under "ImageBeans"; pickImage sets maxNum(1), so the
            // first entry is the chosen image.
            ArrayList<ImageBean> list = data.getParcelableArrayListExtra("ImageBeans");
            String content = list.get(0).getImagePath();
            // Request codes other than these two are ignored.
            switch (requestCode) {
                case REQUEST_LOGO://logo
                    x.image().bind(mIvLogo, content, imageOptions);
                    break;
                case REQUEST_WATER_MARK://水印
                    x.image().bind(mIvWaterMark, content, imageOptions);
                    break;
            }
        }
    }

    /**
     * 弹出选择拍照或相册的窗口
     * @param resId
     */
    private void createSelectPhotoPopupwindow(final int resId) {
        // Logo crops are 400×400 at 1:1; watermark crops are 150×50 at 3:1, since aspectY is
        // always 1 in the pickImage calls below.
        int requestCode = resId == R.id.iv_logo ? REQUEST_LOGO : REQUEST_WATER_MARK;
        int outPutX = resId == R.id.iv_logo ? 400 : 150;
        int outPutY = resId == R.id.iv_logo ? 400 : 50;
        int aspectX = resId == R.id.iv_logo ? 1 : 3;
        // These names must match the files that setVrInfo uploads, so that a new crop replaces
        // what is sent.
        final String fileName = resId == R.id.iv_logo ? "logo.jpg" : "watermark.jpg";

        // The first child of the content frame serves only as the anchor for showAtLocation.
        View parent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        View popView = LayoutInflater.from(this).inflate(R.layout.popupwindow_select_photo_type, null, false);
        // The popup fills the screen and takes focus; v_shadow covers the space around the
        // buttons, so tapping it dismisses the popup.
        final PopupWindow window = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        Button mBtCamera = (Button) popView.findViewById(R.id.bt_camera);
        Button mBtPhotoAlbum = (Button) popView.findViewById(R.id.bt_photo_album);
        Button mBtCancel = (Button) popView.findViewById(R.id.bt_cancel);
        View mVShadow = (View) popView.findViewById(R.id.v_shadow);

        mBtCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 opens the camera only, and type 1 opens a single pick from the album.
                pickImage(0, aspectX, 1, outPutX, outPutY, fileName, requestCode);
                window.dismiss();
            }
        });
        mBtPhotoAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(1, aspectX, 1, outPutX, outPutY, fileName, requestCode);
                window.dismiss();
            }
        });
        mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        mVShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        window.setClippingEnabled(false);
        // A non-null background is set together with setOutsideTouchable so that outside touches
        // and the back key can dismiss the window.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 选择图片
     *
     * @param requestCode
     */
    private void pickImage(int pictType, int aspectX, int aspectY, int outPutX, int outPutY, String filename, int requestCode) {
        // A pictType of 1 selects SINGLE from the album and any other value ONLY_CAMERA; the
        // cropped file is written to the external cache directory under filename, and
        // onActivityResult receives requestCode.
        new ImagePicker()
                .pickType(pictType == 1 ? ImagePickType.SINGLE : ImagePickType.ONLY_CAMERA)
                .maxNum(1)
                .needCamera(false)  //是否需要相机
                .cachePath(getExternalCacheDir().getAbsolutePath())
                .cacheName(filename)
                .doCrop(new ImagePickerCropParams(aspectX, aspectY, outPutX, outPutY))
                .displayer(new GlideImagePickerDisplayer())
                .start(this, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initTopTitle(getString(R.string.vr_setting),getString(R.string.save));
        // initValue must run first, because getVrSettingInfo sends companyNo.
        initValue();
        getVrSettingInfo();
    }

    /**
     * 初始化数据
     */
    private void initValue() {
        LoginResult.LResult loacalInfo = MengtuUtils.getLocalLoginResult(this);
        if(loacalInfo != null){
            companyNo = loacalInfo.getCompanyNo();
        }
    }

    /**
     * 获取vr设置信息
     */
    private void getVrSettingInfo() {
        showLoading();
        MengtuRequest.getVrSettingInfo(this, companyNo, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String response) {
                closeLoading();
                VrSettingInfoResult infoResult = new Gson().fromJson(response, VrSettingInfoResult.class);
                if (infoResult != null) {
                    // Code 1 binds the result; other codes toast the server message; a null parse
                    // result only logs the response.
                    if (infoResult.getCode() == 1) {
                        bindView(infoResult.getResult());
                    } else {
                        errorResponseListener.onErrorResponse(infoResult.getMessage());
                    }
                }
                LogUtil.i("Vr的设置消息为:" + response);
            }
        }, errorResponseListener);

    }

    private void bindView(VrSettingInfoResult.ResultBean result) {
        if (result != null) {
            mEdLink.setText(result.getHomePage());
            mEdPhone.setText(result.getTel());
            // A successful download is saved as "logo.jpg", so saving the settings without picking
            // a new logo still uploads the current one. The Drawable is cast to BitmapDrawable,
            // and failed loads are ignored.
            x.image().bind(mIvLogo, result.getLogo(), imageOptions, new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    BitmapDrawable bd = (BitmapDrawable) result;
                    MengtuUtils.saveBitmapToLocal(bd.getBitmap(), "logo.jpg");
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
            // Same as the logo, but saved as "watermark.jpg".
            x.image().bind(mIvWaterMark, result.getWaterLogo(), imageOptions, new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    BitmapDrawable bd = (BitmapDrawable) result;
                    MengtuUtils.saveBitmapToLocal(bd.getBitmap(), "watermark.jpg");
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * 右键保存
     */
    @Override
    protected void clickRight() {
        // Both images are required. Link and phone may be empty, but text that is entered must
        // pass Validator.isUrl or Validator.isMobile.
        if(mIvLogo.getDrawable()==null||mIvWaterMark.getDrawable()==null){
            ToastUtils.toast("图片不能为空");
        }else {
            if(!mEdLink.getText().toString().isEmpty()&&!Validator.isUrl(mEdLink.getText().toString())){
                ToastUtils.toast("超链接不合法");
            }else {
                if(!mEdPhone.getText().toString().isEmpty()&&!Validator.isMobile(mEdPhone.getText().toString())){
                    ToastUtils.toast("电话或手机号格式错误");
                }else{
                    setVrInfo();
                }
            }
        }
    }

    //上传数据
    private void setVrInfo() {
        showLoading();
        // Builds the paths by joining the cache directory with the names used by the picker and by
        // saveBitmapToLocal.
        File logo = new File(getExternalCacheDir() + "/logo.jpg");
        File watermark = new File(getExternalCacheDir() + "/watermark.jpg");
        MengtuRequest.setVrSetting(this, Integer.valueOf(companyNo), logo, watermark, mEdLink.getText().toString(), mEdPhone.getText().toString(), new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String response) {
                closeLoading();
                BaseResult baseResult = new Gson().fromJson(response, BaseResult.class);
                if(baseResult != null){
                    // On success the server message is toasted and the screen closes; otherwise
                    // the message goes to the shared error listener.
                    if(baseResult.getCode()==1){
                        ToastUtils.toast(baseResult.getMessage());
                        finish();
                    }else{
                        errorResponseListener.onErrorResponse(baseResult.getMessage());
                    }
                }
                LogUtil.i("设置结果为:"+response);
            }
        }, errorResponseListener);
    }

}
