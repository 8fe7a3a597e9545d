/*
 * Parcelable carrier for the options a host passes to the account screen. It has no fields, so
 * every instance that goes through a parcel comes back as a fresh, empty one.
 */
package com.brarofen.account;

import android.os.Parcel;
import android.os.Parcelable;

/** Options a host passes to the account screen (intent extra account.intent.extra.ACCOUNT_PARAMS). */
public class AccountParams implements Parcelable {

  public static final Parcelable.Creator<AccountParams> CREATOR = new Parcelable.Creator<AccountParams>() {
    public AccountParams createFromParcel(Parcel in) {
      return new AccountParams();
    }

    public AccountParams[] newArray(int size) {
      return new AccountParams[size];
    }
  };

  public int describeContents() {
    return 0;
  }

  /**
   * Writes nothing, which matches createFromParcel reading nothing; the two must always read and
   * write the same fields in the same order.
   */
  public void writeToParcel(Parcel dest, int flags) {
  }
}
