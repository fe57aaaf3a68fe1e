/*
 * Retrofit endpoints for recording and listing payments and for fetching a Paytm checksum and
 * order status. Every call sends a key header. The two /payment calls also send user_id, and the
 * two Paytm calls do not.
 */
package com.calrolix.astrology.tellmyluck.network;

import com.calrolix.astrology.tellmyluck.model.ChecksumResponse;
import com.calrolix.astrology.tellmyluck.model.EmptyModel;
import com.calrolix.astrology.tellmyluck.model.OrderRequest;
import com.calrolix.astrology.tellmyluck.model.PaymentDetail;
import com.calrolix.astrology.tellmyluck.model.PaymentResponse;
import com.calrolix.astrology.tellmyluck.model.PaytmHashRequest;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.ArrayList;

/**
 * /payment is used twice with different annotations: once to record a payment, once to list
 * payments for one calrolixId.
 */
public interface PaymentService {

    /**
     * The PaymentDetail is the request body, and the reply is read as an EmptyModel.
     */
    @POST("/payment")
    rx.Observable<EmptyModel> createPayment(@Header("key") String key, @retrofit2.http.Body PaymentDetail paymentDetail, @Header("user_id") String userId);

    /**
     * calrolixId goes out as a query parameter. Retrofit leaves out a query parameter whose value
     * is null.
     */
    @retrofit2.http.GET("/payment")
    rx.Observable<ArrayList<PaymentDetail>> getPayments(@Header("key") String key, @Header("user_id") String userId, @Query("calrolixId") String calrolixId);

    /**
     * The PaytmHashRequest body is posted and the reply is parsed as a ChecksumResponse.
     */
    @POST("/paytm/checksum")
    rx.Observable<ChecksumResponse> getPaytmChecksum(@Header("key") String key, @retrofit2.http.Body PaytmHashRequest hashRequest);

    @POST("/paytm/getStatus")
    rx.Observable<PaymentResponse> getPaytmStatus(@Header("key") String key, @retrofit2.http.Body OrderRequest orderRequest);
}
