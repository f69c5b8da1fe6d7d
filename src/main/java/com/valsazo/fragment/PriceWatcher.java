/*
 * Recomputes the special-invoice total when the unit-amount field is edited. The edited amount is
 * multiplied by the count in specialCountEdit, and the product is shown in totalText after the
 * label, with ￥ and the figure in blue. It is the counterpart of CountWatcher, which reacts to the
 * count field, so the total stays current whichever of the two is edited.
 */
package com.valsazo.fragment;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;

import com.valsazo.R;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.PriceFormatter;

class PriceWatcher implements TextWatcher {
    final InvoiceFragment fragment;

    PriceWatcher(InvoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String input = editable.toString();
        input = input.trim();
        String count = this.fragment.specialCountEdit.getText().toString().trim();
        double total = 0;
        // If either side is blank after trimming, the total is 0. For example, amount 12.5 and
        // count 2 give 25.
        if (!TextUtils.isEmpty(count) && !TextUtils.isEmpty(input)) {
            total = PriceFormatter.parsePrice(input) * PriceFormatter.parsePrice(count);
        }

        String text = "开票总额：￥" + PriceFormatter.formatPrice(total);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The span covers from just after the label to the end, so only ￥ and the figure are
        // coloured.
        builder.setSpan(new ForegroundColorSpan(ContextUtils.getColor(R.color.colorBlue)), "开票总额：".length(), text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        this.fragment.totalText.setText(builder);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
