/*
 * Validates the amount typed into the exchange dialog when the confirm button is clicked. Input
 * that trims and parses as an integer within min..max inclusive goes to onValid and closes the
 * dialog; any other input leaves the dialog open with no feedback.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.EditText
import app.ralmenix.ViewIds

/**
 * Exchange确认按钮监听器：校验输入数值范围合法性
 * @param rootView 根布局视图
 * @param dialog 对话框实例
 * @param min 最小可兑换数值
 * @param max 最大可兑换数值
 */
class ExchangeConfirmListener(
    private val rootView: View,
    private val dialog: Dialog,
    private val min: Int,
    exchangeRate: Int,
    context: Context,
    private val max: Int,
    private val onValid: (String) -> Unit
) : View.OnClickListener {

    override fun onClick(v: View) {
        val editText = rootView.findViewById<EditText>(ViewIds.etExchange)!!
        // 非数字输入直接忽略
        val input = editText.text.toString().trim().toIntOrNull()
        // For example, with min 10 and max 100, "50" passes, while "5", "100.5" or "abc" do
        // nothing.
        if (input != null && input >= min && input <= max) {
            onValid(input.toString())
            dialog.dismiss()
        }
    }
}
