package com.obtania.obtania.enums

/**
 * Unknown is last, so it has the highest ordinal rather than 0.
 */
public enum class KycStatus {
    NoWallet,
    Started,
    Verified,
    Rejected,
    Eligible,
    Unknown
}
