// Hand-written stand-in for the kotlinx.android.synthetic properties of layout
// feedback_fragment_faq (the Gradle compiler plugin can't run in this Maven build).
// Only the views FaqFragment uses are declared; like the plugin, they are looked up in the
// fragment's view.
// findViewById is annotated @Nullable in the android.jar on the classpath, hence the `!!`: a
// missing view fails on access instead of returning null.
package kotlinx.android.synthetic.main.feedback_fragment_faq

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.galbeto.ralmenix.R

val Fragment.llSubmit: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llSubmit)!!
val Fragment.flBack: FrameLayout get() = requireView().findViewById<FrameLayout>(R.id.flBack)!!
val Fragment.llHotTitle: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llHotTitle)!!
val Fragment.llQuestions: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.llQuestions)!!
