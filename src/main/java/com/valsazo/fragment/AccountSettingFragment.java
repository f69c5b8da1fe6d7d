/*
 * Shows the member's account settings and edits the head image and sex through server calls.
 * loadData and refreshData fetch the member record, and handleResponse routes each reply by its
 * request URL to fill the name, head image and sex views or to show a toast. Tapping the
 * head-image row opens a camera or gallery choice. The result comes back through onActivityResult,
 * goes through ClipImageActivity and ends in a JPEG upload. Tapping the sex row shows a bottom
 * popup whose listener classes call back into dismissSexPopup and updateSex, while the other rows
 * are forwarded to the host, which must implement AccountSettingListener or onAttach throws.
 */
package com.valsazo.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.activity.ClipImageActivity;
import com.valsazo.bean.AccountSettingBean;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.ImageLoaderHelper;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.LogUtil;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link BaseFragment} subclass. Use the
 * {@link AccountSettingFragment#newInstance} factory method to
 * create an instance of this fragment.
 * <p/>
 * at mine account setting
 */
public class AccountSettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * head image layout
     */
    private RelativeLayout headImageRow;

    /**
     * head image view
     */
    private ImageView headImageView;

    /**
     * name
     */
    private TextView nameText;

    /**
     * nickname layout
     */
    private RelativeLayout nicknameRow;

    /**
     * set sex layout
     */
    private RelativeLayout sexRow;

    /**
     * sex
     */
    TextView sexText;

    /**
     * set phone layout
     */
    private RelativeLayout phoneRow;

    /**
     * set password layout
     */
    private RelativeLayout passwordRow;

    /**
     * set account ID layout
     */
    private RelativeLayout accountIdRow;

    /**
     * user ID
     */
    private String userId;

    /**
     * request
     */
    private StringRequest memberCenterRequest;

    /**
     * sex choose popup
     */
    private PopupWindow sexPopup;

    /**
     * Assigned from the context in onAttach(Context) and cleared in onDestroyView(), so every use checks it for null
     * first.
     */
    private AccountSettingListener listener;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment AccountSettingFragment.
     */
    public static AccountSettingFragment newInstance() {
        // Gives the fragment an empty argument Bundle, so getArguments() returns a non-null, empty
        // Bundle instead of null.
        AccountSettingFragment fragment = new AccountSettingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * upload the head image to server
     */
    private void uploadHeadImage(Bitmap bitmap) {
        // use compress to reduce the image size
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Compresses to JPEG at quality 60 in memory; these compressed bytes, not the bitmap's raw
        // pixels, are what gets encoded and sent, which keeps the request body small.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
        // Base64.DEFAULT wraps its output with line breaks, and the encoded string goes into the
        // JSON as is.
        String headImage = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);

        JSONObject jsonObject = new JSONObject();
        try {
            // The file name is fixed at mine.jpg for every upload; only the encoded bytes differ
            // from one upload to the next.
            jsonObject.put("headImage", headImage).put("headImageName", "mine.jpg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON is turned into the common request parameters by RequestParamsBuilder, and the
        // fragment itself is passed as the response callback.
        Map<String, String> params = RequestParamsBuilder.buildRequestParams(jsonObject);
        // The returned request is not stored, so onDestroyView() does not cancel it; its reply is
        // matched by this URL in handleResponse.
        VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.shop.example/app/account/member/updateHeadImage.jspa", this, params);
    }

    /**
     * show the popup window of choosing the sex
     */
    private void showSexPopup() {
        // A fresh popup view and PopupWindow are built on every call, and sexPopup holds the
        // newest one for dismissSexPopup().
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout's root parameters are ignored and the window
        // size comes from the WRAP_CONTENT values below.
        View popupView = layoutInflater.inflate(R.layout.component_popup_window_sex, null, false);

        TextView cancelText = (TextView) popupView.findViewById(R.id.cancel_title);//cancel
        TextView maleText = (TextView) popupView.findViewById(R.id.sex_male);//male
        TextView femaleText = (TextView) popupView.findViewById(R.id.sex_female);//female

        // Sized to wrap its content; it is anchored at the bottom of rootView when shown further
        // down.
        sexPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // popup will get the focus
        sexPopup.setFocusable(true);

        // The empty ColorDrawable gives the popup a background so that, together with
        // setOutsideTouchable, a tap outside the window closes it.
        sexPopup.setBackgroundDrawable(new ColorDrawable());

        // set the popup window animation
        sexPopup.setAnimationStyle(R.style.AnimationPopUpWindow);

        sexPopup.setOutsideTouchable(true);

        // input method will not interrupt popup window
        sexPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // set the background darker
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // Dims the whole activity window to 70% opacity while the popup is open;
        // AlphaResetListener on dismiss and dismissSexPopup() both set it back to 1.
        params.alpha = 0.7f;
        // setAttributes must be called again for the changed alpha to reach the window; editing
        // the returned params alone does not update it.
        getActivity().getWindow().setAttributes(params);

        // show the popup window
        sexPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        // after dismiss popup window, make the background resume to normal
        sexPopup.setOnDismissListener(new AlphaResetListener(this));

        // male
        maleText.setOnClickListener(new MaleSelectListener(this));

        // female
        femaleText.setOnClickListener(new FemaleSelectListener(this));

        // cancel
        cancelText.setOnClickListener(new PopupCancelListener(this));
    }

    /**
     * dismiss the sex popup window
     */
    final void dismissSexPopup() {
        // Does nothing when no popup is showing, so repeated calls from the listeners and from onDestroy()
        // have no effect.
        if (sexPopup != null && sexPopup.isShowing()) {
            // Restores full opacity before dismissing; dismiss() then also fires
            // AlphaResetListener, which writes the same value, so the window ends fully opaque
            // either way.
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            params.alpha = 1f;
            getActivity().getWindow().setAttributes(params);

            sexPopup.dismiss();
            // Clearing the field makes the isShowing() guard fail on later calls, and
            // showSexPopup() builds a new window the next time.
            sexPopup = null;
        }
    }

    /**
     * show the image source dialog
     */
    private void showImageSourceDialog() {
        // The dialog has a cancel button and two items, and the tapped index goes to
        // ImageSourceClickListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        // The array order fixes the indexes ImageSourceClickListener switches on: index 0 starts
        // the camera and index 1 the gallery, so reordering the items changes which action each
        // one starts.
        builder.setItems(new String[]{"拍照", "相册"}, new ImageSourceClickListener(this));
        builder.create().show();
    }

    /**
     * update the sex to server
     *
     * @param sex '1' for male, '0' for female
     */
    void updateSex(String sex) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Sent as given; MaleSelectListener passes "1" and FemaleSelectListener "0", which
            // matches handleResponse showing "0" as female and any other value as male.
            jsonObject.put("isex", sex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = RequestParamsBuilder.buildRequestParams(jsonObject);
        // The reply is matched by the updateMemberSex URL in handleResponse, which rewrites the
        // sex text from the isex the server returns.
        VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.shop.example/app/account/member/updateMemberSex.jspa", this, params);
    }

    public AccountSettingFragment() {
        // Required empty public constructor
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // rootView is inherited from BaseFragment; showSexPopup() uses it as the popup anchor, so
        // it must be set here before any popup can be shown.
        rootView = inflater.inflate(R.layout.fragment_mine_account_setting, container, false);

        // bind view
        headImageRow = (RelativeLayout) rootView.findViewById(R.id.head_image_layout);
        nicknameRow = (RelativeLayout) rootView.findViewById(R.id.nickname_layout);
        sexRow = (RelativeLayout) rootView.findViewById(R.id.sex_layout);
        phoneRow = (RelativeLayout) rootView.findViewById(R.id.phone_layout);
        passwordRow = (RelativeLayout) rootView.findViewById(R.id.password_layout);
        accountIdRow = (RelativeLayout) rootView.findViewById(R.id.user_id_layout);

        // handleResponse fills these three views; setName() and the sex popup listeners also write
        // to nameText and sexText.
        headImageView = (ImageView) rootView.findViewById(R.id.head_image);
        nameText = (TextView) rootView.findViewById(R.id.name);
        sexText = (TextView) rootView.findViewById(R.id.sex);

        // The fragment is passed to the title bar as its listener; onClick's iv_top_back case
        // finishes the activity.
        CommonUtils.setupTitleBar(rootView, false, false, "账号管理", this, "", -1);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick, capture or crop ends here without touching any view.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Bitmap bitmap;
        // Request code 0 carries a content Uri in data, and 1 expects the captured photo at
        // temp.jpg on external storage. Both forward a file path to ClipImageActivity under code
        // 2, whose result holds the cropped file's path.
        switch (requestCode) {
            case 0:
                // Without an intent there is no Uri to resolve, so this case does nothing.
                if (data == null) {
                    break;
                }
                Uri imageUri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                // Resolves the Uri to a file path through the MediaStore DATA column; with
                // managedQuery, the activity manages the cursor's lifecycle.
                Cursor cursor = getActivity().managedQuery(imageUri, proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // Only the first row is read, since a single image Uri is matched.
                cursor.moveToFirst();
                String path = cursor.getString(column_index);
                Intent intent = new Intent(getActivity(), ClipImageActivity.class);
                intent.putExtra("path", path);
                // Request code 2 sends the crop result back into the third case of this method.
                startActivityForResult(intent, 2);
                LogUtil.error("Data..." + imageUri);
                break;
            case 1:
                LogUtil.error("File...");
                // The path is built here without reading the intent, so it has to match the place
                // where the capture step writes its photo.
                String imgPath = Environment.getExternalStorageDirectory() + "/temp.jpg";
                Intent clipIntent = new Intent(getActivity(), ClipImageActivity.class);
                clipIntent.putExtra("path", imgPath);
                startActivityForResult(clipIntent, 2);
                break;
            case 2:
                // 从剪切图片返回的数据
                String clippedPath = data.getStringExtra("path");
                // decodeFile loads the whole image into memory, so deleting the file further down
                // does not affect the bitmap that was uploaded and shown.
                bitmap = BitmapFactory.decodeFile(clippedPath);
                LogUtil.error("bitmap size =" + bitmap.getWidth() + "--" + bitmap.getHeight());
                // The upload starts before the view is updated; the new image shows at once, and
                // the server's answer only produces a toast.
                uploadHeadImage(bitmap);
                headImageView.setImageBitmap(bitmap);
                File file = new File(clippedPath);
                // Deletes the cropped temporary file; the boolean result is only logged.
                boolean delete = file.delete();
                LogUtil.error("bitmap size" + delete);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AccountSettingListener; any other host fails at attach
        // time with a RuntimeException.
        if (context instanceof AccountSettingListener) {
            listener = (AccountSettingListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement AccountSettingListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * loadData and refreshData both just run the member-center request again.
     */
    @Override
    public void loadData() {
        loadMemberCenter();
    }

    public void loadMemberCenter() {
        JSONObject jsonObject = new JSONObject();
        Map<String, String> params = RequestParamsBuilder.buildRequestParams(jsonObject);
        // Kept so onDestroyView() can cancel it; the empty JSON still goes through the common parameter
        // builder.
        memberCenterRequest = VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.shop.example/app/account/member/memberCenter.jspa", this, params);
    }

    @Override
    public void bindListeners() {
        // All six rows share this fragment as their listener, and onClick tells them apart by view
        // id.
        headImageRow.setOnClickListener(this);
        nicknameRow.setOnClickListener(this);
        sexRow.setOnClickListener(this);
        phoneRow.setOnClickListener(this);
        passwordRow.setOnClickListener(this);
        accountIdRow.setOnClickListener(this);
    }

    @Override
    public void handleResponse(String response, String url) {

        // A reply that cannot be parsed into AccountSettingBean gives null and is ignored without
        // a toast.
        AccountSettingBean bean = JsonUtils.fromJson(response, AccountSettingBean.class);
        if (bean == null) {
            return;
        }
        // data is read before the URL switch; when the status is non-zero it is not used, and the
        // server's msg is shown instead.
        AccountSettingBean.MemberCenterData data = bean.data;
        // The switch matches the exact request URL, so each string here must equal the one its
        // request was created with.
        switch (url) {
            case "https://api.shop.example/app/account/member/memberCenter.jspa":
                if (bean.status == 0) {
                    // assemble the member info
                    String name = data.fullName;
                    String headImage = data.headImage;
                    String phone = data.phone;
                    // Kept for the account ID row: "0" sends the user to login, and any other
                    // value, or null before this reply arrives, opens the list with it.
                    userId = data.userId;

                    // default_head is passed for all three fallback images.
                    ImageLoaderHelper.displayImage(headImageView, headImage, R.drawable.default_head,
                            R.drawable.default_head, R.drawable.default_head);
                    nameText.setText(name);

                    // TextUtils.isEmpty covers both null and "", which leave the text blank; "0"
                    // shows 女 and any other value, such as "1", shows 男.
                    if (TextUtils.isEmpty(data.isex)) {
                        sexText.setText("");
                    } else {
                        sexText.setText("0".equals(data.isex) ? "女" : "男");
                    }

                } else {
                    ToastUtils.showToast(getContext(), bean.msg);
                }
                break;
            case "https://api.shop.example/app/account/member/updateHeadImage.jspa":
                if (bean.status == 0) {
                    ToastUtils.showToast(getContext(), "修改头像成功");
                } else {
                    ToastUtils.showToast(getContext(), bean.msg);
                }
                break;
            case "https://api.shop.example/app/account/member/updateMemberSex.jspa":
                if (bean.status == 0) {
                    // Overwrites the text the popup listener already set, using the sex the server
                    // returned.
                    sexText.setText(data.isex.equals("0") ? "女" : "男");
                    ToastUtils.showToast(getContext(), "修改性别成功");
                } else {
                    ToastUtils.showToast(getContext(), bean.msg);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a popup that is still on screen when the fragment is destroyed and restores
        // window opacity; it does nothing if none is showing.
        dismissSexPopup();
    }

    @Override
    protected void refreshData() {
        loadMemberCenter();
    }

    /**
     * set the full name text
     */
    public void setName(String name) {
        // Lets outside code change the displayed name; nameText exists only after
        // createContentView has run.
        nameText.setText(name);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listener = null;
        // Only the member-center request is cancelled here; the isCanceled() check skips a request
        // that was already cancelled.
        if (memberCenterRequest != null && !memberCenterRequest.isCanceled()) {
            memberCenterRequest.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on any id not listed fall through and do nothing.
        switch (v.getId()) {
            case R.id.head_image_layout: // head image
                showImageSourceDialog();
                break;
            case R.id.nickname_layout: // nickname
                // listener is null after onDestroyView, so row clicks that reach the host are
                // dropped from then on.
                if (listener != null) {
                    listener.onNicknameClick();
                }
                break;
            case R.id.sex_layout: // sex
                showSexPopup();
                break;
            case R.id.phone_layout: // phone
                if (listener != null) {
                    listener.onPhoneClick();
                }
                break;
            case R.id.password_layout: // password
                if (listener != null) {
                    listener.onPasswordClick();
                }
                break;
            case R.id.user_id_layout: // user id
                LogUtil.debug("mUserId:" + userId);
                if (listener != null) {
                    // userId "0" asks the host for login; otherwise, also before the member's page
                    // has come in, the account page opens with this screen's action name.
                    if ("0".equals(userId)) {
                        listener.onLoginRequired();
                    } else {
                        listener.openStudentList(userId, "actionMineAccountSettingFragment");
                    }
                }
                break;
            case R.id.iv_top_back:
                // The back button finishes the whole hosting activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }

}
