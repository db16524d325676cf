/*
 * Declares one getter and setter pair per CashStatistics field, typed double for balances and
 * totals, int for the identifier, counts and depositFee, and long for the minimums and timestamps.
 */
package io.realm;

public interface com_obtania_obtania_models_realm_CashStatisticsRealmProxyInterface {

  /**
   * identifier is a primitive int, so unlike an Integer field it can never carry null.
   */
  public int realmGet$identifier();
  public void realmSet$identifier(int value);
  /**
   * Balances are double, so amounts are binary floating point: 0.1 plus 0.2 comes out as
   * 0.30000000000000004, not exactly 0.3.
   */
  public double realmGet$balanceDepositedAvailableForWithdrawal();
  public void realmSet$balanceDepositedAvailableForWithdrawal(double value);
  public double realmGet$balancePrimaryMarket();
  public void realmSet$balancePrimaryMarket(double value);
  public double realmGet$balanceAvailableForWithdrawal();
  public void realmSet$balanceAvailableForWithdrawal(double value);
  public double realmGet$balanceSalesProceeds();
  public void realmSet$balanceSalesProceeds(double value);
  public double realmGet$balanceAvailablePrimaryMarket();
  public void realmSet$balanceAvailablePrimaryMarket(double value);
  public double realmGet$balanceDeposits();
  public void realmSet$balanceDeposits(double value);
  /**
   * depositFee is int while the balances are double, so this pair carries whole numbers only.
   */
  public int realmGet$depositFee();
  public void realmSet$depositFee(int value);
  /**
   * ageMinToDeposit, withdrawalMinimum and both timestamps are long, so their values can exceed
   * the int limit of 2147483647.
   */
  public long realmGet$ageMinToDeposit();
  public void realmSet$ageMinToDeposit(long value);
  public int realmGet$depositsCount();
  public void realmSet$depositsCount(int value);
  public long realmGet$withdrawalMinimum();
  public void realmSet$withdrawalMinimum(long value);
  public long realmGet$timestampMinimumAgeWithdrawal();
  public void realmSet$timestampMinimumAgeWithdrawal(long value);
  public long realmGet$timestampMinToProceedWithWithdrawal();
  public void realmSet$timestampMinToProceedWithWithdrawal(long value);
  public double realmGet$balanceAvailableAftermarket();
  public void realmSet$balanceAvailableAftermarket(double value);
  public double realmGet$balanceAllMarkets();
  public void realmSet$balanceAllMarkets(double value);
  public double realmGet$balanceWithdrawalPending();
  public void realmSet$balanceWithdrawalPending(double value);
  public int realmGet$countTotalLedgers();
  public void realmSet$countTotalLedgers(int value);
  public int realmGet$listingsCount();
  public void realmSet$listingsCount(int value);
  public double realmGet$totalDepositedCash();
  public void realmSet$totalDepositedCash(double value);
  public double realmGet$totalListingEarnings();
  public void realmSet$totalListingEarnings(double value);
  public double realmGet$totalCashAvailableForWithdrawal();
  public void realmSet$totalCashAvailableForWithdrawal(double value);
  public int realmGet$totalCountOfPurchases();
  public void realmSet$totalCountOfPurchases(int value);
  public double realmGet$userCashBalance();
  public void realmSet$userCashBalance(double value);
}
