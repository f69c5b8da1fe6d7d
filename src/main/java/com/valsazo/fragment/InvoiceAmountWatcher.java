/*
 * Updates the invoice total on each edit of the normal-invoice amount field. The trimmed text is
 * parsed directly as the total, with no count to multiply by. It is shown in totalText as a label
 * followed by ￥ and the formatted figure, with the figure part in blue.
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

class InvoiceAmountWatcher implements TextWatcher {
    final InvoiceFragment fragment;

    InvoiceAmountWatcher(InvoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String input = editable.toString();
        input = input.trim();
        double total = 0;
        // Blank or whitespace-only input skips parsing and shows a total of 0.
        if (!TextUtils.isEmpty(input)) {
            total = PriceFormatter.parsePrice(input);
        }

        String text = "开票总额：￥" + PriceFormatter.formatPrice(total);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Only the part after the label, the ￥ and the figure, is coloured.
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
