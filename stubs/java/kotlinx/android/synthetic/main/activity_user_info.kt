// Hand-written stand-in for the kotlinx.android.synthetic properties of layout
// activity_user_info (the Gradle compiler plugin can't run in this Maven build).
// Only the views UserInfoActivity uses are declared.
// findViewById is annotated @Nullable in the android.jar on the classpath, hence the `!!`: a
// missing view fails on access instead of returning null.
package kotlinx.android.synthetic.main.activity_user_info

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.galbeto.ralmenix.R
import com.galbeto.ralmenix.internal.widget.autowrap.AutoWrapTabView
import com.google.android.material.tabs.TabLayout

/**
 * Each read runs findViewById again, whereas the plugin's properties cache each view found in a
 * per-activity map, so repeated reads here search the view tree every time.
 */
val Activity.ivBack: ImageView get() = findViewById<ImageView>(R.id.ivBack)!!
val Activity.ivReport: ImageView get() = findViewById<ImageView>(R.id.ivReport)!!
val Activity.flVideoContainer: FrameLayout get() = findViewById<FrameLayout>(R.id.flVideoContainer)!!
val Activity.vVideoClick: View get() = findViewById<View>(R.id.vVideoClick)!!
val Activity.ivCall: ImageView get() = findViewById<ImageView>(R.id.ivCall)!!
val Activity.ivAvatar: ImageView get() = findViewById<ImageView>(R.id.ivAvatar)!!
val Activity.tvName: TextView get() = findViewById<TextView>(R.id.tvName)!!
val Activity.tvOnlineStatus: TextView get() = findViewById<TextView>(R.id.tvOnlineStatus)!!
val Activity.ivVip: ImageView get() = findViewById<ImageView>(R.id.ivVip)!!
val Activity.tvUid: TextView get() = findViewById<TextView>(R.id.tvUid)!!
val Activity.tvAge: TextView get() = findViewById<TextView>(R.id.tvAge)!!
val Activity.tvLocation: TextView get() = findViewById<TextView>(R.id.tvLocation)!!
val Activity.ivCoin: ImageView get() = findViewById<ImageView>(R.id.ivCoin)!!
val Activity.tvCoins: TextView get() = findViewById<TextView>(R.id.tvCoins)!!
val Activity.tvDes: TextView get() = findViewById<TextView>(R.id.tvDes)!!
val Activity.tvPurpose: TextView get() = findViewById<TextView>(R.id.tvPurpose)!!
val Activity.llLanguage: LinearLayout get() = findViewById<LinearLayout>(R.id.llLanguage)!!
val Activity.tvInterest: TextView get() = findViewById<TextView>(R.id.tvInterest)!!
val Activity.awInterest: AutoWrapTabView get() = findViewById<AutoWrapTabView>(R.id.awInterest)!!
val Activity.tvFollow: TextView get() = findViewById<TextView>(R.id.tvFollow)!!
val Activity.ivSpFollow: ImageView get() = findViewById<ImageView>(R.id.ivSpFollow)!!
val Activity.ivSpTip: ImageView get() = findViewById<ImageView>(R.id.ivSpTip)!!
val Activity.tlContent: TabLayout get() = findViewById<TabLayout>(R.id.tlContent)!!
val Activity.rvContent: RecyclerView get() = findViewById<RecyclerView>(R.id.rvContent)!!
val Activity.ivCamera: ImageView get() = findViewById<ImageView>(R.id.ivCamera)!!
val Activity.clChat: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.clChat)!!
val Activity.clCall: ConstraintLayout get() = findViewById<ConstraintLayout>(R.id.clCall)!!
