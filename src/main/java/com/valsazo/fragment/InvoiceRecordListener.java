/*
 * Lets the invoice screen's host open the list of invoice records.
 */
package com.valsazo.fragment;

/**
 * Implemented by the host of InvoiceFragment: opens the invoice records.
 */
public interface InvoiceRecordListener {
    void openInvoiceRecords();
}
