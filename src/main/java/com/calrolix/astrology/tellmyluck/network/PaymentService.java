package com.calrolix.astrology.tellmyluck.network;

import com.calrolix.astrology.tellmyluck.model.ChecksumResponse;
import com.calrolix.astrology.tellmyluck.model.EmptyModel;
import com.calrolix.astrology.tellmyluck.model.OrderRequest;
import com.calrolix.astrology.tellmyluck.model.PaymentDetail;
import com.calrolix.astrology.tellmyluck.model.PaymentResponse;
import com.calrolix.astrology.tellmyluck.model.PaytmHashRequest;

import g.c.i;
import g.c.o;
import g.c.t;

import java.util.ArrayList;

/**
 * /payment is used twice with different annotations: once to record a payment, once to list
 * payments for one calrolixId.
 */
public interface PaymentService {

    @o(a = "/payment")
    h.d_2<EmptyModel> createPayment(@i(a = "key") String key, @g.c.a_2 PaymentDetail paymentDetail, @i(a = "user_id") String userId);

    @g.c.f_2(a = "/payment")
    h.d_2<ArrayList<PaymentDetail>> getPayments(@i(a = "key") String key, @i(a = "user_id") String userId, @t(a = "calrolixId") String calrolixId);

    /**
     * The two Paytm calls send the key but no user id.
     */
    @o(a = "/paytm/checksum")
    h.d_2<ChecksumResponse> getPaytmChecksum(@i(a = "key") String key, @g.c.a_2 PaytmHashRequest hashRequest);

    @o(a = "/paytm/getStatus")
    h.d_2<PaymentResponse> getPaytmStatus(@i(a = "key") String key, @g.c.a_2 OrderRequest orderRequest);
}
