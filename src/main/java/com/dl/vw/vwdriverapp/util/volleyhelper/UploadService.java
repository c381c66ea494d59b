/*
 * Retrofit declaration for a multipart POST that sends one part and an array of parts to the
 * breakdown save endpoint, and returns a BreakdownResponseModel.
 */
package com.dl.vw.vwdriverapp.util.volleyhelper;

import com.dl.vw.vwdriverapp.model.BreakdownResponseModel;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadService {
    @Multipart
    @POST("/new/breakdown/saveOrUpdateBreakdown")
    Call<BreakdownResponseModel> uploadMultiFile(@Part MultipartBody.Part file1, @Part MultipartBody.Part[] file);
}
