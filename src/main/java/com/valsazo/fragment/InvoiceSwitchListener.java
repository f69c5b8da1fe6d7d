/*
 * Switches between the normal and special invoice panels. On every toggle it recomputes the
 * displayed total from the fields of the panel being revealed. It then slides both panels
 * horizontally in opposite directions over 300 ms. Checked means special: the total is the unit
 * amount times the count. Unchecked means normal: the total is the single amount field. The totals
 * match what CountWatcher, PriceWatcher and InvoiceAmountWatcher compute, so the label stays
 * consistent whether a field or the switch changed last.
 */
package com.valsazo.fragment;

import android.animation.ObjectAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.CompoundButton;

import com.valsazo.R;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.LogUtil;
import com.valsazo.util.PriceFormatter;

class InvoiceSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final InvoiceFragment fragment;

    InvoiceSwitchListener(InvoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        LogUtil.error("isChecked" + isChecked);
        double total;
        if (isChecked) {
            String count = this.fragment.specialCountEdit.getText().toString().trim();
            String amount = this.fragment.specialAmountEdit.getText().toString().trim();
            // Both special fields must be non-blank, otherwise the total is 0. For example, amount
            // 3 and count 2 give 6.
            if (!TextUtils.isEmpty(amount) && !TextUtils.isEmpty(count)) {
                total = PriceFormatter.parsePrice(amount) * PriceFormatter.parsePrice(count);
            } else {
                total = 0;
            }

            String text = "开票总额：￥" + PriceFormatter.formatPrice(total);
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // The span starts after the label, so only ￥ and the figure turn blue.
            builder.setSpan(new ForegroundColorSpan(ContextUtils.getColor(R.color.colorBlue)), "开票总额：".length(), text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            this.fragment.totalText.setText(builder);
            // Each animation starts from the panel's current translationX, so toggling mid-slide
            // reverses without a jump. The normal panel goes to -screenWidth and the special
            // panel to 0.
            ObjectAnimator.ofFloat(this.fragment.normalInvoicePanel, "translationX", new float[]{this.fragment.normalInvoicePanel.getTranslationX(), -this.fragment.screenWidth}).setDuration(300L).start();
            ObjectAnimator.ofFloat(this.fragment.specialInvoicePanel, "translationX", new float[]{this.fragment.specialInvoicePanel.getTranslationX(), 0.0F}).setDuration(300L).start();
        } else {
            String amountText = this.fragment.amountEdit.getText().toString().trim();
            // A blank normal amount shows a total of 0 instead of being parsed.
            if (TextUtils.isEmpty(amountText)) {
                total = 0;
            } else {
                total = PriceFormatter.parsePrice(amountText);
            }

            String normalText = "开票总额：￥" + PriceFormatter.formatPrice(total);
            SpannableStringBuilder normalBuilder = new SpannableStringBuilder(normalText);
            normalBuilder.setSpan(new ForegroundColorSpan(ContextUtils.getColor(R.color.colorBlue)), "开票总额：".length(), normalText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            this.fragment.totalText.setText(normalBuilder);
            // Mirror of the checked branch: the normal panel returns to 0 and the special panel
            // moves off to +screenWidth.
            ObjectAnimator.ofFloat(this.fragment.normalInvoicePanel, "translationX", new float[]{this.fragment.normalInvoicePanel.getTranslationX(), 0.0F}).setDuration(300L).start();
            ObjectAnimator.ofFloat(this.fragment.specialInvoicePanel, "translationX", new float[]{this.fragment.specialInvoicePanel.getTranslationX(), this.fragment.screenWidth}).setDuration(300L).start();
        }

    }
}
