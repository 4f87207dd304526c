/*
 * Binds a flat list of transaction records to a RecyclerView, where records of item type 0 become
 * date headers and records of item type 1 become transaction rows. getItemViewType maps each
 * record to a view type, onCreateViewHolder inflates the header or row layout for that view type,
 * and onBindViewHolder fills the holder from the record at the same position. Row content depends
 * on static state read at bind time. CommonUtil.transactionType picks the basic, standard or
 * detailed sub-layout, and the bank id in AccountsActivity.customerInquiry, compared with
 * CommonUtil.coreBankId, picks the amount formatter. Headers read LoginActivity.loginResponse, so
 * both responses must be loaded before binding, and tapping a row opens TransactionDetailsActivity
 * with the record's fields as extras.
 */
package com.ixbebex.arya3.screens.accounts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbebex.arya3.R;
import com.ixbebex.arya3.dto.AccountData;
import com.ixbebex.arya3.dto.AccountTransactionData;
import com.ixbebex.arya3.screens.enums.TransactionType;
import com.ixbebex.arya3.screens.user.LoginActivity;
import com.ixbebex.arya3.utils.CommonUtil;
import com.ixbebex.arya3.utils.ConvertAmountToDecimal;

import java.util.List;

/**
 * Uses the untyped RecyclerView.ViewHolder so that one adapter can serve two holder classes. The
 * view type returned by getItemViewType decides which holder onCreateViewHolder builds, and
 * onBindViewHolder casts back to that class based on the record's item type.
 */
public class AccountTransactionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the records shown, in display order, with headers and rows mixed. It may be null, in
     * which case getItemCount reports zero items, and it is replaced by reference through
     * setTransactionsAccList.
     */
    private List<AccountTransactionData> accList;

    private final Context context;
    /**
     * Holds the account number given at construction. The click handler sends it with every row's
     * details, whatever account the record itself belongs to.
     */
    private final String accountNumber;
    /**
     * Holds the account type given at construction. It is passed unchanged as the "accType" extra
     * when a row is tapped.
     */
    private final String accType;

    AccountData accountData;
    List<AccountData> accountDataList;
    String selectedModal;

    /**
     * Holds the record most recently bound and is overwritten on every onBindViewHolder call. The
     * click handler does not read it and fetches its record from accList again.
     */
    private AccountTransactionData accTransData;
    private static final String TAG = AccountTransactionsAdapter.class.getSimpleName();


    /**
     * Keeps the list by reference, so later changes made to that list by the caller show up here
     * once the adapter is notified.
     */
    public AccountTransactionsAdapter(Context context, List<AccountTransactionData> accArrayList, String accountNumber, String accType) {
        this.context = context;
        this.accList = accArrayList;
        this.accountNumber = accountNumber;
        this.accType = accType;
    }

    /**
     * View type 0 inflates the transaction row layout wrapped in a MyViewHolder. Every other value
     * inflates the date header layout wrapped in a SectionViewHolder. It must stay in step with
     * getItemViewType, which returns 1 for headers.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View type 0 comes from records whose item type is anything other than 0. Those are
        // normally transaction rows of item type 1.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.detailedview_transactions, parent, false);


            return new MyViewHolder(itemView);
        } else {
            // Only view type 1 reaches here from getItemViewType, and it is produced for records
            // of item type 0.
            View headerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.transactions_history_date, parent, false);


            return new SectionViewHolder(headerView);
        }


    }

    /**
     * Branches first on the record's item type, then on the display mode, then on credit or debit,
     * and then on whether the bank id matches the core bank id. Records whose item type is neither
     * 0 nor 1 get a MyViewHolder but are left unbound. Row records whose transaction type matches
     * neither the credit nor the debit strings only get the mode-level layout visibility set.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Fetching by the bound position keeps the record in step with the holder that
        // RecyclerView picked for that position's view type.
        accTransData = accList.get(position);

        if (accTransData.getItemType() == 0) {// section header
            final SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            // For US customers with the CUMember role, the date is shown as given, even when it is
            // empty. Every other customer sees an empty date replaced by "Pending".
            if (LoginActivity.loginResponse.getResponseData().getCustomerRole().equalsIgnoreCase("CUMember") && LoginActivity.loginResponse.getResponseData().getGeo().equalsIgnoreCase("US")) {
                sectionViewHolder.dateTextview.setText(accTransData.getDate());
            } else {
                // An empty date marks a header for records that have no posting date yet. For
                // example, "" shows as "Pending", while "03/14" shows as "03/14".
                if (accTransData.getDate().equals("")) {
                    sectionViewHolder.dateTextview.setText("Pending");
                } else {
                    sectionViewHolder.dateTextview.setText(accTransData.getDate());
                }
            }

            // Only the Basic mode sets a header background here. The standard and detailed modes
            // leave whatever background the header layout or an earlier bind gave it.
            if (CommonUtil.transactionType == TransactionType.Basic) {
                sectionViewHolder.layoutDateOfTrans.setBackgroundResource(R.color.ashgrey);
            }

        } else if (accTransData.getItemType() == 1) {// history item
            // A new formatter is made for each row bind. Its two methods are chosen per bank id
            // below.
            ConvertAmountToDecimal convertAmount = new ConvertAmountToDecimal();
            final MyViewHolder itemViewHolder = (MyViewHolder) holder;

            // Detailed mode shows layout_detailedView and hides the other two mode layouts. Inside
            // it, the credit and debit sub-layouts and their balance texts are then toggled so
            // that only one side shows.
            if (CommonUtil.transactionType == TransactionType.Detailed) {
                    itemViewHolder.layout_basicView.setVisibility(View.GONE);
                    itemViewHolder.layout_standardView.setVisibility(View.GONE);
                    itemViewHolder.layout_detailedView.setVisibility(View.VISIBLE);
                    // Credit rows are recognised by either the word "CREDIT" or the code "1". They
                    // read the credit title, description, amount and balance fields.
                    if (accTransData.getTransactionType().equals("CREDIT") || accTransData.getTransactionType().equals("1")) {
                        itemViewHolder.layout_standardView.setVisibility(View.GONE);
                        itemViewHolder.layout_basicView.setVisibility(View.GONE);
                        itemViewHolder.layout_debitTransactionDetailedView.setVisibility(View.GONE);
                        itemViewHolder.layout_creditTransactionDetailedView.setVisibility(View.VISIBLE);
                        itemViewHolder.txt_debitTransactionBalance.setVisibility(View.GONE);
                        itemViewHolder.txt_creditTransactionBalance.setVisibility(View.VISIBLE);
                        // When the customer's bank id equals CommonUtil.coreBankId, amounts go
                        // through formatAmountWithoutDecimals. A null bank id or any other id uses
                        // formatAmount. The comparison ignores case.
                        if (AccountsActivity.customerInquiry.getResponseData().getBankId() != null && AccountsActivity.customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId)) {
                            String transactionAmount = convertAmount.formatAmountWithoutDecimals(accTransData.getTransactionCreditAmount());
                            String accountBalance = convertAmount.formatAmountWithoutDecimals(accTransData.getTransactionCreditBalance());
                            Log.e("standard", "standard balance  =" + accountBalance + "   statndatd ----amount =" + transactionAmount);
                            itemViewHolder.txt_creditTransactionAmount.setText("" + transactionAmount);

                            // Three spaces separate the label from the amount. For example, a
                            // balance of "1,200" becomes "Balance   1,200".
                            SpannableStringBuilder balance = new SpannableStringBuilder("Balance" + " " + " " + " " + "" + accountBalance);
                            // Index 7 is the length of "Balance", so the bold span starts at the
                            // first space and runs to the end. For "Balance   1,200", which is 15
                            // characters long, characters 7 to 15 are bold and the label itself
                            // stays regular.
                            balance.setSpan(new StyleSpan(Typeface.BOLD), 7, balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            itemViewHolder.txt_creditTransactionBalance.setText(balance);
                            itemViewHolder.txt_creditTransactionTitle.setText(accTransData.getTransactionCreditTitle());
                            itemViewHolder.txt_creditTransactionDescription.setText(accTransData.getTransactionCreditDescription());
                        }else{
                            // Non-core banks format with formatAmount, and otherwise this fills
                            // the same views as the core-bank branch.
                            String transactionAmount = convertAmount.formatAmount(accTransData.getTransactionCreditAmount());
                            String accountBalance = convertAmount.formatAmount(accTransData.getTransactionCreditBalance());
                            Log.e("standard", "standard not converted balance  =" + accountBalance + "   statndatd ----amount =" + transactionAmount);
                            itemViewHolder.txt_creditTransactionAmount.setText("" + transactionAmount);

                            SpannableStringBuilder balance = new SpannableStringBuilder("Balance" + " " + " " + " " + "" + accountBalance);
                            balance.setSpan(new StyleSpan(Typeface.BOLD), 7, balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            itemViewHolder.txt_creditTransactionBalance.setText(balance);
                            itemViewHolder.txt_creditTransactionTitle.setText(accTransData.getTransactionCreditTitle());
                            itemViewHolder.txt_creditTransactionDescription.setText(accTransData.getTransactionCreditDescription());
                        }
                    } else if (accTransData.getTransactionType().equals("DEBIT") || accTransData.getTransactionType().equals("0")) {
                        itemViewHolder.layout_standardView.setVisibility(View.GONE);
                        itemViewHolder.layout_basicView.setVisibility(View.GONE);
                        itemViewHolder.layout_debitTransactionDetailedView.setVisibility(View.VISIBLE);
                        itemViewHolder.layout_creditTransactionDetailedView.setVisibility(View.GONE);
                        itemViewHolder.txt_creditTransactionBalance.setVisibility(View.GONE);
                        itemViewHolder.txt_debitTransactionBalance.setVisibility(View.VISIBLE);
                        itemViewHolder.layout_detailedView.setVisibility(View.VISIBLE);
                        itemViewHolder.txt_debitTransactionTitle.setText(accTransData.getTransactionDebitTitle());
                        itemViewHolder.txt_debitTransactionDescription.setText(accTransData.getTransactionDebitDescription());
                        // Stays 0 unless the record carries an otherCR value. That keeps the plain
                        // debit amount on screen when there is none.
                        int other = 0;

                        if (AccountsActivity.customerInquiry.getResponseData().getBankId() != null && AccountsActivity.customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId)) {
                            String transactionAmount = convertAmount.formatAmountWithoutDecimals(accTransData.getTransactionDebitAmount());
                            // negative amounts are shown without their sign
                            amount2 = transactionAmount;
                            // Compares the first character with that of amount1, which is '-'. The
                            // formatted amount must be non-empty for charAt(0) to succeed.
                            if (transactionAmount.charAt(0) == amount1.charAt(0)) {
                                amount2 = transactionAmount.replace("-", "");
                            }
                            String accountBalance = convertAmount.formatAmountWithoutDecimals(accTransData.getTransactionDebitBalance());
                            Log.e("other", "other CR====" + accTransData.getOtherCR());
                            // An otherCR that is null or empty is skipped, so other stays 0 and
                            // the debit amount is shown.
                            if (accTransData.getOtherCR() != null && !accTransData.getOtherCR().equals("")) {
                                // Commas are removed so that Integer.parseInt can read the value.
                                // For example, "1,500" becomes "1500" and parses to 1500. Any
                                // other non-digit left in the string, beyond a leading sign, makes
                                // parseInt throw NumberFormatException.
                                String otherCrString = convertAmount.formatAmountWithoutDecimals(accTransData.getOtherCR()).replace(",", "");
                                other = Integer.parseInt(otherCrString);

                                Log.e("other", "other CR====" + other);

                            }


                                Log.e("other", "other CR=" + other + "   ----amount =" + transactionAmount);
                               // A positive otherCR replaces the debit amount as the shown figure.
                               // Because it is shown as the parsed int, the commas are gone: 1500
                               // shows as "1500". Zero or a negative value falls back to amount2.
                               if(other>0){
                                   itemViewHolder.txt_debitTransactionAmount.setText("" + other);
                               }else {
                                   Log.e("other", "other CR=" + other + "   ----amount =" + transactionAmount);
                                   itemViewHolder.txt_debitTransactionAmount.setText("" + amount2);
                               }


                            // The same "Balance" label with a bold amount is used here as on the
                            // credit side, with the span again starting at index 7.
                            SpannableStringBuilder balance = new SpannableStringBuilder("Balance" + " " + " " + " " + "" + accountBalance);
                            balance.setSpan(new StyleSpan(Typeface.BOLD), 7, balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            itemViewHolder.txt_debitTransactionBalance.setText(balance);
                        } else  {
                            // Non-core debit rows ignore otherCR entirely and always show the
                            // debit amount, with the sign stripped.
                            String transactionAmount = convertAmount.formatAmount(accTransData.getTransactionDebitAmount());
                            amount2 = transactionAmount;
                            if (transactionAmount.charAt(0) == amount1.charAt(0)) {
                                amount2 = transactionAmount.replace("-", "");
                            }
                            String accountBalance = convertAmount.formatAmount(accTransData.getTransactionDebitBalance());
                                itemViewHolder.txt_debitTransactionAmount.setText(amount2);

                            SpannableStringBuilder balance = new SpannableStringBuilder("Balance" + " " + " " + " " + "" + accountBalance);
                            balance.setSpan(new StyleSpan(Typeface.BOLD), 7, balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            itemViewHolder.txt_debitTransactionBalance.setText(balance);
                        }

                    }
            } else if (CommonUtil.transactionType == TransactionType.Standard) {
                    // Standard mode shows only layout_standardView. Its credit and debit
                    // sub-layouts are then switched so that one of them shows.
                    itemViewHolder.layout_basicView.setVisibility(View.GONE);
                    itemViewHolder.layout_standardView.setVisibility(View.VISIBLE);
                    itemViewHolder.layout_detailedView.setVisibility(View.GONE);
                    // Standard credit rows show amount, balance and title, with no description
                    // view.
                    if (accTransData.getTransactionType().equals("CREDIT") || accTransData.getTransactionType().equals("1")) {
                        itemViewHolder.layout_standardView.setVisibility(View.VISIBLE);
                        itemViewHolder.layout_basicView.setVisibility(View.GONE);
                        itemViewHolder.layout_detailedView.setVisibility(View.GONE);
                        itemViewHolder.layout_debitTransactionStandardView.setVisibility(View.GONE);
                        itemViewHolder.layout_creditTransactionStandardView.setVisibility(View.VISIBLE);
                        // Core-bank formatting uses formatAmountWithoutDecimals, and other banks
                        // use formatAmount. Both branches fill the same three views.
                        if (AccountsActivity.customerInquiry.getResponseData().getBankId() != null && AccountsActivity.customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId)) {
                            String transactionAmount = convertAmount.formatAmountWithoutDecimals(accTransData.getTransactionCreditAmount());
                            String accountBalance = convertAmount.formatAmountWithoutDecimals(accTransData.getTransactionCreditBalance());

                            SpannableStringBuilder balance = new SpannableStringBuilder("Balance" + " " + " " + " " + "" + accountBalance);
                            balance.setSpan(new StyleSpan(Typeface.BOLD), 7, balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            itemViewHolder.txt_creditTransactionAmountStandardView.setText("" + transactionAmount);
                            itemViewHolder.txt_creditTransactionBalanceStandardView.setText(balance);
                            itemViewHolder.txt_creditTransactionTitleStandardView.setText(accTransData.getTransactionCreditTitle());
                        } else {
                            String transactionAmount = convertAmount.formatAmount(accTransData.getTransactionCreditAmount());
                            String accountBalance = convertAmount.formatAmount(accTransData.getTransactionCreditBalance());
                            SpannableStringBuilder balance = new SpannableStringBuilder("Balance" + " " + " " + " " + "" + accountBalance);
                            balance.setSpan(new StyleSpan(Typeface.BOLD), 7, balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            itemViewHolder.txt_creditTransactionAmountStandardView.setText("" + transactionAmount);
                            itemViewHolder.txt_creditTransactionBalanceStandardView.setText(balance);
                            itemViewHolder.txt_creditTransactionTitleStandardView.setText(accTransData.getTransactionCreditTitle());
                        }
                    } else if (accTransData.getTransactionType().equals("DEBIT") || accTransData.getTransactionType().equals("0")) {
                        // Standard debit rows follow the detailed debit rules for the amount. That
                        // means a leading '-' is stripped and, for the core bank, a positive
                        // otherCR takes the amount's place.
                        itemViewHolder.layout_standardView.setVisibility(View.VISIBLE);
                        itemViewHolder.layout_basicView.setVisibility(View.GONE);
                        itemViewHolder.layout_detailedView.setVisibility(View.GONE);
                        itemViewHolder.layout_debitTransactionStandardView.setVisibility(View.VISIBLE);
                        itemViewHolder.layout_creditTransactionStandardView.setVisibility(View.GONE);
                        // Starts at 0 so the sign-stripped debit amount is shown unless a positive
                        // otherCR is parsed below.
                        int other = 0;
                        if (AccountsActivity.customerInquiry.getResponseData().getBankId() != null && AccountsActivity.customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId)) {
                            String transactionAmount = convertAmount.formatAmountWithoutDecimals(accTransData.getTransactionDebitAmount());
                            amount2 = transactionAmount;
                            if (transactionAmount.charAt(0) == amount1.charAt(0)) {
                                amount2 = transactionAmount.replace("-", "");
                            }
                            String accountBalance = convertAmount.formatAmountWithoutDecimals(accTransData.getTransactionDebitBalance());

                            Log.e("other", "other CR====" + accTransData.getOtherCR());
                            // Skips the parse for a null or empty otherCR. Otherwise the value is
                            // formatted, stripped of commas and parsed as an int, which throws if
                            // anything other than digits and a sign remains.
                            if (accTransData.getOtherCR() != null && !accTransData.getOtherCR().equals("")) {
                                String otherCrString = convertAmount.formatAmountWithoutDecimals(accTransData.getOtherCR()).replace(",", "");
                                other = Integer.parseInt(otherCrString);

                                Log.e("other", "other CR====" + other);

                            }


                            Log.e("other", "other CR=" + other + "   ----amount =" + transactionAmount);
                            // A positive otherCR is shown instead of the debit amount. For
                            // example, otherCR "2,000" shows as "2000".
                            if(other>0){
                                itemViewHolder.txt_debitTransactionAmountStandardView.setText("" + other);
                            }else {
                                Log.e("other", "other CR=" + other + "   ----amount =" + transactionAmount);
                                itemViewHolder.txt_debitTransactionAmountStandardView.setText("" + amount2);
                            }


                            SpannableStringBuilder balance = new SpannableStringBuilder("Balance" + " " + " " + " " + "" + accountBalance);
                            balance.setSpan(new StyleSpan(Typeface.BOLD), 7, balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            itemViewHolder.txt_debitTransactionBalanceStandardView.setText(balance);
                            itemViewHolder.txt_debitTransactionTitleStandardView.setText(accTransData.getTransactionDebitTitle());
                        } else if (AccountsActivity.customerInquiry.getResponseData().getBankId() != null && AccountsActivity.customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId)) {
                            String transactionAmount = convertAmount.formatAmountWithoutDecimals(accTransData.getTransactionDebitAmount());
                            amount2 = transactionAmount;
                            if (transactionAmount.charAt(0) == amount1.charAt(0)) {
                                amount2 = transactionAmount.replace("-", "");
                            }
                            String accountBalance = convertAmount.formatAmountWithoutDecimals(accTransData.getTransactionDebitBalance());
                            SpannableStringBuilder balance = new SpannableStringBuilder("Balance" + " " + " " + " " + "" + accountBalance);
                            balance.setSpan(new StyleSpan(Typeface.BOLD), 7, balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            itemViewHolder.txt_debitTransactionAmountStandardView.setText("" + amount2);
                            itemViewHolder.txt_debitTransactionBalanceStandardView.setText(balance);
                            itemViewHolder.txt_debitTransactionTitleStandardView.setText(accTransData.getTransactionDebitTitle());
                        } else {
                            // Non-core banks format with formatAmount and take no account of
                            // otherCR. They still strip a leading '-' from the debit amount.
                            String transactionAmount = convertAmount.formatAmount(accTransData.getTransactionDebitAmount());
                            amount2 = transactionAmount;
                            if (transactionAmount.charAt(0) == amount1.charAt(0)) {
                                amount2 = transactionAmount.replace("-", "");
                            }
                            String accountBalance = convertAmount.formatAmount(accTransData.getTransactionDebitBalance());

                            SpannableStringBuilder balance = new SpannableStringBuilder("Balance" + " " + " " + " " + "" + accountBalance);
                            balance.setSpan(new StyleSpan(Typeface.BOLD), 7, balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            itemViewHolder.txt_debitTransactionAmountStandardView.setText("" + amount2);
                            itemViewHolder.txt_debitTransactionBalanceStandardView.setText(balance);
                            itemViewHolder.txt_debitTransactionTitleStandardView.setText(accTransData.getTransactionDebitTitle());


                        }

                    }
            } else if (CommonUtil.transactionType == TransactionType.Basic) {
                    // Basic mode shows the RelativeLayout basic view and hides the standard and
                    // detailed layouts. Credit and debit share one set of text views here, and
                    // only the amount colour tells them apart.
                    itemViewHolder.layout_basicView.setVisibility(View.VISIBLE);
                    itemViewHolder.layout_standardView.setVisibility(View.GONE);
                    itemViewHolder.layout_detailedView.setVisibility(View.GONE);

                    // Basic credit rows fill the shared views from the credit fields and colour
                    // the amount holo_green.
                    if (accTransData.getTransactionType().equals("CREDIT") || accTransData.getTransactionType().equals("1")) {
                        itemViewHolder.layout_standardView.setVisibility(View.GONE);
                        itemViewHolder.layout_detailedView.setVisibility(View.GONE);
                        itemViewHolder.layout_basicView.setVisibility(View.VISIBLE);
                        if (AccountsActivity.customerInquiry.getResponseData().getBankId() != null && AccountsActivity.customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId)) {
                            String transactionAmount = convertAmount.formatAmountWithoutDecimals(accTransData.getTransactionCreditAmount());
                            String accountBalance = convertAmount.formatAmountWithoutDecimals(accTransData.getTransactionCreditBalance());
                            itemViewHolder.txt_transactionAmountBasicView.setText("" + transactionAmount);
                            // The colour is set on every bind because the same view is coloured
                            // holo_red for debits. Without this, a recycled holder would keep its
                            // last colour.
                            itemViewHolder.txt_transactionAmountBasicView.setTextColor(context.getResources().getColor(R.color.holo_green));

                            // Basic credit rows show the bare formatted balance with no "Balance"
                            // label.
                            itemViewHolder.txt_transactionBalanceBasicView.setText("" + accountBalance);
                            itemViewHolder.txt_transactionTitleBasicView.setText(accTransData.getTransactionCreditTitle());
                            itemViewHolder.txt_transactionDescriptionBasicView.setText(accTransData.getTransactionCreditDescription());
                        } else {
                            String transactionAmount = convertAmount.formatAmount(accTransData.getTransactionCreditAmount());
                            String accountBalance = convertAmount.formatAmount(accTransData.getTransactionCreditBalance());
                            itemViewHolder.txt_transactionAmountBasicView.setText("" + transactionAmount);
                            itemViewHolder.txt_transactionAmountBasicView.setTextColor(context.getResources().getColor(R.color.holo_green));

                            itemViewHolder.txt_transactionBalanceBasicView.setText("" + accountBalance);
                            itemViewHolder.txt_transactionTitleBasicView.setText(accTransData.getTransactionCreditTitle());
                            itemViewHolder.txt_transactionDescriptionBasicView.setText(accTransData.getTransactionCreditDescription());
                        }
                    } else if (accTransData.getTransactionType().equals("DEBIT") || accTransData.getTransactionType().equals("0")) {
                        // Basic debit rows show the debit fields, with the amount coloured
                        // holo_red.
                        itemViewHolder.layout_standardView.setVisibility(View.GONE);
                        itemViewHolder.layout_detailedView.setVisibility(View.GONE);
                        itemViewHolder.layout_basicView.setVisibility(View.VISIBLE);
                        // Stays 0 unless the record has a non-empty otherCR, so by default the
                        // shown amount is the debit amount with its sign removed.
                        int other = 0;
                        if (AccountsActivity.customerInquiry.getResponseData().getBankId() != null && AccountsActivity.customerInquiry.getResponseData().getBankId().equalsIgnoreCase(CommonUtil.coreBankId)) {
                            String transactionAmount = convertAmount.formatAmountWithoutDecimals(accTransData.getTransactionDebitAmount());
                            amount2 = transactionAmount;
                            if (transactionAmount.charAt(0) == amount1.charAt(0)) {
                                amount2 = transactionAmount.replace("-", "");
                            }
                            String accountBalance = convertAmount.formatAmountWithoutDecimals(accTransData.getTransactionDebitBalance());
                            Log.e("other", "other CR====" + accTransData.getOtherCR());
                            if (accTransData.getOtherCR() != null && !accTransData.getOtherCR().equals("")) {
                                String otherCrString = convertAmount.formatAmountWithoutDecimals(accTransData.getOtherCR()).replace(",", "");
                                other = Integer.parseInt(otherCrString);

                                Log.e("other", "other CR====" + other);

                            }


                            Log.e("other", "other CR=" + other + "   ----amount =" + transactionAmount);
                            // A positive parsed otherCR replaces the amount text. For example,
                            // otherCR "750" shows as "750", and zero or less shows amount2.
                            if(other>0){
                                itemViewHolder.txt_transactionAmountBasicView.setText("" + other);
                            }else {
                                itemViewHolder.txt_transactionAmountBasicView.setText("" + amount2);
                            }


                            SpannableStringBuilder balance = new SpannableStringBuilder("Balance" + " " + " " + " " + "" + accountBalance);
                            balance.setSpan(new StyleSpan(Typeface.BOLD), 7, balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            // Red marks debits in basic mode. It is set after the text, and on
                            // every bind, so a holder recycled from a credit row loses its green.
                            itemViewHolder.txt_transactionAmountBasicView.setTextColor(context.getResources().getColor(R.color.holo_red));

                            itemViewHolder.txt_transactionBalanceBasicView.setText("" + balance);
                            itemViewHolder.txt_transactionTitleBasicView.setText(accTransData.getTransactionDebitTitle());
                            itemViewHolder.txt_transactionDescriptionBasicView.setText(accTransData.getTransactionDebitDescription());
                        } else {
                            String transactionAmount = convertAmount.formatAmount(accTransData.getTransactionDebitAmount());
                            amount2 = transactionAmount;
                            if (transactionAmount.charAt(0) == amount1.charAt(0)) {
                                amount2 = transactionAmount.replace("-", "");
                            }
                            String accountBalance = convertAmount.formatAmount(accTransData.getTransactionDebitBalance());
                            // Non-core basic debit rows show the sign-stripped amount and the bare
                            // balance, and ignore otherCR.
                            itemViewHolder.txt_transactionAmountBasicView.setText("" + amount2);
                            itemViewHolder.txt_transactionAmountBasicView.setTextColor(context.getResources().getColor(R.color.holo_red));

                            itemViewHolder.txt_transactionBalanceBasicView.setText("" + accountBalance);
                            itemViewHolder.txt_transactionTitleBasicView.setText(accTransData.getTransactionDebitTitle());
                            itemViewHolder.txt_transactionDescriptionBasicView.setText(accTransData.getTransactionDebitDescription());
                        }
                    }
            }

            // A new listener is attached on each bind, replacing the one from any earlier bind of
            // this holder. It captures the position being bound and reads that position from
            // accList when tapped.
            itemViewHolder.linearLayoutEntireItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Re-reads the record at the captured position instead of using accTransData,
                    // which by now may hold whatever record was bound last.
                    AccountTransactionData ad = accList.get(position);
                    String date = ad.getDateOfTrans();
                    ConvertAmountToDecimal convertAmount = new ConvertAmountToDecimal();
                    String description;
                    String account_title;
                    String amount;
                    // "DEBIT" or "0" picks the debit fields, as in the row. Every other value picks
                    // the credit fields.
                    if (ad.getTransactionType().equals("DEBIT") || ad.getTransactionType().equals("0")) {
                        description = ad.getTransactionDebitDescription();
                        account_title = ad.getTransactionDebitTitle();
                        // The detail screen's amount always goes through formatAmount, whatever
                        // the bank id, and keeps any leading '-'. This differs from the row, which
                        // may strip the sign or show otherCR.
                        amount = convertAmount.formatAmount(ad.getTransactionDebitAmount());


                    } else {
                        description = ad.getTransactionCreditDescription();
                        account_title = ad.getTransactionCreditTitle();
                        amount = convertAmount.formatAmount(ad.getTransactionCreditAmount());

                    }
                    // Copies the fields the detail screen needs into locals, which are written as
                    // extras below.
                    String sequence = ad.getSequenceNumber();
                    String transcode = ad.getTransCode();
                    String checknumber = ad.getCheckNumber();
                    // Takes the account number from the adapter rather than from the record. Every
                    // row of this list therefore reports the same account.
                    String accountNumber = AccountTransactionsAdapter.this.accountNumber;
                    String entryDate = ad.getEntryDate();
                    String postedDate = ad.getPostedDate();
                    boolean isPaperItem = ad.getPaperItem();
                    Boolean v2 = ad.getV2();


                    // Builds an explicit intent to TransactionDetailsActivity and starts it from
                    // the adapter's context. The extra keys below are what that screen reads.
                    Intent intent = new Intent(context, TransactionDetailsActivity.class);
                    // The "description" key carries the title, and "transReference" carries the
                    // description. The keys do not follow the local variable names.
                    intent.putExtra("description", account_title);
                    intent.putExtra("dateOfTrans", date);
                    intent.putExtra("transReference", description);
                    intent.putExtra("amount", amount);
                    // Concatenating with "" turns a null sequence number into the four-character
                    // string "null" rather than leaving the extra null.
                    intent.putExtra("sequence", "" + sequence);
                    intent.putExtra("transcode", transcode);
                    intent.putExtra("checknumber", checknumber);
                    intent.putExtra("accountnumber", accountNumber);
                    intent.putExtra("entrydate", entryDate);
                    intent.putExtra("posteddate", postedDate);
                    intent.putExtra("ispaperitem", isPaperItem);
                    // v2 is a boxed Boolean, so a null from the record is passed on as null.
                    intent.putExtra("v2", v2);
                    intent.putExtra("accType", AccountTransactionsAdapter.this.accType);
                    intent.putExtra("principal", ad.getPrincipal());
                    intent.putExtra("interest", ad.getInterest());
                    // Sends otherCR as the raw record value, not the formatted or parsed form used
                    // in the row.
                    intent.putExtra("otherCR", ad.getOtherCR());

                    context.startActivity(intent);

                }
            });
        }

    }

    /**
     * Item type 0, a header, maps to view type 1. Every other item type maps to view type 0, the
     * row layout. The call to super has no effect on the result, which depends only on the record.
     */
    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);

        // section headers (item type 0) use view type 1, history items use view type 0
        if (accList.get(position).getItemType() == 0) {
            // Must match the else branch in onCreateViewHolder, which builds a SectionViewHolder
            // for any view type other than 0.
            return 1;
        } else {
            return 0;
        }

    }

    /**
     * A null list counts as empty, so RecyclerView asks for no positions and onBindViewHolder
     * never reads from a null list.
     */
    @Override
    public int getItemCount() {

        return (accList != null) ? accList.size() : 0;

    }

    /**
     * Swaps in the new list without calling any notify method. The caller must notify the adapter,
     * for example with notifyDataSetChanged, before the new records show.
     */
    public void setTransactionsAccList(List<AccountTransactionData> data) {
        this.accList = data;
    }

    /**
     * Only its first character, '-', is used, and it serves as the sign to test for and remove
     * from debit amounts.
     */
    public String amount1 = "-10";
    /**
     * Holds the bound row's debit amount, with every '-' removed when it starts with one, and the
     * debit rows display it. For example, "-1,250.00" becomes "1,250.00".
     */
    String amount2 = "";

    /**
     * Holds the views of all three display modes from one row layout. onBindViewHolder toggles
     * their visibility per mode and per credit or debit. The view lookups run once per holder and
     * are reused across recycles.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView txtViewDateOfTrans;
        public TextView txtNoTransactionsFound;
        public final LinearLayout linearLayoutBasicView;
        public final LinearLayout linearLayoutEntireItem;
        public final RelativeLayout layout_basicView;

        public final TextView txt_transactionTitleBasicView;
        public final TextView txt_transactionDescriptionBasicView;
        public final TextView txt_transactionAmountBasicView;
        public final TextView txt_transactionBalanceBasicView;

        public final LinearLayout layout_detailedView;
        public final LinearLayout layout_standardView;
        public final LinearLayout layout_creditTransactionDetailedView;
        public final LinearLayout layout_debitTransactionDetailedView;

        public final LinearLayout layout_debitTransactionStandardView;
        public final LinearLayout layout_creditTransactionStandardView;

        public final TextView txt_creditTransactionAmount;
        public final TextView txt_creditTransactionBalance;
        public final TextView txt_creditTransactionTitle;
        public final TextView txt_creditTransactionDescription;

        public final TextView txt_debitTransactionTitle;
        public final TextView txt_debitTransactionDescription;
        public final TextView txt_debitTransactionAmount;
        public final TextView txt_debitTransactionBalance;

        public final TextView txt_creditTransactionAmountStandardView;
        public final TextView txt_creditTransactionBalanceStandardView;
        public final TextView txt_creditTransactionTitleStandardView;

        public final TextView txt_debitTransactionTitleStandardView;
        public final TextView txt_debitTransactionAmountStandardView;
        public final TextView txt_debitTransactionBalanceStandardView;


        public MyViewHolder(View view) {
            super(view);
            // The whole-row container receives the click listener set in onBindViewHolder.
            linearLayoutEntireItem = (LinearLayout) view.findViewById(R.id.linearLayoutEntireItem);

            linearLayoutBasicView = (LinearLayout) view.findViewById(R.id.linearLayoutBasicView);

            // The three mode containers are looked up by id. The basic one is a RelativeLayout and
            // the other two are LinearLayouts, so the casts must match the layout file.
            layout_detailedView = (LinearLayout) view.findViewById(R.id.layout_detailedTransactionModalView);
            layout_standardView = (LinearLayout) view.findViewById(R.id.layout_standardTransactionModalView);
            layout_basicView = (RelativeLayout) view.findViewById(R.id.layout_basicTransactionModalView);

            // Logs whether each mode container was found, true meaning the view exists in the
            // inflated layout.
            Log.i(TAG, "HistoryAdapter Check if view are null: " + (layout_basicView != null) + " " + (layout_standardView != null) + " " + (layout_detailedView != null));

            txtViewDateOfTrans = (TextView) view.findViewById(R.id.txtViewDateOfTrans);

            layout_creditTransactionDetailedView = (LinearLayout) view.findViewById(R.id.layout_creditTransactionDetailedView);
            layout_debitTransactionDetailedView = (LinearLayout) view.findViewById(R.id.layout_debitTransactionDetailedView);
            layout_debitTransactionStandardView = (LinearLayout) view.findViewById(R.id.layout_debitTransactionStandardView);
            layout_creditTransactionStandardView = (LinearLayout) view.findViewById(R.id.layout_creditTransactionStandardView);

            txt_transactionTitleBasicView = (TextView) view.findViewById(R.id.txt_transactionTitleBasicView);
            txt_transactionDescriptionBasicView = (TextView) view.findViewById(R.id.txt_TransactionDescriptionBasicView);
            txt_transactionAmountBasicView = (TextView) view.findViewById(R.id.txt_TransactionAmountBasicView);
            txt_transactionBalanceBasicView = (TextView) view.findViewById(R.id.txt_TransactionBalanceBasicView);

            txt_creditTransactionAmount = (TextView) view.findViewById(R.id.txt_creditTransactionAmountDetailedView);
            txt_creditTransactionBalance = (TextView) view.findViewById(R.id.txt_creditTransactionBalanceDetailedView);
            txt_creditTransactionTitle = (TextView) view.findViewById(R.id.txt_creditTransactionTitleDetailedView);
            txt_creditTransactionDescription = (TextView) view.findViewById(R.id.txt_creditTransactionDescriptionDetailedView);

            txt_debitTransactionTitle = (TextView) view.findViewById(R.id.txt_debitTransactionTitleDetailedView);
            txt_debitTransactionDescription = (TextView) view.findViewById(R.id.txt_debitTransactionDescriptionDetailedView);
            txt_debitTransactionAmount = (TextView) view.findViewById(R.id.txt_debitTransactionAmountDetailedView);
            txt_debitTransactionBalance = (TextView) view.findViewById(R.id.txt_debitTransactionBalanceDetailedView);

            txt_creditTransactionAmountStandardView = (TextView) view.findViewById(R.id.txt_creditTransactionAmountStandardView);
            txt_creditTransactionBalanceStandardView = (TextView) view.findViewById(R.id.txt_creditTransactionBalanceStandardView);
            txt_creditTransactionTitleStandardView = (TextView) view.findViewById(R.id.txt_creditTransactionTitleStandardView);

            txt_debitTransactionTitleStandardView = (TextView) view.findViewById(R.id.txt_debitTransactionTitleStandardView);
            txt_debitTransactionAmountStandardView = (TextView) view.findViewById(R.id.txt_debitTransactionAmountStandardView);
            txt_debitTransactionBalanceStandardView = (TextView) view.findViewById(R.id.txt_debitTransactionBalanceStandardView);


            // At construction the holder is not yet bound, so getAdapterPosition returns
            // RecyclerView.NO_POSITION, which is -1. This reads accList, so the list must be
            // non-null whenever a row holder is created.
            Log.i(TAG, "TrasactionHistroy The size of history: " + accList.size() + " " + getAdapterPosition());
        }
    }

    /**
     * Header holder with the date text and its container, whose background is changed in Basic
     * mode.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {
        private final TextView dateTextview;
        public final LinearLayout layoutDateOfTrans;

        public SectionViewHolder(View itemView) {
            super(itemView);
            // Generic findViewById needs no cast. The ids must exist in the
            // transactions_history_date layout, or these fields end up null.
            dateTextview = itemView.findViewById(R.id.txtViewDateOfTransHistory);
            layoutDateOfTrans = itemView.findViewById(R.id.layoutDateOfTrans);
        }
    }

}
