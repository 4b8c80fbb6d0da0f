// Hand-written stand-in for the kotlinx.android.synthetic properties of layout
// fragment_tab_image (the Gradle compiler plugin can't run in this Maven build).
// Only the views PridaVelFragment uses are declared; like the plugin, they are looked up in the
// fragment's view.
// findViewById is annotated @Nullable in the android.jar on the classpath, hence the `!!`: a
// missing view fails on access instead of returning null.
package kotlinx.android.synthetic.main.fragment_tab_image

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galbeto.ralmenix.R
import com.google.android.material.tabs.TabLayout

val Fragment.tlImage: TabLayout get() = requireView().findViewById<TabLayout>(R.id.tlImage)!!
val Fragment.swipeLayout: SwipeRefreshLayout get() = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout)!!
val Fragment.rvContent: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.rvContent)!!
val Fragment.ivQuery: ImageView get() = requireView().findViewById<ImageView>(R.id.ivQuery)!!
val Fragment.ivFirstPay: ImageView get() = requireView().findViewById<ImageView>(R.id.ivFirstPay)!!
val Fragment.tvMsgCount: TextView get() = requireView().findViewById<TextView>(R.id.tvMsgCount)!!
val Fragment.ivCloseMsg: ImageView get() = requireView().findViewById<ImageView>(R.id.ivCloseMsg)!!
