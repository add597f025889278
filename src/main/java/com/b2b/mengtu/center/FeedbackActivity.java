/*
 * Collects a feedback report in one of three categories (order problem, function advice, system
 * problem) and uploads it with up to three photos. Tapping a category checkbox runs
 * selectFeedbackType, which saves the shared text fields into that category's draft strings,
 * restores the drafts of the newly chosen category and shows or hides the order number, screenshot
 * and contact rows. Tapping an image slot opens a popup that starts the image picker with request
 * code 1, 2 or 3, and onActivityResult stores the returned path in the matching photo path field
 * and shows the image. On submit, checekInput validates only the visible rows, then submitFeedback
 * sends empty strings for hidden rows and null for unset photos.
 */
package com.b2b.mengtu.center;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.BaseResult;
import com.b2b.mengtu.util.ToastUtils;
import com.google.gson.Gson;
import com.lwkandroid.imagepicker.ImagePicker;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;

import java.io.File;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {
    /**
     * Category codes; the current one is held in SELECT_TYPE and is also sent as the feedback type
     * in submitFeedback.
     */
    private static final int ORDER_PROBLEM = 1;
    private static final int FUNCTION_ADVICE = 2;
    private static final int SYSTEM_PROBLEM = 3;
    /**
     * Must name a valid category before the first selectFeedbackType call, because that call first
     * saves the field texts into this type's drafts; the call in onCreate therefore saves the
     * empty fields into the order drafts and reloads them.
     */
    private int SELECT_TYPE = ORDER_PROBLEM;//当前选择的反馈类型,默认为订单问题

    @ViewInject(R.id.cb_order_problem)
    private CheckBox mCbOrderProblem;
    @ViewInject(R.id.cb_function_advice)
    private CheckBox mCbFunctionAdvice;
    @ViewInject(R.id.cb_system_problem)
    private CheckBox mCbSystemProblem;

    @ViewInject(R.id.rl_order_no)
    private RelativeLayout mRlOrderNo;
    @ViewInject(R.id.et_order_no)
    private EditText mEtOrderNo;
    @ViewInject(R.id.rl_screen_shots)
    private RelativeLayout mRlScreenShots;

    @ViewInject(R.id.tv_feedback_content_title)
    private TextView mTvFeedbackContentTitle;
    @ViewInject(R.id.et_feedback_content)
    private EditText mEtFeedbackContent;
    @ViewInject(R.id.rl_contact_name)
    private RelativeLayout mRlContactName;
    @ViewInject(R.id.et_contact_name)
    private EditText mEtContactName;
    @ViewInject(R.id.rl_contact_phone)
    private RelativeLayout mRlContactPhone;
    @ViewInject(R.id.et_contact_phone)
    private EditText mEtContactPhone;

    @ViewInject(R.id.iv1)
    private ImageView mIv1;
    @ViewInject(R.id.iv2)
    private ImageView mIv2;
    @ViewInject(R.id.iv3)
    private ImageView mIv3;

    /**
     * Per-category drafts of the shared input fields; system problems keep only content because
     * their contact rows are hidden.
     */
    private String order_problem_content = "";
    private String function_advice_content = "";
    private String system_problem_content = "";

    private String order_problem_contact_name = "";
    private String function_advice_contact_name = "";
    private String order_problem_contact_phone = "";
    private String function_advice_contact_phone = "";

    /**
     * Shared by all three image slots when binding picked photos in onActivityResult.
     */
    private ImageOptions imageOptions = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
            .setUseMemCache(true).build();
    /**
     * Also called by the success path to show the server's message, so closing the loading dialog
     * here covers both outcomes.
     */
    private MengtuCoreRequest.ErrorResponseListener errorResponseListener = new MengtuCoreRequest.ErrorResponseListener() {
        @Override
        public void onErrorResponse(String message) {
            closeLoading();
            ToastUtils.toast(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN shifts the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.initTopTitle(getString(R.string.center_feelback));
        // Sets titles, hints, checkbox states and row visibility for the default category before
        // the user touches anything.
        selectFeedbackType(mCbOrderProblem);
        // Long-pressing the first image clears it through the same path as its delete button;
        // returning false leaves the long press unconsumed.
        mIv1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                deletePhoto(mIvBt1);
                return false;
            }
        });
    }

    /**
     * Click handler for the three category checkboxes, also called directly from onCreate.
     */
    @Event(value = {R.id.cb_order_problem, R.id.cb_function_advice, R.id.cb_system_problem})
    private void selectFeedbackType(View view) {
        /**
         * 切换的时候保存相应选项刚输入的内容,切换回来之后直接显示
         */
        switch (SELECT_TYPE) {
            case ORDER_PROBLEM:
                order_problem_content = mEtFeedbackContent.getText().toString();
                order_problem_contact_name = mEtContactName.getText().toString();
                order_problem_contact_phone = mEtContactPhone.getText().toString();
                break;

            case FUNCTION_ADVICE:
                function_advice_content = mEtFeedbackContent.getText().toString();
                function_advice_contact_name = mEtContactName.getText().toString();
                function_advice_contact_phone = mEtContactPhone.getText().toString();
                break;

            case SYSTEM_PROBLEM:
                system_problem_content = mEtFeedbackContent.getText().toString();
                break;
        }
        // The old category was saved above, so overwriting the shared EditTexts here loses
        // nothing; e.g. typing "late" under order problem, switching to function advice and back
        // restores "late".
        switch (view.getId()) {
            case R.id.cb_order_problem:
                SELECT_TYPE = ORDER_PROBLEM;
                mTvFeedbackContentTitle.setText(getString(R.string.order_descript_input));
                mEtFeedbackContent.setHint(getString(R.string.order_problem_decript_hint));
                mEtFeedbackContent.setText(order_problem_content);
                mEtContactName.setText(order_problem_contact_name);
                mEtContactPhone.setText(order_problem_contact_phone);
                break;

            case R.id.cb_function_advice:
                SELECT_TYPE = FUNCTION_ADVICE;
                mTvFeedbackContentTitle.setText(getString(R.string.function_advice_descript_input));
                mEtFeedbackContent.setHint(getString(R.string.function_advice_decript_hint));
                mEtFeedbackContent.setText(function_advice_content);
                mEtContactName.setText(function_advice_contact_name);
                mEtContactPhone.setText(function_advice_contact_phone);
                break;

            case R.id.cb_system_problem:
                SELECT_TYPE = SYSTEM_PROBLEM;
                mTvFeedbackContentTitle.setText(getString(R.string.system_problem_descript_input));
                mEtFeedbackContent.setHint(getString(R.string.system_problem_decript_hint));
                mEtFeedbackContent.setText(system_problem_content);
                break;
        }

        // Row visibility is recomputed from SELECT_TYPE after every switch; checekInput and
        // submitFeedback read these visibilities to decide which fields to validate and send.
        mRlOrderNo.setVisibility(SELECT_TYPE == ORDER_PROBLEM ? View.VISIBLE : View.GONE);
        mRlScreenShots.setVisibility(SELECT_TYPE == SYSTEM_PROBLEM ? View.VISIBLE : View.GONE);
        // Setting all three boxes leaves exactly one checked, even when the user taps the
        // already-checked box and unchecks it.
        mCbOrderProblem.setChecked(SELECT_TYPE == ORDER_PROBLEM);
        mCbFunctionAdvice.setChecked(SELECT_TYPE == FUNCTION_ADVICE);
        mCbSystemProblem.setChecked(SELECT_TYPE == SYSTEM_PROBLEM);
        mRlContactPhone.setVisibility(SELECT_TYPE == SYSTEM_PROBLEM ? View.GONE : View.VISIBLE);
        mRlContactName.setVisibility(SELECT_TYPE == SYSTEM_PROBLEM ? View.GONE : View.VISIBLE);
    }

    /**
     * Passes the slot's own id so the picked image comes back to that slot.
     */
    @Event(value = {R.id.iv1, R.id.iv2, R.id.iv3})
    private void selectPhoto(View view) {
        createSelectPhotoPopupwindow(view.getId());
    }

    @ViewInject(R.id.iv_bt_1)
    private ImageButton mIvBt1;
    @ViewInject(R.id.iv_bt_2)
    private ImageButton mIvBt2;
    @ViewInject(R.id.iv_bt_3)
    private ImageButton mIvBt3;

    /**
     * Clearing a path to "" makes submitFeedback send null for that file; the delete button stays
     * hidden until a new image is picked.
     */
    @Event(value = {R.id.iv_bt_1, R.id.iv_bt_2, R.id.iv_bt_3})
    private void deletePhoto(View view) {
        switch (view.getId()) {
            case R.id.iv_bt_1:
                photo1Path = "";
                mIv1.setImageDrawable(null);
                mIvBt1.setVisibility(View.GONE);
                break;

            case R.id.iv_bt_2:
                photo2Path = "";
                mIv2.setImageDrawable(null);
                mIvBt2.setVisibility(View.GONE);
                break;

            case R.id.iv_bt_3:
                photo3Path = "";
                mIv3.setImageDrawable(null);
                mIvBt3.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Event(R.id.bt_summit)
    private void submit(View view) {
        // Submits only when validation passes; each failing check has already shown its own toast.
        if (checekInput()) {
            submitFeedback();
        }
    }

    /**
     * 提交反馈信息
     */
    private void submitFeedback() {
        // The loading dialog is closed by whichever listener fires.
        showLoading();
        // Hidden rows are sent as empty strings even if their EditTexts still hold text, and each
        // empty photo path becomes a null file.
        MengtuRequest.feedback(this,
                SELECT_TYPE,
                mRlOrderNo.getVisibility() == View.VISIBLE ? mEtOrderNo.getText().toString() : "",
                mEtFeedbackContent.getText().toString(),
                mRlContactName.getVisibility() == View.VISIBLE ? mEtContactName.getText().toString() : "",
                mRlContactPhone.getVisibility() == View.VISIBLE ? mEtContactPhone.getText().toString() : "",
                photo1Path.isEmpty() ? null : new File(photo1Path),
                photo2Path.isEmpty() ? null : new File(photo2Path),
                photo3Path.isEmpty() ? null : new File(photo3Path),
                new MengtuCoreRequest.SuccessResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        closeLoading();
                        // The server message is always shown when parsing yields an object; only
                        // code 1 closes the screen, any other code keeps the form open for another
                        // try. Gson returns null for an empty body, in which case nothing is
                        // shown.
                        BaseResult baseResut = new Gson().fromJson(result, BaseResult.class);
                        if (baseResut != null) {
                            errorResponseListener.onErrorResponse(baseResut.getMessage());
                            if (baseResut.getCode() == 1) {
                                finish();
                            }
                        }
                        LogUtil.i("反馈结果为:" + result);
                    }
                },
                errorResponseListener
        );
    }

    /**
     * 检测输入
     */
    private boolean checekInput() {
        // The order number is checked only in the order category; it must start with "MT-" and be
        // exactly 20 characters long, e.g. "MT-" followed by 17 more characters.
        if (mRlOrderNo.getVisibility() == View.VISIBLE) {
            if (mEtOrderNo.getText().toString().trim().length() == 0) {
                // Empty fields reuse the field's own hint as the toast text.
                ToastUtils.toast(mEtOrderNo.getHint().toString());
                return false;
            } else {
                if (!mEtOrderNo.getText().toString().startsWith("MT-") || mEtOrderNo.getText().toString().length() != 20) {
                    ToastUtils.toast(getString(R.string.order_no_format_invalid));
                    return false;
                }
            }
        }
        // Content is required in every category; trim makes whitespace-only input count as empty.
        if (mEtFeedbackContent.getText().toString().trim().length() == 0) {
            ToastUtils.toast(mEtFeedbackContent.getHint().toString());
            return false;
        }
        // Contact name and phone are required only when their rows are visible, so system problem
        // reports skip both checks.
        if (mRlContactName.getVisibility() == View.VISIBLE && mEtContactName.getText().toString().trim().length() == 0) {
            ToastUtils.toast(getString(R.string.contact_name_input));
            return false;
        }
        if (mRlContactPhone.getVisibility() == View.VISIBLE && mEtContactPhone.getText().toString().trim().length() == 0) {
            ToastUtils.toast(mEtContactPhone.getHint().toString());
            return false;
        }
        return true;
    }

    /**
     * 上传文件用到的文件路径
     */
    private String photo1Path = "";
    private String photo2Path = "";
    private String photo3Path = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picks that return data change a slot; cancelling keeps the previous
        // image and path.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // Only the first returned image is used; pickImage limits the picker to one image.
                List<ImageBean> results = data.getParcelableArrayListExtra("ImageBeans");
                String path = results.get(0).getImagePath();
                // Codes 1 to 3 come from pickImage and map to slots iv1 to iv3; any other code is
                // ignored.
                switch (requestCode) {
                    case 1:
                        photo1Path = path;
                        x.image().bind(mIv1, path, imageOptions);
                        mIvBt1.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        photo2Path = path;
                        x.image().bind(mIv2, path, imageOptions);
                        mIvBt2.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        photo3Path = path;
                        x.image().bind(mIv3, path, imageOptions);
                        mIvBt3.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * 选择照片来源弹出框
     *
     * @param view_id 选中的图片框控件Id
     */
    private void createSelectPhotoPopupwindow(final int view_id) {
        // The popup is anchored to the first child of the content frame, the activity's root
        // layout view.
        View parent = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_select_photo_type, null, false);
        // Full-screen and focusable; the shadow view fills the area outside the buttons and
        // dismisses on tap.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        Button mBtCamera;
        Button mBtPhotoAlbum;
        Button mBtCancel;
        View mVShadow;
        mBtCamera = (Button) contentView.findViewById(R.id.bt_camera);
        mBtPhotoAlbum = (Button) contentView.findViewById(R.id.bt_photo_album);
        mBtCancel = (Button) contentView.findViewById(R.id.bt_cancel);
        mVShadow = contentView.findViewById(R.id.v_shadow);

        mBtCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button starts the picker before dismissing the popup; view_id carries the
                // tapped slot through to pickImage.
                pickImage(0, view_id);//相机拍摄
                popupWindow.dismiss();
            }
        });
        mBtPhotoAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(1, view_id);//相册选择
                popupWindow.dismiss();
            }
        });
        mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        mVShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // A non-null background together with outside-touchable lets outside touches dismiss the
        // popup; disabling clipping lets it extend past the screen edges.
        popupWindow.setClippingEnabled(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Set in pickImage before the picker starts, and comes back as the request code of
     * onActivityResult.
     */
    private int requestCode = 1;//用于图片处理

    /**
     * pictType 1 picks one image from the album and any other value opens only the camera; view_id
     * selects the request code and a per-slot cache file name, so each slot writes its own file.
     * An unknown view_id keeps the previous request code and an empty cache name.
     */
    private void pickImage(int pictType, int view_id) {
        String cacheName = "";
        switch (view_id) {
            case R.id.iv1:
                requestCode = 1;
                cacheName = "iv1.jpg";
                break;
            case R.id.iv2:
                requestCode = 2;
                cacheName = "iv2.jpg";
                break;
            case R.id.iv3:
                requestCode = 3;
                cacheName = "iv3.jpg";
                break;
        }
        new ImagePicker()
                .pickType(pictType == 1 ? ImagePickType.SINGLE : ImagePickType.ONLY_CAMERA)
                .maxNum(1)
                .needCamera(false)
                .cachePath(getExternalCacheDir().getAbsolutePath())
                .cacheName(cacheName)
                .displayer(new GlideImagePickerDisplayer())
                .start(FeedbackActivity.this, requestCode);
    }

}
