package com.obtania.obtania.enums

import com.google.gson.annotations.SerializedName

/**
 * Codes are not contiguous: 11 to 15 and 18 to 20 have no constant, so Gson gives null for those
 * codes rather than Unknown.
 */
public enum class CashLedgerType {
    @SerializedName("0")
    Unknown,
    @SerializedName("1")
    Deposit,
    @SerializedName("2")
    Withdrawal,
    @SerializedName("3")
    AdminAdjustment,
    @SerializedName("4")
    DepositFee,
    @SerializedName("5")
    WithdrawalFee,
    @SerializedName("6")
    WithdrawalPending,
    @SerializedName("7")
    BundlePurchase,
    @SerializedName("8")
    WholeAccountSale,
    @SerializedName("9")
    WholeAccountPurchase,
    @SerializedName("10")
    AccountTransferFee,
    @SerializedName("16")
    ListingSale,
    @SerializedName("17")
    ListingPurchase,
    @SerializedName("21")
    DepositRefund,
    @SerializedName("22")
    CoinPurchase,
    @SerializedName("23")
    CryptoDeposit,
    @SerializedName("24")
    BlockchainTransactionFee,
    @SerializedName("25")
    CoinToCashConversion,
    @SerializedName("26")
    StoreCredit,
    @SerializedName("27")
    BurnCredit
}
