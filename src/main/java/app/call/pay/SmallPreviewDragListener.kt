/*
 * Lets the small video preview be dragged within screen margins and swaps the two video feeds on a
 * tap. Touch-down stores the starting raw position and the finger's offset inside the preview on
 * the VideoCallController. Later moves and the release read those values to find the distance
 * moved and the new margins. The controller holds all shared state: the accounts shown large and
 * small, both renderers, the margin Rect and flags that choose which cover or notice to show after
 * a swap.
 */
package app.call.pay

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galbeto.ralmenix.R
import com.netease.nim.avchatkit.AVChatKit
import com.netease.nim.base.common.util.ScreenUtil
import com.netease.nimlib.sdk.avchat.AVChatManager
import com.netease.nimlib.sdk.avchat.video.AVChatSurfaceViewRenderer

class SmallPreviewDragListener(val mManager: VideoCallController) : View.OnTouchListener {
    /**
     * Always returns true so the preview consumes the whole gesture.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val x = event.rawX.toInt()
        val y = event.rawY.toInt()
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                val move: Int = Math.max(Math.abs(mManager.downRawX - x), Math.abs(mManager.downRawY - y))
                // Moves under 10 px from the down point are treated as jitter and do not
                // reposition the preview.
                if (move < 10) {
                    return true
                }
                if (null == mManager.smallPreviewRect) {
                    // Created on the first real drag: 10 dp left and right, 20 dp top and 70 dp
                    // bottom margins.
                    mManager.smallPreviewRect = Rect(
                        ScreenUtil.dip2px(10f),
                        ScreenUtil.dip2px(20f),
                        ScreenUtil.dip2px(10f),
                        ScreenUtil.dip2px(70f)
                    )
                }
                var right: Int
                // The preview is placed by its right margin. Reaching the left bound pins it at
                // screenWidth - left - width. For example, with 1080 px screen, 30 px
                // bounds and a 300 px view, that gives 750.
                right = if (x - mManager.touchOffsetX <= mManager.smallPreviewRect!!.left) {
                    ScreenUtil.screenWidth - mManager.smallPreviewRect!!.left - view.width
                } else if (x - mManager.touchOffsetX + view.width >= ScreenUtil.screenWidth - mManager.smallPreviewRect!!.right) {
                    mManager.smallPreviewRect!!.right
                } else {
                    ScreenUtil.screenWidth - (x - mManager.touchOffsetX + view.width)
                }
                var bottom: Int
                // Holds the top margin. Example: 1920 px screen, 400 px view, 210 px bottom bound;
                // if the view's bottom would reach 1710, top becomes 1920 - 400 - 210 = 1310.
                bottom = if (y - mManager.touchOffsetY <= mManager.smallPreviewRect!!.top) {
                    mManager.smallPreviewRect!!.top
                } else if (y - mManager.touchOffsetY + view.height >= ScreenUtil.screenHeight - mManager.smallPreviewRect!!.bottom) {
                    ScreenUtil.screenHeight - view.height - mManager.smallPreviewRect!!.bottom
                } else {
                    y - mManager.touchOffsetY
                }
                // The preview is positioned by right and top margins, so its parent must be a
                // ConstraintLayout.
                val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.rightMargin = right
                layoutParams.topMargin = bottom
                view.layoutParams = layoutParams
            }
            MotionEvent.ACTION_DOWN -> {
                mManager.downRawX = x
                mManager.downRawY = y
                val floats = IntArray(2)
                // The offset is taken from llSmallPreview's screen position, not from the touched
                // view's.
                mManager.rootView.findViewById<LinearLayout>(R.id.llSmallPreview).getLocationOnScreen(floats)
                mManager.touchOffsetX = x - floats[0]
                mManager.touchOffsetY = y - floats[1]
            }
            MotionEvent.ACTION_UP -> {
                val move: Int = Math.max(Math.abs(mManager.downRawX - x), Math.abs(mManager.downRawY - y))
                // Only a release within 5 px counts as a tap; releases after 6–9 px of movement
                // neither move nor swap.
                if (move <= 5) {
                    val userId = mManager.smallAccount
                    val distance = mManager.largeAccount
                    // Nothing is swapped unless both accounts are set.
                    if (null != userId && null != distance) {
                        if (distance == AVChatKit.getAccount()) {
                            // Both feeds are first detached from any renderer before either is
                            // reattached.
                            AVChatManager.getInstance().setupLocalVideoRender(null, false, 0)
                        } else {
                            AVChatManager.getInstance().setupRemoteVideoRender(distance, null, false, 0)
                        }
                        if (userId == AVChatKit.getAccount()) {
                            AVChatManager.getInstance().setupLocalVideoRender(null, false, 0)
                        } else {
                            AVChatManager.getInstance().setupRemoteVideoRender(userId, null, false, 0)
                        }
                        val bigRender: AVChatSurfaceViewRenderer?
                        val smallRender: AVChatSurfaceViewRenderer?
                        if (distance == mManager.smallAccount) {
                            bigRender = mManager.largeRenderer
                            smallRender = mManager.smallRenderer
                        } else {
                            bigRender = mManager.smallRenderer
                            smallRender = mManager.largeRenderer
                        }
                        if (distance == AVChatKit.getAccount()) {
                            AVChatManager.getInstance().setupLocalVideoRender(bigRender, false, 2)
                        } else {
                            AVChatManager.getInstance().setupRemoteVideoRender(distance, bigRender, false, 2)
                        }
                        if (userId == AVChatKit.getAccount()) {
                            AVChatManager.getInstance().setupLocalVideoRender(smallRender, false, 2)
                        } else {
                            AVChatManager.getInstance().setupRemoteVideoRender(userId, smallRender, false, 2)
                        }
                        // The accounts are swapped only after both renderers are rebound, and
                        // isLocalInSmall flips to match.
                        val temId: String = userId
                        mManager.smallAccount = mManager.largeAccount
                        mManager.largeAccount = temId
                        mManager.isLocalInSmall = !mManager.isLocalInSmall
                        mManager.rootView.findViewById<TextView>(R.id.tvNotification).visibility = View.GONE
                        mManager.rootView.findViewById<ImageView>(R.id.ivSmallPreviewCover).visibility = View.GONE
                        if (mManager.peerVideoReady) {
                            mManager.onPeerVideoClosed()
                        }
                        // Without published video, the cover is shown if the local feed left the
                        // small preview, otherwise showVideoNotice(1) is called.
                        if (!mManager.videoPublished) {
                            mManager.videoPublished = false
                            if (!mManager.isLocalInSmall) {
                                mManager.rootView.findViewById<ImageView>(R.id.ivSmallPreviewCover).visibility = View.VISIBLE
                            } else {
                                mManager.showVideoNotice(1)
                            }
                        }
                    }
                }
            }
        }
        return true
    }

}
