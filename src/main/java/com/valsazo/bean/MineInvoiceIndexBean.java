/*
 * Invoice index response: the total amount still invoiceable, as text, plus the invoice types a
 * user can choose from.
 */
package com.valsazo.bean;

import java.util.List;

/**
 * 可开发票具体信息
 */
public class MineInvoiceIndexBean extends BaseBean {
    public MineInvoiceData data;

    public class MineInvoiceData{
        public String canSumPrice;//可开发票总金额
        public List<InvoiceType> typeList;
    }

    public class InvoiceType{
        public String vid;//发票类型id
        public String vname;//发票类型名称
    }
}
