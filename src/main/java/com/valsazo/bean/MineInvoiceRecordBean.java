/*
 * Invoice record response; data is a bare list with one entry per record, holding count,
 * recipient, address, total and creation time.
 */
package com.valsazo.bean;

import java.util.List;

/**
 * 开票记录列表
 */
public class MineInvoiceRecordBean extends BaseBean {
    public List<MineInvoiceRecordData> data;

    public class MineInvoiceRecordData {
        public String vid;
        public String invoiceSize;
        public String userName;
        public String address;
        public String sumPrice;
        public String creatTime;
    }
}
