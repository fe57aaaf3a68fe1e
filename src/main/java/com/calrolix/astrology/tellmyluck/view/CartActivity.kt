/*
 * Shows the saved remedy cart for the profile last shown and takes payment for it through Google
 * Play in-app billing or the Paytm SDK. onCreate rebuilds the cart from JSON kept in preferences:
 * simple questions, antar and next antar dasha questions, and good and bad yog questions, each
 * with their remedies. It then lists the cart in a RecyclerView. The buy button opens a
 * payment-method dialog, and each payment route ends by building a PaymentDetail and calling
 * presenter.submitPayment; the presenter's result callbacks pass the whole cart to saveCart.
 * onCartSaved then plays an animation, sends a broadcast and finishes with RESULT_OK, while the
 * billing listeners stop early once onDestroy has nulled billingHelper.
 */
package com.calrolix.astrology.tellmyluck.view

import android.animation.Animator
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.telephony.TelephonyManager
import android.util.Log
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calrolix.astrology.tellmyluck.AppConstants
import com.calrolix.astrology.tellmyluck.R
import com.calrolix.astrology.tellmyluck.show
import com.calrolix.astrology.tellmyluck.hide
import com.calrolix.astrology.tellmyluck.showToast
import com.calrolix.astrology.tellmyluck.toast.AnalyticsLogger
import com.calrolix.astrology.tellmyluck.prefs.NetworkUtil
import com.calrolix.astrology.tellmyluck.prefs.PreferenceHelper
import com.calrolix.astrology.tellmyluck.prefs.PreferenceStore
import com.calrolix.astrology.tellmyluck.model.ChecksumResponse
import com.calrolix.astrology.tellmyluck.model.Calrolix
import com.calrolix.astrology.tellmyluck.model.OrderRequest
import com.calrolix.astrology.tellmyluck.model.PaymentDetail
import com.calrolix.astrology.tellmyluck.model.PaymentStatus
import com.calrolix.astrology.tellmyluck.model.PaytmHashRequest
import com.calrolix.astrology.tellmyluck.model.PurchaseRecord
import com.calrolix.astrology.tellmyluck.model.QnaList
import com.calrolix.astrology.tellmyluck.model.Question
import com.calrolix.astrology.tellmyluck.model.Remedy
import com.calrolix.astrology.tellmyluck.common.BillingResult
import com.calrolix.astrology.tellmyluck.common.InAppBillingHelper
import com.calrolix.astrology.tellmyluck.common.SmsReceiver
import com.calrolix.astrology.tellmyluck.payment.PaymentContract
import com.calrolix.astrology.tellmyluck.payment.PaymentPresenter
import com.calrolix.astrology.tellmyluck.view.adapter.CartAdapter
import com.calrolix.astrology.tellmyluck.view.adapter.PaymentMethodAdapter
import com.calrolix.astrology.tellmyluck.view.widgets.dialog.ErrorDialogHelper
import java.text.SimpleDateFormat

/**
 * Serves as the PaymentContract.View2 for a PaymentPresenter that is attached in onCreate and
 * detached in onDestroy; the presenter reports back through the on... and show... overrides below.
 */
class CartActivity : android.support.v7.app.AppCompatActivity(), PaymentContract.View2 {

    /**
     * Created and attached in onCreate; every use is a null-safe call, so nothing reaches a
     * presenter before that point.
     */
    var presenter: PaymentContract.Presenter? = null
    lateinit var cartEmpty: TextView
    lateinit var cartRecyclerView: RecyclerView
    /**
     * Stays null when the cart is empty, which makes remedyCount 0.
     */
    var cartAdapter: CartAdapter? = null
    lateinit var buyRemedyBtn: Button
    lateinit var backArrowIv: ImageView
    lateinit var progressLl: LinearLayout
    lateinit var animationView: LottieAnimationView
    /**
     * Set only in setupBilling when Play services are available, and nulled in onDestroy; every
     * billing listener treats null as the activity having been torn down and returns early.
     */
    var billingHelper: InAppBillingHelper? = null
    /**
     * Created only after billing setup succeeds, which is why onDestroy unregisters it only when
     * it is non-null.
     */
    var billingReceiver: SmsReceiver? = null

    /**
     * Per-category cart lists filled in onCreate and later handed unchanged to presenter.saveCart
     * after a payment result.
     */
    private var qnaItems = ArrayList<Question>()
    private var antarQnaItems = ArrayList<Question>()
    private var nextAntarQnaItems = ArrayList<Question>()
    private var goodYogItems = ArrayList<Question>()
    private var badYogItems = ArrayList<Question>()
    /**
     * Remedies for simple questions, keyed by questionId as a string; a question gets an entry
     * only when at least one of its answers has a saved remedy.
     */
    var remediesById = HashMap<String, ArrayList<Remedy>>()
    var antarRemedies = ArrayList<Remedy>()
    var nextAntarRemedies = ArrayList<Remedy>()
    var goodYogRemedies = ArrayList<Remedy>()
    var badYogRemedies = ArrayList<Remedy>()
    /**
     * Preference keys found in onCreate whose contents fill goodYogItems and badYogItems; they are
     * passed to saveCart together with those lists.
     */
    private val goodYogKeys = ArrayList<String>()
    private val badYogKeys = ArrayList<String>()

    /**
     * Computed once, on first read, from the adapter's totalQuantity and fixed after that. It
     * selects the SKU in upayNames and scales getTotalAmount. Every read in this class happens
     * after onCreate has set cartAdapter, so an empty cart yields 0.
     */
    val remedyCount: Int by lazy {
        cartAdapter?.totalQuantity() ?: 0
    }

    /**
     * Built in onCreate in display order: simple questions, good yog, bad yog, antar, next antar.
     * Its questionHindi texts form the QnaList JSON of every PaymentDetail.
     */
    val allCartItems = ArrayList<Question>()

    /**
     * Holds the dialog from the latest showLoading call; each call replaces the reference, so
     * hideLoading dismisses only the most recent dialog.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Set from the billing setup result; startGoogleWalletPurchase refuses to launch the purchase
     * flow until it is true.
     */
    private var billingReady = false

    /**
     * Handles a tap in the payment-method dialog. Row 0 starts the Google Play purchase and row 1
     * starts the Paytm route, each logged to analytics; any other row only closes the dialog.
     */
    val paymentDialogListener = com.orhanobut.dialogplus.OnItemClickListener { dialog, _, _, position ->
        when (position) {
            0 -> {
                startGoogleWalletPurchase()
                AnalyticsLogger.logEvent(R.string.google_wallet_click, applicationContext)
            }
            1 -> {
                startPaytmPurchase()
                AnalyticsLogger.logEvent(R.string.paytm_click, applicationContext)
            }
            else -> {
            }
        }
        dialog.dismiss()
    }

    // Callback for when a purchase is finished
    private val purchaseFinishedListener = InAppBillingHelper.OnPurchaseFinishedListener { result, purchase ->
        try {
            Log.d(TAG, "Purchase finished: $result, purchase: $purchase")

            // if we were disposed of in the meantime, quit.
            if (billingHelper == null) {
                return@OnPurchaseFinishedListener
            }

            // A failed purchase is logged to analytics with its result text and shown as an error;
            // nothing is consumed or submitted.
            if (result.isFailure) {
                AnalyticsLogger.logEventWithParam(R.string.payment_error, R.string.google_wallet, result.toString(), this@CartActivity)
                logAndShowError("Error purchasing: $result")
                return@OnPurchaseFinishedListener
            }

            // Only a purchase whose SKU matches the one launched for the current remedyCount is
            // consumed. The consume result continues in consumeListener, which submits the
            // payment.
            if (purchase.sku == AppConstants.upayNames[remedyCount]) {
                try {
                    billingHelper?.consumeAsync(purchase, consumeListener)
                } catch (e: InAppBillingHelper.IabAsyncException) {
                    logAndShowError("Error consuming gas. Another async operation in progress.")
                }

            }
        } catch (e: Exception) {
            // Any exception here is only printed, and the cart is left as it was.
            e.printStackTrace()
        }
    }

    /**
     * Runs once after startSetup. On failure it marks billing not ready and shows the error. On
     * success it marks billing ready, registers billingReceiver for the purchases-updated
     * broadcast, and queries the inventory so that inventoryListener can handle purchases still
     * owned.
     */
    private val setupFinishedListener = object : InAppBillingHelper.OnSetupFinishedListener {
        override fun onSetupFinished(result: BillingResult) {
            Log.d(TAG, "Setup finished.")

            if (!result.isSuccess) {
                // Oh noes, there was a problem.
                setBillingReady(false)
                logAndShowError("Problem setting up in-app billing: $result")
                return
            }
            setBillingReady(true)

            // Have we been disposed of in the meantime? If so, quit.
            if (billingHelper == null) {
                return
            }
            billingReceiver = SmsReceiver(billingReceiverListener)
            // Registered here rather than in onCreate, so the receiver exists only after a
            // successful setup; onDestroy pairs this call with unregisterReceiver.
            registerReceiver(billingReceiver, IntentFilter("com.android.vending.billing.PURCHASES_UPDATED"))
            // IAB is fully set up. Now, let's get an inventory of stuff we own.
            Log.d(TAG, "Setup successful. Querying inventory.")
            try {
                billingHelper?.queryInventoryAsync(inventoryListener)
            } catch (e: InAppBillingHelper.IabAsyncException) {
                logAndShowError("Error querying inventory. Another async operation in progress.")
            }
        }
    }

    val billingReceiverListener: SmsReceiver.SmsListener = SmsReceiver.SmsListener { }

    /**
     * Walks the SKUs in upayNames and consumes the first one the inventory still owns, then stops,
     * so at most one consume starts per query. A successful consume goes through consumeListener
     * and therefore submits a payment for the current cart.
     */
    val inventoryListener = InAppBillingHelper.OnInventoryQueryListener { result, inventory ->
        try {
            Log.d(TAG, "Query inventory finished.")
            if (billingHelper == null) {
                return@OnInventoryQueryListener
            }

            if (result.isFailure) {
                logAndShowError("Failed to query inventory: $result")
                return@OnInventoryQueryListener
            }
            Log.d(TAG, "Query inventory was successful.")
            // Consume the first owned product, if any
            for (sku in AppConstants.upayNames.values) {
                // A null from findEntry means this SKU is not owned, and the loop moves on to the
                // next one.
                val purchase = inventory.findEntry(sku) ?: continue
                try {
                    billingHelper?.consumeAsync(purchase, consumeListener)
                } catch (e: InAppBillingHelper.IabAsyncException) {
                    logAndShowError("Error consuming gas. Another async operation in progress.")
                }
                // Returning after the first match keeps to a single async consume; as the catch
                // blocks show, the helper can throw IabAsyncException while another async
                // operation is running.
                return@OnInventoryQueryListener
            }
            Log.d(TAG, "Initial inventory query finished; enabling main UI.")
        } catch (e: Exception) {
            e.printStackTrace()
            com.crashlytics.android.Crashlytics.logException(e)
        }
    }

    /**
     * Turns a consumed Google Play purchase into a PaymentDetail for the whole cart and sends it
     * to presenter.submitPayment, using the purchase time as the record time. A failed consume is
     * logged and shown, and nothing is submitted.
     */
    val consumeListener: InAppBillingHelper.OnConsumeFinishedListener = InAppBillingHelper.OnConsumeFinishedListener { purchase, result ->
        try {
            Log.d(TAG, "Consumption finished. Purchase: $purchase, result: $result")
            if (billingHelper == null) {
                return@OnConsumeFinishedListener
            }
            if (result.isSuccess) {
                Log.d(TAG, "Consumption successful. Provisioning.")
                val purchaseRecord = PurchaseRecord(purchase)
                val remedies = ArrayList<Remedy>()
                // Remedies are flattened in a fixed order: simple-question remedies, then antar,
                // next antar, good yog and bad yog. onPaymentStatus builds the same list for the
                // Paytm route.
                for (rs in remediesById.values) {
                    remedies.addAll(rs)
                }
                remedies.addAll(antarRemedies)
                remedies.addAll(nextAntarRemedies)
                remedies.addAll(goodYogRemedies)
                remedies.addAll(badYogRemedies)

                // Uses the key of the profile last shown; the JSON stored under that key is parsed
                // only to get the user name for the record.
                val currentSavedCalrolixKey = PreferenceStore.getLatestUserShown()

                val currentUserId = PreferenceStore.getUserId()

                val currentCalrolix =
                    Gson().fromJson(PreferenceStore.getValue(currentSavedCalrolixKey), Calrolix::class.java)
                // The amount comes from getTotalAmount, so 2 remedies give "522.0". The method tag
                // is "google wallet", and the purchase record itself travels as JSON.
                val paymentDetail = PaymentDetail(getTotalAmount().toString(),
                    "", "",
                    remedies, currentSavedCalrolixKey, currentCalrolix.userName,
                    "google wallet", "", currentUserId,
                    Gson().toJson(QnaList(allCartItems.map { it.questionHindi } as ArrayList<String>), QnaList::class.java),
                    Gson().toJson(purchaseRecord, PurchaseRecord::class.java),
                    purchaseRecord.purchaseTime.toString()
                )
                // purchaseTime is carried forward and reaches saveCart through onPaymentSuccess or
                // onPaymentError.
                presenter?.submitPayment(paymentDetail, purchaseRecord.purchaseTime)
            } else {
                AnalyticsLogger.logEventWithParam(R.string.payment_error, R.string.google_wallet, result.toString(), this@CartActivity)
                logAndShowError("Error while consuming: $result")
            }
            Log.d(TAG, "End consumption flow.")
        } catch (e: Exception) {
            e.printStackTrace()
            com.crashlytics.android.Crashlytics.logException(e)
        }
    }

    /**
     *
     * This function call get executed when activity created
     * for first time
     *
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart)
        // The !! makes a view id missing from activity_cart fail here at once instead of at a
        // later use.
        cartEmpty = findViewById<TextView>(R.id.empty_cart_tv)!!
        cartRecyclerView = findViewById<RecyclerView>(R.id.cart_recycler_view)!!
        buyRemedyBtn = findViewById<Button>(R.id.buy_remedy_btn)!!
        backArrowIv = findViewById<ImageView>(R.id.back_arrow_iv)!!
        progressLl = findViewById<LinearLayout>(R.id.progress_view_ll)!!
        animationView = findViewById<LottieAnimationView>(R.id.animation_view)!!



        // Every cart read below is scoped to this profile key.
        val currentCalrolixKey = PreferenceStore.getLatestUserShown()

        // The TypeTokens keep the generic element types that Gson needs to build
        // ArrayList<Question> and ArrayList<Remedy>; plain class literals would lose them to
        // erasure.
        val cartItemsListType = object : TypeToken<ArrayList<Question>>() {

        }.type
        val remediesType = object : TypeToken<ArrayList<Remedy>>() {

        }.type

        // Get simple qna cart for current calrolix
        val cartItems = PreferenceStore.getSimpleQnaCart(currentCalrolixKey)
        // With no stored cart, qnaItems keeps its empty initial list.
        if (cartItems != null) {
            qnaItems = Gson().fromJson(cartItems, cartItemsListType)
        }

        if (qnaItems.isNotEmpty()) {
            // For each question, each answer's ruleId together with the questionId locates a
            // stored remedy JSON, and answers without one are skipped. For example, a question
            // with three answers of which only one has a saved remedy gets a one-item list in
            // remediesById.
            qnaItems.forEach { quest ->
                val remedyList = ArrayList<Remedy>()
                quest.answers.forEach { ans ->

                    val remedies = PreferenceStore.getSimpleRemedyCart(
                        currentCalrolixKey,
                        ans.ruleId, quest.questionId.toString())
                    if (!remedies.isNullOrEmpty()) {
                        val remedy = Gson().fromJson(remedies, Remedy::class.java)
                        remedyList.add(remedy)
                    }
                }
                if (remedyList.isNotEmpty()) {
                    remediesById[quest.questionId.toString()] = remedyList
                }
            }
        }

        // get antar dasha qna cart
        val antarQnaCart = PreferenceStore.getAntarQnaCart(currentCalrolixKey)

        // Antar remedies are read only when an antar question cart exists; a missing or empty
        // remedy entry leaves antarRemedies empty.
        if (antarQnaCart != null) {
            antarQnaItems = Gson().fromJson(antarQnaCart, cartItemsListType)
            val antarRemedyCart = PreferenceStore.getAntarRemedyCart(currentCalrolixKey)
            if (!antarRemedyCart.isNullOrEmpty()) {
                antarRemedies = Gson().fromJson(antarRemedyCart, remediesType)
            }
        }

        // get next antar dasha qna cart
        val nextAntarQnaCart = PreferenceStore.getNextAntarQnaCart(currentCalrolixKey)
        // Follows the same rule as the antar cart: next antar remedies are read only when the next
        // antar question cart is present.
        if (nextAntarQnaCart != null) {
            nextAntarQnaItems = Gson().fromJson(nextAntarQnaCart, cartItemsListType)
            val nextAntarRemedyCart = PreferenceStore.getNextAntarRemedyCart(currentCalrolixKey)
            if (!nextAntarRemedyCart.isNullOrEmpty()) {
                nextAntarRemedies = Gson().fromJson(nextAntarRemedyCart, remediesType)
            }
        }

        // get good yog cart
        val prefsKeys = PreferenceHelper.getAll()
        val goodYogQnaCartSuffixKey = PreferenceStore.goodYogQnaCartSuffixKey(currentCalrolixKey)
        val badYogQnaCartSuffixKey = PreferenceStore.badYogQnaCartSuffixKey(currentCalrolixKey)

        for (key in prefsKeys.keys) {
            if (key.contains(goodYogQnaCartSuffixKey)) {
                goodYogKeys.add(key)
            } else if (key.contains(badYogQnaCartSuffixKey)) {
                badYogKeys.add(key)
            }
        }
        // Items from every matching key are merged into one list.
        if (goodYogKeys.isNotEmpty()) {
            for (key in goodYogKeys) {
                val goodYogCart = PreferenceStore.getOrNull(key)
                if (goodYogCart != null) {
                    goodYogItems.addAll(Gson().fromJson(goodYogCart, cartItemsListType))
                }
            }
            if (goodYogItems.isNotEmpty()) {
                // Remedies are fetched once per distinct extraInfo, with spaces turned into
                // underscores to form the lookup, so extraInfo "a b" is looked up as "a_b". Two
                // items that share an extraInfo therefore contribute one set of remedies.
                for (item in goodYogItems.distinctBy { it.extraInfo }) {
                    val goodYogRemedyCart = PreferenceStore.getGoodYogRemedyCart(item.extraInfo.replace(" ", "_"), currentCalrolixKey)
                    if (!goodYogRemedyCart.isNullOrEmpty()) {
                        goodYogRemedies.addAll(Gson().fromJson<List<Remedy>>(goodYogRemedyCart, remediesType))
                    }
                }

            }
        }

        // get bad yog cart
        if (badYogKeys.isNotEmpty()) {
            for (key in badYogKeys) {
                val badYogCart = PreferenceStore.getOrNull(key)
                if (badYogCart != null) {
                    badYogItems.addAll(Gson().fromJson(badYogCart, cartItemsListType))
                }
            }
            if (badYogItems.isNotEmpty()) {
                // Uses the same de-duplication by extraInfo as the good yog block.
                for (item in badYogItems.distinctBy { it.extraInfo }) {
                    val badYogRemedyCart = PreferenceStore.getBadYogRemedyCart(item.extraInfo.replace(" ", "_"), currentCalrolixKey)
                    if (!badYogRemedyCart.isNullOrEmpty()) {
                        badYogRemedies.addAll(Gson().fromJson<List<Remedy>>(badYogRemedyCart, remediesType))
                    }
                }

            }
        }


        // This order sets the order in which rows appear in the cart list.
        allCartItems.addAll(qnaItems)
        allCartItems.addAll(goodYogItems)
        allCartItems.addAll(badYogItems)
        allCartItems.addAll(antarQnaItems)
        allCartItems.addAll(nextAntarQnaItems)


        // A non-empty cart shows the list and the buy button. Otherwise only the empty message is
        // visible, and no purchase can start from this screen.
        if (allCartItems.isNotEmpty()) {
            cartAdapter = CartAdapter(allCartItems)
            cartRecyclerView.layoutManager = LinearLayoutManager(this)
            cartRecyclerView.adapter = cartAdapter
            cartRecyclerView.show()
            cartEmpty.hide()
            progressLl.hide()
            buyRemedyBtn.show()
            animationView.hide()

        } else {
            cartEmpty.show()
            cartRecyclerView.hide()
            buyRemedyBtn.hide()
            progressLl.hide()
            animationView.hide()
        }

        // The presenter is attached before billing setup begins, so the results it delivers always
        // have a view to reach.
        presenter = PaymentPresenter()
        presenter?.attachView(this)
        setupBilling()

        backArrowIv.setOnClickListener {
            onBackPressed()
        }
        buyRemedyBtn.setOnClickListener {
            // Two payment options are offered only when getCountryCode returns "in". The adapter
            // receives the count, and row 1 in paymentDialogListener leads to Paytm.
            val paymentOptionCount = if (getCountryCode() == "in")
                2
            else
                1
            AnalyticsLogger.logEvent(R.string.buy_remedy_click, applicationContext)
            com.orhanobut.dialogplus.DialogPlus.newDialog(this).setHeader(R.layout.dialog_header)
                    .setAdapter(PaymentMethodAdapter(this, paymentOptionCount))
                    .setOnItemClickListener(paymentDialogListener)
                    .setGravity(Gravity.CENTER)
                    .setExpanded(false)
                    .create()
                    .show()
        }
    }

    override fun onDestroy() {
        // Releases resources in a set order: the presenter is detached, the receiver is
        // unregistered if it was registered, and the helper is disposed and then nulled. That null
        // is what the billing listeners check in order to drop callbacks that arrive later.
        try {
            super.onDestroy()
            presenter?.detachView()
            if (billingReceiver != null)
                unregisterReceiver(billingReceiver)
            if (billingHelper != null)
                billingHelper?.dispose()
            billingHelper = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPaymentError(time: Long) {
        try {
            // Called by the presenter after a failed submit; it makes the same saveCart call as
            // the success path, with every cart list and the purchase time.
            presenter?.saveCart(goodYogKeys, badYogKeys, qnaItems, remediesById, antarQnaItems, antarRemedies, nextAntarQnaItems, nextAntarRemedies,
                goodYogItems, goodYogRemedies, badYogItems, badYogRemedies, time)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onPaymentSuccess(paymentDetail: PaymentDetail, time: Long) {
        try {
            // The purchase is logged for analytics before the cart goes to saveCart, whose
            // completion arrives in onCartSaved.
            AnalyticsLogger.logPurchase(paymentDetail, this)
            presenter?.saveCart(goodYogKeys, badYogKeys, qnaItems, remediesById, antarQnaItems, antarRemedies, nextAntarQnaItems, nextAntarRemedies,
                goodYogItems, goodYogRemedies, badYogItems, badYogRemedies, time)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onPaytmHashReceived(paytmHashRequestBody: PaytmHashRequest, paytmHashResponse: ChecksumResponse) {

        // AppConstants.sdkReady selects the production service, and the staging service is used
        // otherwise; the same flag turns on billing debug logging in setupBilling.
        val service = if (AppConstants.sdkReady)
            com.paytm.pgsdk.PaytmPGService.getProductionService()
        else
            com.paytm.pgsdk.PaytmPGService.getStagingService()
        // Order id, customer id, amount, email and mobile are copied from the same request that
        // was sent for the checksum, and the remaining values come from AppConstants.
        val map = HashMap<String, String>()
        map[midKey] = AppConstants.merchantId
        map[orderIdKey] = paytmHashRequestBody.orderId
        map[custIdKey] = paytmHashRequestBody.custId
        map[industryTypeKey] = AppConstants.industryType
        map[channelIdKey] = AppConstants.channelId
        map[txnAmountKey] = paytmHashRequestBody.txnAmount
        map[websiteKey] = AppConstants.website
        map[callbackUrlKey] = AppConstants.callbackUrl
        map[emailKey] = paytmHashRequestBody.email
        map[mobileNoKey] = paytmHashRequestBody.mobileNo
        map[checksumHashKey] = paytmHashResponse.checksumHash

        //creating a Paytm order object using the hash received from server
        val order = com.paytm.pgsdk.PaytmOrder(map)
        //intializing the paytm service
        service.initialize(order, null)

        //finally starting the payment transaction
        service.startPaymentTransaction(this, true, true,
            object : com.paytm.pgsdk.PaytmPaymentTransactionCallback {
                // Each SDK failure callback shows an error dialog, and the error-type callbacks
                // also log to analytics. None of them calls the presenter, so the cart stays
                // unsaved.
                override fun networkNotAvailable() {
                    ErrorDialogHelper.showError(this@CartActivity, "No internet connection")
                }

                override fun onTransactionResponse(inResponse: Bundle) {
                    try {
                        Log.d("LOG", "Payment Transaction : $inResponse")
                        val paymentStatusModel = PaymentStatus(inResponse)
                        // Only responseCode "01" sends the order id to the presenter for
                        // validation, and that result arrives in onPaymentStatus. Any other code
                        // shows the response message, or a generic text when the message is empty.
                        if (paymentStatusModel.responseCode == "01") {
                            presenter?.validatePurchase(OrderRequest(paymentStatusModel.orderId), paymentStatusModel)
                        } else if (paymentStatusModel.responseMessage.isNotEmpty()) {
                            AnalyticsLogger.logEventWithParam(R.string.payment_error, R.string.paytm, paymentStatusModel.responseMessage, this@CartActivity)
                            ErrorDialogHelper.showError(this@CartActivity, paymentStatusModel.responseMessage)
                        } else {
                            ErrorDialogHelper.showError(this@CartActivity, "Transaction error")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onBackPressedCancelTransaction() {
                    ErrorDialogHelper.showError(this@CartActivity, "Back Pressed")
                }

                override fun clientAuthenticationFailed(inErrorMessage: String) {
                    ErrorDialogHelper.showError(this@CartActivity, inErrorMessage)
                    AnalyticsLogger.logEventWithParam(R.string.payment_error, R.string.paytm, inErrorMessage, this@CartActivity)

                }

                override fun onErrorLoadingWebPage(i: Int, inErrorMessage: String, inFailingUrl: String) {
                    ErrorDialogHelper.showError(this@CartActivity, inErrorMessage)
                    AnalyticsLogger.logEventWithParam(R.string.payment_error, R.string.paytm, inErrorMessage, this@CartActivity)

                }

                override fun someUIErrorOccurred(inErrorMessage: String) {
                    ErrorDialogHelper.showError(this@CartActivity, inErrorMessage)
                    AnalyticsLogger.logEventWithParam(R.string.payment_error, R.string.paytm, inErrorMessage, this@CartActivity)

                }
            })
    }

    /**
     * Final step of the Paytm route, reached after the presenter validates the order. txnDate is
     * parsed as yyyy-MM-dd HH:mm:ss in the device's default time zone. Its millisecond value
     * serves both as the record time string and as the time passed to submitPayment. A date that
     * cannot be parsed throws, the exception is caught, and nothing is submitted.
     */
    override fun onPaymentStatus(paytmPaymentDetails: PaymentStatus) {
        try {
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = formatter.parse(paytmPaymentDetails.txnDate)

            val remedies = ArrayList<Remedy>()
            for (rs in remediesById.values) {
                remedies.addAll(rs)
            }
            remedies.addAll(antarRemedies)
            remedies.addAll(nextAntarRemedies)
            remedies.addAll(goodYogRemedies)
            remedies.addAll(badYogRemedies)

            val currentSavedCalrolixKey = PreferenceStore.getLatestUserShown()

            val currentUserId = PreferenceStore.getUserId()

            val currentCalrolix = Gson().fromJson(PreferenceStore.getValue(currentSavedCalrolixKey),
                Calrolix::class.java)
            // Has the same PaymentDetail shape as the Google Play route, but is tagged "paytm" and
            // carries the Paytm status as JSON.
            val paymentDetail = PaymentDetail(getTotalAmount().toString(),
                "", "",
                remedies, currentSavedCalrolixKey, currentCalrolix.userName,
                "paytm", "", currentUserId,
                Gson().toJson(QnaList(allCartItems.map { it.questionHindi } as ArrayList<String>), QnaList::class.java),
                Gson().toJson(paytmPaymentDetails, PaymentStatus::class.java), date.time.toString())
            presenter?.submitPayment(paymentDetail, date.time)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Within this class it is called only from setupFinishedListener.
     */
    fun setBillingReady(ready: Boolean) {
        billingReady = ready
    }

    override fun showMessage(message: String) {
        try {
            logAndShowError(message)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showError(message: String?) {
        // Always shows the fixed text "Error"; the message argument is never displayed.
        showToast("Error" )
    }

    override fun showProgress() {
        // Shows the progress layout through showEmptyCart, which hides the list, the empty message
        // and the buy button.
        showEmptyCart()
    }

    override fun showLoading(message: String) {
        try {
            // A new dialog is created on every call, and any failure while showing it is only
            // printed.
            progressDialog = ProgressDialog(this)
            progressDialog?.setMessage(message)
            progressDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun hideLoading() {
        try {
            progressDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onHashError() {
        AnalyticsLogger.logEventWithParam(R.string.payment_error, R.string.paytm_order, "checksum error", this)
    }

    fun logAndShowError(message: String) {
        // Logs under TAG and shows the message in an error dialog with an "Error: " prefix. The
        // billing and setup paths use it, and so does showMessage.
        Log.e(TAG, " Iab Error: $message")
        ErrorDialogHelper.showError(this@CartActivity, "Error: $message")
    }

    private fun resetViews() {
        // Leaves only the animation view visible, ready for playPurchaseAnimation.
        cartEmpty.hide()
        cartRecyclerView.hide()
        buyRemedyBtn.hide()
        progressLl.hide()
        animationView.show()
    }

    fun showEmptyCart() {
        // Leaves only the progress layout visible; showProgress relies on this.
        cartEmpty.hide()
        cartRecyclerView.hide()
        buyRemedyBtn.hide()
        progressLl.show()
        animationView.hide()
    }

    override fun onCartSaved() {
        // Runs after the presenter has saved the cart. The toast and the broadcast happen at once
        // while the animation plays, and the activity finishes only when the animation stops. Any
        // receiver registered for this action string gets the broadcast.
        try {
            playPurchaseAnimation()
            showToast(getString(R.string.remedy_purchased))
            val intent = Intent()
            intent.action = "com.calrolix.astrology.tellmyluck.view.myRemedy.MyRemedyFragment.ACTION_UPDATE_QUESTION_LIST"
            this@CartActivity.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            // startPaytmPurchase opened the registration screen because a phone number or email
            // was missing. On RESULT_OK the check runs again and requests the order if both are
            // now stored. Every other request code, buyRequestCode included, goes to the billing
            // helper so that the purchase flow can complete.
            if (requestCode == userRegistrationRequestCode) {
                if (resultCode == Activity.RESULT_OK) {
                    startPaytmPurchase()
                }
            } else {
                // Pass on the activity result to the helper for handling
                billingHelper?.handleActivityResult(requestCode, resultCode, data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setupBilling() {
        // Without Play services the helper stays null and billingReady stays false, so choosing
        // Google Play only shows "In app billing not setup".
        if (NetworkUtil.isPlayServicesAvailable(this)) {
            billingHelper = InAppBillingHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY")
            billingHelper?.enableDebugLogging(AppConstants.sdkReady)
            billingHelper?.startSetup(setupFinishedListener)
        } else {
            logAndShowError("Google play service not available")
        }
    }

    fun playPurchaseAnimation() {
        try {
            resetViews()
            // Both the end and the cancel of the animation finish with RESULT_OK, so the caller
            // learns of the purchase however the animation stops.
            animationView.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {


                }

                override fun onAnimationEnd(animation: Animator) {
                    finishWithResult()

                }

                override fun onAnimationCancel(animation: Animator) {
                    finishWithResult()

                }

                override fun onAnimationRepeat(animation: Animator) {

                }

            })
            animationView.playAnimation()
        } catch (e: Exception) {
            // If the animation cannot be set up, the activity still finishes with RESULT_OK.
            finishWithResult()
            e.printStackTrace()
        }

    }

    /**
     *
     * Return response to activity that start cart activity
     *
     */
    fun finishWithResult() {
        try {
            val returnIntent = Intent()
            // RESULT_OK tells the starting activity that a purchase completed, as opposed to
            // RESULT_CANCELED from onBackPressed.
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
            // Called after finish so that the slide-down closing animation replaces the default
            // transition.
            overridePendingTransition(R.anim.stay, R.anim.slide_down)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     *
     * When back button pressed
     *
     */
    override fun onBackPressed() {
        val returnIntent = Intent()
        setResult(Activity.RESULT_CANCELED, returnIntent)
        finish()
        overridePendingTransition(R.anim.stay, R.anim.slide_down)
    }

    /**
     * Returns either "in" or "". When the SIM country is present it decides alone: "in" gives "in"
     * and any other value gives "". Without it, the first locale is compared as a whole with
     * "en_IN", so "hi_IN" gives "". An exception makes it return "in".
     */
    fun getCountryCode(): String {
        try {
            val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val countryCodeValue = tm.simCountryIso
            if (!countryCodeValue.isNullOrEmpty()) {
                return if (countryCodeValue == "in")
                    "in"
                else ""
            }

            // FOR PRE-Android 7.0
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // Before Android 7.0 only the single configuration.locale exists; from 7.0 onward
                // the first entry of the locales list is read.
                val countryCodeBelowJava6 = resources.configuration.locale.toString()
                if (countryCodeBelowJava6.isNotEmpty()) {
                    return if (countryCodeBelowJava6 == "en_IN")
                        "in"
                    else ""
                }
            } else {
                // FOR ANDROID 7.0 or above
                val countryCodeAboveJava6 = resources.configuration.locales.get(0).toString()
                if (countryCodeAboveJava6.isNotEmpty()) {
                    return if (countryCodeAboveJava6 == "en_IN")
                        "in"
                    else ""
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return "in"
        }
        return ""
    }


    fun startGoogleWalletPurchase() {

        try {
            // Launches the Google Play flow for the SKU tied to remedyCount. buyRequestCode makes
            // onActivityResult forward the result to the helper, which then calls
            // purchaseFinishedListener.
            if (billingReady) {
                billingHelper?.launchPurchaseFlow(
                    this,
                    AppConstants.upayNames[remedyCount],
                    buyRequestCode, purchaseFinishedListener, "")
            } else {
                logAndShowError("In app billing not setup")
            }
        } catch (e: InAppBillingHelper.IabAsyncException) {
            logAndShowError("Error launching purchase flow. Another async operation in progress.")
        } catch (e: Exception) {
            // Any other exception shows a generic message about getting the product.
            logAndShowError("Error in getting product from play store")
        }
    }

    fun startPaytmPurchase() {
        // Paytm needs both a phone number and an email in preferences. If either is missing,
        // UserRegistrationActivity opens with "both", "phone" or "email", and onActivityResult
        // retries on RESULT_OK; otherwise the order is requested at once.
        var missingRequirements = ""
        if (PreferenceStore.getPhoneNumber().isEmpty() && PreferenceStore.getEmail().isEmpty()) {
            missingRequirements = "both"
        } else if (PreferenceStore.getPhoneNumber().isEmpty()) {
            missingRequirements = "phone"
        } else if (PreferenceStore.getEmail().isEmpty()) {
            missingRequirements = "email"
        }
        if (missingRequirements.isNotEmpty()) {
            startActivityForResult(
                UserRegistrationActivity.newIntent(this, missingRequirements),
                userRegistrationRequestCode)
        } else {
            requestPaytmOrder()
        }
    }

    fun getTotalAmount(): Double {
        // The total is remedyCount times 261, so 3 remedies give 783.0; both payment routes use
        // this amount.
        return (remedyCount * 261).toDouble()
    }

    fun requestPaytmOrder() {
        // Asks the presenter for a checksum, and the reply comes back through onPaytmHashReceived.
        // The order id is a fixed prefix plus the current time in milliseconds, so requests made
        // in different milliseconds get different ids. The "+91" prefix is stripped from the phone
        // number.
        presenter?.fetchPaytmHash(PaytmHashRequest(
            "0nf7${System.currentTimeMillis()}",
            PreferenceStore.getUserId(),
            PreferenceStore.getPhoneNumber().replace("+91",""),
            getTotalAmount().toString(),
            PreferenceStore.getEmail()
        ))
    }

    companion object {
        @JvmField
        val TAG: String = CartActivity::class.java.simpleName

        /**
         * Request codes that let onActivityResult tell the registration result apart from the
         * billing result.
         */
        @JvmField var userRegistrationRequestCode = 13456
        @JvmField var buyRequestCode = 10001

        /**
         * Parameter names for the Paytm order map built in onPaytmHashReceived.
         */
        @JvmField var midKey = "MID"
        @JvmField var websiteKey = "WEBSITE"
        @JvmField var orderIdKey = "ORDER_ID"
        @JvmField var txnAmountKey = "TXN_AMOUNT"
        @JvmField var callbackUrlKey = "CALLBACK_URL"
        @JvmField var channelIdKey = "CHANNEL_ID"
        @JvmField var custIdKey = "CUST_ID"
        @JvmField var industryTypeKey = "INDUSTRY_TYPE_ID"
        @JvmField var emailKey = "EMAIL"
        @JvmField var checksumHashKey = "CHECKSUMHASH"
        @JvmField var mobileNoKey = "MOBILE_NO"

        @JvmStatic
        fun createIntent(context: Context): Intent {
            // Returns a plain intent with no extras; all cart data is read from preferences in
            // onCreate.
            return Intent(context, CartActivity::class.java)
        }
    }

}
