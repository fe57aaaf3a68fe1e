/*
 * Lists cart questions in a RecyclerView, one row per Question, where a row's quantity is its
 * answer count and its amount is that count times 261. The first row also shows the column heading
 * and the last row shows the cart totals, and a single-row list shows both. totalQuantity gives
 * the same total as the footer, so callers can read it without binding a row.
 */
package com.calrolix.astrology.tellmyluck.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.calrolix.astrology.tellmyluck.R
import com.calrolix.astrology.tellmyluck.model.Question
import com.calrolix.astrology.tellmyluck.hide
import com.calrolix.astrology.tellmyluck.inflate
import com.calrolix.astrology.tellmyluck.show

class CartAdapter(private val qnaList: ArrayList<Question>) : RecyclerView.Adapter<CartAdapter.CartViewHolder>() {
    override fun getItemCount(): Int = qnaList.count()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartViewHolder {
        val view = parent.inflate(R.layout.cart_item)
        return CartViewHolder(view)
    }

    override fun onBindViewHolder(holder: CartViewHolder, position: Int) = holder.bind(position, qnaList)

    fun totalQuantity(): Int = qnaList.sumBy { it.answers.count() }

    class CartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each lookup throws when the holder is created if cart_item lacks that id.
         */
        private val headingLayout = itemView.findViewById<LinearLayout>(R.id.heading_ll)!!
        private val questionText = itemView.findViewById<TextView>(R.id.question_tv)!!
        private val quantityText = itemView.findViewById<TextView>(R.id.qty_tv)!!
        private val amountText = itemView.findViewById<TextView>(R.id.amount_tv)!!
        private val totalLayout = itemView.findViewById<LinearLayout>(R.id.total_ll)!!
        private val totalQuantityText = itemView.findViewById<TextView>(R.id.total_qty_tv)!!
        private val totalAmountText = itemView.findViewById<TextView>(R.id.total_amount_tv)!!


        fun bind(position: Int, qnaList: ArrayList<Question>) {
            val question = qnaList[position]

            // Rows are recycled, so every branch sets the visibility of both layouts; leaving one
            // out would let a heading or footer leak onto a reused middle row.
            when {
                // With one row, both heading and footer show, so a single Question with 3 answers
                // gives a total quantity of 3 and a total amount of 783.
                position == 0 && position == qnaList.lastIndex -> {
                    headingLayout.show()
                    totalLayout.show()

                    val totalQuantity = qnaList.sumBy { it.answers.count() }
                    totalQuantityText.text = totalQuantity.toString()

                    val totalAmount = totalQuantity * 261
                    totalAmountText.text = totalAmount.toString()
                }

                position == 0 -> {
                    headingLayout.show()
                    totalLayout.hide()
                }
                //Footer Layout
                position == qnaList.lastIndex -> {
                    headingLayout.hide()
                    totalLayout.show()

                    // Totals are recomputed over the whole list each time the footer is bound;
                    // answer counts of 2 and 1 give 3 and 783.
                    val totalQuantity = qnaList.sumBy { it.answers.count() }
                    totalQuantityText.text = totalQuantity.toString()

                    val totalAmount = totalQuantity * 261
                    totalAmountText.text = totalAmount.toString()
                }
                else -> {
                    headingLayout.hide()
                    totalLayout.hide()
                }
            }
            questionText.text = question.questionHindi
            quantityText.text = question.answers.count().toString()
            amountText.text = (question.answers.count() * 261).toString()

        }
    }
}
