/*
 * A Gson-mapped record that pairs a user id and a publisher id with an identifier.
 */
package com.obtania.obtania.Classes.Models.ViewModels;

import com.google.gson.annotations.SerializedName;

public class Producer
{
    @SerializedName("id-u") public int userId;
    @SerializedName("id-pu") public int publisherId;

    @SerializedName("id") public int identifier;
}
