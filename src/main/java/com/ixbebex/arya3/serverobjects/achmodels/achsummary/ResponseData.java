/*
 * Binds one manual ACH batch: its ids, company header fields, schedule, totals, the users who
 * created, authorized or rejected it, and its recipient lines. The name ResponseData is shared
 * with nested classes elsewhere, so an import must name this package to get this type.
 */
package com.ixbebex.arya3.serverobjects.achmodels.achsummary;

/**
 * One manual ACH batch.
 */
public class ResponseData {
    /**
     * The id sent back to the server when acting on this batch. It is text as received.
     */
    private String batchId;
    private String status;
    private String batchName;
    private String secCode;
    private String accountNo;
    private String companyName;
    private String companyDiscretionaryData;
    private String companyDescription;
    private String companyId;
    private String dateScheduled;
    private String scheduleType;
    private String frequency;
    private String expirationDate;
    private String batchDescription;
    /**
     * The transaction type as text. Nothing here ties it to the credit or debit values.
     */
    private String transType;
    /**
     * credit and debit are kept as the server's text. Nothing here sums reciepientData to check
     * them.
     */
    private String credit;
    private String debit;
    /**
     * These three user names are independent of each other. Each is null when the reply leaves it
     * out.
     */
    private String rejectedByUserName;
    private String authorizedByUserName;
    private String createdByUserName;
    private String dateLastProcessed;
    /**
     * The JSON key must be spelled reciepientData as here. Each entry's selected flag starts false
     * and changes only through setSelected.
     */
    private ReciepientData[] reciepientData;

    public String getBatchId() {
        return batchId;
    }

    public String getStatus() {
        return status;
    }

    public String getBatchName() {
        return batchName;
    }

    public String getSecCode() {
        return secCode;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyDiscretionaryData() {
        return companyDiscretionaryData;
    }

    public String getCompanyDescription() {
        return companyDescription;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getDateScheduled() {
        return dateScheduled;
    }

    public String getScheduleType() {
        return scheduleType;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getBatchDescription() {
        return batchDescription;
    }

    public String getTransType() {
        return transType;
    }

    public String getCredit() {
        return credit;
    }

    public String getDebit() {
        return debit;
    }

    public String getRejectedByUserName() {
        return rejectedByUserName;
    }

    public String getAuthorizedByUserName() {
        return authorizedByUserName;
    }

    public String getCreatedByUserName() {
        return createdByUserName;
    }

    public String getDateLastProcessed() {
        return dateLastProcessed;
    }

    public ReciepientData[] getReciepientData() {
        return reciepientData;
    }
}
