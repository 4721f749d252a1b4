/*
 * Gson fills status from the "status" field of the send_email JSON response.
 */
package com.galnolix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendEmailModel {
    @SerializedName("status")
    @Expose
    public int status;
}
