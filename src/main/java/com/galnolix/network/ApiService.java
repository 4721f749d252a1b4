/*
 * Declares a form-encoded POST to send_email under the base URL that sends email, subject and
 * message fields. The response is parsed into SendEmailModel.
 */
package com.galnolix.network;

import com.galnolix.model.SendEmailModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    @FormUrlEncoded
    @POST("send_email")
    Call<SendEmailModel> sendMail(@Field("email") String email, @Field("subject") String subject, @Field("message") String message);

}
