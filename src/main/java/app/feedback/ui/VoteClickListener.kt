package app.feedback.ui

import android.view.View
import app.skin.SkinImageView

/**
 * The vote on an opened answer: mode 0 is "no" (unsolved), mode 1 is "yes" (solved). The chosen
 * icon is marked selected; the vote is reported when the answer is left.
 */
class VoteClickListener(
    private val mode: Int,
    private val fragment: FaqFragment,
    private val ivYes: SkinImageView,
    private val ivNo: SkinImageView
) : View.OnClickListener {

    override fun onClick(v: View) {
        val solved = mode == 1
        fragment.solvedState = if (solved) FaqFragment.STATE_SOLVED else FaqFragment.STATE_UNSOLVED
        ivYes.isSelected = solved
        ivNo.isSelected = !solved
        // A chosen icon is shown full, the other one faded.
        ivYes.alpha = if (solved) 1f else 0.4f
        ivNo.alpha = if (solved) 0.4f else 1f
    }
}
