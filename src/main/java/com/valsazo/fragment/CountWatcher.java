/*
 * Recomputes the special-invoice total whenever the count field is edited. The trimmed count is
 * multiplied by the trimmed unit amount read from specialAmountEdit. The product is written into
 * the fragment's totalText as a label followed by ￥ and the formatted figure. PriceWatcher does
 * the same when the amount side changes, so the total stays current whichever field is edited.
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

class CountWatcher implements TextWatcher {
    final InvoiceFragment fragment;

    CountWatcher(InvoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String input = editable.toString();
        input = input.trim();
        String amount = this.fragment.specialAmountEdit.getText().toString().trim();
        double total = 0;
        // If either field is blank after trimming, the total stays 0 and nothing is parsed. For
        // example, amount 2.5 and count 4 give 10.0, while an empty count gives the formatted
        // zero.
        if (!TextUtils.isEmpty(amount) && !TextUtils.isEmpty(input)) {
            total = PriceFormatter.parsePrice(amount) * PriceFormatter.parsePrice(input);
        }

        String text = "开票总额：￥" + PriceFormatter.formatPrice(total);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The span starts right after the label and runs to the end, so only the ￥ sign and the
        // figure take the blue colour.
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
