/*
 * Binds one order per list row: the shop name, then the name, prices, spec and picture of the
 * order's first goods item, then a state label and an action button chosen by istatus. The
 * button's look is set here, while MineOrderButtonClickListener decides from the same istatus what
 * a tap does. Both must agree when a status is added or changed. The adapter keeps its fragment so
 * the button listener can reach the fragment's pay, refund, evaluate and progress methods.
 */
package com.valsazo.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsazo.R;
import com.valsazo.adapter.BaseListAdapter;
import com.valsazo.adapter.CommonViewHolder;
import com.valsazo.bean.MineOrderListBean;
import com.valsazo.util.ContextUtils;
import com.valsazo.util.ImageLoaderHelper;

import java.util.List;

class MineOrderListAdapter extends BaseListAdapter<MineOrderListBean.MineOrderListData> {
    final MineOrderListFragment fragment;

    MineOrderListAdapter(MineOrderListFragment fragment, Context context, List<MineOrderListBean.MineOrderListData> list,
                         int res) {
        super(context, list, res);
        this.fragment = fragment;
    }

    @Override
    public void convert(CommonViewHolder viewHolder, final MineOrderListBean.MineOrderListData item, int pos) {
        // Only the first goods item is shown, so goodsList must hold at least one entry; an order
        // with two goods shows just the first one's name and prices.
        final MineOrderListBean.OrderInfo data = item.goodsList.get(0);
        // 设置我的订单信息和填充数据
        viewHolder.setText(R.id.tv_shop_name, item.companyName)
                .setText(R.id.tv_order_detail, data.goodsName)
                .setText(R.id.tv_current_price, "¥" + data.settPrice)
                .setText(R.id.tv_specifications, data.goodsPropertiesName);
        // 获取数据对应的TextView
        TextView order_state = viewHolder.getView(R.id.tv_order_state);
        TextView btn_order_state = viewHolder.getView(R.id.btn_order_state);
        // The list price is drawn struck through beside the settled price: with settPrice "59" and
        // salePrice "99" the row reads ¥59 and a crossed-out ¥99.
        TextView oldPrice = viewHolder.getView(R.id.tv_old_price);
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        oldPrice.setText("¥" + data.salePrice);

        ImageView product_picture = viewHolder.getView(R.id.iv_product_picture);
        // The same image7 resource is passed for all three drawable arguments.
        ImageLoaderHelper.displayImage(product_picture, data.goodsPath, R.mipmap.image7,
                R.mipmap.image7, R.mipmap.image7);
        // Statuses 0 and 1 get the solid red button with white text, 3 gets a white button in the
        // main color, and 5 and 6 get a gray button. Statuses 2, 4 and 7 hide it. Any other status
        // sets neither label nor button, so both keep what the row view last showed.
        if ("0".equals(item.istatus)) {
            order_state.setText("待付款");
            btn_order_state.setVisibility(View.VISIBLE);
            btn_order_state.setBackgroundResource(R.drawable.bg_circle_red_solid_small);
            btn_order_state.setTextColor(ContextUtils.getColor(R.color.white));
            btn_order_state.setText("支付");
        } else if ("1".equals(item.istatus)) {
            order_state.setText("可使用");
            btn_order_state.setVisibility(View.VISIBLE);
            btn_order_state.setBackgroundResource(R.drawable.bg_circle_red_solid_small);
            btn_order_state.setTextColor(ContextUtils.getColor(R.color.white));
            btn_order_state.setText("退款");
        } else if ("2".equals(item.istatus)) {
            order_state.setText("过期未使用");
            btn_order_state.setVisibility(View.GONE);
        } else if ("3".equals(item.istatus)) {
            order_state.setText("待评价");
            btn_order_state.setVisibility(View.VISIBLE);
            btn_order_state.setBackgroundResource(R.drawable.bg_circle_white_solid_small);
            btn_order_state.setTextColor(ContextUtils.getColorStateList(R.color.main_color));
            btn_order_state.setText("评价");
        } else if ("4".equals(item.istatus)) {
            order_state.setText("已评价");
            btn_order_state.setVisibility(View.GONE);
        } else if ("5".equals(item.istatus)) {
            order_state.setText("退款中");
            btn_order_state.setVisibility(View.VISIBLE);
            btn_order_state.setBackgroundResource(R.drawable.bg_roundconner_gray_solid_small);
            btn_order_state.setTextColor(ContextUtils.getColorStateList(R.color.dark_gray));
            btn_order_state.setText("退款进度");
        } else if ("6".equals(item.istatus)) {
            order_state.setText("已退款");
            btn_order_state.setVisibility(View.VISIBLE);
            btn_order_state.setBackgroundResource(R.drawable.bg_roundconner_gray_solid_small);
            btn_order_state.setTextColor(ContextUtils.getColorStateList(R.color.dark_gray));
            btn_order_state.setText("退款进度");
        } else if ("7".equals(item.istatus)) {
            order_state.setText("已取消");
            btn_order_state.setVisibility(View.GONE);
        }

        // Set even when the button is hidden; it gets this row's order and first goods item, so a
        // tap acts on this row.
        btn_order_state.setOnClickListener(new MineOrderButtonClickListener(this, item, data));
    }
}
