/*
 * Lets the member request an invoice against their remaining invoiceable amount. loadData sets the
 * total line to zero and fetches the allowed maximum, which handleResponse parses into
 * maxInvoiceAmount; a successful save reply closes the activity. A switch picks the normal form,
 * with one amount, or the special form, with an amount and a count. Watcher classes react to
 * edits, and submitForm checks the fields and the displayed total before submitInvoice posts the
 * form. The host must implement InvoiceRecordListener, which opens the invoice records.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.valsazo.R;
import com.valsazo.bean.MineInvoiceIndexBean;
import com.valsazo.net.VolleyHelper;
import com.valsazo.util.CommonUtils;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.JsonUtils;
import com.valsazo.util.LogUtil;
import com.valsazo.util.PreferenceUtils;
import com.valsazo.util.PriceFormatter;
import com.valsazo.util.RequestParamsBuilder;
import com.valsazo.util.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link BaseFragment} subclass. Use the
 * {@link InvoiceFragment#newInstance} factory method to
 * create an instance of this fragment.
 * <p/>
 * in mine account info fragment
 */
public class InvoiceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * the max invoice amount
     */
    private double maxInvoiceAmount;

    /**
     * total amount text view
     */
    TextView totalText;

    /**
     * can invoice text view
     */
    private TextView canInvoiceText;

    /**
     * normal invoice amount panel
     */
    RelativeLayout normalInvoicePanel;

    /**
     * special invoice amount panel
     */
    RelativeLayout specialInvoicePanel;

    /**
     * screen size
     */
    int screenWidth;

    /**
     * the switcher between special invoice and normal invoice
     */
    private SwitchCompat specialInvoiceSwitch;

    /**
     * normal amount edit text
     */
    EditText amountEdit;

    /**
     * special amount edit text
     */
    EditText specialAmountEdit;

    /**
     * special invoice count edit
     */
    EditText specialCountEdit;

    /**
     * the invoice title
     */
    private EditText titleEdit;

    /**
     * invoice type
     */
    private TextView typeText;

    /**
     * receiver name
     */
    private EditText receiverNameEdit;

    /**
     * receiver phone
     */
    private EditText receiverPhoneEdit;

    /**
     * address edit text
     */
    private EditText addressEdit;

    /**
     * submit the form to server
     */
    private Button submitButton;

    /**
     * request
     */
    private StringRequest initRequest;
    /**
     * Holds the latest submit request so onDestroyView() can cancel it; each submit replaces it.
     */
    private StringRequest saveRequest;

    /**
     * Assigned from the context in onAttach(Context) and cleared in onDestroyView(); checked for null before each
     * use.
     */
    private InvoiceRecordListener listener;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment InvoiceFragment.
     */
    public static InvoiceFragment newInstance() {
        // Gives the fragment an empty, non-null argument Bundle.
        InvoiceFragment fragment = new InvoiceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public InvoiceFragment() {
        // Required empty public constructor
    }

    /**
     * submit the invoice to server
     *
     * @param price       the amount of invoice
     * @param invoiceSize number of invoices
     * @param invoiceHead title
     * @param itype       invoice type
     * @param userName    the consignee name
     * @param phone       the consignee's phone
     * @param address     the consignee's address
     */
    private void submitInvoice(String price, String invoiceSize, String invoiceHead, String itype, String userName,
                               String phone, String address) {
        JSONObject jsonObject = new JSONObject();
        try {
            // All values are sent as strings; itype comes from the caller, and both submit paths
            // in submitForm pass "1".
            jsonObject.put("price", price).put("invoiceSize", invoiceSize).put("invoiceHead", invoiceHead).put("itype",
                    itype).put("userName", userName).put("phone", phone).put("address", address);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = RequestParamsBuilder.buildRequestParams(jsonObject);
        // Only the latest request is kept; its reply goes to the saveMyInvoice branch of
        // handleResponse, which finishes the activity on success.
        saveRequest = VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.shop.example/app/platform/my/saveMyInvoice.jspa", this, params);
    }

    /**
     * submit the form
     */
    private void submitForm() {
        // Each field is trimmed first, so input made only of spaces counts as empty.
        String invoiceTitle = titleEdit.getText().toString().trim();
        String receiverName = receiverNameEdit.getText().toString().trim();
        String receiverPhone = receiverPhoneEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();

        // Checks run in a fixed order and stop at the first failure with one toast: title,
        // receiver name, phone, address, and then the amount fields of whichever invoice kind the
        // switch selects.
        if (TextUtils.isEmpty(invoiceTitle)) {
            ToastUtils.showToast(getContext(), "请输入发票抬头");
        } else if (TextUtils.isEmpty(receiverName)) {
            ToastUtils.showToast(getContext(), "请输入收件人姓名");
        } else if (TextUtils.isEmpty(receiverPhone)) {
            ToastUtils.showToast(getContext(), "请输入收件人电话");
        } else if (TextUtils.isEmpty(address)) {
            ToastUtils.showToast(getContext(), "请输入收件人地址");
        } else if (!specialInvoiceSwitch.isChecked()) {  // normal invoice
            String amount = amountEdit.getText().toString().trim();
            if (TextUtils.isEmpty(amount)) {
                ToastUtils.showToast(getContext(), "请输入发票金额");
            } else {
                // The total is read back from totalText, not from the field: substring(6) drops
                // the six-character prefix 开票总额：￥ written in loadData, so "开票总额：￥120.00" gives
                // 120.0. Whatever updates totalText has to keep that prefix followed by a number
                // Double.valueOf can parse.
                double total = Double.valueOf(totalText.getText().toString().trim().substring(6));
                // Example with maxInvoiceAmount 1200: a total of 1500 is refused as over the
                // limit, 30 is refused as under the 50 minimum, and 120 is submitted.
                if (total > maxInvoiceAmount) {
                    ToastUtils.showToast(getContext(), "当前金额超出可开发票额度");
                } else if (total < 50) {
                    ToastUtils.showToast(getContext(), "单张发票最小金额为50元");
                } else {
                    // The amount typed in amountEdit is what gets sent, not the parsed total.
                    submitInvoice(amount, "1", invoiceTitle, "1", receiverName, receiverPhone, address);
                }
            }
        } else {// special invoice
            String specialAmount = specialAmountEdit.getText().toString().trim();//amount
            String specialCount = specialCountEdit.getText().toString().trim();//count
            if (TextUtils.isEmpty(specialAmount)) {
                ToastUtils.showToast(getContext(), "请输入发票金额");
            } else if (TextUtils.isEmpty(specialCount)) {
                ToastUtils.showToast(getContext(), "请输入发票张数");
            } else {
                // Reads the total from totalText the same way as the normal branch.
                double total = Double.valueOf(totalText.getText().toString().trim().substring(6));
                if (total > maxInvoiceAmount) {
                    ToastUtils.showToast(getContext(), "当前金额超出可开发票额度");
                } else if (total <= 0) {
                    ToastUtils.showToast(getContext(), "单张发票最小金额为50元");
                } else if (Double.valueOf(specialAmountEdit.getText().toString().trim()) < 50) {
                    ToastUtils.showToast(getContext(), "单张发票最小金额为50元");
                } else {
                    // Special invoices send the typed amount and count; the type code is the same
                    // "1" used for normal ones.
                    submitInvoice(specialAmount, specialCount, invoiceTitle, "1", receiverName, receiverPhone,
                            address);
                }
            }
        }
    }

    /**
     * load the invoice info
     */
    private void loadInvoiceInfo() {
        // The JSON is empty, so only the common parameters from RequestParamsBuilder are sent.
        JSONObject object = new JSONObject();
        Map<String, String> params = RequestParamsBuilder.buildRequestParams(object);
        // Kept so onDestroyView() can cancel it.
        initRequest = VolleyHelper.newStringRequest(ContextUtils.getAppContext(),
                "https://api.shop.example/app/platform/my/initMyInvoiceInfo.jspa", this, params);
        LogUtil.error(initRequest.getTag() + "  tag  tag");
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // rootView is inherited from BaseFragment; submitForm, the watchers and handleResponse use
        // the views bound below.
        rootView = inflater.inflate(R.layout.activity_invoice, container, false);

        //get the screen width
        screenWidth = PreferenceUtils.getInt("screenWidth", 720);

        //bind the views
        amountEdit = (EditText) rootView.findViewById(R.id.amount_edit);
        titleEdit = (EditText) rootView.findViewById(R.id.invoice_title_edit);
        receiverNameEdit = (EditText) rootView.findViewById(R.id.name_edit);
        receiverPhoneEdit = (EditText) rootView.findViewById(R.id.phone_edit);
        addressEdit = (EditText) rootView.findViewById(R.id.address_edit);
        specialAmountEdit = (EditText) rootView.findViewById(R.id.special_amount_edit);
        specialCountEdit = (EditText) rootView.findViewById(R.id.special_count_edit);

        specialInvoiceSwitch = (SwitchCompat) rootView.findViewById(R.id.special_invoice_switch);
        canInvoiceText = (TextView) rootView.findViewById(R.id.can_invoice);
        totalText = (TextView) rootView.findViewById(R.id.total);
        typeText = (TextView) rootView.findViewById(R.id.invoice_type);
        submitButton = (Button) rootView.findViewById(R.id.submit_button);
        normalInvoicePanel = (RelativeLayout) rootView.findViewById(R.id.normal_panel);
        specialInvoicePanel = (RelativeLayout) rootView.findViewById(R.id.special_panel);
        // The special panel starts one screen width to the right, out of view, while the normal
        // panel stays in place; screenWidth falls back to 720 when no width is saved.
        specialInvoicePanel.setTranslationX(screenWidth);

        // The fragment is passed to the title bar as its listener; onClick handles the back button
        // and invoice_log.
        CommonUtils.setupTitleBar(rootView, false, true, "开发票", this, "开票记录", -1);
        return rootView;
    }

    @Override
    public void loadData() {
        // Sets the total line to 开票总额：￥ plus zero formatted by PriceFormatter; submitForm later
        // cuts off those six leading characters to read the number back.
        String total = "开票总额：￥" + PriceFormatter.formatPrice(0.0);//大于等于50才可开发票
        SpannableStringBuilder builder = new SpannableStringBuilder(total);
        // The span starts at index 5, the ￥ after the five-character label 开票总额：, and colors the
        // sign and the amount blue.
        builder.setSpan(new ForegroundColorSpan(ContextUtils.getColor(R.color.colorBlue)),
                5, total.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);//指定字符串的颜色
        totalText.setText(builder);

        // Fetches the invoiceable maximum; until it arrives maxInvoiceAmount is 0.0, so any
        // positive total is refused as over the limit.
        loadInvoiceInfo();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement InvoiceRecordListener; otherwise attaching throws.
        if (context instanceof InvoiceRecordListener) {
            listener = (InvoiceRecordListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement" +
                    " InvoiceRecordListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindListeners() {
        submitButton.setOnClickListener(this);
        // The three watchers get this fragment so they can react to edits in the amount and count
        // fields, and submitForm reads the switch's checked state to choose its branch.
        specialInvoiceSwitch.setOnCheckedChangeListener(new InvoiceSwitchListener(this));
        amountEdit.addTextChangedListener(new InvoiceAmountWatcher(this));
        specialAmountEdit.addTextChangedListener(new PriceWatcher(this));
        specialCountEdit.addTextChangedListener(new CountWatcher(this));
    }

    @Override
    public void handleResponse(String response, String url) {
        // A reply that cannot be parsed gives null and is ignored without a toast.
        MineInvoiceIndexBean bean = JsonUtils.fromJson(response, MineInvoiceIndexBean.class);
        if (bean != null) {
            if (url.equals("https://api.shop.example/app/platform/my/initMyInvoiceInfo.jspa")) {
                if (bean.status == 0) {
                    MineInvoiceIndexBean.MineInvoiceData data = bean.data;
                    String maxCan = data.canSumPrice;
                    // Commas are removed before parsing, so "1,200.00" becomes 1200.0; the
                    // original string with its commas is still what gets displayed.
                    maxInvoiceAmount = Double.valueOf(maxCan.replace(",", ""));
                    String amount = "可开发票额度￥" + maxCan;
                    SpannableStringBuilder builder = new SpannableStringBuilder(amount);
                    // Index 6 is the ￥ after the six-character label 可开发票额度, so the sign and the
                    // amount are colored blue.
                    builder.setSpan(new ForegroundColorSpan(ContextUtils.getColor(R.color.colorBlue)),
                            6, amount.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    canInvoiceText.setText(builder);
                    // Shows the name of the first typeList entry as the invoice type.
                    typeText.setText(data.typeList.get(0).vname);
                } else {
                    ToastUtils.showToast(getContext(), bean.msg);
                }
            } else if (url.equals("https://api.shop.example/app/platform/my/saveMyInvoice.jspa")) {
                if (bean.status == 0) {
                    ToastUtils.showToast(getContext(), "开票成功");
                    // A successful save closes the whole activity.
                    getActivity().finish();
                } else {
                    ToastUtils.showToast(getContext(), bean.msg);
                }
            }
        }
    }

    @Override
    protected void refreshData() {
        // Refresh only fetches the maximum again; the total line and the typed fields stay as they
        // are.
        loadInvoiceInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listener = null;
        // Both the init and the save request are cancelled with the view, unless they were already
        // cancelled.
        if (initRequest != null && !initRequest.isCanceled()) {
            initRequest.cancel();
        }
        if (saveRequest != null && !saveRequest.isCanceled()) {
            saveRequest.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // iv_top_back and invoice_log come from the title bar set up in createContentView;
        // submit_button is bound in bindListeners.
        switch (v.getId()) {
            case R.id.iv_top_back:
                getActivity().finish();
                break;
            case R.id.invoice_log:
                // Hides the soft keyboard through amountEdit before handing off to the host.
                CommonUtils.hideKeyboard(amountEdit);
                if (listener != null) {
                    listener.openInvoiceRecords();
                }
                break;
            case R.id.submit_button:
                submitForm();
                break;
        }
    }
}
